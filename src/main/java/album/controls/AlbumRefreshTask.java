/*
 * A Runnable that, when run, hides the loading indicator of the AlbumAddActivity it was built
 * with.
 */
package album.controls;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class AlbumRefreshTask implements Runnable {

    public final AlbumAddActivity activity;

    @Override
    public void run() {
        activity.dismissLoading();
    }
}
