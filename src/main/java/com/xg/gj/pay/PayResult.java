/*
 * Splits the raw result at ';' and keeps what sits inside resultStatus={...}, so
 * "resultStatus={x};memo={}" gives "x". The last match wins, and null input or no match gives
 * null.
 */
package com.xg.gj.pay;

/**
 * @description 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
final class PayResult {
    /** 结果码，9000为支付成功 */
    final String resultStatus;

    PayResult(String raw) {
        String status = null;
        if (raw != null) {
            for (String part : raw.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    status = part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
        resultStatus = status;
    }
}
