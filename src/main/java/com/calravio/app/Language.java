package com.calravio.app;

import com.calravio.appif.LanguageIf;

/**
 * A language of the shop, read from the languages table.
 */
public class Language implements LanguageIf
{
    private final String locale;

    /**
     * @param locale
     *            the locale of the language, e.g. en_GB
     */
    public Language(String locale)
    {
        // Stored as the languages table gives it.
        this.locale = locale;
    }

    public String getLocale()
    {
        return locale;
    }
}
