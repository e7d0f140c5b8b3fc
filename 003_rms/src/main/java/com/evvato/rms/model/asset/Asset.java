/*
 * Defines the indexed asset entity: its searchable scalar fields, its links to a type, model,
 * gateway, device, location and tag, and the child collections it owns. The add and remove methods
 * update both this asset's collection and the child's back reference, so callers should use them
 * rather than editing the returned sets directly. The equality and hash code use name, global key
 * and client gateway, so changing any of those while the asset sits in a hash-based set breaks
 * lookups in that set. Dates are copied on the way in and out, so outside code never shares a Date
 * instance with the entity.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.search.LowerCaseStringBridge;
import com.evvato.rms.search.NullObjectBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.SortableField;
import org.hibernate.search.annotations.Store;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marked for full-text indexing; getLocation is also the Oriented accessor, and BaseEntity
 * supplies the id (marked as the index document id) and the version.
 */
@Indexed
public class Asset extends BaseEntity implements Serializable, AuditableEntity, Oriented
{
	private static final long serialVersionUID = 4115255340998927280L;

	/**
	 * One logger per instance, named after the runtime class, so subclasses log under their own
	 * name; it is used only by the disassociate methods.
	 */
	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Type of asset.
	 */
	@IndexedEmbedded
	private AssetType assetType;

	/**
	 * Indexed twice: as a single stored, unanalysed field named "clientGateway" produced by
	 * NullObjectBridge, and as the gateway's own indexed fields embedded one level deep.
	 */
	@Field(name = "clientGateway", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = NullObjectBridge.class))
	@IndexedEmbedded(depth = 1)
	private ClientGateway clientGateway;

	@IndexedEmbedded
	private NetlinxDevice netlinxDevice;

	@IndexedEmbedded
	private Model model;

	/**
	 * Not indexed; disassociateRfidTag clears the link on both sides.
	 */
	private RfidTag rfidTag;

	/**
	 * Unique key which links this asset to its real-world counterpart.
	 */
	@Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
	private String globalKey;

	/** User-defined asset name. */
	@Fields(
			{ @Field(index = Index.YES, analyze = Analyze.YES),
					@Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
	@SortableField(forField = "name_sort")
	private String name;
	/**
	 * Analysed, so it can be matched by the words it contains rather than only by the exact full
	 * value.
	 */
	@Field(index = Index.YES, analyze = Analyze.YES)
	private String description;
	/** Date was added to system */
	@Field(index = Index.YES, analyze = Analyze.NO)
	private Date created;
	/** Last modification date */
	@Field(index = Index.YES, analyze = Analyze.NO)
	private Date modified;

	/**
	 * Unanalysed and stored, passed through LowerCaseStringBridge, so searches match the whole
	 * bridged value and the indexed value can be read back from the index.
	 */
	@Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class))
	private String serialNumber;

	@Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class))
	private String clientKey;

	@Field(index = Index.YES, analyze = Analyze.NO)
	private String firmwareVersion;

	@Field(index = Index.YES, analyze = Analyze.NO)
	private String moduleVersion;

	@Field(index = Index.YES, analyze = Analyze.NO)
	private String moduleName;

	/**
	 * Indexed as an exact term so queries can filter managed and unmanaged assets.
	 */
	@Field(index = Index.YES, analyze = Analyze.NO)
	private boolean unmanaged = false;

	/**
	 * Indexed under its own name and again as "maintenanceModeEnabled_sort"; both copies are
	 * unanalysed.
	 */
	@Fields(
			{ @Field(index = Index.YES, analyze = Analyze.NO),
					@Field(name = "maintenanceModeEnabled_sort", index = Index.YES, analyze = Analyze.NO) })
	private boolean maintenanceModeEnabled = false;

	/** Allow specific assets to not be gathered for power data */
	private boolean powerMonitored = false;

	/**
	 * Like clientGateway: a bridged "location" field plus the location's fields embedded one level
	 * deep.
	 */
	@Field(name = "location", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = NullObjectBridge.class))
	@IndexedEmbedded(depth = 1)
	private Location location;

	/**
	 * Final, so there is no setter; the set is changed only through addMetadataValue,
	 * removeMetadataValue and removeAllMetadataValues, which keep each value's own asset set in
	 * step.
	 */
	@IndexedEmbedded
	private final Set<MetadataValue> metadataValues = new HashSet<MetadataValue>();

	/**
	 * Each element's hashCode and equals call getAsset() and getLocation(), so an element must
	 * have a non-null asset and location while it is in this set.
	 */
	private Set<AssetLocationHistory> assetLocationHistories = new HashSet<AssetLocationHistory>();

	private final Set<Hotlist> hotlists = new HashSet<Hotlist>();

	/**
	 * A list rather than a set, so duplicates are kept in insertion order, and the find methods
	 * return the first match.
	 */
	private Collection<AssetParameter> assetParameters = new ArrayList<AssetParameter>();

	private Set<ControlMacroMethodMember> controlMacroMethodMembers = new HashSet<ControlMacroMethodMember>();

	private Set<ControlMethod> controlMethods = new HashSet<ControlMethod>();

	private Set<ControlMethodGroup> controlMethodGroups = new HashSet<ControlMethodGroup>();

	private Set<AssetFirmwareHistory> assetFirmwareHistories = new HashSet<AssetFirmwareHistory>();

	/**
	 * Default constructor - enforce 0-arg and "property" style access.
	 */
	public Asset()
	{
	}

	/**
	 * Only name, location, the two dates and the maintenance flag are taken; every other field
	 * keeps its default, and the id and version stay TRANSIENT until the entity is persisted.
	 */
	public Asset(final String name, final Location location, final Date created, final Date modified,
			final boolean syslogEnabled, final boolean maintenanceModeEnabled)
	{
		this.name = name;
		this.location = location;
		// The dates are cloned so that a caller mutating its own Date afterwards does not change
		// this entity; null stays null.
		this.created = created != null ? (Date) created.clone() : null;
		this.modified = modified != null ? (Date) modified.clone() : null;
		this.maintenanceModeEnabled = maintenanceModeEnabled;
	}

	/**
	 * @return the assetType
	 */
	public AssetType getAssetType()
	{
		return assetType;
	}

	/**
	 * @param assetType
	 *            the assetType to set
	 */
	public void setAssetType(final AssetType assetType)
	{
		this.assetType = assetType;
	}

	/**
	 * @return the clientGateway
	 */
	public ClientGateway getClientGateway()
	{
		return clientGateway;
	}

	/**
	 * @param clientGateway
	 *            the clientGateway to set
	 */
	public void setClientGateway(final ClientGateway clientGateway)
	{
		this.clientGateway = clientGateway;
	}

	/**
	 * @return the netlinx device data
	 */
	public NetlinxDevice getNetlinxDevice()
	{
		return netlinxDevice;
	}

	/**
	 * @param netlinxDevice
	 *            the netlinx device data
	 */
	public void setNetlinxDevice(final NetlinxDevice netlinxDevice)
	{
		this.netlinxDevice = netlinxDevice;
	}

	/**
	 * @return the model
	 */
	public Model getModel()
	{
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(final Model model)
	{
		this.model = model;
	}

	/**
	 * @return the location
	 */
	@Override
	public Location getLocation()
	{
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(final Location location)
	{
		this.location = location;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description)
	{
		this.description = description;
	}

	/**
	 * @return the created
	 */
	public Date getCreated()
	{
		// Returns a copy, so changing the returned Date leaves the stored value unchanged.
		return created != null ? (Date) created.clone() : null;
	}

	/**
	 * @param created
	 *            the created to set
	 */
	public void setCreated(final Date created)
	{
		this.created = created != null ? (Date) created.clone() : null;
	}

	/**
	 * @return the modified
	 */
	public Date getModified()
	{
		return modified != null ? (Date) modified.clone() : null;
	}

	/**
	 * @param modified
	 *            the modified to set
	 */
	public void setModified(final Date modified)
	{
		this.modified = modified != null ? (Date) modified.clone() : null;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}

	/**
	 * @param serialNumber
	 *            the serialNumber to set
	 */
	public void setSerialNumber(final String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	/**
	 * @return the maintenanceModeEnabled
	 */
	public boolean isMaintenanceModeEnabled()
	{
		return maintenanceModeEnabled;
	}

	/**
	 * @param maintenanceModeEnabled
	 *            the maintenanceModeEnabled to set
	 */
	public void setMaintenanceModeEnabled(final boolean maintenanceModeEnabled)
	{
		this.maintenanceModeEnabled = maintenanceModeEnabled;
	}

	/**
	 * @return the firmwareVersion
	 */
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/**
	 * @param firmwareVersion
	 *            the firmwareVersion to set
	 */
	public void setFirmwareVersion(final String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * @return the moduleVersion
	 */
	public String getModuleVersion()
	{
		return moduleVersion;
	}

	/**
	 * @param moduleVersion
	 *            the moduleVersion to set
	 */
	public void setModuleVersion(final String moduleVersion)
	{
		this.moduleVersion = moduleVersion;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName()
	{
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	public void setModuleName(final String moduleName)
	{
		this.moduleName = moduleName;
	}

	public String getClientKey()
	{
		return clientKey;
	}

	public void setClientKey(final String clientKey)
	{
		this.clientKey = clientKey;
	}

	public void setUnmanaged(final boolean unmanaged)
	{
		this.unmanaged = unmanaged;
	}

	public boolean isUnmanaged()
	{
		return unmanaged;
	}

	/**
	 * @return the assetLocationHistories
	 */
	public Set<AssetLocationHistory> getAssetLocationHistories()
	{
		return assetLocationHistories;
	}

	/**
	 * @param assetLocationHistories
	 *            the assetLocationHistories to set
	 */
	public void setAssetLocationHistories(final Set<AssetLocationHistory> assetLocationHistories)
	{
		this.assetLocationHistories = assetLocationHistories;
	}

	/**
	 * @return the assetFirmwareHistories
	 */
	public Collection<AssetFirmwareHistory> getAssetFirmwareHistories()
	{
		return assetFirmwareHistories;
	}

	/**
	 * @param assetFirmwareHistories
	 *            the assetFirmwareHistories to set
	 */
	public void setAssetFirmwareHistories(final Set<AssetFirmwareHistory> assetFirmwareHistories)
	{
		this.assetFirmwareHistories = assetFirmwareHistories;
	}

	/**
	 * @return the controlMethods
	 */
	public Set<ControlMethod> getControlMethods()
	{
		return controlMethods;
	}

	/**
	 * @param controlMethods
	 *            the controlMethods to set
	 */
	public void setControlMethods(final Set<ControlMethod> controlMethods)
	{
		this.controlMethods = controlMethods;
	}

	/**
	 * @return the metadataValues
	 */
	public Set<MetadataValue> getMetadataValues()
	{
		return metadataValues;
	}

	/**
	 * Returns the live set, so anything added here without addHotlist gets no back reference to
	 * this asset.
	 */
	public Set<Hotlist> getHotlists()
	{
		return hotlists;
	}

	/**
	 * @return the rfidTag
	 */
	public RfidTag getRfidTag()
	{
		return rfidTag;
	}

	/**
	 * @param rfidTag
	 *            the rfidTag to set
	 */
	public void setRfidTag(final RfidTag rfidTag)
	{
		this.rfidTag = rfidTag;
	}

	public Collection<AssetParameter> getAssetParameters()
	{
		return assetParameters;
	}

	public void setAssetParameters(final Collection<AssetParameter> assetParameters)
	{
		this.assetParameters = assetParameters;
	}

	public String getGlobalKey()
	{
		return globalKey;
	}

	public void setGlobalKey(final String globalKey)
	{
		this.globalKey = globalKey;
	}

	/**
	 * @return whether the asset is power-monitored or not
	 */
	public boolean isPowerMonitored()
	{
		return powerMonitored;
	}

	/**
	 * Set whether the asset is to be power-monitored or not.
	 */
	public void setPowerMonitored(final boolean powerMonitored)
	{
		this.powerMonitored = powerMonitored;
	}

	/**
	 * @param controlMethodGroups
	 *            the controlMethodGroups to set
	 */
	public void setControlMethodGroups(final Set<ControlMethodGroup> controlMethodGroups)
	{
		this.controlMethodGroups = controlMethodGroups;
	}

	/**
	 * @return the controlMethodGroups
	 */
	public Set<ControlMethodGroup> getControlMethodGroups()
	{
		return controlMethodGroups;
	}

	/**
	 * @param hotlist
	 */
	public void addHotlist(final Hotlist hotlist)
	{
		// Null is rejected before any state changes; the back reference is set before the hotlist
		// enters the set.
		if (hotlist == null) {
			throw new IllegalArgumentException("Null Hotlist disallowed!");
		}
		hotlist.setAsset(this);
		hotlists.add(hotlist);
	}

	/**
	 * @param hotlist
	 */
	public void removeHotlist(final Hotlist hotlist)
	{
		if (hotlist == null) {
			throw new IllegalArgumentException("Null Hotlist disallowed!");
		}
		// The hotlist is taken out of the set before its asset is cleared, so it is still found
		// using the same state it had when it was added.
		hotlists.remove(hotlist);
		hotlist.setAsset(null);
	}

	/**
	 * @param assetParameter
	 */
	public void addAssetParameter(final AssetParameter assetParameter)
	{
		if (assetParameter == null) {
			throw new IllegalArgumentException("Null AssetParameter disallowed!");
		}
		// The back reference is set first, then the parameter is appended; calling this twice with
		// the same parameter appends it twice, because the list allows duplicates.
		assetParameter.setAsset(this);
		assetParameters.add(assetParameter);
	}

	/**
	 * @param assetParameter
	 */
	public void removeAssetParameter(final AssetParameter assetParameter)
	{
		if (assetParameter == null) {
			throw new IllegalArgumentException("Null AssetParameter disallowed!");
		}
		assetParameters.remove(assetParameter);
		assetParameter.setAsset(null);
	}

	/**
	 * @param assetLocationHistory
	 */
	public void addAssetLocationHistory(final AssetLocationHistory assetLocationHistory)
	{
		// The history's hashCode calls getAsset().hashCode(), so the asset must be set before
		// adding to the HashSet; adding one with a null asset would throw from hashCode.
		if (assetLocationHistory == null) {
			throw new IllegalArgumentException("Null AssetLocationHistory disallowed!");
		}
		assetLocationHistory.setAsset(this);
		assetLocationHistories.add(assetLocationHistory);
	}

	/**
	 * @param assetFirmwareHistory
	 */
	public void addAssetFirmwareHistory(final AssetFirmwareHistory assetFirmwareHistory)
	{
		if (assetFirmwareHistory == null) {
			throw new IllegalArgumentException("Null AssetFirmwareHistory disallowed!");
		}
		assetFirmwareHistory.setAsset(this);
		assetFirmwareHistories.add(assetFirmwareHistory);
	}

	/**
	 * @param assetFirmwareHistory
	 */
	public void removeAssetFirmwareHistory(final AssetFirmwareHistory assetFirmwareHistory)
	{
		if (assetFirmwareHistory == null) {
			throw new IllegalArgumentException("Null AssetLocationHistory disallowed!");
		}
		assetFirmwareHistories.remove(assetFirmwareHistory);
		assetFirmwareHistory.setAsset(null);
	}

	/**
	 * @param assetLocationHistory
	 */
	public void removeAssetLocationHistory(final AssetLocationHistory assetLocationHistory)
	{
		if (assetLocationHistory == null) {
			throw new IllegalArgumentException("Null AssetLocationHistory disallowed!");
		}
		// Removal has to come before setAsset(null): after that, the element's hashCode would
		// dereference a null asset and throw.
		assetLocationHistories.remove(assetLocationHistory);
		assetLocationHistory.setAsset(null);
	}

	/**
	 * @param metadataValue
	 *            .
	 */
	public void addMetadataValue(final MetadataValue metadataValue)
	{
		if (metadataValue == null) {
			throw new IllegalArgumentException("Null MetadataValue disallowed!");
		}
		metadataValues.add(metadataValue);
		// The link is many-to-many, so this asset is also added to the value's own asset set; this
		// asset's hashCode is taken at that point from its name, key and gateway.
		metadataValue.getAssets().add(this);
	}

	/**
	 * @param metadataValue
	 *            .
	 */
	public void removeMetadataValue(final MetadataValue metadataValue)
	{
		if (metadataValue == null) {
			throw new IllegalArgumentException("Null MetadataValue disallowed!");
		}
		metadataValues.remove(metadataValue);
		metadataValue.getAssets().remove(this);
	}

	/**
	 * Removes all MetadataValue to/from Asset records.
	 */
	public void removeAllMetadataValues()
	{
		// Removes this asset from each value's asset set and then empties this side. Clearing after
		// the loop avoids changing the set while it is being iterated.
		for (final MetadataValue mv : metadataValues) {
			mv.getAssets().remove(this);
		}
		metadataValues.clear();
	}

	/**
	 * @param controlMethod
	 */
	public void addControlMethod(final ControlMethod controlMethod)
	{
		if (controlMethod == null) {
			throw new IllegalArgumentException("Null ControlMethod disallowed!");
		}
		controlMethod.setAsset(this);
		controlMethods.add(controlMethod);
	}

	/**
	 * @param controlMethod
	 */
	public void removeControlMethod(final ControlMethod controlMethod)
	{
		if (controlMethod == null) {
			throw new IllegalArgumentException("Null ControlMethod disallowed!");
		}
		controlMethod.setAsset(null);
		controlMethods.remove(controlMethod);
	}

	/**
	 * Removes all ControlMethod records.
	 */
	public void removeAllControlMethods()
	{
		// Clears every back reference first and then empties the set in one step, which avoids
		// modifying the set while iterating it.
		for (final ControlMethod controlMethod : controlMethods) {
			controlMethod.setAsset(null);
		}
		controlMethods.clear();
	}

	/**
	 * @param controlMethodGroup
	 */
	public void addControlMethodGroup(final ControlMethodGroup controlMethodGroup)
	{
		if (controlMethodGroup == null) {
			throw new IllegalArgumentException("Null ControlMethodGroup disallowed!");
		}
		controlMethodGroup.setAsset(this);
		controlMethodGroups.add(controlMethodGroup);
	}

	/**
	 * @param controlMethodGroup
	 */
	public void removeControlMethodGroup(final ControlMethodGroup controlMethodGroup)
	{
		if (controlMethodGroup == null) {
			throw new IllegalArgumentException("Null ControlMethodGroup disallowed!");
		}
		controlMethodGroup.setAsset(null);
		controlMethodGroups.remove(controlMethodGroup);
	}

	/**
	 * Disassociate all ControlMethodGroup records.
	 */
	public void removeAllControlMethodGroups()
	{
		for (final ControlMethodGroup controlMethodGroup : controlMethodGroups) {
			controlMethodGroup.setAsset(null);
		}
		controlMethodGroups.clear();
	}

	/**
	 * For all associated Hotlist records, simply set asset to null.
	 */
	public void disassociateAllHotlists()
	{
		// Hotlists are only detached from this asset, not deleted; the loop finishes before the
		// set is cleared so that iteration is never disturbed.
		for (final Hotlist hotlist : hotlists) {
			hotlist.setAsset(null);
		}
		hotlists.clear();
	}

	/**
	 * Delegates to the location's removeAsset; this method itself does not null the location
	 * field, and it does nothing when no location is set.
	 */
	public void removeLocation()
	{
		if (getLocation() != null) {
			getLocation().removeAsset(this);
		}
	}

	/**
	 * @param controlMacroMethodMembers
	 *            the controlMacroMethodMembers to set
	 */
	public void setControlMacroMethodMembers(final Set<ControlMacroMethodMember> controlMacroMethodMembers)
	{
		this.controlMacroMethodMembers = controlMacroMethodMembers;
	}

	/**
	 * @return the controlMacroMethodMembers
	 */
	public Set<ControlMacroMethodMember> getControlMacroMethodMembers()
	{
		return controlMacroMethodMembers;
	}

	/**
	 * @param controlMacroMethodMember
	 */
	public void addControlMacroMethodMember(final ControlMacroMethodMember controlMacroMethodMember)
	{
		if (controlMacroMethodMember == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
		}
		// Here the member is added to the set before its back reference is set, the reverse of
		// most other add methods.
		controlMacroMethodMembers.add(controlMacroMethodMember);
		controlMacroMethodMember.setAsset(this);
	}

	/**
	 * @param controlMacroMethodMember
	 */
	public void removeControlMacroMethodMember(final ControlMacroMethodMember controlMacroMethodMember)
	{
		if (controlMacroMethodMember == null) {
			throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
		}
		controlMacroMethodMembers.remove(controlMacroMethodMember);
		controlMacroMethodMember.setAsset(null);
	}

	/**
	 * Disassociate all Macro-related entities.
	 */
	public void disassociateControlMacroMembers()
	{
		// Each member first drops its own location and macro method links, then its asset
		// reference; the set is cleared only after the loop, so iteration is not disturbed.
		log.debug("disassociateControlMacroMembers");
		for (final ControlMacroMethodMember member : getControlMacroMethodMembers()) {
			log.debug("macroMethodMember: {}", member.getId());
			member.disassociateLocations();
			member.disassociateControlMacroMethods();
			member.setAsset(null);
		}
		controlMacroMethodMembers.clear();
	}

	public void disassociateRfidTag()
	{
		// Both sides are cleared: the tag loses its asset and this asset loses its tag; when no
		// tag is set, nothing is logged or changed.
		if (rfidTag != null) {
			log.debug("disassociateRfidTag - {}", rfidTag.getId());
			rfidTag.setAsset(null);
			rfidTag = null;
		}
	}

	/**
	 * Sets a global key if none is set: gateway uid and client key, or a random UUID without a gateway.
	 */
	public void generateGlobalKey()
	{
		// A key that is already set is kept. With a gateway whose client uid is "gw1" and a
		// clientKey of "42", the key becomes "gw1-42"; with no gateway, it becomes a random UUID
		// string. The global key feeds hashCode, so call this before putting the asset into
		// hash-based sets.
		if ((globalKey == null) || "".equals(globalKey)) {
			if (clientGateway != null) {
				setGlobalKey(clientGateway.getClientUid() + "-" + clientKey);
			} else {
				setGlobalKey(UUID.randomUUID().toString());
			}
		}
	}

	/**
	 * Linear scan that compares names ignoring case and returns the first match, or null when none
	 * matches; each parameter's name must be non-null, because getName() is dereferenced.
	 */
	public AssetParameter findAssetParameterByName(final String parameterName)
	{
		AssetParameter parameter = null;
		for (final AssetParameter worker : assetParameters) {
			if (worker.getName().equalsIgnoreCase(parameterName)) {
				parameter = worker;
				break;
			}
		}

		return parameter;
	}

	/**
	 * Exact, case-sensitive key match; parameters with a null key are skipped, so a null argument
	 * never matches and the result is null.
	 */
	public AssetParameter findAssetParameterByKey(final String key)
	{
		AssetParameter parameter = null;
		for (final AssetParameter ap : assetParameters) {
			if ((ap.getKey() != null) && ap.getKey().equals(key)) {
				parameter = ap;
				break;
			}
		}
		return parameter;
	}

	/**
	 * Same scan over metadata values: the first value whose non-null key equals the argument,
	 * otherwise null.
	 */
	public MetadataValue findMetadataValueByKey(final String key)
	{
		MetadataValue value = null;
		for (final MetadataValue mv : metadataValues) {
			if ((mv.getKey() != null) && mv.getKey().equals(key)) {
				value = mv;
				break;
			}
		}
		return value;
	}

	/**
	 * First control method whose non-null key equals the argument, otherwise null; HashSet order
	 * decides which one wins if several share a key.
	 */
	public ControlMethod findControlMethodByKey(final String key)
	{
		ControlMethod value = null;
		for (final ControlMethod cm : controlMethods) {
			if ((cm.getKey() != null) && cm.getKey().equals(key)) {
				value = cm;
				break;
			}
		}
		return value;
	}

	/**
	 * True only when a model is set, the model has a manufacturer, and that manufacturer's id is
	 * exactly 1; any null along the way gives false.
	 */
	public boolean isManufacturedByAmx()
	{
		boolean result = false;
		if (model != null) {
			final Manufacturer man = model.getManufacturer();
			if (man != null) {
				if (man.getId() == 1L) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Calculated from name, globalKey and clientGateway.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Each null part contributes 0. For example, with all three null, 17 becomes 629, then
		// 23273, then 861101. The fields used match those used by equals.
		int result = 17;
		result = 37 * result + (getName() == null ? 0 : getName().hashCode());
		result = 37 * result + (getGlobalKey() == null ? 0 : getGlobalKey().hashCode());
		result = 37 * result + (getClientGateway() == null ? 0 : getClientGateway().hashCode());
		return result;
	}

	/**
	 * Compare by name, globalKey and clientGateway.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this) {
			return true;
		} else if (!(obj instanceof Asset)) {
			return false;
		} else {
			final Asset other = (Asset) obj;

			// The name is compared first; getName() is dereferenced on this side only.
			if (!getName().equals(other.getName())) {
				return false;
			}

			// The keys must be equal, or both null.
			if ((getGlobalKey() != null) ? !getGlobalKey().equals(other.getGlobalKey()) : (other.getGlobalKey() != null)) {
				return false;
			}

			// The gateways must both be null or be equal by the gateway's own equals.
			if (getClientGateway() != null) {
				if (!getClientGateway().equals(other.getClientGateway())) {
					return false;
				}
			} else {
				if (other.getClientGateway() != null) {
					return false;
				}
			}

			return true;
		}
	}

	@Override
	public String toString()
	{
		// The output starts with a header line, then the id and version lines from BaseEntity,
		// then fixed-width labelled lines; the model, location and device parts appear only when
		// those are set.
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("Asset.toString()\n");
			// BaseEntity.toString already ends each of its lines with a newline, so no separator
			// is added here.
			f.format("%s", super.toString());

			f.format("%20s = %s\n", "Key", getGlobalKey());
			f.format("%20s = %s\n", "Name", getName());
			if (getModel() != null) {
				f.format("%20s = %s\n", "Model", getModel().getName());
			}

			f.format("%20s = %s\n", "Serial Num", getSerialNumber());

			f.format("%20s = %s\n", "Module Name", getModuleName());

			if (getLocation() != null) {
				f.format("%s", getLocation().toString());
			}

			if (getNetlinxDevice() != null) {
				f.format("%s", getNetlinxDevice().toString());
			}

			return f.toString();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.model.audit.AuditableEntity#getEntityName()
	 */
	@Override
	public String getEntityName()
	{
		// The audit name is the asset's current name, so it can be null.
		return getName();
	}

	/**
	 * Copies only the id and the name from the given asset, the name into a new String object;
	 * every other field of this asset is left unchanged.
	 */
	public void snmpSuperShallowCopy(final Asset d)
	{
		id = d.id;
		name = new String(d.name);
	}

}
