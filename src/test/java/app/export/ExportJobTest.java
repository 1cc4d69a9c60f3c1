package app.export;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilaren.vavcomposition.export.TestExportActivity;

import com.calvinia.face.app.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** J23 video export: the export test screen starts an export and the end (or cancel) always reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** Runs the main looper until the start button is enabled again or the time is up. */
    static boolean awaitEnd(TestExportActivity screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
        assertFalse(screen.startButton.isEnabled());
        assertTrue(screen.cancelButton.isEnabled());
        Thread.sleep(300);
        screen.cancelButton.performClick();
        assertTrue("the cancel reaches the screen", awaitEnd(screen, 15000));
        System.out.println("STATE " + screen.stateText.getText());
        assertTrue(screen.stateText.getText().toString(), screen.stateText.getText().toString().contains("1001"));
    }

    @Test
    public void anExportLeftAloneStillReportsItsEndAndTheScreenCanStartAgain() throws Exception {
        TestExportActivity screen = (TestExportActivity) StartApp.launch(TestExportActivity.class.getName(), null);
        screen.startButton.performClick();
        boolean ended = awaitEnd(screen, 15000);
        if (!ended) for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("DUMP " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("DUMP    " + el); }
        assertTrue("the export reports its end", ended);
        System.out.println("STATE2 " + screen.stateText.getText());
        assertTrue(screen.stateText.getText().toString().startsWith("ExportResult{code=10"));
        assertFalse(screen.cancelButton.isEnabled());
    }
}
