/*
 * Queues every action on one daemon thread, so they run strictly in submission order, and hands
 * each progress report and final result to all registered listeners on the main thread through a
 * lazily made Handler. Listeners are static and shared, so each one hears about every action, not
 * only the one its screen started.
 */
package cz.jalmevel.action;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs actions one after another on a background thread and reports their progress and result to
 * the registered listeners on the main thread.
 */
public class ActionService {

	private static final String TAG = ActionService.class.getSimpleName();

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ActionService");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Copy-on-write, so a listener can remove itself, as a screen does when destroyed, while a
	 * notification loop is iterating, without failing.
	 */
	private static final CopyOnWriteArrayList<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
	private static Handler mainHandler;

	public static void addListener(ActionListener listener) {
		// A listener registered twice is still told only once.
		listeners.addIfAbsent(listener);
	}

	public static void removeListener(ActionListener listener) {
		listeners.remove(listener);
	}

	public static void execute(final Action action) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ActionResult result;
				try {
					result = action.run();
				} catch (RuntimeException e) {
					Log.e(TAG, "Action failed", e);
					result = ActionResult.error(ActionResult.ERROR, e.toString());
				}
				final ActionResult finalResult = result;
				post(new Runnable() {
					@Override
					public void run() {
						for (ActionListener listener : listeners) {
							listener.onActionFinished(finalResult);
						}
					}
				});
			}
		});
	}

	static void publishProgress(final int done, final int total) {
		post(new Runnable() {
			@Override
			public void run() {
				for (ActionListener listener : listeners) {
					listener.onActionProgress(done, total);
				}
			}
		});
	}

	/**
	 * Synchronized so that concurrent callers create at most one Handler.
	 */
	private static synchronized void post(Runnable runnable) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(runnable);
	}
}
