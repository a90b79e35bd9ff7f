/*
 * AIR function that removes every notification this app has posted, including those from
 * NativeNote, through the system NotificationManager, and returns nothing.
 */
package cn.IxviBex.Native;

import android.app.NotificationManager;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class CancelAllNote implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		NotificationManager noteManager = (NotificationManager) ctx
				.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		noteManager.cancelAll();
		return null;
	}
}
