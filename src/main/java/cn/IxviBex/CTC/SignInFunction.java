/*
 * AIR function that stores its context and the client ID from the first argument in static fields,
 * then starts SignInActivity, which reads both fields and later dispatches its result through the
 * stored context.
 */
package cn.IxviBex.CTC;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SignInFunction implements FREFunction {
	public static FREContext _ctx;
	public static String clientID = "";

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		_ctx = ctx;
		try {
			clientID = args[0].getAsString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i("CTCLogin",clientID);
		Intent intent = new Intent(_ctx.getActivity().getApplicationContext(),SignInActivity.class);
		_ctx.getActivity().startActivity(intent);
		return null;
	}
}
