package app.res;

import com.torridex.screenshot.R;

public abstract class Colors {
    public static final int buttonAccentText = R.color.button_accent_text;
    public static final int buttonPrimaryText = R.color.button_primary_text;
    public static final int buttonDefaultText = R.color.button_default_text;
}
