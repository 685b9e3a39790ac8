/*
 * Checks that, with USE_DB_FOR_MESSAGES switched on for store1 in the configuration table,
 * messages come from the messages table. After a row in that table is edited, a reload of the
 * resources shows the new text. The test opens its own JDBC connection, changes the settings,
 * starts the plugin, reads messages, edits a row and reloads. The order matters: the configuration
 * row is written before the plugin starts, and reload runs only after the messages row changes.
 */
package org.apache.struts.util;

import static org.junit.Assert.assertEquals;

import com.calravio.app.KKEng;
import com.calravio.plugins.KKAppEngPlugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/**
 * The messages from the messages table, with USE_DB_FOR_MESSAGES set true for store1.
 */
public class MessageResourcesDbTest
{
    @Test
    public void databaseMessages() throws Exception
    {
        // The same properties file supplies the JDBC url, user and password below and the plugin's
        // settings.
        Properties props = KKEng.loadProperties("calravio.properties");
        try (Connection conn = DriverManager.getConnection(props.getProperty("calravio.jdbc.url"),
                props.getProperty("calravio.jdbc.user"), props.getProperty("calravio.jdbc.password")))
        {
            // This must run before plugin.init so that startup reads the database setting for
            // store1.
            conn.createStatement().executeUpdate("UPDATE configuration SET config_value = 'true'"
                    + " WHERE store_id = 'store1' AND config_key = 'USE_DB_FOR_MESSAGES'");

            // store1 starts as the web application starts it
            KKAppEngPlugin plugin = new KKAppEngPlugin();
            plugin.setPropertiesPath("calravio.properties");
            plugin.setAppPropertiesPath("calravio_app.properties");
            plugin.setMode("2");
            plugin.init(null, null);

            ReloadablePropertyMessageResources resources = (ReloadablePropertyMessageResources) new ReloadablePropertyMessageResourcesFactory()
                    .createResources("Messages");
            // French has no messages: the default language's come, from the first call on.
            Locale french = new Locale("fr", "FR");
            assertEquals("First name", resources.getMessage(french, "label.firstName"));
            assertEquals("Vorname", resources.getMessage(Locale.GERMANY, "label.firstName"));

            conn.createStatement().executeUpdate("UPDATE messages SET msg_value = 'Given name'"
                    + " WHERE locale = 'en_GB' AND msg_key = 'label.firstName'");
            // Before this call, lookups are expected to give the old text; the edited value is
            // expected only after the reload.
            resources.reload();
            assertEquals("Given name", resources.getMessage(french, "label.firstName"));
            // Runs inside the try block, so the engine stops before the connection closes.
            plugin.destroy();
        }
    }
}
