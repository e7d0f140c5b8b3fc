/*
 * Starts the service context under the web and hosted profiles after pointing the licence lookup
 * at a local object store through system properties. It then checks that the server reports no
 * licence and that the store saw exactly one GET. The static setup runs before Spring builds the
 * context, because JUnit calls @BeforeAll before it creates the test instance whose fields are
 * injected. @DirtiesContext closes this context afterwards, so a later class starts with a new
 * one.
 */
package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.stubs.services.ObjectStore;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * Under the hosted profile the licence is an object in the object store, whose stand-in on this
 * machine refuses it: the server comes up unlicensed.
 */
@ExtendWith(SpringExtension.class)
@ContextConfiguration(locations = "/applicationContext-service.xml")
@ActiveProfiles({ "web", "hosted" })
@DirtiesContext
class HostedLicenceRefusalTest {
	static ObjectStore store;

	@Autowired
	LicenseService licenseService;

	@BeforeAll
	static void catalogAndObjectStore() throws Exception {
		// The catalog is built before any bean that reads it exists.
		TestCatalog.create("hosted", 16181);
		store = new ObjectStore(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		// The standard JDK HTTPS proxy properties point at the port the local store reports, so
		// HTTPS requests go to it.
		System.setProperty("https.proxyPort", String.valueOf(store.getPort()));
		// Switches off certificate checks in the AWS SDK, so it accepts whatever certificate the
		// local store presents.
		System.setProperty("com.amazonaws.sdk.disableCertChecking", "true");
		// Each of the six key properties gets its own short name as its value, so
		// rms.aws.access.key is "access".
		for (String key : new String[] { "access", "secret", "customer", "application", "instance", "object" }) {
			System.setProperty("rms.aws." + key + ".key", key);
		}
		System.setProperty("rms.aws.filename", "licence.xml");
	}

	@AfterAll
	static void stopObjectStore() throws Exception {
		// Only the proxy properties are cleared here, once the store is closed.
		store.close();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	@Test
	void refusedLicenceObjectLeavesTheServerUnlicensed() {
		assertFalse(licenseService.isServerLicensed());
		assertFalse(licenseService.locationLicenseAvailable());
		// Exactly one GET must reach the store, so the licence object is fetched once. If the
		// count differs, the message lists every recorded request.
		assertEquals(1, store.getRequests().stream().filter(request -> request.startsWith("GET ")).count(), store.getRequests().toString());
	}
}
