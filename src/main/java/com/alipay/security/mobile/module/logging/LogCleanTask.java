package com.alipay.security.mobile.module.logging;

import org.json.JSONException;

final class LogCleanTask implements Runnable {

    private final LogCleaner cleaner;

    LogCleanTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            cleaner.deleteStaleLogs();
        } catch (JSONException e) {
            // No one to tell on this thread; the files stay for the next run.
        }
    }
}
