/*
 * Each check opens its own LDAP context with a simple bind under the given DN and password, makes
 * at most one lookup or search, and closes the context before returning. Any NamingException ends
 * the check, whether the bind or the lookup failed: validateConnection turns it into an
 * unsuccessful ConnectionResult, and the other two methods return false.
 */
package com.evvato.rms.tools.commons.util;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks directory (LDAP) settings by binding to the server with the given credentials.
 */
public class DirectoryServicesUtils {

	private static final Logger log = LoggerFactory.getLogger(DirectoryServicesUtils.class);

	public ConnectionResult validateConnection(String url, String bindDn, String bindPassword) {
		try {
			connect(url, bindDn, bindPassword).close();
			return new ConnectionResult(true, "Connected to " + url);
		} catch (NamingException e) {
			log.warn("Directory connection to {} failed", url, e);
			// getExplanation gives the exception's own text, so the user sees the fixed prefix
			// followed by the reason the bind or connect failed.
			return new ConnectionResult(false, "Unable to connect to the directory server: " + e.getExplanation());
		}
	}

	/** True when the entry named dn exists. */
	public boolean validateDn(String url, String bindDn, String bindPassword, String dn) {
		try {
			DirContext context = connect(url, bindDn, bindPassword);
			try {
				// Asking for no attributes keeps the reply empty, but the call still throws a
				// NamingException when no entry has this name.
				context.getAttributes(dn, new String[0]);
				return true;
			} finally {
				context.close();
			}
		} catch (NamingException e) {
			log.debug("Directory entry {} not found", dn, e);
			return false;
		}
	}

	/** True when at least one entry under base carries the attribute. */
	public boolean validateAttribute(String url, String bindDn, String bindPassword, String base, String attribute) {
		try {
			DirContext context = connect(url, bindDn, bindPassword);
			try {
				// The controls ask for at most one result, no time limit and only this attribute,
				// with no objects returned and no alias dereferencing; one hit is enough to
				// answer.
				SearchControls controls = new SearchControls(SearchControls.SUBTREE_SCOPE, 1, 0, new String[] { attribute }, false, false);
				// A presence filter such as (uid=*) matches any entry that carries a value of the
				// attribute.
				NamingEnumeration<SearchResult> results = context.search(base, "(" + attribute + "=*)", controls);
				try {
					return results.hasMore();
				} finally {
					results.close();
				}
			} finally {
				context.close();
			}
		} catch (NamingException e) {
			log.debug("Directory attribute {} not found under {}", attribute, base, e);
			return false;
		}
	}

	private DirContext connect(String url, String bindDn, String bindPassword) throws NamingException {
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, bindDn);
		env.put(Context.SECURITY_CREDENTIALS, bindPassword);
		// The connect timeout is in milliseconds, so 10000 waits up to ten seconds for the server
		// before the bind fails.
		env.put("com.sun.jndi.ldap.connect.timeout", "10000");
		return new InitialDirContext(env);
	}
}
