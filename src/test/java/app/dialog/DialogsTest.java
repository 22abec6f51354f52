/*
 * Checks the app's ConfirmDialog and ProgressDialog inside a Robolectric activity. The builder
 * must show only the buttons it was given and colour the highlighted one with the accent text
 * colour. It must also pass each button's DialogInterface constant to that button's listener and
 * dismiss the dialog after any click. A ProgressDialog must show its message until it is
 * dismissed.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torridex.screenshot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity to use
     * as the dialogs' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmDialogShowsTheGivenButtonsAndEachCallsItsListenerThenDismisses() {
        List<Integer> clicks = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(activity).setMessage("Sure?")
                .setPositiveButton(R.string.yes, (d, which) -> clicks.add(which))
                .setNeutralButton(R.string.cancel, (d, which) -> clicks.add(which))
                .setHighlightedButton(0).create();
        dialog.show();
        Button positive = dialog.findViewById(R.id.positiveButton);
        Button neutral = dialog.findViewById(R.id.neutralButton);
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A button the builder never set stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        assertEquals("Yes", positive.getText().toString());
        assertEquals(activity.getColor(R.color.button_accent_text), positive.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.button_default_text), neutral.getCurrentTextColor());

        positive.performClick();
        assertFalse(dialog.isShowing());
        // Shown again because the positive click dismissed it. The same button views are clicked
        // again.
        dialog.show();
        neutral.performClick();
        assertFalse(dialog.isShowing());
        // Each listener ran once, in click order, and each received its own button's constant.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL), clicks);
    }

    @Test
    public void aButtonWithoutAListenerOnlyDismisses() {
        ConfirmDialog dialog = new ConfirmDialog.ConfirmDialogBuilder(activity).setMessage("Gone?")
                .setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsItsMessageAndDismisses() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Saving");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.progressMessage)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
