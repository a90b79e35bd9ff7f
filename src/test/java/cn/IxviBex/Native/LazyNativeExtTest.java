/*
 * Exercises the Native extension's functions through AirHostExample against Robolectric shadows.
 * Each test calls functions by name and reads back the shadowed log, vibrator, notifications,
 * dialogs, wifi, settings or connectivity state. Events the extension dispatches collect in order
 * in ctx.events. The last test loads the tracker extension on its own to show its context exposes
 * no functions.
 */
package cn.IxviBex.Native;

import static example.AirHostExample.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.adobe.fre.FREContext;

import example.AirHostExample;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LazyNativeExtTest {
	private Activity activity;
	private FREContext ctx;

	@Before
	public void setUp() {
		ctx = AirHostExample.load(new LazyNativeExt());
		activity = ctx.getActivity();
	}

	@Test
	public void tracesVibratesAndTellsTheCountry() throws Exception {
		call(ctx, "NativeTrace,hello");
		// load cleared the log, so this message is the first item under the NativeTrace tag.
		assertEquals("hello", ShadowLog.getLogsForTag("NativeTrace").get(0).msg);
		call(ctx, "Vibrate,200");
		// 200 arrives as an int argument, and the vibrator shadow keeps the duration it was given.
		assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(Locale.getDefault().getCountry(), call(ctx, "CountryCode").getAsString());
	}

	@Test
	public void postsANoteWithTheAppLabelAndCancelsIt() throws Exception {
		NotificationManager notes = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message holds spaces but no comma, so it arrives as one String argument.
		call(ctx, "NativeNote,Your table is ready");
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		// A nonzero icon shows a small icon was set; the title is the app label, which is
		// "Snooker" in this test app.
		assertNotEquals(0, note.icon);
		assertEquals("Snooker", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your table is ready", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		call(ctx, "CancelAllNote");
		// After CancelAllNote the manager holds no notifications.
		assertEquals(0, shadowOf(notes).size());
	}

	@Test
	public void showsThenHidesTheLoadingSpinner() throws Exception {
		// true shows the spinner with the message Wait; false hides the same dialog object checked
		// below.
		call(ctx, "NativeLoading,true,Wait");
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Wait", shadowOf(loading).getMessage().toString());
		call(ctx, "NativeLoading,false,Wait");
		assertFalse(loading.isShowing());
	}

	@Test
	public void macAddressFallsBackToTheAndroidIdThenTheSerial() throws Exception {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		shadowOf(wifi).setConnectionInfo(info);
		// With this MAC and no Android ID set yet, MacAddress falls back to Build.SERIAL.
		assertEquals(Build.SERIAL, call(ctx, "MacAddress").getAsString());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Once an Android ID exists it is preferred over the serial.
		assertEquals("a1b2c3", call(ctx, "MacAddress").getAsString());
		shadowOf(info).setMacAddress("3c:5a:b4:01:02:03");
		// A real-looking MAC is preferred over both, giving the order MAC, Android ID, serial.
		assertEquals("3c:5a:b4:01:02:03", call(ctx, "MacAddress").getAsString());
	}

	@Test
	public void netTypeIsWifiMobileOrNone() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi down and mobile up gives "mobile"; wifi up gives "wifi"; both down gives "none".
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertEquals("mobile", call(ctx, "NetType").getAsString());
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertEquals("wifi", call(ctx, "NetType").getAsString());
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertEquals("none", call(ctx, "NetType").getAsString());
	}

	private static void setNetwork(ConnectivityManager connectivity, int type, NetworkInfo.State state) {
		// DetailedState is looked up by the State's name, so CONNECTED maps to CONNECTED; the true
		// marks the network available.
		shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
	}

	@Test
	public void alertButtonsDispatchClick() throws Exception {
		// With one button label only the neutral button is shown; a second label also adds a
		// positive button.
		call(ctx, "NativeAlert,Title,Message,OK");
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("OK", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertFalse(alert.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		call(ctx, "NativeAlert,Title,Message,OK,Cancel");
		alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cancel", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click queued before events are counted; the
		// neutral click reported 0 and the positive 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ctx.events.size());
		assertArrayEquals(new String[] { "CLICK", "0" }, ctx.events.get(0));
		assertArrayEquals(new String[] { "CLICK", "1" }, ctx.events.get(1));
	}

	@Test
	public void trackerContextHasNoFunctions() {
		// Loaded separately with its own Activity; dispose is called on the empty context as well.
		FREContext tracker = AirHostExample.load(new cn.IxviBex.Tracker.LazyTrackerExt());
		assertTrue(tracker.getFunctions().isEmpty());
		tracker.dispose();
	}
}
