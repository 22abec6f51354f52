/*
 * Writes two boolean settings to a private preferences file and keeps six process-wide flags in
 * memory.
 */
package app.prefs;

import android.content.Context;

public abstract class AppWallPrefs
{
	/**
	 * The six flags are plain statics that neither setter reads or writes, and their values last
	 * only as long as the process.
	 */
	public static boolean flagOne;
	public static boolean flagTwo;
	public static boolean flagThree;
	public static boolean flagFour;
	public static boolean flagFive;
	public static boolean flagSix;

	public static void setFlickerUpdateEnabled(Context context, boolean flag)
	{
		// commit() writes synchronously and blocks the caller. Both setters share one preferences
		// file.
		context.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE).edit().putBoolean("Is_Flicker_Update_2", flag).commit();
	}

	public static void setCornerIconVisible(Context context, boolean flag)
	{
		context.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE).edit().putBoolean("Show_Corner_Icon_Update_2", flag).commit();
	}
}
