/*
 * Opens the album screen for a tapped home effect, run directly or by HomeToonPermissionCallback
 * once permissions are granted. It records the item in HomeCartoonSelection and clears any cartoon
 * group, then starts the activity, marks the home page hidden and logs an analytics event.
 */
package app.home;

import android.content.Intent;

import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;

import analytics.AnalyticsTracker;
import app.manager.HomeCartoonSelection;

public final class HomeToonClickRunnable implements Runnable {
    public final HomeViewListener host;
    public final HomeToonItem item;
    public HomeToonClickRunnable(HomeViewListener host, HomeToonItem item) {
        this.host = host;
        this.item = item;
    }

        @Override
        public void run() {
            // Stops when the activity is no longer alive, so nothing is recorded and no screen is
            // launched.
            if (!host.activity.isAlive()) {
                return;
            }
            HomeCartoonSelection.instance.homeToon = item;
            HomeCartoonSelection.instance.cartoonGroup = null;
            Intent intent = new Intent();
            // Type -1 opens AlbumAddActivity and logs an extra event; every other type opens
            // AlbumActivity.
            if (item.type == -1) {
                intent.setClass(host.activity, AlbumAddActivity.class);
                AnalyticsTracker.trackEvent("主页_加号按钮_点击", "1.2");
            } else {
                intent.setClass(host.activity, AlbumActivity.class);
            }
            host.activity.startActivity(intent);
            host.activity.homeVisible = false;

            if (item == null) return;
            // Types 0 to 5 each log one fixed event name; any other type logs nothing here.
            if (item.type == 0) {
                AnalyticsTracker.trackEvent("主页_性转", "1.0");
            } else if (item.type == 1) {
                AnalyticsTracker.trackEvent("主页_变老", "1.0");
            } else if (item.type == 2) {
                AnalyticsTracker.trackEvent("主页_变年轻", "1.0");
            } else if (item.type == 3) {
                AnalyticsTracker.trackEvent("主页_美颜", "1.0");
            } else if (item.type == 4) {
                AnalyticsTracker.trackEvent("主页_艺术滤镜", "1.1");
            } else if (item.type == 5) {
                AnalyticsTracker.trackEvent("主页_换发型", "1.2");
            }
        }
    }
