package com.calravio.tests;

import com.calravio.al.KKAppEng;
import com.calravio.al.KKAppException;
import com.calravio.al.StoreInfo;
import com.calravio.app.KKException;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class RunLoadTest
{
    /**
     * @param args
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws KKAppException
     * @throws KKException
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    public static void main(String[] args) throws InterruptedException,
            KKException, KKAppException, IOException, IllegalArgumentException,
            ClassNotFoundException, InstantiationException,
            IllegalAccessException, InvocationTargetException
    {
        FileWriter fw = new FileWriter("c:/temp/log.txt");
        BufferedWriter bw = new BufferedWriter(fw);
        LoadTest.setLog(bw);

        /*
         * set up an engine for the store before starting the threads
         */
        StoreInfo myStoreInfo = new StoreInfo();
        myStoreInfo.setStoreId("store1");
        // Built before any thread starts, so the store1 engine exists first; each LoadTest thread
        // then builds its own engine with the no-argument constructor.
        KKAppEng kkAppEng = new KKAppEng(myStoreInfo);

        // Forty concurrent threads, each logging in and fetching new products in a loop.
        for (int i = 0; i < 40; i++)
        {
            Thread t = new Thread(new LoadTest());
            t.start();
        }

        System.out.println("Started threads");

        // The load runs for 40 seconds (40 * 1000 ms).
        Thread.sleep(40 * 1000);

        System.out.println("Stopped threads");

        // Threads are not joined, so one may still be inside a fetch when the writer is flushed
        // and closed below.
        LoadTest.setGo(false);

        bw.flush();
        bw.close();

    }
}
