package com.calravio.al;

/**
 * Thrown by the app engine when the engine beneath it fails.
 */
public class KKAppException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            what went wrong
     * @param cause
     *            the exception behind it
     */
    public KKAppException(String message, Throwable cause)
    {
        // Keeps the cause so the engine's failure stays in the stack trace.
        super(message, cause);
    }
}
