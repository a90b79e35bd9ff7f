/*
 * Context that maps nine ActionScript function names to their Java handlers. It also serves as the
 * click listener for NativeAlert's dialog buttons and turns each press into a CLICK status event.
 */
package cn.IxviBex.Native;

import android.content.DialogInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class LazyNativeExtContext extends FREContext implements
		DialogInterface.OnClickListener {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("NativeTrace", new NativeTrace());
		functionMap.put("CountryCode", new CountryCode());
		functionMap.put("Vibrate", new Vibrate());
		functionMap.put("NativeLoading", new NativeLoading());
		functionMap.put("CancelAllNote", new CancelAllNote());
		functionMap.put("NativeNote", new NativeNote());
		functionMap.put("MacAddress", new MacAddress());
		functionMap.put("NativeAlert", new NativeAlert());
		functionMap.put("NetType", new NetType());
		return functionMap;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button, set only when NativeAlert gets a fourth argument, sends "1"; any
		// other button, such as the neutral ok button, sends "0".
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			dispatchStatusEventAsync("CLICK", "1");
			break;
		default:
			dispatchStatusEventAsync("CLICK", "0");
			break;
		}
	}
}
