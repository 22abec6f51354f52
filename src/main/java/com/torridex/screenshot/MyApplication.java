package com.torridex.screenshot;

import android.app.Application;

/**
 * Application class: keeps whether the main screen and the editor are active.
 */
public class MyApplication extends Application {
	/**
	 * Both start false and change only through the setters.
	 */
	private boolean mainActivityActive = false;
	private boolean active = false;

	public void setMainActivityActive(boolean active) {
		mainActivityActive = active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
