/*
 * Defines a checked exception whose constructors each pass their arguments unchanged to the
 * matching Exception constructor.
 */
package com.pelretec.punch;

public class PunchException extends Exception
{

    private static final long serialVersionUID = 1997753363232807009L;

    public PunchException()
    {
	super();
    }

    public PunchException(String message)
    {
	super(message);
    }

    public PunchException(Throwable cause)
    {
	super(cause);
    }

    public PunchException(String message, Throwable cause)
    {
	super(message, cause);
    }

    /**
     * Passes both flags on, so a caller can turn off suppressed exceptions or the stack trace.
     */
    public PunchException(String message, Throwable cause,
	    boolean enableSuppression, boolean writableStackTrace)
    {
	super(message, cause, enableSuppression, writableStackTrace);
    }
}
