/*
 * Event object carrying one int, the tab position, through a plain getter and setter; it starts at
 * 0.
 */
package com.obvovik.neng.mine.model;

/**
 * Event: the user logged out; position is the home tab to show.
 */
public class Logout {
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
