/*
 * Logs the first argument's string at info level under the tag "NativeTrace" and always returns
 * null; any failure, such as a missing argument, is only printed.
 */
package cn.IxviBex.Native;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeTrace implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			Log.i("NativeTrace", args[0].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
