/*
 * Draws a round hue wheel with a swatch and a cursor image to its right, and reports a picked
 * color through ColorListener. Touches inside the wheel set the swatch to the color at the touch
 * angle, interpolated from g_colors; lifting the finger inside the wheel commits the swatch color
 * and calls the listener. init scales sizes with screen density, and onMeasure, onDraw and
 * onTouchEvent all derive positions from g_width.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextColorPickerView extends View {
	private Paint g_ring_paint;
	private Paint g_indicator_paint;
	/**
	 * First and last entries are equal, so the sweep gradient and interpolateColor meet without a
	 * seam at angle zero.
	 */
	private final int[] g_colors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
			0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	private Context context = null;
	private int g_width = 120;
	private int g_height = 120;
	private int g_ring_width = 42;
	private float pi = 3.1415925F;
	private int g_current_color = 0xFFFF0000;
	private Bitmap g_cursor_image = null;
	private Rect g_cursor_rect = null;
	private ColorListener colorListener = null;

	public interface ColorListener {
		void onColorChanged(int color);
	}

	public void setColorListener(ColorListener listener) {
		colorListener = listener;
	}
	
	/**
	 * Linear blend of one channel; e.g. a = 0, b = 255, ratio 0.5 gives 0 + round(127.5) = 128.
	 */
	private int lerpChannel(final int a, final int b, final float ratio) {
		return a + Math.round(ratio * (b - a));
	}
	/**
	 * Maps unit onto the six spans between seven colors; e.g. unit 0.25 gives p = 1.5, so i = 1
	 * and the result lies halfway between colors[1] and colors[2]. Values at or past either end
	 * return the end color, which also keeps i + 1 inside the array.
	 */
	private int interpolateColor(final int colors[], final float unit) {
		if (unit <= 0) {
			return colors[0];
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}
		
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;
	
		// now p is just the fractional part [0...1) and i is the index
		final int c0 = colors[i];
		final int c1 = colors[i + 1];
		final int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
		final int r = lerpChannel(Color.red(c0), Color.red(c1), p);
		final int g = lerpChannel(Color.green(c0), Color.green(c1), p);
		final int bl = lerpChannel(Color.blue(c0), Color.blue(c1), p);
	
		return Color.argb(a, r, g, bl);
	}
	
	/**
	 * Reads this.context, so the constructor must assign it before calling init. With density
	 * above 1 sizes scale; e.g. density 3 gives g_width 180, ring width 48 and stroke 96.
	 */
	public void init(Context context, int defValue){
		// Centered at the origin because onDraw translates the canvas to the wheel center first.
		SweepGradient s = new SweepGradient(0, 0, g_colors, null);
		final float density = this.context.getResources().getDisplayMetrics().density;
		float strokeWidth = 32;
        if (density > 1) {
        	g_width = (int) (60 * density);
        	g_height = g_width;
        	g_ring_width = (int) (16 * density);
        	strokeWidth = 32 * density;
        }
		g_ring_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		g_ring_paint.setShader(s);
		// The paint fills, so the stroke width draws no ring; it only shrinks the wheel radius
		// used in onDraw and onTouchEvent, e.g. 120 - 32 / 2 = 104 at density 1.
		g_ring_paint.setStyle(Paint.Style.FILL);
		g_ring_paint.setStrokeWidth(strokeWidth);
		
		g_indicator_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		g_indicator_paint.setColor(0xFFFF0000);
		g_indicator_paint.setStyle(Paint.Style.FILL);
		
		g_cursor_image = BitmapFactory.decodeResource(getResources(), R.drawable.selector_cursor);
		g_cursor_rect = new Rect();
	}
	
	public int getSelectColor(){
		return g_current_color;
	}

	public TextColorPickerView(Context context, AttributeSet attrs){
		super(context, attrs);
		
        this.context = context;
		
		init(context, 0xFFFF0000);
	}

	@Override
	protected void onDraw(Canvas canvas){
		int ring_radius = (int)(g_width - g_ring_paint.getStrokeWidth() * 0.5f);
		// After the translate, coordinates are relative to the wheel center: the swatch spans two
		// to three radii right of it and the cursor image sits just above the swatch.
		canvas.translate(g_width, g_width);
		canvas.drawCircle(0, 0, ring_radius, g_ring_paint);
		
		int inner_height = g_width / 4;
		int indicator_left = ring_radius * 2;
		int indicator_right = ring_radius * 3;
		
		canvas.drawRect(indicator_left, inner_height, indicator_right,
				g_width / 4 + inner_height, g_indicator_paint);
		
		g_cursor_rect.set(indicator_left,
				inner_height - ring_radius, indicator_right,
				inner_height - 5);
		
		canvas.drawBitmap(g_cursor_image, null, g_cursor_rect, null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// E.g. 480 x 240 at density 1, wide enough for the wheel and the swatch, whose right edge
		// lands at 120 + 3 * 104 = 432.
		setMeasuredDimension(g_width * 4 + 0,
				g_height * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int radius = (int) (g_width - g_ring_paint.getStrokeWidth() * 0.5);
		
		float x = event.getX() - g_width;
		float y = event.getY() - g_height;
		// Touches outside the wheel are consumed but change nothing, including ACTION_UP, which
		// then commits no color.
		if((x * x + y * y) > (radius * radius))
			return true; //Outside
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// Lifting commits the color the swatch currently shows; colorListener must be set
				// before the first tap ends.
				g_current_color = g_indicator_paint.getColor();
				colorListener.onColorChanged(g_current_color);
				invalidate();
				return true;
			default:
				return true;
		}
		// atan2 gives an angle in (-pi, pi]; dividing by 2 pi and adding 1 to negatives maps it to
		// [0, 1). E.g. a touch straight below the center gives pi / 2, so unit 0.25.
		float angle = (float) Math.atan2(y, x);
		float unit = angle / (2 * pi);
		if (unit < 0) {
			unit += 1;
		}
		int c = interpolateColor(g_colors, unit);
		g_current_color = c;
		g_indicator_paint.setColor(c);
		invalidate();
		
		return true;
	}
}
