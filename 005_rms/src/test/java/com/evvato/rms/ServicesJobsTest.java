/*
 * Drives the service tier end to end against servers started in the static setup (an SMTP server,
 * an LDAP directory and the application's own SNMP agent), with extra catalog rows for
 * notifications and traps. Before each test the administrator is signed in. Tests build what they
 * need with the newLocation, newAsset and saveState helpers, then call managers or fire Quartz
 * jobs. They check the results through managers, the scheduler, JDBC or the outside servers. Jobs
 * are awaited through job listeners and latches with timeouts. All tests share one Spring context,
 * so data saved by one stays visible to the next, and each test creates locations under building
 * names of its own.
 */
package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.asset.ParameterValueDto;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.dto.asset.ModelDto;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.location.LocationManager;
import org.springframework.security.core.userdetails.UserDetailsService;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import com.evvato.rms.dto.controlmacro.ControlMacroDto;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.service.controlmacro.impl.ConnectlinxParser;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleDto;
import com.evvato.rms.dto.energy.EnergyConsumptionHistoryDto;
import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.report.SavedReportDto;
import com.evvato.rms.dto.role.PermissionDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.report.SavedReportParameterDto;
import com.evvato.rms.dto.scheduling.TrollerDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.enumeration.jobs.ScheduleDayType;
import com.evvato.rms.enumeration.jobs.ScheduleOrdinalType;
import com.evvato.rms.enumeration.jobs.ScheduleRecurringType;
import com.evvato.rms.service.controlmacro.ControlMacroManager;
import com.evvato.rms.service.diagnostic.DiagnosticManager;
import com.evvato.rms.service.energy.EnergyManager;
import com.evvato.rms.service.hotlist.HotlistManager;
import com.evvato.rms.service.report.SavedReportManager;
import com.evvato.rms.service.role.RoleManager;
import com.evvato.rms.service.scheduling.RestTrollerManager;
import com.evvato.rms.service.asset.RestAssetManager;
import com.evvato.rms.service.transfer.RestFileManager;
import com.evvato.update.repository.RepositoryContext;
import com.evvato.update.repository.RepositoryManager;
import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.service.messaging.MessagingManager;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.List;
import java.util.function.Predicate;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.quartz.CronTrigger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.TriggerUtils;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.quartz.spi.OperableTrigger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The jobs of the service tier through the services as applicationContext-service.xml wires them
 * for the web application (web profile; the default licence configuration), on the catalog that
 * the shipped scripts build, signed in as the administrator.
 */
@ExtendWith(SpringExtension.class)
@ContextConfiguration(locations = "/applicationContext-service.xml")
@ActiveProfiles({ "web", "default" })
@DirtiesContext
class ServicesJobsTest {
	@Autowired
	UserDetailsService userDetailsService;
	@Autowired
	LocationManager locationManager;
	@Autowired
	AssetManager assetManager;
	@Autowired
	AclUtil aclUtil;
	@Autowired
	ConfigurationManager configurationManager;
	@Autowired
	MessagingManager messagingManager;
	@Autowired
	UserManager userManager;
	@Autowired
	Scheduler scheduler;
	@Autowired
	HotlistManager hotlistManager;
	@Autowired
	RoleManager roleManager;
	@Autowired
	ControlMacroManager controlMacroManager;
	@Autowired
	RestFileManager fileManager;
	@Autowired
	RepositoryContext repositoryContext;
	@Autowired
	SavedReportManager savedReportManager;
	@Autowired
	DiagnosticManager diagnosticManager;
	@Autowired
	EnergyManager energyManager;
	@Autowired
	RestTrollerManager trollerManager;
	@Autowired
	RestAssetManager restAssetManager;
	@Autowired
	ConnectlinxParser connectlinxParser;
	@Autowired
	AssetDao assetDao;
	@Autowired
	AssetService assetService;
	@Autowired
	PlatformTransactionManager transactionManager;

	// Computed once at class load, before the static setup runs, so the catalog, the agent and the
	// tests share one port pair: the agent answers on this port and traps arrive on the next one.
	static final int SNMP_PORT = freeUdpPorts();

	/** A UDP port that is free, with the next one free too (the agent's port and its traps'). */
	static int freeUdpPorts() {
		// Each try binds an ephemeral port and then its successor. If the successor is taken, its
		// constructor throws SocketException and a new pair is tried, up to 20 times. For example,
		// binding 50000 and then 50001 returns 50000. Both sockets close on return, so the pair is
		// only known to be free at that moment.
		for (int tries = 0; tries < 20; tries++) {
			try (java.net.DatagramSocket first = new java.net.DatagramSocket(0);
					java.net.DatagramSocket next = new java.net.DatagramSocket(first.getLocalPort() + 1)) {
				return first.getLocalPort();
			} catch (java.net.SocketException e) {
				// the next port is taken: try another
			}
		}
		throw new IllegalStateException("no free UDP ports");
	}
	// Bound to the loopback address with port 0; enableSmtp reads the port from the running server
	// rather than from this setup.
	static final GreenMail SMTP = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
	static InMemoryDirectoryServer directory;

	@BeforeAll
	static void servers() throws Exception {
		SMTP.start();
		// The directory gets a base entry, units for people and groups, one person with a password
		// and one group whose member is that person.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// Port 0 lets the listener take any free port on the loopback address; getListenPort()
		// below returns the one actually bound.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		directory.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
		directory.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: Jane Doe",
				"givenName: Jane", "sn: Doe", "mail: jdoe@example.com", "userPassword: secret");
		directory.add("dn: cn=RMS-Admins,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: RMS-Admins",
				"member: uid=jdoe,ou=people,dc=example,dc=com");
		// Listening starts only after every entry is added, so nothing can connect to a
		// half-filled directory.
		directory.startListening();
		// These properties point the application's directory lookup at the in-memory server. The
		// URL carries the base DN, and the people and group bases are given without that suffix.
		System.setProperty("rms.directory.enabled", "true");
		System.setProperty("rms.directory.url", "ldap://127.0.0.1:" + directory.getListenPort() + "/dc=example,dc=com");
		System.setProperty("rms.directory.base", "ou=people");
		System.setProperty("rms.directory.group.base", "ou=groups");
		// The catalog gets SNMP_PORT and statements that later tests rely on. The Admin role is
		// tied to the directory group, whose DN is stored in lower case. SNMP is switched on with
		// a loopback trap recipient. User 1 gets an enabled email contact. A rule named 'Delivery
		// failures' for that user covers status type 108, and the failed-delivery test expects its
		// notice at that contact.
		TestCatalog.create("jobs", SNMP_PORT,
				"update Role set Directory_Group_Dn = 'cn=rms-admins,ou=groups,dc=example,dc=com' where Name = 'Admin'",
				"update Application_Setting set \"Value\" = 'true' where Name = 'communication.snmp.enabled'",
				"insert into Snmp_Trap_Recipient (Row_Version, Recipient) values (0, '127.0.0.1')",
				"insert into User_Contact (Row_Version, User_ID, Notification_Message_Format, Contact_Type_ID, Directory_Contact, Enabled, All_Status_Types,"
						+ " Contact_Type_Name, \"Value\") values (0, 1, 1, 1, 0, 1, 1, 'Email Address', 'admin@example.com')",
				"insert into Notification_Rule (Notification_Rule_ID, Row_Version, Enabled, Name, Override_User_Schedule, All_Users, All_Status_Types,"
						+ " User_ID) values (1, 0, 1, 'Delivery failures', 1, 0, 0, 1)",
				"insert into Notification_Rule_Status_Type (Notification_Rule_ID, Status_Type_ID) values (1, 108)");
	}

	@AfterAll
	static void stopServers() {
		SMTP.stop();
		directory.shutDown(true);
		// The directory properties are cleared so later test classes in the same JVM don't inherit
		// them; shutDown(true) also closes connections still open.
		for (String p : new String[] { "rms.directory.enabled", "rms.directory.url", "rms.directory.base", "rms.directory.group.base" }) {
			System.clearProperty(p);
		}
	}

	@BeforeEach
	void signIn() {
		// Every test starts as the administrator; a test that needs another user calls signInAs
		// again.
		signInAs("admin");
	}

	@AfterEach
	void signOut() {
		// Clearing after each test keeps a guest sign-in from outliving the test that made it.
		SecurityContextHolder.clearContext();
	}

	void signInAs(String user) {
		// The user is loaded through the same UserDetailsService the application uses, so
		// directory users work as well as catalog ones. The token is built with authorities and is
		// therefore already authenticated, so no password check is made.
		UserDetails admin = userDetailsService.loadUserByUsername(user);
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(admin, admin.getPassword(), admin.getAuthorities()));
	}

	/** Fires the durable job once under a trigger of that name and waits for it; its exception, if any. */
	JobExecutionException runOnce(JobKey job, String triggerName) throws Exception {
		AtomicReference<JobExecutionException> result = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// Quartz keeps job listeners by name, so naming this one after the trigger keeps it from
		// replacing the listener of an earlier call. It reacts only to runs under that trigger
		// name.
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return triggerName;
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				if (context.getTrigger().getKey().getName().equals(triggerName)) {
					// Quartz passes null when the job ran without throwing, so a null result means
					// success.
					result.set(e);
					done.countDown();
				}
			}
		});
		// The listener is in place before the trigger is scheduled. The one-shot trigger starts at
		// once, belongs to group "test" and targets the given job, which must already be stored.
		scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity(triggerName, "test").forJob(job).startNow().build());
		// A run that doesn't end within 30 seconds fails the test here instead of leaving it
		// hanging.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return result.get();
	}

	LocationDto newLocation(String group, String name) {
		// Each call first saves a new top-level group (parent 0) with no locations, then a
		// location with prestige 1 inside it. The returned DTO carries the ID the manager
		// assigned.
		LocationGroupDto g = new LocationGroupDto();
		g.setName(group);
		g.setParentGroup(0L);
		g = locationManager.saveLocationGroup(g, Collections.<LocationDto>emptyList(), false);
		LocationDto loc = new LocationDto();
		loc.setName(name);
		loc.setLocationGroup(g.getId());
		loc.setPrestige(1L);
		return locationManager.saveLocation(loc, false);
	}

	AssetDto newAsset(LocationDto loc, String name) {
		AssetDto asset = new AssetDto();
		asset.setName(name);
		// Type -11 is also the asset type whose standby figure a test below changes through JDBC.
		asset.setAssetType(-11L);
		asset.setLocation(loc.getId());
		return assetManager.saveAsset(asset);
	}

	@Test
	void locationsAndGroupsCarryTheirAcls() {
		LocationDto loc = newLocation("Building A", "Room 1");
		assertEquals("Room 1", locationManager.getLocationById(loc.getId()).getName());
		// The administrator who created the location holds MANAGE_ASSETS on it through its ACL.
		assertTrue(aclUtil.isGranted(Location.class, loc.getId(), RmsPermission.MANAGE_ASSETS));
		signInAs("guest");
		// The guest has no grant on the new location, so even reading it is denied.
		assertThrows(AccessDeniedException.class, () -> locationManager.getLocationById(loc.getId()));
	}

	@Test
	void assetsAreSavedInALocationAndFound() {
		LocationDto loc = newLocation("Building B", "Room 2");
		AssetDto asset = newAsset(loc, "Projector");
		// A fresh location is used so the one asset saved is the only one found.
		List<AssetDto> found = assetManager.getAssetsByLocationId(loc.getId());
		assertEquals(1, found.size());
		assertEquals("Projector", found.get(0).getName());
		assertTrue(found.get(0).isEditable());
		assertNotNull(assetManager.getAssetById(asset.getId()).getLocationName());
	}

	@Test
	void parameterOfAnAssetWithoutAGatewayIsReset() {
		AssetDto asset = newAsset(newLocation("Building M", "Room 13"), "Lamp");
		AssetParameterDto hours = new AssetParameterDto();
		hours.setKey("hours");
		hours.setName("Lamp hours");
		hours.setParameterDataTypeName("NUMBER");
		hours.setValue("150");
		hours.setAllowReset(true);
		hours.setResetValue("0");
		hours = restAssetManager.saveAssetParameter(asset.getId(), "hours", hours);
		// Resetting replaces the stored 150 with the reset value, so "0" comes back.
		assertEquals("0", assetManager.resetAssetParameter(hours.getId()).getValue());
	}

	@Test
	void powerOfAnAssetWhoseConsumptionWasDeletedIsUpdated() {
		AssetDto asset = newAsset(newLocation("Building O", "Room 15"), "Amplifier");
		saveState(asset, "power", "ASSET_POWER", "Off|On", "Off");
		// Saving the power state gives the asset an "asset.power.consumption" parameter, which a
		// later test reads. Deleting it here checks that a power update doesn't depend on it.
		restAssetManager.deleteAssetParameterByKey(asset.getId(), "asset.power.consumption");
		ParameterValueDto on = new ParameterValueDto();
		on.setKey("power");
		on.setValue("On");
		on.setParameterOperatorName("SET_VALUE");
		// The update must still apply and return the new state.
		assertEquals("On", restAssetManager.updateAssetParameterValue(asset.getId(), on).getValue());
	}

	@Test
	void notificationTemplatesOfAThresholdAreCleared() {
		AssetDto asset = newAsset(newLocation("Building P", "Room 16"), "Fan");
		AssetParameterThresholdDto fast = new AssetParameterThresholdDto();
		fast.setName("Fast");
		fast.setEnabled(true);
		fast.setAssetParameterThresholdCompareOperatorName("GREATER_THAN");
		fast.setThreshold("90");
		fast.setStatusTypeKey("MAINTENANCE");
		AssetParameterDto speed = new AssetParameterDto();
		speed.setKey("speed");
		speed.setName("Fan speed");
		speed.setParameterDataTypeName("NUMBER");
		speed.setValue("50");
		speed.setAssetParameterThresholds(Collections.singletonList(fast));
		speed = restAssetManager.saveAssetParameter(asset.getId(), "speed", speed);
		AssetParameterThresholdDto threshold = assetManager.getAssetParameterThresholds(speed.getId()).get(0);
		// Templates 1 and 2 are saved and read back first, so the later change to -1 is a real
		// change of stored values.
		threshold.setNotificationTemplateTrip(1L);
		threshold.setNotificationTemplateRestore(2L);
		threshold = assetManager.getAssetParameterThresholdById(assetManager.saveAssetParameterThreshold(threshold).getId());
		assertEquals(1L, (long) threshold.getNotificationTemplateTrip());
		// -1 for both templates must be stored as given, as the reads below check for trip and
		// restore alike.
		threshold.setNotificationTemplateTrip(-1L);
		threshold.setNotificationTemplateRestore(-1L);
		assetManager.saveAssetParameterThreshold(threshold);
		threshold = assetManager.getAssetParameterThresholdById(threshold.getId());
		assertEquals(-1L, (long) threshold.getNotificationTemplateTrip());
		assertEquals(-1L, (long) threshold.getNotificationTemplateRestore());
	}

	@Test
	void consumptionOfTheModelsAssetsFollowsItsRuntimeWithoutAStandbyFigure() throws Exception {
		ModelDto model = new ModelDto();
		model.setName("Runtime only");
		model.setManufacturer(1L);
		// Only a runtime figure is set, so the model has no standby figure.
		model.setPowerConsumptionRuntime(50.0);
		model = assetManager.saveModelAndImage(model, null);
		LocationDto loc = newLocation("Building Q", "Room 17");
		AssetParameterDto consumption = null;
		// One asset is saved in each power state. After the loop, consumption holds the parameter
		// of the last asset, the one that is "On".
		for (String state : new String[] { "Off", "On" }) {
			AssetDto asset = new AssetDto();
			asset.setName("Master " + state);
			asset.setAssetType(-11L);
			asset.setModel(model.getId());
			asset.setLocation(loc.getId());
			asset = assetManager.saveAsset(asset);
			saveState(asset, "power", "ASSET_POWER", "Off|On", state);
			consumption = restAssetManager.getAssetParameterByKey(asset.getId(), "asset.power.consumption");
		}
		// Writes the new runtime straight to the database named by the jdbc.url property, past the
		// managers, so only modelConsumptionChange can carry the new figure to the assets.
		try (Connection conn = DriverManager.getConnection(System.getProperty("jdbc.url"));
				PreparedStatement update = conn.prepareStatement("update Model set Power_Consumption_Runtime = 60 where Model_ID = ?")) {
			update.setLong(1, model.getId());
			update.execute();
		}
		assetService.modelConsumptionChange(model.getId());
		// The "On" asset's consumption follows the model's runtime figure: the 60 written above
		// comes back as "60.0".
		assertEquals("60.0", restAssetManager.getAssetParameterByKey(consumption.getAsset(), "asset.power.consumption").getValue());
	}

	@Test
	void consumptionOfControllersWithoutAModelFollowsTheirAssetType() throws Exception {
		LocationDto loc = newLocation("Building R", "Room 18");
		AssetDto master = newAsset(loc, "Master without model");
		AssetDto panel = newAsset(loc, "Panel online only");
		saveState(master, "power", "ASSET_POWER", "Off|On", "Off");
		// The master gets a power state while the panel has only an online state.
		saveState(panel, "online", "ASSET_ONLINE", "Offline|Online", "Online");
		// The same direct JDBC write as above, this time for the standby figure of asset type -11.
		try (Connection conn = DriverManager.getConnection(System.getProperty("jdbc.url"))) {
			conn.createStatement().execute("update Asset_Type set Power_Consumption_Standby = 5 where Asset_Type_ID = -11");
		}
		assetService.assetTypeConsumptionChange(-11L);
		// The master is Off and has no model, so it takes its asset type's standby figure: 5
		// becomes "5.0".
		assertEquals("5.0", restAssetManager.getAssetParameterByKey(master.getId(), "asset.power.consumption").getValue());
	}

	/** An enumerated power or online parameter of an asset. */
	void saveState(AssetDto asset, String key, String type, String states, String value) {
		AssetParameterDto parameter = new AssetParameterDto();
		parameter.setKey(key);
		parameter.setName(key);
		parameter.setParameterDataTypeName("ENUMERATION");
		parameter.setAssetParameterTypeName(type);
		// The states are one pipe-separated string such as "Off|On", and the value must be one of
		// them.
		parameter.setEnumerationString(states);
		parameter.setValue(value);
		restAssetManager.saveAssetParameter(asset.getId(), key, parameter);
	}

	void enableSmtp() {
		Map<String, String> values = new HashMap<>();
		values.put("communication.smtp.enabled", "true");
		values.put("communication.smtp.address", "127.0.0.1");
		// The port comes from the running server because the setup asked for port 0.
		values.put("communication.smtp.port", String.valueOf(SMTP.getSmtp().getPort()));
		values.put("communication.smtp.email.address", "rms@example.com");
		values.put("communication.smtp.reply.address", "noreply@example.com");
		// Loads the five settings by name and overwrites each from the map. Only the settings the
		// manager returns get saved, so a name it doesn't know is dropped without error.
		List<ApplicationSettingDto> smtp = configurationManager.getApplicationSettings(new ArrayList<>(values.keySet()));
		for (ApplicationSettingDto setting : smtp) {
			setting.setValue(values.get(setting.getName()));
		}
		configurationManager.saveApplicationSettings(smtp);
	}

	static EmailMessage lampMail(String to) {
		// A text-only mail; tests add an HTML body or change the recipient as they need.
		EmailMessage mail = new EmailMessage();
		mail.setTo(to);
		mail.setSubject("Projector lamp");
		mail.setTextMessage("Replace the lamp in Room 1.");
		return mail;
	}

	@Test
	void mailGoesThroughTheMailQueueToTheSmtpServer() throws Exception {
		enableSmtp();
		// true means the mail was accepted. The test then waits up to 10 seconds for one message
		// to reach the SMTP server.
		assertTrue(messagingManager.sendEmail(lampMail("ops@example.com")));
		assertTrue(SMTP.waitForIncomingEmail(10000, 1));
		// Index 0 is read, but every other mail test sends the same subject and the
		// failed-delivery test purges all mailboxes at its end, so an older message still matches.
		assertEquals("Projector lamp", SMTP.getReceivedMessages()[0].getSubject());
	}

	@Test
	void mailWithATextAndAnHtmlBodyCarriesBoth() throws Exception {
		enableSmtp();
		// Counting what already arrived lets the wait below require one more message rather than
		// any message.
		int received = SMTP.getReceivedMessages().length;
		EmailMessage mail = lampMail("ops@lamps.example.com");
		mail.setHtmlMessage("<p>Replace the lamp in <b>Room 1</b>.</p>");
		assertTrue(messagingManager.sendEmail(mail));
		assertTrue(SMTP.waitForIncomingEmail(10000, received + 1));
		// Looked up by recipient so mail left by other tests isn't picked.
		String body = GreenMailUtil.getBody(SMTP.getReceivedMessagesForDomain("ops@lamps.example.com")[0]);
		// The received body must carry both the plain text and the HTML markup.
		assertTrue(body.contains("Replace the lamp in Room 1.") && body.contains("<b>Room 1</b>"), body);
	}

	@Test
	void aNotificationRuleMailsTheDataOfAFailedDelivery() throws Exception {
		enableSmtp();
		int received = SMTP.getReceivedMessages().length;
		// The space makes the recipient invalid, yet sendEmail still reports true. The failure
		// comes back as a notice mailed to the administrator's contact from the catalog setup.
		assertTrue(messagingManager.sendEmail(lampMail("bad address@example.com")));
		assertTrue(SMTP.waitForIncomingEmail(10000, received + 1));
		MimeMessage notice = SMTP.getReceivedMessagesForDomain("admin@example.com")[0];
		assertEquals("Notification Message Delivery Failure", notice.getSubject());
		// The notice body names the failed recipient and subject in the form "To: ..., Subject:
		// ...".
		assertTrue(GreenMailUtil.getBody(notice).contains("To: bad address@example.com, Subject: Projector lamp"), GreenMailUtil.getBody(notice));
		// Purged so the notice can't be the first received message that another test reads.
		SMTP.purgeEmailFromAllMailboxes();
	}

	@Test
	void directoryUserSignsInWithTheRolesOfItsGroups() {
		UserDetails jdoe = userDetailsService.loadUserByUsername("jdoe");
		// ROLE_Admin comes from membership in the directory group tied to the Admin role, and
		// ROLE_MANAGE_USERS must appear alongside it.
		assertTrue(jdoe.getAuthorities().contains(new SimpleGrantedAuthority("ROLE_Admin")));
		assertTrue(jdoe.getAuthorities().contains(new SimpleGrantedAuthority("ROLE_MANAGE_USERS")));
		// The user record takes its first name from the directory entry's givenName.
		assertEquals("Jane", userManager.getUser("jdoe").getFirstName());
	}

	@Test
	void everySystemJobRunsOnce() throws Exception {
		Set<String> failed = ConcurrentHashMap.newKeySet();
		// The latch is sized to the number of SYSTEM jobs, and the listener counts it down once
		// for each run it sees.
		CountDownLatch done = new CountDownLatch(scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SYSTEM")).size());
		// Registered before any job is fired. Failures are collected as "job name: exception" in a
		// concurrent set, because jobs finish on scheduler threads.
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return "test";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				if (e != null) {
					failed.add(context.getJobDetail().getKey().getName() + ": " + e);
				}
				done.countDown();
			}
		});
		// triggerJob fires each stored SYSTEM job once, straight away.
		for (JobKey job : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SYSTEM"))) {
			scheduler.triggerJob(job);
		}
		assertTrue(done.await(60, TimeUnit.SECONDS));
		// Comparing with an empty set prints every failure in one message.
		assertEquals(Collections.emptySet(), failed);
	}

	@Test
	void delayedThresholdTripsWhenItsJobFires() throws Exception {
		LocationDto loc = newLocation("Building H", "Room 8");
		AssetDto asset = newAsset(loc, "Display");
		AssetParameterThresholdDto hot = new AssetParameterThresholdDto();
		hot.setName("Hot");
		hot.setEnabled(true);
		hot.setAssetParameterThresholdCompareOperatorName("GREATER_THAN");
		hot.setThreshold("30");
		hot.setStatusTypeKey("MAINTENANCE");
		// The trip is delayed by an interval of 1 instead of happening when the value crosses the
		// threshold.
		hot.setTimeDelayed(true);
		hot.setTimeDelayInterval(1L);
		AssetParameterDto temp = new AssetParameterDto();
		temp.setKey("temp");
		temp.setName("Temperature");
		temp.setParameterDataTypeName("NUMBER");
		// Starts at 20, below the threshold of 30; the update below raises it to 35.
		temp.setValue("20");
		temp.setAssetParameterThresholds(Collections.singletonList(hot));
		restAssetManager.saveAssetParameter(asset.getId(), "temp", temp);
		ParameterValueDto value = new ParameterValueDto();
		value.setKey("temp");
		value.setValue("35");
		value.setParameterOperatorName("SET_VALUE");
		restAssetManager.updateAssetParameterValue(asset.getId(), value);
		// The hotlist item's description is what identifies this trip.
		Predicate<HotlistDto> tripped = h -> "Temperature is 35.".equals(h.getDescription());
		// Before the delayed trigger fires, the raised value alone puts nothing on the hotlist.
		assertTrue(hotlistManager.getAllHotlistItems().getHotlistItems().stream().noneMatch(tripped));

		// the trip waits a minute for its trigger; fired now, the threshold trips
		TriggerKey delayed = scheduler.getTriggerKeys(GroupMatcher.triggerGroupStartsWith("DELAYED_ASSET_PARAMETER_THRESHOLD:")).iterator().next();
		Trigger trigger = scheduler.getTrigger(delayed);
		// Rebuilding the trigger with startNow keeps its key and job but makes it fire at once.
		scheduler.rescheduleJob(delayed, trigger.getTriggerBuilder().startNow().build());
		// Polls every 200 ms for up to 20 seconds; the assert after the loop fails on a timeout.
		long until = System.currentTimeMillis() + 20000;
		while (hotlistManager.getAllHotlistItems().getHotlistItems().stream().noneMatch(tripped) && System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
		assertTrue(hotlistManager.getAllHotlistItems().getHotlistItems().stream().anyMatch(tripped));
	}

	@Test
	void snmpAgentAnswersAndSendsTraps() throws Exception {
		List<PDU> traps = new CopyOnWriteArrayList<>();
		// Listens on the port after the agent's, which is where traps arrive.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + (SNMP_PORT + 1))));
		try {
			// Every PDU received is kept; the list is copy-on-write because the SNMP thread adds
			// to it while this thread reads it.
			snmp.addCommandResponder(event -> traps.add(event.getPDU()));
			snmp.listen();
			// Creating a location is the event expected to raise a trap.
			newLocation("Building C", "Room 3");
			long until = System.currentTimeMillis() + 10000;
			// Waits up to 10 seconds for the first trap to arrive.
			while (traps.isEmpty() && System.currentTimeMillis() < until) {
				Thread.sleep(100);
			}
			// The first trap must be an SNMP v1 trap.
			assertEquals(PDU.V1TRAP, traps.get(0).getType());

			// The agent is queried as a v1 target with community "public" and a 5-second timeout.
			CommunityTarget agent = new CommunityTarget(new UdpAddress("127.0.0.1/" + SNMP_PORT), new OctetString("public"));
			agent.setVersion(SnmpConstants.version1);
			agent.setTimeout(5000);
			PDU get = new PDUv1();
			get.add(new VariableBinding(new OID("1.3.6.1.4.1.8942.2.1.2.2.1.0")));
			ResponseEvent answer = snmp.get(get, agent);
			assertTrue(answer.getResponse().get(0).getVariable().toInt() >= 1);
		} finally {
			// Closing in finally releases the trap port even when an assertion fails.
			snmp.close();
		}
	}

	@Test
	void snmpWalkListsTheParametersAndAGetReadsTheirCurrentValue() throws Exception {
		LocationDto loc = newLocation("Building K", "Room 11");
		AssetDto asset = newAsset(loc, "Recorder");
		List<AssetParameterDto> parameters = new ArrayList<>();
		for (String name : new String[] { "Lamp hours", "Fan speed" }) {
			AssetParameterDto parameter = new AssetParameterDto();
			// The key swaps the space for a dot, giving "Lamp.hours" and "Fan.speed"; both start
			// at 10.
			parameter.setKey(name.replace(' ', '.'));
			parameter.setName(name);
			parameter.setParameterDataTypeName("NUMBER");
			parameter.setValue("10");
			parameters.add(restAssetManager.saveAssetParameter(asset.getId(), parameter.getKey(), parameter));
		}
		// No fixed local port: the session binds any free one just to send requests and receive
		// answers.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		try {
			snmp.listen();
			CommunityTarget agent = new CommunityTarget(new UdpAddress("127.0.0.1/" + SNMP_PORT), new OctetString("public"));
			agent.setVersion(SnmpConstants.version1);
			agent.setTimeout(5000);
			// the walk of the parameter group goes through every column of every row, then back to the first
			Map<OID, String> walked = new HashMap<>();
			OID oid = new OID("1.3.6.1.4.1.8942.2.1.2.4");
			// Each GETNEXT asks for the OID after the last one answered. When an answer is not
			// greater than the request, the walk has wrapped around and stops. The 1000-step cap
			// ends a walk that never wraps.
			for (int i = 0; i < 1000; i++) {
				PDU next = new PDUv1();
				next.setType(PDU.GETNEXT);
				next.add(new VariableBinding(oid));
				PDU response = snmp.send(next, agent).getResponse();
				// A missing response names the OID the walk had reached.
				assertNotNull(response, "no answer after " + oid);
				VariableBinding answer = response.get(0);
				if (answer.getOid().compareTo(oid) <= 0) {
					break;
				}
				walked.put(answer.getOid(), answer.getVariable().toString());
				oid = answer.getOid();
			}
			// Rows of the name column are indexed by asset ID and then parameter ID; the (int)
			// casts need the IDs to fit an int.
			OID names = new OID("1.3.6.1.4.1.8942.2.1.2.4.2.1.3." + asset.getId());
			assertEquals("Lamp hours", walked.get(new OID(names).append((int) parameters.get(0).getId())));
			assertEquals("Fan speed", walked.get(new OID(names).append((int) parameters.get(1).getId())));

			ParameterValueDto value = new ParameterValueDto();
			value.setKey("Lamp.hours");
			value.setValue("11");
			value.setParameterOperatorName("SET_VALUE");
			// The value cell for the first parameter. A GET before and after the update must show
			// 10 and then 11, so the agent serves the current value each time.
			OID hours = new OID("1.3.6.1.4.1.8942.2.1.2.4.2.1.5." + asset.getId() + "." + parameters.get(0).getId());
			PDU get = new PDUv1();
			get.add(new VariableBinding(hours));
			assertEquals("10", snmp.get(get, agent).getResponse().get(0).getVariable().toString());
			restAssetManager.updateAssetParameterValue(asset.getId(), value);
			assertEquals("11", snmp.get(get, agent).getResponse().get(0).getVariable().toString());
		} finally {
			snmp.close();
		}
	}

	void saveSnmpPort(String port) {
		// Loads the agent-port setting, replaces its value and saves it. In the test below that
		// save either moves the agent to the new port or throws when the port can't be bound.
		ApplicationSettingDto setting = configurationManager.getApplicationSettings(Collections.singletonList("communication.snmp.agent.port")).get(0);
		setting.setValue(port);
		configurationManager.saveApplicationSettings(Collections.singletonList(setting));
	}

	@Test
	void snmpPortTakenFailsTheSaveAndTheAgentRestartsOnTheNext() throws Exception {
		// The open socket keeps its port taken while the save tries to move the agent there, so
		// the save must throw IllegalStateException.
		try (java.net.DatagramSocket taken = new java.net.DatagramSocket(0)) {
			assertThrows(IllegalStateException.class, () -> saveSnmpPort(String.valueOf(taken.getLocalPort())));
		}
		// Moving back to SNMP_PORT must succeed; this leaves the agent where the other SNMP tests
		// expect it.
		saveSnmpPort(String.valueOf(SNMP_PORT));
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		try {
			snmp.listen();
			CommunityTarget agent = new CommunityTarget(new UdpAddress("127.0.0.1/" + SNMP_PORT), new OctetString("public"));
			agent.setVersion(SnmpConstants.version1);
			agent.setTimeout(5000);
			PDU get = new PDUv1();
			get.add(new VariableBinding(new OID("1.3.6.1.4.1.8942.2.1.2.2.1.0")));
			// Any answer at all shows the agent is running again.
			assertNotNull(snmp.get(get, agent).getResponse());
		} finally {
			snmp.close();
		}
	}

	@Test
	void hotlistShowsALocationInMaintenance() {
		LocationDto loc = newLocation("Building D", "Room 4");
		locationManager.enableMaintenanceModeById(loc.getId(), true);
		// Matches an item of type LOCATION_MAINTENANCE, compared by ordinal, for this location.
		assertTrue(hotlistManager.getAllHotlistItems().getHotlistItems().stream().anyMatch(
				h -> h.getHotlistType() == HotlistType.LOCATION_MAINTENANCE.ordinal() && loc.getId() == h.getLocation()));
	}

	@Test
	void assetsOfOneLocationHaveItsGroupInCommon() {
		LocationDto loc = newLocation("Building J", "Room 10");
		List<AssetDto> assets = Arrays.asList(newAsset(loc, "Projector"), newAsset(loc, "Screen"));
		// Both assets share the location's group, so the common parent found is that group.
		assertEquals((long) loc.getLocationGroup(), controlMacroManager.findCommonParentGroup(assets).getId());
	}

	@Test
	void connectLinxActionsAreStoredAsTheMasterDescribesThem() {
		AssetDto master = newAsset(newLocation("Building L", "Room 12"), "Master");
		// The DAO lookup and the direct parser call run in one transaction from the template,
		// which commits when the callback returns without throwing.
		new TransactionTemplate(transactionManager).execute(status -> {
			// The action name holds an XML entity and must be stored decoded, as "Lights &
			// Shades".
			connectlinxParser.parseConnectlinx("<connectlinx><action><id>1</id><name>Lights &amp; Shades</name>"
					+ "<help>Sets the lights</help><hidden>false</hidden></action></connectlinx>", assetDao.findById(master.getId(), false));
			return null;
		});
		ControlMethodDto action = restAssetManager.getControlMethods(master.getId()).getControlMethodList().get(0);
		assertEquals("Lights & Shades", action.getName());
		// An action marked hidden false comes back enabled.
		assertTrue(action.isEnabled());
	}

	@Test
	void controlMacroScheduleGetsItsTrigger() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The schedule starts tomorrow at 8:00 and repeats every day.
		ControlMacroScheduleDto daily = schedule("Every morning", tomorrow, ScheduleRecurringType.DAILY_INCREMENTAL);
		daily.setRecurringInterval(1);
		ControlMacroDto macro = new ControlMacroDto();
		macro.setName("Morning");
		macro = controlMacroManager.saveControlMacro(macro, Collections.emptyList(), Collections.singletonList(daily));
		assertEquals("Morning", controlMacroManager.getControlMacroById(macro.getId()).getName());
		// Saving the macro creates a trigger group whose name starts with CONTROL_MACRO_SCHEDULE:.
		// The first such group found gives the one-shot trigger its name.
		String group = scheduler.getTriggerGroupNames().stream().filter(g -> g.startsWith("CONTROL_MACRO_SCHEDULE:")).findFirst().get();
		// A null result means the job ran under the test trigger without throwing.
		assertNull(runOnce(JobKey.jobKey("Control Macro Job", "CONTROL_MACRO_SCHEDULE"), group + ":now"));
	}

	@Test
	void controlMacroSchedulesFireOnTheirDaysAsOftenAsAsked() throws Exception {
		Calendar saturday = Calendar.getInstance();
		saturday.add(Calendar.DAY_OF_MONTH, 1);
		// Searching from tomorrow finds the next Saturday strictly after today. A Thursday today
		// gives the Saturday two days on, and a Saturday today gives the one a week on.
		while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			saturday.add(Calendar.DAY_OF_MONTH, 1);
		}
		// three weekday runs from a Saturday: Monday, Tuesday and Wednesday
		ControlMacroScheduleDto weekdays = schedule("Three weekday mornings", saturday, ScheduleRecurringType.DAILY_EVERY_WEEKDAY);
		// The occurrence count is what must end the weekday trigger after three fires.
		weekdays.setNumOccurrences(3);
		// the first day of March, every year
		ControlMacroScheduleDto yearly = schedule("First of March", saturday, ScheduleRecurringType.YEARLY_ORDINAL_DAY);
		// First ordinal with day type DAY in March selects the first day of that month.
		yearly.setOrdinalType(ScheduleOrdinalType.FIRST.ordinal());
		yearly.setDayType(ScheduleDayType.DAY.ordinal());
		yearly.setMonthOfYear(Calendar.MARCH);
		// The groups that exist before the save are remembered so the new ones can be told apart
		// afterwards.
		Set<String> before = new HashSet<>(scheduler.getTriggerGroupNames());
		ControlMacroDto macro = new ControlMacroDto();
		macro.setName("Weekdays and March");
		controlMacroManager.saveControlMacro(macro, Collections.emptyList(), Arrays.asList(weekdays, yearly));
		Map<String, CronTrigger> triggers = new HashMap<>();
		for (String group : scheduler.getTriggerGroupNames()) {
			if (!before.contains(group)) {
				// Each new group holds one trigger, taken as a cron trigger and keyed by its
				// description, which carries the schedule's description.
				CronTrigger trigger = (CronTrigger) scheduler.getTrigger(scheduler.getTriggerKeys(GroupMatcher.triggerGroupEquals(group)).iterator().next());
				triggers.put(trigger.getDescription(), trigger);
			}
		}
		// Asking for up to 10 fire times yields 3, because the occurrence limit ends the trigger.
		assertEquals(3, TriggerUtils.computeFireTimes((OperableTrigger) triggers.get("Three weekday mornings"), null, 10).size());
		CronTrigger march = triggers.get("First of March");
		// Read in the trigger's own time zone so month and day match its cron fields.
		Calendar fire = Calendar.getInstance(march.getTimeZone());
		fire.setTime(march.getNextFireTime());
		assertEquals(Calendar.MARCH, fire.get(Calendar.MONTH));
		assertEquals(1, fire.get(Calendar.DAY_OF_MONTH));
	}

	/** A new, enabled control macro schedule that starts at 8:00 on the day given. */
	private static ControlMacroScheduleDto schedule(String description, Calendar day, ScheduleRecurringType type) {
		DateTimeDto start = new DateTimeDto();
		start.setYear(day.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
		start.setMonth(day.get(Calendar.MONTH));
		start.setDay(day.get(Calendar.DAY_OF_MONTH));
		// Only the hour is set; the minute stays at whatever the DTO starts with.
		start.setHour(8);
		ControlMacroScheduleDto schedule = new ControlMacroScheduleDto();
		schedule.setEnabled(true);
		schedule.setDescription(description);
		schedule.setStartTime(start);
		schedule.setRecurringType(type.ordinal());
		// CREATE marks the schedule as new when the macro is saved with it.
		schedule.setOperation(Operation.CREATE.ordinal());
		return schedule;
	}

	@Test
	void firmwareKitIsInstalledInTheRepositoryAndRemoved() throws Exception {
		Path upload = Files.createTempDirectory("upload");
		// The kit is itself a zip holding panel.bin. It goes into the upload as panel.kit, next to
		// a descriptor and a readme.
		ByteArrayOutputStream kit = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(kit)) {
			z.putNextEntry(new ZipEntry("panel.bin"));
			z.write(new byte[] { 1, 2, 3 });
		}
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(upload.resolve("panel.zip")))) {
			zip.putNextEntry(new ZipEntry("panel.kit"));
			zip.write(kit.toByteArray());
			zip.putNextEntry(new ZipEntry("descriptor.xml"));
			// The descriptor's group, artifact, version and extension become the repository
			// coordinates resolved below.
			zip.write(("<descriptor modelVersion=\"1.0\"><release groupId=\"com.example.firmware\" artifactId=\"panel\" version=\"4.1.400\""
					+ " name=\"Panel firmware\" published=\"2016-03-01\" extension=\"kit\" scope=\"PUBLIC\"/>"
					+ "<devices><device id=\"4321\" name=\"Panel\" family=\"Panels\" category=\"PANEL\"/></devices></descriptor>")
					.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write("New panel firmware.".getBytes(StandardCharsets.UTF_8));
		}
		// The directory is passed with a trailing separator, and the file name separately.
		FirmwareFileDto firmware = fileManager.saveFirmwareFile(upload.toString() + "/", "panel.zip");
		assertEquals("4.1.400", firmware.getFileVersion());
		// The notes name the kit's inner entry, a name the readme text doesn't contain.
		assertTrue(firmware.getNotes().contains("panel.bin"));
		RepositoryManager repository = new RepositoryManager(repositoryContext);
		// The kit must be installed in the repository under its descriptor coordinates.
		assertTrue(repository.resolve("com.example.firmware", "panel", "kit", "4.1.400").getArtifact().getFile().exists());
		// Files are deleted by their ID given as a string.
		assertTrue(fileManager.deleteFiles(String.valueOf(firmware.getId())));
		// Once the file is deleted, resolving the same coordinates throws.
		assertThrows(ArtifactResolutionException.class, () -> repository.resolve("com.example.firmware", "panel", "kit", "4.1.400"));
	}

	@Test
	void savedReportIsKeptForItsUser() throws Exception {
		SavedReportDto report = new SavedReportDto();
		report.setKey("assetInventory");
		report.setName("Weekly inventory");
		// The report belongs to user 1 and carries one location parameter.
		report.setUser(1L);
		SavedReportParameterDto location = new SavedReportParameterDto();
		location.setKey("location");
		location.setValue("1");
		report.setSavedReportParameters(Collections.singletonList(location));
		report = savedReportManager.saveSavedReport(report);
		assertEquals("Weekly inventory", savedReportManager.getSavedReportById(report.getId()).getName());
		// The trigger name puts the report ID between the USER_REPORT_SCHEDULE prefix and ":now".
		// A null result means the job ran without throwing.
		assertNull(runOnce(JobKey.jobKey("Saved Report Job", "USER_REPORT_SCHEDULE"), "USER_REPORT_SCHEDULE:" + report.getId() + ":now"));
	}

	@Test
	void diagnosticScriptsInTheConfigurationPathRun() throws Exception {
		// The diagnostics directory sits under the configuration path property and is created if
		// it is missing.
		Path scripts = Files.createDirectories(Paths.get(System.getProperty("com.evvato.rms.config.path"), "diagnostics"));
		// A Groovy class implementing TestInterface that always applies and always succeeds with
		// the details "free".
		Files.write(scripts.resolve("Disk.groovy"), ("import com.evvato.rms.diagnostics.*\n"
				+ "class Disk implements TestInterface {\n String getName() { 'Disk' }\n String getDescription() { 'Disk space' }\n"
				+ " String getVersion() { '1' }\n int getPriority() { 1 }\n boolean isApplicable(DiagnosticsContext c) { true }\n"
				+ " TestResult run(DiagnosticsContext c) { new TestResult(TestResult.SUCCESS, 'free') }\n}\n").getBytes(StandardCharsets.UTF_8));
		// The script is the only one present, so the names list holds exactly "Disk".
		assertEquals(Collections.singletonList("Disk"), diagnosticManager.getDiagnosticTestNames());
		assertEquals("free", diagnosticManager.runDiagnosticTest("Disk").getTests().get(0).getDetails());
	}

	@Test
	void energyOfALocationIsSummed() {
		LocationDto loc = newLocation("Building E", "Room 5");
		// A new location with no assets must still yield a result rather than null.
		assertNotNull(energyManager.getEnergyConsumptionByLocation(loc.getId()));
	}

	@Test
	void energyHistoryOfALocationListsTheRolledUpDays() throws Exception {
		LocationDto loc = newLocation("Building I", "Room 9");
		AssetDto asset = newAsset(loc, "Screen");
		AssetParameterDto power = new AssetParameterDto();
		power.setKey("power");
		power.setName("Power");
		power.setParameterDataTypeName("DECIMAL");
		// A DECIMAL power-consumption parameter gives the summary row below its parameter ID.
		power.setAssetParameterTypeName("POWER_CONSUMPTION");
		power.setValue("100");
		power = restAssetManager.saveAssetParameter(asset.getId(), "power", power);
		// the rollup job's summary of yesterday
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// One summary row for yesterday with Usage 2.1 and every other figure 0 is written
		// straight to the table.
		try (Connection conn = DriverManager.getConnection(System.getProperty("jdbc.url"));
				PreparedStatement insert = conn.prepareStatement("insert into Asset_Parameter_History_Summary (Row_Version, \"Date\", Parameter_ID,"
						+ " Location_ID, Low_Value, High_Value, \"Sum\", Average, \"Count\", Delta, Usage) values (0, ?, ?, ?, 0, 0, 0, 0, 0, 0, 2.1)")) {
			insert.setTimestamp(1, new Timestamp(yesterday.getTimeInMillis()));
			insert.setLong(2, power.getId());
			insert.setLong(3, loc.getId());
			insert.execute();
		}
		List<EnergyConsumptionHistoryDto> days = energyManager.getHistoricalEnergyConsumptionByLocation(loc.getId(), 2, 7).getEnergyConsumptionHistories();
		// Exactly the inserted day comes back, with its usage of 2.1 as the wattage.
		assertEquals(1, days.size());
		assertEquals(2.1, days.get(0).getWattageUsage(), 0.001);
	}

	@Test
	void schedulingConnectorRegistersItself() {
		TrollerDto troller = new TrollerDto();
		troller.setName("exchange");
		troller.setHost("127.0.0.1");
		// A connector named "exchange" is saved with the loopback host and read back by that name.
		trollerManager.saveTroller(troller);
		assertEquals("127.0.0.1", trollerManager.getTroller("exchange").getHost());
	}

	@Test
	void roleGrantsItsPermissionsOnItsLocationsOnly() {
		LocationDto mine = newLocation("Building F", "Room 6");
		LocationDto other = newLocation("Building G", "Room 7");
		RoleDto role = new RoleDto();
		role.setName("Facilities F");
		// The role is limited to the locations listed rather than covering all of them.
		role.setAllLocations(false);
		role.setOperation(Operation.CREATE.ordinal());
		// the members, permissions and locations that the role gains are marked for creation
		UserDto guest = userManager.getUser("guest");
		PermissionDto view = roleManager.getPermissionByKey("VIEW_ASSETS");
		PermissionDto manage = roleManager.getPermissionByKey("MANAGE_ASSETS");
		// The guest, both permissions and the location are marked CREATE so the save adds them to
		// the role.
		for (BaseDto added : Arrays.asList(guest, view, manage, mine)) {
			added.setOperation(Operation.CREATE.ordinal());
		}
		roleManager.saveRole(role, Collections.singletonList(guest), Arrays.asList(view, manage),
				Collections.<LocationGroupDto>emptyList(), Collections.singletonList(mine));
		signInAs("guest");
		// Signed in as the guest, the role's permission holds on its own location.
		assertTrue(aclUtil.isGranted(Location.class, mine.getId(), RmsPermission.MANAGE_ASSETS));
		// The other location is outside the role, so not even VIEW_ASSETS is granted there.
		assertFalse(aclUtil.isGranted(Location.class, other.getId(), RmsPermission.VIEW_ASSETS));
	}

	@Test
	void roleStrippedOfItsPermissionsGrantsNothing() {
		LocationDto room = newLocation("Building N", "Room 14");
		RoleDto role = new RoleDto();
		role.setName("Facilities J");
		role.setAllLocations(false);
		role.setOperation(Operation.CREATE.ordinal());
		UserDto guest = userManager.getUser("guest");
		PermissionDto view = roleManager.getPermissionByKey("VIEW_ASSETS");
		for (BaseDto added : Arrays.asList(guest, view, room)) {
			added.setOperation(Operation.CREATE.ordinal());
		}
		role = roleManager.saveRole(role, Collections.singletonList(guest), Collections.singletonList(view),
				Collections.<LocationGroupDto>emptyList(), Collections.singletonList(room));
		// the role keeps its location but loses its only permission
		role.setOperation(Operation.UPDATE.ordinal());
		// DELETE on the permission removes it from the role, which is itself saved as an UPDATE.
		view.setOperation(Operation.DELETE.ordinal());
		roleManager.saveRole(role, Collections.<UserDto>emptyList(), Collections.singletonList(view),
				Collections.<LocationGroupDto>emptyList(), Collections.<LocationDto>emptyList());
		signInAs("guest");
		// The guest is still a member and the location still belongs to the role, yet VIEW_ASSETS
		// is no longer granted there.
		assertFalse(aclUtil.isGranted(Location.class, room.getId(), RmsPermission.VIEW_ASSETS));
	}
}
