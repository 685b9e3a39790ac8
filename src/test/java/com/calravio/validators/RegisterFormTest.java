/*
 * Serves the web application once for the whole class on a loopback port and posts registration
 * forms to Register.do. The Accept-Language header chooses English or German, and the test checks
 * the validator messages that come back in the page. Only the server and its URL are shared
 * between posts.
 */
package com.calravio.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.jasper.servlet.JasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs src/main/webapp in Jetty, as mvn jetty:run does, and posts the registration form.
 */
public class RegisterFormTest
{
    private static Server server;

    private static String registerUrl;

    @BeforeClass
    public static void startWebApp() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back from the first connector
        // once the server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        // Classes are looked up on the test classpath before the web application's own.
        webApp.setParentLoaderPriority(true);
        // Registers Jasper's initializer so the web application's JSP pages can be compiled and
        // served.
        webApp.addEventListener(ContainerInitializer.asContextListener(new JasperInitializer()));
        server.setHandler(webApp);
        server.start();
        registerUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
                + "/Register.do";
    }

    @AfterClass
    public static void stopWebApp() throws Exception
    {
        server.stop();
    }

    private static String post(String language, String firstName, String password,
            String passwordConfirm) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(registerUrl).openConnection();
        conn.setDoOutput(true);
        // Sets the locale of the messages; the German expectation below depends on de here.
        conn.setRequestProperty("Accept-Language", language);
        // Values are URL-encoded, so <b> travels as %3Cb%3E and the server decodes it back.
        String form = "firstName=" + URLEncoder.encode(firstName, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&passwordConfirm="
                + URLEncoder.encode(passwordConfirm, "UTF-8");
        try (OutputStream out = conn.getOutputStream())
        {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A form that fails validation still answers 200, because the page comes back with its
        // messages.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void validatorsReportThroughTheMessageCatalog() throws Exception
    {
        assertTrue(post("en", "<b>", "", "").contains("First name must not contain angle brackets."));
        assertTrue(post("en", "Ann", "abc", "abd").contains("Password and its confirmation do not match."));
        assertTrue(post("de", "Ann", "abc", "abd").contains(
                "Passwort und seine Best\u00e4tigung stimmen nicht \u00fcberein."));

        // Matching passwords and a plain name give no errors, and the name is echoed back into the
        // form field.
        String page = post("en", "Ann", "abc", "abc");
        assertTrue(page.contains("name=\"firstName\" value=\"Ann\""));
        assertFalse(page.contains("angle brackets"));
        assertFalse(page.contains("do not match"));
    }
}
