/*
 * Popup window that lists local album folders in a vertical RecyclerView placed on a white,
 * full-size LinearLayout. The constructor builds the view tree with zero width and height and no
 * animation style, so nothing shows yet. showAnimated sets the real size, anchors the window below
 * a layout, and animates from 0 to the target height over 300 ms through a HeightAnimatorListener.
 */
package album.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumFolderAdapter;

import java.util.List;

public final class AlbumFolderPopup extends PopupWindow {
    public final LinearLayout container;
    public List<LocalAlbumFolder> folders;
    public final AlbumFolderAdapter adapter;

    public AlbumFolderPopup(Context context) {
        super(context);
        this.container = new LinearLayout(context);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.container.setBackgroundColor(-1);
        this.adapter = new AlbumFolderAdapter();

        // 1 is the vertical orientation, and false keeps the normal, non-reversed item order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        // Mode 2 turns off over-scroll effects at the list edges.
        recyclerView.setOverScrollMode(2);
        // With no item animator, adapter updates redraw rows directly without change animations.
        recyclerView.setItemAnimator(null);

        this.container.addView(recyclerView);
        this.setContentView(this.container);
        // The window starts at zero size, and showAnimated must set the real size before it is
        // shown.
        this.setWidth(0);
        this.setHeight(0);
        this.setBackgroundDrawable(null);
        this.setAnimationStyle(0);
    }

    public final void showAnimated(ConstraintLayout layout, int w, int h) {
        this.setWidth(w);
        this.setHeight(h);
        this.showAsDropDown(layout);

        // Animates an int from 0 to h. For h = 900 the values run linearly from 0 to 900 over 300
        // ms, and each frame is handed to the listener.
        ValueAnimator va = ValueAnimator.ofInt(0, h).setDuration(300L);

        HeightAnimatorListener listener = new HeightAnimatorListener(this);
        va.addUpdateListener(listener);

        va.setInterpolator(new LinearInterpolator());
        va.start();
    }
}
