package app.res;

import com.torridex.screenshot.R;

public abstract class StorageDirs {
    public static final int buttonAccent = R.drawable.button_accent;
    public static final int buttonPrimary = R.drawable.button_primary;
    public static final int buttonDefault = R.drawable.button_default;
}
