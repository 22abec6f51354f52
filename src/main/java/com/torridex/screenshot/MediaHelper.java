/*
 * Holds screenshot folder paths under external storage as static state. The two default folders
 * are fixed when the class loads. getAllScreenshotsDir builds its path on each call and creates
 * the folder if it is absent.
 */
package com.torridex.screenshot;

import android.os.Environment;

import java.io.File;

public abstract class MediaHelper
{
public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
private static String m_ScreenShotDir = EXTERNAL_ROOT + "/Pictures/Screenshots/";
private static String m_DCIMscreenshotDir = EXTERNAL_ROOT + "/DCIM/Screenshots/";

public static String getAllScreenshotsDir()
{
	if (EXTERNAL_ROOT == null || EXTERNAL_ROOT.length() <= 0) return "";

	// Build directory string
	String postfix = "/";
	// Avoids a doubled separator, so a root of "/sdcard/" yields "/sdcard/AllScreenshots/".
	if (EXTERNAL_ROOT.endsWith("/")) postfix = "";
	String allScreenshotDir = EXTERNAL_ROOT + postfix + "AllScreenshots/";

	File allDir = new File(allScreenshotDir);
	if (!allDir.exists()) {
		allDir.mkdirs();
	}

	return allScreenshotDir;
}

public static String getScreenshotDir()
{
	return m_ScreenShotDir;
}

public static String getDcimScreenshotDir()
{
	return m_DCIMscreenshotDir;
}

public static String getSamsungHint()
{
	return "On a Samsung device, press Power and Volume Down together, or swipe the side of your hand across the screen, to take a screenshot.";
}

public static String getDefaultHint()
{
	return "Press Power and Volume Down together to take a screenshot.";
}

public static void setScreenshotDir(String dir)
{
	// Replaces the shared path that every later getScreenshotDir call returns.
	m_ScreenShotDir = dir;
}
}
