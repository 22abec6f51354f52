/*
 * Drives MainActivity under Robolectric and checks what it shows and which intents it sends. This
 * covers the start and stop buttons and the capture preference, the ShotService start and its
 * command extra, and the settings and app-wall icons. It also covers the image picker and its
 * hand-off to the editor, and the storage-permission flow on Android 9, including the settings
 * page after a denial. launchAndAnswerStorage plays the system's part by answering the permission
 * request with a chosen result.
 */
package com.torridex.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torridex.commonlib.ui.AppWallListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh launch for each test method. shadow reads the intents that this activity sent.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startsWithCaptureOffTheServiceStartedAndTheBannerInPlace() {
        assertTrue(visible(R.id.start_button));
        assertFalse(visible(R.id.stop_button));
        // Launch alone starts ShotService, before any button is pressed.
        assertEquals(ShotService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertTrue(visible(R.id.banner));
        assertFalse(ScreenshotPreferences.isCaptureEnabled(activity));
    }

    @Test
    public void startConfirmedTurnsCaptureOnAndStopTurnsItOff() {
        // Drains the launch-time service start, so the next service read below is the one that
        // confirming the prompt causes.
        shadow.getNextStartedService();
        activity.findViewById(R.id.start_button).performClick();
        // The start button does not turn capture on by itself; it opens a prompt first.
        assertTrue("capture waits for the prompt", visible(R.id.start_button));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.positiveButton).performClick();

        assertFalse(prompt.isShowing());
        assertTrue(visible(R.id.stop_button));
        assertFalse(visible(R.id.start_button));
        assertTrue(ScreenshotPreferences.isCaptureEnabled(activity));
        Intent command = shadow.getNextStartedService();
        // getIntExtra returns the default 0 when the extra is missing, so this also proves the
        // extra was sent.
        assertEquals(ShotService.COMMAND_ON, command.getIntExtra(ShotService.commandExtra, 0));

        activity.findViewById(R.id.stop_button).performClick();
        // Stop needs no prompt; one click turns capture off and brings back the start button.
        assertTrue(visible(R.id.start_button));
        assertFalse(ScreenshotPreferences.isCaptureEnabled(activity));
    }

    @Test
    public void iconsOpenSettingsAndTheAppWall() {
        activity.findViewById(R.id.settings_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.toggle_icon).performClick();
        assertEquals(AppWallListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerResultOpensTheEditorWithThatImage() {
        // Under this run's default SDK the picker button asks for any image; the Android 9 test
        // shows it opens BrowseActivity there instead.
        activity.findViewById(R.id.settings_picker).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // The picked URI reaches the editor as a string extra.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ShotShowActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image.toString(), editor.getStringExtra("image_uri"));
    }

    /** Launches the main screen and answers its storage request with the given result. */
    private static MainActivity launchAndAnswerStorage(int result) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission request appears as an activity started for result. Its extra lists the
        // names asked for, and only storage is expected.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(main.getApplication()).grantPermissions(asked);
        // One result per requested name, in the same order as the names.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return main;
    }

    @Test
    public void belowAndroid10StorageIsAskedForDeniedOffersTheSettingsPageGrantedSetsUp() throws Exception {
        // The body runs under Android 9, and launchAndAnswerStorage asserts that a storage request
        // was made at launch there.
        TestSupport.onAndroid9(() -> {
            MainActivity denied = launchAndAnswerStorage(PackageManager.PERMISSION_DENIED);
            // A start button without a listener shows that setup was skipped.
            assertFalse("not set up", denied.findViewById(R.id.start_button).hasOnClickListeners());
            Dialog prompt = ShadowDialog.getLatestDialog();
            TextView text = prompt.getWindow().findViewById(R.id.prompt_text);
            assertEquals(denied.getString(R.string.prompt_storagepermission), text.getText().toString());
            // Yes closes the prompt and opens this app's details page in Settings, for a result.
            prompt.getWindow().findViewById(R.id.yes_button).performClick();
            assertFalse(prompt.isShowing());
            ShadowActivity.IntentForResult settings = shadowOf(denied).getNextStartedActivityForResult();
            // The test pins the request code used for the settings page.
            assertEquals(532698, settings.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            assertEquals("package:" + denied.getPackageName(), settings.intent.getDataString());
            shadowOf(denied.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Even with a canceled result, returning from Settings sets the screen up once the
            // permission is granted.
            shadowOf(denied).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertTrue("set up on return from the settings page", denied.findViewById(R.id.start_button).hasOnClickListeners());
            // Revoked again, so the next launch starts from a denied state and sets up only
            // through its own grant.
            shadowOf(denied.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            shadow.clearStartedServices();
            MainActivity granted = launchAndAnswerStorage(PackageManager.PERMISSION_GRANTED);
            ShadowActivity grantedShadow = shadowOf(granted);
            assertEquals(View.VISIBLE, granted.findViewById(R.id.start_button).getVisibility());
            assertEquals(View.GONE, granted.findViewById(R.id.stop_button).getVisibility());
            // With storage granted, setup starts ShotService and shows the start button, not the
            // stop button.
            assertEquals(ShotService.class.getName(), grantedShadow.getNextStartedService().getComponent().getClassName());
            granted.findViewById(R.id.settings_picker).performClick();
            // On this path the picker button opens the browser of saved screenshots rather than
            // the system picker.
            assertEquals(BrowseActivity.class.getName(), grantedShadow.getNextStartedActivity().getComponent().getClassName());
        });
    }
}
