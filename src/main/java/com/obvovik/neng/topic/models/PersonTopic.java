/*
 * Gson fills these private fields from the reply that TopicListCallback parses. With no setters
 * the object is read-only afterwards, and any field absent from the reply, dynList included, stays
 * null.
 */
package com.obvovik.neng.topic.models;

import com.obvovik.neng.mine.model.MiTopicContent;

import java.util.ArrayList;

/**
 * 某个用户的技能圈：名片信息和他的动态列表
 */
public class PersonTopic {

	// 用户id
	private String userId;

	// 用户头像
	private String header;

	// 用户昵称
	private String nickName;

	// 用户职位
	private String position;

	// 动态列表
	private ArrayList<MiTopicContent> dynList;

	public String getUserId() {
		return userId;
	}

	public String getHeader() {
		return header;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPosition() {
		return position;
	}

	public ArrayList<MiTopicContent> getDynList() {
		return dynList;
	}
}
