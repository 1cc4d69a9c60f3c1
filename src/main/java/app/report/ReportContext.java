/*
 * Holds the activity, typed as a plain Context, together with an item type. Both fields are fixed
 * in the constructor.
 */
package app.report;

import android.content.Context;

import com.calvinia.face.app.feature.base.BaseActivity;

import dialogs.RatingViewHolder;
/** @noinspection unused */
public final class ReportContext implements RatingViewHolder.Callback {

    public final Context context;
    public final int itemType;

    public ReportContext(BaseActivity activity, int itemType) {
        this.context = activity;
        this.itemType = itemType;
    }
}
