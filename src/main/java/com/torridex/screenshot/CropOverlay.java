package com.torridex.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * A crop rectangle overlay with draggable corner handles. The area outside the
 * crop rectangle is dimmed.
 */
public class CropOverlay
{
/**
 * Drawn handle radius in pixels, set by initSizes; the touch test accepts points up to four times
 * this distance from a corner.
 */
private int         mHandleRadius = 1;
private boolean     mActive = true;
private Rect        mBounds = new Rect();
private Rect        mCropRect = new Rect();
private boolean     mCropChanged = false;
private boolean     mDragging = false;

/** Minimum size of crop rectangle in pixel coordinates */
private int			mMinSize = 0;

private Paint       mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
private float  		mLastX;
private float  		mLastY;
private int			mStrokeWidth = 5;

/** index (0..3) of active handle */
private int         mActiveHandle = -1;

/** Constants for mActiveHandle indices */
private static final int		HANDLE_TL = 0;
private static final int		HANDLE_TR = 1;
private static final int		HANDLE_BL = 2;
private static final int		HANDLE_BR = 3;
private Context					mContext;

public CropOverlay(Context context)
{
	mContext = context;
	initSizes(context);		// convert dp to pixels
}

// Find the corner near the given point
// If not near enough to a corner return -1
private int hitCorner(Rect cropRect, float x, float y)
{
	int left = cropRect.left;
	int top = cropRect.top;
	int right = cropRect.right;
	int bottom = cropRect.bottom;

	// With density 2.0 the radius is 16px, so a touch within 64px of a corner grabs it. Corners
	// are tried TL, TR, BR, BL, and the first match wins.
	float handleRadius2 = 4 * mHandleRadius;
	if (isWithinRadius(x, y, left, top, handleRadius2)) return HANDLE_TL;
	else if (isWithinRadius(x, y, right, top, handleRadius2)) return HANDLE_TR;
	else if (isWithinRadius(x, y, right, bottom, handleRadius2)) return HANDLE_BR;
	else if (isWithinRadius(x, y, left, bottom, handleRadius2)) return HANDLE_BL;
	else return -1;
}

private boolean isWithinRadius(float x, float y, float x1, float y1, float radius)
{
	float dx = x - x1;
	float dy = y - y1;
	float d = (float)Math.sqrt(dx * dx + dy * dy);
	return (d <= radius);
}

private void initSizes(Context context)
{
	// Convert stroke width, minimum crop size and handle radius from dp to pixels
	Resources r = context.getResources();
	DisplayMetrics metrics = r.getDisplayMetrics();
	// Casting to int truncates. For example, density 2.0 gives a 2px stroke, a 130px minimum size
	// and a 16px handle radius.
	mStrokeWidth = (int)(1.0f * metrics.density);
	mMinSize = (int)(65.0f * metrics.density);
	mHandleRadius = (int)(8.0f * metrics.density);
}

/**
 * Does nothing when no handle is active (-1).
 */
private void moveHandle(float deltaX, float deltaY)
{
	switch (mActiveHandle) {
	case HANDLE_TR:
		resizeTopRight(deltaX, deltaY);
		break;
	case HANDLE_BR:
		resizeBottomRight(deltaX, deltaY);
		break;
	case HANDLE_TL:
		resizeTopLeft(deltaX, deltaY);
		break;
	case HANDLE_BL:
		resizeBottomLeft(deltaX, deltaY);
		break;
	}
}

/**
 * Each resize moves the two edges of the dragged corner, applies the minimum size, then clamps to
 * mBounds. The clamp runs last, so bounds win: near an edge the crop can end up narrower than
 * mMinSize. The compound += narrows the float sum to int, truncating toward zero.
 */
private void resizeBottomLeft(float deltaX, float deltaY)
{
	mCropRect.left += deltaX;
	mCropRect.bottom += deltaY;

	// Impose minimum width
	if (mCropRect.right - mCropRect.left < mMinSize) {
		mCropRect.left = mCropRect.right - mMinSize;
	}
	// Keep within image bounds
	if (mCropRect.left < mBounds.left) {
		mCropRect.left = mBounds.left;
	}
	// Impose minimum height
	if (mCropRect.bottom - mCropRect.top < mMinSize) {
		mCropRect.bottom = mCropRect.top + mMinSize;
	}
	if (mCropRect.bottom > mBounds.bottom) {
		mCropRect.bottom = mBounds.bottom;
	}
}

private void resizeTopLeft(float deltaX, float deltaY)
{
	mCropRect.left += deltaX;
	mCropRect.top += deltaY;

	// Impose minimum width
	if (mCropRect.right - mCropRect.left < mMinSize) {
		mCropRect.left = mCropRect.right - mMinSize;
	}
	// Keep within image bounds
	if (mCropRect.left < mBounds.left) {
		mCropRect.left = mBounds.left;
	}
	// Impose minimum height
	if (mCropRect.bottom - mCropRect.top < mMinSize) {
		mCropRect.top = mCropRect.bottom - mMinSize;
	}
	if (mCropRect.top < mBounds.top) {
		mCropRect.top = mBounds.top;
	}
}

private void resizeBottomRight(float deltaX, float deltaY) {
	mCropRect.right += deltaX;
	mCropRect.bottom += deltaY;

	// Impose minimum width
	if (mCropRect.right - mCropRect.left < mMinSize) {
		mCropRect.right = mCropRect.left + mMinSize;
	}
	// Keep within image bounds
	if (mCropRect.right > mBounds.right) {
		mCropRect.right = mBounds.right;
	}
	// Impose minimum height
	if (mCropRect.bottom - mCropRect.top < mMinSize) {
		mCropRect.bottom = mCropRect.top + mMinSize;
	}
	if (mCropRect.bottom > mBounds.bottom) {
		mCropRect.bottom = mBounds.bottom;
	}
}

private void resizeTopRight(float deltaX, float deltaY) {
	mCropRect.right += deltaX;
	mCropRect.top += deltaY;

	// Impose minimum width
	if (mCropRect.right - mCropRect.left < mMinSize) {
		mCropRect.right = mCropRect.left + mMinSize;
	}
	// Keep within image bounds
	if (mCropRect.right > mBounds.right) {
		mCropRect.right = mBounds.right;
	}
	// Impose minimum height
	if (mCropRect.bottom - mCropRect.top < mMinSize) {
		mCropRect.top = mCropRect.bottom - mMinSize;
	}
	if (mCropRect.top < mBounds.top) {
		mCropRect.top = mBounds.top;
	}
}

/**
 * Mode 0 draws nothing. Any other mode draws the dimming and outline, and mode 1 also draws the
 * corner handles.
 */
public void drawOverlay(Canvas canvas, int mode)
{
	// Mode 0: nothing is drawn
	if (mode == 0) return;

	// Dim the area outside the crop rect, except on some HTC and GT models
	String model = Build.MODEL;
	// The model check is case-sensitive: "htc", "HTC" and "GT" match, but other casings do not.
	if (!model.contains("htc") && !model.contains("HTC") &&
			!model.contains("GT")) {
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Opaque black. The alpha of 120 out of 255 then makes it semi-transparent.
		mPaint.setColor(0x000000 | 0xff000000);		// Black
		mPaint.setAlpha(120);

		// Use clipping and canvas.drawRect
		canvas.save();
		// The DIFFERENCE clip limits the fill to the part of mBounds outside the crop rectangle.
		// save/restore keeps the clip from reaching later draws.
		canvas.clipRect(mCropRect, Region.Op.DIFFERENCE);
		canvas.drawRect(mBounds, mPaint);
		canvas.restore();
	}

	//Use stroke style
	int color = mContext.getResources().getColor(R.color.crop_overlay);
	// The paint is shared with the dimming step, so style, colour and width are reset on every
	// draw.
	mPaint.setColor(color);
	mPaint.setStyle(Paint.Style.STROKE);
	mPaint.setStrokeWidth(mStrokeWidth);
	canvas.drawRect(mCropRect, mPaint);

	// Mode 1: draw corner handles
	if (mode == 1) {
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(mCropRect.left, mCropRect.top, mHandleRadius, mPaint);
		canvas.drawCircle(mCropRect.right, mCropRect.top, mHandleRadius, mPaint);
		canvas.drawCircle(mCropRect.right, mCropRect.bottom, mHandleRadius, mPaint);
		canvas.drawCircle(mCropRect.left, mCropRect.bottom, mHandleRadius, mPaint);
	}
}

// Get the crop rectangle relative to the image bounds, normalized to 0..1
public RectF getNormalizedCrop()
{
	RectF normalizedCrop = new RectF();

	int width = mBounds.right - mBounds.left;
	int height = mBounds.bottom - mBounds.top;
	float left = mCropRect.left - mBounds.left;
	float right = mCropRect.right - mBounds.left;
	float top = mCropRect.top - mBounds.top;
	float bottom = mCropRect.bottom - mBounds.top;

	// Divides as floats. For example, bounds (100,0,500,800) and crop (200,200,400,600) give
	// (0.25,0.25,0.75,0.75). Zero-width or zero-height bounds give infinite or NaN values.
	normalizedCrop.set(left / width, top / height, right / width, bottom / height);

	return normalizedCrop;
}

/**
 * Every event is consumed (returns true). Only ACTION_DOWN on a handle starts a drag, and the last
 * position is recorded only for that DOWN and for moves during a drag.
 */
public boolean onTouchEvent(MotionEvent ev)
{
	float deltaX;
	float deltaY;
	float x;
	float y;

	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		mDragging = false;
		x = ev.getX();
		y = ev.getY();
		mActiveHandle = hitCorner(mCropRect, x, y);
		if (mActiveHandle < 0) return true;
		// Start dragging
		mDragging = true;
	}
	else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
		if (!mDragging) return true;

		mCropChanged = true;

		x = ev.getX();
		y = ev.getY();
		// Deltas are measured from the previous event, not from the DOWN point, so each move
		// applies only the increment.
		deltaX = x - mLastX;
		deltaY = y - mLastY;
		moveHandle(deltaX, deltaY);
	}
	else {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mDragging = false;
		}
		return true;
	}

	mLastX = x;
	mLastY = y;
	return true;

}

public void setImageBounds(Rect bounds)
{
	// Copies the values, so later changes to the caller's Rect do not affect the overlay.
	mBounds.set(bounds);
}

public void setCropRect(int left, int top, int right, int bottom)
{
	// Neither the minimum size nor the bounds are applied here; they are enforced only while
	// dragging.
	mCropRect.set(left, top, right, bottom);
}
}
