/*
 * Checks the success screen's rating prompt against the "rate" counter kept in PrefsStore. The
 * helper open seeds that counter, starts SuccessA with a result text and runs the main looper so
 * that posted work has run before any assertion. The tests trace the counter: at 0 and 1 a prompt
 * shows, closing it adds one, at 2 none shows, and the rate and complaint buttons both store 101.
 */
package com.ralravio.recover.aphoto.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravio.deletedphotosrecovery.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.storage.PrefsStore;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SuccessATest {

    private SuccessA open(int rate) {
        PrefsStore.getInstance().putInt("rate", rate);
        SuccessA success = Robolectric.buildActivity(SuccessA.class,
                new Intent().putExtra("comm", "2\nFile Restored to\n/x/RalraVio/")).setup().get();
        // Three virtual seconds let the tasks queued during setup run, including the stub SDK's
        // posted no-fill callbacks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return success;
    }

    @Test
    public void showsTheResultAndAsksForARatingTwice() {
        SuccessA success = open(0);
        assertEquals("2\nFile Restored to\n/x/RalraVio/", ((TextView) success.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.VISIBLE, success.findViewById(R.id.im_result).getVisibility());
        assertEquals(View.GONE, success.findViewById(R.id.cv_ad_container).getVisibility());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The stubbed ad SDK logs every load under the tag "Ads" with its unit id, so this entry
        // shows an interstitial load was requested for that unit.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains("YOUR_RETRY_INTERSTITIAL_AD_UNIT_ID")));

        prompt.findViewById(R.id.im_close_dia).performClick();
        shadowOf(getMainLooper()).idle();
        // Closing the prompt at 0 moves the counter to 1, and only after that close is the ad
        // container shown.
        assertEquals(1, PrefsStore.getInstance().getInt("rate", 0));
        assertEquals(View.VISIBLE, success.findViewById(R.id.cv_ad_container).getVisibility());

        // With the counter now at 1, a fresh screen must build a new prompt and show it again.
        open(1);
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noPromptFromTheSecondCloseOnAndTheAdShowsAtOnce() {
        SuccessA success = open(2);
        // At 2 no dialog is created at all, and the container is visible without any close.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, success.findViewById(R.id.cv_ad_container).getVisibility());
    }

    @Test
    public void rateAndComplaintEndThePrompts() {
        SuccessA success = open(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(getMainLooper()).idle();
        // Tapping tv_sure at 1 stores 101, beyond the values that still prompt.
        assertEquals(101, PrefsStore.getInstance().getInt("rate", 0));

        success = open(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complaint).performClick();
        shadowOf(getMainLooper()).idle();
        // The complaint button, starting from 0, also stores 101 and launches a SENDTO intent with
        // a mailto address.
        assertEquals(101, PrefsStore.getInstance().getInt("rate", 0));
        Intent mail = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@photoapp.example", mail.getDataString());
    }
}
