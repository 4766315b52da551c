// Splits Alipay's "resultStatus={..};result={..};memo={..}".
package com.prinevan.jixiancourtandroidapp.util;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        String raw = rawResult.endsWith("}") ? rawResult.substring(0, rawResult.length() - 1) : rawResult;
        for (String part : raw.split("\\};")) {
            int eq = part.indexOf("={");
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResult() {
        return result;
    }

    /** "9000" success, "8000" pending. */
    public String getResultStatus() {
        return resultStatus;
    }
}
