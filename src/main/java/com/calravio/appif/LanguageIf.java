package com.calravio.appif;

/**
 * A language of the shop.
 */
public interface LanguageIf
{
    /**
     * @return the locale of the language, e.g. en_GB
     */
    public String getLocale();
}
