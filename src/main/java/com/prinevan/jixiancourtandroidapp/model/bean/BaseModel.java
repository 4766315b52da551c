/*
 * Generic response envelope with a code, a message, and the payload as one T or a list of T.
 */
package com.prinevan.jixiancourtandroidapp.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseModel<T> implements Serializable {


    public String code;
    public String message;
    public T data;
    public List<T> datas;
}
