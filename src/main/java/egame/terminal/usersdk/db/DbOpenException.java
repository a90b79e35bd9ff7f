/*
 * A DbException subtype, so catching DbException also catches failures to open.
 */
package egame.terminal.usersdk.db;

/**
 * 数据库打开异常
 *
 */
public class DbOpenException extends DbException {
	public DbOpenException(String msg) {
		super(msg);
	}
}
