/*
 * Click listener whose onClick ignores every tap and has no effect.
 */
package app.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
