/*
 * Stores and deletes control methods, method groups, macros and macro schedules, and runs macros
 * when a parameter threshold changes state or a schedule fires. Both triggers find the macro and
 * pass it to executeControlMacro. That method matches each macro step to an asset's control method
 * by fingerprint, fills in argument values, builds one instruction string per client gateway, and
 * then either hands it to the legacy service or queues it as a persisted ClientMessage. The
 * collaborators are set through the setters at the end of the class before any service method is
 * called.
 */
package com.evvato.rms.service.controlmacro.impl;

import com.evvato.rms.dao.client.ClientMessageDao;
import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.dao.controlmacro.ControlMacroDao;
import com.evvato.rms.dao.controlmacro.ControlMacroMethodDao;
import com.evvato.rms.dao.controlmacro.ControlMacroScheduleDao;
import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.controlmacro.ControlMethodGroupDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.controlmacro.ControlMacroMethodArgumentValue;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.legacy.LegacyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class ControlMacroServiceImpl implements ControlMacroService {
	private Logger								log								= LoggerFactory.getLogger(this.getClass());
	private MessageSource						messageSource;
	/**
	 * Used only by parseLegacyConnectlinxData, which turns a gateway's stored description into
	 * control methods on an asset.
	 */
	private ConnectlinxParser					connectlinxParser;
	private Auditor								auditor;

	private AssetService						assetService;
	private LegacyService						legacyService;

	/**
	 * Persists the ClientMessage objects queued for non-legacy gateways by executeControlMethod
	 * and executeControlMacro.
	 */
	private ClientMessageDao					clientMessageDao;
	private ConnectLinxDescriptionDao			connectLinxDescriptionDao;
	private ControlMacroDao						controlMacroDao;
	private ControlMacroMethodDao 				controlMacroMethodDao;
	private ControlMacroScheduleDao				controlMacroScheduleDao;
	private ControlMethodGroupDao				controlMethodGroupDao;
	private ControlMethodDao					controlMethodDao;
	private LocationDao							locationDao;
	private LocationGroupDao					locationGroupDao;


	public ControlMacroServiceImpl() {
		log.trace("ControlMacroServiceImpl constructor");
	}

	@Override
	public ControlMethod addControlMethod(ControlMethod controlMethod) {
		// The fingerprint must exist before the method is saved, because executeControlMacro later
		// finds an asset's method by matching this fingerprint against the one stored on a macro
		// method.
		controlMethod.generateFingerprint();
		return controlMethodDao.makePersistent(controlMethod);
	}

	@Override
	public void deleteControlMethod(Asset asset, String key) {
		// Nothing happens when the asset has no method with this key; otherwise the method is
		// detached from the asset's collection before its row is deleted.
		ControlMethod method = controlMethodDao.findByAssetAndKey(asset, key);
		if(method != null) {
			asset.removeControlMethod(method);
			controlMethodDao.delete(method);
		}
	}

	@Override
	public ControlMethodGroup addControlMethodGroup(ControlMethodGroup controlMethodGroup) {
		return controlMethodGroupDao.makePersistent(controlMethodGroup);
	}

	@Override
	public boolean executeControlMethod(ControlMethod controlMethod) {
		boolean success = true;
		String actionMessage;
		ClientMessage msg;

		// Whether the asset's gateway is legacy decides the transport: a formatted action sent at
		// once through the legacy service, or a message queued for the client to collect.
		ClientGateway cg = controlMethod.getAsset().getClientGateway();

		if(cg.isLegacy()) {
			log.debug("Executing legacy control method {}", controlMethod.getName());

			actionMessage = formatConnectlinxMessage(controlMethod);
			if(actionMessage != null) {
				legacyService.executeControlMethod(cg, actionMessage);
			} else {
				// A null action means the method has no action id, so nothing is sent and the
				// caller gets false.
				success = false;
			}
		} else { // queue the method to be sent to the client
			log.debug("Enqueuing execution of control method {} to 4.0 client", controlMethod.getName());

			String outboundMessage = ClientMessage.generateExecuteMethodData(controlMethod);
			// The queued message is attached to the gateway and persisted, so this branch always
			// reports success; delivery happens later and its result is not reflected here.
			msg = new ClientMessage("execute_method", outboundMessage);
			cg.addClientMessage(msg);
			msg = clientMessageDao.makePersistent(msg);
		}

		return success;
	}

	@Override
	public List<ControlMethod> searchMethods(String queryString, String[] defaultFields) {
		return controlMethodDao.search(queryString, defaultFields);
	}

	@Override
	public List<ControlMacro> getControlMacros() {
		return controlMacroDao.findAll();
	}

	@Override
	public List<ControlMacro> getControlMacrosByLocationId(long locationId) {
		Location location = locationDao.findById(locationId, false);
		return controlMacroDao.findByLocation(location);
	}

	@Override
	public ControlMacro getControlMacroById(long controlMacroId) {
		return controlMacroDao.findById(controlMacroId, false);
	}

	@Override
	public ControlMacroSchedule getControlMacroScheduleById(long controlMacroScheduleId) {
		return controlMacroScheduleDao.findById(controlMacroScheduleId, false);
	}

	@Override
	public ControlMacro getControlMacroByScheduleId(long controlMacroScheduleId) {
		// The schedule is expected to exist, since the result of findById is dereferenced
		// directly.
		ControlMacroSchedule schedule = controlMacroScheduleDao.findById(controlMacroScheduleId, false);
		return schedule.getControlMacro();
	}

	@Override
	public List<ControlMacroMethod> getControlMacroMethodsByControlMacroId(long controlMacroId) {
		ControlMacro controlMacro = controlMacroDao.findById(controlMacroId, false);

		List<ControlMacroMethod> methods = controlMacroMethodDao.findByControlMacro(controlMacro);

		return methods;
	}

	@Override
	public List<ControlMacroSchedule> getControlMacroSchedulesByControlMacroId(long controlMacroId) {
		ControlMacro controlMacro = controlMacroDao.findById(controlMacroId, false);

		List<ControlMacroSchedule> schedules = controlMacroScheduleDao.findByControlMacro(controlMacro);

		return schedules;
	}

	@Override
	public List<ControlMacroSchedule> getAllControlMacroSchedules() {
		return controlMacroScheduleDao.findAll();
	}

	@Override
	public List<ControlMacroSchedule> getAllEnabledControlMacroSchedules() {
		return controlMacroScheduleDao.findAllEnabledControlMacroSchedules();
	}

	@Override
	public ControlMacro saveControlMacro(ControlMacro controlMacro) {
		controlMacro = controlMacroDao.makePersistent(controlMacro);
		// Flushing writes pending changes now, rather than at the end of the unit of work, so they
		// are in the database when this method returns.
		controlMacroDao.flush();
		return controlMacro;
	}

	@Override
	public void deleteControlMacro(ControlMacro controlMacro) {
		// Schedules and macro methods that refer to the macro are deleted first, so that no row
		// still points at the macro when it is removed.
		List<ControlMacroSchedule> schedules = controlMacroScheduleDao.findByControlMacro(controlMacro);
		for(ControlMacroSchedule schedule: schedules) {
			controlMacroScheduleDao.delete(schedule);
		}

		List<ControlMacroMethod> methods = controlMacroMethodDao.findByControlMacro(controlMacro);
		for(ControlMacroMethod method: methods) {
			controlMacroMethodDao.delete(method);
		}

		// The macro is reloaded by id, so the instance deleted is the one the DAO loaded rather
		// than the object the caller passed in.
		controlMacro = controlMacroDao.findById(controlMacro.getId(), false);
		controlMacroDao.delete(controlMacro);
	}

	@Override
	public boolean executeControlMacroByParameterThresholdId(Long thresholdId) {
		// Stays false when the threshold has no macro for its current state, so a caller cannot
		// tell "nothing configured" apart from a failed run.
		boolean success = false;

		AssetParameterThreshold threshold = assetService.getAssetParameterThreshold(thresholdId);
		// A tripped threshold runs its trip macro; any other state runs its restore macro.
		if (threshold.isThresholdTripped()) {
			if (threshold.getControlMacroTrip() != null){
				log.debug("Executing TripMacro: {} parameter {}", threshold.getControlMacroTrip().getName(), threshold.getAssetParameter().getName());
				
				// The "all" flag passes a null location, which sends to every gateway involved in
				// the macro; otherwise only gateways at the threshold's location are sent to.
				if(threshold.getControlMacroAllTrip()){
					success = executeControlMacro(threshold.getControlMacroTrip(), null);
				} else {
					success = executeControlMacro(threshold.getControlMacroTrip(), threshold.getLocation());
				}

				// The audit entry is written after each run, whether or not the run succeeded.
				auditor.auditTargetByAuditableEntity(new AuditableInfo("execute parameter threshold control macro", "rmsControlMacroDao"), threshold.getControlMacroTrip());

			}
		} else {
			if(threshold.getControlMacroRestore() != null){
				log.debug("Executing RestoreMacro: {} parameter {}", threshold.getControlMacroRestore().getName(), threshold.getAssetParameter().getName());
				
				if(threshold.getControlMacroAllRestore()){
					success = executeControlMacro(threshold.getControlMacroRestore(), null);
				} else {
					success = executeControlMacro(threshold.getControlMacroRestore(), threshold.getLocation());
				}

				auditor.auditTargetByAuditableEntity(new AuditableInfo("execute parameter threshold control macro", "rmsControlMacroDao"), threshold.getControlMacroRestore());
			}
		}

		return success;
	}

	@Override
	public boolean executeControlMacroByScheduleId(Long controlMacroScheduleId, boolean lastFire) {
		boolean success = false;
		ControlMacroSchedule schedule = controlMacroScheduleDao.findById(controlMacroScheduleId, false);
		// A missing schedule, or one with no macro, returns false at once; a disabled schedule is
		// only logged and also returns false.
		if (schedule != null && schedule.getControlMacro() != null) {
			if(schedule.isEnabled()) {
				log.debug("Executing ScheduledMacro: {} schedule time: {}", schedule.getControlMacro().getName(), schedule.getStartTime());
				success = executeControlMacro(schedule.getControlMacro(), null);
				auditor.auditTargetByAuditableEntity(new AuditableInfo("execute scheduled control macro", "rmsControlMacroDao"), schedule.getControlMacro());

				// On its last firing a schedule is disabled only after a successful run, so a
				// failed final run leaves it enabled.
				if(success && lastFire) {
					schedule.setEnabled(false);
					controlMacroScheduleDao.makePersistent(schedule);
				}
			} else {
				log.warn("not executing disabled macroSchedule: {} for macro: {}", schedule.getDescription(), schedule.getControlMacro().getName());
			}
		} else {
			//The linked schedule must have been deleted!
			log.error("schedule has been deleted!! {}", controlMacroScheduleId);
			return false;
		}
		
		return success;
	}
	

	@Override
	public boolean executeControlMacro(ControlMacro controlMacro, Location singleLocation) {
		boolean success = true;
		String currentAction;
		// Instructions are grouped by gateway: for example, three members on assets behind gateway
		// A and one behind gateway B give A one buffer holding three concatenated actions and B a
		// buffer holding one.
		Map<ClientGateway, StringBuffer> clientGatewayMacroInstructions = new HashMap<ClientGateway, StringBuffer>();
		ClientMessage msg;
		StringBuffer actionList = null;

		currentAction = "";

		log.debug("Building macro: {}", controlMacro.getName());
		List<ControlMacroMethod> methods = controlMacroMethodDao.findByControlMacro(controlMacro);
		for(ControlMacroMethod cmm: methods) {
			log.debug("  MacroMethod: {}", cmm.getName());
			for(ControlMacroMethodMember member: cmm.getControlMacroMethodMembers()) {
				Asset asset = member.getAsset();
				ClientGateway cg = asset.getClientGateway();

				// The macro method stores only a fingerprint, so the concrete method is found
				// again on each member's asset at run time.
				ControlMethod controlMethod = controlMethodDao.findByAssetAndFingerprint(asset, cmm.getFingerprint());
				
				if(controlMethod == null){
					log.warn("ControlMethod: {} with fingerprint: {}  is missing from Asset: {}, Gateway: {}", cmm.getName(), cmm.getFingerprint(), asset.getName(), (cg != null ? cg.getName() : "null"));
				}

				// A member whose gateway is null, or whose asset lacks the method, is skipped
				// without changing the success flag.
				if(cg != null && controlMethod != null) {
					if(cmm.getArgumentValues().size() != controlMethod.getControlMethodArguments().size()) {
						log.error("ControlMacroExecution: {} - ControlMacroMethodArgument count does not match ControlMethodArgument count!");
					}
					// Set the ControlMethodArgument values to those provided by the ControlMacroMethodArgumentValues
					for(ControlMethodArgument arg: controlMethod.getControlMethodArguments()) {
						// Each argument starts from its default and is replaced by the macro value
						// with the same ordinal. For example, a default of "0" and a macro value
						// "5" at ordinal 2 give "5"; when several values share an ordinal, the
						// last one wins.
						String argumentValue = arg.getDefaultValue();

						for(ControlMacroMethodArgumentValue cmmav: cmm.getArgumentValues()) {
							if(arg.getOrdinal() == cmmav.getOrdinal()) {
								argumentValue = cmmav.getValue();
							}
						}
						arg.setArgumentValue(argumentValue);
					}

					log.trace("    CG: {} -- protocol: {}", cg.getClientUid(), cg.getClientCommunicationProtocol());
					if(cg.isLegacy()) {
						currentAction = formatConnectlinxMessage(controlMethod);
						// A legacy action that cannot be formatted marks the whole run as failed,
						// but it adds an empty string so the other actions still go out.
						if(currentAction == null) {
							log.warn("Failed to create connectlinx action string");
							success = false;
							currentAction = "";
						}
					} else {
						currentAction = ClientMessage.generateExecuteMethodData(controlMethod);
					}

					actionList = clientGatewayMacroInstructions.get(cg);
					if(actionList != null) {
						actionList.append(currentAction);
					} else {
						actionList = new StringBuffer(1000);
						actionList.append(currentAction);
						clientGatewayMacroInstructions.put(cg, actionList);
					}

				}
			}
		}


		// The location filter is applied only when sending, so instructions are built for every
		// gateway and then skipped if the gateway's location id differs from the one requested.
		for(ClientGateway cg: clientGatewayMacroInstructions.keySet()) {
			if(singleLocation != null && cg.getLocation().getId() != singleLocation.getId()) {
				continue;
			}
			
			actionList = clientGatewayMacroInstructions.get(cg);

			log.debug("SendTo {} - {}", cg.getName(), actionList.toString());

			if(cg.isLegacy()) {
				legacyService.executeControlMethod(cg, actionList.toString());
			} else { // queue the macro to be sent to the client
				log.debug("Enqueuing execution of control macro {} to 4.0 client", controlMacro.getName());

				// Non-legacy gateways receive their concatenated actions inside one macroExecution
				// wrapper, queued as a single execute_macro message.
				actionList.insert(0, "<macroExecution>\n");
				actionList.append("\n</macroExecution>");

				msg = new ClientMessage("execute_macro", actionList.toString());
				cg.addClientMessage(msg);
				msg = clientMessageDao.makePersistent(msg);
			}

		}

		// True also when the macro has no methods and nothing is sent; only a legacy formatting
		// failure makes this false.
		return success;
	}

	/**
	 * Builds the legacy XML action. For example, action id 7 with one argument at ordinal 1 gives
	 * an action element holding id 7 and an arglist with one arg carrying id 1, its type and its
	 * value. Returns null when there is no action id.
	 */
	private String formatConnectlinxMessage(ControlMethod controlMethod) {
		StringBuilder connectlinxXmlMessage = new StringBuilder();

		// Returns null when there is no action id.
		if(controlMethod.getConnectLinxActionId() == null) {
			log.warn("no connectlinx action id for method: {}", controlMethod.getName());
			return null;
		}

		connectlinxXmlMessage.append("<action><id>");
		connectlinxXmlMessage.append(controlMethod.getConnectLinxActionId().toString());
		connectlinxXmlMessage.append("</id>");

		// A null argument list leaves out the arglist element, whereas an empty list produces an
		// empty arglist.
		if(controlMethod.getControlMethodArguments() != null) {
			connectlinxXmlMessage.append("<arglist>");

			for(ControlMethodArgument argument: controlMethod.getControlMethodArguments()) {
				connectlinxXmlMessage.append("<arg>");
				connectlinxXmlMessage.append(String.format("<id>%d</id>", argument.getOrdinal()));
				
				// The type tag is the data type's constant name in lower case; enumerations are
				// the exception and are written as "enum".
				String type = argument.getParameterDataType().name().toLowerCase();
				String value = argument.getArgumentValue();
				
				if(argument.getParameterDataType() == ParameterDataType.ENUMERATION) {
					type = "enum";
					int ordinal = 0;
					try {
						// The stored value is read as an enumeration ordinal; if it is not a
						// number, ordinal 0 is used.
						ordinal = Integer.parseInt(value);
					} catch (Exception e){
						//noop
					}
					
					// The entry with the matching ordinal supplies the value that is sent; when no
					// entry matches, the raw stored value is sent unchanged.
					for(ControlMethodArgumentEnumeration e: argument.getControlMethodArgumentEnumerations()) {
						if(e.getOrdinal() == ordinal) {
							value = e.getValue();
							break;
						}
					}
					
				}
				
				connectlinxXmlMessage.append(String.format("<type>%s</type>", type));
				connectlinxXmlMessage.append(String.format("<value>%s</value>", value));
				connectlinxXmlMessage.append("</arg>");
			}

			connectlinxXmlMessage.append("</arglist>");
		}
		connectlinxXmlMessage.append("</action>");

		return connectlinxXmlMessage.toString();
	}

	@Override
	public void parseLegacyConnectlinxData(ClientGateway cg, Asset asset) {
		// A gateway with no stored description leaves the asset unchanged; otherwise the raw
		// description text is handed to the parser together with the asset.
		ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
		if(connectlinxdescription != null) {
			String connectlinx = connectlinxdescription.getData();
			connectlinxParser.parseConnectlinx(connectlinx, asset);
		}
	}

	@Override
	public void deleteControlMethodGroups(Asset asset) {
		// The loop runs over a copy, so it is not disturbed if deleting a group also changes the
		// asset's own group collection.
		for(ControlMethodGroup group: new ArrayList<ControlMethodGroup>(asset.getControlMethodGroups())) {
			controlMethodGroupDao.delete(group);
		}
	}

	/**
	 * These setter and getter pairs are how the collaborators are supplied; none of the service
	 * methods above checks them for null.
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setControlMethodGroupDao(ControlMethodGroupDao controlMethodGroupDao) {
		this.controlMethodGroupDao = controlMethodGroupDao;
	}

	public ControlMethodGroupDao getControlMethodGroupDao() {
		return controlMethodGroupDao;
	}

	public void setControlMethodDao(ControlMethodDao controlMethodDao) {
		this.controlMethodDao = controlMethodDao;
	}

	public ControlMethodDao getControlMethodDao() {
		return controlMethodDao;
	}

	public void setConnectlinxParser(ConnectlinxParser connectlinxParser) {
		this.connectlinxParser = connectlinxParser;
	}

	public ConnectlinxParser getConnectlinxParser() {
		return connectlinxParser;
	}

	public ControlMacroDao getControlMacroDao() {
		return controlMacroDao;
	}

	public void setControlMacroDao(ControlMacroDao controlMacroDao) {
		this.controlMacroDao = controlMacroDao;
	}

	public ControlMacroMethodDao getControlMacroMethodDao() {
		return controlMacroMethodDao;
	}

	public void setControlMacroMethodDao(ControlMacroMethodDao controlMacroMethodDao) {
		this.controlMacroMethodDao = controlMacroMethodDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}

	public LegacyService getLegacyService() {
		return legacyService;
	}

	public void setLegacyService(LegacyService legacyService) {
		this.legacyService = legacyService;
	}

	public AssetService getAssetService() {
		return assetService;
	}

	public void setAssetService(AssetService assetService) {
		this.assetService = assetService;
	}

	public ClientMessageDao getClientMessageDao() {
		return clientMessageDao;
	}

	public void setClientMessageDao(ClientMessageDao clientMessageDao) {
		this.clientMessageDao = clientMessageDao;
	}

	public ControlMacroScheduleDao getControlMacroScheduleDao() {
		return controlMacroScheduleDao;
	}

	public void setControlMacroScheduleDao(ControlMacroScheduleDao controlMacroScheduleDao) {
		this.controlMacroScheduleDao = controlMacroScheduleDao;
	}

	public ConnectLinxDescriptionDao getConnectLinxDescriptionDao() {
		return connectLinxDescriptionDao;
	}

	public void setConnectLinxDescriptionDao(ConnectLinxDescriptionDao connectLinxDescriptionDao) {
		this.connectLinxDescriptionDao = connectLinxDescriptionDao;
	}

	public Auditor getAuditor() {
		return auditor;
	}

	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}
}
