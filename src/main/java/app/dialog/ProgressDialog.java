/*
 * Shows a dimmed, untitled, centered dialog with a spinning icon and a message line. The
 * constructor inflates the layout, sets window dimming, loads the spinner animation and installs a
 * key listener. show() restarts the animation before displaying the dialog, and cancel() calls the
 * onBeforeCancel hook first.
 */
package app.dialog;

import com.torridex.screenshot.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class ProgressDialog extends Dialog implements DialogInterface.OnCancelListener {

	private ImageView spinnerIcon;
	private TextView messageView = null;
	Animation animation = null;
	private Context context;

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);

		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wmlp.gravity = Gravity.CENTER;
		// FLAG_DIM_BEHIND makes this value take effect, partly darkening whatever lies behind the
		// dialog.
		wmlp.dimAmount = 0.45f;
		getWindow().setAttributes(wmlp);
		messageView = (TextView) this.findViewById(R.id.progressMessage);
		spinnerIcon = (ImageView) this.findViewById(R.id.progressSpinner);
		this.context = context;
		animation = AnimationUtils.loadAnimation(context, R.anim.spinner);
		// keyListener is a field initializer, which runs after the super call and before these
		// statements, so it is non-null here.
		setOnKeyListener(keyListener);

	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Empty hook that subclasses can override to act just before the dialog cancels.
	 */
	public void onBeforeCancel() {

	}

	// swallows the HOME and SEARCH keys while the dialog is shown
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
			return false;
		}
	};

	@Override
	public void cancel() {

		onBeforeCancel();
		super.cancel();
	}

	@Override
	public void dismiss() {
		// Exceptions from Dialog.dismiss are caught and dropped, so they do not reach callers.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setOnDismissListener(OnDismissListener dismissListener) {
		super.setOnDismissListener(dismissListener);
	}

	@Override
	public void show() {
		if (spinnerIcon != null) {
			spinnerIcon.clearAnimation();
			// Clearing first makes each show restart the spin from the beginning.
			spinnerIcon.startAnimation(animation);
		}
		try {
			super.show();
		} catch (Exception e) {
		}
	}
}
