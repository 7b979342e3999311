/*
 * Drives the splash screen under Robolectric's paused main looper and advances virtual time to
 * check what it shows and when it hands off. The first test expects the guide screen to open
 * between 13.5 and 13.6 seconds, while the stubbed ad loads only ever report no fill. The second
 * test expects that pressing back early means no screen is started later.
 */
package com.ralravio.recover.aphoto.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralravio.deletedphotosrecovery.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashATest {

    @Test
    public void animatesThenOpensGuideAfterTheLastWaitWhenNoInterstitialLoads() {
        SplashA splash = Robolectric.buildActivity(SplashA.class).setup().get();
        // 13500 ms is just short of the handoff. By then all four views must be visible, no
        // activity may have been started and the splash may not be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(13500));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.im_logo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_app_name).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lv_bottom).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pr_load).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The extra 100 ms crosses the deadline, so the next started activity must be GuideA and
        // the splash must be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GuideA.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        SplashA splash = Robolectric.buildActivity(SplashA.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed at 1000 ms. The following 14000 ms runs past the 13.6 s point from the
        // first test, so a null next activity shows that nothing was launched afterwards either.
        splash.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(14000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
