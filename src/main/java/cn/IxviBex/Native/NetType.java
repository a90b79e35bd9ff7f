/*
 * AIR function that reports the connection type as "wifi", "mobile" or "none". Wi-Fi is checked
 * first, so a device connected on both reports "wifi". It returns null if the string object cannot
 * be made on this thread.
 */
package cn.IxviBex.Native;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NetType implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject inst = null;
		try {
			ConnectivityManager conMan = (ConnectivityManager) ctx.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Either lookup may return null, for example on a device without that radio, and null
			// counts as not connected.
			NetworkInfo wifiNetwork = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetwork = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(wifiNetwork!=null  && wifiNetwork.getState() == NetworkInfo.State.CONNECTED){
				inst = FREObject.newObject("wifi");
			}else if(mobileNetwork!=null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED){
				inst = FREObject.newObject("mobile");
			}else{
				inst = FREObject.newObject("none");
			}
		} catch (FREWrongThreadException  e) {
			e.printStackTrace();
		}
		return inst;
	}
}
