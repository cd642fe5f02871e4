/*
 * Carries the room id of an extended consultation; it is null until setRid is called.
 */
package com.obvovik.neng.chat.models;

/**
 * Event: a room got more consultation time.
 */
public class MoreTime {
	private String rid;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
