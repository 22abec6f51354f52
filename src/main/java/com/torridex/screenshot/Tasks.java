package com.torridex.screenshot;

import android.os.Handler;
import android.os.Looper;

public abstract class Tasks {
	/**
	 * start() runs onStart on the calling thread, work on a new background thread, then onFinish
	 * on the main thread.
	 */
	public static abstract class AsyncTaskBase {
		protected void onStart() {
		}

		protected abstract void work();

		protected void onFinish() {
		}

		public void start() {
			onStart();
			// Bound to the main looper, so onFinish runs on the main thread even when start is
			// called from another thread.
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				public void run() {
					work();
					// Posted only after work returns. If work throws, onFinish never runs.
					mainHandler.post(new Runnable() {
						public void run() {
							onFinish();
						}
					});
				}
			}).start();
		}
	}
}
