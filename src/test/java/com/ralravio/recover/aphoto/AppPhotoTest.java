/*
 * Starts the app with HostApp as the application to check when the app-open and retry interstitial
 * ad units are requested as screens come and go. A request is detected as an "Ads" log line naming
 * the unit id. Private state on the AdController and AppPhoto singletons is read or set by
 * reflection. Each test leaves a SettingsA screen in open, and tearDown closes it and lets the
 * delayed ON_STOP run, so each test starts in the background state.
 */
package com.ralravio.recover.aphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralravio.recover.aphoto.views.SettingsA;
import com.ralravio.recover.aphoto.views.SplashA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import adhelper.ads.core.AdController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppPhotoTest {
    /**
     * Every test must assign this, because tearDown closes it without checking.
     */
    private ActivityController<SettingsA> open;

    @Before
    public void setUp() throws Exception {
        // The AdController singleton survives from test to test, so its openAdFailed flag is put
        // back to false first.
        field(AdController.class, "openAdFailed").set(AdController.getInstance(), false);
    }

    /**
     * ProcessLifecycleOwner outlives the test: close the screen and let its delayed ON_STOP run,
     * so the next Application starts in the background as on a device.
     */
    @After
    public void tearDown() {
        open.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static boolean requested(String adUnitId) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains(adUnitId));
    }

    @Test
    public void appOpenAdIsAskedForOnStartOutsideTheSplash() throws Exception {
        ActivityController<SplashA> splash = Robolectric.buildActivity(SplashA.class).setup();
        // With only the splash screen up, no app-open request is made and the failure flag stays
        // false.
        assertFalse(requested("YOUR_APP_OPEN_AD_UNIT_ID"));
        assertEquals(false, field(AdController.class, "openAdFailed").get(AdController.getInstance()));
        // ProcessLifecycleOwner sends ON_STOP 700 ms after the last activity stops.
        splash.pause().stop().destroy();
        // Idling one second passes the 700 ms delay, so the process counts as stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        open = Robolectric.buildActivity(SettingsA.class).setup();
        // Bringing up SettingsA from the background asks for the app-open unit; the load fails
        // under Robolectric and sets openAdFailed.
        assertTrue(requested("YOUR_APP_OPEN_AD_UNIT_ID"));
        assertEquals(true, field(AdController.class, "openAdFailed").get(AdController.getInstance()));
    }

    @Test
    public void returnAfterTenSecondsInTheBackgroundPreloadsTheInterstitial() throws Exception {
        Field lastStop = field(AppPhoto.class, "lastStopTime");
        open = Robolectric.buildActivity(SettingsA.class).setup();
        open.pause().stop();
        // A stop 9000 ms ago is under the ten-second mark, so resuming requests nothing from the
        // retry interstitial unit.
        lastStop.set(AppPhoto.getInstance(), System.currentTimeMillis() - 9000);
        open.restart().resume();
        assertFalse(requested("YOUR_RETRY_INTERSTITIAL_AD_UNIT_ID"));

        open.pause().stop();
        // A stop 11000 ms ago passes the mark, so resuming now asks for the retry interstitial
        // unit.
        lastStop.set(AppPhoto.getInstance(), System.currentTimeMillis() - 11000);
        open.restart().resume();
        // The fixed date of the check is long past, so the preload runs.
        assertTrue(requested("YOUR_RETRY_INTERSTITIAL_AD_UNIT_ID"));
    }
}
