/*
 * AIR function that shows or hides a single spinner progress dialog shared by all calls, taking a
 * show flag and a message as its arguments.
 */
package cn.IxviBex.Native;

import android.app.ProgressDialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class NativeLoading implements FREFunction {
	/**
	 * Static, so it is built once from the first call's activity and then reused, with only the
	 * message updated on later calls.
	 */
	private static ProgressDialog m_pDialog = null;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		boolean isShow = true;
		String msg = "Loading";
		// A read that throws one of the caught errors keeps the defaults: show the dialog, with
		// the text "Loading".
		try {
			isShow = args[0].getAsBool();
			msg = args[1].getAsString();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(ctx.getActivity());
			m_pDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setIndeterminate(true);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(msg);
		if (isShow)
			m_pDialog.show();
		else
			m_pDialog.cancel();
		return null;
	}

}
