package com.calravio.al;

import com.calravio.app.EngineConfig;
import com.calravio.app.KKEng;
import com.calravio.app.KKException;
import com.calravio.appif.EngineConfigIf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application engine. Each store id has one engine, one configuration cache and one
 * ConfigCacheUpdater, kept statically: the first KKAppEng built for a store id creates and starts
 * them, and later ones for that store id reuse them with the settings of the first.
 */
public class KKAppEng
{
    /**
     * Refresh interval in seconds, read from the app properties file.
     */
    private static final String REFRESH_SECS_KEY = "calravio.app.config.refresh.secs";

    /**
     * This map and updaters are read and written only while holding the lock on engines.
     */
    private static final Map<String, KKEng> engines = new HashMap<String, KKEng>();

    private static final Map<String, ConfigCacheUpdater> updaters = new HashMap<String, ConfigCacheUpdater>();

    private final KKEng eng;

    private final ConfigCacheUpdater updater;

    private final CustomerMgr customerMgr;

    private final ProductMgr productMgr;

    /**
     * App engine of the default store, store1.
     * 
     * @throws KKAppException
     *             when the engine cannot start
     */
    public KKAppEng() throws KKAppException
    {
        this(new StoreInfo());
    }

    /**
     * App engine of the store named by storeInfo, in Single Store mode, with the properties files
     * calravio.properties and calravio_app.properties.
     * 
     * @param storeInfo
     *            names the store
     * @throws KKAppException
     *             when the engine cannot start
     */
    public KKAppEng(StoreInfo storeInfo) throws KKAppException
    {
        // Customers and products are not shared, and mode 0 reads every row.
        this(defaultConfig(storeInfo));
    }

    /**
     * App engine of the store that eci names.
     * 
     * @param eci
     *            the engine settings, used when this is the store's first app engine
     * @throws KKAppException
     *             when the engine cannot start
     */
    public KKAppEng(EngineConfigIf eci) throws KKAppException
    {
        String storeId = eci.getStoreId();
        // One lock for the check and the creation, so two threads building the first app engine of
        // a store still create only one engine.
        synchronized (engines)
        {
            if (!engines.containsKey(storeId))
            {
                try
                {
                    // Read before the engine starts, so a bad interval fails without opening a
                    // connection.
                    String secs = KKEng.loadProperties(eci.getAppPropertiesFileName()).getProperty(
                            REFRESH_SECS_KEY);
                    // String.valueOf turns a missing key into "null", which fails here with the
                    // message below; trim allows spaces around the number. A value of 30 gives
                    // 30000 ms.
                    long intervalMillis = Long.parseLong(String.valueOf(secs).trim()) * 1000L;
                    KKEng newEng = new KKEng(eci);
                    ConfigCacheUpdater newUpdater = new ConfigCacheUpdater(newEng, intervalMillis);
                    // Started only after the engine has started; when either step throws, nothing
                    // is registered, and the next app engine for this store id tries again.
                    newUpdater.start();
                    engines.put(storeId, newEng);
                    updaters.put(storeId, newUpdater);
                } catch (KKException e)
                {
                    throw new KKAppException(e.getMessage(), e);
                } catch (NumberFormatException e)
                {
                    throw new KKAppException(REFRESH_SECS_KEY + " in "
                            + eci.getAppPropertiesFileName() + " must be a number of seconds", e);
                }
            }
            // Both maps get the store id together, so the updater lookup is never null.
            eng = engines.get(storeId);
            updater = updaters.get(storeId);
        }
        customerMgr = new CustomerMgr(eng);
        productMgr = new ProductMgr(eng);
    }

    private static EngineConfigIf defaultConfig(StoreInfo storeInfo)
    {
        EngineConfigIf eci = new EngineConfig();
        eci.setPropertiesFileName("calravio.properties");
        eci.setAppPropertiesFileName("calravio_app.properties");
        eci.setStoreId(storeInfo.getStoreId());
        eci.setMode(0);
        return eci;
    }

    /**
     * @return every configuration updater started so far
     */
    public static List<ConfigCacheUpdater> getUpdateThreadList()
    {
        synchronized (engines)
        {
            // A copy, so callers can iterate it without holding the lock.
            return new ArrayList<ConfigCacheUpdater>(updaters.values());
        }
    }

    /**
     * @return the store's engine
     */
    public KKEng getEng()
    {
        return eng;
    }

    /**
     * @param key
     *            a configuration key
     * @return the cached value, or null when absent
     */
    public String getConfig(String key)
    {
        return updater.getConfig(key);
    }

    /**
     * Returns once the store's configuration has been fetched once, or after millis.
     * 
     * @param millis
     *            the longest wait
     */
    public void waitForConfigSetup(long millis)
    {
        updater.waitForSetup(millis);
    }

    /**
     * @return the customer calls
     */
    public CustomerMgr getCustomerMgr()
    {
        return customerMgr;
    }

    /**
     * @return the product calls
     */
    public ProductMgr getProductMgr()
    {
        return productMgr;
    }
}
