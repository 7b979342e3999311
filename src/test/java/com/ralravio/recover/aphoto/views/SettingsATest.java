/*
 * Checks the settings screen and the privacy screen it opens. The settings screen shows the
 * restore folder path and keeps its ad card hidden and empty. Its "Privacy Policy", "Share" and
 * "Rate us" entries open PrivacyA, a share chooser and a rating dialog. Entries are located by
 * their visible text, using Fixtures.findText from the content root.
 */
package com.ralravio.recover.aphoto.views;

import static com.ralravio.recover.aphoto.Fixtures.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralravio.deletedphotosrecovery.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsATest {

    @Test
    public void showsTheSaveFolderAndOpensPrivacyRateAndShare() {
        SettingsA settings = Robolectric.buildActivity(SettingsA.class).setup().get();
        View root = settings.findViewById(android.R.id.content);
        assertEquals(settings.getString(R.string.app_name), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        // The shown path is the restore folder's absolute path plus a trailing slash.
        assertEquals(new File(settings.getExternalFilesDir(null), "RalraVio").getAbsolutePath() + "/",
                ((TextView) settings.findViewById(R.id.tv_restored_to)).getText().toString());
        // The ad card is GONE and its frame holds no child views.
        assertEquals(View.GONE, settings.findViewById(R.id.cv_ad_container).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) settings.findViewById(R.id.fl_ad_container)).getChildCount());

        findText(root, "Privacy Policy").performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyA.class.getName(), privacy.getComponent().getClassName());

        findText(root, "Share").performClick();
        // Share starts a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND carrying the invite
        // text.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.invite_friend_text), share.getStringExtra(Intent.EXTRA_TEXT));

        findText(root, "Rate us").performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.tv_complaint));
        assertNotNull(rate.findViewById(R.id.im_close_dia));
        // With nothing to handle the rating link, the confirm view shows the not-found toast
        // string.
        rate.findViewById(R.id.tv_sure).performClick();
        assertEquals(settings.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());

        // With no e-mail app, a complaint closes the dialog and the screen stays.
        findText(root, "Rate us").performClick();
        rate = ShadowDialog.getLatestDialog();
        // With activity checking on, Robolectric's startActivity throws when no activity resolves
        // the intent, which is how the missing mail app is simulated here.
        shadowOf(settings.getApplication()).checkActivities(true);
        rate.findViewById(R.id.tv_complaint).performClick();
        assertFalse(rate.isShowing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void privacyShowsThePolicyAndGoesBack() {
        PrivacyA privacy = Robolectric.buildActivity(PrivacyA.class).setup().get();
        // The toolbar title is the fixed "Privacy Policy", and the policy text is placed in the
        // tv_restored_to view.
        assertEquals("Privacy Policy", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(privacy.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.tv_restored_to)).getText().toString());

        shadowOf(privacy).clickMenuItem(android.R.id.home);
        // The home menu item finishes the screen.
        assertTrue(privacy.isFinishing());
    }
}
