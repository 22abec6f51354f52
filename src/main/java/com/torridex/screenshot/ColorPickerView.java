/*
 * Draws a hue ring filled by a sweep gradient, a square showing the selected color and a decoded
 * image above that square, and lets touches inside the ring pick a color. initialize must run
 * before the view draws or takes touches, because it builds both paints, the color list and the
 * bitmap, and it reads the context saved by the constructor. Touch down and move recolor the
 * square from the touch angle through colorAt, and lifting the finger inside the ring reports that
 * color to the listener.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View
{
	private Paint ringPaint; // 颜色环
	private Paint selectedPaint; // 当前选择的颜色
	private Bitmap bitmap = null;
	private Rect bitmapRect = null;
	private int[] colors; // 各色
	private Context context;
	private ColorPickerDialog.ColorChangeListener listener;
	private int radius = 100; // 颜色环半径
	private int centerOffset = 100;
	private int gap = 32;


	/**
	 * Blends linearly between neighbouring entries: with seven colors, pos 0.1 gives p 0.6, so i
	 * is 0 and the fraction 0.6, and blue goes from 0 toward 255 as round(0.6*255)=153.
	 */
	private int colorAt(int[] colors, float pos) {
		if (pos <= 0) {
			return colors[0];
		}
		if (pos >= 1) {
			return colors[colors.length - 1];
		}

		float p = pos * (colors.length - 1);
		int i = (int)p;
		p -= i;

		// 求算间隔颜色
		int c0 = colors[i];
		int c1 = colors[i+1];
		int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		int r = interpolate(Color.red(c0), Color.red(c1), p);
		int g = interpolate(Color.green(c0), Color.green(c1), p);
		int b = interpolate(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	private int interpolate(int v0, int v1, float p) {
		return v0 + Math.round(p * (v1 - v0));
	}
	
	public void recycleBitmap(){
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void initialize(ColorPickerDialog.ColorChangeListener listener, int color) {
		this.listener = listener;

		// Red at both ends makes the ring continuous where the sweep starts and ends.
		this.colors = new int[] {
			0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
			0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
	};

		Shader colorShader = new SweepGradient(0, 0, colors, null);
		float strokeWidth = 32;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float dpi = dm.density;
		// Sizes scale only above density 1; at density 2 the radius is 120 px and the stroke 64
		// px, so the drawn circle radius is 88.
		if (dpi > 1) {
			radius = (int)(60 * dpi);
			centerOffset = (int)(60 * dpi);
			gap = (int) (16 *dpi);
			strokeWidth = 32*dpi;
		}

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(colorShader);
		ringPaint.setStyle(Paint.Style.FILL);
		ringPaint.setStrokeWidth(strokeWidth);

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(color);
		selectedPaint.setStyle(Paint.Style.FILL);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_rec);
		bitmapRect = new Rect();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The origin moves to (radius, radius), which touch handling matches because centerOffset
		// equals radius in both sizing branches; the swatch spans x from arc*2 to arc*3 and the
		// image sits above it.
		int arc = (int)((radius - ringPaint.getStrokeWidth() * 0.5f));
		canvas.translate(radius, radius);
		canvas.drawCircle(0, 0, arc, ringPaint);
		canvas.drawRect(arc*2, radius/4, arc*3, radius/4+radius/4, selectedPaint);
		bitmapRect.set(arc*2,radius/4-arc,arc*3,radius/4-5);
		canvas.drawBitmap(bitmap, null, bitmapRect, null);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 this measures 420 by 240 pixels.
		setMeasuredDimension(radius * 7 / 2, centerOffset * 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int arc = (int)(radius - ringPaint.getStrokeWidth() * 0.5);  // 圆的半径
		
		float x = event.getX() - radius;  // 差分x
		float y = event.getY() - centerOffset;  // 差分y

		// Touches outside the circle are still consumed but change nothing, so lifting outside the
		// ring reports no color.
		if (x * x + y * y > arc * arc) return true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float angle = (float)Math.atan2(y, x);
			// need to turn angle [-PI ... PI] into unit [0....1]
			float unit = angle/6.283185f;
			if (unit < 0) {
				unit += 1;
			}
			selectedPaint.setColor(colorAt(colors, unit));
			break;

		case MotionEvent.ACTION_MOVE:
			float a = (float)Math.atan2(y, x);
			float u = a/6.283185f;
			if (u < 0) {
				u += 1;
			}
			selectedPaint.setColor(colorAt(colors, u));
			break;

		case MotionEvent.ACTION_UP:
			listener.onColorChanged(selectedPaint.getColor());
			break;

		default:
			return true;
		}

		invalidate();
		return true;
	}
}
