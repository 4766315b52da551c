// Stand-in for JCore cn.jiguang.api.JCoreInterface.
package cn.jiguang.api;

public class JCoreInterface {
    /** Current time in seconds. */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
