/*
 * Holds one column's name and the SQL type word EntityUtils derives from a field.
 */
package egame.terminal.usersdk.db;

/**
 * 列名与列类型
 *
 */
public class ColumnInfo {
	public String name;
	public String type;

	public ColumnInfo(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
