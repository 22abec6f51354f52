/*
 * Opens SettingsActivity with a chosen device brand and checks each settings row by clicking it
 * and reading the resulting view, dialog or started Intent. Started activities are read from the
 * activity's shadow and dialogs from the latest dialog Robolectric shows, so each click is
 * followed at once by its check.
 */
package com.torridex.screenshot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity open(String brand) {
        // Build.BRAND is set before the activity is built, so the hint is chosen from it during
        // setup; it is not restored, so every test opens with its own brand.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and their listeners set.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHintFollowsTheBrand() {
        // Samsung gets the Samsung hint and google the default hint.
        assertEquals(MediaHelper.getSamsungHint(), text(open("Samsung").getWindow().getDecorView(), R.id.hint_text));
        assertEquals(MediaHelper.getDefaultHint(), text(open("google").getWindow().getDecorView(), R.id.hint_text));
    }

    @Test
    public void shareAppSendsTheAppsNameAndStoreLink() {
        SettingsActivity activity = open("google");
        activity.findViewById(R.id.share_view).performClick();
        // Sharing starts a chooser whose title is the share tip; the text to share sits in the
        // Intent it wraps under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_tip), chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));
        assertTrue(text, text.contains("market://details?id=com.torridex.screenshot"));
    }

    /**
     * Clicks a row and returns the newest dialog, failing the test if that dialog is not showing.
     */
    private Dialog dialogOf(SettingsActivity activity, int row) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateContactAndAboutDialogsOpenWithTheirTexts() {
        SettingsActivity activity = open("google");
        View rate = dialogOf(activity, R.id.rate_view).getWindow().getDecorView();
        assertEquals(activity.getString(R.string.rate_dialog_msg), text(rate, R.id.message));
        assertEquals(activity.getString(R.string.rate_dialog_button_exit), text(rate, R.id.positiveButton));
        // The rate dialog's neutral button opens the app's store page by its market Uri.
        rate.findViewById(R.id.neutralButton).performClick();
        assertEquals("market://details?id=com.torridex.screenshot", shadowOf(activity).getNextStartedActivity().getDataString());

        View contact = dialogOf(activity, R.id.contact_view).getWindow().getDecorView();
        assertEquals(activity.getString(R.string.contact_dialog_msg), text(contact, R.id.message));
        // The contact dialog's neutral button starts an ACTION_SENDTO Intent.
        contact.findViewById(R.id.neutralButton).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        View about = dialogOf(activity, R.id.about_view).getWindow().getDecorView();
        // The about message is the format string filled with the app name, the version name and
        // the contact address, in that order; this dialog also hides its neutral button.
        String expected = activity.getString(R.string.aboutapp_dialog_msg, activity.getString(R.string.app_name),
                "1.6.53", "feedback@app.example");
        assertEquals(expected, text(about, R.id.message));
        assertEquals(View.GONE, about.findViewById(R.id.neutralButton).getVisibility());
    }

    @Test
    public void backFinishes() {
        SettingsActivity activity = open("google");
        ((Button) activity.findViewById(R.id.back_btn)).performClick();
        // Clicking the back button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
