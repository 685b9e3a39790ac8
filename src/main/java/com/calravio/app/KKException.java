package com.calravio.app;

/**
 * Thrown by the engine when it cannot start or cannot answer a call.
 */
public class KKException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            what went wrong
     */
    public KKException(String message)
    {
        // For failures with no exception behind them, such as a missing properties file.
        super(message);
    }

    /**
     * @param message
     *            what went wrong
     * @param cause
     *            the exception behind it
     */
    public KKException(String message, Throwable cause)
    {
        // Keeps the SQL or IO exception as the cause.
        super(message, cause);
    }
}
