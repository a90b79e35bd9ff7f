/*
 * Extension entry point that returns a fresh LazyNativeExtContext for every createContext call;
 * dispose and initialize do nothing.
 */
package cn.IxviBex.Native;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LazyNativeExt implements FREExtension {
	@Override
	public FREContext createContext(String type) {
		return new LazyNativeExtContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}
}
