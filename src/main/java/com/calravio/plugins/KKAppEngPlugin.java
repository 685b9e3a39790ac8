/*
 * Starts the application engine as a Struts plugin. Struts passes string properties from the
 * plugin configuration through the setters, then calls init. init defaults the store id, parses
 * the mode and the three shared flags, and prints a summary. It then forces the rule that shared
 * categories need shared products and shared products need shared customers, and builds an
 * EngineConfig from which the KKAppEng is created and kept in appEng. destroy uses that field to
 * decide whether to stop the config cache update threads that KKAppEng lists.
 */
package com.calravio.plugins;

import com.calravio.al.ConfigCacheUpdater;
import com.calravio.al.KKAppEng;
import com.calravio.app.EngineConfig;
import com.calravio.app.KKException;
import com.calravio.appif.EngineConfigIf;

import java.util.Iterator;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class KKAppEngPlugin implements PlugIn
{

    /**
     * Passed unchanged to the engine config; a null value is passed through as null.
     */
    private String propertiesPath = null;

    private String appPropertiesPath = null;

    /**
     * Raw text from configuration; init parses it into modeInt and falls back to 0 when it is not
     * an integer.
     */
    private String mode = null;

    private int modeInt = 0;

    private String storeId = null;

    /**
     * Text form of a flag that init turns into a boolean. Only "true", in any letter case, gives
     * true; "yes", "1" or null give false.
     */
    private String customersShared = null;

    private String productsShared = null;

    private String categoriesShared = null;

    /**
     * Assigned only when the KKAppEng constructor returns normally, so it stays null if init
     * failed or never ran.
     */
    private KKAppEng appEng;

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.PlugIn#destroy()
     */
    public void destroy()
    {
        /*
         * Interrupt update threads if they exist
         */
        if (appEng != null)
        {
            // The update thread list is reached through a static KKAppEng method, so it is checked
            // for null before iterating.
            if (KKAppEng.getUpdateThreadList() != null)
            {
                ConfigCacheUpdater t;
                for (Iterator<ConfigCacheUpdater> iterator = KKAppEng.getUpdateThreadList()
                        .iterator(); iterator.hasNext();)
                {
                    t = iterator.next();
                    // Each updater is first told to stop looping and then interrupted, to break it
                    // out of any wait.
                    t.stopLooping();
                    t.interrupt();
                }
            }
        }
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
            // Only a null store id is replaced, so an empty string from configuration is kept as
            // it is.
            setStoreId("store1");
        }

        // Resets the mode first so that a failed parse leaves 0 and not a value from an earlier
        // setModeInt call.
        setModeInt(0);
        try
        {
            // "2" gives 2. "abc" or a null mode throws NumberFormatException, the message is
            // printed and init carries on with mode 0.
            setModeInt(Integer.parseInt(mode));
        } catch (Exception e1)
        {
            new KKException(
                    "The mode set in the struts-config.xml file for the KKAppEngPlugin must be numeric. The current value is "
                            + mode
                            + " ,which is invalid. A value of 0 will be used to instantiate the app engine")
                    .printStackTrace();
        }

        boolean customersSharedValue = false;
        try
        {
            if (getCustomersShared() != null)
            {
                // "TRUE" gives true and "false" or "no" give false; the null check above keeps an
                // unset property at false.
                customersSharedValue = new Boolean(getCustomersShared()).booleanValue();
            }
        } catch (Exception e1)
        {
            new KKException(
                    "The customersShared property set in the struts-config.xml file for the KKAppEngPlugin must set to true or false. The current value is "
                            + getCustomersShared()
                            + " ,which is invalid. A value of false will be used to instantiate the engine")
                    .printStackTrace();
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
            new KKException(
                    "The productsShared property set in the struts-config.xml file for the KKAppEngPlugin must set to true or false. The current value is "
                            + getProductsShared()
                            + " ,which is invalid. A value of false will be used to instantiate the engine")
                    .printStackTrace();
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

        // The summary is printed before the dependency checks below, so it shows the flags as
        // parsed, not as corrected.
        StringBuffer buffer = new StringBuffer();
        buffer.append("CalraVioAppEngPlugin:");
        buffer.append("\n propertiesPath    = ").append(propertiesPath);
        buffer.append("\n appPropertiesPath = ").append(appPropertiesPath);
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
            System.err
                    .println("Illegal Mode Specified.  If you specify shared categories you must also specify shared products");
            System.err.println("Setting productsShared Mode to true - may cause problems");
            // Runs before the customers check, so a product flag forced on here then triggers that
            // check. For example, categories true with products and customers false ends with all
            // three true.
            productsSharedValue = true;
        }

        // Shared products need shared customers; the customers flag is switched on instead of
        // rejecting the configuration.
        if (productsSharedValue && !customersSharedValue)
        {
            System.err
                    .println("Illegal Mode Specified.  If you specify shared products you must also specify shared customers");
            System.err.println("Setting customersShared Mode to true - may cause problems");
            customersSharedValue = true;
        }

        /*
         * Set up the engine config
         */
        EngineConfigIf eci = new EngineConfig();
        // The config receives the corrected flags, the parsed mode and the store id, which is
        // "store1" when none was set.
        eci.setPropertiesFileName(propertiesPath);
        eci.setAppPropertiesFileName(appPropertiesPath);
        eci.setStoreId(getStoreId());
        eci.setCustomersShared(customersSharedValue);
        eci.setProductsShared(productsSharedValue);
        eci.setCategoriesShared(categoriesSharedValue);
        // An out-of-range number such as 5 is passed to the engine as is; the summary above shows
        // it as "Unknown Mode (5)".
        eci.setMode(getModeInt());
        
        try
        {
            // A failure here fails init, so the application does not run without its engine.
            appEng = new KKAppEng(eci);
        } catch (Exception e)
        {
            // Any exception from the constructor is wrapped here, and appEng stays null, so
            // destroy skips stopping the update threads.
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
        // Stored as given; read only by init, so a change after init does not reach the engine.
        this.propertiesPath = propertiesPath;
    }

    /**
     * @return Returns the appPropertiesPath.
     */
    public String getAppPropertiesPath()
    {
        return appPropertiesPath;
    }

    /**
     * @param appPropertiesPath
     *            The appPropertiesPath to set.
     */
    public void setAppPropertiesPath(String appPropertiesPath)
    {
        this.appPropertiesPath = appPropertiesPath;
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
        // Parsed only by init; setting it later does not change modeInt.
        this.mode = mode;
    }

    /**
     * Gets the engine mode as a String.
     * 
     * @return Returns the modeString.
     */
    public String getModeString()
    {
        // Maps 0, 1 and 2 to labels and any other value to "Unknown Mode (n)". Before init,
        // modeInt is 0, so this returns "Single Store".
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
        // A null set here is replaced by "store1" when init runs.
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
        // init overwrites this, first with 0 and then with the parsed mode, so a value set before
        // init does not survive it.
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
        // Parsed only in init; afterwards the engine keeps the boolean it was given and ignores
        // later changes.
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
        // Forced to true at init when shared categories are on, whatever text is set here.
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
        // Turning this on at init also forces products, and through them customers, to be shared.
        this.categoriesShared = categoriesShared;
    }

}
