/*
 * Opens one SQLite database per configured name and caches the manager for reuse, upgrading the
 * stored version through the config's listener. Public operations wrap their work in
 * beginOperation, markSuccess and endOperation, with endOperation always in a finally block.
 * Insert creates the entity's table on first use and stores every field as text. Query maps each
 * cursor row back onto a new instance through reflective setters. Table existence is remembered in
 * createdTables so that later calls skip the schema lookup.
 */
package egame.terminal.usersdk.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据库管理者
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DbManager {
	private DbConfig config;
	/**
	 * Keyed by database name, so two configs with the same name share one manager and one open
	 * database.
	 */
	private static Map instances = new HashMap();// 实例缓存
	private SQLiteDatabase database;// 数据库
	// 防止重复创建表
	private volatile Map createdTables = new HashMap();
	private boolean useTransaction = false;// 默认不使用事务
	// 获取Master表的查询语句
	public String masterQuery = "select * from sqlite_master where name='";
	// 数据库操作锁
	private Lock lock = new ReentrantLock();
	/**
	 * Lock and transaction are alternatives: when useTransaction is set, the lock is never taken.
	 */
	private volatile boolean useLock = true;

	/**
	 * openDatabase assigns the database field itself, and a null result here means the path branch
	 * caught a SQLiteException.
	 */
	private DbManager(DbConfig dbConfig) {
		this.config = dbConfig;

		// 打开数据库
		this.database = openDatabase(dbConfig);

		if (this.database == null) {
			throw new DbOpenException("创建或打开数据库失败");
		}
	}

	/**
	 * 单例方式获取实例
	 * 
	 * @throws NullPointerException
	 */
	public static synchronized DbManager getInstance(DbConfig dbInfo) {
		if (dbInfo == null) {
			Logger.getInstance().error("构造对象为null");
			throw new NullPointerException("数据库信息为null");
		}

		Context context = dbInfo.context;
		if (context == null) {

			Logger.getInstance().error("数据库参数为空");
			throw new NullPointerException("数据库依附的上限文为null");

		}

		// A missing name falls back to the package name, and that fallback is written back into
		// the caller's DbConfig.
		if (TextUtils.isEmpty(dbInfo.name)) {
			Logger.getInstance().error("数据库没有起名字，默认给应用名称");
			dbInfo.name = context.getApplicationInfo().packageName;
		}

		DbManager manager = (DbManager) instances.get(dbInfo.name);

		if (manager == null) {
			manager = new DbManager(dbInfo);
			instances.put(dbInfo.name, manager);
		} else {
			// A later config with the same name replaces the stored one, so its listener and
			// version are what the upgrade check below uses.
			manager.config = dbInfo;
		}

		// 设置数据库版本
		int oldVersion = manager.database.getVersion();
		int newVersion = dbInfo.version;
		// Example: stored version 1 and config version 3 calls onUpgrade(manager, 1, 3) and then
		// stores 3. Without a listener, the version is left unchanged, so the upgrade is attempted
		// again on the next getInstance.
		if (newVersion > oldVersion) {
			if (manager.config.listener != null) {
				manager.config.listener.onUpgrade(manager, oldVersion,
						newVersion);
				manager.database.setVersion(newVersion);
			} else {
				Logger.getInstance().error("数据库更新接口为空");
			}
		}
		return manager;
	}

	/**
	 * 开启事务
	 */
	private void beginOperation() {
		// ReentrantLock lets the same thread nest operations, as insert does when ensureTable
		// reaches rawQuery through tableExists. Every call must be matched by an endOperation on
		// the same thread.
		if (useTransaction) {
			database.beginTransaction();
		} else if (useLock) {
			lock.lock();
		}
	}

	/**
	 * 清理Cursor，防止内存泄露
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		// Errors thrown while closing are swallowed so cleanup in finally blocks cannot replace
		// the original exception.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 填充Values
	 * 
	 * @param values
	 * @param cv
	 */
	private void fillValues(List values, ContentValues cv) {
		if (cv != null) {
			Iterator it = values.iterator();

			while (it.hasNext()) {
				ColumnValue value = (ColumnValue) it.next();
				Object obj = value.getValue();
				// Null becomes an empty string and everything else becomes its toString text.
				// Because setFieldValue skips empty values, a stored null leaves the field at its
				// default when read back.
				if (obj == null) {
					cv.put(value.getName(), "");
				} else {
					cv.put(value.getName(), obj.toString());
				}
			}
		} else {
			Logger.getInstance().error("ContentValues为null");
		}
	}

	/**
	 * 打开数据库
	 * 
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openDatabase(DbConfig config) {
		// 未指定数据库路径
		if (TextUtils.isEmpty(config.path)) {
			// Without a path, the database lives in the app's private database directory under
			// config.name.
			database = config.context.openOrCreateDatabase(config.name,
					Context.MODE_PRIVATE, null);
		} else {
			try {
				File dir = new File(config.path);
				// The directory is created when missing; if that fails, the default location is
				// used instead of the requested path.
				if (dir.exists() || dir.mkdirs()) {
					// 使用一个文件名建立File实例(由前面传来的参数构造)
					database = SQLiteDatabase.openOrCreateDatabase(new File(dir,
							config.name), null);
				} else {
					Logger.getInstance()
							.error("指定路径数据库有问题，出错，使用了应用默认路径");
					database = config.context.openOrCreateDatabase(config.name,
							Context.MODE_PRIVATE, null);
				}
			} catch (SQLiteException e) {
				// Only the explicit-path branch catches open failures; after logging, the database
				// field keeps its prior value, which is null during construction.
				Logger.getInstance().error(
						"打开数据库错误，数据库文件有问题，建议删除，路径是：" + config.path + " ===== 文件名是："
								+ config.name);
			}
		}
		return database;
	}

	/**
	 * 建立表
	 * 
	 * @param clz
	 * @return
	 */
	private DbManager ensureTable(Class clz) {
		// The table is created only when neither the cache nor the schema reports it, and the
		// cache is marked afterwards so later inserts skip the lookup.
		if (!tableExists(clz)) {
			String executeSql = SqlBuilder.createTable(clz);
			Logger.getInstance().debug("创建表之前，sql语句是:" + executeSql);
			execSql(executeSql);
			createdTables.put(EntityUtils.getTableName(clz), true);
		}
		return this;
	}

	/**
	 * 标记事物成功
	 */
	private void markSuccess() {
		// A transaction committed without this call is rolled back by endTransaction, so every
		// success path must reach it before the finally block.
		if (useTransaction) {
			database.setTransactionSuccessful();
		}
	}

	/**
	 * 结束操作
	 */
	private void endOperation() {
		if (useTransaction) {
			database.endTransaction();
		} else if (useLock) {
			lock.unlock();
		}
	}

	/**
	 * 删除行
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	private int deleteRows(String table, String whereClause, String[] whereArgs) {
		try {
			// whereClause must not contain the word where, since SQLiteDatabase.delete adds it; a
			// null clause deletes every row.
			return database.delete(table, whereClause, whereArgs);
		} catch (SQLException e) {
			throw new DbException("删除语法出错");
		}
	}

	/**
	 * 执行删除数据
	 * 
	 * @param builder
	 * @return
	 */
	public int delete(DeleteBuilder builder) {
		try {
			beginOperation();
			Logger.getInstance().debug(
					"执行删除表操作前，SQL语句是: " + builder.toSql());
			int result = deleteRows(builder.getTableName(),
					builder.whereSql(), null);
			markSuccess();
			return result;
		} finally {
			endOperation();
		}
	}

	/**
	 * 插入操作
	 * 
	 * @param table
	 * @param cv
	 * @return
	 */
	private long insertRow(String table, ContentValues cv) {
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, and that value is
		// passed straight back to the caller.
		return database.insert(table, null, cv);
	}

	/**
	 * 插入数据
	 * 
	 * @param entity
	 * @return
	 */
	public long insert(Object entity) {
		try {
			beginOperation();
			// The table check runs inside the held lock, so table creation and the insert are not
			// interleaved with other locked operations.
			ensureTable(entity.getClass());
			List insertList = EntityUtils.getValues(entity);
			ContentValues cv = new ContentValues();
			fillValues(insertList, cv);
			long result = insertRow(EntityUtils.getTableName(entity.getClass()),
					cv);
			markSuccess();
			return result;
		} finally {
			endOperation();
		}
	}

	/**
	 * 查询方法
	 * 
	 * @param clz
	 * @param builder
	 * @return
	 */
	public List query(Class clz, SelectBuilder builder) {
		List results = new ArrayList();
		// When the table is absent, no SQL runs and an empty list is returned.
		if (tableExists(clz)) {
			try {
				beginOperation();
				Logger.getInstance().debug(
						"执行查询操作前，SQL语句是: " + builder.toSql());
				Cursor cursor = database.rawQuery(builder.toSql(), null);
				if (cursor != null) {
					try {
						while (cursor.moveToNext()) {
							Object entity = buildObject(clz, cursor);
							// Rows whose object could not be built come back as null and are
							// dropped, so the result can have fewer entries than the cursor had
							// rows.
							if (entity != null)
								results.add(entity);
						}
					} finally {
						closeCursor(cursor);
					}
				}
				markSuccess();
			} catch (SQLException e) {
				throw new DbException(e.getMessage());
			} finally {
				endOperation();
			}
		}
		return results;
	}
	
	/**
	 * 根据Cursor当前行构造表对象
	 * @param clz
	 * @param cursor
	 * @return
	 */
	private Object buildObject(Class clz, Cursor cursor) {
		List readerValues = EntityUtils.getValues(cursor);
		List columnInfos = EntityUtils.getColumnInfos(clz);
		try {
			Object result = clz.newInstance();
			for (int i = 0; i < readerValues.size(); i++) {
				ColumnValue colValue = (ColumnValue) readerValues.get(i);
				for (int j = 0; j < columnInfos.size(); j++) {
					ColumnInfo colInfo = (ColumnInfo) columnInfos.get(j);
					// Cursor columns are matched to declared columns by name, ignoring case;
					// cursor columns with no matching ColumnInfo are ignored.
					if (colValue.getName().equalsIgnoreCase(colInfo.name)) {
						setFieldValue(result, colValue, colInfo); // 设置对象属性的值
					}
				}
			}
			return result;
		} catch (InstantiationException e) {
			Logger.getInstance().error("无法构建表对象，表对象是一个接口或抽象类");
		} catch (IllegalAccessException e) {
			Logger.getInstance().error("在构建表对象事，对应的构造方法使用了private");
		} catch (IllegalArgumentException e) {
			Logger.getInstance().error("在构建表对象事，对应的方法参数类型异常");
		}
		return null;
	}

	/**
	 * 设置返回成对数据的值
	 * @param currObj 对象
	 * @param value 键值对
	 * @param columnInfo 列信息
	 */
	public void setFieldValue(Object currObj, ColumnValue value,
			ColumnInfo columnInfo) {
		Object valObject = value.getValue();

		// Null or empty values leave the field untouched, which matches how fillValues stores
		// nulls.
		if (valObject == null || TextUtils.isEmpty(valObject.toString()))
			return;
		String type = columnInfo.type;

		// char and text are substring, case-sensitive matches, so varchar takes this branch. The
		// other types need an exact, case-insensitive name, and an unmatched type sets nothing.
		if (type.contains("char") || type.contains("text")) { // 串
			try {
				// getDeclaredMethod finds only methods declared on the object's own class, so a
				// setter inherited from a superclass ends in NoSuchMethodException.
				currObj.getClass()
						.getDeclaredMethod(
								"set"
										+ EntityUtils.capitalize(value
												.getName()), String.class)
						.invoke(currObj, value.getValue());
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是String类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("integer")) { // 整数
			try {
				// A non-numeric value makes Integer.valueOf throw NumberFormatException, which is
				// an IllegalArgumentException and is logged by the handler below.
				currObj.getClass()
						.getDeclaredMethod(
								"set"
										+ EntityUtils.capitalize(value
												.getName()), int.class)
						.invoke(currObj,
								Integer.valueOf(value.getValue().toString()));
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是Integer类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("boolean")) {// boolean类型
			try {
				Method m = currObj.getClass().getDeclaredMethod(
						"set" + EntityUtils.capitalize(value.getName()),
						boolean.class);
				// Only the text false, in any case, becomes false; any other non-empty value,
				// including 0, becomes true.
				if (value.getValue().toString().equalsIgnoreCase("false"))
					m.invoke(currObj, false);
				else
					m.invoke(currObj, true);

			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是boolean类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("long")) {// long
			try {
				currObj.getClass()
						.getDeclaredMethod(
								"set"
										+ EntityUtils.capitalize(value
												.getName()), long.class)
						.invoke(currObj,
								Long.valueOf(value.getValue().toString()));
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是long类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("float")) {// float
			try {
				currObj.getClass()
						.getDeclaredMethod(
								"set"
										+ EntityUtils.capitalize(value
												.getName()), float.class)
						.invoke(currObj,
								Float.valueOf(value.getValue().toString()));
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是float类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("double")) {
			try {
				currObj.getClass()
						.getDeclaredMethod(
								"set"
										+ EntityUtils.capitalize(value
												.getName()), double.class)
						.invoke(currObj,
								Double.valueOf(value.getValue().toString()));
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是double类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			}
		} else if (type.equalsIgnoreCase("date")) {
			try {
				// 日期
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd");
				Method m = currObj.getClass().getDeclaredMethod(
						"set" + EntityUtils.capitalize(value.getName()),
						java.sql.Date.class);

				java.util.Date date = sdf.parse(value.getValue().toString());
				m.invoke(currObj, new java.sql.Date(date.getTime()));
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是java.sql.Date类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			} catch (ParseException e) {
				Logger.getInstance().error("数据库中存储的类型非法");
			}
		} else if (type.equalsIgnoreCase("Timestamp")) {				
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
                // Strict parsing here, so text that does not exactly fit the pattern ends in the
                // ParseException handler.
                sdf.setLenient(false); 
                Method m = currObj.getClass().getDeclaredMethod("set" + EntityUtils.capitalize(value.getName()), 
                                                                Timestamp.class); 
                java.util.Date date = sdf.parse(value.getValue().toString()); 
                m.invoke(currObj, new Timestamp(date.getTime())); 
			} catch (NoSuchMethodException e) {
				Logger.getInstance().error(
						"未找到对应的set方法，请确认:set"
								+ EntityUtils.capitalize(value.getName()));
			} catch (IllegalAccessException e) {
				Logger.getInstance().error("对应的set方法使用了private");
			} catch (IllegalArgumentException e) {
				Logger.getInstance().error("对应的方法参数不是Timestamp类型");
			} catch (InvocationTargetException e) {
				Logger.getInstance().error("set方法的参数不止一个");
			} catch (ParseException e) {
				Logger.getInstance().error("数据库中存储的类型非法");
			}
		}
	}

	/**
	 * 执行SQL
	 * 
	 * @param sql
	 */
	public void execSql(String sql) {
		try {
			// Any SQL failure is rethrown with the statement itself as the message, and the
			// original cause is not attached.
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(sql);
		}
	}

	/**
	 * 检测表名是否存在
	 * 
	 * @param clz
	 * @return
	 */
	public boolean tableExists(Class clz) {
		String tableName = EntityUtils.getTableName(clz);
		// A cached true answers at once; a missing or false entry falls through to the schema
		// query.
		if (createdTables.containsKey(tableName)
				&& ((Boolean) createdTables.get(tableName)).booleanValue()) {
			return true;
		}
		String sql = SqlBuilder.tableExistsQuery(clz);
		boolean isExist = false;
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql);

			if (cursor != null) {
				// The first column of the first row is read as a count; an empty cursor leaves the
				// cache untouched and returns false.
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);

					if (count > 0) {
						isExist = true;
						createdTables.put(tableName, true);
					} else {
						createdTables.put(tableName, false);
					}
				}
			}
		} catch (Exception e) {
			Logger.getInstance().error("解析数据库异常:"+e.getMessage());
		} finally {
			closeCursor(cursor);
		}
		return isExist;
	}

	/**
	 * 执行数据原生查询
	 * 
	 * @param sql
	 * @return Cursor
	 */
	public Cursor rawQuery(String sql) {
		Cursor result = null;
		try {
			// The lock is released before the caller reads the returned cursor, so it guards only
			// creating the query. Callers must close the cursor themselves, e.g. with closeCursor.
			beginOperation();
			result = database.rawQuery(sql, null);
			markSuccess();
		} catch (SQLException e) {
			throw new DbException(sql);
		} finally {
			endOperation();
		}
		return result;
	}
}
