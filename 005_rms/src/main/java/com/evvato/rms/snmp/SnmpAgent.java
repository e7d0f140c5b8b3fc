/*
 * Runs an SNMPv1 agent on the SNMP4J BaseAgent, rebuilding its port, community, trap port and
 * on/off switch from SnmpSettings on each start or restart. doInitialization copies those settings
 * into fields and calls init, which creates the transport, dispatcher, standard MIBs, community
 * row, VACM views and trap targets in that order. The community string doubles as the security
 * name, so the community table, VACM group and trap parameters agree. The agent listens and sends
 * a cold-start trap only when enabled, sendTrap checks the same flag, and restartSnmpAgent tears
 * everything down with uninitialize before rebuilding.
 */
package com.evvato.rms.snmp;

import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.service.misc.SnmpSettings;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.snmp.NotificationOriginatorImpl;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SNMPv2MIB;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpFrameworkMIB;
import org.snmp4j.agent.mo.snmp.SnmpMpdMib;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpProxyMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.UsmMIB;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.TransportMappings;

public class SnmpAgent extends BaseAgent {

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Set to true by shutdown and back to false at the end of start and restart, each time under
	 * shutdownLock.
	 */
	private Boolean shutdown = false;
	private final Object shutdownLock = new Object();
	/**
	 * These defaults hold only until doInitialization, which overwrites port, community, security
	 * and trapPort from SnmpSettings.
	 */
	private String port = "161";
	private String community = "public";
	/**
	 * The security name is kept equal to the community so addCommunities, addViews and the trap
	 * parameters all refer to the same VACM group member.
	 */
	private String security = community;

	private boolean enabled = false;
	private String ip = "0.0.0.0";
	/**
	 * Empty until doInitialization builds it, and initTransportMappings parses it, so transports
	 * must not be created before that.
	 */
	private String address = "";

	/**
	 * Context name shared by the community row, the VACM access entry, the extra server context
	 * and sendTrap.
	 */
	private String context = "public";
	private String trapPort = "162";

	/**
	 * Both names are appended to the configPath given to the constructor, e.g. "/opt/rms" gives
	 * "/opt/rms/snmpbootfile.txt".
	 */
	private static String bootFile = "/snmpbootfile.txt";
	private static String configFile = "/conf.agent";

	private SnmpSettings snmpSettings;
	/**
	 * Filled by addNotificationTargets; removeNotificationTargets reads it to remove the same
	 * entries, so it must run after an add.
	 */
	private List<SnmpTrapRecipientDto> trapTargets = null;

	/**
	 * snmpSettings is assigned after the delegating constructor returns and must be non-null
	 * before start, since doInitialization reads every setting from it.
	 */
	public SnmpAgent(String configPath, SnmpCommandProcessor snmpCommandProcessor, SnmpSettings snmpSettings) {
		this(configPath, snmpCommandProcessor, "");
		this.snmpSettings = snmpSettings;
	}

	protected SnmpAgent(String configPath, SnmpCommandProcessor snmpCommandProcessor, String address) {
		super(new File(configPath + bootFile),// boot file
				new File(configPath + configFile), // cfg file
				snmpCommandProcessor);
	}

	@Override
	protected void addCommunities(SnmpCommunityMIB communityMIB) {
		// Maps the community to the security name and context for requests on the local engine;
		// the empty transport tag places no limit on source addresses.
		Variable[] com2sec = new Variable[] { new OctetString(community), // community
																			// name
				new OctetString(security), // security name
				getAgent().getContextEngineID(), // local engine ID
				new OctetString(context), // default context name
				new OctetString(), // transport tag
				new Integer32(StorageType.nonVolatile), // storage type
				new Integer32(RowStatus.active) // row status
		};
		// The row index is a fixed name, so calling this again replaces rather than adds a
		// community entry.
		MOTableRow row = communityMIB.getSnmpCommunityEntry().createRow(
				new OctetString("public2public").toSubIndex(true), com2sec);
		communityMIB.getSnmpCommunityEntry().addRow((SnmpCommunityMIB.SnmpCommunityEntryRow) row);
	}

	@Override
	protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
		// The UDP transport domain must be registered before target addresses that use it are
		// added.
		targetMIB.addDefaultTDomains();
		// Read fresh on every initialization, so a restart picks up changed recipients.
		trapTargets = snmpSettings.getSnmpTrapRecipients();
		if (trapTargets.size() == 0) {
			logger.debug("No specified trap recipients, UDP broadcast");
			// 200 is the timeout in hundredths of a second (two seconds) and 1 the retry count;
			// the "notify" tag links this address to the notify entry below, and "trapParms" to
			// the parameters row.
			targetMIB.addTargetAddress(new OctetString("udpNotification"), TransportDomains.transportDomainUdpIpv4,
					new OctetString(new UdpAddress("255.255.255.255/" + trapPort).getValue()), 200, 1,
					new OctetString("notify"), new OctetString("trapParms"), StorageType.permanent);
		} else {
			logger.debug("Specified trap recipients");
			for (SnmpTrapRecipientDto recipient : trapTargets) {
				try {
					String name = recipient.getRecipient();
					String address = recipient.getRecipient() + "/" + trapPort;
					logger.debug("  trap recipient: {}", address);
					targetMIB.addTargetAddress(new OctetString(name), TransportDomains.transportDomainUdpIpv4,
							new OctetString(new UdpAddress(address).getValue()), 200, 1, new OctetString("notify"),
							new OctetString("trapParms"), StorageType.permanent);
				} catch (IllegalArgumentException ex) {
					// A recipient UdpAddress cannot parse is logged and skipped, so the remaining
					// recipients are still added.
					logger.error("Caught IllegalArgumentException:  {}", ex.getMessage(), ex);
				}
			}
		}

		// Traps are sent as SNMPv1, without authentication, under the community-based security
		// name.
		targetMIB.addTargetParams(new OctetString("trapParms"), MessageProcessingModel.MPv1, SecurityModel.SECURITY_MODEL_SNMPv1, new OctetString(security), SecurityLevel.NOAUTH_NOPRIV, StorageType.permanent);
		// notify type 1 is trap
		notificationMIB.addNotifyEntry(new OctetString("default"), new OctetString("notify"), 1, StorageType.permanent);
	}

	/**
	 * Removes the rows added by addNotificationTargets using the same names, then empties
	 * trapTargets so the next add starts from fresh settings.
	 */
	private void removeNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
		if (trapTargets.size() == 0) {
			logger.debug("No specified trap recipients, UDP broadcast");
			targetMIB.removeTargetAddress(new OctetString("udpNotification"));
		} else {
			logger.debug("Specified trap recipients, specific TCP sends");
			for (SnmpTrapRecipientDto recipient : trapTargets) {
				String name = recipient.getRecipient();
				String address = recipient.getRecipient() + "/" + trapPort;
				logger.debug("Remove specified trap recipient: {}", address);
				targetMIB.removeTargetAddress(new OctetString(name));
			}
		}
		targetMIB.removeTargetParams(new OctetString("trapParms"));
		trapTargets.clear();
	}

	/**
	 * Undoes addViews, using the security name and context still set from the last initialization,
	 * so it must run before doInitialization changes them.
	 */
	private void removeViews(VacmMIB vacm) {
		logger.debug("removeViews!");
		vacm.removeGroup(SecurityModel.SECURITY_MODEL_SNMPv1, new OctetString(security));
		vacm.removeAccess(new OctetString("v1v2group"), new OctetString(context), SecurityModel.SECURITY_MODEL_SNMPv1, SecurityLevel.NOAUTH_NOPRIV);
		vacm.removeAccess(new OctetString("v1v2group"), new OctetString(context), SecurityModel.SECURITY_MODEL_SNMPv1, SecurityLevel.NOAUTH_NOPRIV);
		vacm.removeViewTreeFamily(new OctetString("fullReadView"), new OID("1.3"));
		vacm.removeViewTreeFamily(new OctetString("fullNotifyView"), new OID("1.3"));
	}

	@Override
	protected void registerManagedObjects() {
		logger.debug("registerManagedObjects default");
	}

	@Override
	protected void unregisterManagedObjects() {
		logger.debug("unregisterManagedObjects");
	}

	@Override
	protected void initTransportMappings() throws IOException {
		logger.debug("initTransportMappings");
		transportMappings = new TransportMapping[1];
		Address addr = GenericAddress.parse(address);
		TransportMapping<?> tm = TransportMappings.getInstance().createTransportMapping(addr);
		transportMappings[0] = tm;
	}

	@Override
	protected void initMessageDispatcher() {
		// Requests are answered for SNMPv1 only (the views and communities are v1). mpv3 is
		// registered too because the target and community MIBs read the local engine ID from it;
		// with no USM user, a v3 request is refused.
		dispatcher = new MessageDispatcherImpl();
		mpv3 = new MPv3(agent.getContextEngineID().getValue());
		// updateEngineBoots reads and advances the engine boot counter kept in the boot file
		// passed to the constructor.
		usm = new USM(SecurityProtocols.getInstance(), agent.getContextEngineID(), updateEngineBoots());
		SecurityModels.getInstance().addSecurityModel(usm);
		SecurityProtocols.getInstance().addDefaultProtocols();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(mpv3);
		// initSnmpSession builds the session over transportMappings and the dispatcher, so both
		// must already exist.
		initSnmpSession();
	}

	/**
	 * Sent with an empty context and no variable bindings, unlike sendTrap, which uses the
	 * configured context.
	 */
	protected void sendColdStartNotification() {
		logger.debug("sendColdStartNotification");
		notificationOriginator.notify(new OctetString(), SnmpConstants.coldStart, new VariableBinding[0]);
	}

	/**
	 * Builds the agent in dependency order: the community MIB needs the target MIB, the
	 * notification originator needs the VACM, target and notification MIBs, and the rows added
	 * near the end need all MIBs to exist before registerSnmpMIBs publishes them.
	 */
	public void init() throws IOException {

		// initialization started
		agentState = 10;
		initTransportMappings();
		initMessageDispatcher();

		// The default (empty) context is added here; the named context is added by
		// doInitialization after init returns.
		server.addContext(new OctetString());

		snmpv2MIB = new SNMPv2MIB(sysDescr, sysOID, sysServices);
		// The agent library registers its MPD MIB with the others (registerSnmpMIBs), so it is made here too.
		snmpMpdMib = new SnmpMpdMib(DefaultMOFactory.getInstance());

		dispatcher.addCounterListener(snmpv2MIB);
		agent.addCounterListener(snmpv2MIB);

		snmpFrameworkMIB = new SnmpFrameworkMIB(usm,
				dispatcher.getTransportMappings());

		usmMIB = new UsmMIB(usm, SecurityProtocols.getInstance());
		usm.addUsmUserListener(usmMIB);

		vacmMIB = new VacmMIB(new MOServer[] { server });

		snmpTargetMIB = new SnmpTargetMIB(dispatcher);
		snmpNotificationMIB = new SnmpNotificationMIB();
		snmpCommunityMIB = new SnmpCommunityMIB(snmpTargetMIB);
		initConfigMIB();
		snmpProxyMIB = new SnmpProxyMIB();
		notificationOriginator = new NotificationOriginatorImpl(session, vacmMIB, snmpv2MIB.getSysUpTime(),
				snmpTargetMIB, snmpNotificationMIB);
		// Notifications from the SNMPv2 MIB are routed through the command processor, which is
		// itself a NotificationOriginator.
		snmpv2MIB.setNotificationOriginator(agent);

		setupDefaultProxyForwarder();
		addUsmUser(usm);
		addCommunities(snmpCommunityMIB);
		addViews(vacmMIB);
		addNotificationTargets(snmpTargetMIB, snmpNotificationMIB);
		registerSnmpMIBs();

	}

	/**
	 * Must run with snmpSettings set; it rereads every setting, so start and restart both use
	 * current values.
	 */
	private void doInitialization() throws IOException {
		logger.debug("initialize");
		enabled = snmpSettings.isSnmpEnabled();
		community = snmpSettings.getSnmpCommunity();
		security = community;
		port = snmpSettings.getSnmpPort();
		trapPort = snmpSettings.getTrapPort();
		address = ip + "/" + port;
		init();
		// Adds the configured context so requests and traps in the community's context resolve
		// against the server.
		getServer().addContext(new OctetString(context));
		// Completes BaseAgent initialization, which is what moves agentState to the initialized
		// value restartSnmpAgent tests.
		finishInit();
	}

	/**
	 * Each mapping is removed from the session and closed separately; a failure is logged so the
	 * remaining mappings are still released.
	 */
	protected void uninitializeSnmpSession() {
		for (int i = 0; i < transportMappings.length; i++) {
			try {
				if (transportMappings[i] != null) {
					logger.debug("Mapping: {}", transportMappings[i].getListenAddress());
					session.removeTransportMapping(transportMappings[i]);
					transportMappings[i].close();
				}
			} catch (Exception ex) {
				logger.warn("Failed to remove transport mapping '" + transportMappings[i] + "' with: " + ex.getMessage());
			}
		}
		// Lets the base class refresh its session state after the mappings are gone.
		updateSession(session);
	}

	/**
	 * Reverses init: unhooks the command processor from the dispatcher, removes contexts, MIBs,
	 * targets and views, then nulls the fields so doInitialization can recreate them.
	 */
	private void uninitialize() {
		logger.debug("uninitialize");
		dispatcher.removeCommandResponder(agent);
		agent.setVacm(null);
		agent.setCoexistenceProvider(null);
		agent.removeMOServer(server);
		agent.setNotificationOriginator(null);

		getServer().removeContext(new OctetString(context));

		unregisterSnmpMIBs();
		agent.removeProxyForwarder(new OctetString(MPv3.createLocalEngineID()), 0);
		defaultProxyForwarder = null;

		// Must run before snmpTargetMIB and vacmMIB are nulled below, since both removals use
		// them.
		removeNotificationTargets(snmpTargetMIB, snmpNotificationMIB);
		removeViews(vacmMIB);

		snmpv2MIB.setNotificationOriginator(null);
		notificationOriginator = null;

		snmpProxyMIB = null;
		snmp4jLogMIB = null;
		snmpCommunityMIB = null;
		snmpNotificationMIB = null;
		snmpTargetMIB = null;
		vacmMIB = null;

		// The listener is removed before usmMIB is dropped so the USM stops notifying it.
		usm.removeUsmUserListener(usmMIB);
		usmMIB = null;
		snmpFrameworkMIB = null;

		agent.removeCounterListener(snmpv2MIB);
		dispatcher.removeCounterListener(snmpv2MIB);
		snmpv2MIB = null;

		server.removeContext(new OctetString());

		// Transports are released last, after everything that sends through the session has been
		// detached.
		uninitializeSnmpSession();

		usm = null;
		mpv3 = null;
		dispatcher = null;
		transportMappings = null;
		logger.debug("uninitialize complete");
	}

	/**
	 * Initialization happens even when SNMP is disabled, so a later restart can enable it; run
	 * starts listening only when enabled.
	 */
	public void start() throws IOException {
		logger.debug("start");
		doInitialization();
		if (enabled) {
			this.run();
			// The cold-start trap goes out after run, once the transport is listening.
			sendColdStartNotification();
		}
		synchronized (shutdownLock) {
			shutdown = false;
		}
		logger.debug("snmp agent started");
	}

	public void shutdown() {
		logger.debug("shutdown!");
		synchronized (shutdownLock) {
			shutdown = true;
			// stop is called while holding shutdownLock, so a concurrent shutdown cannot
			// interleave with setting the flag.
			stop();
		}
	}

	protected void addUsmUser(USM usm) {
		// not needed for version 1
	}

	/**
	 * Puts the security name in group "v1v2group", grants that group SNMPv1 no-auth access in the
	 * configured context, and makes the read and notify views include everything under 1.3.
	 */
	protected void addViews(VacmMIB vacm) {
		logger.debug("addViews!");
		vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, new OctetString(security), new OctetString("v1v2group"), StorageType.nonVolatile);
		vacm.addAccess(new OctetString("v1v2group"), new OctetString(context), SecurityModel.SECURITY_MODEL_SNMPv1, SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT,
				new OctetString("fullReadView"), new OctetString("fullWriteView"), new OctetString("fullNotifyView"), StorageType.nonVolatile);
		vacm.addAccess(new OctetString("v1v2group"), new OctetString(context), SecurityModel.SECURITY_MODEL_SNMPv1, SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT,
				new OctetString("fullReadView"), new OctetString(), new OctetString("fullNotifyView"), StorageType.nonVolatile);
		vacm.addViewTreeFamily(new OctetString("fullReadView"), new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
		vacm.addViewTreeFamily(new OctetString("fullNotifyView"), new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
	}

	/**
	 * Does nothing when SNMP is disabled; otherwise sends through the command processor in the
	 * configured context.
	 */
	public void sendTrap(OID trapOID, VariableBinding[] vbs) {
		logger.trace("sendTrap: {}", trapOID);
		if (!enabled) {
			logger.debug("sendTrap {}: not sending due to snmp being disabled", trapOID);
			return;
		}
		agent.notify(new OctetString(context), trapOID, vbs);
		logger.trace("~sendTrap");
	}

	/**
	 * Shuts down first only when the state is running, and uninitializes only an agent whose last
	 * initialization finished. Any exception while rebuilding is logged and thrown to the caller.
	 */
	public void restartSnmpAgent() {
		logger.debug("restartSnmpAgent");
		// agent is running
		if (agentState == 40) {
			shutdown();
		}
		try {
			// agent was initialized; a failed restart has uninitialized it already
			if (agentState >= 20) {
				uninitialize();
			}
			// Settings are read again here, so enabling, disabling or changing port or community
			// takes effect on restart.
			doInitialization();
			if (enabled) {
				this.run();
				sendColdStartNotification();
			}
			synchronized (shutdownLock) {
				shutdown = false;
			}
			logger.debug("snmp agent REstarted");
		} catch (Exception ex) {
			logger.error("snmp agent failed restarting: {}", ex.getMessage());
			throw new IllegalStateException("snmp agent failed restarting", ex);
		}
	}

	/**
	 * Reflects the setting read at the last start or restart, not the live SnmpSettings value.
	 */
	public boolean isSnmpEnabled() {
		return enabled;
	}
}
