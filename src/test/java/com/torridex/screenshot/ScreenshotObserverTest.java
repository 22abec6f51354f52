/*
 * Drives ScreenshotObserver against a fake MediaStore provider and records what it reports. Each
 * test sets the newest image row, sends a change notification for the external images Uri and runs
 * the main looper, so the observer's reaction has finished before the recorded calls are checked.
 * The two lists collect onScreenshotAdded calls as path:size and onScreenshotDetected calls as
 * path. The setup must run before any change, since it both installs the provider and registers
 * the observer.
 */
package com.torridex.screenshot;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotObserverTest {
    /**
     * A media provider whose newest image row is the one the test sets; like the platform's from
     * Android 11, it refuses a LIMIT in the sort order.
     */
    public static class TestMedia extends ContentProvider {
        /**
         * Static, so the test can set it on the instance that Robolectric creates; every query
         * returns this single row, whatever its selection.
         */
        static String newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any sort order holding LIMIT, in any letter case, fails the query, so a test passes
            // only when the observer finds the newest row without one.
            if (order != null && order.toUpperCase().contains("LIMIT"))
                throw new IllegalArgumentException("Invalid token LIMIT");
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE });
            // The size is always 1234, which is why every added entry ends in :1234.
            cursor.addRow(new Object[] { newest, 1234L });
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final List<String> added = new ArrayList<>();
    private final List<String> detected = new ArrayList<>();
    private ScreenshotObserver observer;

    @Before
    public void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY makes the application's content resolver send
        // MediaStore queries to TestMedia.
        Robolectric.buildContentProvider(TestMedia.class).create(info);
        observer = new ScreenshotObserver(RuntimeEnvironment.getApplication(), new ScreenshotObserver.ScreenshotListener() {
            public void onScreenshotAdded(String path, long size) {
                added.add(path + ":" + size);
            }

            public void onScreenshotDetected(String path) {
                detected.add(path);
            }
        });
        observer.register();
    }

    private void mediaChanged(String newestPath) {
        TestMedia.newest = newestPath;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Idling runs the observer's change handling and its query on the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScreenshotNamedRowIsReportedOnce() {
        String path = "/storage/emulated/0/DCIM/Camera/Screenshot_20261212-101010.png";
        mediaChanged(path);
        // The same newest path seen twice gives one added entry.
        mediaChanged(path);
        assertEquals(List.of(path + ":1234"), added);
        assertEquals(List.of(), detected);

        observer.unregister();
        // A change while unregistered is not reported, and after registering again the next new
        // path is.
        mediaChanged(path.replace("101010", "101011"));
        observer.register();
        String next = path.replace("101010", "101012");
        mediaChanged(next);
        assertEquals(List.of(path + ":1234", next + ":1234"), added);
    }

    @Test
    public void aScreenshotNameWithTodaysDateAndHourIsDetected() {
        String now = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        // substring(0, 8) is the yyyyMMdd part and substring(9, 11) the hour, so the name reads
        // my_screenshot_<yyyyMMdd>_<HH>h.jpg.
        String path = "/storage/emulated/0/Pictures/my_screenshot_" + now.substring(0, 8) + "_" + now.substring(9, 11) + "h.jpg";
        mediaChanged(path);
        // A date far from today is not detected, and a Screenshot_ name inside MediaHelper's
        // screenshot folder goes to neither callback.
        mediaChanged("/storage/emulated/0/Pictures/holiday_20000101_10.jpg");
        mediaChanged(MediaHelper.getScreenshotDir() + "Screenshot_20261212-101010.png");
        assertEquals(List.of(path), detected);
        assertEquals(List.of(), added);
    }
}
