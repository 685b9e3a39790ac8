/*
 * Checks the resources built by ReloadablePropertyMessageResourcesFactory when messages come from
 * files. It reads the shipped Messages bundles from the classpath and reads a bundle from a jar
 * that only the thread's context class loader can see. It also checks that Constants takes its
 * values from the first resources passed to init and ignores later ones. The jar test swaps the
 * context class loader and puts it back in a finally block, so later tests see the usual loader.
 */
package org.apache.struts.util;

import static org.junit.Assert.assertEquals;

import com.calravio.al.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The messages from Messages.properties and Messages_de.properties, as shipped with
 * USE_DB_FOR_MESSAGES false.
 */
public class MessageResourcesFileTest
{
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own resources
     * object.
     */
    private final MessageResources resources = new ReloadablePropertyMessageResourcesFactory()
            .createResources("Messages");

    @Test
    public void propertyFileMessages()
    {
        // Locale.UK is expected to use the base Messages.properties; German uses
        // Messages_de.properties.
        assertEquals("First name", resources.getMessage(Locale.UK, "label.firstName"));
        assertEquals("Vorname", resources.getMessage(Locale.GERMAN, "label.firstName"));
    }

    /**
     * The temporary folder and the jar inside it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void propertyFileMessagesFromAJar() throws Exception
    {
        File jar = folder.newFile("messages.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            out.putNextEntry(new ZipEntry("JarMessages.properties"));
            // Properties files are read as ISO-8859-1, so the entry is written in that encoding.
            out.write("label.firstName=First name\n".getBytes("ISO-8859-1"));
        }
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The current loader is the parent, so classes and other resources still resolve.
        // JarMessages can be found only through this context loader.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, loader));
        try
        {
            assertEquals("First name", new ReloadablePropertyMessageResourcesFactory().createResources(
                    "JarMessages").getMessage(Locale.UK, "label.firstName"));
        } finally
        {
            // Puts the original loader back even if the assertion fails, so other tests are not
            // affected.
            thread.setContextClassLoader(loader);
        }
    }

    @Test
    public void constantsAreLoadedOnce()
    {
        Constants.init(resources);
        assertEquals("My Account", Constants.myAccount);
        assertEquals("New Products", Constants.newProducts);
        assertEquals("dd/MM/yyyy", Constants.dateTemplate);

        // This resource returns "other" for every key. The values stay unchanged, which shows that
        // a second init does not overwrite the static fields.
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
