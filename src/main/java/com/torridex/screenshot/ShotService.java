/*
 * Runs as a service that notices new screenshots and reacts by posting a notification or opening
 * ShotShowActivity. onCreate builds Pictures/Screenshots/ and DCIM/Screenshots/ paths under
 * MediaHelper.EXTERNAL_ROOT, creates them if absent, registers a ScreenshotObserver whose
 * callbacks come back here, and from Android 8 adds a FileObserver per folder. The standing
 * notification and the new-screenshot notification both use id 2, so each replaces the other.
 * onScreenshotAdded, pollFileTask and openShotTask share the last-file fields and one Handler: a
 * path is polled until its size stops changing, then shown.
 */
package com.torridex.screenshot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

public class ShotService extends Service implements ScreenshotObserver.ScreenshotListener{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Extra key read by onStartCommand; its value is COMMAND_ON or COMMAND_OFF.
     */
    public static String commandExtra = "command";
    
    /**
     * The notification currently posted under id 2, or null; each posting method stops and clears
     * the previous one before building a new one.
     */
    private Notification foregroundNotification = null;
	
	PicturesDirObserver picturesObserver = null;
	DcimDirObserver dcimObserver = null;
	public String picturesDir = "", dcimDir = "";
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the service, the
     * main thread, where both tasks then run.
     */
    Handler handler = new Handler();
    
	/**
	 * Checks once a second whether the file at lastFilePath has finished writing. A non-zero size
	 * equal to the previous poll counts as done; a size that is zero or still growing re-polls,
	 * but only up to the eighth poll. E.g. polls reading 0, 48000, 48000 open the shot on the
	 * third; a file still growing at the eighth poll is dropped, and a size that shrinks stops
	 * polling at once.
	 */
	Runnable pollFileTask = new Runnable(){
		public void run(){
			pollCount ++;
			
			File file = new File(lastFilePath);
			long len = file.length();
			if(lastFileSize > 0 && len == lastFileSize){
				// Any earlier pending open is cancelled, and the path is copied so the open task
				// keeps it even if a new event replaces lastFilePath within the 10 ms.
				handler.removeCallbacks(openShotTask);
				pendingFilePath = lastFilePath;
				handler.postDelayed(openShotTask, 10);
			}
			else if((len > lastFileSize && pollCount <= 8) || (len == 0 && pollCount <= 8))
				handler.postDelayed(pollFileTask, 1000);
			// Stored after the checks so the next poll compares against this reading.
			lastFileSize = len;
		}
	};

    @Override
    public void onCreate() {
		
		// Each path ends in exactly one slash before the subfolder is appended; e.g. a root of
		// /storage/x becomes /storage/x/Pictures/Screenshots/.
		picturesDir = MediaHelper.EXTERNAL_ROOT;
		if(picturesDir != null && picturesDir.length() > 0){
			if(!picturesDir.endsWith("/"))
				picturesDir += "/";
			picturesDir += "Pictures/Screenshots/";
			File dir = new File(picturesDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
		
			// The ScreenshotObserver and the standing notification are started only inside this
			// branch, so with a null or empty root neither starts and neither folder is watched.
			screenCapture = new ScreenshotObserver(this, this);
			screenCapture.register();
		
			startForegroundNotification();
		
			// FileObservers are used only from Android 8; below that the ScreenshotObserver is the
			// only source of events.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				picturesObserver = new PicturesDirObserver(picturesDir);
				picturesObserver.startWatching();    
			}
		}
		
		// Screenshot folder
		dcimDir = MediaHelper.EXTERNAL_ROOT;
		if(dcimDir != null && dcimDir.length() > 0){
			if(!dcimDir.endsWith("/"))
				dcimDir += "/";
			dcimDir += "DCIM/Screenshots/";
			File dir = new File(dcimDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
		
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				dcimObserver = new DcimDirObserver(dcimDir);
				dcimObserver.startWatching();    
			}
		}
    }
	
	@Override
	public void onDestroy(){
		stopForegroundNotification();
		handler.removeCallbacks(openShotTask);
		handler.removeCallbacks(pollFileTask);
		openShotTask = null;
		handler = null;
		
		// The null checks cover observers never started, e.g. FileObservers below Android 8, or
		// all of them when the root was empty.
		if(picturesObserver != null){
			picturesObserver.stopWatching();    
			picturesObserver = null;
		}
		if(dcimObserver != null){
			dcimObserver.stopWatching();    
			dcimObserver = null;
		}
		
		if(screenCapture != null){
			screenCapture.unregister();
			screenCapture = null;
		}
		
        super.onDestroy();
	}
	
	/**
	 * Builds the intent that onStartCommand decodes, with the command int under commandExtra.
	 */
	public static Intent newCommandIntent(Context context, int cmd){
		Intent intent = new Intent(context, ShotService.class);
		intent.putExtra(ShotService.commandExtra, cmd);
		return intent;
	}

    public static final int COMMAND_ON = 1;
    public static final int COMMAND_OFF = 2;
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// A null intent and any command other than the two, including the default 0 when the extra
		// is missing, change nothing; START_NOT_STICKY keeps the system from recreating the
		// service on its own after it is killed.
		if(intent == null)
			return START_NOT_STICKY;
		
		int command = intent.getIntExtra(commandExtra, 0);
		switch(command){
		case COMMAND_ON:
			startForegroundNotification();
			break;
		case COMMAND_OFF:
			stopForegroundNotification();
			break;
		}
		
		return START_NOT_STICKY;
	}
	
	/**
	 * Monitor the new addition of Pictures folder.
	 */
	class PicturesDirObserver extends FileObserver{
		public PicturesDirObserver(String path){
			super(path);
		}
		
		@Override
		public void onEvent(int event, String path){
			// Only an event equal to CLOSE_WRITE, any file in the folder closed after writing,
			// triggers the notification; the path itself is only logged.
			switch(event){
			case CLOSE_WRITE:
				DebugLog.log("onEvent: " + path);
				showNewScreenshotNotification();
			}
		}
	}
	
	/**
	 * Monitor the new addition of DCIM folder.
	 */
	class DcimDirObserver extends FileObserver{
		public DcimDirObserver(String path){
			super(path);
		}
		
		@Override
		public void onEvent(int event, String path){
			switch(event){
			case CLOSE_WRITE:
				DebugLog.log("onEvent_New: " + path);
				showNewScreenshotNotification();
			}
		}
	}
	
	private String lastFilePath = null;
	private long lastEventTime = 0;
	private long lastFileSize = 0;
	private int pollCount = 0;
	
	@Override
    public void onScreenshotAdded(String path, long fileSize){
    	long time = System.currentTimeMillis();
    	if(lastFilePath != null && path.equalsIgnoreCase(lastFilePath) && time - lastEventTime <= 30000)
    		return;
    	
		handler.removeCallbacks(pollFileTask);
		handler.postDelayed(pollFileTask, 1000);
		pollCount = 0;
		lastFileSize = 0;
		lastFilePath = path;
		lastEventTime = time;
    }

	String pendingFilePath;
    Runnable openShotTask = new Runnable(){
		public void run(){
        	// The preference is read when the task runs, so disabling notifications while a file
        	// is still being polled keeps the viewer from opening.
        	if(!ScreenshotPreferences.isNotificationEnabled(getApplicationContext()))
        		return;
        	
            Intent intent= new Intent(ShotService.this, ShotShowActivity.class);
            // NEW_TASK is required to start an activity from a service context; the path goes
            // along both as a string and as a file URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("file_path_from_service", pendingFilePath);
            intent.putExtra("image_uri", Uri.fromFile(new File(pendingFilePath)).toString());
            startActivity(intent);
		}
	};

	@Override
	public void onScreenshotDetected(String path) {
		File file = new File(path);
		if(file.exists()){
			String dir = file.getParentFile().getAbsolutePath();
			MediaHelper.setScreenshotDir(dir);
			showNewScreenshotNotification();
		}
	}

    /**
     * Used before Android 8: builds the notification with the old constructor and a custom layout
     * with the shot icon hidden, then makes the service foreground under id 2; FLAG_NO_CLEAR keeps
     * clear-all from removing it.
     */
    private void startForegroundLegacy(){
    	if(foregroundNotification != null){
    		stopForegroundNotification();
    		foregroundNotification = null;
    	}
    	
		foregroundNotification = new Notification(R.drawable.app56x56, getString(R.string.app_name), System.currentTimeMillis());
		RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.foreground_notification); 
		localRemoteViews.setImageViewResource(R.id.thumbnail, R.drawable.app);
		localRemoteViews.setViewVisibility(R.id.ic_shot_notification, View.INVISIBLE);
		localRemoteViews.setTextViewText(R.id.title, getString(R.string.app_name));
		foregroundNotification.contentView = localRemoteViews;
		final Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		foregroundNotification.contentIntent = pi;
		foregroundNotification.flags = foregroundNotification.flags | Notification.FLAG_NO_CLEAR;
		startForeground(2, foregroundNotification);
    }
    
    private void startForegroundChannel(){
    	if(foregroundNotification != null){
        	stopForegroundNotification();
    		foregroundNotification = null;
        }
		
		// Creating a channel that already exists only updates it, so calling this on every start
		// is harmless.
		final NotificationChannel notificationChannel = new NotificationChannel(
				"com.example.screenshot", "SuperScreenshots", NotificationManager.IMPORTANCE_HIGH);
		notificationChannel.enableLights(true);
		notificationChannel.setLightColor(Color.BLUE);
		notificationChannel.setShowBadge(true);
		notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        
		final Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.foreground_notification); 
		localRemoteViews.setImageViewResource(R.id.thumbnail, R.drawable.app);
		localRemoteViews.setViewVisibility(R.id.ic_shot_notification, View.INVISIBLE);
		localRemoteViews.setTextViewText(R.id.title, getString(R.string.app_name));
		final Notification notification = 
			new Notification.Builder(this)
			.setChannelId("com.example.screenshot")
			 .setOnlyAlertOnce(true)
			 .setSmallIcon(R.drawable.app56x56)
			 .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app))
			 .setContentIntent(pi)
			 .setCustomContentView(localRemoteViews)
			.build();
		foregroundNotification = notification;

		foregroundNotification.flags = foregroundNotification.flags | Notification.FLAG_NO_CLEAR;
		// From Android 12 it is posted with notify instead of startForeground, so this path does
		// not put the service into the foreground state.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			manager.notify(2, notification);
		else
			startForeground(2, notification);
    }

    /**
     * Channels exist from Android 8, so the channel-based builder is used there and the legacy one
     * below.
     */
    public void startForegroundNotification(){
    	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    		startForegroundChannel();
    	else
            startForegroundLegacy();
    }

    ScreenshotObserver screenCapture = null;
    private void stopForegroundNotification(){
    	stopForeground(true);
    	// From API 31 the notification is posted plainly, and stopForeground does not remove it.
    	((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
    	foregroundNotification = null;
    }
    
    /**
     * Replaces whatever holds id 2 with a new-screenshot notification, unless notifications are
     * disabled in ScreenshotPreferences.
     */
    public void showNewScreenshotNotification(){
    	if(!ScreenshotPreferences.isNotificationEnabled(getApplicationContext()))
    		return;
    	
    	if(foregroundNotification != null){
    		stopForegroundNotification();
    		foregroundNotification = null;
    	}
    	
    	// This channel is keyed by the package name, separate from the channel used by the
    	// standing notification. Channels exist from Android 8 only.
    	String channelId = getPackageName();
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
    	final NotificationChannel notificationChannel = new NotificationChannel(
    			channelId, "New Screenshot", NotificationManager.IMPORTANCE_HIGH);
		notificationChannel.enableLights(true);
		notificationChannel.setLightColor(Color.BLUE);
		notificationChannel.setShowBadge(true);
		notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(notificationChannel);
    	}
    	
		// Tapping opens BrowseActivity before Android 10 and MainActivity from then on, matching
		// the settings screen, which hides its browse row on those versions; the boolean extra
		// marks a launch from this notification.
		Intent intent = new Intent(this, BrowseActivity.class);
    	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    		intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("key_from_notification_mhm", true);
		// FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent for
		// request code 0 instead of reusing its old extras.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews localRemoteViews = new RemoteViews(getPackageName(), R.layout.foreground_notification); 
		localRemoteViews.setImageViewResource(R.id.thumbnail, R.drawable.btn_shot);
		localRemoteViews.setViewVisibility(R.id.ic_shot_notification, View.VISIBLE);
		localRemoteViews.setTextViewText(R.id.title, getString(R.string.app_name));
		final Notification.Builder builder = new Notification.Builder(this);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			builder.setChannelId(channelId);
		final Notification notification = 
			builder
			 .setOnlyAlertOnce(false)
			 .setSmallIcon(R.drawable.app56x56)
			 .setContentIntent(pi)
			 .setCustomContentView(localRemoteViews)
			.build();
		foregroundNotification = notification;

		foregroundNotification.flags = foregroundNotification.flags | Notification.FLAG_NO_CLEAR;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			manager.notify(2, notification);
		else
			startForeground(2, notification);
    }
}
