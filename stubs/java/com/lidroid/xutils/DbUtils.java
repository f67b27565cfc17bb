// Stand-in for xUtils 2's DbUtils: keeps entities in SQLite, in the app's own database. One table
// per class; a column per non-static, non-transient field of a number, boolean or String type
// (superclasses included). The field "id" or "_id" is the primary key: autoincremented when it is an
// int/Integer left 0/null, else the given value is stored. Values go in as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DbUtils {
	/**
	 * The database file is app.db in this stub, whereas xUtils opens xUtils.db by default.
	 */
	private static final String DB_NAME = "app.db";
	private static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();
	static {
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class }) {
			TYPES.put(c, "INTEGER");
		}
		for (Class<?> c : new Class<?>[] { float.class, Float.class, double.class, Double.class }) {
			TYPES.put(c, "REAL");
		}
		TYPES.put(String.class, "TEXT");
	}
	/** One instance per application, shared by all its callers. */
	private static final Map<Context, DbUtils> instances = new WeakHashMap<Context, DbUtils>();

	private final SQLiteDatabase db;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		DbUtils utils = instances.get(app);
		if (utils == null || !utils.db.isOpen()) {
			utils = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			instances.put(app, utils);
		}
		return utils;
	}

	/** Inserts every entity, all or none; an id already stored fails the whole call. */
	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				Table t = table(entity.getClass());
				ContentValues values = new ContentValues();
				for (Field f : t.columns) {
					Object v = f.get(entity);
					// Only an int/Integer id is autoincremented here; xUtils also autoincrements
					// long/Long ids.
					if (f == t.id && t.autoIncrement && (v == null || ((Number) v).intValue() == 0)) {
						continue;
					}
					put(values, f.getName(), v);
				}
				db.insertOrThrow(t.name, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.endTransaction();
		}
	}

	/** Every stored entity of the type, in primary key (else insertion) order; an ArrayList. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			// If the type has no table yet, this stub creates it and returns an empty list,
			// whereas xUtils returns null without touching the database.
			Table t = table(entityType);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor c = db.query(t.name, null, null, null, null, null, null);
			try {
				while (c.moveToNext()) {
					T entity = constructor.newInstance();
					for (Field f : t.columns) {
						read(c, f, entity);
					}
					list.add(entity);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			Table t = table(entityType);
			// This stub creates a missing table before deleting, whereas xUtils returns at once
			// when the table does not exist.
			db.delete(t.name, "\"" + t.id.getName() + "\"=?", new String[] { String.valueOf(idValue) });
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The type's table, created in the database on first use. */
	private Table table(Class<?> type) {
		Table t = tables.get(type);
		if (t == null) {
			t = new Table(type);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
			for (Field f : t.columns) {
				sql.append('"').append(f.getName()).append("\" ").append(TYPES.get(f.getType()));
				if (f == t.id) {
					sql.append(t.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sql.append(',');
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(sql.toString());
			tables.put(type, t);
		}
		return t;
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof Boolean) {
			values.put(column, (Boolean) v);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(column, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(column, ((Number) v).longValue());
		} else {
			values.put(column, (String) v);
		}
	}

	private static void read(Cursor c, Field f, Object entity) throws IllegalAccessException {
		int i = c.getColumnIndexOrThrow(f.getName());
		Class<?> type = f.getType();
		Object v;
		if (c.isNull(i)) {
			if (type.isPrimitive()) {
				return;
			}
			v = null;
		} else if (type == int.class || type == Integer.class) {
			v = c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			v = c.getLong(i);
		} else if (type == boolean.class || type == Boolean.class) {
			v = c.getInt(i) != 0;
		} else if (type == float.class || type == Float.class) {
			v = c.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			v = c.getDouble(i);
		} else {
			v = c.getString(i);
		}
		f.set(entity, v);
	}

	private static class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		final boolean autoIncrement;

		Table(Class<?> type) {
			name = type.getName().replace('.', '_');
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Fields of other types, such as Date, byte[], char or short, which xUtils
					// stores, are skipped here and get no column.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || !TYPES.containsKey(f.getType())) {
						continue;
					}
					f.setAccessible(true);
					columns.add(f);
					if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
						id = f;
					}
				}
			}
			autoIncrement = id != null && (id.getType() == int.class || id.getType() == Integer.class);
		}
	}
}
