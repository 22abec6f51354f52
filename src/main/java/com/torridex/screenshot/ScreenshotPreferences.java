/*
 * Static accessors for four settings kept in the private "screenshots_preference" file: capture
 * state, whether to prompt for a rating, a count of rating-prompt chances and whether to show a
 * notification. Each call opens the file by name, so no state is held in this class.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ScreenshotPreferences {

	public static boolean isCaptureEnabled(Context context) {
		SharedPreferences appPrefs = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		// Capture defaults to off, while the rating prompt and the notification default to on and
		// the chance count to 0.
		return appPrefs.getBoolean("capture_state", false);
	}
	
	public static boolean isPromptRateEnabled(Context context) {
		SharedPreferences appPrefs = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		return appPrefs.getBoolean("Prompt_Rate", true);
	}
	
	public static int getPromptRateChanceCount(Context context) {
		SharedPreferences appPrefs = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		return appPrefs.getInt("Prompt_Rate_Chance_Count", 0);
	}

	public static boolean isNotificationEnabled(Context context) {
		SharedPreferences appPrefs = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		return appPrefs.getBoolean("show_notification", true);
	}

	public static void setCaptureEnabled(Context context, boolean state) {
		SharedPreferences preferences = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in every other setter.
		preferences.edit().putBoolean("capture_state", state).commit();
	}
	
	public static void setPromptRateEnabled(Context context, boolean state) {
		SharedPreferences preferences = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("Prompt_Rate", state).commit();
	}
	
	public static void setPromptRateChanceCount(Context context, int chances) {
		SharedPreferences preferences = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		preferences.edit().putInt("Prompt_Rate_Chance_Count", chances).commit();
	}

	public static void setNotificationEnabled(Context context, boolean state) {
		SharedPreferences preferences = context.getSharedPreferences("screenshots_preference", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("show_notification", state).commit();
	}
}
