/*
 * AIR native extension entry point that returns a new LazyTrackerContext for any context type; its
 * lifecycle hooks do nothing.
 */
package cn.IxviBex.Tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LazyTrackerExt implements FREExtension
{

	@Override
	public FREContext createContext(String contextType) {
		return new LazyTrackerContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
