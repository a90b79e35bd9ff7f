/*
 * Builds a SQL text fragment in one shared buffer. Subclasses seed the buffer with a prefix and
 * then extend it through where. where checks its arguments and sends like conditions to whereLike
 * and all other operators to addCondition. getWhere returns the accumulated text unchanged.
 */
package egame.terminal.usersdk.db;

import android.text.TextUtils;

/**
 * where语句辅助类
 * 
 *
 */
public class ConditionBuilder {
	private String tableName;
	/**
	 * Protected so subclasses can append their own SQL pieces directly; everything written here
	 * comes back verbatim from getWhere.
	 */
	protected final StringBuffer clause = new StringBuffer();
	
	/**
	 * 条件语句的连接
	 * @param likeStatement
	 * @param operator
	 * @return
	 */
	private ConditionBuilder appendCondition(String likeStatement,String operator)
	{
		// The connector is matched case-insensitively; "unknow" appends the statement with no
		// connector, and any other value appends nothing at all.
		if("and".equalsIgnoreCase(operator))
		{
			clause.append(" and ").append(likeStatement);
		}
		else if("or".equalsIgnoreCase(operator))
		{
			clause.append(" or ").append(likeStatement);
		}
		else if("unknow".equalsIgnoreCase(operator))
		{
			clause.append(likeStatement);
		}
		return this;
	}
	
	protected ConditionBuilder(String likeStatement,String tableName)
	{
		clause.append(likeStatement);
		this.tableName = tableName;
	}
	/**
	 * where like语句
	 * @param key
	 * @param sqlValue
	 * @return
	 */
	protected ConditionBuilder whereLike(String key,String sqlValue)
	{
		
		// 值中的单引号需转义，防止破坏SQL语句
		clause.append("( ").append(key).append(" like '")
				.append(String.valueOf(sqlValue).replace("'", "''")).append("' )");
		
		return this;
	}
	
	/**
	 * Produces key, operator and a quoted value, e.g. key name, operator =, value O'Neil gives
	 * name = 'O''Neil'; non-string values pass through String.valueOf first.
	 */
	protected ConditionBuilder addCondition(String key, String operator,
			Object value, String lockOperator) {
		// 值中的单引号需转义，防止破坏SQL语句
		String sqlValue = key + " " + operator + " '"
				+ String.valueOf(value).replace("'", "''") + "'";
		appendCondition(sqlValue, lockOperator);
		return this;
	}

	/**
	 * 辅助创建Where对象
	 * 
	 * @param key
	 * @param operator
	 * @param sqlValue
	 * @return
	 */
	protected ConditionBuilder where(String key, String operator,String sqlValue) {
		// Any empty part aborts with DbException, so a null value that callers turned into "" is
		// rejected here.
		if (TextUtils.isEmpty(operator) || TextUtils.isEmpty(sqlValue)
				|| TextUtils.isEmpty(key)) {
			throw new DbException("传入参数有误");
		}
		// The operator like is matched case-insensitively and wrapped in parentheses; other
		// operators are joined with no connector.
		if(operator.equalsIgnoreCase("like"))
			whereLike(key, sqlValue);
		else
			addCondition(key, operator, sqlValue, "UNKNOW");

		return this;
	}

	/**
	 * 如果语句中没有关键字where，则添加
	 */
	protected void ensureWhere() {
		// A plain substring search, so repeated calls add the keyword only once.
		if (clause.indexOf("where") == -1) {
			clause.append(" where ");
		}
	}
	protected String getTableName()
	{
		return tableName;
	}
	protected String getWhere()
	{
		return clause.toString();
	}

}
