/*
 * Response wrapper holding a code and one nested entry with a title, id and text.
 */
package com.prinevan.jixiancourtandroidapp.model.bean;

public class NoticeInfo {


    public String code;
    public DataBean data;

    public static class DataBean {

        public String title;
        public int id;
        public String text;
    }
}
