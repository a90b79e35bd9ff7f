/*
 * Stands in for the AIR runtime under Robolectric. load builds an Activity and a context; call
 * parses a textual call into FREObjects, runs the function, starts any Activity it asked for and
 * drains the main looper; awaitEvents polls until enough events have arrived. The run test wires
 * these to system properties for manual runs, and other tests use the static helpers directly.
 * ctx.events is the record of dispatched events that all of them read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the AIR runtime's part for one extension, under Robolectric:
 * mvn -q test -Dtest=AirHostExample -Dext=cn.IxviBex.Native.LazyNativeExt -Dcall=NativeAlert,Title,Message,OK,Cancel
 * -Dcall holds a function's name and its arguments, apart with ',' outside braces: true/false a boolean,
 * whole numbers an int, the rest a String ("12345" in double quotes a String too); several calls stand
 * apart with ';', as in -Dcall="StartRecord;StopRecord". The tests call extensions through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	@Test
	public void run() throws Exception {
		// The ext property must name an FREExtension with a no-argument constructor.
		FREExtension extension = (FREExtension) Class.forName(System.getProperty("ext"))
				.getDeclaredConstructor().newInstance();
		FREContext context = load(extension);
		// Without -Dcall the split gives one empty string, which is skipped.
		for (String call : System.getProperty("call", "").split(";")) {
			if (!call.isEmpty()) {
				FREObject result = call(context, call);
				// Prints only the function name, the part before the first comma.
				System.out.println(call.split(",")[0] + " returned " + (result == null ? null : result.getAsString()));
				// A second of the main looper, for what the call hands to other threads.
				awaitEvents(context, Integer.MAX_VALUE, 1000);
			}
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("log " + item.tag + ": " + item.msg);
		}
		for (String[] event : context.events) {
			System.out.println("event " + event[0] + " " + event[1]);
		}
		// The context is disposed before its extension.
		context.dispose();
		extension.dispose();
	}

	/** Starts an Activity, initializes the extension and creates its context, which gets the Activity. */
	public static FREContext load(FREExtension extension) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared after the Activity is built, so tests see only log lines written from here on.
		ShadowLog.clear();
		extension.initialize();
		// The context type is an empty string.
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	/** Calls a function as -Dcall names it, starts an Activity that it asked for and runs the main looper. */
	public static FREObject call(FREContext context, String call) throws Exception {
		// The lookahead skips a comma followed by a } with no { in between, that is one inside
		// braces, so InitIAP,{"a":"1","b":"2"} splits into InitIAP and the whole JSON; limit -1
		// keeps trailing empty arguments.
		String[] words = call.split(",(?![^{]*})", -1);
		// A bare name gives one word and so an empty argument array.
		FREObject[] args = new FREObject[words.length - 1];
		for (int i = 1; i < words.length; i++) {
			args[i - 1] = toObject(words[i]);
		}
		// An unknown name gets null from the map and throws NullPointerException.
		FREObject result = context.getFunctions().get(words[0]).call(context, args);
		// Robolectric only records startActivity; building the recorded class here actually runs
		// the Activity the function asked for.
		Intent started = shadowOf(context.getActivity()).getNextStartedActivity();
		if (started != null) {
			Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Runs the main looper until the context has dispatched count events or the time is up. */
	public static void awaitEvents(FREContext context, int count, long millis) throws InterruptedException {
		// Checks every 20 ms; the final idle runs whether the loop ended by count or by timeout.
		for (long end = System.currentTimeMillis() + millis; context.events.size() < count
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static FREObject toObject(String word) throws Exception {
		if (word.equals("true") || word.equals("false")) {
			return FREObject.newObject(Boolean.parseBoolean(word));
		} else if (word.matches("-?\\d+")) {
			return FREObject.newObject(Integer.parseInt(word));
		}
		// "12345" loses its quotes and stays a String; an unquoted word such as Wait is passed as
		// it is.
		return FREObject.newObject(word.matches("\".*\"") ? word.substring(1, word.length() - 1) : word);
	}
}
