package com.prinevan.multi_video_chat.openlive.model;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The one event handler given to the RtcEngine. It forwards each event to the handlers the
 * screens register; the events arrive on Agora's threads, not on the main thread.
 */
public class MyEngineEventHandler {

    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }
    };

    public void addEventHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }
}
