/*
 * Stand-in for LitePal 1.x internals (not a LitePal class): maps DataSupport models to SQLite
 * tables through android.database.sqlite, in the database "neng.db" opened with the Context given
 * to LitePalApplication.initialize.
 *
 * Mapping: table = the model's simple class name; column "id" INTEGER PRIMARY KEY AUTOINCREMENT;
 * one column per non-static, non-transient field of type String (TEXT), int/long/short/boolean
 * or boxed (INTEGER), double/float or boxed (REAL), named as the field. A model field named "id"
 * is the primary key, not a column. A Collection field of another model type is stored as the
 * column "<ownerclass>_id" (lower case) in that model's table. Tables are created, and missing
 * columns added, on first use; a "<name>_id" column named in a where clause is added if missing.
 * All values are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Tables {

	/**
	 * The name is fixed in this stub, unlike LitePal, which takes the database name and version
	 * from assets/litepal.xml.
	 */
	private static final String DATABASE = "neng.db";
	private static final Pattern FOREIGN_KEY = Pattern.compile("\\b([A-Za-z][A-Za-z0-9_]*_id)\\b");

	private static SQLiteDatabase database;
	private static Context openedWith;
	/** Lower-case column names of each table already checked, by lower-case table name. */
	private static final Map<String, Set<String>> knownColumns = new HashMap<String, Set<String>>();

	private Tables() {
	}

	static synchronized void save(DataSupport model) {
		SQLiteDatabase db = db();
		boolean done = false;
		db.beginTransaction();
		try {
			saveOne(db, model);
			db.setTransactionSuccessful();
			done = true;
		} finally {
			endTransaction(db, done);
		}
	}

	static synchronized void saveAll(Collection<? extends DataSupport> models) {
		if (models == null || models.isEmpty()) {
			return;
		}
		SQLiteDatabase db = db();
		boolean done = false;
		db.beginTransaction();
		try {
			for (DataSupport model : models) {
				if (model != null) {
					saveOne(db, model);
				}
			}
			db.setTransactionSuccessful();
			done = true;
		} finally {
			endTransaction(db, done);
		}
	}

	static synchronized int update(DataSupport model, long id) {
		SQLiteDatabase db = db();
		ensureTable(db, model.getClass(), Collections.<String>emptyList());
		ContentValues values = values(model, true);
		if (values.size() == 0) {
			return 0;
		}
		return db.update(quote(table(model.getClass())), values, "id = ?", idArgs(id));
	}

	static synchronized int delete(DataSupport model) {
		if (!model.isSaved()) {
			return 0;
		}
		SQLiteDatabase db = db();
		ensureTable(db, model.getClass(), Collections.<String>emptyList());
		int rows = db.delete(quote(table(model.getClass())), "id = ?", idArgs(model.baseObjId));
		model.baseObjId = 0;
		return rows;
	}

	static synchronized int deleteAll(Class<?> modelClass, String[] conditions) {
		SQLiteDatabase db = db();
		ensureTable(db, modelClass, foreignKeysIn(conditions));
		return db.delete(quote(table(modelClass)), clause(conditions), whereArgs(conditions));
	}

	static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions) {
		SQLiteDatabase db = db();
		ensureTable(db, modelClass, foreignKeysIn(conditions));
		List<Field> fields = storedFields(modelClass);
		ArrayList<T> rows = new ArrayList<T>();
		// Rows always come back sorted by id in this stub, while LitePal adds an ORDER BY only
		// when order() was called.
		Cursor cursor = db.query(quote(table(modelClass)), null, clause(conditions),
				whereArgs(conditions), null, null, "id");
		try {
			int idIndex = cursor.getColumnIndexOrThrow("id");
			while (cursor.moveToNext()) {
				T row = newInstance(modelClass);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						set(field, row, cursorValue(cursor, index, field.getType()));
					}
				}
				setId((DataSupport) row, cursor.getLong(idIndex));
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static SQLiteDatabase db() {
		Context context = LitePalApplication.getContext();
		if (database == null || !database.isOpen() || context != openedWith) {
			if (database != null && database.isOpen()) {
				database.close();
			}
			database = context.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
			openedWith = context;
			knownColumns.clear();
		}
		return database;
	}

	private static void endTransaction(SQLiteDatabase db, boolean done) {
		db.endTransaction();
		if (!done) {
			// Columns added inside the rolled-back transaction are gone again.
			knownColumns.clear();
		}
	}

	private static void saveOne(SQLiteDatabase db, DataSupport model) {
		Class<?> modelClass = model.getClass();
		ensureTable(db, modelClass, Collections.<String>emptyList());
		String table = quote(table(modelClass));
		ContentValues values = values(model, false);
		if (!(model.baseObjId > 0 && db.update(table, values, "id = ?", idArgs(model.baseObjId)) > 0)) {
			setId(model, db.insertOrThrow(table, "id", values));
		}
		saveChildren(db, model);
	}

	/** Saves unsaved members of the model-typed collections and links them to the owner. */
	private static void saveChildren(SQLiteDatabase db, DataSupport owner) {
		// Every Collection field of a model type becomes a one-to-many link through a column in
		// the child's table; LitePal instead treats collections on both sides as many-to-many with
		// a separate join table, which this stub never creates.
		String foreignKey = table(owner.getClass()).toLowerCase(Locale.US) + "_id";
		for (Class<?> c = owner.getClass(); isModelLevel(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> childClass = childModelClass(field);
				if (childClass == null) {
					continue;
				}
				Collection<?> children = (Collection<?>) get(field, owner);
				if (children == null) {
					continue;
				}
				ensureTable(db, childClass, Collections.singletonList(foreignKey));
				ContentValues link = new ContentValues();
				link.put(foreignKey, owner.baseObjId);
				for (Object child : children) {
					if (!(child instanceof DataSupport)) {
						continue;
					}
					DataSupport model = (DataSupport) child;
					if (!model.isSaved()) {
						saveOne(db, model);
					}
					db.update(quote(table(model.getClass())), link, "id = ?", idArgs(model.baseObjId));
				}
			}
		}
	}

	/**
	 * This stub creates tables and columns on first use and only ever adds columns, never dropping
	 * or retyping them, unlike LitePal, which creates the tables of the classes mapped in
	 * litepal.xml and upgrades them when that version rises.
	 */
	private static void ensureTable(SQLiteDatabase db, Class<?> modelClass, Collection<String> integerColumns) {
		String table = table(modelClass);
		String key = table.toLowerCase(Locale.US);
		Set<String> columns = knownColumns.get(key);
		if (columns == null) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
			columns = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
			try {
				int name = cursor.getColumnIndexOrThrow("name");
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(name).toLowerCase(Locale.US));
				}
			} finally {
				cursor.close();
			}
			knownColumns.put(key, columns);
		}
		for (Field field : storedFields(modelClass)) {
			addColumn(db, table, columns, field.getName(), sqlType(field.getType()));
		}
		for (String column : integerColumns) {
			addColumn(db, table, columns, column, "INTEGER");
		}
	}

	private static void addColumn(SQLiteDatabase db, String table, Set<String> columns, String name, String type) {
		String key = name.toLowerCase(Locale.US);
		if (!columns.contains(key)) {
			db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(name) + " " + type);
			columns.add(key);
		}
	}

	private static List<Field> storedFields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; isModelLevel(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| "id".equalsIgnoreCase(field.getName()) || sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The element class when the field is a Collection of another model type, else null. */
	private static Class<?> childModelClass(Field field) {
		int modifiers = field.getModifiers();
		if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
				|| !Collection.class.isAssignableFrom(field.getType())
				|| !(field.getGenericType() instanceof ParameterizedType)) {
			return null;
		}
		Type[] arguments = ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
		if (arguments.length == 1 && arguments[0] instanceof Class
				&& DataSupport.class.isAssignableFrom((Class<?>) arguments[0])) {
			field.setAccessible(true);
			return (Class<?>) arguments[0];
		}
		return null;
	}

	private static boolean isModelLevel(Class<?> c) {
		return c != null && c != DataSupport.class && c != Object.class;
	}

	/**
	 * A java.util.Date field gets no column here, so it is neither saved nor loaded, unlike
	 * LitePal, which stores Date fields as INTEGER milliseconds.
	 */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	/** Field values of the model; with skipDefaults, null, zero and false values are left out. */
	private static ContentValues values(DataSupport model, boolean skipDefaults) {
		ContentValues values = new ContentValues();
		for (Field field : storedFields(model.getClass())) {
			Object value = get(field, model);
			if (value instanceof Boolean) {
				value = ((Boolean) value) ? 1 : 0;
			}
			if (skipDefaults && (value == null || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
				continue;
			}
			String column = field.getName();
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof String) {
				values.put(column, (String) value);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(column, ((Number) value).doubleValue());
			} else {
				values.put(column, ((Number) value).longValue());
			}
		}
		return values;
	}

	private static Object cursorValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getInt(index) != 0;
	}

	/** Records the row id, also in the model's own int/long "id" field when it has one. */
	private static void setId(DataSupport model, long id) {
		model.baseObjId = id;
		for (Class<?> c = model.getClass(); isModelLevel(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if (Modifier.isStatic(field.getModifiers()) || !"id".equalsIgnoreCase(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				if (type == int.class || type == Integer.class) {
					set(field, model, (int) id);
				} else if (type == long.class || type == Long.class) {
					set(field, model, id);
				}
				return;
			}
		}
	}

	private static <T> T newInstance(Class<T> modelClass) {
		try {
			java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
		}
	}

	private static Object get(Field field, Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object target, Object value) {
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<String> foreignKeysIn(String[] conditions) {
		List<String> keys = new ArrayList<String>();
		String clause = clause(conditions);
		if (clause != null) {
			Matcher matcher = FOREIGN_KEY.matcher(clause);
			while (matcher.find()) {
				keys.add(matcher.group(1));
			}
		}
		return keys;
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] whereArgs(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static String[] idArgs(long id) {
		return new String[] {String.valueOf(id)};
	}

	private static String table(Class<?> modelClass) {
		return modelClass.getSimpleName();
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
