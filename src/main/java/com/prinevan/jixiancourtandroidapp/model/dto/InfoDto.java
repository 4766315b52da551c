/*
 * Serializable entry nested in Data and Datas lists; cs_status is an int here but a String in
 * Datas.
 */
package com.prinevan.jixiancourtandroidapp.model.dto;

import java.io.Serializable;

public class InfoDto implements Serializable {
    public String id;
    public String phone;
    public String type;
    public String create_time;
    public String update_time;
    public String company;
    public String landline;
    public String name;
    public String title;
    public int times;
    public boolean isSelect;
    public int role;
    public int status;
    public String ID_code;
    public int cs_status;

    public String userType;

}
