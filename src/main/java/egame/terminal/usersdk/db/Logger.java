/*
 * Process-wide singleton that writes error and debug lines to the Android log under the tag
 * "DbManager".
 */
package egame.terminal.usersdk.db;

import android.util.Log;

/**
 * 数据库日志
 *
 */
public class Logger {
	private static final String TAG = "DbManager";
	private static final Logger instance = new Logger();

	public static Logger getInstance() {
		return instance;
	}

	public void error(String msg) {
		Log.e(TAG, msg);
	}

	public void debug(String msg) {
		Log.d(TAG, msg);
	}
}
