/*
 * Handles a click on the glitch screen by posting a background task, built with argument 1,
 * through ThreadUtils, and does nothing else.
 */
package app.callbacks;

import android.view.View;

import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestGlitchActivity;

public final class GlitchClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        int defaultIndex = TestGlitchActivity.DEFAULT_INDEX;
        ThreadUtils.runBackground(new butterknife.internal.a_2(1));
    }
}
