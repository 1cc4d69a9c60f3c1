/*
 * Drives the hair editor from its real entry path: a generated face photo goes through face
 * recognition, and the intent it starts builds the editor. The first test walks one editor through
 * a fixed sequence of picking, downloading, the purchase gate, compare, dragging and saving. Each
 * of those steps relies on the layers the step before it left. The second test checks the order in
 * which the item cache lists items and how the bottom panel maps list positions to tabs. Static
 * helpers lay out rows, send touches, read started intents and map items to ids or names.
 */
package com.calvinia.face.app.feature.haircut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumFixture;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionJobTest;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomPanel;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.result.ResultActivity;
import com.garviria.picsfeature.bean.layer.ImageLayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.hair.HairItemCache;
import app.hair.HairStickerHelper;

/** J15: the hair editor, opened as face recognition opens it, with downloads from the local CDN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairJobTest {
    /**
     * Starts StartApp's server once, before the first test of the class; the matching hook stops
     * it after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception { StartApp.startServer(); }

    @AfterClass
    public static void stopServer() throws Exception { StartApp.stopServer(); }

    @Test
    public void femaleEditorPicksDownloadsMovesComparesAndGatesPro() throws Exception {
        HairEditActivity hair = open(true);
        HairEditBottomPanel panel = hair.binding.bottomPanel;
        // A female face puts the women's tab before the men's.
        assertEquals(Arrays.asList("Popular", "Women", "Men"), names(panel.groupAdapter.items));
        // On opening, the editor selects the first list item and the project holds two layers; the
        // hair is then read at index 1 throughout the test.
        assertSame(panel.listAdapter.items.get(0), hair.selectedItem);
        assertEquals(2, hair.project.layers.size());
        assertEquals(View.VISIBLE, hair.binding.ivVip.getVisibility());

        // hair_04: pro badge; a tap asks to buy, downloads it from the CDN and puts it on.
        int pro = indexOf(panel.listAdapter.items, 4);
        // row() forces a layout first; without it no holder is bound and
        // findViewHolderForAdapterPosition returns null.
        View row = row(panel.binding.bottomList, pro);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_vip).getVisibility());
        HairItem proItem = panel.listAdapter.items.get(pro);
        // Deleting the local file makes the tap take the download path rather than reuse a file
        // left by an earlier run.
        new File(proItem.getLocalPath()).delete();
        row.performClick();
        // The download finishes asynchronously, so this idles for up to six rounds and stops once
        // id 4 appears in layerMap; if six rounds are not enough, the asserts below fail.
        for (int i = 0; i < 6 && hair.layerMap.get(4) == null; i++) {
            StartApp.idle();
        }
        // The tap both started the purchase screen and applied the downloaded hair, so the pro
        // gate does not block the preview.
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(new File(proItem.getLocalPath()).exists());
        assertSame(hair.layerMap.get(4), hair.project.layers.get(1));

        // Saving a pro hair without premium asks for the purchase again.
        hair.findViewById(R.id.iv_save).performClick();
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Holding compare takes the hair off; releasing puts it back.
        ImageLayer layer = hair.project.layers.get(1);
        // touch() fixes y at 10; holding down on touchView removes the hair layer, leaving one
        // layer.
        touch(hair.binding.touchView, MotionEvent.ACTION_DOWN, 0);
        assertEquals(1, hair.project.layers.size());
        touch(hair.binding.touchView, MotionEvent.ACTION_UP, 0);
        // Releasing restores the same layer instance, not a rebuilt one.
        assertSame(layer, hair.project.layers.get(1));

        // One finger drags the sticker.
        touch(hair.binding.renderView, MotionEvent.ACTION_DOWN, 10);
        // A drag from x 10 to x 40 moves the sticker by 40 - 10 = 30; m[2] is the matrix's x
        // translation, checked within 0.01.
        touch(hair.binding.renderView, MotionEvent.ACTION_MOVE, 40);
        float[] m = new float[9];
        hair.binding.renderView.renderer.featureParams.matrix.getValues(m);
        assertEquals(30f, m[2], 0.01f);

        // A free bundled hair saves and opens the result screen.
        row(panel.binding.bottomList, indexOf(panel.listAdapter.items, 3)).performClick();
        // No download is awaited here, so a single idle round is enough to apply item 3.
        StartApp.idle();
        assertSame(hair.layerMap.get(3), hair.project.layers.get(1));
        hair.findViewById(R.id.iv_save).performClick();
        // Each nextStarted() takes one intent off the queue, so the two purchase intents were
        // already consumed; this polls up to six idle rounds for the result screen.
        Intent result = null;
        for (int i = 0; i < 6 && result == null; i++) {
            StartApp.idle();
            result = nextStarted();
        }
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The file named by the imagePath extra must exist with non-zero length.
        assertTrue(new File(result.getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void maleOrderAndCategoryLists() throws Exception {
        HairEditActivity hair = open(false);
        // needsRefresh on the shared helper decides which of the two orders buildAllItems
        // produces; with it true, the ids come out ascending.
        HairStickerHelper.getInstance().needsRefresh = false;
        HairItemCache cache = HairItemCache.getInstance();
        cache.buildAllItems();
        // Male defaults, female defaults, men's list, women's list.
        assertEquals(Arrays.asList(2, 1, 6, 7, 3, 4, 5), ids(cache.allItems));
        HairStickerHelper.getInstance().needsRefresh = true;
        cache.buildAllItems();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), ids(cache.allItems));

        HairEditBottomPanel panel = hair.binding.bottomPanel;
        // A male face puts the men's tab before the women's.
        assertEquals(Arrays.asList("Popular", "Men", "Women"), names(panel.groupAdapter.items));
        // Tab starts follow the tab sizes; past the end is the last tab.
        assertEquals(2, panel.getGroupStart(1));
        assertEquals(4, panel.getGroupStart(2));
        assertEquals(-1, panel.getGroupStart(3));
        // getGroupOf maps a position back to its tab: 3 lies in 2..3, tab 1; 40 is past the end
        // and clamps to the last tab, 2.
        assertEquals(1, panel.getGroupOf(3));
        assertEquals(2, panel.getGroupOf(40));
    }

    /** Home's "Hairstyle", the album's pick of a woman's or a man's photo, and the hair editor face recognition opens. */
    static HairEditActivity open(boolean woman) throws Exception {
        String photo = AlbumFixture.photo(woman ? "woman.jpg" : "man.jpg",
                AlbumFixture.face(400, 500, AlbumFixture.LIGHT, woman, 0));
        // The face recognition screen must start the hair editor next, or the class check fails.
        FaceRecognitionActivity rec = FaceRecognitionJobTest.recognize(photo, 5);
        Intent next = FaceRecognitionJobTest.awaitNext(rec);
        assertEquals(HairEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from that very intent so it receives recognition's extras; idle()
        // runs the work it queued during setup.
        HairEditActivity hair = Robolectric.buildActivity(HairEditActivity.class, next).setup().get();
        StartApp.idle();
        return hair;
    }

    static View row(RecyclerView list, int position) {
        // Measures 4000 px wide and at most 600 tall, then lays out with a height of at least 1 so
        // that rows bind; the position must end up bound or this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, Math.max(1, list.getMeasuredHeight()));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void touch(View v, int action, float x) {
        // Dispatches straight to the view so that its own touch handling runs; downTime is 0 and
        // metaState is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    static Intent nextStarted() {
        // Removes and returns the oldest activity intent started through the application, or null
        // when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int indexOf(List<HairItem> items, int id) {
        // Returns -1 when no item has that id, which row() would then fail on.
        return ids(items).indexOf(id);
    }

    static List<Integer> ids(List<?> items) {
        // Casts each element to HairItem, so a list of any other type throws ClassCastException.
        return items.stream().map(i -> ((HairItem) i).id).collect(Collectors.toList());
    }

    static List<String> names(List<HairCategory> groups) {
        return groups.stream().map(HairCategory::getName).collect(Collectors.toList());
    }
}
