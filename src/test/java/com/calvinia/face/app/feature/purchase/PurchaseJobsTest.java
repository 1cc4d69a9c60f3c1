/*
 * Checks the purchase screen opened from home's add button. It covers the prices loaded from
 * billing, the plan tabs, buying through the billing proxy activity, the restore help dialog, and
 * the terms and privacy pages. Purchases placed as owned on BillingClientImpl decide what a buy
 * returns. Premium is granted only when the purchase is signed with the key passed to useKey.
 * Every started screen is built from its intent by SettingJobsTest.next(), which also idles the
 * app.
 */
package com.calvinia.face.app.feature.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.PremiumJobsTest;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.dialog.FailToRestoreDialog;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.setting.SettingJobsTest;
import com.calvinia.face.app.feature.setting.WebDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;

import vip.VipManager;

/** J18: the purchase screen with the store's plans and prices, buy, restore help, terms, privacy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Before
    @After
    public void resetBilling() {
        // Runs both before and after each test, so no purchases, keys or premium state carry over
        // between tests.
        PremiumJobsTest.resetBilling();
    }

    static PurchaseActivity openFromHome() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        home.homeView.binding.addButton.performClick();
        PurchaseActivity purchase = (PurchaseActivity) SettingJobsTest.next();
        // Entering from home's add button sets sourceFromType to 1.
        assertEquals(1, purchase.sourceFromType);
        return purchase;
    }

    @Test
    public void plansPricesUnpaidBuyRestoreHelpAndTerms() throws Exception {
        PurchaseActivity purchase = openFromHome();
        // The store's prices, loaded when billing connected at start.
        assertEquals("$3.49", purchase.binding.tvWeekPrice.getText().toString());
        assertEquals("$6.99", purchase.binding.tvMonthPrice.getText().toString());
        assertEquals("$19.99", purchase.binding.tvYearPrice.getText().toString());
        // The plan description text includes the yearly price.
        assertTrue(purchase.binding.tvContent.getText().toString().contains("$19.99"));
        // The weekly tab starts selected, and the pager already has its adapter.
        assertTrue(purchase.binding.tabWeekly.isSelected());
        assertNotNull(purchase.binding.viewpager.getAdapter());

        // Choosing monthly moves the selection, so Continue buys the monthly product.
        purchase.binding.tabMonthly.performClick();
        assertTrue(purchase.binding.tabMonthly.isSelected());
        assertFalse(purchase.binding.tabWeekly.isSelected());
        purchase.binding.tvContinue.performClick();
        StartApp.idle();
        ProxyBillingActivity store = (ProxyBillingActivity) SettingJobsTest.next();
        // BUY_INTENT holds a PendingIntent; its saved intent carries the product id under sku.
        PendingIntent buy = store.getIntent().getParcelableExtra("BUY_INTENT");
        assertEquals("com.calvinia.face.app.monthly", shadowOf(buy).getSavedIntent().getStringExtra("sku"));
        // The stand-in store takes no payment: no premium, the screen stays.
        assertFalse(VipManager.isVip());
        assertFalse(purchase.isFinishing());

        // Restore opens help with seven pages; idle() binds the first page before its question
        // text is read.
        purchase.binding.tvRestore.performClick();
        FailToRestoreDialog help = (FailToRestoreDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(7, help.viewPager.getAdapter().getItemCount());
        StartApp.idle();
        assertEquals(purchase.getString(R.string.failed_to_restore_question_1),
                ((TextView) help.viewPager.findViewById(R.id.tv_question)).getText().toString());
        help.dismiss();

        purchase.binding.tvTerm.performClick();
        WebDetailActivity terms = (WebDetailActivity) SettingJobsTest.next();
        // Terms is identified by agreementType 0, privacy by its page title.
        assertEquals(0, terms.getIntent().getIntExtra("agreementType", -1));
        purchase.binding.tvPrivacy.performClick();
        WebDetailActivity privacy = (WebDetailActivity) SettingJobsTest.next();
        assertEquals(purchase.getString(R.string.privacy_policy),
                ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A plan the store holds as the test's own purchase makes premium and closes the screen; a bad signature does not. */
    @Test
    public void paidPlanClosesScreenOnlyWithValidSignature() throws Exception {
        // app is the key the app verifies with; other signs a purchase that must fail the check.
        KeyPair app = PremiumJobsTest.keys();
        KeyPair other = PremiumJobsTest.keys();
        // The weekly purchase is owned before the screen opens and signed with other; weekly is
        // the default tab, so Continue returns it.
        BillingClientImpl.addOwnedPurchase("subs", PremiumJobsTest.purchase(other, "com.calvinia.face.app.weekly", "t-1"));
        PurchaseActivity purchase = openFromHome();
        // useKey runs before Continue, so verification uses app's key.
        PremiumJobsTest.useKey(app);
        purchase.binding.tvContinue.performClick();
        StartApp.idle();
        SettingJobsTest.next();
        // A wrong signature gives no premium, and the screen stays open.
        assertFalse(VipManager.isVip());
        assertFalse(purchase.isFinishing());

        // The weekly purchase is swapped for a yearly one signed with app's key, and the yearly
        // tab is selected to request it.
        BillingClientImpl.clearOwnedPurchases();
        BillingClientImpl.addOwnedPurchase("subs", PremiumJobsTest.purchase(app, "com.calvinia.face.app.yearly", "t-2"));
        purchase.binding.tabYearly.performClick();
        StartApp.idle();
        purchase.binding.tvContinue.performClick();
        StartApp.idle();
        SettingJobsTest.next();
        // A valid signature grants premium and finishes the purchase screen.
        assertTrue(VipManager.isVip());
        assertTrue(purchase.isFinishing());
    }

    /** The restore help steps forward through its seven answers, back with the title, and closes. */
    @Test
    public void restoreHelpStepsThroughItsAnswers() throws Exception {
        PurchaseActivity purchase = openFromHome();
        purchase.binding.tvRestore.performClick();
        FailToRestoreDialog help = (FailToRestoreDialog) ShadowDialog.getLatestDialog();
        // Six subtitle taps step from page 0 to page 6, the last, whose indicator is then
        // selected.
        for (int i = 0; i < 6; i++) {
            help.subtitleView.performClick();
            StartApp.idle();
        }
        assertEquals(6, help.currentPage);
        assertTrue(help.indicators.get(6).isSelected());
        // The title steps back one page, to 5.
        help.titleView.performClick();
        StartApp.idle();
        assertEquals(5, help.currentPage);
        help.subtitleView.performClick();
        StartApp.idle();
        // The second tap goes past the last page, which closes the dialog at once.
        help.subtitleView.performClick();
        assertFalse(help.isShowing());

        purchase.binding.tvRestore.performClick();
        // A new dialog starts again at page 0; tv_close shuts it directly.
        FailToRestoreDialog again = (FailToRestoreDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, again.currentPage);
        again.findViewById(R.id.tv_close).performClick();
        assertFalse(again.isShowing());
    }

    /** The store's service drops: Continue only says so and starts no purchase. */
    @Test
    public void continueWithoutStoreOnlyTellsTheUser() throws Exception {
        PurchaseActivity purchase = openFromHome();
        // Reports a dropped connection through the billing client's service listener before
        // Continue is tapped.
        BillingManager.InstanceHolder.instance.billingClient.g.onServiceDisconnected(null);
        purchase.binding.tvContinue.performClick();
        StartApp.idle();
        // Continue only shows the tips_google_play toast; no activity starts and no pending
        // product id is kept.
        assertEquals(purchase.getString(R.string.tips_google_play), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(null, BillingManager.InstanceHolder.instance.pendingProductId);
    }
}
