package com.valvavo.lx_library.log;

import android.util.Log;

import com.valvavo.lx_library.config.AppConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's log facade. With no adapter added it prints nothing; each adapter decides by level and
 * tag whether a line passes.
 */
public final class Logger {
    private static final List<LogAdapter> sAdapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addAdapter(LogAdapter adapter) {
        sAdapters.add(adapter);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void w(Throwable throwable) {
        log(Log.WARN, throwable, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    private static void log(int level, Throwable throwable, String message, Object... args) {
        if (sAdapters.isEmpty()) {
            return;
        }
        String tag = AppConfig.Constance.LOG_TAG;
        StringBuilder text = new StringBuilder(format(message, args));
        if (throwable != null) {
            text.append(text.length() > 0 ? " : " : "").append(Log.getStackTraceString(throwable));
        }
        LogDetails details = new LogDetails(level, tag, text.toString());
        for (LogAdapter adapter : sAdapters) {
            if (adapter.isLoggable(level, tag)) {
                adapter.log(details);
            }
        }
    }

    /**
     * Formats only when arguments are given, since many callers pass raw text that may hold '%'.
     * Callers also pass (label, value) with no placeholder; the values are then appended.
     */
    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        if (!message.contains("%")) {
            StringBuilder text = new StringBuilder(message);
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
            return text.toString();
        }
        return String.format(message, args);
    }
}
