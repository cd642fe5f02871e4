/*
 * Post record filled by Gson and read-only afterwards, except for the like count, the like flag
 * and the type, which have setters so a post can be changed in place after it is parsed.
 */
package com.obvovik.neng.topic.models;

import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

/**
 * 技能圈动态：一条动态和它的作者
 */
public class SkillCircle {

	// 动态id
	private String dynamicId;

	// 动态内容
	private String content;

	// 图片链接
	private ArrayList<QuestionImg> imageUrl;

	// 视频
	private String videoIntro;

	// 视频图片
	private String videoImage;

	// 作者头像
	private String header;

	// 作者昵称
	private String nickName;

	// 作者职位
	private String position;

	// 作者专长
	private String specialty;

	// 行业标签
	private String dynamicIndustry;

	// 距离（米）
	private double distance;

	// 发布时间
	private String releaseTime;

	// 点赞总数
	private int likeTotal;

	// 是否已赞
	private int likeFlag;

	// 作者id
	private String userId;

	// 类型，取值见 MiTopic 的 TYPE_TOPIC_CIRCLE_* 常量
	private int type;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<QuestionImg> getImageUrl() {
		return imageUrl;
	}

	public String getVideoIntro() {
		return videoIntro;
	}

	public String getVideoImage() {
		return videoImage;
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

	public String getSpecialty() {
		return specialty;
	}

	public String getDynamicIndustry() {
		return dynamicIndustry;
	}

	/**
	 * Zero when the reply has no distance, as for any missing number field; missing strings and
	 * imageUrl stay null.
	 */
	public double getDistance() {
		return distance;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public int getLikeTotal() {
		return likeTotal;
	}

	/**
	 * Takes any value with no bounds check; callers keep it in step with likeFlag when they flip a
	 * like.
	 */
	public void setLikeTotal(int likeTotal) {
		this.likeTotal = likeTotal;
	}

	public int getLikeFlag() {
		return likeFlag;
	}

	public void setLikeFlag(int likeFlag) {
		this.likeFlag = likeFlag;
	}

	public String getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	/**
	 * Overwrites the type read from the reply; nothing here checks it against the allowed
	 * constants.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
