package com.calravio.app;

import com.calravio.appif.EngineConfigIf;
import com.calravio.appif.LanguageIf;
import com.calravio.appif.NameValueIf;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The engine of one store: it reads the store's data from the database named in its properties
 * file, over one JDBC connection opened when it starts.
 */
public class KKEng
{
    /**
     * The one mode in which the rows of several stores share the database.
     */
    private static final int MODE_MULTI_STORE_SINGLE_DB = 2;

    /**
     * Bound into the store_id test of each query.
     */
    private final String storeId;

    private final int mode;

    private final boolean customersShared;

    private final boolean productsShared;

    /**
     * Opened once in the constructor and shared by every query.
     */
    private final Connection conn;

    /**
     * Reads the properties file that eci names and connects to the database of its keys
     * calravio.jdbc.url, calravio.jdbc.user and calravio.jdbc.password.
     * 
     * @param eci
     *            the engine settings
     * @throws KKException
     *             when the properties file is absent or the connection fails
     */
    public KKEng(EngineConfigIf eci) throws KKException
    {
        // Loaded first, so a missing file fails before any connection is tried.
        Properties props = loadProperties(eci.getPropertiesFileName());
        storeId = eci.getStoreId();
        mode = eci.getMode();
        customersShared = eci.isCustomersShared();
        productsShared = eci.isProductsShared();
        String url = props.getProperty("calravio.jdbc.url");
        try
        {
            // A missing key passes null on to the driver.
            conn = DriverManager.getConnection(url, props.getProperty("calravio.jdbc.user"),
                    props.getProperty("calravio.jdbc.password"));
        } catch (SQLException e)
        {
            throw new KKException("Cannot connect to the database " + url + " named in "
                    + eci.getPropertiesFileName(), e);
        }
    }

    /**
     * Loads a properties file from the classpath.
     * 
     * @param fileName
     *            the classpath name of the file
     * @return the properties
     * @throws KKException
     *             when the file is absent or cannot be read
     */
    public static Properties loadProperties(String fileName) throws KKException
    {
        // A null name gets the not-found message below.
        InputStream in = (fileName == null) ? null : KKEng.class.getClassLoader()
                .getResourceAsStream(fileName);
        if (in == null)
        {
            throw new KKException("The properties file " + fileName + " was not found on the classpath");
        }
        // Closes the stream whether loading succeeds or fails; Properties.load reads the stream as
        // ISO 8859-1.
        try (InputStream is = in)
        {
            Properties props = new Properties();
            props.load(is);
            return props;
        } catch (IOException e)
        {
            throw new KKException("Cannot read the properties file " + fileName, e);
        }
    }

    /**
     * @return the language marked default, or null when none is
     * @throws KKException
     *             when the database cannot be read
     */
    public LanguageIf getDefaultLanguage() throws KKException
    {
        // With no ORDER BY, which default wins when several are marked is up to the database.
        List<LanguageIf> langs = query("SELECT locale FROM languages WHERE is_default",
                rs -> new Language(rs.getString(1)));
        return langs.isEmpty() ? null : langs.get(0);
    }

    /**
     * @param type
     *            the message type
     * @param locale
     *            the locale, e.g. de_DE
     * @return the messages of that type for the locale as key and text; empty when there are none
     * @throws KKException
     *             when the database cannot be read
     */
    public NameValueIf[] getMessages(int type, String locale) throws KKException
    {
        return query("SELECT msg_key, msg_value FROM messages WHERE msg_type = ? AND locale = ?",
                rs -> new NameValue(rs.getString(1), rs.getString(2)), type, locale)
                .toArray(new NameValueIf[0]);
    }

    /**
     * @return the store's configuration as key and value
     * @throws KKException
     *             when the database cannot be read
     */
    public NameValueIf[] getConfigs() throws KKException
    {
        // Configuration is never treated as shared, so in mode 2 only this store's rows are read.
        return query("SELECT config_key, config_value FROM configuration WHERE (? OR store_id = ?)",
                rs -> new NameValue(rs.getString(1), rs.getString(2)), allStores(false), storeId)
                .toArray(new NameValueIf[0]);
    }

    /**
     * @param emailAddr
     *            the customer's e-mail address
     * @param password
     *            the customer's password
     * @return a new session id when a customer with that address and password exists, else null
     * @throws KKException
     *             when the database cannot be read
     */
    public String login(String emailAddr, String password) throws KKException
    {
        // The first parameter is true when every store's customers count. For example, mode 2 with
        // customers not shared gives (false OR store_id = 'store2').
        List<String> found = query("SELECT email_addr FROM customers"
                + " WHERE email_addr = ? AND password = ? AND (? OR store_id = ?)",
                rs -> rs.getString(1), emailAddr, password, allStores(customersShared), storeId);
        // Each successful call returns a different random id.
        return found.isEmpty() ? null : UUID.randomUUID().toString();
    }

    /**
     * @return the products, newest date added first
     * @throws KKException
     *             when the database cannot be read
     */
    public Product[] getAllNewProducts() throws KKException
    {
        // In mode 2 without shared products, only this store's rows are returned.
        return query("SELECT id, name FROM products WHERE (? OR store_id = ?) ORDER BY date_added DESC",
                rs -> new Product(rs.getInt(1), rs.getString(2)), allStores(productsShared), storeId)
                .toArray(new Product[0]);
    }

    /**
     * @param shared
     *            whether the stores share the rows asked for
     * @return false when a query must keep to this engine's store: in mode 2, for rows that the
     *         stores do not share. Modes 0 and 1 hold one store a database and read every row.
     */
    private boolean allStores(boolean shared)
    {
        // For example, mode 0 gives true and reads every row; mode 2 gives true only when the rows
        // are shared.
        return mode != MODE_MULTI_STORE_SINGLE_DB || shared;
    }

    /**
     * Maps the current row of a result set.
     */
    private interface RowMapper<T>
    {
        /**
         * Called once per row with the cursor already on it; it must not move the cursor.
         */
        T map(ResultSet rs) throws SQLException;
    }

    /**
     * Returns an empty list, never null, when no row matches.
     */
    private <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) throws KKException
    {
        // The statement and result set are closed on every path.
        try (PreparedStatement ps = conn.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
            {
                // JDBC parameters count from 1, in the order of the question marks.
                ps.setObject(i + 1, params[i]);
            }
            List<T> rows = new ArrayList<T>();
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    rows.add(mapper.map(rs));
                }
            }
            return rows;
        } catch (SQLException e)
        {
            throw new KKException("The database query failed: " + sql, e);
        }
    }
}
