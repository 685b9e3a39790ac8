/*
 * Tests KKAppEng against the shipped database and leans on its static per-store state. The engine
 * and updater first built for store1 serve every later KKAppEng of store1, whatever settings those
 * ask for. So every test method sees store1 in mode 2 with nothing shared.
 */
package com.calravio.al;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.app.KKEng;
import com.calravio.app.KKEngTest;
import com.calravio.app.KKException;
import com.calravio.app.Product;
import com.calravio.appif.EngineConfigIf;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class KKAppEngTest
{
    /**
     * Starts store1 as the web application's KKAppEngPlugin does, in Multi-Store Single Database
     * mode; each KKAppEng() after it works on that engine.
     */
    @BeforeClass
    public static void startStore1() throws KKAppException
    {
        // The no-argument KKAppEng asks for mode 0, but that is ignored once this call has
        // registered store1.
        new KKAppEng(KKEngTest.engineConfig("store1", 2, false, false));
    }

    @Test
    public void customerLogin() throws KKAppException
    {
        CustomerMgr customers = new KKAppEng().getCustomerMgr();
        // Customers are not shared in mode 2 here, so this login matches only rows of store1.
        assertNotNull(customers.login("tester@shop.example", "PASSWORD_PLACEHOLDER"));
        assertNull(customers.login("tester@shop.example", "wrong"));
    }

    @Test
    public void newProductsNewestFirst() throws KKAppException
    {
        Product[] products = new KKAppEng().getProductMgr().fetchAllNewProds();
        // Only store1's products, in falling date_added order.
        assertArrayEquals(new String[] { "Teapot", "Reading lamp", "Garden chair" },
                Arrays.stream(products).map(Product::getName).toArray());
    }

    @Test
    public void storeConfigurationFetchedByItsUpdater() throws KKAppException
    {
        KKAppEng appEng = new KKAppEng();
        // The updater fetches on its own thread, so without this wait getConfig could still return
        // null.
        appEng.waitForConfigSetup(10000L);
        assertEquals("false", appEng.getConfig("USE_DB_FOR_MESSAGES"));
        assertNull(appEng.getConfig("NO_SUCH_KEY"));
        assertEquals(1, KKAppEng.getUpdateThreadList().size());
        assertTrue(KKAppEng.getUpdateThreadList().get(0).isAlive());
    }

    @Test
    public void engineStartErrors() throws KKAppException
    {
        EngineConfigIf missing = KKEngTest.engineConfig("store3", 0, false, false);
        missing.setPropertiesFileName("missing.properties");
        try
        {
            new KKEng(missing);
            fail("KKEng started without its properties file");
        } catch (KKException e)
        {
            assertTrue(e.getMessage().contains("missing.properties"));
        }
        try
        {
            // KKAppEng reads calravio_app.properties and then fails in the KKEng constructor,
            // before any updater is made or stored.
            new KKAppEng(missing);
            fail("KKAppEng started without its properties file");
        } catch (KKAppException e)
        {
            assertTrue(e.getMessage().contains("missing.properties"));
        }
        // The failed store3 start left the updater list as it was.
        assertEquals(1, KKAppEng.getUpdateThreadList().size());
    }
}
