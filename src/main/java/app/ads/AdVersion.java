package app.ads;

/**
 * Which ad setup the build uses; this build serves Google Play (AdMob).
 */
public enum AdVersion {
    VERSION_GP
}
