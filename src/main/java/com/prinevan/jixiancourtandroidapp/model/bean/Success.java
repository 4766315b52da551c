/*
 * Minimal response shape that reads only the code and ignores every other JSON key.
 */
package com.prinevan.jixiancourtandroidapp.model.bean;

public class Success {

    public String code;

}
