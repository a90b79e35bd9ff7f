/*
 * Read-only pair of a column name and its value, taken from an entity field or a cursor column.
 */
package egame.terminal.usersdk.db;

/**
 * 列名与值
 *
 */
public class ColumnValue {
	private String name;
	private Object value;

	public ColumnValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
