// Stand-in for the maker's wall of its other apps (house ads), which is not part of this project:
// a plain empty screen.
package com.torridex.commonlib.ui;

import android.app.Activity;

public class AppWallListActivity extends Activity {
}
