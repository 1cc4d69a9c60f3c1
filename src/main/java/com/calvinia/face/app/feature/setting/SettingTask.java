package com.calvinia.face.app.feature.setting;

/**
 * Owner of the settings screen's clean-up of the user's temporary pictures on the cartoon server;
 * i_2's default kind runs the clean-up for it (one delete request per picture, a second apart).
 */
public final class SettingTask {
}
