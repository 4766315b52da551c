// UnionPay result-sign check. No UnionPay certificate
// ships with the code, so no signature can be verified and the answer is always false.
package com.prinevan.jixiancourtandroidapp.pay;

public final class RSAUtil {
    private RSAUtil() {
    }

    /** mode "01" is the production environment; the caller ignores the result. */
    public static boolean verify(String data, String sign, String mode) {
        return false;
    }
}
