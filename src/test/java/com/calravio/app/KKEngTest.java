/*
 * Checks directly on KKEng how mode 2 keeps queries to the engine's store unless the rows asked
 * for are shared.
 */
package com.calravio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calravio.appif.EngineConfigIf;

import org.junit.Test;

public class KKEngTest
{
    /**
     * @return the settings of an engine on the shipped database
     */
    public static EngineConfigIf engineConfig(String storeId, int mode, boolean customersShared,
            boolean productsShared)
    {
        // Leaves categoriesShared unset, so it is false.
        EngineConfigIf eci = new EngineConfig();
        eci.setPropertiesFileName("calravio.properties");
        eci.setAppPropertiesFileName("calravio_app.properties");
        eci.setStoreId(storeId);
        eci.setMode(mode);
        eci.setCustomersShared(customersShared);
        eci.setProductsShared(productsShared);
        return eci;
    }

    @Test
    public void multiStoreSingleDatabaseKeepsToTheStoreUnlessShared() throws KKException
    {
        KKEng store2 = new KKEng(engineConfig("store2", 2, false, false));
        // store2 without shared customers cannot see the tester account that KKAppEngTest logs in
        // to store1 with.
        assertNull(store2.login("tester@shop.example", "PASSWORD_PLACEHOLDER"));
        assertNotNull(store2.login("buyer@store2.example", "store2-secret"));
        assertEquals(1, store2.getAllNewProducts().length);
        assertEquals("Bicycle bell", store2.getAllNewProducts()[0].getName());

        // Sharing customers widens login only; products still keep to store2.
        KKEng customersShared = new KKEng(engineConfig("store2", 2, true, false));
        assertNotNull(customersShared.login("tester@shop.example", "PASSWORD_PLACEHOLDER"));
        assertEquals(1, customersShared.getAllNewProducts().length);

        KKEng productsShared = new KKEng(engineConfig("store2", 2, true, true));
        // With products shared the query drops its store filter and returns the rows of every
        // store, three more than store2 alone.
        assertEquals(4, productsShared.getAllNewProducts().length);
    }
}
