/*
 * Pixelates a bitmap along finger strokes. The constructor picks the block size from the display
 * width and starts a MosaicTask, which runs initMosaic to copy the bitmap's pixels, average each
 * block's colour into blockColors and then set mosaicReady. Each later touch move fills every
 * block crossed by the segment from the last point with that block's average in mosaicPixels and
 * writes the whole buffer back into the bitmap, which draw scales into the target rectangle.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public class MosaicTool {
	private Bitmap bitmap = null;
	private int[] sourcePixels;
	/**
	 * Working copy of the bitmap, row-major with bitmapWidth pixels per row; painted blocks
	 * overwrite it and it is written back whole.
	 */
	private int[] mosaicPixels;
	/**
	 * One average colour per block, stored row by row at row * blockColumns + column.
	 */
	private int[] blockColors;
	private int blockRows;
	private int blockColumns;
	private int blockSize = 40; // 马赛克块范围的大小
	private int bitmapWidth;
	private int bitmapHeight;
	private final int touchThreshold = 2;
	// Set by the background task once every block colour is averaged.
	private volatile boolean mosaicReady = false;

	private Paint paint;

	private float lastX;
	private float lastY;

	/*
	 * 產生線段經過的馬賽克塊.
	 */
	private void fillSegmentMosaic(Point start, Point end) {
		final float startX = start.x;
		final float startY = start.y;
		final float endX = end.x;
		final float endY = end.y;

		float fStartX = Math.min(startX, endX);
		float fEndX = Math.max(startX, endX);
		// Only blocks inside the segment's bounding box can be crossed, so just those are tested:
		// with blockSize 45, a segment from (10,100) to (100,20) spans columns 0 to 2 and rows 0
		// to 2, nine blocks.
		int blockIndexStartX = (int) fStartX / blockSize;
		int blockIndexEndX = (int) fEndX / blockSize;

		float fStartY = Math.min(startY, endY);
		float fEndY = Math.max(startY, endY);
		int blockIndexStartY = (int) fStartY / blockSize;
		int blockIndexEndY = (int) fEndY / blockSize;

		for (int y = blockIndexStartY; y <= blockIndexEndY; ++y) {
			final int blockRowTop = y * blockSize;
			final int blockRowBottom = (y + 1) * blockSize;

			for (int x = blockIndexStartX; x <= blockIndexEndX; ++x) {
				final int blockColumnLeft = x * blockSize;
				final int blockColumnRight = (x + 1) * blockSize;
				Rect blockArea = new Rect(blockColumnLeft, blockRowTop, blockColumnRight, blockRowBottom);
				// lineIntersectsRect gets copies, so start and end stay as given here.
				if (GeometryUtil.lineIntersectsRect(start.clone(), end.clone(), blockArea)) {
					final int top = blockRowTop;
					final int left = blockColumnLeft;
					// Blocks on the right or bottom edge are cut to the bitmap's size.
					final int bottom = Math.min(blockRowBottom, bitmapHeight);
					final int right = Math.min(blockColumnRight, bitmapWidth);

					for (int yy = top; yy < bottom; ++yy) {
						for (int xx = left; xx < right; ++xx) {
							// touchMove only paints once initMosaic has filled blockColors and
							// mosaicPixels.
							mosaicPixels[yy * bitmapWidth + xx] = blockColors[y * blockColumns + x];
						}
					}
				}
			}
		}

		if (!bitmap.isRecycled()) {
			bitmap.setPixels(mosaicPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		}
	}

	/*
	 * 算出指定的範圍的馬賽克塊平均顏色
	 */
	private int averageBlockColor(int[] pixels, int left, int top, int size, int maxX, int maxY) {
		// right and bottom are inclusive and clamped, so edge blocks average only real pixels:
		// with width 100 and size 45, the block at left 90 spans columns 90 to 99, ten in all.
		int right = Math.min(left + size - 1, maxX);
		int bottom = Math.min(top + size - 1, maxY);

		int redSum = 0;
		int greenSum = 0;
		int blueSum = 0;

		int offsetX = left;
		int offsetY = top;

		for (int y = offsetY; y <= bottom; ++y) {
			int i = y * bitmapWidth;
			for (int x = offsetX; x <= right; ++x) {
				// pixels is read with bitmapWidth as its row stride, so it must hold the whole
				// bitmap.
				final int color = pixels[i + x];
				redSum += Color.red(color);
				greenSum += Color.green(color);
				blueSum += Color.blue(color);
			}
		}

		int blockWidth = right - left + 1;
        int blockHeight = bottom - top + 1;

        int blockArea = blockWidth * blockHeight;
        // Color.rgb yields an opaque colour, so any alpha in the block is dropped.
        return Color.rgb(
                redSum / blockArea,
                greenSum / blockArea,
                blueSum / blockArea
        );
	}

	private void touchMove(float x, float y) {
		// Moves under two pixels on both axes are skipped, and lastX and lastY stay at the last
		// painted point, so slow moves add up until they pass the threshold. Nothing is painted
		// before the block colours are ready.
		if (mosaicReady && (Math.abs(x - lastX) >= touchThreshold || Math.abs(y - lastY) >= touchThreshold)) {
			fillSegmentMosaic(new Point(lastX, lastY), new Point(x, y));
			lastX = x;
			lastY = y;
		}
	}

	private void touchDown(float x, float y) {
		lastX = x;
		lastY = y;
	}

	public void draw(Canvas canvas, Rect targetRect) {
		canvas.drawBitmap(bitmap, null, targetRect, paint);
	}

	/*
	 * 這裡會為全圖計算每個馬賽克塊的平均色.
	 */
	public void initMosaic(Bitmap bm) {
		// Exceptions thrown here are caught in MosaicTask, which leaves mosaicReady false.
		if (bm == null || bm.getWidth() == 0 || bm.getHeight() == 0 || bm.isRecycled()) {
			throw new RuntimeException("bad bitmap to add mosaic");
		}

		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();

		// Rounding up adds a partial row and column: a height of 1000 with blocks of 45 gives 23
		// rows, the last one 10 pixels tall.
		blockRows = (int) Math.ceil((float) bitmapHeight / blockSize);
		blockColumns = (int) Math.ceil((float) bitmapWidth / blockSize);
		blockColors = new int[blockRows * blockColumns];

		final int maxX = bitmapWidth - 1;
		final int maxY = bitmapHeight - 1;
		sourcePixels = new int[bitmapWidth * bitmapHeight];
		mosaicPixels = new int[bitmapWidth * bitmapHeight];

		// Both buffers start as the same pixels: sourcePixels feeds the averages and mosaicPixels
		// gets painted.
		bm.getPixels(sourcePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		bm.getPixels(mosaicPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

		for (int y = 0; y < blockRows; ++y) {
			for (int x = 0; x < blockColumns; ++x) {
				final int left = x * blockSize;
				final int top = y * blockSize;
				blockColors[y * blockColumns + x] = averageBlockColor(sourcePixels, left,
						top, blockSize, maxX, maxY);
			}
		}

		if (!bm.isRecycled()) {
			bm.setPixels(sourcePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		}
		// Set last, after every array is filled; being volatile, it makes those writes visible to
		// the thread that handles touches.
		mosaicReady = true;
	}

	public boolean onTouchEvent(MotionEvent event, float startX, float startY) {
		float x = event.getX() - startX;
		float y = event.getY() - startY;
		// ACTION_UP and any other action are ignored, and true is always returned.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Absolute values keep coordinates non-negative, so positions left of or above startX
			// and startY are mirrored.
			x = Math.abs(x);
			y = Math.abs(y);
			touchDown(x, y);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			x = Math.abs(x);
			y = Math.abs(y);
			touchMove(x, y);
			break;
		}
		}
		return true;
	}

	public MosaicTool(Context _context, Bitmap bm) {
		bitmap = bm;
		
		WindowManager windowManager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display display=windowManager.getDefaultDisplay();
		int width=display.getWidth();
		// Displays wider than 500 pixels get blocks of 45, all others 22.
		if(width > 500){
			blockSize = 45;
		}else{
			blockSize = 22;
		}

		new MosaicTask().start();
	}

	private class MosaicTask extends Tasks.AsyncTaskBase {

		@Override
		protected void work() {
			// Failures are printed and swallowed, so mosaicReady stays false and strokes never
			// paint.
			try {
				initMosaic(getBitmap(MosaicTool.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		protected void onFinish() {
			super.onFinish();
		}
	}

	static Bitmap getBitmap(MosaicTool mosaicTool) {
		return mosaicTool.bitmap;
	}
}
