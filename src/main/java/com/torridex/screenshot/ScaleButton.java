/*
 * Provides a button that can be dragged around the screen while keeping its normal click handling.
 * onTouch moves the view by the change in raw touch coordinates, keeps it inside the display width
 * and the display height less 50 pixels, and stores the new edges through setBounds. When the
 * parent lays the button out again, onLayout puts it back at those stored edges and then calls the
 * LayoutListener, so a dragged position survives relayout. onTouch returns false, so the button
 * still receives the events for its own press and click handling.
 */
package com.torridex.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ScaleButton extends Button implements View.OnTouchListener {
	private Context context;
	private int downRawX;
	private int downRawY;
	private int upRawX;
	private int upRawY;
	/**
	 * -1 marks an edge that has not been stored yet; onLayout reapplies the bounds only when all
	 * four are set.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private int lastX;
	private int lastY;
	private int screenWidth;
	private int screenHeight;
	private int moveThreshold = 10;
	private boolean pressed = false;
	private LayoutListener layoutListener= null;
	public void setLayoutListener(LayoutListener listener){
		this.layoutListener = listener;
	}
	public void setBounds(int top, int bottom, int left, int right){
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}
	
	public ScaleButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		getDisplayMetrics();
		setOnTouchListener(this);
	}

	private void getDisplayMetrics(){
		Resources resources = this.getResources();
       	DisplayMetrics dm = resources.getDisplayMetrics();
       	screenWidth = dm.widthPixels;
       	// The 50 pixels taken off make the drag limit stop that far above the display's bottom
       	// edge.
       	screenHeight = dm.heightPixels-50;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The listener is called without a null check, so setLayoutListener must be called before
		// any bounds are stored.
		if(changed && left!=-1 && top!=-1 && right!=-1 && bottom!=-1){
			layout(left, top, right, bottom);
			layoutListener.onLayoutFinished();
		}
	}
	public interface KeyboardListener{
	}

	public void setKeyboardListener(KeyboardListener listener){
	}

	public interface LayoutListener{
		void onLayoutFinished();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{	
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			pressed = true;
			Log.d("按下：", downRawX + "----X轴坐标");
	        Log.d("按下：", downRawY + "----Y轴坐标");
			break;
		}
		case  MotionEvent.ACTION_MOVE: {
	        int nowX = (int) event.getRawX();
	        int nowY = (int) event.getRawY();  
            
            // Deltas come from the last event rather than the first touch, so each move shifts the
            // view only by the distance since the previous one.
            int movedX = nowX - lastX;  
            int movedY = nowY - lastY;  
            int left = view.getLeft() + movedX;
            int bottom = view.getBottom() + movedY;
            int right = view.getRight() + movedX;
            int top = view.getTop() + movedY;
            
            // Each clamp pins one edge and keeps the width or height: with a 1080 px wide screen
            // and a 200 px wide view at left 900, moving 50 right gives right 1150, clamped to
            // 1080 with left 880.
            if(left<0){
                left = 0;
                right = left + view.getWidth();  
            	
            }
            if(top<0){
                bottom = view.getHeight();
                top = 0;
            	
            }
            if(right>screenWidth){
            	right = screenWidth;
                left = screenWidth - view.getWidth();   
            }         
            if(bottom>screenHeight){
            	bottom = screenHeight;
                top = bottom - view.getHeight();
            }
            
            // setBounds takes top, bottom, left, right in that order, unlike layout's left, top,
            // right, bottom.
            setBounds(top, bottom, left, right);
            view.layout(left, top, right, bottom);  
            Log.d("-----------",view.getLeft( )+","+ view.getTop( )+ ","+view.getRight( )
            		+","+ view.getBottom( ));            
            
            lastX = (int) event.getRawX();  
            lastY = (int) event.getRawY();  

            break;
	    }
	    case MotionEvent.ACTION_UP:
	    {
	    	upRawX = (int) event.getRawX();
			upRawY = (int) event.getRawY();
			Log.d("离开：", upRawX + "----X轴坐标");
	        Log.d("离开：", upRawY + "----Y轴坐标");
			pressed = false;
	        break;
	    }
	    }
		return false;
	}
}
