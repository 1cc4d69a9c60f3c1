/*
 * Click listener whose onClick does nothing; setting it on a view makes that view take taps
 * without any action.
 */
package app.hair;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {}
}
