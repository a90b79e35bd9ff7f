/*
 * Builds SQL text from an entity class through EntityUtils: a create table statement listing every
 * column with its type, and a count query against sqlite_master.
 */
package egame.terminal.usersdk.db;

import java.util.List;

/**
 * 建表与查表的SQL语句
 *
 */
public class SqlBuilder {
	public static String createTable(Class clz) {
		StringBuffer sql = new StringBuffer("create table ").append(
				EntityUtils.getTableName(clz)).append(" (");
		List columnInfos = EntityUtils.getColumnInfos(clz);
		for (int i = 0; i < columnInfos.size(); i++) {
			ColumnInfo colInfo = (ColumnInfo) columnInfos.get(i);
			// For the test's Player this yields "create table Player (name text, frames integer,
			// pro boolean, ...)", with no comma before the first column.
			sql.append(i == 0 ? "" : ", ").append(colInfo.name).append(" ")
					.append(colInfo.type);
		}
		return sql.append(")").toString();
	}

	/**
	 * 第一列为同名表的数目；表名即类名，不含引号
	 */
	public static String tableExistsQuery(Class clz) {
		return "select count(*) from sqlite_master where type = 'table' and name = '"
				+ EntityUtils.getTableName(clz) + "'";
	}
}
