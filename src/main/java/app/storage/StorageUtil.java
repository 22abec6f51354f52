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
		File appFiles = Build.VERSION.SDK_INT >= 29 ? context.getExternalFilesDir((String) null) : null;
		if (appFiles != null)
		{
			StringBuilder appFilesBuilder = new StringBuilder();

			appFilesBuilder.append(appFiles.getAbsolutePath());

			appFilesBuilder.append("/");

			return appFilesBuilder.toString();
		}
		if (Environment.getExternalStorageState().equals("mounted"))
		{
			StringBuilder externalBuilder = new StringBuilder();

			externalBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());

			externalBuilder.append("/");

			return externalBuilder.toString();
		}
		StringBuilder builder = new StringBuilder();

		builder.append(context.getFilesDir().getAbsolutePath());

		builder.append("/");

		return builder.toString();
	}

	public static void scanFile(Context context, String path)
	{
		MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]
		{ path }, null, null);
	}
}
