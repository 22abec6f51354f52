package app.res;

import com.torridex.screenshot.R;

public abstract class Layouts {
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int progressDialog = R.layout.progress_dialog;
}
