// Gson bean of a case's judgment document.
package com.prinevan.jixiancourtandroidapp.model.bean;

public class JudgmentInfo {
    /** "user_forbidden" means a signature must be set up first. */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
