package com.prilaren.feedback.message;

/**
 * Settings of the feedback client; appId names the app to the feedback server.
 */
public class FeedbackConfig {

    public String appId = "com.calvinia.face.app";

    public static final class FeedbackConfigHolder {
        public static final FeedbackConfig INSTANCE = new FeedbackConfig();
    }
}
