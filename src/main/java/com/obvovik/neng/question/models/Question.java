/*
 * Models a question that LitePal can persist through DataSupport and that can be passed through an
 * Intent because it is Serializable. parseJson builds a list from a questionList array, and
 * parseQuestion builds one question from a detail object. Both replace a missing or null field
 * with "" or 0. parseJson drops the rest of the list on the first JSON error, while parseQuestion
 * throws. The two parsers read different sets of keys, so a question from one parser may lack
 * fields that the other would fill.
 */
package com.obvovik.neng.question.models;

import com.obvovik.neng.utils.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Question extends DataSupport implements Serializable{
	private int id;
	private int yzCoin;
	private String questionCode;
	private String pushTime;
	private String questionTag;
	private String questionDesc;
	/**
	 * The parsers default this to 0. GrabQuestionCallback sets it to 1 before saving a grabbed
	 * question.
	 */
	private int questionState;
	private String quesId;
	/**
	 * Each parser stores a fresh list, and an absent imageUrl key gives an empty list. It stays
	 * null only when parseQuestion receives a null json.
	 */
	private ArrayList<QuestionImg> imageUrl;
	private int messageState;
	private int messageCount;
	/**
	 * Taken from the JSON key userId, read as a long and turned into text, for example 42 becomes
	 * "42".
	 */
	private String askId;
	/**
	 * Neither parser sets this, so it stays null until setVoicePathName is called.
	 */
	private String voicePathName;
	private String askHeader;
	/**
	 * parseJson fills this, with "" when it is absent. parseQuestion never touches it, and
	 * GrabQuestionCallback sets it from the grab reply.
	 */
	private String roomId;
	/**
	 * parseJson reads it from userNickName and parseQuestion reads it from nickName.
	 */
	private String nickName;
	private String voiceUrl;
	private int level;

	/**
	 * Kept as the raw string from the reply, unlike pushTime, which is stored already formatted.
	 */
	private String submitTime;

	/**
	 * parse json to ArrayList Question
	 * */
	public static ArrayList<Question> parseJson(final JSONObject json) {
		// A null json gives this empty list and not null.
		ArrayList<Question> questions = new ArrayList<Question>();
		if (json == null) return questions;
		// One try covers the whole loop, so the first JSONException ends parsing and is swallowed.
		// With five items and the third malformed, only the first two are returned. A missing
		// questionList key gives an empty list.
		try {
			JSONArray jsonArray = json.getJSONArray("questionList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Question question = new Question();
				if (jsonObj.isNull("questionCode")) question.setQuestionCode("");
				else question.setQuestionCode(jsonObj.getString("questionCode"));

				if (jsonObj.isNull("quesId")) question.setQuesId("");
				else question.setQuesId(jsonObj.getString("quesId"));
						
				if (jsonObj.isNull("pushTime")) question.setPushTime("");
				else {
					// pushTime is read as a long and stored as the text TimeUtils.formatTime
					// returns for this pattern. A new formatter is made for each item.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					question.setPushTime(TimeUtils.formatTime(jsonObj.getLong("pushTime"), format));
				}
				// A new list is made for each question, so questions never share an image list.
				ArrayList<QuestionImg> questionImgs = new ArrayList<QuestionImg>();
				if (jsonObj.isNull("imageUrl")) question.setImageUrl(questionImgs);
				else {
					JSONArray imageUrlJson = jsonObj.getJSONArray("imageUrl");
					for (int j=0; j<imageUrlJson.length(); j++) {
						JSONObject imageJson = imageUrlJson.getJSONObject(j);
						QuestionImg img = new QuestionImg();
						// Each of the four URL fields becomes "" when it is missing or null, so
						// readers never see null here.
						if (!imageJson.isNull("fUrl"))
							img.setfUrl(imageJson.getString("fUrl"));
						else
							img.setfUrl("");

						if (!imageJson.isNull("iUrl"))
							img.setiUrl(imageJson.getString("iUrl"));
						else
							img.setiUrl("");

						if (!imageJson.isNull("iRelativeUrl"))
							img.setiRelativeUrl(imageJson.getString("iRelativeUrl"));
						else
							img.setiRelativeUrl("");

						if (!imageJson.isNull("fRelativeUrl"))
                            img.setfRelativeUrl(imageJson.getString("fRelativeUrl"));
						else
							img.setfRelativeUrl("");
						questionImgs.add(img);
					}
					question.setImageUrl(questionImgs);
				}
				if (jsonObj.isNull("questionTag")) question.setQuestionTag("");
				else {
					// The tags are joined with commas in array order, and an entry without tag
					// adds nothing but still gets its separator. For example,
					// [{"tag":"a"},{},{"tag":"c"}] gives "a,,c", and an empty array gives "".
					JSONArray questionTagJSONArray = jsonObj.getJSONArray("questionTag");
					StringBuilder builder = new StringBuilder();
					for (int j=0; j<questionTagJSONArray.length(); j++) {
						JSONObject tagJson = questionTagJSONArray.getJSONObject(j);
						if (tagJson.isNull("tag")) builder.append("");
						else builder.append(tagJson.getString("tag"));

						if (j != questionTagJSONArray.length() - 1) builder.append(",");
					}
					question.setQuestionTag(builder.toString());
				}
				if (jsonObj.isNull("questionDesc")) question.setQuestionDesc("");
				else question.setQuestionDesc(jsonObj.getString("questionDesc"));
				if (jsonObj.isNull("yzCoin")) question.setYzCoin(0);
				else question.setYzCoin(jsonObj.getInt("yzCoin"));
								
				if (jsonObj.isNull("questionState")) question.setQuestionState(0);
				else question.setQuestionState(jsonObj.getInt("questionState"));
								
				if (jsonObj.isNull("messageState")) question.setMessageState(0);
				else question.setMessageState(jsonObj.getInt("messageState"));
				
				if (jsonObj.isNull("messageCount")) question.setMessageCount(0);
				else question.setMessageCount(jsonObj.getInt("messageCount"));
				
				// The userId key fills askId. A value that getLong cannot read throws and ends the
				// whole parse.
				if (jsonObj.isNull("userId")) question.setAskId("");
				else question.setAskId(String.valueOf(jsonObj.getLong("userId")));
				
				if (jsonObj.isNull("header")) question.setAskHeader("");
				else question.setAskHeader(jsonObj.getString("header"));
				
				if (jsonObj.isNull("roomId")) question.setRoomId("");
				else question.setRoomId(jsonObj.getString("roomId"));
				
				if (jsonObj.isNull("userNickName")) question.setNickName("");
				else question.setNickName(jsonObj.getString("userNickName"));
				
				questions.add(question);
			}
		} catch (JSONException e) {
			
		}
	
		return questions;
	}

	/**
	 * Parses one question from a detail reply and never returns null. A null json gives a Question
	 * with no fields set. A malformed field throws JSONException, so no half-filled question is
	 * returned. Unlike parseJson, it reads level, submitTime, nickName and voiceUrl, but not
	 * messageState, messageCount, header or roomId.
	 */
	public static Question parseQuestion(JSONObject json) throws JSONException {
		Question question = new Question();
		// A null json returns a question with every String field null, including imageUrl and
		// voiceUrl, and every int at 0.
		if (json == null) return question;
		try {
			if (json.isNull("questionCode")) question.setQuestionCode("");
			else question.setQuestionCode(json.getString("questionCode"));

			if (json.isNull("quesId")) question.setQuesId("");
			else question.setQuesId(json.getString("quesId"));

			if (json.isNull("pushTime")) question.setPushTime("");
			else {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				question.setPushTime(TimeUtils.formatTime(json.getLong("pushTime"), format));
			}
			if (json.isNull("questionTag")) question.setQuestionTag("");
			else {
				JSONArray questionTagJSONArray = json.getJSONArray("questionTag");
				StringBuilder builder = new StringBuilder();
				for (int j=0; j<questionTagJSONArray.length(); j++) {
					JSONObject tagJson = questionTagJSONArray.getJSONObject(j);
					if (tagJson.isNull("tag")) builder.append("");
					else builder.append(tagJson.getString("tag"));

					if (j != questionTagJSONArray.length() - 1) builder.append(",");
				}
				question.setQuestionTag(builder.toString());
			}
			if (json.isNull("questionDesc")) question.setQuestionDesc("");
			else question.setQuestionDesc(json.getString("questionDesc"));
			if (json.isNull("yzCoin")) question.setYzCoin(0);
			else question.setYzCoin(json.getInt("yzCoin"));

			if (json.isNull("questionState")) question.setQuestionState(0);
			else question.setQuestionState(json.getInt("questionState"));

			// level is missing from parseJson, so list questions always keep 0.
			if (json.isNull("level")) question.setLevel(0);
			else question.setLevel(json.getInt("level"));

			if (json.isNull("submitTime")) question.setSubmitTime("");
			else question.setSubmitTime(json.getString("submitTime"));

			if (json.isNull("nickName")) question.setNickName("");
			else question.setNickName(json.getString("nickName"));

			if (json.isNull("userId")) question.setAskId("");
			else question.setAskId(String.valueOf(json.getLong("userId")));

			// A missing or null voiceUrl becomes "", which is what QuestionDetailCallback tests to
			// decide whether to download voice.
			if (json.isNull("voiceUrl")) question.setVoiceUrl("");
			else question.setVoiceUrl(json.getString("voiceUrl"));

			// The images are parsed last, so a malformed image throws only after the scalar fields
			// are set. The exception still reaches the caller, so no partial result is returned.
			ArrayList<QuestionImg> questionImgs = new ArrayList<QuestionImg>();
			if (json.isNull("imageUrl")) question.setImageUrl(questionImgs);
			else {
				JSONArray imageUrlJson = json.getJSONArray("imageUrl");
				for (int j=0; j<imageUrlJson.length(); j++) {
					JSONObject imageJson = imageUrlJson.getJSONObject(j);
					QuestionImg img = new QuestionImg();
					if (!imageJson.isNull("fUrl"))
						img.setfUrl(imageJson.getString("fUrl"));
					else
						img.setfUrl("");

					if (!imageJson.isNull("iUrl"))
						img.setiUrl(imageJson.getString("iUrl"));
					else
						img.setiUrl("");

					if (!imageJson.isNull("iRelativeUrl"))
						img.setiRelativeUrl(imageJson.getString("iRelativeUrl"));
					else
						img.setiRelativeUrl("");

					if (!imageJson.isNull("fRelativeUrl"))
						img.setfRelativeUrl(imageJson.getString("fRelativeUrl"));
					else
						img.setfRelativeUrl("");
					questionImgs.add(img);
				}
				question.setImageUrl(questionImgs);
			}

		} catch (JSONException e) {
			throw e;
		}
		return question;
	}

	public String getAskHeader() {
		return askHeader;
	}
	public String getAskId() {
		return askId;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returns the stored list itself, so any change the caller makes to it changes this question.
	 */
	public ArrayList<QuestionImg> getImageUrl() {
		return imageUrl;
	}
	public int getLevel() {
		return level;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public int getMessageState() {
		return messageState;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPushTime() {
		return pushTime;
	}
	public String getQuesId() {
		return quesId;
	}
	public String getQuestionCode() {
		return questionCode;
	}
	public String getQuestionDesc() {
		return questionDesc;
	}
	public int getQuestionState() {
		return questionState;
	}
	public String getQuestionTag() {
		return questionTag;
	}
	public String getRoomId() {
		return roomId;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public String getVoicePathName() {
		return voicePathName;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public int getYzCoin() {
		return yzCoin;
	}
	public void setAskHeader(String askHeader) {
		this.askHeader = askHeader;
	}
	public void setAskId(String askId) {
		this.askId = askId;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Stores the caller's list by reference and does not copy it.
	 */
	public void setImageUrl(ArrayList<QuestionImg> imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}
	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}
	public void setQuestionState(int questionState) {
		this.questionState = questionState;
	}
	public void setQuestionTag(String questionTag) {
		this.questionTag = questionTag;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public void setVoicePathName(String voicePathName) {
		this.voicePathName = voicePathName;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public void setYzCoin(int yzCoin) { this.yzCoin = yzCoin; }
}
