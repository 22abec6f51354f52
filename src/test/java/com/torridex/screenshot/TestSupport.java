package com.torridex.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers the tests share: PNG files, touches, drawing a view, waiting on background work. */
final class TestSupport {
    private TestSupport() {
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs the body as on Android 9 (SDK 28), where the app takes its paths below Android 10. */
    static void onAndroid9(Body body) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Restored in finally, so a failing body does not leave later tests on SDK 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            body.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    interface Pixels {
        int at(int x, int y);
    }

    /**
     * Fills the bitmap row by row, one Pixels call per pixel, and writes it as PNG; the file's
     * parent must not be null, because its folders are created first.
     */
    static File png(File file, int width, int height, Pixels pixels) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                bitmap.setPixel(x, y, pixels.at(x, y));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and metaState is 0; the event is recycled
        // after dispatch, so a view must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags from one point to another in a few moves, then lifts. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // The moves go in quarters and the last one ends on the target: from 0 to 100 they land at
        // 25, 50, 75 and 100.
        for (int i = 1; i <= 4; i++)
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Runs the main looper until the condition holds, letting background threads work between. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, so about 5 seconds, before the AssertionError.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Waits until a background task has posted its last step to the main looper, then runs it. */
    static void finishBackgroundTask() throws InterruptedException {
        // Sleeps while the looper is idle, that is, until something has been posted. After about 5
        // seconds it gives up without an error, and idle() then runs nothing.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
