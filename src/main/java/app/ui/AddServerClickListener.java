/*
 * Click listener with an empty handler, so clicks on its view have no effect.
 */
package app.ui;

import android.view.View;

public final class AddServerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Intentionally does nothing.
    }
}
