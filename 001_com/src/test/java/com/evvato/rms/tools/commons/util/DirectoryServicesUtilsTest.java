/*
 * Starts an in-memory UnboundID directory on loopback with one suffix, an extra bind login and
 * three entries, then checks binds, DN lookups and attribute searches against it. The listener
 * asks for port 0, and the URL is built from the port the server actually listens on.
 */
package com.evvato.rms.tools.commons.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The directory tab's checks against an LDAP server on loopback. */
class DirectoryServicesUtilsTest {

	private static InMemoryDirectoryServer server;
	private static String url;

	private final DirectoryServicesUtils utils = new DirectoryServicesUtils();

	@BeforeAll
	static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// The admin DN is only a bind credential, not an entry in the tree.
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		// Entries are added parent first, since each entry's parent must already exist.
		server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		server.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe",
				"sn: Doe");
		server.startListening();
		url = "ldap://127.0.0.1:" + server.getListenPort();
	}

	@AfterAll
	static void stopDirectory() {
		// Passing true also closes any client connections still open.
		server.shutDown(true);
	}

	@Test
	void bindsOnlyWithTheRightPassword() {
		assertTrue(utils.validateConnection(url, "cn=admin,dc=example,dc=com", "secret").isSuccessful());
		ConnectionResult refused = utils.validateConnection(url, "cn=admin,dc=example,dc=com", "wrong");
		assertFalse(refused.isSuccessful());
		assertTrue(refused.getResultMessage().startsWith("Unable to connect"));
	}

	@Test
	void findsExistingBasesAndAttributesOnly() {
		assertTrue(utils.validateDn(url, "cn=admin,dc=example,dc=com", "secret", "ou=people,dc=example,dc=com"));
		// ou=groups was never added, so the lookup fails.
		assertFalse(utils.validateDn(url, "cn=admin,dc=example,dc=com", "secret", "ou=groups,dc=example,dc=com"));
		assertTrue(utils.validateAttribute(url, "cn=admin,dc=example,dc=com", "secret", "ou=people,dc=example,dc=com", "uid"));
		// No entry carries sAMAccountName; validateAttribute answers false whether the search
		// finds nothing or fails.
		assertFalse(utils.validateAttribute(url, "cn=admin,dc=example,dc=com", "secret", "ou=people,dc=example,dc=com", "sAMAccountName"));
	}
}
