// Stand-in for io.agora.rtc.IRtcEngineEventHandler (Agora RTC SDK): engine callbacks, empty by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
