/*
 * Writes log lines to one file whose directory, name and line header are set by configure. All
 * state is static and every method locks the class, so callers on any thread share one file and
 * their writes never interleave. Until configure gives a non-empty file name and header, every
 * entry is dropped. When a write would push the file past the size limit, the file is overwritten
 * so it holds only the new line.
 */
package com.alipay.security.mobile.module.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

/**
 * 将日志存入本地文件类
 *
 */
public final class LogWriter {

    private static String logDir = "";
    private static String fileName = "";
    private static String header = "";

    public synchronized static void log(String content) {
        ArrayList<String> logArray = new ArrayList<String>();
        logArray.add(content);
        writeEntries(logArray);
    }
    public synchronized static void configure(String logDir, String fileName, String header) {
        LogWriter.logDir = logDir;
        LogWriter.fileName = fileName;
        LogWriter.header = header;
    }

    /**
     * The full stack trace becomes a single entry, which may span several lines. A null throwable
     * writes an entry that is only the header followed by ", ".
     */
    public synchronized static void logException(Throwable e) {
        ArrayList<String> logArray = new ArrayList<String>();
        if (e != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            logArray.add(writer.toString());
        } else {
            logArray.add("");
        }
        writeEntries(logArray);
    }

    private synchronized static void writeEntries(List<String> content) {
        // Without a name or header, nothing is written and no error is reported.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(header)) {
            return;
        }
        StringBuffer logSb = new StringBuffer();
        logSb.append(header);
        for (String logEntry : content) {
            // Each entry is prefixed by ", ", so header "H" with entry "x" gives "H, x" plus a
            // newline.
            logSb.append(", " + logEntry);
        }
        logSb.append("\n");

        // Any failure, from creating the directory through writing, is swallowed so logging never
        // throws to the caller.
        try {
            File logDirFile = new File(logDir);
            if (!logDirFile.exists()) {
                logDirFile.mkdirs();
            }
            File logFile = new File(logDir, fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            long logFileLength = logFile.length();
            FileWriter fileWriter = null;
            // Adds the new line's character count to the file's length in bytes. For example, a
            // file of 51190 bytes plus a 20-character line gives 51210, which is over 51200, so
            // the file is overwritten.
            long expLength = logSb.length() + logFileLength;
            if (expLength <= 51200L) {//大小预期不超过阈值，追加写文件
                fileWriter = new FileWriter(logFile, true);
            } else {//日志记录超过阈值，则覆盖原日志文件
                fileWriter = new FileWriter(logFile);
            }
            try {
                fileWriter.write(logSb.toString());
                fileWriter.flush();
            } finally {
                // Closing in finally releases the file handle even when the write throws.
                fileWriter.close();
            }
        } catch (Exception e) {
        }
    }
}
