/*
 * Vibrates the device for the first argument, read as an int, through the Activity's vibrator
 * service; failures are printed and swallowed, and the call always returns null.
 */
package cn.IxviBex.Native;

import android.content.Context;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Vibrate implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			// The first argument is the duration in milliseconds.
			Vibrator vibrator = (Vibrator) ctx.getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(args[0].getAsInt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
