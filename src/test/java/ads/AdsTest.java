/*
 * Checks the interstitial ad singletons under Robolectric, where every ad load ends in failure.
 * Each test calls load or show, then drains the main looper so that posted callbacks run. It then
 * counts listener calls, or counts the "Ads" log lines that mention an ad unit id. JUnit builds a
 * new instance for each test method, so the calls counter starts at zero in every test.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger calls = new AtomicInteger();

    /**
     * Counts the "Ads"-tagged log messages whose text contains the given ad unit id. The tests
     * read that count as the number of load requests made for that unit.
     */
    private static long requests(String adUnitId) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.contains(adUnitId)).count();
    }

    @Test
    public void failedLoadsReachTheLoadFailureListener() {
        InterstitialAdManager.getInstance().load(activity, calls::incrementAndGet);
        InterstitialAds.getInstance().load(activity, calls::incrementAndGet);
        // Zero before idling shows that load does not call the failure listener itself; it posts
        // the call to the main looper.
        assertEquals(0, calls.get());
        shadowOf(getMainLooper()).idle();
        // Draining the looper delivers one failure to each of the two listeners, giving 2, and
        // neither manager then reports a loaded ad.
        assertEquals(2, calls.get());
        assertFalse(InterstitialAdManager.getInstance().isLoaded());
        assertFalse(InterstitialAds.getInstance().isLoaded());
    }

    @Test
    public void retryHandsOverToSimpleWhenItCannotLoad() {
        RetryInterstitialAds.getInstance().load(activity);
        // Nothing is requested on the simple unit yet, because the hand-over to it happens only
        // inside the posted failure of the retry unit.
        assertEquals(0, requests("YOUR_SIMPLE_INTERSTITIAL_AD_UNIT_ID"));
        shadowOf(getMainLooper()).idle();
        // After idling, the retry unit was asked for once and its failure caused exactly one
        // request on the simple unit, which fails too.
        assertEquals(1, requests("YOUR_RETRY_INTERSTITIAL_AD_UNIT_ID"));
        assertEquals(1, requests("YOUR_SIMPLE_INTERSTITIAL_AD_UNIT_ID"));
        assertFalse(RetryInterstitialAds.getInstance().isLoaded());
        assertFalse(SimpleInterstitialAds.getInstance().isLoaded());
    }

    @Test
    public void timedAdsDoNothingOnceTheirDateHasPassed() {
        TimedInterstitialAds.getInstance().load(activity, calls::incrementAndGet);
        shadowOf(getMainLooper()).idle();
        // Once the timed ad's date is past, load neither requests its unit nor calls the listener,
        // even after the looper drains.
        assertEquals(0, calls.get());
        assertEquals(0, requests("YOUR_TIMED_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void showWithoutAnAdDismissesAtOnce() {
        InterstitialAdManager.getInstance().show(activity, calls::incrementAndGet);
        InterstitialAds.getInstance().show(activity, calls::incrementAndGet);
        TimedInterstitialAds.getInstance().show(activity, calls::incrementAndGet);
        RetryInterstitialAds.getInstance().show(activity, calls::incrementAndGet);
        SimpleInterstitialAds.getInstance().show(activity, calls::incrementAndGet);
        // With no ad loaded, each of the five show calls runs its listener before returning, so
        // the count is 5 without idling the looper.
        assertEquals(5, calls.get());
    }
}
