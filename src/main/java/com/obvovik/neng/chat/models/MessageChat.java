/*
 * Turns pushed JSON into message rows that LitePal can store through DataSupport. parseMessage
 * handles both a batch body with a "msgs" array and a single-message body, and parse copies the
 * wire fields into a new instance. filePath and sendState are never read from JSON, so a parsed
 * message starts with no local file and sendState 1.
 */
package com.obvovik.neng.chat.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat message of a room, stored locally. mt is its kind: 0 text, 2 image, 4 voice, 6 video;
 * sendState 1 means sent.
 */
public class MessageChat extends DataSupport {
	/**
	 * There is no setter; LitePal fills this in as the row id.
	 */
	private long id;
	private String rid;
	private String fid;
	private String tid;
	private String mid;
	private String ver;
	private String ct;
	private long ti;
	private int mt;
	private String iurl;
	private String furl;
	private String filePath;
	/**
	 * Starts at 1, so messages built by parse count as sent.
	 */
	private int sendState = 1;

	/**
	 * The messages of a pushed body: its "msgs" array, or the body itself as one message.
	 */
	public static List<MessageChat> parseMessage(String json) {
		// Stays empty on a malformed body. If a later array entry is not an object, the exception
		// ends the loop, and the messages parsed before it are still returned.
		List<MessageChat> messages = new ArrayList<MessageChat>();
		try {
			JSONObject body = new JSONObject(json);
			JSONArray array = body.optJSONArray("msgs");
			if (array == null) {
				messages.add(parse(body));
			} else {
				for (int i = 0; i < array.length(); i++) {
					messages.add(parse(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Missing keys give optString's empty string and 0 for ti and mt, so a message without mt
	 * counts as text.
	 */
	static MessageChat parse(JSONObject object) {
		MessageChat message = new MessageChat();
		message.rid = object.optString("rid");
		message.fid = object.optString("fid");
		message.tid = object.optString("tid");
		message.mid = object.optString("mid");
		message.ver = object.optString("ver");
		message.ct = object.optString("ct");
		message.ti = object.optLong("ti");
		message.mt = object.optInt("mt");
		message.iurl = object.optString("iurl");
		message.furl = object.optString("furl");
		return message;
	}

	public long getId() {
		return id;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getVer() {
		return ver;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public long getTi() {
		return ti;
	}

	public void setTi(long ti) {
		this.ti = ti;
	}

	public int getMt() {
		return mt;
	}

	public void setMt(int mt) {
		this.mt = mt;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
