package ads;

/**
 * Stand-in for the ad helper's native-ad styles (not served by any registry).
 */
public enum NativeAdStyle {
    AD_MODEL_LIGHT_MIDDLE
}
