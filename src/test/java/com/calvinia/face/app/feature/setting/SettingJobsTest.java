/*
 * Checks settings reached from home: the version text, the two rows, the agreement list, and the
 * web pages its rows load. It also checks that the terms page still opens when storage access is
 * refused. next() is shared with other job tests and turns the oldest started intent into a built,
 * idled activity. clickRow taps an already bound row.
 */
package com.calvinia.face.app.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J04: settings from the home screen, its agreement items and the web pages they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** The activity the last click started, created as the system would. */
    public static Activity next() throws Exception {
        // Throws NullPointerException if no activity was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The type comes from the intent's component, so callers need not name it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; idle() then runs its queued
        // work before callers inspect it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle();
        return activity;
    }

    static void clickRow(RecyclerView list, int position) {
        // Works only on bound rows; an unbound position yields null and throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeSettingsOpenPrivacyPage() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        home.homeView.binding.settingButton.performClick();
        SettingActivity settings = (SettingActivity) next();
        // The version line is the setting_version format filled with 1.0, and the list holds two
        // rows.
        assertEquals(settings.getString(R.string.setting_version, "1.0"), settings.binding.versionText.getText().toString());
        assertEquals(2, settings.binding.settingsList.getAdapter().getItemCount());

        clickRow(settings.binding.settingsList, 0);
        SettingAgreementItemActivity agreement = (SettingAgreementItemActivity) next();
        assertEquals(settings.getString(R.string.setting_agreement),
                ((TextView) agreement.findViewById(R.id.title_text)).getText().toString());

        // Row 1 opens the privacy page, which loads URLS[1] into its WebView.
        clickRow(agreement.findViewById(R.id.settings_list), 1);
        WebDetailActivity web = (WebDetailActivity) next();
        assertEquals(web.getString(R.string.privacy_policy), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(SettingAgreementItemActivity.URLS[1], shadowOf(web.binding.webView).getLastLoadedUrl());

        settings.binding.backIcon.performClick();
        // Back finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    /** Storage refused: the terms page still opens once the user has answered the prompt. */
    @Test
    public void agreementOpensWhateverThePermissionAnswer() throws Exception {
        SettingAgreementItemActivity agreement = (SettingAgreementItemActivity) StartApp.launch(
                ".feature.setting.SettingAgreementItemActivity", null);
        // With write storage denied, the terms row asks for it before opening anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(agreement.findViewById(R.id.settings_list), 0);
        // The storage prompt shows first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial under request code 10 still opens terms, loading URLS[0].
        agreement.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED});
        WebDetailActivity web = (WebDetailActivity) next();
        assertEquals(web.getString(R.string.terms_of_use), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(SettingAgreementItemActivity.URLS[0], shadowOf(web.binding.webView).getLastLoadedUrl());
    }
}
