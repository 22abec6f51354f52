package com.torridex.screenshot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static com.torridex.screenshot.TestSupport.drag;
import static com.torridex.screenshot.TestSupport.draw;
import static com.torridex.screenshot.TestSupport.touch;
import static com.torridex.screenshot.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the editor opened on a 200 by 300 picture. ShotShowActivity.saving is
 * static, so one editor's save is visible to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ShotShowActivity activity;
    private ShotView shotView;

    /**
     * Opaque mid gray fills the top half of the test picture.
     */
    private static final int GRAY = 0xFF808080;

    @Before
    public void openEditor() throws Exception {
        // Saving needs mounted external storage; saveSaysSoWhenStorageIsNotMounted switches it
        // off.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Switched off so the rate button saves at once; the rate tests switch it back on.
        ScreenshotPreferences.setPromptRateEnabled(RuntimeEnvironment.getApplication(), false);
        // Gray above, 4-pixel red and blue stripes below.
        File shot = TestSupport.png(tmp.newFile("shot.png"), 200, 300,
                (x, y) -> y < 150 ? GRAY : (x / 4) % 2 == 0 ? Color.RED : Color.BLUE);
        Intent intent = new Intent().putExtra("image_uri", Uri.fromFile(shot).toString());
        activity = Robolectric.buildActivity(ShotShowActivity.class, intent).setup().visible().get();
        shotView = activity.findViewById(R.id.shot_view);
        // Runs the queued load work before the first draw.
        shadowOf(Looper.getMainLooper()).idle();
        draw(shotView);
        TestSupport.finishBackgroundTask(); // the mosaic's block colours
    }

    /** Opens the editor on the intent and draws it once. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ShotShowActivity.class, intent).setup().visible().get();
        shotView = activity.findViewById(R.id.shot_view);
        draw(shotView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Lets 100 ms of posted work run so the click's effects are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the save, as the save button does, and waits for its last step. */
    private void saveAndWait() throws InterruptedException {
        // rate_button starts the save. With the rate prompt off, no prompt comes first.
        activity.findViewById(R.id.rate_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shows for the whole save and is gone once saving clears.
        assertTrue(progress instanceof app.dialog.ProgressDialog && progress.isShowing());
        // The save finishes in the background, so the static flag is polled until it clears.
        waitFor(() -> !ShotShowActivity.saving);
        assertFalse(progress.isShowing());
    }

    /** A drag over the picture, in the bitmap's own coordinates. */
    private void dragOnImage(float x0, float y0, float x1, float y1) {
        // offsetX and offsetY place the bitmap inside the view, so adding them turns bitmap
        // coordinates into view touches.
        drag(shotView, x0 + shotView.offsetX, y0 + shotView.offsetY, x1 + shotView.offsetX, y1 + shotView.offsetY);
        draw(shotView);
    }

    @Test
    public void loadsAndShowsThePicture() {
        Bitmap bitmap = shotView.getBitmap();
        assertNotNull(bitmap);
        Bitmap screen = draw(shotView);
        // A point 5 pixels down, in the centre column, lies in the gray top half.
        assertEquals(GRAY, screen.getPixel((int) shotView.offsetX + bitmap.getWidth() / 2, (int) shotView.offsetY + 5));
    }

    @Test
    public void aSecondPictureLoadedIntoTheViewIsFittedAndShown() {
        Bitmap first = shotView.getBitmap();
        // A 1 by 2 green bitmap must be scaled to the first picture's height.
        shotView.loadBitmap(Bitmap.createBitmap(new int[] { Color.GREEN, Color.GREEN }, 1, 2, Bitmap.Config.ARGB_8888), activity);
        Bitmap screen = draw(shotView);
        assertEquals(first.getHeight(), shotView.getBitmap().getHeight());
        assertEquals(Color.GREEN, screen.getPixel((int) shotView.offsetX + shotView.getBitmap().getWidth() / 2, (int) shotView.offsetY + 5));
    }

    @Test
    public void cropByDraggingACornerThenSaveWritesTheCroppedSize() throws Exception {
        Bitmap bitmap = shotView.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // draw_mode_button switches to the crop tool.
        click(R.id.draw_mode_button);
        // Dragging the top-left corner 40 each way trims 40 from the width and from the height.
        dragOnImage(0, 0, 40, 40);
        saveAndWait();

        Bitmap saved = BitmapFactory.decodeFile(activity.filePath);
        // The tolerance of 1 allows for rounding through the normalised crop.
        assertEquals(width - 40, saved.getWidth(), 1);
        assertEquals(height - 40, saved.getHeight(), 1);
        // The toast shows the saved path, and saving closes the editor.
        assertEquals(activity.filePath, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void belowAndroid10ACropOfTheServicesShotIsSavedToAllScreenshotsAndCopiedBack() throws Exception {
        // The file that openEditor wrote.
        File shot = new File(tmp.getRoot(), "shot.png");
        TestSupport.onAndroid9(() -> {
            Intent intent = new Intent().putExtra("file_path_from_service", shot.getPath());
            open(intent);
            Bitmap bitmap = shotView.getBitmap();
            click(R.id.draw_mode_button);
            dragOnImage(0, 0, 40, 40);
            saveAndWait();

            // Below Android 10 the save goes to the all-screenshots folder under the source's
            // name, and the same bytes are written back over the service's file.
            assertEquals(new File(MediaHelper.getAllScreenshotsDir(), "shot.png").getPath(), activity.filePath);
            Bitmap saved = BitmapFactory.decodeFile(activity.filePath);
            assertEquals(bitmap.getWidth() - 40, saved.getWidth(), 1);
            assertEquals(bitmap.getHeight() - 40, saved.getHeight(), 1);
            assertArrayEquals(Files.readAllBytes(Paths.get(activity.filePath)), Files.readAllBytes(shot.toPath()));
            assertTrue(activity.isFinishing());

            // Deleted so the share below has to save again to recreate it.
            new File(activity.filePath).delete();
            open(intent);
            click(R.id.share_button);
            waitFor(() -> !ShotShowActivity.saving);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals("an unedited share saves first", Intent.ACTION_CHOOSER, chooser.getAction());
            assertTrue(new File(activity.filePath).isFile());
        });
    }

    @Test
    public void aMosaicStrokeMakesTheStrokedBlockOneColour() {
        Bitmap bitmap = shotView.getBitmap();
        // y = 300 * 3 / 4 = 225, whose 22-pixel block starts at 10 * 22 = 220. The checked block
        // is the second column of blocks, starting at x = 22.
        int y = bitmap.getHeight() * 3 / 4, block = 22, top = y / block * block;
        assertFalse(oneColour(bitmap, block, top, block));
        click(R.id.line_mode_button);
        dragOnImage(5, y, bitmap.getWidth() - 5, y);
        assertTrue(oneColour(bitmap, block, top, block));
        // Three blocks up, at 154, is still in the striped half and outside the stroke.
        assertFalse(oneColour(bitmap, block, top - 3 * block, block));

        // A slow stroke, one pixel a move, paints too.
        float x = shotView.offsetX + 5, slowY = shotView.offsetY + y - 3 * block;
        touch(shotView, MotionEvent.ACTION_DOWN, x, slowY);
        // 44 moves of one pixel each cover two blocks.
        for (int i = 1; i <= 2 * block; i++)
            touch(shotView, MotionEvent.ACTION_MOVE, x + i, slowY);
        touch(shotView, MotionEvent.ACTION_UP, x + 2 * block, slowY);
        assertTrue(oneColour(bitmap, block, top - 3 * block, block));
    }

    private static boolean oneColour(Bitmap bitmap, int left, int top, int size) {
        int first = bitmap.getPixel(left, top);
        for (int y = top; y < top + size; y++)
            for (int x = left; x < left + size; x++)
                if (bitmap.getPixel(x, y) != first)
                    return false;
        return true;
    }

    private static boolean purple(int color) {
        // A range, not one colour, so that blended pixels at the stroke's edge still count.
        return Color.red(color) > 100 && Color.red(color) < 160 && Color.green(color) < 30 && Color.blue(color) > 220;
    }

    @Test
    public void penDrawsWithTheColourAndWidthChosenInItsDialog() {
        // mosaic_mode_button opens the pen's colour and width dialog.
        click(R.id.mosaic_mode_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        View wheel = dialog.findViewById(R.id.colorPicker);
        touch(wheel, MotionEvent.ACTION_DOWN, 100, 140); // straight below the ring's centre
        touch(wheel, MotionEvent.ACTION_UP, 100, 140);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(100);
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());

        dragOnImage(20, 60, 160, 60);
        Bitmap bitmap = shotView.getBitmap();
        assertTrue(purple(bitmap.getPixel(90, 60)));
        assertTrue("width 30 reaches 12 pixels out", purple(bitmap.getPixel(90, 72)));
        // 40 pixels below the stroke stays untouched.
        assertEquals(GRAY, bitmap.getPixel(90, 100));
    }

    @Test
    public void textTypedColouredAndConfirmedIsDrawnIntoThePicture() {
        click(R.id.text_mode_button);
        EditView text = activity.findViewById(R.id.text_edit_view);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("HELLO HELLO");
        TextColorPickerView wheel = activity.findViewById(R.id.colorPickerButton);
        touch(wheel, MotionEvent.ACTION_DOWN, 70, 120); // left of the centre: cyan
        touch(wheel, MotionEvent.ACTION_UP, 70, 120);
        assertEquals(Color.CYAN, text.getCurrentTextColor());
        // Confirming draws the text into the bitmap itself, not only into the overlay.
        click(R.id.confirm_button_text);
        draw(shotView);

        Bitmap bitmap = shotView.getBitmap();
        int cyan = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == Color.CYAN)
                    cyan++;
        // A threshold rather than an exact count, since glyph pixels depend on font rendering.
        assertTrue("cyan pixels: " + cyan, cyan > 20);
    }

    @Test
    public void draggingTheTextBoxMovesTheScaleButtonAndDraggingThatTurnsTheText() {
        click(R.id.text_mode_button);
        EditView text = activity.findViewById(R.id.text_edit_view);
        ScaleButton scale = activity.findViewById(R.id.scale_button);
        int left = scale.getLeft(), top = scale.getTop();
        // Moving the text box by (30, 20) moves the scale button by the same amount.
        drag(text, 50, 20, 80, 40);
        assertEquals(left + 30, scale.getLeft());
        assertEquals(top + 20, scale.getTop());

        float rotation = text.getRotation();
        // Dragging the scale button 60 pixels down both turns and enlarges the text.
        drag(scale, 10, 10, 10, 70);
        assertTrue(text.getRotation() - rotation > 10f);
        assertTrue(text.getScaleX() > 1f);
    }

    @Test
    public void shareSavesThenSendsTheSavedPicturesUriThroughAChooser() throws Exception {
        click(R.id.share_button);
        waitFor(() -> !ShotShowActivity.saving);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(activity.filePath).isFile());
        assertTrue(uri.toString(), uri.getPath().endsWith(new File(activity.filePath).getName()));
        // Unlike a save, sharing leaves the editor open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void belowAndroid10AnUneditedShareSendsTheFileAndALaterSaveStillCloses() throws Exception {
        File shot = new File(tmp.getRoot(), "shot.png");
        TestSupport.onAndroid9(() -> {
            Intent intent = new Intent().putExtra("file_path_from_browse", shot.getPath());
            open(intent);
            click(R.id.share_button);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
            click(R.id.draw_mode_button);
            dragOnImage(0, 0, 40, 40);
            saveAndWait();
            // After saving, an editor opened from browse returns to BrowseActivity before closing.
            assertEquals(BrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        });
    }

    @Test
    public void deleteAfterTheConfirmRemovesTheFile() throws Exception {
        // Writes a file at the editor's target path so the delete has something to remove.
        File file = TestSupport.png(new File(activity.filePath), 10, 10, (x, y) -> Color.BLACK);
        click(R.id.delete_button);
        // Nothing is removed until the prompt is confirmed.
        assertTrue(file.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsOnTheFirstSaveLaterKeepsItRateTurnsItOff() {
        ScreenshotPreferences.setPromptRateEnabled(activity, true);
        click(R.id.rate_button);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // No save starts while the prompt is showing.
        assertFalse("no save", ShotShowActivity.saving);
        prompt.getWindow().findViewById(R.id.buttonLater).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(ScreenshotPreferences.isPromptRateEnabled(activity));

        // A count of 3 brings the prompt back on the next click.
        ScreenshotPreferences.setPromptRateChanceCount(activity, 3);
        click(R.id.rate_button);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getWindow().findViewById(R.id.buttonRate).performClick();
        assertFalse(ScreenshotPreferences.isPromptRateEnabled(activity));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ratePromptCountsShowItAtZeroThreeAndSixThenStop() throws Exception {
        ScreenshotPreferences.setPromptRateEnabled(activity, true);
        StringBuilder shown = new StringBuilder();
        // Nine clicks with counts 0 to 8 show the prompt at 0, 3 and 6, after which it is switched
        // off.
        for (int count = 0; count <= 8; count++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            click(R.id.rate_button);
            waitFor(() -> !ShotShowActivity.saving);
            // A new AlertDialog object means the prompt was shown on this click.
            if (ShadowAlertDialog.getLatestAlertDialog() != before)
                shown.append(count).append(' ');
        }
        assertEquals("0 3 6 ", shown.toString());
        assertFalse(ScreenshotPreferences.isPromptRateEnabled(activity));
        assertEquals(8, ScreenshotPreferences.getPromptRateChanceCount(activity));
    }

    @Test
    public void closingTheEditorDuringASaveLeavesTheNextOneEditable() throws Exception {
        // A second editor on the same intent, kept by its controller so it can be torn down
        // mid-save.
        ActivityController<ShotShowActivity> editor = Robolectric.buildActivity(ShotShowActivity.class, activity.getIntent()).setup();
        editor.get().findViewById(R.id.rate_button).performClick();
        // The click sets the flag before returning.
        assertTrue(ShotShowActivity.saving);
        // Destroying the editor mid-save must still clear the flag, or the next editor would stay
        // blocked.
        editor.pause().stop().destroy();
        waitFor(() -> !ShotShowActivity.saving);
    }

    @Test
    public void saveSaysSoWhenStorageIsNotMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        saveAndWait();
        assertEquals(activity.getString(R.string.unmounted_message), ShadowToast.getTextOfLatestToast());
        // A failed save writes nothing.
        assertFalse(new File(activity.filePath).exists());
    }

    @Test
    public void sampleSizeHalvesWhileBothHalvesStillCoverTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1200;
        options.outHeight = 1600;
        // For 1200 by 1600, halves of 600 and 800 still cover 300 at sample size 2, giving 300 and
        // 400. At 4 they give 150, which falls short, so 4 is kept.
        assertEquals(4, ShotShowActivity.calculateInSampleSize(options, 300, 300));
        // For 300 by 600, 800 / 2 = 400 falls short of 600, so the result stops at 2.
        assertEquals(2, ShotShowActivity.calculateInSampleSize(options, 300, 600));
        options.outWidth = 300;
        options.outHeight = 200;
        // Already no larger than requested, so the sample size stays 1.
        assertEquals(1, ShotShowActivity.calculateInSampleSize(options, 300, 300));
    }
}
