package app.res;

import com.torridex.screenshot.R;

public abstract class Animations {
    public static final int spinner = R.anim.spinner;
}
