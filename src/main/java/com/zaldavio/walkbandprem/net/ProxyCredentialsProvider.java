/*
 * Credentials provider for one request of a DownloadManager. Credentials stored on the provider
 * for the scope come first. Only when none match does it ask the owner's credentialsSource, and it
 * returns null when there is no source.
 */
package com.zaldavio.walkbandprem.net;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCredentialsProvider;

final class ProxyCredentialsProvider extends BasicCredentialsProvider {
	final DownloadManager owner;
	private final HttpUriRequest request;

	ProxyCredentialsProvider(DownloadManager owner, HttpUriRequest request) {
		super();
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final Credentials getCredentials(AuthScope authscope) {
		Credentials cred = super.getCredentials(authscope);
		if (cred == null) {
			if (owner.credentialsSource != null) {
				CredentialsSource source = owner.credentialsSource;
				// the scheme is read but not passed on
				request.getURI().getScheme();
				// The source takes no scope, so it returns the same credentials for any scope.
				cred = source.getCredentials();
			} else {
				cred = null;
			}
		}
		return cred;
	}
}
