// Gson bean of the draft documents of a case.
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class TaskDoc {
    /**
     * counts is an int here, while the shared Bean envelope holds its counts as a String.
     */
    private int counts;
    private List<DataBean> data;

    public int getCounts() {
        return counts;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id reads as 0 when the key is absent.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
