// An RxBus event (code 1010 = document signed).
package com.prinevan.jixiancourtandroidapp.util.rxBus;

public class RxBusBaseMessage {
    private final int code;
    private final Object object;

    public RxBusBaseMessage(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }
}
