/*
 * Drives the export test screen and an ExportTask under Robolectric, with the local server started
 * once for the class through StartApp. The first test clicks start, then cancel, and pumps the
 * main looper through awaitEnd until the start button is enabled again. The second writes an MP4
 * into the media store that StartApp.launch installs and hands its Uri back as the result of the
 * screen's gallery pick. The third uses ExportTask directly, with a listener that queues each
 * ExportResult so the test can count how many ends arrive and wait for them with a timeout.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.prilaren.vavcomposition.audio.SilenceAudioSource;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;
import com.prilaren.vavcomposition.export.TestExportActivity;

import com.calvinia.face.app.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** J23 video export: the export test screen starts an export and the end (or cancel) always reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // StartApp.startServer calls server.LocalServer.start by reflection, and every test here
        // depends on that server.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** Runs the main looper until the start button is enabled again or the time is up. */
    static boolean awaitEnd(TestExportActivity screen, long millis) throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the looper by 50 ms and then sleeps
        // 50 ms of real time so the export's own threads can post their end. For 15000 ms that
        // gives at most about 150 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // An enabled start button is the only sign of an end that this helper checks.
            if (screen.startButton.isEnabled()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void exportScreenStartsAnExportAndItsCancelReachesTheScreen() throws Exception {
        TestExportActivity screen = (TestExportActivity) StartApp.launch(TestExportActivity.class.getName(), null);
        screen.startButton.performClick();
        // These checks run before any looper idling, so the click itself must switch the two
        // buttons.
        assertFalse(screen.startButton.isEnabled());
        assertTrue(screen.cancelButton.isEnabled());
        // Lets the export run for 300 ms of real time before it is cancelled.
        Thread.sleep(300);
        screen.cancelButton.performClick();
        assertTrue("the cancel reaches the screen", awaitEnd(screen, 15000));
        // The text is passed as the message as well, so a failure shows what the screen displayed.
        assertTrue(screen.stateText.getText().toString(), screen.stateText.getText().toString().contains("1001"));
    }

    /**
     * A video picked from the gallery whose MP4 carries a square-pixel (1:1) aspect box keeps its
     * coded size on the screen.
     */
    @Test
    public void pickedVideoWithSquarePixelsKeepsItsSize() throws Exception {
        TestExportActivity screen = (TestExportActivity) StartApp.launch(TestExportActivity.class.getName(), null);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // The insert goes to the media store provider that launch installed, which yields a
        // content Uri the test can write into.
        Uri clip = screen.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = ExportJobTest.class.getResourceAsStream("square-pixels.mp4");
             OutputStream out = screen.getContentResolver().openOutputStream(clip)) {
            // Both streams are closed at the end of the try block, so the whole clip is stored
            // before the pick is answered.
            in.transferTo(out);
        }
        screen.pickButton.performClick();
        // nextStarted idles for up to four 5 s rounds waiting for the pick intent. A null result
        // would fail on getAction.
        Intent pick = StartApp.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the clip's Uri to the screen as though the gallery had returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        // The spaces on both sides keep 64x48 from matching as part of a longer number.
        assertTrue(screen.stateText.getText().toString(), screen.stateText.getText().toString().contains(" 64x48 "));
    }

    /**
     * The exporter's rules: a run whose output cannot be opened reports 1002 once and returns to
     * idle; a second start while running is refused; a destroyed exporter refuses everything. (A run
     * left alone cannot finish here: Robolectric's encoder never emits the end of stream.)
     */
    @Test
    public void exporterReportsAFailedStartOnceAndRefusesUseAfterDestroy() throws Exception {
        StartApp.launch(TestExportActivity.class.getName(), null);
        ExportTask task = new ExportTask();
        task.configure(new com.google.android.play.core.assetpacks.d_2(), new SilenceAudioSource());
        // A blocking queue carries results from the listener's thread to the test and allows timed
        // polls.
        final LinkedBlockingQueue<ExportResult> ends = new LinkedBlockingQueue<>();
        ExportListener listener = new ExportListener() {
            public void onProgressed(long us, long durationUs) { }
            public void onEnd(ExportConfig config, ExportResult result, Uri uri) { ends.add(result); }
        };
        // None of the directories under the cache dir exist, so the export cannot open its output
        // file.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no/such/dir/out.mp4").getPath();
        task.startExport(ExportConfig.Factory.createDefault(2, 1f, missing, 1_000_000L, 24f, true), listener);
        try {
            // Runs right after the first start, while that run is still under way.
            task.startExport(ExportConfig.Factory.createDefault(2, 1f, missing, 1_000_000L, 24f, true), listener);
            fail("a second start while running is refused");
        } catch (IllegalStateException expected) {
        }
        // Waits up to 15 s for the failed run's end.
        ExportResult end = ends.poll(15, TimeUnit.SECONDS);
        assertNotNull("the failed run reports its end", end);
        assertEquals(1002, end.code);
        // A second end within 1 s would break the once-only rule.
        assertNull("onEnd comes once", ends.poll(1, TimeUnit.SECONDS));
        assertEquals(0, task.state);
        // The failed run must leave no partial output behind.
        assertFalse(new File(missing).exists());

        task.cancel(); // idle: nothing to cancel
        task.destroy();
        // After destroy, a start must throw IllegalStateException even from the idle state.
        try {
            task.startExport(ExportConfig.Factory.createDefault(2, 1f, missing, 1_000_000L, 24f, true), listener);
            fail("a destroyed exporter refuses to start");
        } catch (IllegalStateException expected) {
        }
    }
}
