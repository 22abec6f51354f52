/*
 * Records freehand strokes from touch and paints them into the bitmap through a canvas created on
 * it. A gesture runs startPath on down, smoothLineTo on each move and finishStroke on up, which
 * copies the live path and paint into a StrokeRecord kept in strokes. The colour and width dialogs
 * change only the live paint, so finished strokes keep the values they were drawn with.
 */
package com.torridex.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class BrushTool implements ColorPickerDialog.ColorChangeListener {
	private Canvas canvas = null;
	private Bitmap bitmap = null;
	private Path path = null;
	private Paint paint = null;
	private float lastX;
	private float lastY;
	private List strokes = null;
	private Context context = null;

	/**
	 * Adds a quadratic curve with its control at the last kept point and its end halfway to the
	 * new one, but only after a move of 4 or more pixels on an axis. From (10,10), a move to
	 * (16,11) curves to (13,10.5) and keeps (16,11).
	 */
	private void smoothLineTo(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void startPath(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void finishStroke() {
		// Ends the path at the last kept point, which each curve stops halfway short of.
		path.lineTo(lastX, lastY);
		// 将上一次笔迹的路径和笔添加到笔迹集合中，以便重画的时候能还原上一次的笔迹
		StrokeRecord sr = new StrokeRecord();
		// Copies are needed because the live path is reset on the next down and the live paint
		// changes with the dialogs.
		sr.path.set(path);
		sr.paint.set(paint);
		strokes.add(sr);
	}

	@Override
	public void onColorChanged(int color) {
		paint.setColor(color);
	}

	@Override
	public void onAmountConfirmed(int width) {
		paint.setStrokeWidth(width);
	}

	/**
	 * Paints into the bitmap's own canvas, first the live path and then every recorded stroke in
	 * the order they were drawn.
	 */
	public void draw(Canvas canvas, Rect targetRect) {
		// 绘制当前正在绘制的手写笔迹
		this.canvas.drawPath(path, paint);
		// 绘制已经生成的确定的笔迹
		for (int i = 0; i < strokes.size(); i++) {
			StrokeRecord record = (StrokeRecord) strokes.get(i);
			this.canvas.drawPath(record.path, record.paint);
		}
	}

	public void showColorDialog() {
		// The current colour seeds the dialog, and this tool receives its colour and width
		// results.
		Dialog dialog = new ColorPickerDialog(context, this, paint.getColor());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * Coordinates are made relative to startX and startY; actions other than down, move and up are
	 * ignored, and true is always returned.
	 */
	public boolean onTouchEvent(MotionEvent event, float startX, float startY) {
		float x = event.getX() - startX;
		float y = event.getY() - startY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startPath(x, y);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			smoothLineTo(x, y);
			break;
		}
		case MotionEvent.ACTION_UP: {
			finishStroke();
			break;
		}
		}
		return true;
	}

	public BrushTool(Context _context, Bitmap _bitmap) {
		context = _context;
		path = new Path();
		paint = new Paint();
		
		bitmap = _bitmap;
		canvas = new Canvas(bitmap);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12);

		strokes = new ArrayList<StrokeRecord>();
	}

	public class StrokeRecord {
		public StrokeRecord() {
			path = new Path();
			paint = new Paint();
		}

		public Path path;
		public Paint paint;
	}
}
