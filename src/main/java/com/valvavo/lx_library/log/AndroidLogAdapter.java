/*
 * Connects LogAdapter to a LogStrategy, by default a PrettyFormatStrategy built with its defaults;
 * an entry passes when its level is at least the strategy's level, whatever its tag.
 */
package com.valvavo.lx_library.log;

public class AndroidLogAdapter implements LogAdapter{
    private final LogStrategy mLogStrategy;

    public AndroidLogAdapter() {
        this.mLogStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    public AndroidLogAdapter(LogStrategy logStrategy) {
        this.mLogStrategy = logStrategy;
    }

    @Override
    public boolean isLoggable(int level, String tag) {
        return level >= mLogStrategy.getLevel();
    }

    @Override
    public void log(LogDetails logDetails) {
        mLogStrategy.log(logDetails);
    }
}
