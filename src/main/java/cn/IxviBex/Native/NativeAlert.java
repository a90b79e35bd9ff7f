/*
 * AIR function that shows a non-cancelable dialog with a title, a message and an ok button, plus a
 * second button when a fourth argument is given. The context's onClick reports the press as a
 * CLICK event.
 */
package cn.IxviBex.Native;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeAlert implements FREFunction {

	@Override
	public FREObject call(final FREContext ctx, FREObject[] args) {
		String title = null;
		String msg = null;
		String ok = null;
		String no = null;
		// Any failure reading the first three arguments, including too few arguments, returns null
		// without showing a dialog.
		try {
			title = args[0].getAsString();
			msg = args[1].getAsString();
			ok = args[2].getAsString();
			if(args.length > 3){
				no = args[3].getAsString();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}

		AlertDialog.Builder dialog;
		// Uses the dark device-default theme on API 14 and up, the Holo dark theme on API 11 to
		// 13, and the plain builder below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			dialog = new AlertDialog.Builder(ctx.getActivity(),
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog = new AlertDialog.Builder(ctx.getActivity(),
					AlertDialog.THEME_HOLO_DARK);
		} else {
			dialog = new AlertDialog.Builder(ctx.getActivity());
		}
		dialog.setCancelable(false);
		dialog.setTitle(title).setMessage(msg)
				.setNeutralButton(ok, (DialogInterface.OnClickListener) ctx);
		if(no != null){
			dialog.setPositiveButton(no, (DialogInterface.OnClickListener) ctx);
		}
		dialog.show();
		return null;
	}

}
