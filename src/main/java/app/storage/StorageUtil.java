package app.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtil
{
	/**
	 * Returns a path that always ends in "/". From API 29 it is the app's external files dir while
	 * storage is available. Otherwise it is shared external storage when mounted, else the internal
	 * files dir.
	 */
	public static String getStorageRoot(Context context)
	{
		// getExternalFilesDir returns null when storage is unavailable; the roots below serve then.
		File appFiles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null) : null;
		if (appFiles != null)
		{
			return appFiles.getAbsolutePath() + "/";
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return context.getFilesDir().getAbsolutePath() + "/";
	}

	public static void scanFile(Context context, String path)
	{
		MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]
		{ path }, null, null);
	}
}
