/*
 * Event object with a single flag string that is only written.
 */
package com.obvovik.neng.question.models;

/**
 * Marks that a new message arrived ("1").
 */
public class NewMessage {
	private String isNew;

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
