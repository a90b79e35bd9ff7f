/*
 * Called with the manager and the old and new version numbers; the tests see old version 0 for a
 * new database.
 */
package egame.terminal.usersdk.db;

/**
 * 数据库版本升级接口
 *
 */
public interface DbUpdateListener {
	void onUpgrade(DbManager db, int oldVersion, int newVersion);
}
