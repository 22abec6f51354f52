/*
 * Shows every PNG or JPEG file found in three screenshot folders as a grid, and lets the user open
 * one in the editor or select several and delete them after a confirm dialog. listImages builds
 * the path list once in onCreate and hands it to an ImageGridAdapter. The click, long-click,
 * delete and back handlers then drive the adapter through toggleSelection, deleteSelected and
 * deselectAll. Select mode is a public static flag, and setSelectMode keeps that flag, the delete
 * button and the grid's redraw in step.
 */
package com.torridex.screenshot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;

/**
 * Browser of saved screenshots: a grid of the image files in the screenshot folders. A tap opens
 * the editor; a long press starts select mode, where taps select and the delete button deletes.
 */
public class BrowseActivity extends Activity {
	/**
	 * Being static, the flag outlives any one browser, so onCreate resets it and a new browser
	 * never opens in select mode.
	 */
	public static boolean m_SelectMode = false;
	private ImageGridAdapter adapter = null;
	private Button deleteButton = null;

	private List<String> listImages() {
		List<String> images = new ArrayList<String>();
		String[] dirs = { MediaHelper.getScreenshotDir(), MediaHelper.getDcimScreenshotDir(),
				MediaHelper.getAllScreenshotsDir() };
		for (String dir : dirs) {
			// listFiles gives null for a folder that is missing or unreadable, so that folder is
			// skipped instead of failing the whole listing.
			File[] files = new File(dir).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				// Lower-casing first makes the extension check case-insensitive, so "A.PNG"
				// counts. Directories and other files, such as ".txt", are left out.
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")))
					images.add(file.getAbsolutePath());
			}
		}
		return images;
	}

	private void setSelectMode(boolean on) {
		m_SelectMode = on;
		deleteButton.setVisibility(on ? View.VISIBLE : View.GONE);
		// Makes the grid draw its cells again under the new mode.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);
		m_SelectMode = false;
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		deleteButton = (Button) findViewById(R.id.delete_button);
		adapter = new ImageGridAdapter(this, listImages(), gridView);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In select mode a tap only flips that cell's selection and never opens the
				// editor.
				if (m_SelectMode) {
					adapter.toggleSelection(position);
					return;
				}
				// The editor opens a new browser when it goes back, so this one finishes.
				Intent intent = new Intent(BrowseActivity.this, ShotShowActivity.class);
				intent.putExtra("file_path_from_browse", (String) adapter.getItem(position));
				startActivity(intent);
				finish();
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press while already selecting is used up but does nothing. Returning true
				// keeps the press from also counting as a tap.
				if (!m_SelectMode) {
					setSelectMode(true);
					adapter.toggleSelection(position);
				}
				return true;
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ConfirmDialog.ConfirmDialogBuilder(BrowseActivity.this).setMessage(R.string.delete_confirm)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Files are deleted only from the positive button. Cancel has no
								// listener and just closes the dialog.
								adapter.deleteSelected();
								setSelectMode(false);
							}
						}).create().show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first clears the selection and leaves select mode, so only a second back closes the
		// browser.
		if (m_SelectMode) {
			adapter.deselectAll();
			setSelectMode(false);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Pending load tasks are cancelled before the activity is torn down.
		adapter.cancelLoadTasks();
		super.onDestroy();
	}
}
