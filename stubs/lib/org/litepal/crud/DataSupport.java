/*
 * Stand-in for LitePal 1.x org.litepal.crud.DataSupport (served by no registry): base class of the
 * app's stored models, kept for real in SQLite (database "neng.db"). One table per model class,
 * named after its simple name, with an "id" primary key and one column per simple field; see
 * Tables for the mapping. A model may declare its own int/long "id" field (and getId()); it is
 * filled with the row id on save and load.
 */
package org.litepal.crud;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DataSupport {

	/** Row id, 0 while not stored. */
	long baseObjId;

	protected long getBaseObjId() {
		return baseObjId;
	}

	public boolean isSaved() {
		return baseObjId > 0;
	}

	/**
	 * Inserts this object (or rewrites its row when already stored). Objects in a List field of
	 * another model type are saved too and linked by their column "<thisclass>_id".
	 */
	public boolean save() {
		try {
			Tables.save(this);
			return true;
		} catch (RuntimeException e) {
			Log.e("DataSupport", "save failed", e);
			return false;
		}
	}

	/**
	 * Writes this object's fields that are not at their default value (null, 0, false) into the
	 * row with the given id. Returns the number of rows changed.
	 */
	public int update(long id) {
		return Tables.update(this, id);
	}

	/** Deletes this object's row. Returns the number of rows deleted. */
	public int delete() {
		return Tables.delete(this);
	}

	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		if (ids == null || ids.length == 0) {
			return Tables.query(modelClass, null);
		}
		StringBuilder clause = new StringBuilder("id in (");
		List<String> conditions = new ArrayList<String>();
		conditions.add(null);
		for (int i = 0; i < ids.length; i++) {
			clause.append(i == 0 ? "?" : ", ?");
			conditions.add(String.valueOf(ids[i]));
		}
		conditions.set(0, clause.append(")").toString());
		return Tables.query(modelClass, conditions.toArray(new String[0]));
	}

	/** The stored object with this id, or null. */
	public static <T> T find(Class<T> modelClass, long id) {
		List<T> rows = Tables.query(modelClass, new String[] {"id = ?", String.valueOf(id)});
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** conditions[0] is a where clause with "?" placeholders over field names; the rest are its values. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** Saves every object of the collection in one transaction. */
	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		Tables.saveAll(collection);
	}

	/** Deletes the rows matching the conditions (all rows when none). Returns the number deleted. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return Tables.deleteAll(modelClass, conditions);
	}
}
