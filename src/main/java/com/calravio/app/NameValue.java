package com.calravio.app;

import com.calravio.appif.NameValueIf;

/**
 * A name and its value, such as a message key and its text or a configuration key and its value.
 */
public class NameValue implements NameValueIf
{
    private final String name;

    private final String value;

    /**
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public NameValue(String name, String value)
    {
        // Either part may be null when the database column is null.
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
