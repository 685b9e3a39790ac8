package com.calravio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.al.ConfigCacheUpdater;
import com.calravio.al.KKAppEng;

import java.util.List;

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
        assertEquals(0, plugin.getModeInt());
        assertEquals("store1", plugin.getStoreId());

        List<ConfigCacheUpdater> updaters = KKAppEng.getUpdateThreadList();
        assertEquals(1, updaters.size());
        assertTrue(updaters.get(0).isAlive());

        plugin.destroy();
        updaters.get(0).join(10000);
        assertFalse(updaters.get(0).isAlive());
    }
}
