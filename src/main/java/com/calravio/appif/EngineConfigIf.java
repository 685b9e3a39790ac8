package com.calravio.appif;

/**
 * The settings with which an engine is started: where its properties are, which store it serves,
 * in which mode, and what that store shares with the others.
 */
public interface EngineConfigIf
{
    /**
     * @param propertiesFileName
     *            the classpath name of the engine properties file, e.g. calravio.properties
     */
    public void setPropertiesFileName(String propertiesFileName);

    /**
     * @return the classpath name of the engine properties file
     */
    public String getPropertiesFileName();

    /**
     * @param appPropertiesFileName
     *            the classpath name of the app engine properties file, e.g. calravio_app.properties
     */
    public void setAppPropertiesFileName(String appPropertiesFileName);

    /**
     * @return the classpath name of the app engine properties file
     */
    public String getAppPropertiesFileName();

    /**
     * @param storeId
     *            the store the engine serves
     */
    public void setStoreId(String storeId);

    /**
     * @return the store the engine serves
     */
    public String getStoreId();

    /**
     * @param customersShared
     *            true when the stores of a shared database share their customers
     */
    public void setCustomersShared(boolean customersShared);

    /**
     * @return true when the stores of a shared database share their customers
     */
    public boolean isCustomersShared();

    /**
     * @param productsShared
     *            true when the stores of a shared database share their products
     */
    public void setProductsShared(boolean productsShared);

    /**
     * @return true when the stores of a shared database share their products
     */
    public boolean isProductsShared();

    /**
     * @param categoriesShared
     *            true when the stores of a shared database share their categories
     */
    public void setCategoriesShared(boolean categoriesShared);

    /**
     * @param mode
     *            0 Single Store, 1 Multi-Store Multiple Databases, 2 Multi-Store Single Database
     */
    public void setMode(int mode);

    /**
     * @return the engine mode
     */
    public int getMode();
}
