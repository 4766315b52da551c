// Stand-in for io.agora.rtc.Constants (Agora RTC SDK): channel profile and client role values.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
