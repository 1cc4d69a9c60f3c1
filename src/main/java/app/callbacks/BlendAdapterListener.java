/*
 * Stores the blend test activity for use as the blend adapter's click listener; the class body
 * only keeps that reference.
 */
package app.callbacks;

import com.garviria.filterset.activity.TestBlendActivity;
import com.garviria.filterset.adapter.ModuleFSBlendAdapter;

public final class BlendAdapterListener implements ModuleFSBlendAdapter.BlendClickListener {
    public final TestBlendActivity activity;

    public BlendAdapterListener(TestBlendActivity activity) {
        this.activity = activity;
    }
}
