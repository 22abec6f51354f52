package com.torridex.screenshot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text box of the editor's text mode. Dragging it moves it by the finger's travel, and the move
 * listener is told that travel.
 */
public class EditView extends EditText {
	private MoveListener moveListener = null;
	private int lastRawX;
	private int lastRawY;

	public interface MoveListener {
		void onMove(int x, int y);
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMoveListener(MoveListener listener) {
		moveListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawX = rawX;
			lastRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates don't shift when the view moves, so the difference is the
			// finger's travel. For example, rawX 100 then 112 gives dx 12.
			int dx = rawX - lastRawX;
			int dy = rawY - lastRawY;
			layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
			// A listener must be set before a drag starts.
			moveListener.onMove(dx, dy);
			lastRawX = rawX;
			lastRawY = rawY;
			break;
		}
		// super still receives every event, so the text box keeps its normal touch handling.
		return super.onTouchEvent(event);
	}
}
