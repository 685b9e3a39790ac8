package com.calravio.plugins;

import com.calravio.app.EngineConfig;
import com.calravio.app.KKEng;
import com.calravio.app.KKException;
import com.calravio.appif.EngineConfigIf;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * KKEngPlugin is the CalraVio engine implementation of the Struts plugin interface. It is used to
 * ensure that the engine is initialized when the plugin is initialized.
 */
public class KKEngPlugin implements PlugIn
{

    private String propertiesPath = null;

    private String mode = null;

    private int modeInt = 0;

    private String storeId = null;

    private String customersShared = null;

    private String productsShared = null;

    private String categoriesShared = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.PlugIn#destroy()
     */
    public void destroy()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.PlugIn#init(org.apache.struts.action.ActionServlet,
     * org.apache.struts.config.ModuleConfig)
     */
    public void init(ActionServlet servlet, ModuleConfig config) throws ServletException
    {
	/*
	 * Set default storeId if none provided
	 */
	if (storeId == null)
	{
	    // Only a null storeId is replaced; an empty string is kept.
	    setStoreId("store1");
	}

	// Reset before parsing, so a failed parse leaves 0. An unset mode also fails, since
	// Integer.parseInt(null) throws.
	setModeInt(0);
	try
	{
	    // Values outside 0-2 are accepted as they are.
	    setModeInt(Integer.parseInt(mode));
	} catch (Exception e1)
	{
	    new KKException("The mode set in the struts-config.xml file for the KKEngPlugin must be numeric. The current value is "
		    + mode
		    + " ,which is invalid. A value of 0 will be used to instantiate the engine").printStackTrace();
	}

	boolean customersSharedValue = false;
	try
	{
	    if (getCustomersShared() != null)
	    {
		// Any text other than "true", in any letter case, gives false without an exception. Values
		// such as "yes" are therefore not reported by the catch below.
		customersSharedValue = new Boolean(getCustomersShared()).booleanValue();
	    }
	} catch (Exception e1)
	{
	    new KKException("The customersShared property set in the struts-config.xml file for the KKEngPlugin must set to true or false. The current value is "
		    + getCustomersShared()
		    + " ,which is invalid. A value of false will be used to instantiate the engine").printStackTrace();
	}

	boolean productsSharedValue = false;
	try
	{
	    if (getProductsShared() != null)
	    {
		productsSharedValue = new Boolean(getProductsShared()).booleanValue();
	    }
	} catch (Exception e1)
	{
	    new KKException("The productsShared property set in the struts-config.xml file for the KKEngPlugin must set to true or false. The current value is "
		    + getProductsShared()
		    + " ,which is invalid. A value of false will be used to instantiate the engine").printStackTrace();
	}

	boolean categoriesSharedValue = false;
	try
	{
	    if (getCategoriesShared() != null)
	    {
		categoriesSharedValue = new Boolean(getCategoriesShared()).booleanValue();
	    }
	} catch (Exception e1)
	{
	    new KKException(
		    "The categoriesShared property set in the struts-config.xml file for the KKAppEngPlugin must set to true or false. The current value is "
			    + getCategoriesShared()
			    + " ,which is invalid. A value of false will be used to instantiate the engine")
		    .printStackTrace();
	}

	StringBuffer buffer = new StringBuffer();
	buffer.append("CalraVioEngPlugin:");
	buffer.append("\n propertiesPath    = ").append(propertiesPath);
	// Printed before the sharing rules below, so the flags shown may differ from those used.
	buffer.append("\n mode              = ").append(getModeString());
	buffer.append("\n storeId           = ").append(storeId);
	buffer.append("\n customersShared   = ").append(customersSharedValue);
	buffer.append("\n productsShared    = ").append(productsSharedValue);
	buffer.append("\n categoriesShared  = ").append(categoriesSharedValue);
	System.out.println(buffer.toString());

	/*
	 * check to see if shared products and categories are set correctly
	 */
	if (categoriesSharedValue && !productsSharedValue)
	{
	    System.err.println("Illegal Mode Specified.  If you specify shared categories you must also specify shared products");
	    System.err.println("Setting productsShared Mode to true - may cause problems");
	    productsSharedValue = true;
	}

	if (productsSharedValue && !customersSharedValue)
	{
	    System.err.println("Illegal Mode Specified.  If you specify shared products you must also specify shared customers");
	    System.err.println("Setting customersShared Mode to true - may cause problems");
	    customersSharedValue = true;
	}

	/*
	 * Set up the engine config
	 */
	EngineConfigIf eci = new EngineConfig();
	eci.setPropertiesFileName(propertiesPath);
	eci.setStoreId(getStoreId());
	eci.setCustomersShared(customersSharedValue);
	eci.setProductsShared(productsSharedValue);
	eci.setCategoriesShared(categoriesSharedValue);
	eci.setMode(getModeInt());

	try
	{
	    // The engine is built only for its effects and the reference is not kept; destroy is
	    // empty.
	    new KKEng(eci);
	} catch (KKException e)
	{
	    throw new ServletException(e);
	}
    }

    /**
     * @return Returns the propertiesPath.
     */
    public String getPropertiesPath()
    {
	return propertiesPath;
    }

    /**
     * @param propertiesPath
     *            The propertiesPath to set.
     */
    public void setPropertiesPath(String propertiesPath)
    {
	this.propertiesPath = propertiesPath;
    }

    /**
     * Gets the engine mode as a String.
     * 
     * @return Returns the modeString.
     */
    public String getModeString()
    {
	// Values outside 0-2 are reported, not rejected.
	int modeInt = getModeInt();
	if (modeInt == 0)
	{
	    return "Single Store";
	}
	if (modeInt == 1)
	{
	    return "Multi-Store Multiple Databases";
	}
	if (modeInt == 2)
	{
	    return "Multi-Store Single Database";
	}
	return "Unknown Mode (" + modeInt + ")";
    }

    /**
     * @return Returns the mode.
     */
    public String getMode()
    {
	return mode;
    }

    /**
     * @param mode
     *            The mode to set.
     */
    public void setMode(String mode)
    {
	// Holds the raw text from configuration; it is parsed only in init.
	this.mode = mode;
    }

    /**
     * @return Returns the storeId.
     */
    public String getStoreId()
    {
	return storeId;
    }

    /**
     * @param storeId
     *            The storeId to set.
     */
    public void setStoreId(String storeId)
    {
	this.storeId = storeId;
    }

    /**
     * @return Returns the modeInt.
     */
    public int getModeInt()
    {
	return modeInt;
    }

    /**
     * @param modeInt
     *            The modeInt to set.
     */
    public void setModeInt(int modeInt)
    {
	this.modeInt = modeInt;
    }

    /**
     * @return Returns the customersShared.
     */
    public String getCustomersShared()
    {
	return customersShared;
    }

    /**
     * @param customersShared
     *            The customersShared to set.
     */
    public void setCustomersShared(String customersShared)
    {
	this.customersShared = customersShared;
    }

    /**
     * @return Returns the productsShared.
     */
    public String getProductsShared()
    {
	return productsShared;
    }

    /**
     * @param productsShared
     *            The productsShared to set.
     */
    public void setProductsShared(String productsShared)
    {
	this.productsShared = productsShared;
    }

    /**
     * @return Returns the categoriesShared.
     */
    public String getCategoriesShared()
    {
	return categoriesShared;
    }

    /**
     * @param categoriesShared
     *            The categoriesShared to set.
     */
    public void setCategoriesShared(String categoriesShared)
    {
	this.categoriesShared = categoriesShared;
    }

}
