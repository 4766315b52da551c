// The Gson shape of an HTTP error body ({"message": ...}).
package com.prinevan.jixiancourtandroidapp.model;

public class ErrDto {
    private String message;

    public String getMessage() {
        return message;
    }
}
