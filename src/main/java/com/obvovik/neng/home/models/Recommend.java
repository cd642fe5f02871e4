/*
 * Five string fields with getters only. Gson maps each field to the server key of the same name,
 * and LitePal maps it to a column. Renaming a field therefore breaks both parsing and stored rows.
 * Instances are never built field by field here.
 */
package com.obvovik.neng.home.models;

import org.litepal.crud.DataSupport;

/**
 * One recommended post of the home list: filled by Gson from getRecommendDyList.do and kept by
 * LitePal, so an offline start shows the last recommends.
 */
public class Recommend extends DataSupport {
    private String userId; //作者id
    private String nickName; //作者昵称
    private String header; //作者头像
    private String content; //动态内容
    private String imgUrl; //动态图片

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
