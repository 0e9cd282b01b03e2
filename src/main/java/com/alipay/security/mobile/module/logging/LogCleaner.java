/*
 * Uploads the path of one finished daily log file and deletes older log files from a single
 * directory. start hands this object to a LogCleanTask on a new thread. deleteStaleLogs sorts the
 * directory's file names and picks the newest file that is not today's. It passes that file's
 * path, wrapped in a small JSON string, to the LogSendCallback. It then deletes every file up to
 * and including the sent one, or keeps the sent one when the send fails.
 */
package com.alipay.security.mobile.module.logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import common.FileKeyBuilder;
import report.LogSendCallback;

public final class LogCleaner {

    private File    logDir    = null;
    private LogSendCallback logSender = null;

    public LogCleaner(String logPath,  LogSendCallback logSender) {
        this.logDir = new File(logPath);
        this.logSender = logSender;
    }

    /**
     * Builds {"type":"id","error":<path>}; if a put throws, the sender receives an empty string
     * instead.
     */
    private static String makeUpIdentityJson(String id) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", "id");
            jsObj.put("error", id);
        } catch (Exception e) {
            return "";
        }

        return jsObj.toString();
    }

    public final void start() {
        new Thread(new LogCleanTask(this)).start();
    }

    /**
     * 清除无用日志
     * 
     * @throws JSONException
     */
    final synchronized void deleteStaleLogs() throws JSONException {
        // An empty directory returns here, which also keeps the get(size - 1) below from failing
        // on an empty list.
        if (logDir == null || !logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
            return;
        }
        ArrayList<String> fileList = new ArrayList<String>();
        String[] files = logDir.list();
        for (String fileName : files) {
            fileList.add(fileName);
        }
        // Names made of an eight-digit yyyyMMdd stamp plus ".log" sort in date order, so the last
        // entry is the newest day.
        Collections.sort(fileList);
        String sendFileName = "";
        // Number of files, counted from the oldest, to delete; the sent file is always the last of
        // them.
        int expectedSize = fileList.size();
        String lastFileName = fileList.get(fileList.size() - 1);//待检查的最新日志文件名
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd");
        String todayStr = dtFormat.format(todayDate);
        String todayFileName = todayStr + ".log";//上传日志时当天的日志文件名
        // Today's file is still being written, so it is skipped. For example, with three files
        // ending in today's, index 1 is sent and indices 0 and 1 are deleted.
        if (lastFileName.equals(todayFileName)) {//最新日志文件就是当天日志文件，不发送，尝试推送次新日志文件
            if (fileList.size() < 2) {
                return;
            }
            sendFileName = fileList.get(fileList.size() - 2);
            expectedSize = fileList.size() - 1;
        } else {
            sendFileName = fileList.get(fileList.size() - 1);
        }
        String absoluteLogFileName = FileKeyBuilder.build(logDir.getAbsolutePath(), sendFileName);
        String sendLogText = makeUpIdentityJson(absoluteLogFileName);
        boolean sendSuccess = logSender.send(sendLogText);
        //发送失败则保留待发送的日志文件
        if (!sendSuccess) {
            // Shrinking the range by one keeps the unsent file, so the next run tries it again.
            expectedSize = expectedSize - 1;
        }
        for (int i = 0; i < expectedSize; i++) {
            String fileName = fileList.get(i);
            File logFile = new File(logDir, fileName);
            logFile.delete();
        }
    }
}
