/*
 * Empty AdShowCallback, created for each show and stored by AppOpenFullScreenCallback.
 */
package com.calvinia.face.app.ad.openAd;

public final class AdShowToken implements AppOpenAdManager.AdShowCallback {
}
