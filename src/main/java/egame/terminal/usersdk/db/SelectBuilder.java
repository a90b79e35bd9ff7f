/*
 * Builds a select statement in the shared buffer: selectAll adds the column list and table, then
 * condition adds the where keyword and one condition.
 */
package egame.terminal.usersdk.db;

/**
 * 查询语句辅助类
 * 
 *
 */
public class SelectBuilder extends ConditionBuilder {

	private SelectBuilder(String tableName) {
		super("Select ",tableName);
	}
	
	public static SelectBuilder forClass(Class clz)
	{
		return new SelectBuilder(EntityUtils.getTableName(clz));
	}
	
	/**
	 * Call after selectAll: forClass(c).selectAll().condition("id", "=", 1) gives Select * from
	 * <table> where id = '1'.
	 */
	public SelectBuilder condition(String key, String operator,Object value)
	{
		ensureWhere();
		where(key, operator, value == null ? "" : value.toString());
		return this;
	}
	public SelectBuilder selectAll()
	{
		clause.append("* from "+getTableName());
		return this;
	}
	public String toSql()
	{
		return getWhere();
	}
}
