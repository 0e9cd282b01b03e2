/*
 * Logging front end offering a per-call tag, level methods that take a message with arguments or a
 * throwable, JSON output, a raw log call with explicit priority and tag, and management of the
 * LogAdapter outputs.
 */
package com.valvavo.lx_library.log;

public interface Printer {

    void tag(String tag);

    void d(Object object);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void w(Throwable throwable, String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void json(Object json);

    void log(int priority, Throwable throwable, String message, String tag);

    void addAdapter(LogAdapter adapter);

    void removeAdapter(LogAdapter adapter);

    void clearAdapters();

}
