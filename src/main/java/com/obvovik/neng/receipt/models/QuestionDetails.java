/*
 * Builds one question's detail record from a server JSON object and carries it as a Serializable
 * LitePal entity. parseJson fills each field key by key, putting an empty string, 0, "0" or 3 in
 * place of a missing or null key. It turns the imageUrl array into QuestionImg objects. The
 * getters and setters only read and write the fields, and parseJson never touches voicePathName.
 */
package com.obvovik.neng.receipt.models;

import com.obvovik.neng.question.models.QuestionImg;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class QuestionDetails extends DataSupport implements Serializable {
    private String questionCode;                         //订单编号
    private String eUserId;
    private String userNickName;                         //提问者昵称
    private String header;                               //提问者头像
    private int duration;                                //服务时长
    private int questionState;
    private String questionTitle;
    private String questionDesc;
    private String voiceUrl;
    private String voicePathName;
    private ArrayList<QuestionImg> images;
    private String yzCoin;

    /**
     * Never returns null. A null argument gives an instance whose strings and images are null and
     * whose numbers are 0. A JSONException is swallowed, so fields read before the failing key
     * keep their values and later ones keep the defaults of a new instance.
     */
    public static QuestionDetails parseJson(JSONObject jsonObject) {
        QuestionDetails details = new QuestionDetails();
        ArrayList<QuestionImg> imgs = new ArrayList<QuestionImg>();
        if (jsonObject != null) {
            try {

                if (jsonObject.isNull("questionCode")) {
                    details.setQuestionCode("");
                } else {
                    details.setQuestionCode(jsonObject.getString("questionCode"));
                }
                if (jsonObject.isNull("userId")) {
                    details.seteUserId("");
                } else {
                    details.seteUserId(jsonObject.getString("userId"));
                }
                if (jsonObject.isNull("nickName")) {
                    details.setUserNickName("");
                } else {
                    details.setUserNickName(jsonObject.getString("nickName"));
                }
                if (jsonObject.isNull("header")) {
                    details.setHeader("");
                } else {
                    details.setHeader(jsonObject.getString("header"));
                }

                // A missing state defaults to 3 here, while Receipt.parseJson uses 0 for the same
                // case.
                if (jsonObject.isNull("questionState")) {
                    details.setQuestionState(3);
                } else {
                    details.setQuestionState(jsonObject.getInt("questionState"));
                }

                if (jsonObject.isNull("questionTitle")) {
                    details.setQuestionTitle("");
                } else {
                    details.setQuestionTitle(jsonObject.getString("questionTitle"));
                }
                if (jsonObject.isNull("questionDesc")) {
                    details.setQuestionDesc("");
                } else {
                    details.setQuestionDesc(jsonObject.getString("questionDesc"));
                }

                if (jsonObject.isNull("voiceUrl")) {
                    details.setVoiceUrl("");
                } else {
                    details.setVoiceUrl(jsonObject.getString("voiceUrl"));
                }

                // A missing or null imageUrl still yields an empty list. images stays null only if
                // parsing fails before setImages runs, for example when an array element is not an
                // object.
                if (jsonObject.isNull("imageUrl")) {
                    details.setImages(imgs);
                } else {
                    JSONArray array = jsonObject.getJSONArray("imageUrl");
                    // Each element must be an object. Each of its four URL keys falls back to an
                    // empty string when missing or null.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        QuestionImg img = new QuestionImg();
                        if (object.isNull("iUrl")) {
                            img.setiUrl("");
                        } else {
                            img.setiUrl(object.getString("iUrl"));
                        }
                        if (object.isNull("fUrl")) {
                            img.setfUrl("");
                        } else {
                            img.setfUrl(object.getString("fUrl"));
                        }
                        if (object.isNull("iRelativeUrl")) {
                            img.setiRelativeUrl("");
                        } else {
                            img.setiRelativeUrl(object.getString("iRelativeUrl"));
                        }
                        if (object.isNull("fRelativeUrl")) {
                            img.setfRelativeUrl("");
                        } else {
                            img.setfRelativeUrl(object.getString("fRelativeUrl"));
                        }
                        // imgs is filled in place and handed to setImages only after the loop, so
                        // a failure inside the loop leaves no partial list on the object.
                        imgs.add(img);
                    }
                    details.setImages(imgs);
                }

                if (jsonObject.isNull("duration")) {
                    details.setDuration(0);
                } else {
                    details.setDuration(jsonObject.getInt("duration"));
                }
                // yzCoin is divided by 100 and shown with two decimals, so 250 becomes 2.50 and 5
                // becomes 0.05. A missing key gives "0", without decimals.
                if (jsonObject.isNull("yzCoin")) {
                    details.setYzCoin("0");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    details.setYzCoin(df.format(jsonObject.getInt("yzCoin") / 100f));
                }

            } catch (JSONException e) {
            }
        }
        // details is returned even when parsing stopped early, so callers cannot tell a partial
        // record from a full one.
        return details;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * May be null when parsing stopped before the image list was set. Otherwise it is a list,
     * possibly empty.
     */
    public ArrayList<QuestionImg> getImages() {
        return images;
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
     * Stays null after parseJson, which never reads a voice path.
     */
    public String getVoicePathName() {
        return voicePathName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * Either a two-decimal string from parseJson, or "0" when the key was missing.
     */
    public String getYzCoin() {
        return yzCoin;
    }

    public String geteUserId() {
        return eUserId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getHeader() {
        return header;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getImages.
     */
    public void setImages(ArrayList<QuestionImg> images) {
        this.images = images;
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

    public void setVoicePathName(String voicePathName) {
        this.voicePathName = voicePathName;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setYzCoin(String yzCoin) {
        this.yzCoin = yzCoin;
    }

    public void seteUserId(String eUserId) {
        this.eUserId = eUserId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
