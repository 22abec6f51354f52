package com.torridex.screenshot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torridex.commonlib.ui.AppWallListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startsWithCaptureOffTheServiceStartedAndTheBannerInPlace() {
        assertTrue(visible(R.id.start_button));
        assertFalse(visible(R.id.stop_button));
        assertEquals(ShotService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertTrue(visible(R.id.banner));
        assertFalse(ScreenshotPreferences.isCaptureEnabled(activity));
    }

    @Test
    public void startConfirmedTurnsCaptureOnAndStopTurnsItOff() {
        shadow.getNextStartedService();
        activity.findViewById(R.id.start_button).performClick();
        assertTrue("capture waits for the prompt", visible(R.id.start_button));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(app.res.TextOverlay.positiveButton).performClick();

        assertFalse(prompt.isShowing());
        assertTrue(visible(R.id.stop_button));
        assertFalse(visible(R.id.start_button));
        assertTrue(ScreenshotPreferences.isCaptureEnabled(activity));
        Intent command = shadow.getNextStartedService();
        assertEquals(ShotService.COMMAND_ON, command.getIntExtra(ShotService.commandExtra, 0));

        activity.findViewById(R.id.stop_button).performClick();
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
        activity.findViewById(R.id.settings_picker).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ShotShowActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image.toString(), editor.getStringExtra("image_uri"));
    }
}
