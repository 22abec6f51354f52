/*
 * Runs the main screen of a screenshot app: onCreate loads the layout and starts a storage
 * permission check, and only once access is granted (at once from Android Q on) does
 * initViewsAndState bind views, apply the stored capture flag, start ShotService, ask for
 * notification permission and begin ad consent. Consent goes through the User Messaging Platform,
 * and the banner loads once ads may be requested. The start and stop buttons write the capture
 * flag to preferences and swap the visible controls, and the picker either opens the system image
 * picker, whose result is handed to ShotShowActivity, or BrowseActivity on older releases.
 */
package com.torridex.screenshot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.torridex.commonlib.ui.AppWallListActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import app.dialog.ConfirmDialog;

public class MainActivity extends Activity implements View.OnClickListener {
    private RelativeLayout emptyLayout = null;
	private Button startButton = null;
	private Button stopButton = null;
	private ImageView pickImage = null;
	private ImageView toggleIcon = null;
	private ImageView settingsIcon = null;
	private ScrollView scrollView = null;
	private AdView adView = null;
	private Handler handler = new Handler();
	private TextView statusText = null;
	/**
	 * Set to true only right before initViewsAndState runs; the pause and resume handlers check it
	 * because views and the application reference are unset until then.
	 */
	private boolean permissionGranted = false;
	private AlertDialog permissionDialog =null;
	private AlertDialog dialog = null;
	private com.torridex.screenshot.MyApplication application = null;
	/**
	 * Cleared after the picker is opened and reset in onCreate; onResume uses it to show or hide
	 * toggleIcon.
	 */
	private boolean iconVisible = true;
	private ConsentInformation consentInformation;
	
	/**
	 * The success callback may show a consent form, while update errors are dropped.
	 */
	private void requestConsent() {
		DebugLog.log("checkGdprStatus");
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					// The consent information state was updated.
					// You are now ready to check if a form is available.
					this.showConsentFormIfRequired();
				},
				MainActivity::ignoreConsentError);
		// Checked right away as well, so consent from an earlier session loads ads without waiting
		// for the update to finish.
		if (consentInformation.canRequestAds()) {
			loadAds();
		}
	}

	private void initViewsAndState(){
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);	
		startButton = (Button) findViewById(R.id.start_button);
		stopButton = (Button) findViewById(R.id.stop_button);
		pickImage = (ImageView) findViewById(R.id.settings_picker);
		toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
		settingsIcon = (ImageView) findViewById(R.id.settings_icon);
		scrollView = (ScrollView) findViewById(R.id.scroll_layout);
		
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		pickImage.setOnClickListener(this);
		settingsIcon.setOnClickListener(this);
		// The views must be looked up first, because startCapture and stopCapture both end in
		// updateButtons, which touches the buttons and layouts.
		if (ScreenshotPreferences.isCaptureEnabled(getApplicationContext())) {
			startCapture();
		}
		else {
			stopCapture();
		}
		statusText = (TextView) findViewById(R.id.capture_status);
		statusText.setVisibility(View.VISIBLE);
        requestConsent();
		application = (com.torridex.screenshot.MyApplication) this.getApplication();
		// ShotService is started with a plain intent each time this runs, whatever the stored
		// capture flag.
		Intent intent = new Intent();
		intent.setClass(this, ShotService.class);
		startService(intent);
		// Request code 1 is used for the notification permission prompt.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
		}
	}

	/**
	 * The form error is not inspected; only canRequestAds decides whether ads load.
	 */
	private void onConsentResult(FormError error) {
		// Consent has been gathered.
		if (consentInformation.canRequestAds()) {
			DebugLog.log("Gdpr check ok!");
			loadAds();
		}
	}
	private void showConsentFormIfRequired() {
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(
				this,
				this::onConsentResult);
	}

	private static void ignoreConsentError(FormError formError) {
	}

	private void loadAds() {
		// Any exception is swallowed, so a failed lookup or load leaves the screen without a
		// banner rather than ending the activity.
		try {
			DebugLog.log("123456-loadAdmob");
			adView = findViewById(R.id.banner);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception ignored) {
		}

	}

	/**
	 * From Android Q on, no storage permission is requested and initialization runs directly;
	 * below it, a grant leads to initViewsAndState and a denial either offers the settings page or
	 * closes the activity.
	 */
	private void requestStoragePermission() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			permissionGranted = true;
			initViewsAndState();
		}else {
			if (AndPermission.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) == false) {
				AndPermission.with(this)
						.runtime()
						.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								// Storage permission are allowed.
								permissionGranted = true;
								initViewsAndState();
							}
						})
						.onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								// Storage permission are not allowed.
								if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
									// Only a permanent denial offers the settings dialog; any open
									// one is dismissed first so just one is shown.
									if (permissionDialog != null) {
										permissionDialog.dismiss();
										permissionDialog = null;
									}

									// Storage permission are Denied by user or system.
									permissionDialog = new AlertDialog.Builder(MainActivity.this).create();
									permissionDialog.setCanceledOnTouchOutside(false);
									// The dialog is shown before its window is adjusted, so the
									// custom layout replaces the content AlertDialog installs when
									// it is shown.
									permissionDialog.show();
									Window window = permissionDialog.getWindow();
									WindowManager.LayoutParams lp = window.getAttributes();
									window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

									lp.gravity = Gravity.CENTER;
									lp.dimAmount = 0.45f; //设置背景黑暗度

									window.setAttributes(lp);
									window.setContentView(R.layout.alertdialog);
									window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

									TextView textView = (TextView) window.findViewById(R.id.prompt_text);
									textView.setText(R.string.prompt_storagepermission);

									Button yesButton = (Button) window.findViewById(R.id.yes_button);
									yesButton.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Request code 532698 brings control back to
											// onActivityResult, which runs this permission check
											// again.
											try {
												if (permissionDialog != null) {
													permissionDialog.dismiss();
													permissionDialog = null;
												}

												// Go to system settings page for authorization
												AndPermission.with(MainActivity.this)
														.runtime()
														.setting()
														.start(532698);
											} catch (Exception e) {
											}
										}
									});
									Button noButton = (Button) window.findViewById(R.id.no_button);
									noButton.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												if (permissionDialog != null) {
													permissionDialog.dismiss();
													permissionDialog = null;
												}
											} catch (Exception e) {
											}
											// Declining the settings route closes the activity,
											// since initViewsAndState never ran.
											finish();
										}
									});
								} else {
									// A denial that is not permanent also closes the activity.
									finish();
								}
							}
						})
						.start();
			} else {
				permissionGranted = true;
				initViewsAndState();
			}
		}
	}

	private void startCapture() {
		Intent intent = new Intent();
        // From API 26 the service is started with COMMAND_ON; the class is set afterwards in both
        // branches.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent = ShotService.newCommandIntent(this, ShotService.COMMAND_ON);
        }
        intent.setClass(this, ShotService.class);
        startService(intent);
        
        // updateButtons reads the stored flag, so the preference must be written before it is
        // called.
        ScreenshotPreferences.setCaptureEnabled(getApplicationContext(), true);
        updateButtons();
	}
	
	/**
	 * Stopping only clears the stored flag and swaps the controls; no intent is sent to
	 * ShotService from here.
	 */
	private void stopCapture() {
		ScreenshotPreferences.setCaptureEnabled(getApplicationContext(), false);
		updateButtons();
	}
	
	/**
	 * Capture on shows the stop button and the scroll content; capture off shows the start button
	 * and the empty layout.
	 */
	private void updateButtons() {		
        // Update the UI
        if (ScreenshotPreferences.isCaptureEnabled(getApplicationContext())) {
        	startButton.setVisibility(View.GONE);
        	stopButton.setVisibility(View.VISIBLE);

			scrollView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
        }
        else {
        	startButton.setVisibility(View.VISIBLE);
        	stopButton.setVisibility(View.GONE);

			scrollView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
        }
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled picker results are ignored. The settings page always returns canceled, so its
		// result rechecks the permission whatever the code.
		if(resultCode != RESULT_OK && requestCode != 532698) return;
		switch(requestCode){
		case 532698:
			// Coming back from the settings page reruns the whole check, which calls
			// initViewsAndState if access is now granted.
			try {
				requestStoragePermission();
			}catch(Throwable t){
			}
			break;
		case 89863789:
			try {	
				// The picked content URI travels as a string extra under image_uri; any failure
				// here, such as a missing intent, is caught and ignored.
				Uri uri = data.getData();
				Intent intent = new Intent(getApplicationContext(), ShotShowActivity.class);
				intent.putExtra("image_uri", uri.toString());
				startActivity(intent);
			}catch(Throwable t){
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_button: {
			// Capture starts only from the dialog's positive button; closing the dialog otherwise
			// leaves the state unchanged.
			ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
			int msgId = R.string.first_prompt;
			builder.setMessage(msgId);
			builder.setHighlightedButton(2);
			builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					startCapture();
				}
			});
			builder.create().show();
			break;
		}
		case R.id.stop_button: {
			stopCapture();
			break;
		}
		case R.id.settings_icon: {
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			break;
		}
		case R.id.settings_picker: {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				// The application is marked inactive while the system picker is open; onResume
				// sets it active again.
				if(application != null)
					application.setMainActivityActive(false);
				Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickerIntent.setType("image/*");
				startActivityForResult(pickerIntent, 89863789);
			}else{
				Intent pickerIntent = new Intent(this, BrowseActivity.class);
				startActivity(pickerIntent);
			}
			// Hides toggleIcon on the next onResume, on both picker routes.
			iconVisible = false;
			break;
		}
		default:
			break;
		}
	}

    public void onClickAppWallIcon(View view) {
    	Intent launchBrowser = new Intent(this, AppWallListActivity.class);
    	startActivity(launchBrowser);
    }

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
        requestStoragePermission();
		iconVisible = true;
	}

	@Override
	protected void onDestroy() {
		// Releases the banner and dismisses any open dialogs, so none outlive the activity's
		// window.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Before permission is granted no banner exists, so only the base pause runs.
		if (!permissionGranted) {
			super.onPause();
			return;
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// toggleIcon is assigned in initViewsAndState, so nothing below may run before the
		// permission grant.
		if (!permissionGranted) {
			return;
		}

		if (adView != null) {
			adView.resume();
		}
		if(application != null)
			application.setMainActivityActive(true);
		if(iconVisible == true)
			toggleIcon.setVisibility(View.VISIBLE);
		else
			toggleIcon.setVisibility(View.INVISIBLE);
	}
}
