package com.zaldavio.walkbandprem.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler to process response data.
 */
public abstract class ResponseHandler
{
    /**
     * Package-private and not final, unlike the error fields, so classes in this package can
     * change it after construction.
     */
    String	              url;

    public final String	              errorMessage;

    public final String	              errorCause;

    public final Map<String, String>	headers	= new HashMap<String, String>();

    public String	body;

    /**
     * errorMessage and errorCause are final and set to null here, so they are null for every
     * handler.
     */
    protected ResponseHandler(String initialURL, String initialBody)
    {
        url = initialURL;
        errorMessage = null;
        errorCause = null;
		body = initialBody;
    }

    /**
     * This method is called, when actual response data should be processed.
     * 
     * @param ins
     *            stream to read response body from.
     * @param length
     *            length of the response body, or -1 when unknown
     */
    public abstract void parse(InputStream ins, int length)
            throws CookieException, IOException;
}
