package com.calravio.al;

import com.calravio.app.KKEng;
import com.calravio.app.KKException;
import com.calravio.appif.NameValueIf;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Daemon thread that keeps a store's configuration cache: it fetches the configuration from the
 * store's engine, sleeps the refresh interval and fetches again until stopLooping is called. An
 * interrupt cuts the sleep short.
 */
public class ConfigCacheUpdater extends Thread
{
    /**
     * The store's engine; every fetch goes through it.
     */
    private final KKEng eng;

    private final long intervalMillis;

    /**
     * Written by stopLooping on another thread and read by this one, so it must stay volatile.
     */
    private volatile boolean looping = true;

    /**
     * Replaced whole by each fetch, never changed in place.
     */
    private volatile Map<String, String> configs = Collections.emptyMap();

    /**
     * Guards fetched; waitForSetup waits on it and each successful fetch notifies it.
     */
    private final Object setupLock = new Object();

    /**
     * Set only after a successful fetch and never cleared, so a failing engine leaves waiters to
     * run out their time.
     */
    private boolean fetched = false;

    /**
     * An intervalMillis of 0 fetches again at once; a negative one makes sleep throw, which is not
     * caught and ends the thread.
     */
    ConfigCacheUpdater(KKEng eng, long intervalMillis)
    {
        super("ConfigCacheUpdater");
        this.eng = eng;
        this.intervalMillis = intervalMillis;
        // Must come before start; a daemon thread does not keep the JVM running.
        setDaemon(true);
    }

    public void run()
    {
        // The flag is read only here, so stopLooping takes effect before the next fetch.
        while (looping)
        {
            try
            {
                Map<String, String> fresh = new HashMap<String, String>();
                for (NameValueIf nv : eng.getConfigs())
                {
                    // When two rows share a key, the later row wins.
                    fresh.put(nv.getName(), nv.getValue());
                }
                // Published before fetched is set, so a waiter released by notifyAll reads the new
                // map.
                configs = fresh;
                synchronized (setupLock)
                {
                    fetched = true;
                    setupLock.notifyAll();
                }
            } catch (KKException e)
            {
                // A failed fetch keeps the previous map, and the next try comes one interval
                // later.
                e.printStackTrace();
            }
            try
            {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e)
            {
                // Cut short: fetch again, or end when stopLooping has been called.
            }
        }
    }

    /**
     * Ends the loop after the current fetch or sleep.
     */
    public void stopLooping()
    {
        looping = false;
    }

    String getConfig(String key)
    {
        return configs.get(key);
    }

    void waitForSetup(long millis)
    {
        // A fixed deadline, so waking early never stretches the total wait.
        long end = System.currentTimeMillis() + millis;
        synchronized (setupLock)
        {
            long left = millis;
            // A millis of 0 or less returns at once.
            while (!fetched && left > 0)
            {
                try
                {
                    setupLock.wait(left);
                } catch (InterruptedException e)
                {
                    // Restores the interrupt flag for the caller, then stops waiting.
                    Thread.currentThread().interrupt();
                    return;
                }
                // For example, millis 10000 and a wake after 4000 ms leave about 6000.
                left = end - System.currentTimeMillis();
            }
        }
    }
}
