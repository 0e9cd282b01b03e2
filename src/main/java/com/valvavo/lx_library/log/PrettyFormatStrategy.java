/*
 * Decorates each log message with an optional thread line and up to methodCount stack frames from
 * the code that called the logger. It then passes the text, with the original level and tag, to a
 * LogcatStrategy built at the builder's level. Frames are found by walking the current stack past
 * the VM's and Thread's frames and every class in the logging package. That package includes
 * Logger, the adapters and this class.
 */
package com.valvavo.lx_library.log;

import android.util.Log;

/**
 * Adds the thread and the calling methods to each message, then writes it to logcat.
 */
public class PrettyFormatStrategy implements LogStrategy {
    private final int methodCount;
    private final boolean showThreadInfo;
    private final LogStrategy logStrategy;

    private PrettyFormatStrategy(Builder builder) {
        methodCount = builder.methodCount;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = new LogcatStrategy.Builder().level(builder.level).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public int getLevel() {
        return logStrategy.getLevel();
    }

    @Override
    public void log(LogDetails logDetails) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The first frame outside this package is the caller of Logger.
        int first = 0;
        // If no frame qualifies, first reaches trace.length and no frame lines are added.
        while (first < trace.length && !isCaller(trace[first])) {
            first++;
        }
        // Example: with methodCount 2 and the caller at index 5, frames 5 and 6 are listed, each
        // as class.method (file:line).
        for (int i = first; i < trace.length && i < first + methodCount; i++) {
            text.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(" (").append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        text.append(logDetails.getMessage());
        logStrategy.log(new LogDetails(logDetails.getLevel(), logDetails.getTag(), text.toString()));
    }

    private static boolean isCaller(StackTraceElement element) {
        String name = element.getClassName();
        // A prefix match on the logging package name also skips its subpackages. The
        // java.lang.Thread and dalvik. prefixes cover getStackTrace's own frames.
        return !name.startsWith(Logger.class.getPackage().getName()) && !name.startsWith("java.lang.Thread")
                && !name.startsWith("dalvik.");
    }

    public static class Builder {
        /**
         * The defaults are two frames, the thread line shown, and VERBOSE as the level.
         */
        private int methodCount = 2;
        private boolean showThreadInfo = true;
        private int level = Log.VERBOSE;

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
