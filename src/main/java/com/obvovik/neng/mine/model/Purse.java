/*
 * Turns the "tradeList" array of a JSON reply into a list of Purse records, one per element, in
 * array order; the rest of the class is plain getters and setters. Each field falls back to a
 * default when its key is missing or JSON null: 0 for time, type and month, "0" for money, an
 * empty string for text fields, and a fixed placeholder for the nickname. Money arrives as a whole
 * number of hundredths and is kept as a two-decimal string.
 */
package com.obvovik.neng.mine.model;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purse {

	private Long time;
	private String money;
	private String content;
	private int type;
	private int tradeMonth;
	private String tradeId;
	private String header;
	private String nickName;

	public String getContent() {
		return content;
	}

	public String getHeader() {
		return header;
	}

	public String getMoney() {
		return money;
	}

	public String getNickName() {
		return nickName;
	}

	public Long getTime() {
		return time;
	}

	public String getTradeId() {
		return tradeId;
	}

	public int getTradeMonth() {
		return tradeMonth;
	}

	public int getType() {
		return type;
	}

	/**
	 * A null argument gives an empty list. If "tradeList" is missing or an element cannot be read
	 * as expected, the exception is swallowed, and the records parsed before it are still
	 * returned, so a caller cannot tell a short list from a complete one.
	 */
	public static ArrayList<Purse> parsePurse(JSONObject json) {
		ArrayList<Purse> resultList = new ArrayList<Purse>();
		if (json != null) {
			try {
				JSONArray jsonArray = json.getJSONArray("tradeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Purse purse = new Purse();
					// isNull is true both for an absent key and for an explicit JSON null, so
					// either one gives the default.
					if (obj.isNull("tradeTime")) {
						purse.setTime(0L);
					} else {
						purse.setTime(obj.getLong("tradeTime"));
					}
					if (obj.isNull("tradeMoney")) {

						purse.setMoney("0");
					} else {
						// The integer is divided by 100 as a float and formatted with two
						// decimals. For example, 1234 gives "12.34" and 5 gives "0.05"; a missing
						// value gives "0" rather than "0.00".
						DecimalFormat df = new DecimalFormat("0.00");
						purse.setMoney(df.format(obj
								.getInt("tradeMoney") / 100F));
					}
					if (obj.isNull("tradeContent")) {
						purse.setContent("");
					} else {
						purse.setContent(obj.getString("tradeContent"));
					}
					if (obj.isNull("type")) {
						purse.setType(0);
					} else {
						purse.setType(obj.getInt("type"));
					}
					if (obj.isNull("tradeMonth")) {
						purse.setTradeMonth(0);
					} else {
						purse.setTradeMonth(obj.getInt("tradeMonth"));
					}
					if (obj.isNull("tradeId")) {
						purse.setTradeId("");
					} else {
						purse.setTradeId(obj.getString("tradeId"));
					}

					if (obj.isNull("header")) {
						purse.setHeader("");
					} else {
						purse.setHeader(obj.getString("header"));
					}

					// A null, missing or empty nickname all become the same placeholder name, so
					// getNickName never returns null or "" for parsed records.
					if (obj.isNull("nickName")) {
						purse.setNickName("匿名");
					} else {
						if (obj.getString("nickName").equals("")) {
							purse.setNickName("匿名");
						} else {
							purse.setNickName(obj.getString("nickName"));
						}
					}

					resultList.add(purse);
				}
				return resultList;
			} catch (JSONException e) {
			}
		}
		return resultList;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setTradeMonth(int tradeMonth) {
		this.tradeMonth = tradeMonth;
	}

	public void setType(int type) {
		this.type = type;
	}
}
