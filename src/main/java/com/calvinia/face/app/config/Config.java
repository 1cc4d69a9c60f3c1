/*
 * Holds remote configuration values: a version code, percentage and rating settings, and an
 * optional Privacy block with a web-update flag and policy URLs.
 */
package com.calvinia.face.app.config;

import androidx.annotation.Nullable;

import com.calvinia.face.app.bean.FaceTrixConfig;

public class Config implements FaceTrixConfig {

    public int versionCode;
    public int percentForGetResult;
    public int percentForIncentiveRate;
    public boolean ratingSwitch;
    public int rating;
    /**
     * May be null, so check it before reading any privacy URL.
     */
    @Nullable
    public Privacy privacy;

    public class Privacy {
        public boolean webUpdate;
        public String url;
        public String urlOppo;
        public String urlHuawei;
        public String urlVivo;
        public String urlXiaomi;
        public String urlYingyongbao;
    }
}
