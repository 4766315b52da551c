// Stand-in for OkGo com.lzy.okgo.model.Response.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final String message;

    /** message: the HTTP reason phrase, or the failure when no answer came. */
    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
