package com.miberix.bootloader;

import com.miberix.MainActivity;

/**
 * Delayed task that waits before handing the Runnable returned by
 * {@link FileexplorerActivity_USB#sendStartCommand()} to the UI thread.
 *
 * <p>The task waits 4 seconds (40 × 100 ms), then:</p>
 * <ul>
 *   <li>If {@link MainActivity#transferActive} is already {@code true}
 *       (a reply arrived during the wait), clears the flag,
 *       sleeps an additional 9 seconds, then posts
 *       {@link FileexplorerActivity_USB#sendStartCommand()} to the UI thread.</li>
 *   <li>Otherwise posts {@code sendStartCommand()} immediately.</li>
 * </ul>
 */
class DelayedPostTask implements Runnable {

	/** The activity that owns this task; its UI handler is used, and the Runnable
	 *  returned by sendStartCommand() is posted upon completion. */
	final FileexplorerActivity_USB activity;

	/**
	 * @param host the host {@link FileexplorerActivity_USB}
	 */
	DelayedPostTask(FileexplorerActivity_USB host) {
		activity = host;
	}

	/**
	 * Waits 4 seconds, then posts {@code sendStartCommand()} to the UI thread,
	 * inserting a 9-second pause between the wait and the post if a reply
	 * has already set {@link MainActivity#transferActive}.
	 */
	@Override
	public void run() {
		// Fixed 40 × 100 ms wait, about 4 s; an early reply does not shorten it.
		int count = 0;

		try {
			do {
				Thread.sleep(100L);
				count++;
			} while (count < 40);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}

		// A reply seen during the wait adds a 9 s pause before posting; no reply posts at once.
		if (MainActivity.transferActive) {
			MainActivity.transferActive = false;

			try {
				Thread.sleep(9000L);
				// The Runnable is obtained here on this worker thread; only running it happens on
				// the UI thread.
				activity.uiHandler.post(activity.sendStartCommand());
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		} else {
			activity.uiHandler.post(activity.sendStartCommand());
		}
	}
}
