/*
 * Holds the MainActivity that the home click, permission and settings classes reach through host.
 */
package app.home;

import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;

public final class HomeViewListener implements BaseHomeView.Callback {
    public final MainActivity activity;
    public HomeViewListener(MainActivity activity) {
        this.activity = activity;
    }
}
