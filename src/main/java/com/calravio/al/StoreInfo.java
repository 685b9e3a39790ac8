package com.calravio.al;

/**
 * Names the store an app engine is built for.
 */
public class StoreInfo
{
    /**
     * The default store that KKAppEng() uses.
     */
    private String storeId = "store1";

    /**
     * @return the store id; store1 when never set
     */
    public String getStoreId()
    {
        return storeId;
    }

    /**
     * @param storeId
     *            the store id to set
     */
    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }
}
