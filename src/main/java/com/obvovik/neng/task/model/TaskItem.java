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

	public static ArrayList<TaskItem> parseList(JSONObject json) {
		ArrayList<TaskItem> lists = new ArrayList<TaskItem>();
		try {
			JSONArray array = json.getJSONArray("taskList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				TaskItem item = new TaskItem();
				if (obj.isNull("content")) {
					item.setContent("");
				} else {
					item.setContent(obj.getString("content"));
				}
				if (obj.isNull("state")) {
					item.setState(0);
				} else {
					item.setState(obj.getInt("state"));
				}
				if (obj.isNull("integrate")) {
					item.setIntegrate(0);
				} else {
					item.setIntegrate(obj.getInt("integrate"));
				}
				lists.add(item);
			}
		} catch (JSONException e) {

		}
		return lists;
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
