/*
 * Holds a user's circle page: avatar, nickname, an auth value, the total number of posts and the
 * list of post entries. It also defines two sets of int codes: post layouts 0 to 6, made of text
 * alone, images alone, video alone, or text with one image, several images or video; and a praise
 * state, 0 for not praised and 1 for praised.
 */
package com.obvovik.neng.mine.model;

import java.util.ArrayList;

/**
 * 用户圈子
 * 
 */
public class MiTopic {

	// 用户头像
	private String header;

	// 用户昵称
	private String nickName;

	private int auth;

	// 动态总数量
	private int amount;

	// 人脉动态列表
	private ArrayList<MiTopicContent> dynList;

	// 只有文字
	public static final int TYPE_TOPIC_CIRCLE_ONLY_CONTENT = 0;
	// 只有单张图片
	public static final int TYPE_TOPIC_CIRCLE_ONLY_IMAGE_ONE = 1;
	// 只有多张图片
	public static final int TYPE_TOPIC_CIRCLE_ONLY_IMAGE_MORE = 2;
	// 只有视频
	public static final int TYPE_TOPIC_CIRCLE_ONLY_VIDEO = 3;
	// 文字加单张图片
	public static final int TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_ONE = 4;
	// 文字加多张图片
	public static final int TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_MORE = 5;
	// 文字加视频
	public static final int TYPE_TOPIC_CIRCLE_CONTENT_AND_VIDEO = 6;

	// 用户未赞
	public static final int TYPE_TOPIC_CIRCLE_UNPRAISE = 0;
	// 用户已赞
	public static final int TYPE_TOPIC_CIRCLE_PRAISE = 1;

	public String getHeader() {
		return header;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAuth() {
		return auth;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<MiTopicContent> getDynList() {
		return dynList;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDynList(ArrayList<MiTopicContent> dynList) {
		this.dynList = dynList;
	}

}
