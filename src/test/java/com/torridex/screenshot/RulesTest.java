/*
 * Pins down rules of the editor's parts, using touch input fed as single-pointer MotionEvents
 * built by event. GeometryUtil must test segments against segments and rectangles correctly. The
 * crop overlay must keep a minimum size and stay inside the image. MosaicTool must average a block
 * cut short by the bitmap edge over that block's own pixels. ColorPickerDialog must report set pen
 * widths for given seek bar positions.
 */
package com.torridex.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static MotionEvent event(int action, float x, float y) {
        // Down time, event time and meta state are all zero; only the action and the position vary
        // between calls.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void segmentAndRectangleTests() {
        Rect rect = new Rect(10, 10, 20, 20);
        assertTrue("crosses with both ends outside", GeometryUtil.lineIntersectsRect(new Point(0, 15), new Point(30, 15), rect));
        assertTrue("one end inside", GeometryUtil.lineIntersectsRect(new Point(15, 15), new Point(50, 50), rect));
        // The line x + y = 21 enters at (10,11) on the left edge and leaves at (11,10) on the top
        // edge, with neither end inside.
        assertTrue("cuts a corner", GeometryUtil.lineIntersectsRect(new Point(5, 16), new Point(16, 5), rect));
        assertFalse("passes beside", GeometryUtil.lineIntersectsRect(new Point(0, 25), new Point(30, 25), rect));
        // Ends at x = 8, two short of the left edge at 10.
        assertFalse("stops short", GeometryUtil.lineIntersectsRect(new Point(0, 15), new Point(8, 15), rect));
        assertTrue(GeometryUtil.segmentsIntersect(new Point(0, 0), new Point(4, 4), new Point(0, 4), new Point(4, 0)));
        // Parallel horizontal segments one apart never meet.
        assertFalse(GeometryUtil.segmentsIntersect(new Point(0, 0), new Point(4, 0), new Point(0, 1), new Point(4, 1)));
    }

    @Test
    public void cropKeepsItsMinimumSizeAndStaysInsideTheImage() {
        CropOverlay crop = new CropOverlay(RuntimeEnvironment.getApplication());
        // The image covers x 100 to 500 and y 0 to 400, a 400-pixel square, and the crop starts as
        // the whole of it.
        crop.setImageBounds(new Rect(100, 0, 500, 400));
        crop.setCropRect(100, 0, 500, 400);
        crop.onTouchEvent(event(MotionEvent.ACTION_DOWN, 500, 400));
        // Dragging the bottom-right corner to (110,10) would leave a crop 10 pixels wide, so the
        // crop stops at min pixels, 65 dp scaled by the density.
        crop.onTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 10));
        crop.onTouchEvent(event(MotionEvent.ACTION_UP, 110, 10));
        int min = (int) (65 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        // Normalized to the 400-pixel image, the crop starts at (0,0) and is min/400 on each side.
        assertEquals(new RectF(0, 0, min / 400f, min / 400f), crop.getNormalizedCrop());

        crop.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 0));
        // The top-left corner is pulled past the image to (40,-50) and held at the image edge, so
        // the rectangle stays the same.
        crop.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, -50));
        assertEquals(new RectF(0, 0, min / 400f, min / 400f), crop.getNormalizedCrop());

        crop.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 300)); // far from every corner
        // A drag that starts on no corner leaves the crop unchanged.
        crop.onTouchEvent(event(MotionEvent.ACTION_MOVE, 350, 350));
        assertEquals(new RectF(0, 0, min / 400f, min / 400f), crop.getNormalizedCrop());
    }

    @Test
    public void aPartialEdgeBlockAveragesOnlyItsOwnPixels() throws Exception {
        // 22-pixel blocks on this 320-pixel-wide screen; the last column of blocks is 8 wide.
        Bitmap bitmap = Bitmap.createBitmap(30, 22, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 22; y++)
            for (int x = 0; x < 30; x++)
                bitmap.setPixel(x, y, x < 22 ? Color.WHITE : x < 26 ? Color.RED : Color.BLUE);
        MosaicTool mosaic = new MosaicTool(RuntimeEnvironment.getApplication(), bitmap);
        // The pending background task is run to its end before any touch.
        TestSupport.finishBackgroundTask();
        mosaic.onTouchEvent(event(MotionEvent.ACTION_DOWN, 23, 5), 0, 0);
        mosaic.onTouchEvent(event(MotionEvent.ACTION_MOVE, 29, 15), 0, 0);
        // Four red and four blue columns over 8 give 255 × 4 / 8 = 127.5 for red and for blue,
        // kept as 127. Green is 0, so the colour is (127,0,127) in the block's first row.
        assertEquals(Color.rgb(127, 0, 127), bitmap.getPixel(22, 0));
        // The last pixel of the edge block gets the same average, so the whole block from row 0 to
        // row 21 was painted.
        assertEquals(Color.rgb(127, 0, 127), bitmap.getPixel(29, 21));
        // Column 21 is in the first block, which the drag from x = 23 to 29 does not touch, so it
        // stays white.
        assertEquals(Color.WHITE, bitmap.getPixel(21, 10));
    }

    @Test
    public void penWidthStepsFromTheSeekBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> widths = new ArrayList<>();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, new ColorPickerDialog.ColorChangeListener() {
            public void onColorChanged(int color) {
            }

            public void onAmountConfirmed(int amount) {
                widths.add(amount);
            }
        }, Color.RED);
        dialog.show();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // OK before any change reports the starting width, 18.
        dialog.findViewById(R.id.okButton).performClick();
        dialog.show();
        for (int progress : new int[] { 5, 57, 99, 100 }) {
            seekBar.setProgress(progress);
            // Called directly so that each position reports one width: 5, 57, 99 and 100 give 3,
            // 15, 27 and 30.
            dialog.onStopTrackingTouch(seekBar);
        }
        assertEquals(List.of(18, 3, 15, 27, 30), widths);
        // After position 100 the text reads 10 while the reported width is 30, so the text does
        // not show the width itself.
        assertEquals(activity.getString(R.string.pen_width_dialog_msg, "10"),
                ((TextView) dialog.findViewById(R.id.valueText)).getText().toString());
    }
}
