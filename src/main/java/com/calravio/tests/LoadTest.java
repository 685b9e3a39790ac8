/*
 * Each instance runs on its own thread: it builds an engine, logs in, then fetches new products in
 * a loop until the shared static flag is cleared, either by setGo(false) or by a failure in any
 * thread. setLog must be called before run, because failures write to that writer.
 */
package com.calravio.tests;

import com.calravio.al.KKAppEng;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Load test thread which logs in and repeatedly fetches new products until stopped
 */
public class LoadTest implements Runnable
{
    /**
     * Volatile, so each looping thread sees a stop set by another thread.
     */
    private static volatile boolean go = true;

    private static BufferedWriter log;

    public void run()
    {

        KKAppEng kkAppEng;
        try
        {
            kkAppEng = new KKAppEng();

            String sessionId = kkAppEng.getCustomerMgr().login("tester@shop.example", "PASSWORD_PLACEHOLDER");
            if (sessionId == null)
            {
                log.write("Null SessionId");
                // Because the flag is static, this stops every thread, not only this one.
                go = false;
            }

            while (go)
            {
                kkAppEng.getProductMgr().fetchAllNewProds();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                log.write(e.getMessage());
                log.newLine();
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
            go = false;
        }

    }

    public static boolean isGo()
    {
        return go;
    }

    public static void setGo(boolean go)
    {
        LoadTest.go = go;
    }

    /**
     * @return the log
     */
    public static BufferedWriter getLog()
    {
        return log;
    }

    /**
     * @param log
     *            the log to set
     */
    public static void setLog(BufferedWriter log)
    {
        LoadTest.log = log;
    }
}
