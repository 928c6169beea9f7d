/*
 * Parses an Alipay result string once in the constructor and keeps only the status text, or null.
 */
package com.zenvovan.bet.common.pay;

/**
 * Reads the status out of an Alipay result string, "resultStatus={9000};memo={...};result={...}".
 * A null or malformed string leaves the status null.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        // For "resultStatus={9000};memo={};result={}", the first part gives start 13 and end 18,
        // so the status is "9000". A later resultStatus part would overwrite it.
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                int start = part.indexOf('{');
                int end = part.lastIndexOf('}');
                if (start != -1 && end > start) {
                    resultStatus = part.substring(start + 1, end);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
