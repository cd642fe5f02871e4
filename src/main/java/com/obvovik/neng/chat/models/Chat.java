/*
 * Holds the fields of a chat-connection request. It has only setters, so any field not set stays
 * null.
 */
package com.obvovik.neng.chat.models;

/**
 * A request sent over the chat connection as JSON: a pull (tid) or a receipt (lmv, rid, ver, fid).
 */
public class Chat {
	private String tid;
	private String lmv;
	private String rid;
	private String ver;
	private String fid;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setLmv(String lmv) {
		this.lmv = lmv;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
