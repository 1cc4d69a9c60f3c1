/*
 * Animates the height of the AlbumFolderPopup container by writing the animator's current value,
 * in pixels, as the container's layout height on every frame.
 */
package album.controls;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final AlbumFolderPopup holder;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        View itemView = holder.container;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The cast unboxes an Integer, so the animator must produce int values, as
        // ValueAnimator.ofInt does.
        params.height = (int) valueAnimator.getAnimatedValue();
        // Setting the params again requests a new layout with the changed height.
        itemView.setLayoutParams(params);
    }
}
