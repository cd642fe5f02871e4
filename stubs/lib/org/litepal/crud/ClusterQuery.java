/*
 * Stand-in for LitePal 1.x org.litepal.crud.ClusterQuery: the result of DataSupport.where(...);
 * find(Class) runs the query.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	/** Rows of the model's table matching the conditions, in insertion (id) order. */
	public <T> List<T> find(Class<T> modelClass) {
		return Tables.query(modelClass, conditions);
	}
}
