/*
 * Extension entry point for the login extension: each createContext call builds a new
 * LazyCTCLoginContext and keeps it in a static field, which dispose sets back to null.
 */
package cn.IxviBex.CTC;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LazyCTCLoginExt implements FREExtension {
	public static LazyCTCLoginContext context;
	
	@Override
	public FREContext createContext(String type) {
		Log.i("LazyCTCLoginExt","createContext");
		context = new LazyCTCLoginContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}
	
	@Override
	public void initialize() {
	}
}
