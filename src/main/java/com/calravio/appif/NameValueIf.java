package com.calravio.appif;

/**
 * A name and its value, such as a message key and its text.
 */
public interface NameValueIf
{
    /**
     * @return the name
     */
    public String getName();

    /**
     * @return the value
     */
    public String getValue();
}
