/*
 * Collects a delete condition for one entity's table and gives DbManager.delete the table name and
 * the bare condition. The full statement from toSql is used for logging.
 */
package egame.terminal.usersdk.db;

/**
 * 删除语句辅助类
 * 
 *
 */
public class DeleteBuilder extends ConditionBuilder {

	StringBuffer deleteSql = new StringBuffer();
	
	private DeleteBuilder(String tableName) {
		// The shared buffer starts empty, so it holds only the condition and can be passed as a
		// where clause.
		super("", tableName);
		deleteSql.append("Delete from "+tableName);
	}
	
	public static DeleteBuilder forClass(Class clz)
	{
		return new DeleteBuilder(EntityUtils.getTableName(clz));
	}
	/**
	 * No where keyword is added here; toSql adds it. A null value becomes "" and is rejected by
	 * where.
	 */
	public DeleteBuilder condition(String key, String operator,Object value)
	{
		where(key, operator, value == null ? "" : value.toString());
		return this;
	}
	@Override
	public String getTableName() {
		return super.getTableName();
	}
	public String whereSql()
	{
		return super.getWhere();
	}
	public String toSql()
	{
		return deleteSql + " where " + whereSql();
	}

}
