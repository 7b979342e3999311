package ads;

/**
 * Stand-in for the ad helper's native-ad listener (not served by any registry).
 */
public interface NativeAdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClicked();
}
