/*
 * Holds one post in a user's circle: text, id, industry, like count and flag, release time, layout
 * type, video intro and video image, image list and a control value. It is a plain carrier with no
 * parsing or checks; each setter stores its argument as given.
 */
package com.obvovik.neng.mine.model;

import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

/**
 * 用户圈子
 *
 */
public class MiTopicContent {

	// 圈子内容
	private String content;

	// 动态id
	private String dynamicId;

	// 行业
	private String dynamicIndustry;

	// 点赞总数
	private int likeTotal;

	// 是否已赞
	private int likeFlag;

	// 发布时间
	private String releaseTime;

	// 类型，取值见 MiTopic 的 TYPE_TOPIC_CIRCLE_* 常量
	private int type;

	// 视频简介
	private String videoIntro;

	// 视频图片
	private String videoImage;

	// 图片链接
	private ArrayList<QuestionImg> imageUrl;

	// 控制
	private int control;

	/* ****************************************** setter ****************************************** */

	public void setContent(String content) {
		this.content = content;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setDynamicIndustry(String dynamicIndustry) {
		this.dynamicIndustry = dynamicIndustry;
	}

	public void setLikeTotal(int likeTotal) {
		this.likeTotal = likeTotal;
	}

	public void setLikeFlag(int likeFlag) {
		// The flag is stored as any int; nothing here limits it to 0 or 1.
		this.likeFlag = likeFlag;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setType(int type) {
		// No check ties the value to the seven layout codes; an unknown number is stored as is.
		this.type = type;
	}

	public void setImageUrl(ArrayList<QuestionImg> imageUrl) {
		// The list reference is stored, not copied, so later changes to the caller's list show up
		// through getImageUrl.
		this.imageUrl = imageUrl;
	}

	public void setVideoIntro(String videoIntro) {
		this.videoIntro = videoIntro;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public void setControl(int control) {
		this.control = control;
	}

	/* ****************************************** getter ****************************************** */

	public String getContent() {
		return content;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public String getDynamicIndustry() {
		return dynamicIndustry;
	}

	public int getLikeTotal() {
		return likeTotal;
	}

	public int getLikeFlag() {
		return likeFlag;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public int getType() {
		return type;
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

	public int getControl() {
		return control;
	}
}
