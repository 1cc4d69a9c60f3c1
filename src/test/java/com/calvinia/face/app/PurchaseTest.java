package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.billing.BillingManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.calvinia.face.app.dialog.FailToRestoreDialog;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.feature.setting.WebDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J18: the purchase screen shows the store's plans; buying goes to the store, which takes no payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void plansBuyRestoreAndTerms() throws Exception {
        // A new process: the billing client is built again for this run's application.
        BillingManager.InstanceHolder.instance.billingClient = null;
        PurchaseActivity purchase = (PurchaseActivity) StartApp.launch(".feature.purchase.PurchaseActivity", null);
        List<String> texts = StartApp.visibleTexts(purchase.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Weekly", "$2.99", "Monthly", "$5.99", "Yearly", "$14.99")));

        purchase.findViewById(R.id.tab_monthly).performClick();
        assertTrue(purchase.findViewById(R.id.tab_monthly).isSelected());
        purchase.findViewById(R.id.tv_continue).performClick();
        StartApp.idle();
        Intent store = shadowOf(purchase).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("com.calvinia.face.app.monthly", BillingManager.InstanceHolder.instance.pendingProductId);
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, store).setup().get();
        StartApp.idle();
        assertTrue(proxy.isFinishing());
        assertFalse(BillingManager.isPremium());
        assertFalse(purchase.isFinishing());

        purchase.findViewById(R.id.tv_restore).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FailToRestoreDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        purchase.findViewById(R.id.tv_term).performClick();
        Intent terms = shadowOf(purchase).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://www.studio.example/agreement.html", terms.getStringExtra("URL"));
    }
}
