// Gson bean of the attendance statistics.
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class StatisticsBean {
    /**
     * data must be a JSON array here; an object under data fails the whole parse.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int absenteeism;
        private int late;
        private int early;
        /**
         * Every count defaults to 0 when its key is absent, so a missing figure shows the same as
         * a real zero.
         */
        private int le;

        public int getAbsenteeism() {
            return absenteeism;
        }

        public int getLate() {
            return late;
        }

        public int getEarly() {
            return early;
        }

        public int getLe() {
            return le;
        }
    }
}
