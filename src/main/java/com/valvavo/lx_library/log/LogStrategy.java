/*
 * Contract for a log writer with a minimum level to report.
 */
package com.valvavo.lx_library.log;

public interface LogStrategy {
    int getLevel();

    void log(LogDetails logDetails);
}
