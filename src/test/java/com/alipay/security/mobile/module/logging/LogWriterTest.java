/*
 * Checks LogWriter, which is configured with a directory, a file name and a header, and writes
 * each entry as a "header, text" line in today's file. An exception is written as its toString
 * line followed by its stack frames. The second test covers the size limit: a write that leaves
 * the file at exactly 51200 bytes appends, and one that would pass it replaces the old content.
 */
package com.alipay.security.mobile.module.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String todayFile() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
    }

    @Test
    public void recordsAndAnExceptionLandInTheDaysFileInOrder() throws Exception {
        File dir = new File(tmp.getRoot(), "logs"); // made by the first write
        // configure is a static call, so each test sets the target again before writing.
        LogWriter.configure(dir.getPath(), todayFile(), "h1");

        LogWriter.log(new LogRecord("src", "login", "acc", "dev", "123456789012345678901234", "x", null).toString());
        LogWriter.log("second");
        // The exception is expected to take several lines: its class and message first, then one
        // line per stack frame.
        LogWriter.logException(new IllegalStateException("boom"));

        List<String> lines = Files.readAllLines(new File(dir, todayFile()).toPath());
        // Time stamp of 17 digits, extras cut to 20 characters, a null extra written as "null".
        assertTrue(lines.get(0), lines.get(0).matches("h1, \\d{17},src,login,acc,dev,12345678901234567890,x,null"));
        assertEquals("h1, second", lines.get(1));
        assertEquals("h1, java.lang.IllegalStateException: boom", lines.get(2));
        assertTrue(lines.get(3).trim().startsWith("at "));
    }

    @Test
    public void aLineThatReachesTheLimitIsAppendedOnePastItRewritesTheFile() throws Exception {
        File file = new File(tmp.getRoot(), todayFile());
        LogWriter.configure(tmp.getRoot().getPath(), todayFile(), "h");
        String line = "h, new\n";
        // 51193 bytes of 'a' plus the 7-byte line "h, new\n" make exactly 51200, the limit.
        Files.write(file.toPath(), "a".repeat(51200 - line.length()).getBytes(StandardCharsets.UTF_8));

        LogWriter.log("new"); // exactly 51200: appended
        assertEquals(51200, file.length());

        LogWriter.log("new"); // 51207: the old content is dropped
        // The file then holds only the one new line, 7 bytes.
        assertEquals(line, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
