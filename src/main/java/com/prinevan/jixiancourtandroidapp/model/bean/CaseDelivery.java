// Gson bean of GET /v1/(own/)case/delivery.
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

/**
 * Gson fills these private fields by reflection using their names as JSON keys, so renaming a
 * field without an annotation leaves it at its default.
 */
public class CaseDelivery {
    /**
     * null when the response has no data object; callers must check before calling getList or
     * getTimes.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each list is null, not empty, when its key is missing from the JSON.
         */
        private List<ListBean> list;
        private List<TimesBean> times;

        public List<ListBean> getList() {
            return list;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public static class ListBean {
            private String name;
            private String code;
            /** 2 pending trial, 3 closed, 4 cancelled. */
            private int status;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            /**
             * A missing status reads as 0, which is none of the three documented values.
             */
            public int getStatus() {
                return status;
            }
        }

        public static class TimesBean {
            /**
             * Each number reads as 0 when its key is absent; Gson ignores JSON keys that have no
             * matching field.
             */
            private int times;
            private int cs_status;
            private int cs_down_type;

            public int getTimes() {
                return times;
            }

            public int getCs_status() {
                return cs_status;
            }

            public int getCs_down_type() {
                return cs_down_type;
            }
        }
    }
}
