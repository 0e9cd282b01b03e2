/*
 * Writes each log entry to Logcat with the entry's own level and tag; the builder sets the
 * threshold returned by getLevel, which is VERBOSE unless changed.
 */
package com.valvavo.lx_library.log;

import android.util.Log;

public class LogcatStrategy implements LogStrategy {

    private final int mLevel;

    public LogcatStrategy(Builder builder) {
        this.mLevel = builder.level;
    }

    @Override
    public void log(LogDetails logDetails) {
        // No level check happens here; AndroidLogAdapter's isLoggable compares against getLevel.
        Log.println(logDetails.getLevel(), logDetails.getTag(), logDetails.getMessage());
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    public static class Builder {
        private int level = Log.VERBOSE;

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public LogcatStrategy build() {
            return new LogcatStrategy(this);
        }
    }
}
