/*
 * Builds the settings screen and wires its controls in initViews, which onCreate calls only after
 * setContentView so that every findViewById lookup finds its view. Rows either start another
 * activity or call showDialog with ids 1 to 3; onCreateDialog builds the rate, contact and about
 * dialogs for those ids, and the activity keeps each built dialog and reuses it. The capture
 * toggle writes ScreenshotPreferences and can send a command to ShotService.
 */
package com.torridex.screenshot;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ConfirmDialog;

public class SettingsActivity extends Activity {

    private Button backButton = null;
    private ImageView autoShotToggle = null;
    private TextView hintText = null;
    private View browseButton = null, shareButton = null, rateButton = null, contactButton = null, aboutButton = null;
    
	/**
	 * Looks up each control and sets its text, visibility or click handler; each findViewById
	 * result is used without a null check, so the layout must contain every id.
	 */
	private void initViews(){
		
        backButton = (Button)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                finish();
			}
        });

        hintText = (TextView)findViewById(R.id.hint_text);
        String strHint = "";
        // Picks one of two MediaHelper hints with a case-insensitive substring match on the device
        // brand.
        if(Build.BRAND.toLowerCase().contains("samsung"))
        	strHint = MediaHelper.getSamsungHint();
        else
        	strHint = MediaHelper.getDefaultHint();
        hintText.setText(strHint);
        
        browseButton = (View)findViewById(R.id.browse_screens_view);	
        browseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, BrowseActivity.class);
				startActivity(intent);
			}
        });
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Hide the browse button on Android 10 or later
        	browseButton.setVisibility(View.GONE);
        
		boolean bOn = ScreenshotPreferences.isCaptureEnabled(this);
        autoShotToggle = (ImageView)findViewById(R.id.toggle_auto_shot);
        // The initial image follows the stored capture flag, using the same drawable mapping as
        // the click handler below.
        autoShotToggle.setImageResource(bOn ? R.drawable.btn_background_unsave : R.drawable.btn_savebackdrop);
        autoShotToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		// Reads the stored flag again on each click instead of trusting the image, so the
        		// flip is based on what is saved; e.g. stored true becomes false and the image
        		// switches to btn_savebackdrop.
        		boolean on = ScreenshotPreferences.isCaptureEnabled(SettingsActivity.this);
        		ScreenshotPreferences.setCaptureEnabled(SettingsActivity.this, !on);
                autoShotToggle.setImageResource(!on ? R.drawable.btn_background_unsave : R.drawable.btn_savebackdrop);
            	if(!on){ // Turn on service now
    				// Only enabling sends a command; turning the flag off just stores it and sends
    				// nothing to ShotService.
    				Intent intent = ShotService.newCommandIntent(SettingsActivity.this, ShotService.COMMAND_ON);
    		        startService(intent);
            	}
			}
        });
        // The auto screenshot toggle is always hidden
        autoShotToggle.setVisibility(View.GONE);
        
        shareButton = (View)findViewById(R.id.share_view);
        shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// The share_app string gets two format arguments, the app title and a store
					// URL built from this package name, and the result goes out as plain text
					// through a system chooser.
					Intent shareIntent = new    Intent(android.content.Intent.ACTION_SEND);    
					shareIntent.setType("text/plain");
					String str_apptitle = getResources().getString(R.string.app_name);
					String str_appurl = "market://details?id="+getPackageName();
					String text = getResources().getString(R.string.share_app, str_apptitle, str_appurl);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
					startActivity(Intent.createChooser(shareIntent,     getResources().getString(R.string.share_tip)));  			
            }
		});
        
        rateButton = (View)findViewById(R.id.rate_view);
        rateButton .setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // These ids must match the cases in onCreateDialog: 1 rate, 2 contact, 3 about.
                showDialog(1);
            }
        });

        contactButton = (View)findViewById(R.id.contact_view);
        contactButton .setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(2);
            }
        });
        
        aboutButton = (View)findViewById(R.id.about_view);
        aboutButton .setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(3);
            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        int layoutID = R.layout.setting_view;
        setContentView(layoutID);
        
		initViews();
		
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called the first time each id is shown; an id outside 1 to 3 gets null.
        switch (id) {
        case 1:
            // The positive button has no listener, so it only dismisses. The neutral button opens
            // this package's store page, and any exception from startActivity, such as no app able
            // to handle it, is swallowed so the dialog just closes.
            return new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setMessage(R.string.rate_dialog_msg)
                    .setHighlightedButton(2)
                    .setPositiveButton(R.string.rate_dialog_button_exit, null)
                    .setNeutralButton(R.string.rate_dialog_button_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try{
                                        startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="+getPackageName())));
                                    }catch(Exception e){}
                                }
                            }).create();
        case 2:
        	return new ConfirmDialog.ConfirmDialogBuilder(this)
            .setMessage(R.string.contact_dialog_msg)
            .setHighlightedButton(2)
            .setPositiveButton(R.string.rate_dialog_button_exit, null)
            .setNeutralButton(R.string.contact_dialog_button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                            	// ACTION_SENDTO with a fixed recipient opens a mail app; if none
                            	// handles it the exception is dropped.
                            	final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,  
                                        Uri.parse("mailto:feedback@app.example"));  
                            	startActivity(emailIntent); 
                            }catch(Exception e){}
                        }
                    }).create();
        case 3:
            // Formatted once, with three arguments; because managed dialogs are cached per id, the
            // text is not rebuilt on later openings.
            String msg = String.format(getString(R.string.aboutapp_dialog_msg), 
            		getString(R.string.app_name), "1.6.53",
            		"feedback@app.example");
        	return new ConfirmDialog.ConfirmDialogBuilder(this)
            .setMessage(msg)
            .setHighlightedButton(0)
            .setPositiveButton(R.string.aboutapp_dialog_ok, null)
            .create();
        }
        return null;
    }
    
	@Override
	protected void onDestroy() {
		aboutButton = null;
		contactButton = null;
		rateButton = null;
		shareButton = null;
		autoShotToggle = null;
		backButton = null;
        super.onDestroy();
	}
	
	/**
	 * Package-level accessor for a given activity's toggle view; it returns null once that
	 * activity has been destroyed, since onDestroy clears the field.
	 */
	static ImageView getToggleImage(SettingsActivity activity){
    	return activity.autoShotToggle;
    }
}
