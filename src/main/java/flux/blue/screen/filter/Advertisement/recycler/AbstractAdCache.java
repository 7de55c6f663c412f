/*
 * Base for ad caches, holding a weakly referenced context, change listeners and two counters.
 * Subclasses call notifyListeners after a change, and destroy zeroes the counters, clears the
 * context and notifies every listener.
 */
package flux.blue.screen.filter.Advertisement.recycler;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdCache {
	/** The android context */
	protected WeakReference<Context> contextRef;
    /** The tag for logging*/
    private final String tag = AbstractAdCache.class.getCanonicalName();
	/** A list of listeners to be notified on changes*/
	protected List<ChangeListener> listeners = new ArrayList<>();
	
	protected int loadedCount;
	protected int failedFetches;

    protected ArrayList<String> loadedIds = new ArrayList<>();

	public static interface ChangeListener {
		void onChanged();
	}


	public AbstractAdCache(){
        // Starts with an empty reference rather than null, so contextRef.get() can be called
        // before setContext and returns null.
        contextRef = new WeakReference<>(null);
	}

	public synchronized void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public synchronized void setContext(Context context) {
		contextRef = new WeakReference<>(context);
	}
	
	public synchronized void destroy() {
		failedFetches = 0;
		loadedCount = 0;
		contextRef.clear();
		notifyListeners();
	}
	
	/**
	 * Calls the listeners in the order they were added.
	 */
	protected void notifyListeners() {
		for(ChangeListener listener : listeners) {
			listener.onChanged();
		}
	}
}
