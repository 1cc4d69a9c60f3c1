package m1;

import android.view.View;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

/**
 * Click on a compare tab of the edit-server result screen. Kind 6: the circle inset (tab 2).
 */
public final class TabClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TabClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((EditServerResultActivity) target).selectTab(2, true);
    }
}
