/*
 * Robolectric test that walks the splash show pager against the server StartApp runs for the whole
 * class. It checks that the pager holds PAGE_COUNT pages with "Gender Swap" first, that tapping a
 * page moves to the next one and shifts the indicator highlight, and that skip jumps to the final
 * page. It then checks that tapping the final page opens PurchaseActivity with source type 4 and
 * finishes the show. tapPage is the shared helper and clicks whatever page is current.
 */
package com.calvinia.face.app.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.SettingJobsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J05: the show pager pages through the toons and its last page leads to the purchase screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashShowJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    static void tapPage(SplashShowActivity show) throws Exception {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so view
        // holders are found there by adapter position.
        RecyclerView pages = (RecyclerView) show.binding.viewPager.getChildAt(0);
        // Only the current page is laid out, so this is the one position whose holder lookup is
        // sure not to return null.
        pages.findViewHolderForAdapterPosition(show.binding.viewPager.getCurrentItem()).itemView.performClick();
        StartApp.idle();
    }

    @Test
    public void pagesThenPurchase() throws Exception {
        SplashShowActivity show = (SplashShowActivity) StartApp.launch(".feature.splash.SplashShowActivity", null);
        assertEquals(SplashShowActivity.PAGE_COUNT, show.binding.viewPager.getAdapter().getItemCount());
        RecyclerView pages = (RecyclerView) show.binding.viewPager.getChildAt(0);
        assertEquals("Gender Swap", ((TextView) pages.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_title)).getText().toString());

        tapPage(show);
        assertEquals(1, show.binding.viewPager.getCurrentItem());
        // After one tap, dot 1 is fully opaque and dot 0 is dimmed to 0.4; a delta of 0 demands
        // the exact alpha.
        assertEquals(1f, show.binding.indicatorLayout.getChildAt(1).getAlpha(), 0f);
        assertEquals(0.4f, show.binding.indicatorLayout.getChildAt(0).getAlpha(), 0f);
        // A tap on a middle page only pages on and must leave the activity running.
        assertTrue(!show.isFinishing());

        show.binding.skipText.performClick();
        StartApp.idle();
        // Skip lands on the last page, PAGE_COUNT - 1, and does not open the purchase screen
        // itself.
        assertEquals(SplashShowActivity.PAGE_COUNT - 1, show.binding.viewPager.getCurrentItem());
        tapPage(show);
        PurchaseActivity purchase = (PurchaseActivity) SettingJobsTest.next();
        // The purchase screen must be told it came from source type 4, and the show must be
        // finishing once it has handed over.
        assertEquals(4, purchase.sourceFromType);
        assertTrue(show.isFinishing());
    }
}
