/*
 * Formats one log event as a comma-separated line. The line holds a millisecond timestamp, source,
 * event, account and device, then three extra fields, each cut to at most 20 characters. The
 * fields are fixed at construction, but the timestamp is taken each time toString runs, not when
 * the record is created.
 */
package com.alipay.security.mobile.module.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.text.TextUtils;

/**
 * 日志记录元素
 */
public final class LogRecord {

    private String source;
    private String event;
    private String account;
    private String device;
    private String extraOne;
    private String extraTwo;
    private String extraThree;
    public LogRecord( String source, String event, String account, String device, String extraOne, String extraTwo, String extraThree) {
        this.source = source;
        this.event = event;
        this.account = account;
        this.device = device;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    @Override
    public final String toString() {
        // This pattern gives a 17-digit stamp, from the year down to the milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer stringBuffer = new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime()));
        // String concatenation writes a null field as the text "null".
        stringBuffer.append("," + source).append("," + event).append("," + account).append("," + device);
        // A value of 20 or more characters keeps its first 20, so a 25-character value loses its
        // last 5. A shorter, empty or null value is appended unchanged, and null prints as "null".
        // The same rule applies to extraTwo and extraThree.
        if (!TextUtils.isEmpty(extraOne) && extraOne.length() >= 20) {
            String extraOneSub = extraOne.substring(0, 20);
            stringBuffer.append("," + extraOneSub);
        } else {
            stringBuffer.append("," + extraOne);
        }
        if (!TextUtils.isEmpty(extraTwo) && extraTwo.length() >= 20) {
            String extraTwoSub = extraTwo.substring(0, 20);
            stringBuffer.append("," + extraTwoSub);
        } else {
            stringBuffer.append("," + extraTwo);
        }
        if (!TextUtils.isEmpty(extraThree) && extraThree.length() >= 20) {
            String extraThreeSub = extraThree.substring(0, 20);
            stringBuffer.append("," + extraThreeSub);
        } else {
            stringBuffer.append("," + extraThree);
        }
        return stringBuffer.toString();
    }

}
