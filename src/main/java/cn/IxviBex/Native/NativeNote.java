/*
 * AIR function that posts a notification whose ticker and text are the first argument, with the
 * app's icon and label as its title and the default sound. Tapping it opens the activity class
 * that is running the extension.
 */
package cn.IxviBex.Native;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class NativeNote implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			String msg = args[0].getAsString();
			NotificationManager noteManager = (NotificationManager) ctx
					.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			Notification note = new Notification();
			note.tickerText = msg;
			note.defaults |= Notification.DEFAULT_SOUND;
			Intent intent = new Intent(ctx.getActivity(), ctx.getActivity()
					.getClass());
			PendingIntent pendingIntent = PendingIntent.getActivity(ctx.getActivity(),
					0, intent, 0);
			PackageManager pm = null;
			ApplicationInfo app = null;
			try {
				pm = ctx.getActivity().getApplicationContext().getPackageManager();
				app = pm.getApplicationInfo(ctx.getActivity().getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			// The icon and title come from the app's own ApplicationInfo, looked up by the
			// activity's package name.
			note.icon = app.icon;
			note.setLatestEventInfo(ctx.getActivity(), pm.getApplicationLabel(app),
					msg, pendingIntent);
			// The id is a random whole number from 1 to 10. A new note replaces an earlier one
			// with the same id, so at most ten of these notes are shown at once.
			noteManager.notify(((int) (Math.random() * 10) + 1), note);
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}
}
