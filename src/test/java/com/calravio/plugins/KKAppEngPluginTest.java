/*
 * Drives the web plugins' init and destroy with null arguments and checks their effect through
 * KKAppEng's static updater list and per-store engines.
 */
package com.calravio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.al.ConfigCacheUpdater;
import com.calravio.al.KKAppEng;
import com.calravio.al.StoreInfo;

import java.util.List;

import javax.servlet.ServletException;

import org.junit.Test;

public class KKAppEngPluginTest
{
    @Test
    public void initStartsTheUpdaterAndDestroyStopsIt() throws Exception
    {
        KKAppEngPlugin plugin = new KKAppEngPlugin();
        plugin.setPropertiesPath("calravio.properties");
        plugin.setAppPropertiesPath("calravio_app.properties");
        plugin.setMode("two");
        plugin.init(null, null);
        // A mode that is not a number ends up as 0, and with no store set the store id is store1.
        assertEquals(0, plugin.getModeInt());
        assertEquals("store1", plugin.getStoreId());

        List<ConfigCacheUpdater> updaters = KKAppEng.getUpdateThreadList();
        // A single entry means only one store has an updater in this JVM so far.
        assertEquals(1, updaters.size());
        assertTrue(updaters.get(0).isAlive());

        plugin.destroy();
        // ConfigCacheUpdater leaves its loop only after its current fetch or sleep ends. This join
        // therefore passes only if destroy cuts that sleep short or the refresh interval is under
        // ten seconds.
        updaters.get(0).join(10000);
        assertFalse(updaters.get(0).isAlive());
    }

    @Test
    public void sharedCategoriesAlsoShareProductsAndCustomers() throws Exception
    {
        KKAppEngPlugin plugin = new KKAppEngPlugin();
        plugin.setPropertiesPath("calravio.properties");
        plugin.setAppPropertiesPath("calravio_app.properties");
        plugin.setMode("2");
        plugin.setStoreId("store2");
        plugin.setCategoriesShared("true");
        plugin.init(null, null);

        // When init has built store2's engine, this KKAppEng reuses it with the plugin's mode 2
        // settings rather than the Single Store ones StoreInfo would give.
        StoreInfo store2 = new StoreInfo();
        store2.setStoreId("store2");
        // store1's customer logs in to store2
        assertNotNull(new KKAppEng(store2).getCustomerMgr().login("tester@shop.example",
                "PASSWORD_PLACEHOLDER"));
        plugin.destroy();
    }

    @Test
    public void initFailsWhenTheEngineCannotStart()
    {
        KKEngPlugin engPlugin = new KKEngPlugin();
        engPlugin.setPropertiesPath("missing.properties");
        engPlugin.setMode("0");
        try
        {
            engPlugin.init(null, null);
            fail("KKEngPlugin started without its engine");
        } catch (ServletException expected)
        {
        }

        KKAppEngPlugin appEngPlugin = new KKAppEngPlugin();
        appEngPlugin.setPropertiesPath("calravio.properties");
        // KKAppEng loads this file before it builds an engine, and only for a store id that has no
        // engine yet.
        appEngPlugin.setAppPropertiesPath("missing_app.properties");
        appEngPlugin.setMode("0");
        // a store that no other test starts
        appEngPlugin.setStoreId("store3");
        try
        {
            appEngPlugin.init(null, null);
            fail("KKAppEngPlugin started without its engine");
        } catch (ServletException expected)
        {
        }
    }
}
