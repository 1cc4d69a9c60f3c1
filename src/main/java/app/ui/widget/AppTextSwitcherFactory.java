/*
 * Supplies the views a text switcher swaps between. Each makeView call returns a new centred text
 * view built in the switcher's context with a fixed colour and size, full width and wrapped
 * height.
 */
package app.ui.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.calvinia.face.app.view.AppTextSwitcher;
import com.calvinia.face.app.view.AppUITextView;

public final class AppTextSwitcherFactory implements ViewSwitcher.ViewFactory {

    public final AppTextSwitcher switcher;

    public AppTextSwitcherFactory(AppTextSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public View makeView() {
        AppUITextView newText = new AppUITextView(switcher.getContext());
        newText.setGravity(Gravity.CENTER);
        newText.setTextColor(0xff404040);
        // DIP units scale with screen density but not with the user's font-size setting.
        newText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        // FrameLayout params are used because a ViewSwitcher lays out its children as a
        // FrameLayout.
        newText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return newText;
    }
}
