/*
 * Shows a dialog that hosts a ColorPickerView and a seek bar for choosing a width value. The
 * picker gets the listener and initial amount once the layout is inflated in onCreate. Moving the
 * seek bar maps its progress to a value from 1 to 10 and updates the label. Releasing the bar or
 * pressing OK reports three times that value through onAmountConfirmed, and dismissing frees the
 * picker's bitmap.
 */
package com.torridex.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener
{
private ColorPickerView mColorPicker = null;
private Button 			mConfirmButton = null;
private SeekBar         mSeekBar = null;
private TextView        mValueText = null;
/**
 * Starts at 6, the value the label shows on open; it is separate from the amount passed to the
 * constructor.
 */
private int             mValue = 6;

public interface ColorChangeListener
{
void onColorChanged(int color);
void onAmountConfirmed(int amount);
}

private ColorChangeListener mListener;
private Context             mContext;
private int					mInitialValue;

/** Create dialog with the specified color picker listener and the initial amount
 */
public ColorPickerDialog(Context context, ColorChangeListener listener, int amount)
{
	super(context);
	mContext = context;
	mListener = listener;
	mInitialValue = amount;
}

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);

    setContentView(R.layout.color_picker_dialog);

    mColorPicker = (ColorPickerView)findViewById(R.id.colorPicker);
    // Must follow setContentView, or findViewById cannot find the picker.
    mColorPicker.initialize(mListener, mInitialValue);

	mValueText = (TextView)findViewById(R.id.valueText);

	mSeekBar = (SeekBar)findViewById(R.id.seekBar);
	mSeekBar.setOnSeekBarChangeListener(this);

 	mConfirmButton = (Button)findViewById(R.id.okButton);

    mConfirmButton.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// report current value and dismiss dialog
			mListener.onAmountConfirmed(mValue * 3);
			ColorPickerDialog.this.dismiss();
		}
	});

	setOnDismissListener(new DialogInterface.OnDismissListener()
	{
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Release the picker's bitmap on dialog dismiss
			if (mColorPicker != null) {
				mColorPicker.recycleBitmap();
			}
		}
	});

    // Initialize
	String betweenString = "" + mValue;
	// The resource string is a format pattern that takes the value as its one text argument.
	String text = String.format(mContext.getResources().getString(R.string.pen_width_dialog_msg),
			betweenString);
	mValueText.setText(text);
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
{
	mValue = progress;
	// Maps progress to 1..10: below 10 gives 1, 10..99 gives progress/10 (57 gives 5), and above
	// 99 gives 10.
	if (progress < 10) mValue = 1;
	else if (progress > 99) mValue = 10;
	else mValue = mValue = progress / 10;

	String betweenString = "" + mValue;
	String text = String.format(mContext.getResources().getString(R.string.pen_width_dialog_msg),
			betweenString);
	mValueText.setText(text);
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
	// nothing to do
}

@Override
public void onStopTrackingTouch(SeekBar seekBar)
{
	// Reports on every release, so the amount takes effect without OK; a value of 5 reports 15.
	mListener.onAmountConfirmed(mValue * 3);

}

}
