/*
 * Creates ShotService through Robolectric and checks its notification, its commands and how it
 * answers new screenshots. The service's notification and the new-screenshot notice share id 2 and
 * are told apart by channel. File events are handed straight to the service's two FileObservers,
 * and each onScreenshotAdded call is followed by advancing the main looper's clock, since the size
 * checks and the editor launch run as delayed main-thread work. Screenshot files live in a
 * TemporaryFolder made afresh for each test.
 */
package com.torridex.screenshot;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.FileObserver;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShotServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShotService service;
    private NotificationManager notifications;

    @Before
    public void create() {
        service = Robolectric.buildService(ShotService.class).create().get();
        notifications = app.getSystemService(NotificationManager.class);
    }

    private Notification newShotNotice() {
        // Returns the id-2 notification only when its channel is the package name, so the
        // service's own notification on its own channel counts as no notice.
        Notification notice = shadowOf(notifications).getNotification(2);
        return notice != null && app.getPackageName().equals(notice.getChannelId()) ? notice : null;
    }

    /**
     * Moves the main looper's clock on by millis and runs every task that falls due.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private File shot(String name) throws Exception {
        // A 20 by 20 PNG of solid blue, so a pixel read later shows whether the editor loaded this
        // file.
        return TestSupport.png(tmp.newFile(name), 20, 20, (x, y) -> Color.BLUE);
    }

    @Test
    public void onCreatePostsItsNotificationAndMakesBothScreenshotFolders() {
        // onCreate has already posted id 2 on the service's channel and made both folders.
        assertEquals("com.example.screenshot", shadowOf(notifications).getNotification(2).getChannelId());
        assertTrue(new File(service.picturesDir).isDirectory());
        assertTrue(new File(service.dcimDir).isDirectory());
    }

    @Test
    public void theOffCommandAndDestroyTakeTheNotificationAway() {
        // Flags 0 and start ids 1 and 2; OFF removes id 2, ON posts it again and onDestroy removes
        // it.
        service.onStartCommand(ShotService.newCommandIntent(app, ShotService.COMMAND_OFF), 0, 1);
        assertNull(shadowOf(notifications).getNotification(2));
        service.onStartCommand(ShotService.newCommandIntent(app, ShotService.COMMAND_ON), 0, 2);
        assertNotNull(shadowOf(notifications).getNotification(2));
        service.onDestroy();
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void aFileClosedInAScreenshotFolderPostsTheNewScreenshotNotice() {
        // Robolectric's FileObserver watches without events: the event is handed to it as the
        // platform would once the file is written and closed.
        service.dcimObserver.onEvent(FileObserver.CLOSE_WRITE, "new.png");
        assertNotNull(newShotNotice());
    }

    @Test
    public void noNoticeWithNotificationsSwitchedOff() {
        ScreenshotPreferences.setNotificationEnabled(app, false);
        // With the preference off, a closed file in the pictures folder posts no notice.
        service.picturesObserver.onEvent(FileObserver.CLOSE_WRITE, "new.png");
        assertNull(newShotNotice());
    }

    @Test
    public void anAddedScreenshotOpensTheEditorOnceItsSizeHoldsStill() throws Exception {
        File file = shot("Screenshot_20261212-101010.png");
        service.onScreenshotAdded(file.getPath(), file.length());
        // After 1 s the size has been read once, with nothing to compare yet, so no editor; by 2.1
        // s a second read matches and ShotShowActivity is started with the file's path.
        pass(1000);
        assertNull("the size was seen once only", shadowOf(app).getNextStartedActivity());
        pass(1100);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ShotShowActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(file.getPath(), editor.getStringExtra("file_path_from_service"));

        // Building the editor from the started Intent and drawing its ShotView shows that it
        // decoded the blue file.
        ShotShowActivity activity = Robolectric.buildActivity(ShotShowActivity.class, editor).setup().get();
        ShotView view = activity.findViewById(R.id.shot_view);
        TestSupport.draw(view);
        assertEquals(Color.BLUE, view.getBitmap().getPixel(1, 1));

        // Reporting the same path again is dropped, even after 5 s more.
        service.onScreenshotAdded(file.getPath(), file.length());
        pass(5000);
        assertNull("the same path within 30 s is dropped", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFileThatNeverHoldsStillIsGivenUp() throws Exception {
        File file = tmp.newFile("empty.png");
        // An empty file reported with size 0: 15 s pass without the editor starting.
        service.onScreenshotAdded(file.getPath(), 0);
        pass(15000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Writing 100 bytes afterwards does not revive the attempt; 5 s later there is still no
        // editor.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        pass(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
