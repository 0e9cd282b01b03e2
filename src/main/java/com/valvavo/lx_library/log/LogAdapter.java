/*
 * Contract for log outputs: a level-and-tag filter and a writer.
 */
package com.valvavo.lx_library.log;

public interface LogAdapter {

    boolean isLoggable(int level, String tag);

    void log(LogDetails logDetails);
}
