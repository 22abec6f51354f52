/*
 * Watches the device's external image store and reports new screenshots to a ScreenshotListener.
 * register installs a ContentObserver that reads the newest image row on each change and skips
 * paths under the screenshot directory. Names matching the timestamp pattern go to
 * onScreenshotAdded, once per new path, while other names containing "screenshot" together with
 * the current date and hour go to onScreenshotDetected. The registered flag makes repeated
 * register or unregister calls do nothing.
 */
package com.torridex.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotObserver {

	private Context context = null;
	/**
	 * Last path reported to onScreenshotAdded, so repeated notifications for the same newest row
	 * report it once; it is compared case-insensitively and only with the latest, so a path can be
	 * reported again after a different one.
	 */
	private String lastScreenshotPath = null;
	private boolean registered = false;
	private ContentResolver contentResolver = null;
	private ContentObserver observer = null;
	private String screenshotDirectory = null;
	private ScreenshotListener listener = null;

	public interface ScreenshotListener {
		public void onScreenshotAdded(String path, long size);
		public void onScreenshotDetected(String path);
	}

	private boolean isScreenshotFileName(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}

		// From Android M the three date groups run together, then one dash or underscore, six
		// digits and .png; earlier versions need a separator between every group.
		return fileName.matches(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
				".*\\d{2,4}\\d{2,4}\\d{2,4}[-_]{1}\\d{2}\\d{2}\\d{2}\\.png"
				: ".*\\d{2,4}[-_]{1}\\d{2,4}[-_]{1}\\d{2,4}[-_]{1}\\d{2}[-_]{1}\\d{2}[-_]{1}\\d{2}\\.png");
	}

	public void register() {
		if (registered) {
			return;
		}

		screenshotDirectory	= MediaHelper.getScreenshotDir();
		Uri photoUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		contentResolver = context.getContentResolver();
		// new Handler() binds to the calling thread's Looper, so register must run on a thread
		// that has one, and onChange is delivered there.
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				Cursor cursor = null;
				try {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						// From API 30 the media provider rejects a LIMIT in the sort order; the
						// limit goes as its own argument.
						Bundle queryArgs = new Bundle();
						queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "_id DESC");
						queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
						cursor = context.getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, queryArgs, null);
					} else
					cursor = context.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							null, null, null, 
							"_id DESC LIMIT 1");
					if (cursor.moveToNext()) {
						String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

						if (fullPath != null &&
							!fullPath.startsWith(screenshotDirectory) /*非屏幕截圖目錄*/) {
							String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
							if (!isScreenshotFileName(fileName)) {
								// Takes the eight date digits and the two hour digits of the
								// current time; the file name must contain both, anywhere in it.
								String nowDateTime = new SimpleDateFormat("yyyyMMdd-HHmmss").
										format(new Date(System.currentTimeMillis()));
								String currentDateTimeDate = nowDateTime.substring(0, 8);
								String currentDateTimeHour = nowDateTime.substring(9, 9 + 2);
								if (fileName.toLowerCase().contains("screenshot") &&
									fileName.contains(currentDateTimeDate) &&
									fileName.contains(currentDateTimeHour)) {
									listener.onScreenshotDetected(fullPath);
								}
							} else {
								if (lastScreenshotPath != null) {
									if (!lastScreenshotPath.equalsIgnoreCase(fullPath)) {
										lastScreenshotPath = fullPath;
										listener.onScreenshotAdded(lastScreenshotPath, size);
									}
								} else {
									lastScreenshotPath = fullPath;
									listener.onScreenshotAdded(lastScreenshotPath, size);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(cursor != null) {
						cursor.close();
					}
				}
			}
		};
		contentResolver.registerContentObserver(photoUri, false, observer);
		registered = true;
	}

	public void unregister() {
		if (!registered) {
			return;
		}

		contentResolver.unregisterContentObserver(observer);
		registered = false;
		// register fetches the resolver again.
		contentResolver = null;
	}

	/**
	 * Fetches the resolver up front, though register fetches it again anyway.
	 */
	public ScreenshotObserver(Context _context, ScreenshotListener lst) {
		context = _context;
		listener = lst;
		contentResolver = context.getContentResolver();
		registered = false;
	}
}
