/*
 * Turns a server response's "taskList" array into TaskItem objects, each holding a content string
 * and two integer codes, state and integrate. parseList fills every item through the setters. It
 * puts "" or 0 in place of any field that is null or absent, so getters on a parsed item never
 * return null.
 */
package com.obvovik.neng.task.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskItem {
	private int state;
	private int integrate;
	private String content;

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns an empty list when "taskList" is missing or is not an array. A JSONException inside
	 * the loop keeps the items already parsed, so a failure at index 3 returns items 0 to 2.
	 */
	public static ArrayList<TaskItem> parseList(JSONObject json) {
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		try {
			JSONArray array = json.getJSONArray("taskList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject task = array.getJSONObject(i);
				TaskItem item = new TaskItem();
				if (task.isNull("content")) {
					item.setContent("");
				} else {
					item.setContent(task.getString("content"));
				}
				if (task.isNull("state")) {
					item.setState(0);
				} else {
					item.setState(task.getInt("state"));
				}
				if (task.isNull("integrate")) {
					item.setIntegrate(0);
				} else {
					item.setIntegrate(task.getInt("integrate"));
				}
				items.add(item);
			}
		} catch (JSONException e) {

		}
		return items;
	}

	/**
	 * @return the integrate
	 */
	public int getIntegrate() {
		return integrate;
	}

	/**
	 * @param integrate
	 *            the integrate to set
	 */
	public void setIntegrate(int integrate) {
		this.integrate = integrate;
	}

	public String getContent() {
		return content;
	}

}
