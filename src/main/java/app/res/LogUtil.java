package app.res;

import com.torridex.screenshot.R;

public abstract class LogUtil {
    public static final int confirmDialog = R.style.ConfirmDialog;
    public static final int progressDialog = R.style.ProgressDialog;
}
