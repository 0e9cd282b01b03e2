/*
 * Checks LogCleaner against a temporary folder of yyyyMMdd.log files. The newest file dated before
 * today is offered to the send callback as JSON with type "id" and the file's path under "error".
 * Older files are deleted whatever the send returns, and today's file is left alone. The offered
 * file is deleted only when the send reports success. The helpers record each offer, list what the
 * folder keeps and parse the single offered message.
 */
package com.alipay.security.mobile.module.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.LogSendCallback;

public class LogCleanerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> offered = new ArrayList<String>();
    /**
     * Today's name in the same yyyyMMdd.log form as the dated files, so the cleaner should
     * recognise it as the current day's log.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";

    /**
     * Each name must be new in the folder; createNewFile returning false fails the test before the
     * cleaner runs.
     */
    private File dirWith(String... names) throws Exception {
        for (String name : names) {
            assertTrue(new File(tmp.getRoot(), name).createNewFile());
        }
        return tmp.getRoot();
    }

    /**
     * Records every log the cleaner offers and answers with the given result, standing in for a
     * real upload.
     */
    private LogSendCallback sender(final boolean sent) {
        return log -> {
            offered.add(log);
            return sent;
        };
    }

    /**
     * Sorting makes the joined names comparable, and date names sort in date order, so today's
     * file comes last.
     */
    private String left() {
        String[] names = tmp.getRoot().list();
        Arrays.sort(names);
        return String.join(" ", names);
    }

    /**
     * Asserts exactly one offer, checks its type field and returns the path carried in its error
     * field.
     */
    private String offeredPath() throws Exception {
        assertEquals(1, offered.size());
        JSONObject json = new JSONObject(offered.get(0));
        assertEquals("id", json.getString("type"));
        return json.getString("error");
    }

    @Test
    public void startedCleanerOffersTheNewestFileBeforeTodayAndDeletesTheOlderOnes() throws Exception {
        File dir = dirWith("20200101.log", "20200102.log", "20200103.log", today);
        final CountDownLatch sent = new CountDownLatch(1);
        // A one-slot array lets the callback hand back the thread it ran on, which the test then
        // joins.
        final Thread[] worker = new Thread[1];
        new LogCleaner(dir.getPath(), log -> {
            offered.add(log);
            worker[0] = Thread.currentThread();
            sent.countDown();
            return true;
        }).start();

        // start cleans on its own thread: wait for the send, then for that thread to end.
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        worker[0].join(10000);
        assertFalse(worker[0].isAlive());

        assertEquals(new File(dir, "20200103.log").getPath(), offeredPath());
        // The two older files and the successfully sent 20200103.log are gone, and only today's
        // file remains.
        assertEquals(today, left());
    }

    @Test
    public void aFailedSendKeepsTheOfferedFile() throws Exception {
        File dir = dirWith("20200101.log", "20200102.log", "20200103.log", today);
        new LogCleaner(dir.getPath(), sender(false)).deleteStaleLogs();

        assertEquals(new File(dir, "20200103.log").getPath(), offeredPath());
        // 20200101 and 20200102 are deleted even though the send failed; only the offered file
        // survives beside today's.
        assertEquals("20200103.log " + today, left());
    }

    @Test
    public void withoutTodaysFileTheNewestIsOfferedAndASentRunDeletesAll() throws Exception {
        File dir = dirWith("20200101.log", "20200102.log");
        new LogCleaner(dir.getPath(), sender(true)).deleteStaleLogs();

        // With no file for today, 20200102.log is both the newest file and dated before today, so
        // it is the one offered.
        assertEquals(new File(dir, "20200102.log").getPath(), offeredPath());
        assertArrayEquals(new String[0], dir.list());
    }

    @Test
    public void todaysFileAloneIsNeitherOfferedNorDeleted() throws Exception {
        File dir = dirWith(today);
        new LogCleaner(dir.getPath(), sender(true)).deleteStaleLogs();

        // Today's file is never a candidate, so with nothing older the callback is not called.
        assertTrue(offered.isEmpty());
        assertEquals(today, left());
    }
}
