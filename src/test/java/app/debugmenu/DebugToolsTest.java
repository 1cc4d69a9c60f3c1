/*
 * Robolectric tests of the debug tools. They cover the menu dialog opening the analytics event
 * screens and the crash browser, event recording switched by the select screen, version listing
 * and search, the overlay that shows the newest event, and crash collection across threads. Before
 * each test StartApp's start block runs on the application, with LocalServer up for the whole
 * class. After each test the static CrashCollector is cleared, so the next test builds a new one.
 * Helpers open the menu, follow the next started activity, and lay a list out 1080 px wide to read
 * its rows' texts.
 */
package app.debugmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.App;
import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.prilaren.crash.CrashCollector;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import floatview.FloatViewManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import versionlog.DebugReporter;

/** J25: the hidden debug menu, the analytics event screens, the overlay and the crash browser. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    App app;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Before
    public void startApp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The start block runs on the real application object, so the singletons the tests read
        // exist before any screen opens.
        StartApp.runStartBlock(app);
    }

    @After
    public void endProcess() {
        // The next test is a new process: the collector starts afresh.
        CrashCollector.instance = null;
    }

    @Test
    public void menuOpensEventScreensThatListLoggedEvents() {
        Activity host = Robolectric.buildActivity(EventBrowseActivity.class).setup().get();
        Dialog menu = openMenu(host);
        // Tapping an entry closes the dialog and starts the screen, which start() checks and
        // builds from the recorded intent.
        menu.findViewById(R.id.tv_event_debug).performClick();
        assertFalse(menu.isShowing());
        EventSelectActivity select = (EventSelectActivity) start(host, EventSelectActivity.class);

        // This click turns recording on; as the last test shows, turning the switch off stops new
        // records.
        select.debugSwitchView.performClick();
        AnalyticsTracker.logEvent("home_click", "1.0");
        AnalyticsTracker.logEvent("save_click", "1.2");

        select.findViewById(R.id.tv_filter).performClick();
        EventBrowseActivity browse = (EventBrowseActivity) start(select, EventBrowseActivity.class);
        // Rows come newest first, and save_click was logged after home_click.
        assertEquals(List.of("save_click", "home_click"), texts(browse.findViewById(R.id.rv_events), R.id.tv_event));
    }

    @Test
    public void pickedEventsAloneAreListedAndSearchFiltersVersions() {
        EventSelectActivity select = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        select.debugSwitchView.performClick();
        AnalyticsTracker.logEvent("home_click", "1.0");
        AnalyticsTracker.logEvent("save_click", "1.10");
        AnalyticsTracker.logEvent("save_click", "1.9");
        // A second select screen is built so that its version list is read fresh with all three
        // events.
        select = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        // Newer versions first, compared numerically: 1.10 is newer than 1.9.
        assertEquals(List.of("1.10", "1.9", "1.0"), texts(select.versionList, R.id.tv_version));

        // Pick version 1.0: from now on only its events are listed.
        layout(select.versionList);
        // Row 2 is version 1.0 in the order 1.10, 1.9, 1.0.
        select.versionList.getChildAt(2).findViewById(R.id.view_select).performClick();
        AnalyticsTracker.logEvent("save_click", "1.10");
        AnalyticsTracker.logEvent("home_click", "1.0");
        // There are four records: the three from before the pick plus the 1.0 event, while the
        // 1.10 event logged after the pick is not recorded.
        assertEquals(4, DebugReporter.InstanceHolder.INSTANCE.getEventRecords().size());

        select.keywordInput.setText("save");
        select.findViewById(R.id.btn_search).performClick();
        // Searching for save keeps only the versions with a save_click record, 1.10 and 1.9, still
        // newest first.
        assertEquals(List.of("1.10", "1.9"), texts(select.versionList, R.id.tv_version));

        // Switched off, nothing more is recorded.
        select.debugSwitchView.performClick();
        AnalyticsTracker.logEvent("home_click", "1.0");
        // The count is still four after the switch is turned off.
        assertEquals(4, DebugReporter.InstanceHolder.INSTANCE.getEventRecords().size());
    }

    @Test
    public void overlayShowsTheNewestEventOnlyWithThePermission() {
        EventSelectActivity select = Robolectric.buildActivity(EventSelectActivity.class).setup().get();
        select.debugSwitchView.performClick();
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the tap starts no service, and the reporter's
        // floatWindowShown stays false.
        select.newestEventView.performClick();
        assertNull(shadowOf(select).getNextStartedService());
        assertFalse(DebugReporter.InstanceHolder.INSTANCE.floatWindowShown);

        ShadowSettings.setCanDrawOverlays(true);
        select.newestEventView.performClick();
        Intent service = shadowOf(select).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), service.getComponent().getClassName());
        // The started service is created by hand, because Robolectric only records the start
        // intent.
        Robolectric.buildService(FloatViewService.class, service).create();
        AnalyticsTracker.logEvent("home_click", "1.0");
        // Idling the main looper lets the newest event reach the overlay's text view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home_click", FloatViewManager.getInstance().displayView.getText().toString());
    }

    @Test
    public void crashesAreCollectedCountedAndMarkedResolved() throws Exception {
        // Two threads each die with the same uncaught IllegalStateException, and join waits so
        // both are collected before the browser opens.
        for (int i = 0; i < 2; i++) {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
        }
        Activity host = Robolectric.buildActivity(EventBrowseActivity.class).setup().get();
        openMenu(host).findViewById(R.id.tv_crash_debug).performClick();
        CrashBrowseActivity crashes = (CrashBrowseActivity) start(host, CrashBrowseActivity.class);
        RecyclerView list = crashes.findViewById(R.id.rv_crash_logs);
        // The row is found by exception name rather than assumed to be first. The same index is
        // used for the view and for the collector's logs, which relies on the list showing logs in
        // the collector's order.
        int row = texts(list, R.id.tv_exception_name).indexOf(IllegalStateException.class.getName());
        View item = list.getChildAt(row);
        // Two crashes of the same exception are merged into one log with crashCount 2.
        assertEquals(2, CrashCollector.instance.getLogs().get(row).crashCount);
        // Ticking the resolve box stores the flag, and the next line checks it through a new
        // CrashCollector built on the app.
        item.findViewById(R.id.cb_resolve).performClick();

        // Stored: a new process reads it back resolved.
        assertTrue(new CrashCollector(app, null).logs.get(row).resolved);
    }

    /** The menu dialog as a debug build shows it (the first commit attaches its trigger nowhere). */
    static Dialog openMenu(Activity host) {
        Dialog menu = new DebugMenuDialog(host);
        menu.show();
        return menu;
    }

    static Activity start(Activity from, Class<? extends Activity> expected) {
        // Reads the intent the source activity last started, checks its target class, and builds
        // that activity from the intent so any extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static List<String> texts(View list, int id) {
        // The list is laid out first, because a RecyclerView has no child views until it is
        // measured and laid out.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static void layout(View v) {
        // The width is exactly 1080 and the height at most 20000, so the rows of these short lists
        // fit; the laid-out height is at least 1, so an empty list still lays out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(1, v.getMeasuredHeight()));
    }
}
