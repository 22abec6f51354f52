/*
 * Shows a screenshot for editing and routes touches to a crop overlay, a mosaic tool or a brush
 * tool according to editMode. A loaded bitmap is fitted on the next draw: fitBitmapToView scales
 * it into the view minus a 30-pixel padding, replaces it with a mutable copy and builds the canvas
 * and tools on that copy, so edits land in the bitmap that getBitmap returns. onDraw hands
 * painting to the tools and overlay, then writes any text annotations into the bitmap.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShotView extends View {
	private Context context = null;
	/**
	 * Raw list of TextAnnotation objects; initTextItems replaces it with an empty list, discarding
	 * earlier items.
	 */
	private List textItems;
	
	public void addTextItem(TextAnnotation anno){
		textItems.add(anno);
	}
	
	public void initTextItems(){
		textItems = new ArrayList();
	}

	/**
	 * 0 views the image, 1 crops, 2 applies mosaic, 3 draws with the brush; any other value leaves
	 * touches unhandled.
	 */
	private int editMode = 0;

	private Bitmap bitmap = null;
	private Rect imageRect = new Rect();
	private Bitmap frame = null;
	private Rect cropRect = new Rect();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final int padding = 30;
	private boolean layoutDone = false;
	private CropOverlay cropOverlay = null;
	
	private MosaicTool mosaicTool = null;
	private BrushTool brushTool = null;
	private Canvas bitmapCanvas = null;
	
	public void showBrushColorDialog(){
		if(brushTool != null)
			brushTool.showColorDialog();
	}
	
	/**
	 * After this onDraw paints nothing until loadBitmap supplies a new bitmap.
	 */
	public void recycleBitmaps(){
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		
		if(frame != null){
			frame.recycle();
			frame = null;
		}
	}

	public void loadBitmap(Bitmap bmp, Context context){
		// Takes ownership of the bitmap; fitBitmapToView later recycles it, so callers must not
		// reuse it. The next draw fits it, also when an earlier bitmap was shown.
		bitmap = bmp;
		layoutDone = false;
	}

	public ShotView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		
		cropOverlay = new CropOverlay(context);
		initTextItems();
	}
	
	public void fitBitmapToView(){
		if(bitmap != null){
			// Set first so onDraw does not fit again on the next pass.
			layoutDone = true;
			
			//For width first algorithm
			int canvasWidth = getWidth() - padding * 2;
			int canvasHeight = getHeight() - padding * 2;
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			float x = 0, y = 0;
			
			// E.g. a 660 x 1060 view gives a 600 x 1000 area, ratio 1.667; a 1080 x 1920 bitmap
			// has ratio 1.778, so the height branch gives height 1000, width 1080 * 1000 / 1920 =
			// 562, x = (600 - 562) / 2 = 19 plus padding 49, and imageRect (49, 30, 611, 1030).
			float ratioOfView = (float) canvasHeight / canvasWidth;
			float ratioOfBitmap = (float) bmpHeight / bmpWidth;

			// E.g. a 1000 x 1000 bitmap in the same 600 x 1000 area has ratio 1.0, so width is
			// 600, height 600, y = (1000 - 600) / 2 + 30 = 230, and imageRect (30, 230, 630, 830).
			if(ratioOfView > ratioOfBitmap){
				// Fill width first
				int width = canvasWidth;
				int height = bmpHeight * canvasWidth / bmpWidth;
				y = (canvasHeight - height) / 2;
				if(y < 0){
					y = 0;
					height = canvasHeight;
				}
				x = padding;
				y += padding;
				// offsetX and offsetY hold the image's top-left in view coordinates and go to the
				// mosaic and brush tools with each touch.
				offsetX = padding;
				offsetY = y;
				imageRect.set((int)x, (int)y, (int)x + width, (int)y + height);
			}else{
				// Fill height first
				int height = canvasHeight;
				int width = bmpWidth * canvasHeight / bmpHeight;
				x = (canvasWidth - width) / 2;
				if(x < 0){
					x = 0;
					width = canvasWidth;
				}
				x += padding;
				y = padding;
				offsetX = x;
				offsetY = padding;
				imageRect.set((int)x, (int)y, (int)x + width, (int)y + height);
			}

			Bitmap tmpBitmap = bitmap;
			int w = imageRect.width();
			int h = imageRect.height();
			// Scaled to exactly imageRect's size and copied as a mutable ARGB_8888 bitmap, since a
			// Canvas can only draw into a mutable bitmap; the bitmap handed to loadBitmap is
			// recycled here.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
			tmpBitmap.recycle();
			tmpBitmap = null;
			
			// Each fit builds a new canvas, tools and crop rectangle for the new bitmap, with the
			// crop starting as the whole image.
			bitmapCanvas = new Canvas(bitmap);
			mosaicTool = new MosaicTool(context, bitmap);
			brushTool = new BrushTool(context, bitmap);
			
			cropRect.set(imageRect);
			cropOverlay.setCropRect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
			cropOverlay.setImageBounds(imageRect);
		}
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	/**
	 * Reports the overlay's getNormalizedCrop result; the fallback is imageRect in view
	 * coordinates.
	 */
	public RectF getClipRect(){
		if(cropOverlay != null)
			return cropOverlay.getNormalizedCrop();
		else
			return new RectF(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
	}
	
	public void setEditMode(int mode){
		editMode = mode;
	}
	
	public int getEditMode(){
		return editMode;
	}
	
	public void setFrame(Bitmap frame){
		this.frame = frame;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		if(bitmap != null){
			// Fitting waits until drawing because getWidth and getHeight are only meaningful once
			// the view has been laid out.
			if(!layoutDone){
				fitBitmapToView();
			}
			// In view mode the image is fitted again when it no longer fits the padded area, e.g.
			// after the view shrinks; in edit modes the old fit is kept.
			if(editMode == 0){
				int canvasWidth = getWidth() - padding * 2;
				int canvasHeight = getHeight() - padding * 2;
				if(imageRect.right - imageRect.left > canvasWidth || imageRect.bottom - imageRect.top > canvasHeight)
					fitBitmapToView();
			}

			// Layers go mosaic, brush, then the crop overlay, each over the previous; this method
			// draws no bitmap itself.
			canvas.setDrawFilter(drawFilter);
	        if(mosaicTool != null)
	        	mosaicTool.draw(canvas, imageRect);
	        if(brushTool != null)
	        	brushTool.draw(canvas, imageRect);
	        if(cropOverlay != null)
	        	cropOverlay.drawOverlay(canvas, editMode);
	        // Text goes onto bitmapCanvas, so each draw writes it into the edited bitmap rather
	        // than only onto the screen.
	        for(int i = 0; i < textItems.size(); ++i){
	    		TextAnnotation anno = (TextAnnotation)textItems.get(i);
	    		bitmapCanvas.drawTextOnPath(anno.text, anno.path, 0, 0, anno.paint);
	        }
		}
	}
	
	public float offsetX = 0, offsetY = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// While ShotShowActivity is saving, every touch is consumed and ignored.
		if(ShotShowActivity.saving){
			super.onTouchEvent(ev);
			return true;
		}
		
        int toolIndex = editMode;
        if(toolIndex == 1 && cropOverlay != null){
        	cropOverlay.onTouchEvent(ev);
			invalidate();
        }else if(toolIndex == 2){
            // Each event is tested against imageRect on its own, so points of a stroke outside the
            // image are not forwarded.
            if(mosaicTool != null && imageRect.contains((int) ev.getX(), (int) ev.getY())){
	            mosaicTool.onTouchEvent(ev, offsetX, offsetY);
	            invalidate();
            }
        }else if(toolIndex == 3){
            if(brushTool != null && imageRect.contains((int) ev.getX(), (int) ev.getY())){
	            brushTool.onTouchEvent(ev, offsetX, offsetY);
	            invalidate();
            }
        }

        super.onTouchEvent(ev);
        
		// Always true, so the view keeps receiving the rest of each gesture.
		return true;
	 }
	
	@Override
	protected void onSizeChanged(int width, int height, int w0, int h0){
		super.onSizeChanged(width, height, w0, h0);
	}
}
