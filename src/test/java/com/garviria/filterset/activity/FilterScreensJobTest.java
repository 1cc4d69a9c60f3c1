/*
 * Robolectric tests that open each filter test screen through StartApp.launch while the StartApp
 * server runs. Each test reads the catalog held by the screen's RecyclerView adapter, taps items,
 * and checks what the screen selected or which file appeared on disk. tap lays a list out at a
 * fixed size so the tapped position has a view holder. waitFor polls with StartApp.idle for
 * downloaded files and fails when they do not appear. The Koloro checks compare bar values with
 * the JSON that copy puts on the clipboard and with the KoloroParam from getFilterParam.
 */
package com.garviria.filterset.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvinia.face.app.StartApp;
import com.garviria.filterset.adapter.ModuleArtAdapter;
import com.garviria.filterset.adapter.ModuleFSBlendAdapter;
import com.garviria.filterset.adapter.ModuleFSExposureAdapter;
import com.garviria.filterset.adapter.ModuleFSFilterAdapter;
import com.garviria.filterset.adapter.ModuleFSGlitchAdapter;
import com.garviria.filterset.adapter.ModuleFSWatercolorAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.download.DownloadState;
import app.effects.KoloroRenderer;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.QuateVik;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.koloro.KoloroParam;

/** J22: the filter test screens, opened by intent, with their catalogs and the local CDN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScreensJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void screensShowCatalogsAndApplyTappedItems() throws Exception {
        // LUT filter: the tapped filter's LUT comes from the CDN before it is applied.
        TestFilterActivity filters = (TestFilterActivity) StartApp.launch(TestFilterActivity.class.getName(), null);
        ModuleFSFilterAdapter filterAdapter = (ModuleFSFilterAdapter) filters.binding.recyclerView.getAdapter();
        // Catalog sizes (3 filters here, 4 blends, 3 glitches, 16 art items) are fixed
        // expectations, so a change to the catalog data changes these numbers.
        assertEquals(3, filterAdapter.getItemCount());
        // The filter object is taken before the tap, so its image path names the file the download
        // must write.
        Filter cool = filterAdapter.filters.get(1);
        tap(filters.binding.recyclerView, 1);
        File lut = new File(cool.getImagePath());
        waitFor(lut);
        // Byte-for-byte comparison with the file under stubs/server/data: the LUT on disk must be
        // that file unchanged, not re-encoded.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/toonface/filterset/filter/lut2.png").toPath()),
                Files.readAllBytes(lut.toPath()));

        // Exposure: the preset's zip is downloaded and unpacked into its folder.
        TestExposureActivity exposures = (TestExposureActivity) StartApp.launch(TestExposureActivity.class.getName(), null);
        Exposure leak = ((ModuleFSExposureAdapter) exposures.binding.recyclerView.getAdapter()).exposures.get(0);
        tap(exposures.binding.recyclerView, 0);
        // The preset's folder only exists once the zip has been unpacked, so its presence is the
        // sign that the download finished.
        waitFor(new File(leak.getFileDir()));
        // The tapped preset object itself becomes the screen's selected exposure.
        assertEquals(leak, exposures.exposure);
        // The unpacked preset's first filter stage is of type "Lookup".
        assertEquals("Lookup", leak.getFilters().get(0).type);

        // Watercolor: the same, with its own presets.
        TestWatercolorActivity watercolors = (TestWatercolorActivity) StartApp.launch(TestWatercolorActivity.class.getName(), null);
        Watercolor paper = ((ModuleFSWatercolorAdapter) watercolors.binding.recyclerView.getAdapter()).watercolors.get(1);
        assertEquals("Paper", paper.name);
        tap(watercolors.binding.recyclerView, 1);
        waitFor(new File(paper.getFileDir()));
        assertEquals(paper, watercolors.watercolor);

        // Blend: the tapped mode becomes the screen's blend.
        TestBlendActivity blends = (TestBlendActivity) StartApp.launch(TestBlendActivity.class.getName(), null);
        ModuleFSBlendAdapter blendAdapter = (ModuleFSBlendAdapter) blends.binding.recyclerView.getAdapter();
        assertEquals(4, blendAdapter.getItemCount());
        tap(blends.binding.recyclerView, 2);
        // Position 2 is tapped and the screen's blend must be that same adapter item.
        assertEquals(blendAdapter.blends.get(2), blends.blend);

        // Glitch: the status line names the tapped glitch.
        TestGlitchActivity glitches = (TestGlitchActivity) StartApp.launch(TestGlitchActivity.class.getName(), null);
        assertEquals(3, ((ModuleFSGlitchAdapter) glitches.binding.recyclerView.getAdapter()).getItemCount());
        tap(glitches.binding.recyclerView, 1);
        // Only the prefix is checked, so the rest of the status line may carry other text after
        // the glitch name.
        assertTrue(glitches.binding.statusText.getText().toString().startsWith("Scan"));

        // Art: the catalog holds the cartoon presets, the line effects and the model style.
        TestArtActivity art = (TestArtActivity) StartApp.launch(TestArtActivity.class.getName(), null);
        ModuleArtAdapter artAdapter = (ModuleArtAdapter) art.binding.recyclerView.getAdapter();
        assertEquals(16, artAdapter.getItemCount());
        tap(art.binding.recyclerView, 0);
        // The first art item is the preset "Stamp 1", and tapping it makes it the screen's current
        // style.
        assertEquals("Stamp 1", art.quateVik.name);

        // Koloro: copy-params puts the bars, as shown, on the clipboard.
        TestKoloroActivity koloro = (TestKoloroActivity) StartApp.launch(TestKoloroActivity.class.getName(), null);
        // Only brightness and fade are moved, and only brightness is checked; every other bar
        // keeps its resting value for the copy.
        koloro.binding.brightnessBar.setShowProgress(40);
        koloro.binding.brightnessBar.setChecked(true);
        koloro.binding.fadeBar.setShowProgress(30);
        koloro.binding.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) koloro.getSystemService(Context.CLIPBOARD_SERVICE);
        JSONObject copied = JSON.parseObject(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(40, copied.getIntValue("brightness"));
        assertEquals(30, copied.getIntValue("fade"));
        // Brightness was checked, so its skip flag is false; contrast was never touched, so its
        // flag stays true.
        assertFalse(copied.getBooleanValue("brightnessNotNeedDraw"));
        assertTrue(copied.getBooleanValue("contrastNotNeedDraw"));
        // Shadows and tint boxes off: those stages are skipped in the copy and in the screen's params.
        assertTrue("copied shadows", copied.getBooleanValue("shadowsNotNeedDraw"));
        assertTrue("copied tint", copied.getBooleanValue("tintNotNeedDraw"));
        // getFilterParam must agree with the clipboard copy on the skipped stages.
        assertTrue("param shadows", koloro.getFilterParam().shadowsNotNeedDraw);
        assertTrue("param tint", koloro.getFilterParam().tintNotNeedDraw);
    }

    @Test
    public void koloroBarsMapToRendererRange() throws Exception {
        TestKoloroActivity koloro = (TestKoloroActivity) StartApp.launch(TestKoloroActivity.class.getName(), null);
        // Two-sided bars rest at 0 of -100..100, one-sided ones at 0 of 0..100.
        assertEquals(0, koloro.binding.contrastBar.getShowProgress());
        // The two-sided contrast bar shows 0 while its raw seek bar sits at 100, so the shown
        // value is the raw progress minus 100.
        assertEquals(100, koloro.binding.contrastBar.seekBar.getProgress());
        assertEquals(0, koloro.binding.sharpenBar.seekBar.getProgress());
        koloro.binding.contrastBar.setShowProgress(-60);
        koloro.binding.sharpenBar.setShowProgress(70);
        KoloroParam param = koloro.getFilterParam();
        // -100..100 becomes 0..100 for the renderer; sharpen and fade are passed as they are.
        assertEquals(20f, param.contrast, 0f);
        // Brightness was left at its shown 0, which maps to (0 + 100) / 2 = 50.
        assertEquals(50f, param.brightness, 0f);
        assertEquals(70f, param.sharpen, 0f);
        // The flag stays true although the bar moved, so moving a bar alone does not mark its
        // stage for drawing.
        assertTrue(param.contrastNotNeedDraw);
        // halveParam passes null through and does not throw.
        assertNull(KoloroRenderer.halveParam(null));
    }

    @Test
    public void modelStyleIsDownloadedCartoonStylesAreReady() throws Exception {
        TestArtActivity art = (TestArtActivity) StartApp.launch(TestArtActivity.class.getName(), null);
        ModuleArtAdapter adapter = (ModuleArtAdapter) art.binding.recyclerView.getAdapter();
        // Index 15 is the last of the 16 items, the downloadable model style.
        QuateVik mosaic = adapter.artStyles.get(15);
        assertEquals("Mosaic", mosaic.name);
        // The first cartoon preset is already in the SUCCESS state before any tap, so it needs no
        // download.
        assertEquals(DownloadState.SUCCESS, adapter.artStyles.get(0).downloadState);
        // Deleting the model file forces the tap to fetch it again; the result of delete is
        // ignored, so an absent file works too.
        new File(mosaic.getModelPath()).delete();
        tap(art.binding.recyclerView, 15);
        waitFor(new File(mosaic.getModelPath()));
    }

    static void tap(RecyclerView list, int position) throws InterruptedException {
        // The 4000 px width lets a horizontal list lay out many items at once, and the height is
        // capped at 400.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // Math.max keeps the layout height at least 1 px even when measuring gives 0.
        list.layout(0, 0, 4000, Math.max(1, list.getMeasuredHeight()));
        // scrollToPosition only takes effect on the next layout pass, so measure and layout run
        // again after it. Without the second pass, a position beyond the first screenful would
        // have no holder and the click would throw.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, Math.max(1, list.getMeasuredHeight()));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click's follow-up work gets a chance to run before the caller asserts.
        StartApp.idle();
    }

    static void waitFor(File file) throws InterruptedException {
        // At most 10 idle rounds, stopping early as soon as the file exists.
        for (int i = 0; i < 10 && !file.exists(); i++) {
            StartApp.idle();
        }
        // The file's path is the failure message, so a missing download names the file that never
        // arrived.
        assertTrue(file + " is there", file.exists());
    }
}
