/*
 * Models one review received for a consultation and turns a JSON array of reviews into a list in
 * parseEvaluates. Missing or null keys give empty strings, an empty tag list or zero, and the
 * review time is kept both as a month-day text and as a month number.
 */
package com.obvovik.neng.mine.model;

import com.obvovik.neng.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评价
 *
 */
public class Evaluate {

	private String quesCode;// 编号

	private String userHeader;// 评价人的头像

	private String userNickName;// 昵称

	private String time;// 评价时间

	private ArrayList<String> tags;// 评语标签集

	private String questionTag;// 文字评语

	private int starSum;// 星级

	private String evaluateId;// 评语id

	private int tradeMonth;// 月份

	/**
	 * A null array gives an empty list without touching any entry.
	 */
	public static ArrayList<Evaluate> parseEvaluates(JSONArray jsonArray) {

		ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();

		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Evaluate evaluate = new Evaluate();
					// A fresh tag list is made per entry and set in both branches, so getTags
					// never returns null for a parsed review.
					ArrayList<String> tags = new ArrayList<String>();
					if (!object
							.isNull("tags")) { // 该咨询所获得的标签集，String类型
						JSONArray tagArray = object
								.getJSONArray("tags");
						for (int j = 0; j < tagArray.length(); j++) {
							String tag = tagArray.getString(j);
							tags.add(tag);
						}
						evaluate.setTags(tags);
					} else {
						evaluate.setTags(tags);
					}
					if (!object
							.isNull("quesCode")) {
						evaluate.setQuesCode(object
								.getString("quesCode"));
					} else {
						evaluate.setQuesCode("");
					}
					if (!object
							.isNull("userHeader")) {
						evaluate.setUserHeader(object
								.getString("userHeader"));
					} else {
						evaluate.setUserHeader("");
					}
					if (!object
							.isNull("userNickName")) {
						evaluate.setUserNickName(object
								.getString("userNickName"));
					} else {
						evaluate.setUserNickName("");
					}
					if (!object
							.isNull("time")) {// 评价时间

						// The same time value is formatted twice: "MM-dd" for display and "MM" for
						// the month number below.
						evaluate.setTime(TimeUtils.formatTime(
								object.getLong("time"), "MM-dd"));
						String time = TimeUtils.formatTime(
								object.getLong("time"), "MM");
						// 去掉月份的前导0
						String time2 = time.substring(0, 1);
						String time3 = time.substring(1, 2);
						// Worked example: "07" has first digit "0", so time3 stays "7" and
						// tradeMonth is 7; "11" has first digit "1", so time3 becomes "11".
						if (Integer.parseInt(time2) != 0) {
							time3 = time;
						}
						evaluate.setTradeMonth(Integer.valueOf(time3));
					} else {
						// With no time, tradeMonth is never set and keeps the int default of 0.
						evaluate.setTime("");
					}
					if (!object
							.isNull("questionTag")) {// 文字评论
						evaluate.setQuestionTag(object
								.getString("questionTag"));
					} else {
						evaluate.setQuestionTag("");
					}
					if (!object
							.isNull("starSum")) {// 整体星级评分
						evaluate.setStarSum(object
								.getInt("starSum"));
					} else {
						// A missing star rating becomes 0, the same value a zero rating would
						// give.
						evaluate.setStarSum(0);
					}
					if (!object
							.isNull("evaluateId")) {
						evaluate.setEvaluateId(object
								.getString("evaluateId"));
					} else {
						evaluate.setEvaluateId("");
					}
					evaluates.add(evaluate);
				}
			} catch (JSONException e) {
				// The stack trace is printed and parsing ends at the failing entry; entries parsed
				// before it are still returned.
				e.printStackTrace();
			}
		}

		return evaluates;
	}

	/* -------------------------------------- setter ------------------------------------------------- */

	public void setQuesCode(String quesCode) {
		this.quesCode = quesCode;
	}

	public void setUserHeader(String userHeader) {
		this.userHeader = userHeader;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setQuestionTag(String questionTag) {
		this.questionTag = questionTag;
	}

	public void setStarSum(int starSum) {
		this.starSum = starSum;
	}

	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}

	/* ----------------------------- getter ------------------------------------------- */

	public String getQuesCode() {
		return quesCode;
	}

	public String getUserHeader() {
		return userHeader;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getTime() {
		return time;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getQuestionTag() {
		return questionTag;
	}

	public int getStarSum() {
		return starSum;
	}

	public String getEvaluateId() {
		return evaluateId;
	}

	public void setTradeMonth(int tradeMonth) {
		this.tradeMonth = tradeMonth;
	}

	public int getTradeMonth() {
		return tradeMonth;
	}
}
