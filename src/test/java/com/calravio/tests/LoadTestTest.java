/*
 * Checks that a LoadTest thread keeps running until setGo(false) is called, then ends within ten
 * seconds having logged nothing.
 */
package com.calravio.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.Test;

public class LoadTestTest
{
    @Test
    public void runsUntilTheFlagIsClearedWithAnEmptyLog() throws Exception
    {
        StringWriter log = new StringWriter();
        BufferedWriter writer = new BufferedWriter(log);
        LoadTest.setLog(writer);
        Thread thread = new Thread(new LoadTest());
        thread.start();
        Thread.sleep(2000);
        assertTrue(thread.isAlive());

        LoadTest.setGo(false);
        thread.join(10000);
        assertFalse(thread.isAlive());
        // The BufferedWriter may still hold text; flushing moves it into the StringWriter before
        // the log is compared.
        writer.flush();
        assertEquals("", log.toString());
    }
}
