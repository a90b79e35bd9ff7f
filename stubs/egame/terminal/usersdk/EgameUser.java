// Stand-in for the sign-in SDK (egame.terminal.usersdk), which can't be had here. It signs nobody in:
// start() answers onFailed unless a test's own call to setUserIdForTest gave it a user id.
package egame.terminal.usersdk;

import android.app.Activity;

public class EgameUser {
	/** The error code of a sign-in that did not happen. */
	public static final int NOT_SIGNED_IN = -1;
	private static String userId = null;

	/** For tests only: the user id that start() signs in, or null for none. */
	public static void setUserIdForTest(String userIdForTest) {
		userId = userIdForTest;
	}

	public static void start(Activity activity, int clientId, CallBackListener listener) {
		if (userId == null) {
			listener.onFailed(NOT_SIGNED_IN);
		} else {
			listener.onSuccess(userId);
		}
	}
}
