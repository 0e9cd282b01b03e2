package report;

public interface LogSendCallback {

    // Returns true when the log was sent; LogCleaner keeps the file otherwise.
    boolean send(String log);
}
