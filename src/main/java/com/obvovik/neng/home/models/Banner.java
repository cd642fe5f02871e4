/*
 * The single imgUrl field has only a getter; Gson and LitePal both map it by field name, so
 * renaming it changes the JSON key and the column.
 */
package com.obvovik.neng.home.models;

import org.litepal.crud.DataSupport;

/**
 * One page of the home banner: filled by Gson from getLoopImg.do and kept by LitePal, so an
 * offline start shows the last banners.
 */
public class Banner extends DataSupport {
    private String imgUrl; //图片地址

    public String getImgUrl() {
        return imgUrl;
    }
}
