/*
 * Settings passed to DbManager.getInstance; the listener is called with old and new versions when
 * version rises.
 */
package egame.terminal.usersdk.db;

import android.content.Context;

/**
 * 数据库配置
 *
 */
public class DbConfig {
	public Context context;
	// 数据库名称，为空时使用应用包名
	public String name;
	// 数据库所在目录，为空时使用应用默认目录
	public String path;
	public int version;
	public DbUpdateListener listener;
}
