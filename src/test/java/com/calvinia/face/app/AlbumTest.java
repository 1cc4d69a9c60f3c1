package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerController;
import app.billing.BillingManager;

import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J06: the album opened from a home toon: the three tabs, the toon's demo pictures, and a picked
 * demo leading (after the one-time tip) to face recognition. Drop into src/test/java once the album
 * opens under Robolectric (on 22:36 it failed on com.google.android.material AppBarLayout).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void tabsDemosAndAPickedPictureGoToFaceRecognition() throws Exception {
        BillingManager.InstanceHolder.instance.billingClient = null;
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        BannerController banner = (BannerController) home.homeView.loopController;
        banner.itemCallback.onItemClick(2, (HomeToonItem) banner.items.get(2));
        StartApp.idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        StartApp.idle();

        for (int tab : new int[]{R.id.btn_face, R.id.btn_rec, R.id.btn_recent}) {
            album.findViewById(tab).performClick();
            StartApp.idle();
            for (int other : new int[]{R.id.btn_face, R.id.btn_rec, R.id.btn_recent}) {
                assertEquals(other == tab, album.findViewById(other).isSelected());
            }
        }

        // The toon's demo pictures are listed first.
        RecyclerView photos = album.findViewById(R.id.rv_photo);
        assertTrue(album.photoAdapter.getItemCount() > 0);
        assertEquals(FileItem.MediaType.PICTURE_DEMO, ((FileItem) album.photoAdapter.items.get(0)).getType());
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        photos.layout(0, 0, 1080, photos.getMeasuredHeight());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.idle();

        // The first pick shows the tip; continuing opens face recognition with the picture.
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.findViewById(R.id.tv_confirm).performClick();
            StartApp.idle();
            assertFalse(tip.isShowing());
        }
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("imagePath") != null);
    }
}
