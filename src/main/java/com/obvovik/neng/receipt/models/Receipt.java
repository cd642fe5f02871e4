/*
 * Represents one entry of the receipt list. parseJson turns the server's questionList array into
 * Receipt objects, with defaults for missing keys. The instances travel between screens as the
 * "question" Intent extra, which Serializable allows. RoomCallback overwrites roomId on an
 * instance before opening the chat screen. The class also extends LitePal's DataSupport, and apart
 * from parsing it has only getters and setters.
 */
package com.obvovik.neng.receipt.models;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Receipt extends DataSupport implements Serializable{
    private String questionCode; //订单编号
    private String quesId;
    private String userId;
    private String userNickName; //用户昵称
    /**
     * duration is a long here, while QuestionDetails keeps an int.
     */
    private long duration; //服务时长
    private String header;
    /**
     * A boxed Long. It is null on an instance not built by parseJson, which always sets it and
     * uses 0 when pushTime is missing.
     */
    private Long pushTimeShow;   //推送时间
    private int questionState;
    private String roomId;
    /**
     * parseJson never reads a price, so it stays 0 unless setPrice is called.
     */
    private int price; //定价
    private int source;
    private String questionTitle;
    private String questionDesc;
    private String yzCoin;


    /**
     * Never returns null. A null argument or a missing questionList gives an empty list. On a
     * JSONException the loop stops: entries finished earlier stay in the list, and the entry being
     * read is dropped because it is added only after all its keys are read. For example, if the
     * third element is not an object, the list holds two receipts.
     */
    public static ArrayList<Receipt> parseJson(JSONObject jsonObject) {
        ArrayList<Receipt> receipts = new ArrayList<Receipt>();
        if (jsonObject != null) {
            try {
                JSONArray array = jsonObject.getJSONArray("questionList");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject questionObject = array.getJSONObject(i);
                    Receipt question = new Receipt();


                    if (questionObject.isNull("questionCode")) {
                        question.setQuestionCode("");
                    } else {
                        question.setQuestionCode(questionObject.getString("questionCode"));
                    }

                    if (questionObject.isNull("quesId")) {
                        question.setQuesId("");
                    } else {
                        question.setQuesId(questionObject.getString("quesId"));
                    }

                    if (questionObject.isNull("pushTime")) {
                        question.setPushTimeShow(0l);
                    } else {
                        question.setPushTimeShow(questionObject.getLong("pushTime"));
                    }

                    // A missing state defaults to 0. That matches neither state
                    // ReceiptClickListener acts on, so such a row does nothing when tapped.
                    if (questionObject.isNull("questionState")) {
                        question.setQuestionState(0);
                    } else {
                        question.setQuestionState(questionObject.getInt("questionState"));
                    }
                    if (questionObject.isNull("roomId")) {
                        question.setRoomId("");
                    } else {
                        question.setRoomId(questionObject.getString("roomId"));
                    }

                    if (questionObject.isNull("source")) {
                        question.setSource(0);
                    } else {
                        question.setSource(questionObject.getInt("source"));
                    }


                    if (questionObject.isNull("duration")) {
                        question.setDuration(0);
                    } else {
                        question.setDuration(questionObject.getLong("duration"));
                    }

                    // yzCoin is divided by 100 and shown with two decimals, so 1999 becomes 19.99.
                    // A missing key gives "0".
                    if (questionObject.isNull("yzCoin")) {
                        question.setYzCoin("0");
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        question.setYzCoin(df.format(questionObject.getInt("yzCoin") / 100f));
                    }

                    if (questionObject.isNull("userId")) {
                        question.setUserId("");
                    } else {
                        question.setUserId(questionObject.getString("userId"));
                    }

                    // A null, missing or empty nickname is replaced by the fixed anonymous label,
                    // so the list never shows a blank name. A name made only of spaces is kept.
                    if (questionObject.isNull("userNickName")) {
                        question.setUserNickName("匿名");
                    } else {
                        if (questionObject.getString("userNickName").equals("")) {
                            question.setUserNickName("匿名");
                        } else {
                            question.setUserNickName(questionObject.getString("userNickName"));
                        }
                    }

                    if (questionObject.isNull("header")) {
                        question.setHeader("");
                    } else {
                        question.setHeader(questionObject.getString("header"));
                    }

                    if (questionObject.isNull("questionDesc")) {
                        question.setQuestionDesc("");
                    } else {
                        question.setQuestionDesc(questionObject.getString("questionDesc"));
                    }
                    if (questionObject.isNull("questionTitle")) {
                        question.setQuestionTitle("");
                    } else {
                        question.setQuestionTitle(questionObject.getString("questionTitle"));
                    }

                    receipts.add(question);
                }
            } catch (JSONException e) {
            }
        }
        return receipts;
    }

    public long getDuration() {
        return duration;
    }

    public String getHeader() {
        return header;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the boxed value. Unboxing it where it is null throws NullPointerException.
     */
    public Long getPushTimeShow() {
        return pushTimeShow;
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

    public String getQuestionTitle() {
        return questionTitle;
    }

    /**
     * An empty string when the server sent no roomId. RoomCallback may replace it with the value
     * from the room reply.
     */
    public String getRoomId() {
        return roomId;
    }

    public int getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Never empty after parseJson, which substitutes the anonymous label.
     */
    public String getUserNickName() {
        return userNickName;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    public void setPrice(int price) {
        this.price = price;
    }

    public void setPushTimeShow(Long pushTimeShow) {
        this.pushTimeShow = pushTimeShow;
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

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * RoomCallback calls this with the server's roomId, or with an empty string when that is null.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setYzCoin(String yzCoin) {
        this.yzCoin = yzCoin;
    }

    /**
     * Either a two-decimal string or "0" from parseJson. It is null on an instance built any other
     * way until setYzCoin runs.
     */
    public String getYzCoin() {
        return yzCoin;
    }
}
