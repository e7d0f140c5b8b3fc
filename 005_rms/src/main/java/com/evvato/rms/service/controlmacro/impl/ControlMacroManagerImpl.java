/*
 * Serves control methods, control macros and macro schedules to callers as DTOs. It loads entities
 * through the DAOs, converts them with the assemblers, and passes macro queries, saves, deletes,
 * execution and method search to ControlMacroService. Writes arrive as DTO lists whose Operation
 * string (CREATE, UPDATE, DELETE) picks the action. saveControlMacro saves the macro first, then
 * applies method, member, argument-value and schedule changes, keeping JobManager triggers in
 * step. Read paths rebuild trees: control methods are nested under their method-group chain, and
 * location groups are walked from child to root.
 */
package com.evvato.rms.service.controlmacro.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.asset.AssetAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroMethodAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroMethodMemberAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroScheduleAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroScheduleEventAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMethodArgumentAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMethodArgumentEnumerationAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMethodAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMethodGroupAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.controlmacro.ControlMacroDao;
import com.evvato.rms.dao.controlmacro.ControlMacroMethodArgumentValueDao;
import com.evvato.rms.dao.controlmacro.ControlMacroMethodDao;
import com.evvato.rms.dao.controlmacro.ControlMacroMethodMemberDao;
import com.evvato.rms.dao.controlmacro.ControlMacroScheduleDao;
import com.evvato.rms.dao.controlmacro.ControlMethodArgumentDao;
import com.evvato.rms.dao.controlmacro.ControlMethodArgumentEnumerationDao;
import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.controlmacro.ControlMethodGroupDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.controlmacro.ControlMacroDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodArgumentValueDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodMemberDto;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleDto;
import com.evvato.rms.dto.controlmacro.ControlMacroScheduleEventDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentEnumerationDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodGroupDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsForAssetsDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.controlmacro.ControlMacroMethodArgumentValue;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.controlmacro.ControlMacroManager;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.jobs.JobManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Holds no per-call state, only collaborators and jdbcUrl, all filled through setters. A manager
 * built with the no-argument constructor throws NullPointerException on its first call until each
 * collaborator it uses has been set.
 */
public class ControlMacroManagerImpl implements ControlMacroManager {

	/**
	 * getClass() names the logger after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Passed to every MissingDataException this class throws when an id argument is null or -1.
	 */
	private MessageSource messageSource;
	/**
	 * Records deletes and executions before they are carried out, and saves after the macro has
	 * been written.
	 */
	private Auditor auditor;

	/**
	 * The assemblers turn entities into DTOs for the return values and, in the save path, turn
	 * DTOs into new entities or merge them into loaded ones.
	 */
	private ControlMacroAssembler controlMacroAssembler;
	private ControlMacroMethodAssembler controlMacroMethodAssembler;
	private ControlMacroMethodMemberAssembler controlMacroMethodMemberAssembler;
	private ControlMacroScheduleAssembler controlMacroScheduleAssembler;
	private ControlMacroScheduleEventAssembler controlMacroScheduleEventAssembler;
	private ControlMethodArgumentAssembler controlMethodArgumentAssembler;
	private ControlMethodArgumentEnumerationAssembler controlMethodArgumentEnumerationAssembler;
	private ControlMethodAssembler controlMethodAssembler;
	private ControlMethodGroupAssembler controlMethodGroupAssembler;
	private AssetAssembler assetAssembler;
	private LocationAssembler locationAssembler;
	private LocationGroupAssembler locationGroupAssembler;

	/**
	 * Holds the triggers behind macro schedules; saveControlMacro, deleteControlMacro and
	 * recreateTriggersForAllControlMacroSchedules keep them in step with the stored schedules.
	 */
	private JobManager jobManager;
	/**
	 * Macro lookups, macro save and delete, method and macro execution, and method search go
	 * through this service rather than straight to the DAOs.
	 */
	private ControlMacroService controlMacroService;
	private AssetDao assetDao;
	private ControlMacroDao controlMacroDao;
	private ControlMacroMethodArgumentValueDao controlMacroMethodArgumentValueDao;
	private ControlMacroMethodDao controlMacroMethodDao;
	private ControlMacroMethodMemberDao controlMacroMethodMemberDao;
	private ControlMacroScheduleDao controlMacroScheduleDao;
	private ControlMethodArgumentDao controlMethodArgumentDao;
	private ControlMethodArgumentEnumerationDao controlMethodArgumentEnumerationDao;
	private ControlMethodDao controlMethodDao;
	private ControlMethodGroupDao controlMethodGroupDao;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	/**
	 * Read only by the warning logged in recreateTriggersForAllControlMacroSchedules, so the log
	 * shows which database the triggers were rebuilt for.
	 */
	private String jdbcUrl;

	/**
	 * Does no wiring; every dependency arrives later through the setters.
	 */
	public ControlMacroManagerImpl() {
		log.trace("ControlMacroManagerImpl constructed");
	}

	/**
	 * Returns a forest: ungrouped methods sit at the top level, and every grouped method sits
	 * under a node for its group, nested inside nodes for that group's ancestors. Order follows
	 * the asset's method list, and a group appears where its first method is met. Example: A
	 * (group -1), B (group 5, parent 2), C (group 2) gives [A, G2{G5{B}, C}]. C lands in the G2
	 * node that B's walk created.
	 */
	@Override
	public List<BaseDto> getControlMethodHierarchyByAssetId(Long assetId) {
		Asset asset = assetDao.findById(assetId, false);
		List<BaseDto> dtos = new ArrayList<BaseDto>(0);
		List<ControlMethodDto> methodDtos = controlMethodAssembler.assemble(asset.getControlMethods());
		for (ControlMethodDto method : methodDtos) {
			// The group id must be non-null because it is unboxed here; -1 marks a method that
			// belongs to no group.
			if (method.getControlMethodGroup().longValue() == -1) {
				log.trace("Add Method: {} to DTOS", method.getName());
				dtos.add(method);
			}
			else {
				log.trace("Process Method: {} for GroupID: {}", method.getName(), method.getControlMethodGroup());
				// addMethodToGroup may append a new top-level group to dtos, so later methods can
				// find and reuse that node.
				addMethodToGroup(method, dtos);
			}
		}
		return dtos;
	}
	
	@Override
	public ControlMethodDto getControlMethod(Long controlMethodId) {
		// Long compared with an int literal unboxes, so this is a value test; both null and -1
		// count as no id.
		if (controlMethodId == null || controlMethodId == -1) {
			throw new MissingDataException(messageSource, "ControlMethod ID");
		}
		return controlMethodAssembler.assemble(controlMethodDao.findById(controlMethodId, false));
	}

	@Override
	public ControlMethodArgumentDto getControlMethodArgument(Long controlMethodArgumentId) {
		// Uses the same missing-id rule as getControlMethod: null or -1 throws before any lookup.
		if (controlMethodArgumentId == null || controlMethodArgumentId == -1) {
			throw new MissingDataException(messageSource, "ControlMethodArgument ID");
		}
		return controlMethodArgumentAssembler.assemble(controlMethodArgumentDao.findById(controlMethodArgumentId, false));
	}
	
	/**
	 * Only a group whose DTO lists no children (null or empty) is itself loaded and deleted. For a
	 * group with children, each child is removed instead: nested groups by recursion, and
	 * everything else as a control method.
	 */
	private void deleteControlMethodGroup(ControlMethodGroupDto groupDto) {
		ControlMethodGroup group = null;
		if (groupDto.getChildren() == null) {
			group = controlMethodGroupDao.findById(groupDto.getId(), false);
			controlMethodGroupDao.delete(group);
			return;
		}
		if (groupDto.getChildren().size() == 0) {
			group = controlMethodGroupDao.findById(groupDto.getId(), false);
			controlMethodGroupDao.delete(group);
			return;
		}
		// Every non-group child is cast to ControlMethodDto, so a child of any other DTO type
		// throws ClassCastException.
		for (BaseDto baseDto : groupDto.getChildren()) {
			if (baseDto instanceof ControlMethodGroupDto) {
				deleteControlMethodGroup((ControlMethodGroupDto)baseDto);
			}
			else {
				deleteControlMethod((ControlMethodDto)baseDto);
			}
		}
	}
	
	/**
	 * Removes the method from its asset's collection before deleting it, so the loaded asset no
	 * longer holds the deleted method.
	 */
	private void deleteControlMethod(ControlMethodDto methodDto) {
		ControlMethod method = controlMethodDao.findById(methodDto.getId(), false);
		method.getAsset().removeControlMethod(method);
		controlMethodDao.delete(method);
	}

	/**
	 * Each top-level DTO gets one audit entry and is then deleted. Children removed by recursion
	 * inside a group are not audited on their own. The result is the hierarchy rebuilt for
	 * assetDto's asset after the deletes.
	 */
	@Override
	public List<BaseDto> deleteControlMethod(AssetDto assetDto, List<BaseDto> controlDtos) {
		for (BaseDto baseDto : controlDtos) {
			if (baseDto instanceof ControlMethodGroupDto) {
				auditor.auditDeletedTargets(new AuditableInfo("delete control method group", "rmsControlMethodGroupDao"), baseDto);
				deleteControlMethodGroup((ControlMethodGroupDto)baseDto);
			}
			else {
				auditor.auditDeletedTargets(new AuditableInfo("delete control method", "rmsControlMethodDao"), baseDto);
				deleteControlMethod((ControlMethodDto)baseDto);
			}
		}
		// Re-reads the asset so the returned tree reflects the deletions just made.
		return getControlMethodHierarchyByAssetId(assetDto.getId());
	}
	
	@Override
	public List<ControlMethodArgumentDto> getControlMethodArgumentsByControlMethodId(Long controlMethodId) {
		// Rejects null or -1 before the method is loaded and its arguments are queried.
		if (controlMethodId == null || controlMethodId == -1) {
			throw new MissingDataException(messageSource, "ControlMethod ID");
		}
		return controlMethodArgumentAssembler.assemble(controlMethodArgumentDao.findByControlMethod(controlMethodDao.findById(controlMethodId, true)));
	}
	
	/**
	 * Diagnostic only: writes each entry's container name, state, assets and method fingerprints
	 * at debug level and leaves the list unchanged.
	 */
	private void dumpMethodsForMacro(List<ControlMethodsForAssetsDto> methods) {
		log.debug("-------------------------------------------------------------------------------");
		for (ControlMethodsForAssetsDto method : methods) {
			log.debug("Container: {}  -- State: {}", method.getContainerName(), method.getState());
			for (AssetDto asset : method.getAssets()) {
				log.debug("    Group: [{}], Location: [{}], Asset: [{}]", new Object[] { asset.getLocationGroupName(), asset.getLocationName(), asset.getName() });
			}
			for (ControlMethodDto cm : method.getMethods()) {
				log.debug("    Method: {} -- {}", cm.getName(), cm.getFingerprint());
			}
		}
		log.debug("-------------------------------------------------------------------------------");
	}
	
	/**
	 * The result has an optional first entry in ALL_SELECTED_ASSETS state, holding every selected
	 * asset and their common methods. It then has one ONE_SELECTED_ASSETS entry per asset, holding
	 * that asset's remaining methods. Example: X{a,b} and Y{a,c} with a reported common give
	 * [ALL{X,Y}:a, ONE{X}:b, ONE{Y}:c].
	 */
	@Override
	public List<ControlMethodsForAssetsDto> getControlMethodsForMacroBuilding(List<AssetDto> assetDtos) {
		List<Asset> assets = new ArrayList<Asset>(0);
		for (AssetDto assetDto : assetDtos) {
			assets.add(assetDao.findById(assetDto.getId(), false));
		}
		List<ControlMethodsForAssetsDto> results = new ArrayList<ControlMethodsForAssetsDto>(0);
		List<ControlMethod> common = null;
		List<ControlMethodDto> commonMethods = new ArrayList<ControlMethodDto>(0);
		// Methods are matched across assets by fingerprint, not by id. A duplicate fingerprint
		// simply overwrites the earlier map entry, since only the keys are used.
		Map<String, ControlMethod> commonSet = new HashMap<String, ControlMethod>();
		ControlMethodsForAssetsDto worker = new ControlMethodsForAssetsDto();
		// With a single asset, no common query is made and commonSet stays empty, so all of that
		// asset's methods go into its own entry.
		if (assets.size() > 1) {
			common = controlMethodDao.findCommonMethodsByAssets(assets);
			for (ControlMethod m : common) {
				commonSet.put(m.getFingerprint(), m);
			}
			log.debug("commonmethod count: {} ", common.size());
			// The shared entry is added only when at least one common method exists; otherwise the
			// result holds per-asset entries only.
			if (common.size() > 0) {
				commonMethods = controlMethodAssembler.assemble(common, "controlMacroBuilding");
				worker.setState(ControlMethodsForAssetsDto.ALL_SELECTED_ASSETS);
				// The shared entry reuses the caller's DTO list as given rather than reassembling
				// each asset.
				worker.setAssets(assetDtos);
				worker.setMethods(commonMethods);
				results.add(worker);
			}
		}
		for (Asset asset : assets) {
			// An asset with no control methods produces no entry at all.
			if (asset.getControlMethods().size() > 0) {
				worker = new ControlMethodsForAssetsDto();
				worker.setState(ControlMethodsForAssetsDto.ONE_SELECTED_ASSETS);
				worker.addAsset(assetAssembler.assemble(asset));
				for (ControlMethod method : asset.getControlMethods()) {
					if (commonSet != null) {
						if (commonSet.containsKey(method.getFingerprint())) {
							continue;
						}
					}
					ControlMethodDto methodDto = controlMethodAssembler.assemble(method, "controlMacroBuilding");
					worker.addMethod(methodDto);
				}
				// Skips an asset whose methods were all filtered out as common, so no entry ever
				// has an empty method list.
				if (worker.getMethods() != null && worker.getMethods().size() > 0) {
					log.debug("adding an individual asset: {}", asset.getId());
					results.add(worker);
				}
			}
		}
		dumpMethodsForMacro(results);
		return results;
	}
	
	@Override
	public boolean executeControlMethod(Long assetId, Long controlMethodId, List<ControlMethodArgumentDto> controlMethodArgumentDtos) {
		ControlMethod controlMethod = controlMethodDao.findById(controlMethodId, false);
		for (ControlMethodArgument arg : controlMethod.getControlMethodArguments()) {
			for (ControlMethodArgumentDto dto : controlMethodArgumentDtos) {
				if (arg.getOrdinal() == dto.getOrdinal()) {
					// Values are XML-escaped before being set, so "a<b" becomes "a&lt;b".
					arg.setArgumentValue(StringEscapeUtils.escapeXml(dto.getArgumentValue()));
					log.debug("Matched arg {}, ordinal={}, value={}", new Object[] { arg.getName(), arg.getOrdinal(), arg.getArgumentValue() });
					break;
				}
			}
		}
		// The audit is written before execution, so an entry exists even if execution fails or
		// throws.
		auditor.auditTargetByAuditableEntity(new AuditableInfo("execute control method", "rmsControlMethodDao"), controlMethod);
		return controlMacroService.executeControlMethod(controlMethod);
	}
	
	@Override
	public List<ControlMethodArgumentEnumerationDto> getControlMethodArgumentEnumerationsByControlMethodArgumentId(Long controlMethodArgumentId) {
		// Loads the argument entity and returns its enumeration entries as DTOs; there is no null
		// or -1 guard on the id here.
		return controlMethodArgumentEnumerationAssembler.assemble(controlMethodArgumentEnumerationDao.findByArgumentId(controlMethodArgumentDao.findById(controlMethodArgumentId, false)));
	}
	
	@Override
	public List<ControlMethodDto> searchMethods(String queryString, String[] defaultFields) {
		// The query string and default field names go to ControlMacroService unchanged; only the
		// conversion of the matches to DTOs happens here.
		return controlMethodAssembler.assemble(controlMacroService.searchMethods(queryString, defaultFields));
	}

	@Override
	public List<ControlMacroDto> getControlMacros() {
		// Returns every macro from the service, converted to DTOs.
		return controlMacroAssembler.assemble(controlMacroService.getControlMacros());
	}

	@Override
	public List<ControlMacroDto> getControlMacrosByLocationId(Long locationId) {
		// Uses the same null-or -1 guard as the other lookups before asking the service for the
		// macros at this location.
		if (locationId == null || locationId == -1) {
			throw new MissingDataException(messageSource, "Location ID");
		}
		return controlMacroAssembler.assemble(controlMacroService.getControlMacrosByLocationId(locationId));
	}

	@Override
	public ControlMacroDto getControlMacroById(Long controlMacroId) {
		// A null or -1 id throws before the service is called.
		if (controlMacroId == null || controlMacroId == -1) {
			throw new MissingDataException(messageSource, "ControlMacro ID");
		}
		return controlMacroAssembler.assemble(controlMacroService.getControlMacroById(controlMacroId));
	}

	@Override
	public List<ControlMacroMethodDto> getControlMacroMethodsByMacroId(Long macroId) {
		if (macroId == null || macroId == -1) {
			throw new MissingDataException(messageSource, "ControlMacro ID");
		}
		List<ControlMacroMethodDto> macroMethods = controlMacroMethodAssembler.assemble(controlMacroService.getControlMacroMethodsByControlMacroId(macroId));
		for (ControlMacroMethodDto macroMethod : macroMethods) {
			ControlMethod method = controlMethodDao.findTopByFingerprint(macroMethod.getFingerprint());
			if (method == null) {
				// An empty ControlMethod keeps the assembler call and the loop below working when
				// no method matches the fingerprint.
				method = new ControlMethod();
			}
			ControlMethodDto commonMethod = controlMethodAssembler.assemble(method, "controlMacroBuilding");
			macroMethod.setControlMethod(commonMethod);
			if (commonMethod != null) {
				// The stored value's ordinal must be non-null, because intValue() unboxes it for
				// the comparison below.
				for (ControlMacroMethodArgumentValueDto val : macroMethod.getArgumentValues()) {
					ControlMethodArgumentDto arg = null;
					for (ControlMethodArgumentDto methodArg : commonMethod.getChildren()) {
						if (methodArg.getOrdinal() == val.getOrdinal().intValue()) {
							arg = methodArg;
							break;
						}
					}
					if (arg != null) {
						// Only the returned DTO changes; nothing is written back to the stored
						// argument or the macro.
						arg.setArgumentValue(val.getValue());
					}
					else {
						// A stored value whose ordinal has no matching argument is logged and
						// skipped, and the other values are still applied.
						log.error("Common method argument not found: Ordinal: {} argument: {}", val.getOrdinal(), macroMethod.getControlMethod().getName());
					}
				}
			}
			else {
				log.error("Common method not found for: MacroMethod: {}", macroMethod.getName());
			}
		}
		return macroMethods;
	}

	@Override
	public List<ControlMacroScheduleDto> getControlMacroSchedulesByMacroId(Long macroId) {
		// Uses the same null-or -1 guard as getControlMacroMethodsByMacroId.
		if (macroId == null || macroId == -1) {
			throw new MissingDataException(messageSource, "ControlMacro ID");
		}
		return controlMacroScheduleAssembler.assemble(controlMacroService.getControlMacroSchedulesByControlMacroId(macroId));
	}
	
	@Override
	public LocationGroupDto getAssetLocationBranch(Long locationId) {
		LocationDto location = locationAssembler.assemble(locationDao.findById(locationId, false));
		LocationGroupDto group = null;
		// The location DTO carries its group as an id; compareTo compares the two ids by value.
		if (location.getLocationGroup().compareTo(LocationGroup.DEFAULT_GROUP_ID) == 0) {
			group = locationGroupAssembler.assemble(locationGroupDao.findById(location.getLocationGroup(), false), "flat");
		}
		else {
			group = groupParentWalker(location.getLocationGroup(), null);
		}
		return group;
	}

	/**
	 * Returns the location group shared by all given assets. The first asset's group chain is
	 * recorded from its own group at index 0 up to the root at the last index. Each later asset
	 * walks its own chain upward until its first match in the recorded chain, and the highest
	 * such index across assets is kept as the ancestor.
	 */
	@Override
	public LocationGroupDto findCommonParentGroup(List<AssetDto> assets) {
		log.debug("findCommonParentGroup of {} assets!", assets.size());
		LocationGroup ancestor = null;
		LocationGroup group = null;
		Location location = null;
		List<LocationGroup> groups = new ArrayList<LocationGroup>();
		// Index into groups, the first asset's chain; 0 is the first asset's own group, and higher
		// indexes lie closer to the root.
		int ancestorIndex = 0; 
		for (AssetDto asset : assets) {
			// Every asset must have a location with a group; the debug line already reads the
			// group's name.
			location = locationDao.getById(asset.getLocation());
			log.debug(" location: {} -- groupid {}", location.getName(), location.getLocationGroup().getName());
			group = location.getLocationGroup();
			// Only the first asset records its chain; every later asset searches that recorded
			// chain.
			if (groups.size() > 0) {
				while (group != null) {
					log.debug(" looking at ancestors for: {} -- id {}", group.getName(), group.getId());
					// A result of 0 means either no match or a match on the first recorded group.
					// The second case is caught by the id test below, which ends the walk without
					// moving the ancestor.
					int newAncestor = ancestorIndex(groups, group);
					if (newAncestor != 0) {
						// The highest matched index is kept, so the group covers every asset seen
						// so far. Example: recorded [10, 4, 1]; an asset in group 12 (parent 4)
						// misses at 12, climbs to 4 and sets index 1. A later asset in group 10
						// leaves 4 as the ancestor.
						if (newAncestor > ancestorIndex) {
							ancestorIndex = newAncestor;							
							ancestor = group;
							// Reaching the default group ends the whole search at once and returns
							// it flat, without looking at the remaining assets.
							if (group.getId() == LocationGroup.DEFAULT_GROUP_ID) {
								return locationGroupAssembler.assemble(group, "flat");
							}
						}						
					}
					// Stops at the first group on this asset's chain that appears in the recorded
					// chain.
					if (newAncestor != 0 || groups.get(0).getId() == group.getId()) {
						break;
					}
					if (group.getParentGroup() != null) {
						// Each parent is reloaded through the DAO rather than taken from the
						// child's reference.
						group = locationGroupDao.findById(group.getParentGroup().getId(), false);
						continue;
					}
					group = null;
				}
				// If no later asset has yet set an ancestor, the recorded group at the current
				// index is used. Example: two assets both in group 10 give groups.get(0), which is
				// group 10.
				if (ancestor == null) { 
					ancestor = groups.get(ancestorIndex);
				}
			}
			else {
				// Records the first asset's chain, from its own group up to the group with no
				// parent.
				while (group != null) {
					groups.add(group);
					if (group.getParentGroup() != null) {
						group = locationGroupDao.findById(group.getParentGroup().getId(), false);
						continue;
					}
					group = null;
				}
				for (LocationGroup X : groups) {
					log.debug("group: {} -- id {}", X.getName(), X.getId());
				}
				// With a single asset, its own group is the answer.
				if (assets.size() == 1) {
					ancestor = groups.get(0);
				}
			}
		}
		// With an empty asset list, ancestor stays null and this line throws NullPointerException.
		log.debug("ANCESTOR IS group: {} -- id {}", ancestor.getName(), ancestor.getId());
		return locationGroupAssembler.assemble(ancestor, "flat");
	}
	
	/**
	 * Applies member and argument-value changes to one macro method in memory. Saving is left to
	 * the caller's makePersistent, which runs after this returns. Operation.valueOf throws
	 * IllegalArgumentException on an unknown name and NullPointerException on null, which aborts
	 * the whole save.
	 */
	private void processControlMacroMethod(ControlMacroMethod macroMethod, List<ControlMacroMethodMemberDto> macroMethodMemberDtos, List<ControlMacroMethodArgumentValueDto> cmmavDtos) {

		log.debug("   processControlMacroMethod macroMethod: {} memberCount: {}", macroMethod.getName(), macroMethodMemberDtos.size());
		ControlMacroMethodMember member = null;
		for (ControlMacroMethodMemberDto memberDto : macroMethodMemberDtos) {
			log.debug("{} CMMM {}:{}", new Object[] { Operation.valueOf(memberDto.getOperation()), memberDto.getLocationName(), memberDto.getAssetName() });
			switch (Operation.valueOf(memberDto.getOperation())) {
				case CREATE:
					// A new member is linked to this macro method and to the asset loaded by the
					// DTO's asset id. Its location is taken from that asset, not from the DTO.
					member = controlMacroMethodMemberAssembler.assemble(memberDto);
					member.setControlMacroMethod(macroMethod);
					Asset asset = assetDao.findById(memberDto.getAsset(), false);
					Location location = asset.getLocation();
					member.setAsset(asset);
					member.setLocation(location);
					log.debug("Member: {}", member);
					macroMethod.addControlMacroMethodMember(member);
					break;
				case UPDATE:
					member = controlMacroMethodMemberDao.findById(memberDto.getId(), false);
					controlMacroMethodMemberAssembler.merge(memberDto, member);
					break;
				case DELETE:
					member = controlMacroMethodMemberDao.findById(memberDto.getId(), false);
					// A deleted member is detached through disassociateSelf, not through a DAO
					// delete.
					member.disassociateSelf();
					break;
				default:
					break;
			}
		}

		for (ControlMacroMethodArgumentValueDto dto : cmmavDtos) {
			ControlMacroMethodArgumentValue controlMacroMethodArgumentValue = null;
			// Looked up again for every argument DTO, but used only by CREATE, to check that the
			// ordinal exists on the matching control method.
			ControlMethod commonMethod = controlMethodDao.findTopByFingerprint(macroMethod.getFingerprint());
			log.debug("{} CMMAV {}", Operation.valueOf(dto.getOperation()), macroMethod.getName());
			switch (Operation.valueOf(dto.getOperation())) {
				case CREATE:
					controlMacroMethodArgumentValue = new ControlMacroMethodArgumentValue();
					controlMacroMethodArgumentValue.setControlMacroMethod(macroMethod);
					ControlMethodArgument methodArgument = commonMethod == null ? null : commonMethod.getControlMethodArgumentByOrdinal(dto.getOrdinal());
					// A CREATE whose method or ordinal cannot be found is logged and dropped.
					// break leaves only the switch, so the remaining DTOs are still processed.
					if(methodArgument == null){
						log.error("Unable to find control method argument# {} for method: {}",dto.getOrdinal(),macroMethod.getName());
						break;
					}
					controlMacroMethodArgumentValue.setOrdinal(dto.getOrdinal());
					controlMacroMethodArgumentValue.setValue(dto.getValue());
					macroMethod.addArgumentValue(controlMacroMethodArgumentValue);
					break;
				case UPDATE:
					controlMacroMethodArgumentValue = controlMacroMethodArgumentValueDao.findById(dto.getId(), false);
					log.debug("     update old argument ord/val {}/{} to new argument ord/val! {}/{}", new Object[]{controlMacroMethodArgumentValue.getOrdinal(), controlMacroMethodArgumentValue.getValue(), dto.getOrdinal(), dto.getValue()});
					// UPDATE may change the ordinal without the check that CREATE performs.
					controlMacroMethodArgumentValue.setOrdinal(dto.getOrdinal());
					controlMacroMethodArgumentValue.setValue(dto.getValue());
					break;
				case DELETE:
					controlMacroMethodArgumentValue = controlMacroMethodArgumentValueDao.findById(dto.getId(), false);
					// DELETE removes the loaded value from this macro method's collection.
					macroMethod.removeArgumentValue(controlMacroMethodArgumentValue);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public ControlMacroDto saveControlMacro(ControlMacroDto controlMacroDto, List<ControlMacroMethodDto> controlMacroMethods, List<ControlMacroScheduleDto> controlMacroSchedules) {

		log.debug("saveControlMacro begin");
		ControlMacro controlMacro = null;
		ControlMacroDto returnDto;
		if (controlMacroDto.getId() == -1) {
			controlMacro = controlMacroAssembler.assemble(controlMacroDto);
		}
		else {
			controlMacro = controlMacroDao.findById(controlMacroDto.getId(), false);
			controlMacroAssembler.merge(controlMacroDto, controlMacro);
		}
		// The instance returned by the service replaces the local one and is the one linked to new
		// methods and schedules.
		controlMacro = controlMacroService.saveControlMacro(controlMacro);
		if (controlMacroMethods != null) {
			log.debug("Macro: {} --  MethodCount: {}", controlMacroDto.getName(), controlMacroMethods.size());
			Iterator<ControlMacroMethodDto> i = controlMacroMethods.iterator();
			while (i.hasNext()) {
				ControlMacroMethodDto cmDto = i.next();
				switch(Operation.valueOf(cmDto.getOperation())) {
					case DELETE:
						log.debug("{} ControlMacroMethod {}", Operation.valueOf(cmDto.getOperation()), cmDto.getName());
						controlMacroMethodDao.delete(controlMacroMethodDao.findById(cmDto.getId(), false));
						// Iterator.remove is needed here; removing through the list while
						// iterating would throw ConcurrentModificationException.
						i.remove();
						break;
					default:
						break;
				}
			}
			for (ControlMacroMethodDto macroMethodDto : controlMacroMethods) {
				ControlMacroMethod macroMethod = null;
				log.debug("{} ControlMacroMethod {}", Operation.valueOf(macroMethodDto.getOperation()), macroMethodDto.getName());
				switch (Operation.valueOf(macroMethodDto.getOperation())) {
					case CREATE:
						macroMethod = controlMacroMethodAssembler.assemble(macroMethodDto);
						macroMethod.setControlMacro(controlMacro);
						// Members and argument values are attached before makePersistent, so the
						// method is stored together with them.
						processControlMacroMethod(macroMethod, macroMethodDto.getControlMacroMethodMembers(), macroMethodDto.getArgumentValues());
						macroMethod = controlMacroMethodDao.makePersistent(macroMethod);
						break;
					case UPDATE:
						macroMethod = controlMacroMethodDao.findById(macroMethodDto.getId(), false);
						controlMacroMethodAssembler.merge(macroMethodDto, macroMethod);
						processControlMacroMethod(macroMethod, macroMethodDto.getControlMacroMethodMembers(), macroMethodDto.getArgumentValues());
						macroMethod = controlMacroMethodDao.makePersistent(macroMethod);
						break;
					default:
						break;
				}
			}
		}
		if (controlMacroSchedules != null) {
			for (ControlMacroScheduleDto macroScheduleDto : controlMacroSchedules) {
				ControlMacroSchedule macroSchedule = null;
				log.debug("{} ControlMacroSchedule {}", Operation.valueOf(macroScheduleDto.getOperation()), macroScheduleDto.getDescription());
				switch (Operation.valueOf(macroScheduleDto.getOperation())) {
					case CREATE:
						macroSchedule = controlMacroScheduleAssembler.assemble(macroScheduleDto);
						macroSchedule.setControlMacro(controlMacro);
						macroSchedule = controlMacroScheduleDao.makePersistent(macroSchedule);
						// The job is scheduled with the persisted instance returned by
						// makePersistent.
						jobManager.scheduleControlMacroJob(macroSchedule);
						break;
					case UPDATE:
						macroSchedule = controlMacroScheduleDao.findById(macroScheduleDto.getId(), false);
						controlMacroScheduleAssembler.merge(macroScheduleDto, macroSchedule);
						controlMacroScheduleDao.makePersistent(macroSchedule);
						// An updated schedule is scheduled again, so its trigger picks up the
						// merged values.
						jobManager.scheduleControlMacroJob(macroSchedule);
						break;
					case DELETE:
						macroSchedule = controlMacroScheduleDao.findById(macroScheduleDto.getId(), false);
						// The job is unscheduled while the schedule still exists, and only then is
						// the schedule deleted.
						jobManager.unscheduleControlMacroJob(macroSchedule);
						controlMacroScheduleDao.delete(macroSchedule);
						break;
					default:
						break;
				}
			}
		}
		// Flushes pending method and schedule changes before the result is assembled and audited.
		controlMacroMethodDao.flush();
		controlMacroScheduleDao.flush();
		log.debug("saveControlMacro end");
		returnDto = controlMacroAssembler.assemble(controlMacro);
		// The audit receives both the saved result and the DTO the caller sent.
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("control macro", "rmsControlMacroDao"), controlMacroDto);
		return returnDto;
	}

	@Override
	public void deleteControlMacro(ControlMacroDto controlMacroDto) {
		ControlMacro controlMacro = controlMacroDao.findById(controlMacroDto.getId(), false);
		List<ControlMacroSchedule> schedules = controlMacroScheduleDao.findByControlMacro(controlMacro);
		for (ControlMacroSchedule schedule : schedules) {
			jobManager.unscheduleControlMacroJob(schedule);
		}
		auditor.auditDeletedTargets(new AuditableInfo("delete control macro", "rmsControlMacroDao"), controlMacroDto);
		controlMacroService.deleteControlMacro(controlMacro);
	}

	@Override
	public boolean executeControlMacro(ControlMacroDto controlMacroDto) {
		// The macro is reloaded by id, so any other DTO fields the caller sends are ignored.
		ControlMacro controlMacro = controlMacroDao.findById(controlMacroDto.getId(), false);
		auditor.auditTargetByAuditableEntity(new AuditableInfo("execute control macro", "rmsControlMacroDao"), controlMacro);
		// Audited before execution, like executeControlMethod; the service's result is returned
		// unchanged.
		return controlMacroService.executeControlMacro(controlMacro, null);
	}

	@Override
	public List<ControlMacroScheduleEventDto> getScheduleEvents(Long locationId, Date scheduledDay) {
		List<ControlMacroScheduleEventDto> scheduleEvents = new ArrayList<ControlMacroScheduleEventDto>();
		List<ControlMacro> controlMacros = controlMacroService.getControlMacrosByLocationId(locationId);
		for (ControlMacro controlMacro : controlMacros) {
			List<ControlMacroSchedule> schedules = controlMacroScheduleDao.findByControlMacro(controlMacro);
			Calendar scheduledDayCalendar = Calendar.getInstance();
			// Calendar.setTime throws NullPointerException when scheduledDay is null.
			scheduledDayCalendar.setTime(scheduledDay);
			for (ControlMacroSchedule schedule : schedules) {
				Set<Date> fireTimes = jobManager.getControlMacroScheduleFireTimes(schedule, scheduledDayCalendar);
				for (Date fireTime : fireTimes) {
					ControlMacroScheduleEventDto dto = controlMacroScheduleEventAssembler.assemble(schedule, fireTime);
					scheduleEvents.add(dto);
					log.debug("Event: {} Time: {}", dto.getControlMacroName(), dto.getFireTime().getTimeText());
				}
			}
		}
		return scheduleEvents;
	}

	/**
	 * Depth-first search for the group id parentGroupId in the subtree rooted at group, including
	 * group itself; method children are skipped. An id of -1 returns null at once, so an ungrouped
	 * id never matches a node.
	 */
	private ControlMethodGroupDto searchChildren(ControlMethodGroupDto group, Long parentGroupId) {

		if (parentGroupId.longValue() == -1) {
			return null;
		}
		log.trace("---searchChildren: {}:{} - {}", new Object[] { group.getName(), group.getId(), parentGroupId });
		if (group.getId() == parentGroupId.longValue()) {
			return group;
		}
		for (BaseDto child : group.getChildren()) {
			if (child instanceof ControlMethodGroupDto) {
				log.trace("---     child walking in search: Group: {}", ((ControlMethodGroupDto)child).getName());
				// Each child group is checked directly before the search goes deeper into it.
				if (child.getId() == parentGroupId.longValue()) {
					log.trace("---found group: {}", ((ControlMethodGroupDto)child).getName());
					return (ControlMethodGroupDto)child;
				}
				ControlMethodGroupDto diver = searchChildren((ControlMethodGroupDto)child, parentGroupId);
				if (diver != null) {
					return diver;
				}
			}
		}
		return null;
	}

	private void addMethodToGroup(ControlMethodDto method, List<BaseDto> dtos) {

		for (BaseDto dto : dtos) {
			if (dto instanceof ControlMethodGroupDto) {
				log.trace("method group search");
				ControlMethodGroupDto group = searchChildren((ControlMethodGroupDto)dto, method.getControlMethodGroup());
				if (group != null) {
					log.trace("ADDING method [{}] to EXISTING group [{}]", method.getName(), group.getName());
					group.addChild(method);
					return;
				}
			}				
		}
		ControlMethodGroupDto group = null;
		group = controlMethodGroupAssembler.assemble(controlMethodGroupDao.getById(method.getControlMethodGroup()));
		log.trace("ADDING method [{}] to NEW group [{}]", method.getName(), group.getName());
		group.addChild(method);
		boolean parentFound = false;
		ControlMethodGroupDto parent = null;
		// Climbing stops at a group whose parent is -1 or once the chain has been hooked into an
		// existing node.
		while (group.getParentControlMethodGroup().longValue() != -1 && parentFound == false) {
			for (BaseDto dto : dtos) {
				if (dto instanceof ControlMethodGroupDto) {
					log.trace("group group search");
					parent = searchChildren((ControlMethodGroupDto)dto, group.getParentControlMethodGroup());
					if (parent != null) {
						log.trace("add group [{}] to existing group [{}]", group.getName(), parent.getName());
						parentFound = true;
						break;
					}
				}				
			}
			if (!parentFound) {
				parent = controlMethodGroupAssembler.assemble(controlMethodGroupDao.getById(group.getParentControlMethodGroup()));
				log.trace("add group [{}] to NEW group [{}]", group.getName(), parent.getName());
			}
			// Runs both when the parent was found and when it was just created, so the chain is
			// always linked one level up.
			parent.addChild(group);
			group = parent;
		}
		// Only a chain that never met an existing node is added as a new top-level entry; an
		// attached chain is already reachable.
		if (!parentFound) {
			log.trace("Add Group: {} to DTOS", group.getName());
			dtos.add(group);
		}
	}

	/**
	 * Recurses from a group up to its root. Each level is assembled in hierarchy form and given,
	 * as its only child, the level below. The root is returned. The parent ids must end in -1 for
	 * the recursion to stop.
	 */
	private LocationGroupDto groupParentWalker(Long id, List<LocationGroupDto> childList) {
		LocationGroupDto group = null;
		group = locationGroupAssembler.assemble(locationGroupDao.findById(id, false), "hierarchy");
		if (childList != null) {
			// setChildren replaces whatever children the assembler built, so the branch holds only
			// the path down to the starting group.
			group.setChildren(childList);
		}
		if (group.getParentGroup().longValue() != -1) {
			childList = new ArrayList<LocationGroupDto>(0);
			childList.add(group);
			group = groupParentWalker(group.getParentGroup(), childList);
		}
		return group;
	}
	
	/**
	 * Linear search by id that returns the position of the match, or 0 when there is none.
	 * Example: in [10, 4, 1], group 1 gives 2, group 10 gives 0, and group 99 gives 0.
	 */
	private int ancestorIndex(List<LocationGroup> groups, LocationGroup group) {
		int i = 0;
		for (LocationGroup X : groups) {
			if (X.getId() == group.getId()) {
				return i;
			}
			i++;
		}
		return 0;
	}
	
	public String getJdbcUrl() {
		return jdbcUrl;
	}
	
	/**
	 * Set during wiring; the value is read only by a log line.
	 */
	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
	
	@Override
	public void recreateTriggersForAllControlMacroSchedules() {
		log.warn("Running recreateTriggersForAllControlMacroSchedules() for {} ", jdbcUrl);
		for (ControlMacroSchedule cms : controlMacroService.getAllEnabledControlMacroSchedules()) {
			log.warn("Rescheduling control macro schedule {}", cms.getDescription());
			jobManager.scheduleControlMacroJob(cms);
		}
	}

	/**
	 * The accessors below are the injection points for the collaborators; none of them checks its
	 * argument.
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public void setControlMethodDao(ControlMethodDao controlMethodDao) {
		this.controlMethodDao = controlMethodDao;
	}

	public ControlMethodDao getControlMethodDao() {
		return controlMethodDao;
	}

	public void setControlMethodArgumentDao(ControlMethodArgumentDao controlMethodArgumentDao) {
		this.controlMethodArgumentDao = controlMethodArgumentDao;
	}

	public ControlMethodArgumentDao getControlMethodArgumentDao() {
		return controlMethodArgumentDao;
	}

	public void setControlMethodAssembler(ControlMethodAssembler controlMethodAssembler) {
		this.controlMethodAssembler = controlMethodAssembler;
	}

	public ControlMethodAssembler getControlMethodAssembler() {
		return controlMethodAssembler;
	}

	public void setControlMethodArgumentAssembler(ControlMethodArgumentAssembler controlMethodArgumentAssembler) {
		this.controlMethodArgumentAssembler = controlMethodArgumentAssembler;
	}

	public ControlMethodArgumentAssembler getControlMethodArgumentAssembler() {
		return controlMethodArgumentAssembler;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	public void setControlMethodGroupDao(ControlMethodGroupDao controlMethodGroupDao) {
		this.controlMethodGroupDao = controlMethodGroupDao;
	}

	public ControlMethodGroupDao getControlMethodGroupDao() {
		return controlMethodGroupDao;
	}

	public void setControlMethodGroupAssembler(ControlMethodGroupAssembler controlMethodGroupAssembler) {
		this.controlMethodGroupAssembler = controlMethodGroupAssembler;
	}

	public ControlMethodGroupAssembler getControlMethodGroupAssembler() {
		return controlMethodGroupAssembler;
	}

	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
	}

	public ControlMacroService getControlMacroService() {
		return controlMacroService;
	}

	public ControlMethodArgumentEnumerationDao getControlMethodArgumentEnumerationDao() {
		return controlMethodArgumentEnumerationDao;
	}

	public void setControlMethodArgumentEnumerationDao(ControlMethodArgumentEnumerationDao controlMethodArgumentEnumerationDao) {
		this.controlMethodArgumentEnumerationDao = controlMethodArgumentEnumerationDao;
	}

	public ControlMethodArgumentEnumerationAssembler getControlMethodArgumentEnumerationAssembler() {
		return controlMethodArgumentEnumerationAssembler;
	}

	public void setControlMethodArgumentEnumerationAssembler(ControlMethodArgumentEnumerationAssembler controlMethodArgumentEnumerationAssembler) {
		this.controlMethodArgumentEnumerationAssembler = controlMethodArgumentEnumerationAssembler;
	}

	public ControlMacroAssembler getControlMacroAssembler() {
		return controlMacroAssembler;
	}

	public void setControlMacroAssembler(ControlMacroAssembler controlMacroAssembler) {
		this.controlMacroAssembler = controlMacroAssembler;
	}

	public ControlMacroDao getControlMacroDao() {
		return controlMacroDao;
	}

	public void setControlMacroDao(ControlMacroDao controlMacroDao) {
		this.controlMacroDao = controlMacroDao;
	}

	public ControlMacroMethodAssembler getControlMacroMethodAssembler() {
		return controlMacroMethodAssembler;
	}

	public void setControlMacroMethodAssembler(ControlMacroMethodAssembler controlMacroMethodAssembler) {
		this.controlMacroMethodAssembler = controlMacroMethodAssembler;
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

	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}

	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}

	public void setControlMacroMethodArgumentValueDao(ControlMacroMethodArgumentValueDao controlMacroMethodArgumentValueDao) {
		this.controlMacroMethodArgumentValueDao = controlMacroMethodArgumentValueDao;
	}

	public ControlMacroMethodArgumentValueDao getControlMacroMethodArgumentValueDao() {
		return controlMacroMethodArgumentValueDao;
	}

	public void setLocationAssembler(LocationAssembler locationAssembler) {
		this.locationAssembler = locationAssembler;
	}

	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler) {
		this.locationGroupAssembler = locationGroupAssembler;
	}

	public LocationGroupAssembler getLocationGroupAssembler() {
		return locationGroupAssembler;
	}

	public ControlMacroScheduleAssembler getControlMacroScheduleAssembler() {
		return controlMacroScheduleAssembler;
	}

	public void setControlMacroScheduleAssembler(ControlMacroScheduleAssembler controlMacroScheduleAssembler) {
		this.controlMacroScheduleAssembler = controlMacroScheduleAssembler;
	}

	public ControlMacroScheduleDao getControlMacroScheduleDao() {
		return controlMacroScheduleDao;
	}

	public void setControlMacroScheduleDao(ControlMacroScheduleDao controlMacroScheduleDao) {
		this.controlMacroScheduleDao = controlMacroScheduleDao;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public void setJobManager(JobManager jobManager) {
		this.jobManager = jobManager;
	}

	public ControlMacroScheduleEventAssembler getControlMacroScheduleEventAssembler() {
		return controlMacroScheduleEventAssembler;
	}

	public void setControlMacroScheduleEventAssembler(ControlMacroScheduleEventAssembler controlMacroScheduleEventAssembler) {
		this.controlMacroScheduleEventAssembler = controlMacroScheduleEventAssembler;
	}

	public void setAssetAssembler(AssetAssembler assetAssembler) {
		this.assetAssembler = assetAssembler;
	}

	public AssetAssembler getAssetAssembler() {
		return assetAssembler;
	}

	public void setControlMacroMethodMemberAssembler(ControlMacroMethodMemberAssembler controlMacroMethodMemberAssembler) {
		this.controlMacroMethodMemberAssembler = controlMacroMethodMemberAssembler;
	}

	public ControlMacroMethodMemberAssembler getControlMacroMethodMemberAssembler() {
		return controlMacroMethodMemberAssembler;
	}

	public void setControlMacroMethodMemberDao(ControlMacroMethodMemberDao controlMacroMethodMemberDao) {
		this.controlMacroMethodMemberDao = controlMacroMethodMemberDao;
	}

	public ControlMacroMethodMemberDao getControlMacroMethodMemberDao() {
		return controlMacroMethodMemberDao;
	}

	public Auditor getAuditor() {
		return auditor;
	}

	/**
	 * Deletes, executions and saves all call the auditor, so leaving it unset makes each of them
	 * throw NullPointerException.
	 */
	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}

}
