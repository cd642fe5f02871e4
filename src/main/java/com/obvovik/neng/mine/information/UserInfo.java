/*
 * LitePal-persisted model of the user's profile, filled from a server JSON object by parseJson and
 * saved or read back by UserInfoCallback. parseJson maps each key it knows to a field, putting in
 * a default when the key is missing or JSON null. It also turns the integer price into a
 * two-decimal string and builds picList from QuestionImg entries. id, countEvaluation, countReply,
 * verify and lastQuesTime are never set by parseJson and keep their defaults unless set through
 * their setters.
 */
package com.obvovik.neng.mine.information;

import com.obvovik.neng.question.models.QuestionImg;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class UserInfo extends DataSupport  {
	
	/**
	 * Row id filled by LitePal on save; UserInfoCallback reads it to find the QuestionImg rows
	 * whose userInfo_id matches.
	 */
	private int id;
	private String header;
	private String nickName;
	private String inviteCode;
	/**
	 * Kept as the raw server string; no date parsing is done.
	 */
	private String birthday;
	private String industry;// 行业
	private int countEvaluation;// 评价数
	private int countReply;// 回复数
	/**
	 * Held as a formatted string such as "12.34", not a number, and "0" when the JSON price is
	 * null.
	 */
	private String price;

	private String position;

	private String adept;//擅长领域

	private String socialNet;//联系方式

	private String descBefore;// 创业之前
	private String descNow;// 创业拼搏
	private String descLike;// 创业获得
	private String descAfter;// 未来计划
	private String videoTitle;// 视频标题
	private String videoIntro;// 视频简介
	private String videoImage;// 视频封面
	private String voiceIntro;

	private int verify;	// 认证状态
	private String lastQuesTime;	//用户上次提问咨询时间

	/**
	 * parseJson sets this to a list, empty when picList is absent, unless a JSONException stops
	 * parsing first.
	 */
	private ArrayList<QuestionImg> picList;
	/**
	 * Any JSONException, for example a picList element that is not an object, stops parsing and
	 * the partly filled object is returned, with fields after the failing key left null.
	 */
	public static UserInfo parseJson(JSONObject json) {
		UserInfo userInfo = new UserInfo();
		try {
			// isNull is true both for an absent key and for an explicit JSON null, so either case
			// gives the empty-string default.
			if (!json.isNull("header")) { //用户头像
				userInfo.setHeader(json.getString("header"));
			} else { 
				userInfo.setHeader("");
			}
			if (!json.isNull("nickName")) {	//用户昵称
				userInfo.setNickName(json.getString("nickName"));
			} else { 
				// Unlike most text fields, a missing nickname falls back to a fixed placeholder
				// name instead of an empty string.
				userInfo.setNickName("匿名");
			}
			if (!json.isNull("inviteCode")) { //邀请码
				userInfo.setInviteCode(json.getString("inviteCode"));
			} else { 
				userInfo.setInviteCode("");
			}
			if (!json.isNull("birthday")) {	//生日
				userInfo.setBirthday(json.getString("birthday"));
			} else { 
				userInfo.setBirthday("");
			}
			if (!json.isNull("industry")) {	//行业
				userInfo.setIndustry(json.getString("industry"));
			} else { 
				userInfo.setIndustry("");
			}
			if (!json.isNull("position")) {	//职位
				userInfo.setPosition(json.getString("position"));
			} else { 
				userInfo.setPosition("");
			}
			if (!json.isNull("price")) {	//提问价格
				// The value must be an integer string and is divided by 100, so "1234" becomes
				// "12.34" and "5" becomes "0.05".
				double price = Integer.parseInt(json.getString("price")) / (float)100;
				DecimalFormat df = new DecimalFormat("0.00");
				userInfo.setPrice(df.format(price));
			} else { 
				// A missing price becomes "0", not "0.00" as the formatted branch would give.
				userInfo.setPrice("0");
			}
			if (!json.isNull("adept")) {	//擅长领域
				userInfo.setAdept(json.getString("adept"));
			} else { 
				userInfo.setAdept("");
			}
			if (!json.isNull("socialNet")) { //联系方式
				userInfo.setSocialNet(json.getString("socialNet"));
			} else { 
				userInfo.setSocialNet("");
			}

			if (!json.isNull("descBefore")) { //创业之前
				userInfo.setDescBefore(json.getString("descBefore"));
			} else { 
				userInfo.setDescBefore("");
			}
			
			if (!json.isNull("descNow")) {	//创业拼搏
				userInfo.setDescNow(json.getString("descNow"));
			} else { 
				userInfo.setDescNow("");
			}
			if (!json.isNull("descLike")) {	//创业获得
				userInfo.setDescLike(json.getString("descLike"));
			} else { 
				userInfo.setDescLike("");
			}
			if (!json.isNull("descAfter")) { //未来计划
				userInfo.setDescAfter(json.getString("descAfter"));
			} else { 
				userInfo.setDescAfter("");
			}
			
			if (!json.isNull("voiceIntro")) { //语音简介
				userInfo.setVoiceIntro(json.getString("voiceIntro"));
			} else { 
				userInfo.setVoiceIntro("");
			}
			if (!json.isNull("videoTitle")) { //视频标题
				userInfo.setVideoTitle(json.getString("videoTitle"));
			} else { 
				userInfo.setVideoTitle("");
			}
			if (!json.isNull("videoIntro")) {	//视频简介
				userInfo.setVideoIntro(json.getString("videoIntro"));
			} else { 
				userInfo.setVideoIntro("");
			}
			if (!json.isNull("videoImage")) { //视频图片
				userInfo.setVideoImage(json.getString("videoImage"));
			} else { 
				userInfo.setVideoImage("");
			}
			if (!json.isNull("picList")) {	//用户照片列表
				ArrayList<QuestionImg> imgList = new ArrayList<>();
				JSONArray dataArray = json.getJSONArray("picList");
				// Elements keep their array order, and each of the four URL fields falls back to
				// an empty string on its own, so a partial entry still yields a QuestionImg.
				for (int i = 0; i < dataArray.length(); ++i) {
					JSONObject questionObj = dataArray.getJSONObject(i);
					QuestionImg questionImg = new QuestionImg();
					if (!questionObj.isNull("fUrl")) {
						questionImg.setfUrl(questionObj.getString("fUrl"));
					} else {
						questionImg.setfUrl("");
					}
					if (!questionObj.isNull("iUrl")) {
						questionImg.setiUrl(questionObj.getString("iUrl"));
					} else {
						questionImg.setiUrl("");
					}
					if (!questionObj.isNull("iRelativeUrl")) {
						questionImg.setiRelativeUrl(questionObj.getString("iRelativeUrl"));
					} else {
						questionImg.setiRelativeUrl("");
					}
					if (!questionObj.isNull("fRelativeUrl")) {
						questionImg.setfRelativeUrl(questionObj.getString("fRelativeUrl"));
					} else {
						questionImg.setfRelativeUrl("");
					}
					imgList.add(questionImg);
				}
				userInfo.setPicList(imgList);
			} else { 
				// An absent picList still gets an empty list, so getPicList returns a list rather
				// than null.
				ArrayList<QuestionImg> imgList = new ArrayList<>();
				userInfo.setPicList(imgList);
			}
		} catch (JSONException e) {
		}
		
		return userInfo;
	}

	public String getAdept() {
		return adept;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getCountEvaluation() {
		return countEvaluation;
	}

	public int getCountReply() {
		return countReply;
	}

	public String getDescAfter() {
		return descAfter;
	}

	public String getDescBefore() {
		return descBefore;
	}

	public String getDescLike() {
		return descLike;
	}

	public String getDescNow() {
		return descNow;
	}

	public String getHeader() {
		return header;
	}

	public int getId() {
		return id;
	}

	public String getIndustry() {
		return industry;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getLastQuesTime() {
		return lastQuesTime;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returns the stored list itself; UserInfoCallback saves its elements with DataSupport.saveAll
	 * before saving this object.
	 */
	public ArrayList<QuestionImg> getPicList() {
		return picList;
	}

	public String getPosition() {
		return position;
	}

	public String getPrice() {
		return price;
	}

	public String getSocialNet() {
		return socialNet;
	}

	public int getVerify() {
		return verify;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public String getVideoIntro() {
		return videoIntro;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getVoiceIntro() {
		return voiceIntro;
	}

	public void setAdept(String adept) {
		this.adept = adept;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCountEvaluation(int countEvaluation) {
		this.countEvaluation = countEvaluation;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public void setDescAfter(String descAfter) {
		this.descAfter = descAfter;
	}

	public void setDescBefore(String descBefore) {
		this.descBefore = descBefore;
	}

	public void setDescLike(String descLike) {
		this.descLike = descLike;
	}

	public void setDescNow(String descNow) {
		this.descNow = descNow;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setLastQuesTime(String lastQuesTime) {
		this.lastQuesTime = lastQuesTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Stores the given list as is; parseJson passes a fresh list on each call.
	 */
	public void setPicList(ArrayList<QuestionImg> picList) {
		this.picList = picList;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSocialNet(String socialNet) {
		this.socialNet = socialNet;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public void setVideoIntro(String videoIntro) {
		this.videoIntro = videoIntro;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public void setVoiceIntro(String voiceIntro) {
		this.voiceIntro = voiceIntro;
	}

	

}
