package com.torridex.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches MainActivity to resumed, runs the ShotService it asks for,
 * prints what the main screen shows and writes its picture to target/main-screen.png. Its name
 * keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent MainActivity started during setup. The lines below assume there is one.
        Intent service = Shadows.shadowOf(activity).getNextStartedService();
        // Start flags 0, start id 1.
        Robolectric.buildService(ShotService.class, service).create().startCommand(0, 1);
        boolean startVisible = activity.findViewById(R.id.start_button).getVisibility() == View.VISIBLE;
        System.out.println("Main screen: " + (startVisible ? "start" : "stop") + " button visible, "
                + "ShotService started: " + service.getComponent().getClassName());
        View window = activity.getWindow().getDecorView();
        // Uses the decor view size after setup. createBitmap throws if the width or height is
        // zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory. The target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
