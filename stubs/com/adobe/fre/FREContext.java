// Stand-in for the AIR runtime's Java API (com.adobe.fre): the host hands the context its Activity
// and reads the status events that the context dispatches.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	private Activity activity;
	/** Each status event dispatched so far, as { code, level }, for the host to read. */
	public final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The host's part: the Activity that getActivity() returns. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only appends to events, unlike AIR, which delivers it to ActionScript as a StatusEvent.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		events.add(new String[] { code, level });
	}
}
