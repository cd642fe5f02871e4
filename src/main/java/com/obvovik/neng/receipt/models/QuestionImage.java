/*
 * A Serializable LitePal entity holding four image URL strings: iUrl, fUrl, iRelativeUrl and
 * fRelativeUrl. It has only getters and setters and does no parsing of its own. Each field is null
 * until its setter runs.
 */
package com.obvovik.neng.receipt.models;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class QuestionImage extends DataSupport implements Serializable {
    private String iUrl;
    private String fUrl;
    private String iRelativeUrl;
    private String fRelativeUrl;

    public String getfRelativeUrl() {
        return fRelativeUrl;
    }

    public String getfUrl() {
        return fUrl;
    }

    public String getiRelativeUrl() {
        return iRelativeUrl;
    }

    public String getiUrl() {
        return iUrl;
    }

    public void setfRelativeUrl(String fRelativeUrl) {
        this.fRelativeUrl = fRelativeUrl;
    }

    public void setfUrl(String fUrl) {
        this.fUrl = fUrl;
    }

    public void setiRelativeUrl(String iRelativeUrl) {
        this.iRelativeUrl = iRelativeUrl;
    }

    public void setiUrl(String iUrl) {
        this.iUrl = iUrl;
    }
}
