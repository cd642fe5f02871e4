/*
 * Read-only generic envelope; the caller fixes the payload type T, and no setters exist.
 */
package com.obvovik.neng.common.network;

/**
 * A server reply: ret 0 is success, desc the message, results the payload.
 */
public class Result<T> {
	private int ret;
	private String desc;
	private T results;

	public int getRet() {
		return ret;
	}

	public String getDesc() {
		return desc;
	}

	public T getResults() {
		return results;
	}
}
