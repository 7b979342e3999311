package ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad helper's native ads (not served by any registry): no ad service is reached,
 * so every load reports onAdFailed and leaves the container empty.
 */
public class NativeAdManager {
    private static NativeAdManager instance;

    private NativeAdManager() {
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity, FrameLayout container, String placement, NativeAdStyle style,
                       NativeAdListener listener) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
