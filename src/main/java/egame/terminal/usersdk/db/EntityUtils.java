/*
 * Maps entity classes to table metadata by reflection. Every non-static field the class itself
 * declares becomes a column named after the field, in getDeclaredFields order. The same field list
 * drives both the schema from getColumnInfos and the row values from getValues of an entity, so
 * the two stay aligned. Cursor rows come back with every column read as a string.
 */
package egame.terminal.usersdk.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 表对象与列的转换
 *
 */
public class EntityUtils {
	public static String getTableName(Class clz) {
		return clz.getSimpleName();
	}

	public static String capitalize(String name) {
		// "frames" becomes "Frames"; an empty name throws StringIndexOutOfBoundsException from
		// substring.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	private static List<Field> getFields(Class clz) {
		List<Field> fields = new ArrayList<Field>();
		// Only fields declared on the class itself count, so inherited fields never become
		// columns.
		for (Field field : clz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				// Needed so getValues can read private fields, such as those of the test's Player.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * 列类型为DbManager.setFieldValue所识别的类型
	 */
	private static String getColumnType(Class type) {
		// int gives "integer"; boolean, long, float and double give their Java names, such as
		// "long"; String, Integer and every other type fall through to "text".
		if (type == int.class) {
			return "integer";
		} else if (type == boolean.class || type == long.class
				|| type == float.class || type == double.class) {
			return type.getName();
		} else if (type == java.sql.Date.class) {
			return "date";
		} else if (type == Timestamp.class) {
			return "Timestamp";
		}
		return "text";
	}

	public static List getColumnInfos(Class clz) {
		List columnInfos = new ArrayList();
		for (Field field : getFields(clz)) {
			columnInfos.add(new ColumnInfo(field.getName(), getColumnType(field
					.getType())));
		}
		return columnInfos;
	}

	public static List getValues(Object entity) {
		List values = new ArrayList();
		for (Field field : getFields(entity.getClass())) {
			Object value;
			try {
				value = field.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e.getMessage());
			}
			values.add(new ColumnValue(field.getName(), value));
		}
		return values;
	}

	public static List getValues(Cursor cursor) {
		List values = new ArrayList();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// getString reads every column as text, or null for a null column, whatever its stored
			// type.
			values.add(new ColumnValue(cursor.getColumnName(i), cursor.getString(i)));
		}
		return values;
	}
}
