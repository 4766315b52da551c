/*
 * Second flat record of public fields that mirrors many Data keys with its own types; for example
 * counts is a String here but an int in Data. It is Serializable and nests ListDto and InfoDto
 * lists along with plain lists of strings.
 */
package com.prinevan.jixiancourtandroidapp.model.dto;

import java.io.Serializable;
import java.util.List;

public class Datas implements Serializable {
    public String id;
    public String title;
    public String code;
    public String type;
    public String caseId;
    public String dep;
    public String role;
    public String avatar;
    public String admin;
    public String att;

    public String case_name;
    public String courtName;
    public String caseNo;
    public String jury;
    public String judge;
    public String user;
    public String time;
    public String create_time;
    public String update_time;
    public String nickname;
    public String name;
    /**
     * A String field, so Gson reads a JSON number such as 3 as "3".
     */
    public String counts;
    public String job;
    public String phone;
    public String cover;
    public String img;
    public String videoThumbnail;
    public String path;

    public int isSign;
    public int status;

    public boolean isSelect;

    public String csCode;
    public String csName;

    /**
     * beginTime is the only long time value here; every other time field is a string.
     */
    public long beginTime;
    public String des;
    public String meetingTime;
    public String court_time;
    public String court;

    public String content;
    public String comments;
    public String evaluate;
    public String fact;
    public String fee;
    public String forum;
    public String ispayed;
    public String reason;
    public String subject;
    public String text;
    public String third;

    public int appeal;

    public List<ListDto> list;

    public List<InfoDto> users;
    public List<InfoDto> accuser;
    public List<InfoDto> accused;
    public String accuserName;
    public String accusedId;
    public String accusedName;


    public List<InfoDto> times;

    public boolean isSelect1;


    /**
     * ID_Code and IDcode below both exist, and Data uses ID_code; Gson matches names
     * case-sensitively, so each field receives only its exact key.
     */
    public String ID_type;
    public String ID_Code;
    public String front;
    public String back;
    public String IDcode;


    public String cs_status;
    public String ct_id;
    public String ct_title;
    public String ft_court_id;
    public String ft_id;
    public String ft_title;
    public String it_id;
    public String it_title;
    public String det_id;
    public String det_title;


    public String ids;
    public String deadline;
    public String downType;

    public String dp_ID_code;
    public String dp_address;
    public String dp_code;
    public String dp_create_time;
    public String dp_fee;
    public String dp_id;
    public String dp_name;
    public String dp_reason;
    public String dp_unpaid_fee;
    public String dp_update_time;
    public String dp_accroding; //判决依据说明

    /**
     * Plain string lists, left null when the key is absent.
     */
    public List<String> missing;
    public List<String> early;
    public List<String> late;//迟到

    public int isChildren;

    /**
     * Gson uses a no-arg constructor when one exists; declaring the two-argument constructor
     * removes the implicit default, so this one has to stay.
     */
    public Datas() {
    }

    /**
     * Sets only id and title; every other field keeps its default.
     */
    public Datas(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
