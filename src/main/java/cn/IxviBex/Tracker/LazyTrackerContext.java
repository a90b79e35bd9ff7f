/*
 * An extension context that registers no functions and does nothing on dispose, so the host can
 * create it but has nothing to call.
 */
package cn.IxviBex.Tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class LazyTrackerContext extends FREContext {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		return new HashMap<String, FREFunction>();
	}
}
