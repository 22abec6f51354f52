package app.res;

import com.torridex.screenshot.R;

public abstract class TextOverlay {
    public static final int positiveButton = R.id.positiveButton;
    public static final int negativeButton = R.id.negativeButton;
    public static final int neutralButton = R.id.neutralButton;
    public static final int message = R.id.message;
    public static final int content = R.id.content;
    public static final int progressMessage = R.id.progressMessage;
    public static final int progressSpinner = R.id.progressSpinner;
}
