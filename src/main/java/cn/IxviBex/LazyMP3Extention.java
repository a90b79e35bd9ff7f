/*
 * Extension entry point: each createContext call loads the native mp3lame library, then returns a
 * new LazyMP3ExtentionContext.
 */
package cn.IxviBex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LazyMP3Extention implements FREExtension {
	@Override
	public FREContext createContext(String type) {
		System.loadLibrary("mp3lame");
		return new LazyMP3ExtentionContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
