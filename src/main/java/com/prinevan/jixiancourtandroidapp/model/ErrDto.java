// Stand-in for the app's missing model.ErrDto: the Gson shape of an HTTP error body ({"message": ...}).
package com.prinevan.jixiancourtandroidapp.model;

public class ErrDto {
    private String message;

    public String getMessage() {
        return message;
    }
}
