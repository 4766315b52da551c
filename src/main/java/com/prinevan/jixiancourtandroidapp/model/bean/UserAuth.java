/*
 * Three-level response shape: a code and count, then a list of people with contact details and
 * status, and under each person a list of identity records.
 */
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class UserAuth {


    public String code;
    public int counts;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public String phone;
        public int counts;
        public int status;

        public List<UsersBean> users;

        /**
         * The time fields here are strings, kept exactly as received, and front and back are plain
         * strings too.
         */
        public static class UsersBean {

            public String id;
            public int status;
            public String reason;//认证原因
            public String update_time;//修改时间
            public String create_time;//创建时间
            public String front;
            public String back;
            public String ID_code;
            public String ID_type;
        }
    }
}
