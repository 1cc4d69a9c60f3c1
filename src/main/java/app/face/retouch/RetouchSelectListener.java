package app.face.retouch;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjustAdapter;

public final class RetouchSelectListener implements RetouchAdjustAdapter.OnSelectListener {

    public final FaceRetouchActivity activity;
    public int selectedIndex;

    public RetouchSelectListener(FaceRetouchActivity activity) {
        this.activity = activity;
        // -1 means no item is selected yet.
        this.selectedIndex = -1;
    }

    /**
     * The tapped adjust becomes the one the wheel moves, and the wheel jumps to its value.
     */
    @Override
    public void onSelect(int position, RetouchAdjust adjust) {
        selectedIndex = position;
        activity.currentAdjust = adjust;
        activity.setRetouchValue(adjust.getVal());
    }

}
