package org.apache.struts.util;

import static org.junit.Assert.assertEquals;

import com.calravio.al.Constants;

import java.util.Locale;

import org.junit.Test;

/**
 * The messages from Messages.properties and Messages_de.properties, as shipped with
 * USE_DB_FOR_MESSAGES false.
 */
public class MessageResourcesFileTest
{
    private final MessageResources resources = new ReloadablePropertyMessageResourcesFactory()
            .createResources("Messages");

    @Test
    public void propertyFileMessages()
    {
        assertEquals("First name", resources.getMessage(Locale.UK, "label.firstName"));
        assertEquals("Vorname", resources.getMessage(Locale.GERMAN, "label.firstName"));
    }

    @Test
    public void constantsAreLoadedOnce()
    {
        Constants.init(resources);
        assertEquals("My Account", Constants.myAccount);
        assertEquals("New Products", Constants.newProducts);
        assertEquals("dd/MM/yyyy", Constants.dateTemplate);

        Constants.init(new MessageResources(null, "other")
        {
            private static final long serialVersionUID = 1L;

            public String getMessage(Locale locale, String key)
            {
                return "other";
            }
        });
        assertEquals("My Account", Constants.myAccount);
    }
}
