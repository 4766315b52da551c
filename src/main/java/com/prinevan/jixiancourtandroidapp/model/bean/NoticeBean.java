/*
 * Response shape with a code, a total count, and a list of nested entries, each carrying its own
 * count, status and role.
 */
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.util.List;

public class NoticeBean {


    public String code;
    public int counts;
    public List<DatasBean> datas;

    public static class DatasBean {

        public int id;
        public String title;
        public int counts;
        public int status;
        public int role;
    }
}
