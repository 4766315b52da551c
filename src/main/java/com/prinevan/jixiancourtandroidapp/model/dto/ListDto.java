/*
 * Serializable entry nested in Datas.list, holding identity and contact fields plus an isSelect
 * flag.
 */
package com.prinevan.jixiancourtandroidapp.model.dto;

import java.io.Serializable;

public class ListDto implements Serializable {
    public String IDcode;
    public String phone;
    public String id;
    public String court;
    public String avatar;
    public String job;
    public String name;

    public boolean isSelect;
}
