/*
 * Wide record with only public fields and no behavior, used as one shape for many kinds of server
 * payloads. The Java field names, including mixed forms such as ID_code, Fulltext and
 * cs_Assistant, are exactly the keys Gson's default naming matches, case-sensitively. It nests
 * itself through several List<Data> fields, plus one Datas, one Dates and InfoDto lists, so one
 * parsed tree can hold entries at several levels. A field whose key is absent keeps its default of
 * null, false or 0.
 */
package com.prinevan.jixiancourtandroidapp.model.dto;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    public String ID_code;
    public String ID_type;
    public String evidence;
    public String judge;
    public String judgePhone;
    public String jury;
    public String phone;
    public String judegeName;
    public String job;
    public String Fulltext;//全文
    public boolean isOpen;
    public boolean isSelect;
    public String age;
    public String zipCode;
    public String cs_Assistant;//开庭状态下助理信息
    /**
     * Each element is a full Data, so the same fields repeat at every level; the Assiants spelling
     * must match the JSON key exactly to be filled.
     */
    public List<Data> Assiants;//开庭状态下助理信息
    public List<Data> clerks;
    /**
     * A double, unlike the int and long counters around it, so a fractional JSON value such as 2.5
     * is kept whole.
     */
    public double range;
    public String cs_clerk;
    public int counts;
    public int status;
    public String isOut;


    public int le;
    public int version;
    public int afterLe;
    public long courtTime;
    public String Assistant;

    public String clientName;
    public long clientPhone;
    public String lu_client_name;
    public String lu_client_phone;

    /**
     * This group and courtTime are long: Gson fills them from a JSON number or numeric string, but
     * a non-numeric text makes the whole parse fail.
     */
    public long down;
    public long up;
    public long start;
    public long end;
    public long afterDown;
    public long afterUp;
    public long afterEnd;
    public long afterStart;
    public long seperate;

    public String email;

    /**
     * Unlike the long fields above, these time values are strings and are kept as received, with
     * no parsing.
     */
    public String create_time;
    public String ctime;
    public boolean statistics;
    public Datas datas;
    public Dates dates;
    public List<Data> accuser;
    public List<Data> accused;
    public String clerk;
    public List<Data> third;
    public List<Data> evaluate;
    public List<Data> other;
    public List<Data> flow;
    public List<InfoDto> juryList;

    public String domicile;//注册地址


    public String avatar;

    public String own;
    public String own_avatar;//我的头像
    public String judge_avatar;//法官头像

    public String normal;
    public String subject;
    public String leave;//请假信息
    public String missing;//缺席信息




    /**
     * Both ratings are floats, so a JSON value such as 4.5 keeps its fraction.
     */
    public float judge_evaluate;//法庭评价
    public float person_evaluate;//客服评价
    public String code;
    public String id;
    public String att;
    public String title;
    public String path;
    public String time;
    public String nation;
    public String hash;
    public String fee;
    public String sex;
    public String url;


    public String timestamp;
    public String partner;
    public String noncestr;
    public String name;
    public String point;
    public String desc;

    public boolean channel_exist;
    public String auth_code;
    public String court;
    public String user;
    public String fact;

    public String dep;
    public String express_address;
    public String role;
    public String admin;
    public String intro;
    public String company;
    public String comments;
    public String locale_address;
    public int unread;
    public String file;
    public String meetingTime;

    public String position; //职位
    public String type;
    public int isSign;

    public String cover;
    public String update_time;

    public String courtId;  //可选法庭ID
    public String canJoin;

    public String reason; //退回原因
    public String claim; //诉讼请求
    public String text;
    public String username;
    public String prepayid;
    public String sign;
    public String roleName;


    public String registerTime; //注册时间
    public String userName;
    public String isChecked; //是否审核
    public String ispayed;
    public String token;
    public String refreshToken;
    public String mail;
    public String indictment;
    public String bad;
    public String userType;
    public int update;
    public int isJump;
    public String times;
    public String isCancel;
    public String outside;
    public String join;
    public String message;
    public String number;
    public String place;
    public String power;
    public String reference;
    public String service;
    public String typId;

    /**
     * users holds InfoDto elements while members holds Datas, so the two lists parse different
     * element shapes.
     */
    public List<InfoDto> users;
    public List<Datas> members;

    public String landline;
}
