/*
 * Lets the user mark up one screenshot with pen, line, mosaic and rotatable text, then save, share
 * or delete it. onCreate binds the views and loads the image: from API 29 a bitmap is decoded from
 * the "image_uri" extra and saved to a new PNG path, and below that it comes from a service or
 * browse file path. Each button click goes through onClick, which first resets all mode buttons
 * and then calls setEditMode, which passes the mode to ShotView. Saving runs in SaveTask, whose
 * onFinish shows a toast and then shares the image or closes the editor. The static instance and
 * saving fields are shared between editors, so a new editor finishes the previous one.
 */
package com.torridex.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;

import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import app.storage.StorageUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShotShowActivity extends Activity implements TextColorPickerView.ColorListener,
	ScaleButton.LayoutListener, EditView.MoveListener, OnClickListener
{
	/**
	 * Static, so shared by every editor: SaveTask.onStart sets it and onFinish clears it, also
	 * when the activity was destroyed.
	 */
	public static boolean saving = false;
	/**
	 * Path of the file the service handed over; null when the intent lacks that extra. After a
	 * save the cropped image is copied over this file.
	 */
	public String serviceFilePath = "";
	/**
	 * Where saving writes the image, and the file that share and delete act on; an empty string
	 * means nothing is written.
	 */
	public String filePath = "";
	/**
	 * The most recently created editor. onCreate finishes an older one, and onDestroy clears the
	 * field only while it still points at this activity.
	 */
	public static ShotShowActivity instance = null;
	private ShotView shotView = null;

	private Button drawModeButton = null;
	private Button mosaicModeButton = null;
	private Button lineModeButton = null;
	private Button textModeButton = null;
	private Button shareButton = null;
	private Button rateButton = null;
	private Button deleteButton = null;

	private EditView textEditView = null;
	private Button confirmButton = null;
	private ScaleButton scaleButton = null;
	private TextView pathTextView = null;

	private TextColorPickerView colorPickerButton = null;

	/**
	 * Half the text box diagonal in pixels, from onLayoutFinished; a scale button at this distance
	 * from the box centre means scale 1.
	 */
	private double halfDiagonal = 1d;
	/**
	 * Stays true unless the service extra is missing; loadImageFromUri never changes it, so from
	 * API 29 closing never reopens BrowseActivity.
	 */
	private boolean fromService = true;
	private ProgressDialog progressDialog = null;
	/**
	 * Text shown by the toast after a save: the saved path, the unmounted message or "Fail!".
	 */
	private String resultPath = " ";
	private boolean shareAfterSave = false;
	/**
	 * Set by any mode button; while false, share below API 29 may skip the save.
	 */
	private boolean edited = false;
	private boolean destroyed = false;
	/**
	 * Opaque red as ARGB; used for the paint in drawTextPath.
	 */
	private int textColor = 0xffff0000;
	/**
	 * Degrees; atan2 plus the box diagonal angle, so values above 180 are possible.
	 */
	private double rotationAngle = 0d;
	private float textScale = 1f;

	private AlertDialog rateDialog = null;
	/**
	 * Returns true only when the dialog was shown, and the caller then skips its save. The stored
	 * count is read, then written back one higher. Counts 0, 3 and 6 show the dialog, and from
	 * count 7 on the prompt is switched off for good.
	 */
	private boolean checkRateReminder()
	{
		final boolean toShowDialog = ScreenshotPreferences.isPromptRateEnabled(this);
		if (toShowDialog)
		{
			int chanceCount = ScreenshotPreferences.getPromptRateChanceCount(this);
			ScreenshotPreferences.setPromptRateChanceCount(this, chanceCount + 1);
			if (chanceCount > 6)
			{
				ScreenshotPreferences.setPromptRateEnabled(this, false);
			}
			else
			{
				if (chanceCount % 3 == 0)
				{
					showRateDialog();
					return true;
				}
			}
		}
		return false;
	}
	private MyApplication application = null;

	/**
	 * Any earlier dialog is dismissed first, so rateDialog only ever holds one. The window is
	 * changed after show(), so the custom layout replaces the dialog's own content.
	 */
	private void showRateDialog()
	{
		// show prompt dialog
		if (rateDialog != null)
		{
			rateDialog.dismiss();
			rateDialog = null;
		}
		rateDialog = new AlertDialog.Builder(this).create();
		rateDialog.setCanceledOnTouchOutside(true);
		rateDialog.show();

		Window window = rateDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.45f;
		window.setAttributes(params);
		window.setContentView(R.layout.rate_dialog_layout);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		ImageView star = (ImageView) window.findViewById(R.id.imageViewStar);
		star.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Opens the store page for this package; if no app can handle it the exception
					// is ignored and the dialog still closes.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(i);
				}
				catch (Exception e)
				{

				}
				rateDialog.dismiss();
				rateDialog = null;
				// Star and rate button both turn prompting off for good, while "later" only
				// dismisses it, so the count can bring it back.
				ScreenshotPreferences.setPromptRateEnabled(ShotShowActivity.this, false);
			}
		});
		Button rate = (Button) window.findViewById(R.id.buttonRate);
		rate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(i);
				}
				catch (Exception e)
				{

				}
				rateDialog.dismiss();
				rateDialog = null;
				ScreenshotPreferences.setPromptRateEnabled(ShotShowActivity.this, false);
			}
		});
		Button later = (Button) window.findViewById(R.id.buttonLater);
		later.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rateDialog.dismiss();
				rateDialog = null;
			}
		});
	}
	/**
	 * From API 29 a new MediaStore row named by the current time is created under Pictures, and
	 * the file's bytes are streamed into it. Below that, the existing path is registered through
	 * the DATA column.
	 */
	private void insertImageToGallery(String savedPath)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			FileInputStream in = null;
			OutputStream out = null;
			try
			{
				String fileName = "PCIMG_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date())
						+ ".JPG";
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
				Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						values);
				out = getContentResolver().openOutputStream(uri);
				in = new FileInputStream(savedPath);
				
				int read;
				byte[] readBuf = new byte[8192];
				// Copies in 8192-byte chunks until read reports end of stream.
				while ((read = in.read(readBuf)) > 0)
				{
					out.write(readBuf, 0, read);
				}
				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (out != null)
				{
					try
					{
						out.close();
						out = null;
					}
					catch (Exception e)
					{}
				}
				if (in != null)
				{
					try
					{
						in.close();
						in = null;
					}
					catch (Exception e)
					{}
				}
			}
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, savedPath);
		this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Its three hooks share this activity's fields. onStart shows the progress dialog, work writes
	 * the file and sets resultPath, and onFinish reports the result.
	 */
	private class SaveTask extends Tasks.AsyncTaskBase
	{
		@Override
		protected void onStart()
		{
			saving = true;
			progressDialog = new ProgressDialog(ShotShowActivity.this);
			progressDialog.setMessage(" ");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onStart();
		}
		@Override
		protected void work()
		{
			resultPath = saveEditedImage();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			{
				// The gallery copy is attempted whatever saveEditedImage returned, as long as
				// filePath is non-empty.
				if (filePath != null && !TextUtils.isEmpty(filePath))
				{
					insertImageToGallery(filePath);
				}
			}
		}
		@Override
		protected void onFinish()
		{
			// If the activity was destroyed during the save, no toast, share or navigation runs,
			// and the progress dialog is left as it is; saving is cleared, as the next editor's
			// touches wait on it.
			if (destroyed)
			{
				saving = false;
				return;
			}
			Toast.makeText(ShotShowActivity.this, resultPath, Toast.LENGTH_LONG).show();
			if (shareAfterSave)
			{
				// The flag is reset so a later save closes the editor again; after sharing the
				// editor stays open.
				shareImage();
				shareAfterSave = false;
			}
			else
			{
				// back to browser
				if (!fromService)
				{
					Intent i = new Intent(ShotShowActivity.this, BrowseActivity.class);
					startActivity(i);
				}
				finish();
			}
			// Dismissed after the share or navigation has been started.
			progressDialog.dismiss();
			saving = false;
			super.onFinish();
		}
	}

	/**
	 * Turns the floating text box into a TextAnnotation: the text, its size times textScale, the
	 * colour, and a straight path of the scaled text width. The path is centred on the box centre,
	 * rotated by rotationAngle, pushed h/7 across the text and shifted 10 px left. Example: angle
	 * 0, measured width 100, height 70, scale 1 gives dx=50, dy=0, dyh=10, dxh=-10, so the path
	 * runs from (x-60, y+10) to (x+40, y+10), minus the shotView offsets.
	 */
	private void drawTextPath()
	{
		TextAnnotation to = new TextAnnotation();
		to.text = textEditView.getText().toString();
		to.paint.setTextSize(textEditView.getTextSize() * textScale);
		to.paint.setColor(textColor);

		// Centre of the layout box; rotation and scale pivot on the view centre by default, so
		// this is also the visual centre.
		float x =
			textEditView.getLeft() + (textEditView.getRight() - textEditView.getLeft()) / 2;
		float y =
			textEditView.getTop() + (textEditView.getBottom() - textEditView.getTop()) / 2;
		// The unscaled text width, so it is multiplied by textScale like the height below.
		float w = textEditView.getPaint().measureText(textEditView.getText().toString()) * textScale;
		double a = Math.toRadians(rotationAngle);
		double dy = w * Math.sin(a) / 2d;// delta y to draw path
		double dx = w * Math.cos(a) / 2d;// delta x to draw path

		float h = textEditView.getHeight() * textScale;
		double dxh = 0d;// delta x to draw path
		double dyh = 0d;// delta y to draw path
		// All four branches give the same vector (-sin a, cos a) times h/7; angles of 180 or more
		// match no branch and keep a zero offset.
		double dxh2 = h / 7f;
		if (rotationAngle >= 0d && rotationAngle < 90d)
		{
			dxh = 0d - dxh2 * Math.sin(Math.toRadians(rotationAngle));
			dyh = dxh2 * Math.cos(Math.toRadians(rotationAngle));
		}
		else if (rotationAngle >= 90d && rotationAngle < 180d)
		{
			dxh = 0d - dxh2 * Math.sin(Math.toRadians(180d - rotationAngle));
			dyh = 0d - dxh2 * Math.cos(Math.toRadians(180d - rotationAngle));
		}
		else if (rotationAngle >= -180d && rotationAngle < -90d)
		{
			dxh = dxh2 * Math.sin(Math.toRadians(rotationAngle + 180d));
			dyh = 0d - dxh2 * Math.cos(Math.toRadians(rotationAngle + 180d));
		}
		else if (rotationAngle >= -90d && rotationAngle < 0d)
		{
			dxh = dxh2 * Math.sin(Math.toRadians(0d - rotationAngle));
			dyh = dxh2 * Math.cos(Math.toRadians(0d - rotationAngle));
		}

		// A fixed screen-x shift that does not follow the rotation.
		dxh -= 10d;
		// The end points are stored relative to shotView's offsetX and offsetY, not the parent
		// layout.
		to.path.moveTo(
			x + (float) dxh - (float) dx - shotView.offsetX,
			y + (float) dyh - (float) dy - shotView.offsetY);
		to.path.lineTo(
			x + (float) dxh + (float) dx - shotView.offsetX,
			y + (float) dyh + (float) dy - shotView.offsetY);

		shotView.addTextItem(to);
	}

	/**
	 * calculate sample size
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
		int reqHeight)
	{
		// 源图片的高度和宽度
		final int height = options.outHeight;
		// Doubles the sample size while half of the source, divided by that size, still reaches
		// the target in both sides, so the result is a power of two. Example: a 1080x2340 image
		// with a 300x300 target has halves 540 and 1170; 540/1 >= 300 gives 2, then 540/2 = 270
		// stops it, so 2 is returned. It stays 1 if neither side exceeds the target.
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * clipRect holds fractions of the bitmap size: left 0.1 and right 0.9 on a 1000-pixel-wide
	 * bitmap give x=100 and w=800. A region that is empty or out of bounds makes createBitmap
	 * throw, which saveEditedImage turns into "Fail!".
	 */
	private void saveCroppedBitmap(String filePath, RectF clipRect, Bitmap originBitmap)
		throws IOException
	{
		float bitmapWidth = originBitmap.getWidth();
		float bitmapHeight = originBitmap.getHeight();

		int x = (int) (clipRect.left * bitmapWidth);
		int y = (int) (clipRect.top * bitmapHeight);
		int w = (int) (clipRect.right * bitmapWidth - clipRect.left * bitmapWidth);
		int h = (int) (clipRect.bottom * bitmapHeight - clipRect.top * bitmapHeight);

		Bitmap bitmap = Bitmap.createBitmap(originBitmap, x, y, w, h);
		File file = new File(filePath);
		FileOutputStream outStream = new FileOutputStream(file);
		// The crop is written as PNG even when the name ends in another extension.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		outStream.close();
	}

	/**
	 * Reads the same descriptor twice: first the bounds only, then the pixels with the computed
	 * sample size. Failures while opening or decoding are printed and give null.
	 */
	public static Bitmap decodeBitmapFromUri(Context ctx, String bitmapUri, int reqWidth, int reqHeight)
	{
		Uri uri = Uri.parse(bitmapUri);
		Bitmap bitmap = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try
		{
			parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels, which
			// calculateInSampleSize needs.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			// calc sample size
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			// decode to bitmap
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (parcelFileDescriptor != null)
				{
					parcelFileDescriptor.close();
					parcelFileDescriptor = null;
				}
			}
			catch (Exception e)
			{
			}
		}
		return bitmap;
	}
	/**
	 * Returns the toast text. With storage unmounted it returns the message without writing. An
	 * empty filePath is returned as it is, with nothing written. Any Throwable while writing gives
	 * "Fail!".
	 */
	private String saveEditedImage()
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return getResources().getString(R.string.unmounted_message);
		}
		try
		{
			if (filePath != null && filePath.length() > 0)
			{
				saveCroppedBitmap(filePath, shotView.getClipRect(), shotView.getBitmap());
				if (serviceFilePath != null && serviceFilePath.length() > 0)
				{
					// copyFile takes the destination first, so the new crop overwrites the
					// service's original; both files are then scanned.
					copyFile(serviceFilePath, filePath, false);
					StorageUtil.scanFile(this, serviceFilePath);
				}

				StorageUtil.scanFile(this, filePath);
			}
			return filePath;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return "Fail!";
	}

	/**
	 * Runs through ScaleButton.LayoutListener and derives rotation and scale from where the scale
	 * button sits relative to the text box centre. Example: with the button centred on the box's
	 * top-right corner, angle is -b, so the rotation is 0, and the distance equals halfDiagonal,
	 * so textScale is 1.05.
	 */
	@Override
	public void onLayoutFinished()
	{
		halfDiagonal = Math.sqrt(
				textEditView.getWidth() * textEditView.getWidth() + textEditView.getHeight()
					* textEditView.getHeight())
			/ 2d;

		float x =
			textEditView.getLeft() + (textEditView.getRight() - textEditView.getLeft()) / 2;
		float y =
			textEditView.getTop() + (textEditView.getBottom() - textEditView.getTop()) / 2;
		float scaleButtonCenterX =
				scaleButton.getLeft() + (scaleButton.getRight() - scaleButton.getLeft()) / 2;
		float scaleButtonCenterY =
				scaleButton.getTop() + (scaleButton.getBottom() - scaleButton.getTop()) / 2;
		// rotate
		double dy = scaleButtonCenterY - y;
		double dx = scaleButtonCenterX - x;
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		// b is the angle of the box's own diagonal; adding it cancels the offset of a
		// corner-placed button.
		double b = Math.toDegrees(Math.atan2(textEditView.getHeight(), textEditView.getWidth()));
		textEditView.setRotation((float) (angle + b));
		scaleButton.setRotation((float) angle);
		rotationAngle = angle + b;
		// scale
		dx = scaleButtonCenterX - x;
		dy = scaleButtonCenterY - y;		
		double s = Math.sqrt(dx * dx + dy * dy);
		float scale = (float) (s / halfDiagonal);
		// drawTextPath multiplies the text size, width and height by this same value.
		textScale = scale * 1.05f;
		textEditView.setScaleX(textScale);
		textEditView.setScaleY(textScale);
	}
	/**
	 * Called by the colour picker and on entering text mode; textColor is what drawTextPath paints
	 * with.
	 */
	@Override
	public void onColorChanged(int color)
	{
		textEditView.setTextColor(color);
		textColor = color;
	}

	// modes: 0 none, 1 draw, 2 line, 3 mosaic, 4 text
	public void setEditMode(int mode)
	{
		// Only highlights the chosen button; onClick has already cleared all highlights through
		// resetModeButtons. Any value other than 1 to 4 becomes mode 0 with nothing highlighted.
		if (mode == 1)
		{
			shotView.setEditMode(1);
			drawModeButton.setBackgroundResource(R.drawable.draw_mode_button_selected);
		}
		else if (mode == 2)
		{
			shotView.setEditMode(2);
			lineModeButton.setBackgroundResource(R.drawable.line_mode_button_selected);
		}
		else if (mode == 3)
		{
			shotView.setEditMode(3);
			mosaicModeButton.setBackgroundResource(R.drawable.mosaic_mode_button_selected);
		}
		else if (mode == 4)
		{
			shotView.setEditMode(4);
			textModeButton.setBackgroundResource(R.drawable.text_mode_button_selected);
			textEditView.setVisibility(View.VISIBLE);
			scaleButton.setVisibility(View.VISIBLE);			
			colorPickerButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);

		}
		else
		{
			shotView.setEditMode(0);
		}
	}

	// copies the content of src into dst
	void copyFile(String dst, String src, boolean bDeleteSrc) throws IOException
	{
		File fSrc = new File(src);
		File fDst = new File(dst);
		// The destination is created or truncated before copying. Both streams are closed, also
		// when a read or write fails.
		fDst.createNewFile();

		try (FileInputStream in = new FileInputStream(fSrc);
			FileOutputStream out = new FileOutputStream(fDst))
		{
		int len = 0;
		byte[] buffer = new byte[512];
		// Copies in 512-byte chunks until read reports end of stream.
		while ((len = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, len);
		}
		}

		if (bDeleteSrc)
		{
			fSrc.delete();
		}
	}

	/**
	 * Used below API 29. The service extra takes precedence and the browse extra is read only when
	 * it is absent. Any early return leaves shotView without a bitmap, and filePath may stay
	 * empty, so a later save writes nothing.
	 */
	void loadImageFromIntent()
	{
		serviceFilePath = getIntent().getStringExtra("file_path_from_service");
		fromService = true;

		if (serviceFilePath == null)
		{
			filePath = getIntent().getStringExtra("file_path_from_browse");
			fromService = false;
		}

		if (fromService)
		{
			File originFile = new File(serviceFilePath);
			if (!originFile.exists())
			{
				return;
			}
			try
			{
				String fileName = originFile.getName();
				// The folder and file name are joined with no separator added, so the folder
				// string must already end with one.
				String folderPath = MediaHelper.getAllScreenshotsDir();
				if (folderPath == null || folderPath.length() == 0)
				{
					return;
				}
				// A service image is saved under the screenshots folder with its original name,
				// then copied back over the original.
				filePath = folderPath + fileName;// pass check, assign to filePath

				String showingPath = serviceFilePath;
				pathTextView.setText(getString(R.string.saving_path) + ":" + showingPath);
			} catch (Throwable e)
			{
				e.printStackTrace();
				DebugLog.log("load bitmap error!" + e.getCause());
				return;
			}
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(serviceFilePath);
				// loadBitmap is called even with a null bitmap; the null case is only logged
				// afterwards.
				shotView.loadBitmap(bitmap, this.getApplicationContext());
				if (bitmap == null)
				{
					DebugLog.log("decode bitmap error!");
				}
			} catch (Throwable e)
			{
				e.printStackTrace();
				DebugLog.log("load bitmap error!" + e.getCause());
				return;
			}
		}
		else
		{
			// From browse, filePath is both source and save target, so saving overwrites the
			// opened file.
			File originFile = new File(filePath);
			if (!originFile.exists())
			{
				return;
			}
			try
			{
				String showingPath = filePath;
				pathTextView.setText(getString(R.string.saving_path) + ":" + showingPath);			
			} catch (Throwable e)
			{
				e.printStackTrace();
				DebugLog.log("load bitmap error2!" + e.getCause());
				return;
			}
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				shotView.loadBitmap(bitmap, this.getApplicationContext());
				if (bitmap == null)
				{
					DebugLog.log("decode bitmap error!");
				}
			} catch (Throwable e)
			{
				e.printStackTrace();
				DebugLog.log("load bitmap error2!" + e.getCause());
				return;
			}
		}
	}
	/**
	 * Used from API 29. The content uri is never written to: the bitmap is decoded at reduced
	 * size, aiming at 300x300, and saved later as a new PNG named by the current milliseconds. If
	 * anything throws, filePath keeps its previous value.
	 */
	public void loadImageFromUri()
	{
		try
		{
			String uri = getIntent().getStringExtra("image_uri");
			// decode bitmap
			Bitmap bitmap = decodeBitmapFromUri(this.getApplicationContext(), uri, 300, 300);
			shotView.loadBitmap(bitmap, this.getApplicationContext());
			if (bitmap == null)
			{
				DebugLog.log("api 29 decode bitmap error!");
			}
			// The storage root and folder name are concatenated directly.
			String folderPath = StorageUtil.getStorageRoot(this) + "MHM_SCRSHOTS/";
			File folder = new File(folderPath);
			if (!folder.exists())
			{
				folder.mkdirs();
			}
			filePath = folderPath + System.currentTimeMillis() + ".png";
		} catch (Throwable e)
		{
			e.printStackTrace();
			DebugLog.log("api 29 load bitmap error2!" + e.getCause());
			return;
		}
	}
	/**
	 * Runs at the start of every click, including back, share and delete, so any click clears the
	 * highlights and hides the text widgets.
	 */
	public void resetModeButtons()
	{
		drawModeButton.setBackgroundResource(R.drawable.draw_mode_button_normal);
		lineModeButton.setBackgroundResource(R.drawable.line_mode_button_normal);
		mosaicModeButton.setBackgroundResource(R.drawable.mosaic_mode_button_normal);
		textModeButton.setBackgroundResource(R.drawable.text_mode_button_normal);

		textEditView.setVisibility(View.GONE);
		scaleButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		colorPickerButton.setVisibility(View.GONE);
	}

	/**
	 * Shares only when filePath names an existing regular file; otherwise nothing happens. The uri
	 * comes from AndPermission.getFileUri, and errors are only printed.
	 */
	public void shareImage()
	{
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			File shareFile = new File(filePath);
			if (shareFile.exists() && shareFile.isFile())
			{
				share.setType("image/*");
				Uri shareUri = AndPermission.getFileUri(getApplicationContext(), shareFile);
				share.putExtra(Intent.EXTRA_STREAM, shareUri);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(share, "Share"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Cases that return skip the postInvalidate at the end; the cases that break redraw
		// shotView.
		resetModeButtons();
		switch (v.getId())
		{
		case R.id.x_back:
			finish();
			return;
		case R.id.draw_mode_button:
			edited = true;
			setEditMode(1);
			break;
		case R.id.mosaic_mode_button:
			edited = true;
			setEditMode(3);
			// the pen asks for its colour and width
			shotView.showBrushColorDialog();
			break;
		case R.id.line_mode_button:
			edited = true;
			setEditMode(2);
			break;
		case R.id.text_mode_button:
			edited = true;
			setEditMode(4);
			// Entering text mode resets the colour to red, both on the edit view and in textColor.
			onColorChanged(Color.RED);
			return;// no invalidate
		case R.id.delete_button:
			// Deleting removes filePath after confirmation and closes the editor; from API 29 this
			// button is hidden.
			new ConfirmDialog.ConfirmDialogBuilder(this).setMessage(
					R.string.delete_confirm).setNegativeButton(R.string.cancel, null).setPositiveButton(
							R.string.yes, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									setEditMode(0);
									if (filePath != null && filePath.length() > 0)
									{
										File deleteFile = new File(filePath);
										if (deleteFile.exists())
										{
											deleteFile.delete();
										}
									}
									// back to browser
									if (!fromService)
									{
										Intent i = new Intent(ShotShowActivity.this, BrowseActivity.class);
										startActivity(i);
									}
									finish();
								}
							}).create().show();
			return;
		case R.id.share_button:
			// Below API 29 an unedited image already at filePath is shared straight from there with
			// no save, and a later save still closes the editor. An edited one, one from the service
			// (filePath is where the save writes), and from API 29 any one, is saved first and then
			// shared in onFinish.
			if (!edited && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && new File(filePath).exists())
			{
				shareImage();
				return;
			}
			shareAfterSave = true;
			SaveTask saveTask = new SaveTask();
			saveTask.start();
			return;
		case R.id.rate_button:
			// This button saves. When checkRateReminder shows its dialog, this click saves nothing
			// and must be repeated.
			if (!checkRateReminder())
			{
				setEditMode(0);
				SaveTask saveTask2 = new SaveTask();
				saveTask2.start();
			}
			return;
		case R.id.confirm_button_text:
			// The text widgets were already hidden by resetModeButtons, and the new annotation is
			// drawn by the postInvalidate below.
			drawTextPath();
			break;
		default:
			return;
		}
		shotView.postInvalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The views must be bound before loading, because both load methods write to shotView and
		// pathTextView.
		setContentView(R.layout.activity_shotshow);
		destroyed = false;
		
		shotView = (ShotView) findViewById(R.id.shot_view);
		drawModeButton = (Button) findViewById(R.id.draw_mode_button);
		mosaicModeButton = (Button) findViewById(R.id.mosaic_mode_button);
		lineModeButton = (Button) findViewById(R.id.line_mode_button);
		textModeButton = (Button) findViewById(R.id.text_mode_button);
		shareButton = (Button) findViewById(R.id.share_button);
		rateButton = (Button) findViewById(R.id.rate_button);
		deleteButton = (Button) findViewById(R.id.delete_button);

		textEditView = (EditView) findViewById(R.id.text_edit_view);
		scaleButton = (ScaleButton) findViewById(R.id.scale_button);
		confirmButton = (Button) findViewById(R.id.confirm_button_text);
		pathTextView = (TextView) findViewById(R.id.saving_path);

		drawModeButton.setOnClickListener(this);
		mosaicModeButton.setOnClickListener(this);
		lineModeButton.setOnClickListener(this);
		textModeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		colorPickerButton = (TextColorPickerView) findViewById(R.id.colorPickerButton);
		colorPickerButton.setColorListener(this);
		
		application = (MyApplication) this.getApplication();
		
		findViewById(R.id.x_back).setOnClickListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			deleteButton.setVisibility(View.GONE);// image comes from a content uri in api 29
			loadImageFromUri();		
		}
		else
		{
			loadImageFromIntent();
		}
		// Only one editor is kept: an earlier instance is finished once this one has loaded.
		if (instance != null)
		{
			instance.finish();
		}
		instance = this;
		scaleButton.setLayoutListener(this);
		textEditView.setMoveListener(this);
	}

	@Override
	public void onDestroy()
	{
		// SaveTask.onFinish checks this flag and skips its UI work once shotView has been recycled
		// and nulled below.
		destroyed = true;
		if (instance == this)
		{
			instance = null;
		}
		if (shotView != null)
		{
			shotView.recycleBitmaps();
			shotView = null;
		}
		// A rate dialog still open is dismissed here, so no dialog stays attached to the destroyed
		// activity.
		if (rateDialog != null)
		{
			rateDialog.dismiss();
			rateDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back from a browse-opened editor reopens BrowseActivity and finishes; super still
		// handles the key afterwards.
		if (!fromService)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Intent i = new Intent(ShotShowActivity.this, BrowseActivity.class);
				startActivity(i);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Moves the scale button by the same delta as the text box. setBounds gets top, bottom, left,
	 * right in that order, and layout applies the new position at once.
	 */
	@Override
	public void onMove(int x, int y)
	{
		int l = scaleButton.getLeft() + x;
		int b = scaleButton.getBottom() + y;
		int r = scaleButton.getRight() + x;
		int t = scaleButton.getTop() + y;
		scaleButton.setBounds(t, b, l, r);
		scaleButton.layout(l, t, r, b);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Marks the application active on every resume; nothing in this class sets it back.
		if (application != null)
		{
			application.setActive(true);
		}
	}
}
