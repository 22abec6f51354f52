/*
 * Builds a themed confirmation dialog with a message and up to three buttons. A
 * ConfirmDialogBuilder gathers texts, listeners and the index of the button to highlight through
 * chained setters. create() then inflates the layout and hides each button whose text was never
 * set. It styles the highlighted button, wires each click to its listener and then to dismiss, and
 * fills the body. Setters that take resource ids resolve their text through the builder's context
 * at call time, and create() clears that context at its end, so these setters are called before
 * create().
 */
package app.dialog;

import com.torridex.screenshot.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class ConfirmDialogBuilder {

		private Context context;
		private String message;
		private String positiveText, negativeText, neutralText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener neutralListener;
		private View customView;
		/**
		 * Index of the button drawn as primary: 0 is positive, 1 is negative, 2 is neutral. The
		 * default of -1 matches none, so every shown button gets the default style.
		 */
		int highlightedButton = -1;
		/**
		 * Chooses the accent style over the primary style for the highlighted button. No setter
		 * for it is shown here, and it is package-visible.
		 */
		boolean useAccentColor = true;

		public ConfirmDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Create the custom dialog
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ConfirmDialog dialog = new ConfirmDialog(context, R.style.ConfirmDialog);
			View layout = inflater.inflate(R.layout.confirm_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// The highlight test runs for each button separately, so setHighlightedButton(0)
				// styles only this one. A button whose text is null is hidden and never styled.
				styleButton(highlightedButton == 0, (Button) layout.findViewById(R.id.positiveButton));
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener runs first, with this dialog and the platform
							// BUTTON_POSITIVE constant, and then the dialog closes whatever the
							// listener did.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				}
				else
				{
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A button with text but no listener still closes the dialog.
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the second button, reported to its listener as BUTTON_NEGATIVE
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				styleButton(highlightedButton == 1, (Button) layout.findViewById(R.id.negativeButton));
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
				else
				{
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no second button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// set the third button, reported to its listener as BUTTON_NEUTRAL
			if (neutralText != null) {
				((Button) layout.findViewById(R.id.neutralButton)).setText(neutralText);
				styleButton(highlightedButton == 2, (Button) layout.findViewById(R.id.neutralButton));
				if (neutralListener != null) {
					((Button) layout.findViewById(R.id.neutralButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
							dialog.dismiss();
						}
					});
				}
				else
				{
					((Button) layout.findViewById(R.id.neutralButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no third button just set the visibility to GONE
				layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			// Removing the window background leaves only the inflated layout's own drawing
			// visible.
			dialog.getWindow().setBackgroundDrawable(null);
			dialog.getWindow().setFormat(PixelFormat.RGBA_8888);
			// Only the context, texts and custom view are released; listeners, highlightedButton
			// and useAccentColor keep their values.
			context = null;
			message = null;
			positiveText = null;
			negativeText = null;
			neutralText = null;
			customView = null;
			return dialog;
		}

		/**
		 * Picks one of three looks: highlighted with the accent style, highlighted with the
		 * primary style, or default. Each look is a background drawable plus a text color read
		 * through context, and create calls this method before it clears context.
		 */
		void styleButton(boolean primaryButton, Button b)
		{
			if (primaryButton)
			{
				if (useAccentColor)
				{
					b.setBackgroundResource(R.drawable.button_accent);
					b.setTextColor(context.getResources().getColor(R.color.button_accent_text));
				}
				else
				{
					b.setBackgroundResource(R.drawable.button_primary);
					b.setTextColor(context.getResources().getColor(R.color.button_primary_text));
				}
			}
			else
			{
				b.setBackgroundResource(R.drawable.button_default);
				b.setTextColor(context.getResources().getColor(R.color.button_default_text));
			}
		}

		/**
		 * Takes an index as described for highlightedButton; values outside 0 to 2 leave every
		 * button default. Example: 2 styles the neutral button.
		 */
		public ConfirmDialogBuilder setHighlightedButton(int button) {
			this.highlightedButton = button;
			return this;
		}

		/**
		 * Set the dialog message from String
		 *
		 * @param message
		 * @return this builder
		 */
		public ConfirmDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the dialog message from resource
		 *
		 * @param message
		 * @return this builder
		 */
		public ConfirmDialogBuilder setMessage(int message) {
			// The string resource is looked up once here, not when create runs.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the positive button text and its click listener
		 *
		 * @param positiveText
		 * @param listener
		 * @return this builder
		 */
		public ConfirmDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Highlight index 1 selects this button.
		 */
		public ConfirmDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setNeutralButton(int neutralText, DialogInterface.OnClickListener listener) {
			// Index 2 in setHighlightedButton selects this button, and its clicks report
			// BUTTON_NEUTRAL to the listener.
			this.neutralText = (String) context.getText(neutralText);
			this.neutralListener = listener;
			return this;
		}
	}
}
