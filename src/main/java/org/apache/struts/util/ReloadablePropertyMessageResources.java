package org.apache.struts.util;

import com.calravio.al.KKAppEng;
import com.calravio.al.KKAppException;
import com.calravio.app.KKException;
import com.calravio.appif.LanguageIf;
import com.calravio.appif.NameValueIf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * Extends the {@link PropertyMessageResources} class to add methods which
 * allow the content of message bundle to be reloaded and information
 * stored in memory.
 * <br><br>
 * 
 */
public class ReloadablePropertyMessageResources extends PropertyMessageResources 
{
	private static final long serialVersionUID = -380314529510412705L;

	/**
     * Holds a Boolean which is true if the message bundles should be loaded from
     * the database rather than property files and false if they should be
     * loaded from property files 
     */
    private Boolean useDB = null;
    
    /**
     * Holds the default locale
     */
    private String kkDefaultLocale = null;
    
    /** 
     * CalraVio AppEng object which is created on first use and then re-used
     */
    KKAppEng kkAppEng = null;
    
    /**
     * Records the locales whose messages have already been loaded from the database
     */
    HashMap<String, String> localeMap = new HashMap<String, String>();

    /**
     * Creates the message resources
     * @param factory factory on which this is created
     * @param config configuration
     */
    public ReloadablePropertyMessageResources(MessageResourcesFactory factory, String config) 
    {
        super(factory, config);
    }

    /**
     * Read in bundle properties
     * @param factory factory on which this is created
     * @param config configuration
     */
    public ReloadablePropertyMessageResources(ReloadablePropertyMessageResourcesFactory factory, String config,
            boolean returnNull) 
    {
        super(factory, config, returnNull);
    }
    
    /**
     * Clear messages to force reloaded. Note this object will need to be re-registered with the factory
     */
    public synchronized void reload()
    {
        // localeMap is cleared too, so the next loadLocale fetches from the database again. useDB
        // and the default locale keep their values.
        locales.clear();
        messages.clear();
        formats.clear();
        localeMap.clear();
    }
    
    /**
     * Load a specified language.
     * 
     * @param locale language to load
     */
    @Override
    protected synchronized void loadLocale(String locale) 
    {
        // Check if already loaded - in which case don't bother
        if (locales.get(locale) != null) 
        	return;
        
        // The engine is built once and reused. If construction fails it stays null, loadLocale
        // returns without loading, and the next call tries again.
        if (this.kkAppEng == null)
        {
            if (log.isDebugEnabled())
                log.debug("Initialising kkAppEng");
            try 
            {
    			this.kkAppEng = new KKAppEng();
    		} 
            catch (KKAppException e) 
    		{
    			e.printStackTrace();
    		}
        }
        if (this.kkAppEng == null)
        	return;
        
        // Make sure Store Config has been fetched from the server
        kkAppEng.waitForConfigSetup(300000L);  // Wait up to 5 minutes
        
        // Should we use the DB?
        if (this.useDB == null)
        {
	        // Read once. Only "true", in any case, selects the database; null or any other value
	        // selects property files.
	        String useDBStr = this.kkAppEng.getConfig("USE_DB_FOR_MESSAGES");
	        if (useDBStr != null && useDBStr.equalsIgnoreCase("true"))
	        {
	        	this.useDB = new Boolean(true);
	        }
	        else
	        {
	        	this.useDB = new Boolean(false);
	        }
            if (log.isDebugEnabled())
        		log.debug("Initialising useDB Boolean to " + useDB);
        }
        // Database mode returns here, so property files are never read for this locale.
        if (this.useDB)
        {
            loadLocaleDB(this.kkAppEng, locale);
            return;
        }
        loadLocaleMsgCat(locale);
    }   

    /**
     * Load a specified language from the database.
     * 
     * @param locale language to load
     */
    private void loadLocaleDB(KKAppEng kkae, String locale) 
    {
    	try 
    	{
    		String useLocale = locale;
    		
            // Get the default language
    		if (this.kkDefaultLocale == null)
    		{
	    		// Looked up only once. If there is no default language it stays null and is looked
	    		// up again on the next call.
	    		LanguageIf lang = kkae.getEng().getDefaultLanguage();
	    		if (lang != null)
	    		{
	    			this.kkDefaultLocale = lang.getLocale();
	    		}
	            if (log.isDebugEnabled())
	        		log.debug("Initialising defaultLocale to " + this.kkDefaultLocale);
    		}
    		// A null or empty locale means the default locale, for example "" becomes "en_GB".
    		if (useLocale == null || useLocale.length() == 0)
    		{
    			useLocale = this.kkDefaultLocale;
    		}
    		
    		// Get the messages array for this locale
    		
            NameValueIf[] nvArray = kkae.getEng().getMessages(1, useLocale);
                        
            // Check whether the values in the arrays matched a supported language
    		if (nvArray == null || nvArray.length == 0)
    		{
    			// A locale with no messages is mapped to the default, for example "fr" maps to
    			// "en_GB" when French has none.
    			useLocale = this.kkDefaultLocale;
    		}
    		
            // Add this locale to the locales map
            this.locales.put(locale, useLocale);
            
            // Check if this Locale is already loaded
            if (localeMap.get(useLocale) != null)
            	return;
            
            // Add this locale to the mappings map
            localeMap.put(useLocale, useLocale);
            
            // Check if we need to get the messages array for this locale
            if (nvArray == null || nvArray.length == 0)
            {
                // Refetch for the default locale, since the first fetch returned nothing for the
                // requested one.
                nvArray = kkae.getEng().getMessages(1, useLocale);
            }
            
            // Keys take the form locale.name, for example "en_GB.header.title", which matches the
            // superclass lookup keys.
            String localeKey = useLocale + ".";
            
            // Put the messages in the already synchronized context
            synchronized (messages) 
            {
                if (log.isDebugEnabled())
                    log.debug("Loading messages for " + localeKey);

                for (int i = 0; i < nvArray.length; i++) 
                {
                	NameValueIf nv = nvArray[i];
                	// Null entries in the array are skipped.
                	if (nv != null)
                	{
	                    messages.put(localeKey + nv.getName(), nv.getValue());
                	}
                }
            }
    	} catch (KKException e) 
    	{
    		// If the first fetch throws, nothing is put in locales, so the locale is tried again
    		// on the next request.
    		log.error("loadLocaleDB()", e);
    	}
    }
    
    /**
     * Retrieve a message locale-sensitively. If there's a mapped locale, use it
     * instead.
     * 
     * @param locale
     *            The desired locale for the message
     * @param key
     *            The message key
     */
    @Override
	public String getMessage(Locale locale, String key) 
    {
        // Load the locale first, so useDB and this locale's mapping are set before they are read.
        // Mapping is applied only in database mode.
        loadLocale(localeKey(locale));
        if (this.useDB != null && this.useDB == true)
        {
            String localeKey = localeKey(locale);

            // If there is a mapped locale, use it.
            String mappedLocale = (String) this.locales.get(localeKey);
            if (mappedLocale != null &&
                !mappedLocale.equals(localeKey)) 
            {
                if (log.isDebugEnabled()) 
                {
                    log.debug("Mapped " + localeKey + " to " + mappedLocale);
                }

                // The mapped value is split by position as ll_CC, for example "en_GB" becomes new
                // Locale("en", "GB").
                return super.getMessage(new Locale(mappedLocale.substring(0,2),
                        mappedLocale.substring(3,5)), key);
            }
        }
        return super.getMessage(locale, key);
    }

    /**
     * Load a specified language from message catalogs.
     * 
     * @param locale language to load
     */
    private void loadLocaleMsgCat(String locale) 
    {
        // Add this locale to the locales collection
        this.locales.put(locale, locale);
        
        // Build the filename for our messages file
        String fileName =
          (config.replace('.', '/'));
        // An empty locale loads the base file, for example config "com.x.Messages" gives
        // "com/x/Messages.properties" and locale "de" gives "com/x/Messages_de.properties".
        if (locale.length() > 0) {
            fileName = fileName + "_" + locale;
        }
        fileName = fileName + ".properties";

        // Load a properties collection for this locale
        InputStream is = null;
        Properties localeMessages = new Properties();
        {
        	// Prefer the context class loader and fall back to this class's loader when there is
        	// none.
        	ClassLoader c = Thread.currentThread().getContextClassLoader();
        	if (c == null)
        	{
        		c = this.getClass().getClassLoader();
            }
        	URL url = c.getResource(fileName);
        	if (url != null)
        	{
				String urlStr = url.toString();
				// The scheme is replaced with "file" and the rest is kept, for example
				// "vfs:/opt/app/M.properties" becomes "file:/opt/app/M.properties", because new
				// File(URI) accepts only file URIs.
				String[] parts = urlStr.split(":");
				String urlStrOut = null;
				if (parts != null && parts.length > 0)
				{
					urlStrOut = "file";
					for (int i=0; i<parts.length; i++)
					{
						String part = parts[i];
						if (i>0)
						{
							urlStrOut += ":" + part;
						}
					}
				}

				try 
				{
					if (urlStrOut != null)
					{
						url = new URL(urlStrOut);
					}
					if (log.isDebugEnabled())
					{
						log.debug("urlStrOut              = " + urlStrOut);
						log.debug("url.toString()         = " + url.toString());
						log.debug("url.toURI().toString() = " + url.toURI().toString());
					}
					if (url.toURI().isOpaque())
					{
						// A file inside an archive, such as "jar:file:/opt/app/m.jar!/M.properties",
						// has no file path of its own, so it is read from its class path URL.
						is = new BufferedInputStream(c.getResource(fileName).openStream());
					}
					else
					{
						File f = new File(url.toURI());
						is = new BufferedInputStream(new FileInputStream(f));
					}
				} 
				catch (URISyntaxException e) 
				{
					log.error("loadLocaleMsgCat()", e);
				}
				catch (FileNotFoundException e)
				{
					log.error("loadLocaleMsgCat()", e);
				}
				catch (MalformedURLException e) 
				{
					log.error("loadLocaleMsgCat()", e);
				}
				catch (IOException e)
				{
					log.error("loadLocaleMsgCat()", e);
				}
        	}
        }

        // With no stream, localeMessages stays empty and the method returns at the size check.
        if (is != null) 
        {
            try 
            {
				localeMessages.load(is);
			} 
            catch (IOException e1) 
            {
                log.error("loadLocale()", e1);
            }
            finally
            {
                try 
                {
					is.close();
				} 
                catch (IOException e1) 
				{
	                log.error("loadLocale()", e1);
				}
            }
        }

        // If there were no messages, no need to create or update
        // the locale.
        if (localeMessages.size() < 1) return;

        // Put the messages in the already synchronized context
        synchronized (messages) 
        {
            if (log.isDebugEnabled())
                log.debug("Loading messages for " + locale);

            for (Iterator<?> keys = localeMessages.keySet().iterator();
                 keys.hasNext(); ) 
            {
                String key = (String)keys.next();
                // messageKey builds the same locale.key form as the database path, so getMessage
                // finds entries from either source.
                messages.put(messageKey(locale, key),
                             localeMessages.getProperty(key));
            }
        }
    }

}
