/*
 * Unchecked, so database failures need no throws clause and reach the caller directly.
 */
package egame.terminal.usersdk.db;

/**
 * 数据库操作异常
 *
 */
public class DbException extends RuntimeException {
	public DbException(String msg) {
		super(msg);
	}
}
