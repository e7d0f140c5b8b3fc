/*
 * Boots the service context under the web and windows profiles and checks three results of a
 * refused licence. Every licence query answers false. A manager call made by a signed-in
 * administrator throws ServerLicenseException. A system job fired by hand finishes with an
 * exception that names the missing server licence. The catalog is built in a static hook before
 * Spring loads the context, and the security context is cleared after each test so a sign-in never
 * carries into the next one.
 */
package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.location.LocationManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * Under the windows profile the licences go through the licence server SDK, which here always
 * refuses: the server comes up unlicensed, and the managers and the jobs refuse to work.
 */
@ExtendWith(SpringExtension.class)
@ContextConfiguration(locations = "/applicationContext-service.xml")
@ActiveProfiles({ "web", "windows" })
@DirtiesContext
class LicenceRefusalTest {
	@Autowired
	LicenseService licenseService;
	@Autowired
	LocationManager locationManager;
	@Autowired
	UserDetailsService userDetailsService;
	@Autowired
	Scheduler scheduler;

	@BeforeAll
	static void catalog() throws Exception {
		TestCatalog.create("licence", 16171);
	}

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void refusedLicencesLeaveTheServerUnlicensed() {
		// Each licence query is asked separately, so one that still answers true is named by the
		// failing line.
		assertFalse(licenseService.isServerLicensed());
		assertFalse(licenseService.isAssetLicensed());
		assertFalse(licenseService.isSchedulingLicensed());
		assertFalse(licenseService.locationLicenseAvailable());
	}

	@Test
	void managersRefuseWithoutAServerLicence() {
		// The administrator is loaded through the application's own UserDetailsService and signed
		// in with an already authenticated token, so the call below is made by a known caller.
		UserDetails admin = userDetailsService.loadUserByUsername("admin");
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(admin, admin.getPassword(), admin.getAuthorities()));
		// The manager must refuse with the licence exception itself rather than return data.
		assertThrows(ServerLicenseException.class, () -> locationManager.getLocationGroupHierarchy());
	}

	@Test
	void jobsRefuseWithoutAServerLicence() throws Exception {
		AtomicReference<JobExecutionException> refusal = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// The listener is registered before the job is triggered so its one run can't finish
		// unseen. It keeps the exception Quartz hands over, which is null when the job did not
		// throw, and then releases the latch.
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return "refusal";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				refusal.set(e);
				done.countDown();
			}
		});
		// triggerJob fires the stored job once, straight away, without a trigger of the test's
		// own.
		scheduler.triggerJob(JobKey.jobKey("Audit Purge Job", "SYSTEM"));
		// Waits at most 30 seconds, so a job that never finishes fails the test instead of hanging
		// it.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The refusal shows up as the job's exception and is recognised by its message text.
		assertTrue(refusal.get().getMessage().contains("not Server licensed"));
	}
}
