package m1;

import android.view.View;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

/**
 * Click on a compare tab of the edit-server result screen. Kind 4: side by side (tab 3).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((EditServerResultActivity) target).selectTab(3, true);
    }
}
