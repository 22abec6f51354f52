/*
 * Runs BrowseActivity in Robolectric over a known set of files. Before each test the three
 * screenshot folders are emptied, two small PNGs are written into two of them and a text file into
 * the third, and then the browser opens. The tests check which files are listed and how a grid
 * cell swaps its progress view for a decoded thumbnail and resets when reused. They also check
 * that a tap opens the editor and finishes the browser, and that select mode toggles, deletes
 * after the confirm and ends on back.
 */
package com.torridex.screenshot;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    private File first, second;
    private BrowseActivity activity;
    private GridView grid;

    @Before
    public void open() throws Exception {
        for (String dir : new String[] { MediaHelper.getScreenshotDir(), MediaHelper.getDcimScreenshotDir(), MediaHelper.getAllScreenshotsDir() }) {
            File[] files = new File(dir).listFiles();
            // A missing folder gives null, which the loop condition guards against before
            // indexing.
            for (int i = 0; files != null && i < files.length; i++)
                files[i].delete();
        }
        // An 8-by-8 image of one colour is enough to decode. The two images sit in different
        // folders, so the listing must read more than one folder.
        first = TestSupport.png(new File(MediaHelper.getScreenshotDir(), "one.png"), 8, 8, (x, y) -> Color.RED);
        second = TestSupport.png(new File(MediaHelper.getDcimScreenshotDir(), "two.png"), 8, 8, (x, y) -> Color.BLUE);
        // A file that is not an image and must not appear in the grid.
        new File(MediaHelper.getAllScreenshotsDir(), "notes.txt").createNewFile();
        activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        grid = activity.findViewById(R.id.grid_view);
    }

    @Test
    public void listsTheScreenshotFilesItFinds() {
        Set<Object> items = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            items.add(grid.getAdapter().getItem(i));
        // Compared as a set, so the check does not depend on the order in which listFiles returns
        // entries.
        assertEquals(Set.of(first.getAbsolutePath(), second.getAbsolutePath()), items);
    }

    @Test
    public void aDecodedThumbnailHidesItsProgressAndARecycledCellDropsTheOldOne() throws Exception {
        View cell = grid.getChildAt(0);
        ImageView image = cell.findViewById(R.id.image_view);
        // The thumbnail is decoded off the main thread, so the test polls until the image view has
        // a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        assertEquals(View.GONE, cell.findViewById(R.id.progress_view).getVisibility());

        ImageGridAdapter adapter = (ImageGridAdapter) grid.getAdapter();
        File third = TestSupport.png(new File(MediaHelper.getScreenshotDir(), "three.png"), 8, 8, (x, y) -> Color.GREEN);
        // Swapping the items and passing the same cell as convertView imitates a recycled cell.
        // Its old thumbnail must be cleared, and the progress view shown again, until the new file
        // is decoded.
        adapter.setItems(List.of(third.getAbsolutePath()));
        adapter.getView(0, cell, grid);
        assertEquals(null, image.getDrawable());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void aTapOpensTheEditorOnThatFile() {
        // Position 1, so the extra must name that item and not the first one.
        grid.performItemClick(null, 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShotShowActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(grid.getAdapter().getItem(1), editor.getStringExtra("file_path_from_browse"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedFilesAreDeletedAfterTheConfirm() {
        String removed = (String) grid.getAdapter().getItem(0), kept = (String) grid.getAdapter().getItem(1);
        // Called directly: a long press on position 0 enters select mode with that item selected.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertTrue(BrowseActivity.m_SelectMode);
        View delete = activity.findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Nothing is deleted until the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        assertFalse(new File(removed).exists());
        assertTrue(new File(kept).exists());
        // The deleted path leaves the adapter as well as the disk.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(BrowseActivity.m_SelectMode);
    }

    @Test
    public void inSelectModeATapTogglesAndBackLeavesSelectMode() {
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // In select mode this tap adds position 1 instead of opening the editor, giving two
        // selected paths and no started activity.
        grid.performItemClick(null, 1, 1);
        assertEquals(2, ((ImageGridAdapter) grid.getAdapter()).getSelectedPaths().size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Back clears the selection and the mode but leaves the activity open.
        activity.onBackPressed();
        assertFalse(BrowseActivity.m_SelectMode);
        assertEquals(0, ((ImageGridAdapter) grid.getAdapter()).getSelectedPaths().size());
        assertFalse(activity.isFinishing());
    }
}
