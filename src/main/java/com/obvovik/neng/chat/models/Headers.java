/*
 * An immutable pair of a member's user id and avatar, fixed by the constructor and read through
 * getters.
 */
package com.obvovik.neng.chat.models;

/**
 * A chat member's id and avatar.
 */
public class Headers {
	private String userId;
	private String userHead;

	public Headers(String userId, String userHead) {
		this.userId = userId;
		this.userHead = userHead;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserHead() {
		return userHead;
	}
}
