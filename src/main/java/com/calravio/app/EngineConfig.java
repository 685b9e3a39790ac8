/*
 * Plain holder of the settings an engine starts with. A field that is never set keeps its Java
 * default, so mode is 0 and each sharing flag is false. KKAppEng reads the store id and the app
 * properties file name from it, and KKEng reads the properties file name, store id, mode and the
 * customer and product flags.
 */
package com.calravio.app;

import com.calravio.appif.EngineConfigIf;

/**
 * Holds the settings with which an engine is started.
 */
public class EngineConfig implements EngineConfigIf
{
    private String propertiesFileName;

    private String appPropertiesFileName;

    private String storeId;

    /**
     * KKEng acts on this only in mode 2, where true lets login match customers of any store.
     */
    private boolean customersShared;

    private boolean productsShared;

    private boolean categoriesShared;

    /**
     * KKEng treats 2 as one database shared by several stores; with any other value its queries
     * read every row.
     */
    private int mode;

    public void setPropertiesFileName(String propertiesFileName)
    {
        this.propertiesFileName = propertiesFileName;
    }

    public String getPropertiesFileName()
    {
        return propertiesFileName;
    }

    public void setAppPropertiesFileName(String appPropertiesFileName)
    {
        this.appPropertiesFileName = appPropertiesFileName;
    }

    public String getAppPropertiesFileName()
    {
        return appPropertiesFileName;
    }

    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public String getStoreId()
    {
        return storeId;
    }

    public void setCustomersShared(boolean customersShared)
    {
        this.customersShared = customersShared;
    }

    public boolean isCustomersShared()
    {
        return customersShared;
    }

    public void setProductsShared(boolean productsShared)
    {
        this.productsShared = productsShared;
    }

    public boolean isProductsShared()
    {
        return productsShared;
    }

    public void setCategoriesShared(boolean categoriesShared)
    {
        this.categoriesShared = categoriesShared;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }
}
