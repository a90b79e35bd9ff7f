/*
 * AIR function that returns a device identifier string: the Wi-Fi MAC address when it is a real
 * one, otherwise the Android ID, otherwise the build serial. It returns null when the result
 * object cannot be created on this thread.
 */
package cn.IxviBex.Native;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class MacAddress implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject inst = null;
		try {
			WifiManager wifiMgr = (WifiManager) ctx.getActivity()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String res = wifiInfo.getMacAddress();
			// Placeholder MAC addresses fall back to the Android ID, then the serial
			if (res.equals("02:00:00:00:00:00")
					|| res.equals("00:00:00:00:00:00")) {
				res = Settings.Secure.getString(ctx.getActivity()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
				// Only a missing or empty Android ID moves on to the serial; any other value is
				// returned as it is.
				if (res == null || res.equals("")) {
					res = Build.SERIAL;
				}
			}
			inst = FREObject.newObject(res);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return inst;
	}
}
