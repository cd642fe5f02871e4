/*
 * Carries the room id of an ended consultation; it is null until setRoomId is called.
 */
package com.obvovik.neng.chat.models;

/**
 * Event: the consultation of a room has ended.
 */
public class EndChat {
	private String roomId;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
