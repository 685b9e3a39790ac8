package com.calravio.al;

import com.calravio.app.KKEng;
import com.calravio.app.KKException;

/**
 * The customer calls of an app engine, handed on to the store's engine.
 */
public class CustomerMgr
{
    private final KKEng eng;

    CustomerMgr(KKEng eng)
    {
        this.eng = eng;
    }

    /**
     * @param emailAddr
     *            the customer's e-mail address
     * @param password
     *            the customer's password
     * @return a new session id, or null when no customer has that address and password
     * @throws KKAppException
     *             when the engine fails
     */
    public String login(String emailAddr, String password) throws KKAppException
    {
        try
        {
            // A null id means the address and password did not match, not that the engine failed.
            return eng.login(emailAddr, password);
        } catch (KKException e)
        {
            // Keeps the engine's message and cause.
            throw new KKAppException(e.getMessage(), e);
        }
    }
}
