/*
 * Holds four URL strings for one question image. Both Question parsers fill all four, using ""
 * when a key is missing or null. It extends DataSupport so LitePal can persist it.
 */
package com.obvovik.neng.question.models;

import org.litepal.crud.DataSupport;

public class QuestionImg extends DataSupport {
    /**
     * Filled from the fRelativeUrl key, and never left null by the parsers.
     */
    private String fRelativeUrl;
    private String fUrl;
    private String iRelativeUrl;
    private String iUrl;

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
