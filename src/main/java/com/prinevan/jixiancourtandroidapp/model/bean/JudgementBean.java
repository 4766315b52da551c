// Gson bean of a judgment template or draft.
package com.prinevan.jixiancourtandroidapp.model.bean;

public class JudgementBean {
    /**
     * null when the response lacks data; getData().getTitle() then throws a NullPointerException.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        /**
         * Holds the whole document text as one string.
         */
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
