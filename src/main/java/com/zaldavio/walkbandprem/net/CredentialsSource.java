package com.zaldavio.walkbandprem.net;

import org.apache.http.auth.Credentials;

/**
 * Source of credentials, used by {@link ProxyCredentialsProvider} when its
 * own stored credentials are <code>null</code>.
 */
public interface CredentialsSource {
	/**
	 * Returns credentials for the current request.
	 */
	Credentials getCredentials();
}
