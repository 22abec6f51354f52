package com.torridex.screenshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for loading image thumbnails
 */
public class ImageGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener
{
private GridView				gridView;
private Context					context;
/** List items include a boolean flag indicating check state (= selected)
 * and full path to image file
 */
private List<Pair<Boolean, String>>   mItems = new ArrayList<Pair<Boolean, String>>();
private LruCache<String, Bitmap> bitmapCache;
private int						firstVisible;
private int						visibleCount;
private boolean					loadPending = true;
private Set<BitmapLoadTask>		loadTasks;

/**
 * Constructor
 * @param context  Context for adapter
 * @param imageList List of full image pathnames
 * @param gridView Grid view showing the thumbnails
 */
public ImageGridAdapter(Context context, List<String> imageList, GridView gridView)
{
	this.context = context;

	// Convert filepath list to Pair<boolean, filepath> list.
	for (String item: imageList) {
		mItems.add(new Pair<Boolean, String>(false, item));
	}

	this.gridView = gridView;
	loadTasks = new HashSet<BitmapLoadTask>();

	int maxMem = (int)Runtime.getRuntime().maxMemory();
	// One eighth of the maximum heap, in bytes. For example, a 256 MB heap gives a 32 MB cache.
	int cacheSize = maxMem / 8;

	bitmapCache = new LruCache<String, Bitmap>(cacheSize)
	{
		@Override
		protected int sizeOf(String key, Bitmap value)
		{
			// Sizes are in bytes, matching the units of cacheSize.
			return value.getByteCount();
		}
	};
	// Replaces any scroll listener previously set on the grid.
	this.gridView.setOnScrollListener(this);
}

@Override
public int getCount()
{
	return mItems != null ? mItems.size() : 0;
}

@Override
public Object getItem(int position)
{
	// Positions past the end return null.
	if ((mItems == null) || (position > mItems.size() - 1)) {
		return null;
	}
	// Extract path from pair
	Pair<Boolean, String> item = mItems.get(position);
	return item.second;
}

@Override
public long getItemId(int position)
{
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent)
{
	Pair<Boolean, String> item = mItems.get(position);
	String imagePath = item.second;

	if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.cell_photo_layout, null);
	}

	ImageView checkStatusBg = (ImageView)convertView.findViewById(R.id.check_status_bg);
	ImageView checkStatus = (ImageView)convertView.findViewById(R.id.check_status);

	if (BrowseActivity.m_SelectMode) {
		checkStatusBg.setVisibility(View.VISIBLE);
		checkStatus.setVisibility(View.VISIBLE);
	} else {
		checkStatusBg.setVisibility(View.INVISIBLE);
		checkStatus.setVisibility(View.INVISIBLE);
	}
	checkStatus.setImageResource(item.first ? R.drawable.ok : R.drawable.ok_normal);

	final ImageView imageView = (ImageView)convertView.findViewById(R.id.image_view);
	// Save the pathname with the image view
	imageView.setTag(imagePath);
	final ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progress_view);
	// A cache miss only shows the progress bar; decoding is started by loadRange.
	final Bitmap bitmap = getCachedBitmap(imagePath);
	if (bitmap != null) {
		imageView.setImageBitmap(bitmap);
		progressBar.setVisibility(View.GONE);
	}
	else {
		// A recycled cell drops the previous item's thumbnail until this one is decoded.
		imageView.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
	}

	return convertView;
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
{
	// Track visible range
	firstVisible = firstVisibleItem;
	visibleCount = visibleItemCount;
	// Allow initial load
	if (loadPending && visibleItemCount > 0) {
		loadRange(firstVisibleItem, visibleItemCount);
		loadPending = false;
	}
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState)
{
	// Stop all threads when scrolling
	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		loadRange(firstVisible, visibleCount);
	} else {
		cancelLoadTasks();
	}
}

private void loadRange(int firstItem, int count)
{
	// Load bitmaps
	try {
		// mItems.get past the end throws, and the catch below skips the rest of the range.
		for (int i = firstItem; i < firstItem + count; i++) {
			Pair<Boolean, String> item = mItems.get(i);
			String path = item.second;
			Bitmap b = getCachedBitmap(path);
			if (b == null) {
				// Kick off a task on the thread pool to load this bitmap
				BitmapLoadTask bmTask = new BitmapLoadTask();
				loadTasks.add(bmTask);
				bmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
			} else {
				// Use cached bitmap
				ImageView imageView = (ImageView)gridView.findViewWithTag(path);
				if (imageView != null) {
					imageView.setImageBitmap(b);
				}
			}
		}
	} catch (Exception e) {
		// Stop loading at the first failure
	}

}

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap>
{
	private String path;

	protected Bitmap doInBackground(String... params)
	{
		path = params[0];
		// Decoded at reduced size for a 160x260 cell.
		Bitmap bitmap = decodeSampledBitmap(path, 160, 260);
		if (bitmap != null) {
			// LruCache is thread-safe, so caching from the background thread is fine.
			cacheBitmap(params[0], bitmap);
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap bitmap)
	{
		super.onPostExecute(bitmap);
		// Bitmap might be null
		if (gridView != null) {
			// Returns null if the cell has been recycled for another path or scrolled away.
			ImageView imageView = (ImageView)gridView.findViewWithTag(path);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
				((View)imageView.getParent()).findViewById(R.id.progress_view).setVisibility(View.GONE);
			}
			// Remove task from list
			if (loadTasks != null) {
				loadTasks.remove(this);
			}
		}
	}

}

public void deselectAll()
{
	// Deselect all the selected items
	for (int i = 0; i < mItems.size(); i++) {
		Pair<Boolean, String> item = mItems.get(i);
		mItems.set(i, new Pair<Boolean, String>(false, item.second));
	}

	this.notifyDataSetChanged();
}

public Bitmap getCachedBitmap(String imagePath)
{
	return bitmapCache.get(imagePath);
}
public List<Integer> getSelectedPositions()
{
	List<Integer> selected = new ArrayList<Integer>();
	for (int i = 0; i < mItems.size(); i++) {
		Pair<Boolean, String> item = mItems.get(i);
		if (item.first) selected.add(i);
	}

	return selected;
}
public ArrayList<String> getSelectedPaths()
{
	// Include selected paths in ArrayList
	ArrayList<String> selected = new ArrayList<String>();
	for (int i = 0; i < mItems.size(); i++) {
		Pair<Boolean, String> item = mItems.get(i);
		if (item.first) selected.add(item.second);
	}

	return selected;
}

/**
 * Cache a bitmap if none is cached for the key yet
 * @param key Image path
 * @param bitmap Bitmap to cache
 */
public void cacheBitmap(String key, Bitmap bitmap)
{
	// The first bitmap cached for a path is kept; later ones are dropped.
	if (getCachedBitmap(key) == null) {
		bitmapCache.put(key, bitmap);
	}
}

@SuppressLint("NewApi")
public Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight)
{
	Bitmap bitmap = null;

	if (TextUtils.isEmpty(filename) || reqWidth < 1 || reqHeight < 1) return null;
	File file = new File(filename);
	if (!file.exists()) return null;
	FileInputStream fis;
	try {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
		// the stream, so the stream is reopened for the real decode.
		options.inJustDecodeBounds = true;
		fis = new FileInputStream(file);
		bitmap = BitmapFactory.decodeStream(fis, null, options);
		fis.close();

		// Scale down by the smaller of the width and height ratios
		int widthScale = options.outWidth / reqWidth;
		int heightScale = options.outHeight / reqHeight;
		int scaleFactor = widthScale < heightScale ? widthScale : heightScale;
		scaleFactor = scaleFactor < 1 ? 1 : scaleFactor;

		options.inSampleSize = scaleFactor;
		options.inJustDecodeBounds = false;
		// RGB_565 uses 2 bytes per pixel and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		fis = new FileInputStream(file);
		bitmap = BitmapFactory.decodeStream(fis, null, options);
		fis.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}

	return bitmap;
}

@SuppressLint("NewApi")
public void deleteSelected()
{
	// Delete the selected items from mItems and physically delete the files
	for (int i = mItems.size() - 1; i >=0; i--) {
		Pair<Boolean, String> imageItem = mItems.get(i);
		if (imageItem.first.booleanValue()) {
			// Remove from list
			mItems.remove(i);
			// Delete file
			File fileToDelete = new File(imageItem.second);
			if (fileToDelete.exists()) {
				// The item has already been removed from the list, whatever the result of the
				// delete.
				fileToDelete.delete();
			}
		}
	}

	this.notifyDataSetChanged();
}

/**
 * Clears all selection state and does not call notifyDataSetChanged.
 */
public void setItems(List<String> imageList)
{
	mItems.clear();
	for (String item: imageList) {
		mItems.add(new Pair<Boolean, String>(false, item));
	}
}
/** Toggle the selection state of an existing item
 */
public void toggleSelection(int position)
{
	Pair<Boolean, String> item = mItems.get(position);
	// Removing and reinserting at the same index keeps the order while replacing the immutable
	// pair.
	mItems.remove(position);
	if (item.first) {
		mItems.add(position, new Pair<Boolean, String>(false, item.second));
	} else {
		mItems.add(position, new Pair<Boolean, String>(true, item.second));
	}

	this.notifyDataSetChanged();
}

public void cancelLoadTasks()
{
	if (loadTasks != null) {
		for (BitmapLoadTask task: loadTasks) {
			// cancel(false) lets decodes that are already running finish; a cancelled task never
			// reaches onPostExecute, so the set is emptied here.
			task.cancel(false);
		}
		loadTasks.clear();
	}
}

}
