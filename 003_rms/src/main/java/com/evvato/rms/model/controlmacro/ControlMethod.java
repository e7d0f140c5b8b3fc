package com.evvato.rms.model.controlmacro;

import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.Oriented;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ControlMethod.
 * 
 * Provides a generic definition of a Control Macro Method, its relation to ConnectLinx Actions,
 * and any externally set attributes that help describe the method for the end user. 
 * ControlMethod defines the method signature, and identifies each method as well as their respective 
 * ConnectLinx action IDs.  In addition, the control method defines all method arguments.
 */
public class ControlMethod extends BaseEntity implements Serializable, Comparable<ControlMethod>, AuditableEntity, Oriented{

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 392100344324579318L;

    /** The logger */
    private Logger log = LoggerFactory.getLogger(getClass());

    /** The control method group. */
   	private ControlMethodGroup controlMethodGroup;

   	/** The name of the control method. */
	private String name;
	
	/** The description of the control method. */
	private String description;
	
	/** Identifies if the macro method is enabled */
	private boolean enabled;
	
	/** The ConnectLinx actionId. */
	private Long connectLinxActionId;
	
	/** String key value identifying group-independent control method */
	private String key;
	
	/** The control method arguments. */
	private Set<ControlMethodArgument> controlMethodArguments = new TreeSet<ControlMethodArgument>();

	/** Identifies that this instance of the Method has been placed within a ControlMacro */
	private boolean usedInMacro = false; 
	
	/** The Member of the Macro Methods present in the macro. */
	private Set<ControlMacroMethodMember> controlMacroMethodMembers = new HashSet<ControlMacroMethodMember>(0);
	
	/** The parent asset. */
	private Asset asset;
	
	/**
	 * A value generated off of the method definition and its arguments' definitions.
	 * See {@link #generateFingerprint() generateFingerprint}
	 */
	private String fingerprint;
	

	/**
	 * Instantiates a new control method.
	 */
	public ControlMethod(){}
	
	/**
	 * Instantiates a new control method.
	 *
	 * @param enabled the enabled
	 * @param name the name
	 */
	public ControlMethod(boolean enabled, String name) {
		this.enabled=enabled;
		this.name=name;
	}

	/**
	 * Generate a fingerprint that defines the available arguments of the method,
	 * as an MD5 hash of the name and the argument definitions.
	 */
	public void generateFingerprint(){
		StringBuilder fp = new StringBuilder(250);
		// A null name is appended as the text "null".
		fp.append(name);
		// The hash depends on the iteration order of the arguments. The default TreeSet iterates
		// in ControlMethodArgument order, but setControlMethodArguments can put any Set here, and
		// its order then decides the fingerprint.
		for (ControlMethodArgument arg:controlMethodArguments){
			// Argument content
			fp.append(arg.getName());
			
			// Parameter data type
			if (arg.getParameterDataType() != null){
				fp.append(arg.getParameterDataType().name());
			}
			
			// Default value
			if (arg.getDefaultValue() != null) {
				fp.append(arg.getDefaultValue());
			}

			// Min Value
			if (arg.getMin() != null){
				fp.append(arg.getMin().toString());
			}

			// Max Value
			if (arg.getMax() != null){
				fp.append(arg.getMax().toString());
			}
			
			// Allowed values count towards the fingerprint only for ENUMERATION arguments;
			// enumerations attached to other types are left out.
			if (arg.getParameterDataType() == ParameterDataType.ENUMERATION){
				for(ControlMethodArgumentEnumeration enums: arg.getControlMethodArgumentEnumerations()){
					fp.append(enums.getValue());
				}
			}
		}
		
		// Create fingerprint off of "fp"
        String algorithmName = "MD5";
        try {
        	
        	//use the algorithm 
            MessageDigest algorithm = MessageDigest.getInstance(algorithmName);
            algorithm.reset();
            algorithm.update(fp.toString().getBytes());
            byte[] messageDigest = algorithm.digest();
            
            StringBuilder hexString = new StringBuilder(50);
            // Masking with 0xFF turns a negative byte into 0 to 255 before conversion, so (byte)
            // -1 becomes "ff" rather than "ffffffff".
            for (int i = 0; i < messageDigest.length; i++) 
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));

            setFingerprint(hexString.toString());
            log.trace("Generated fingerprint = {}", this.fingerprint);
        }
        catch (NoSuchAlgorithmException nsae) {
        	// Every Java platform must provide MD5, so this is not expected to happen. It is
        	// rethrown unchecked so callers need no throws clause.
        	throw new IllegalArgumentException("No such algorithm ["+algorithmName+"]");
        }
	}
	
	/**
	 * Gets the control method group.
	 *
	 * @return the control method group
	 */
	public ControlMethodGroup getControlMethodGroup()
	{
		return controlMethodGroup;
	}
	
	/**
	 * Sets the control method group.
	 *
	 * @param controlMethodGroup the new control method group
	 */
	public void setControlMethodGroup(ControlMethodGroup controlMethodGroup) 
	{
		this.controlMethodGroup = controlMethodGroup;
	}
	
	/**
	 * Checks if is enabled.
	 *
	 * @return true if method is enabled.
	 */
	public boolean isEnabled()
	{
		return this.enabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled the new enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	@Override
	public String getEntityName() 
	{
		return name;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}	

	/**
	 * Gets the ConnectLinx actionId.
	 *
	 * @return the ConnectLinx actionId
	 */
	public Long getConnectLinxActionId() {
		return connectLinxActionId;
	}

	/**
	 * Sets the ConnectLinx actionId.
	 *
	 * @param connectLinxActionId the new ConnectLinx actionId
	 */
	public void setConnectLinxActionId(Long connectLinxActionId) {
		this.connectLinxActionId = connectLinxActionId;
	}

	/**
	 * Set unique method key
	 * @param key String key of method
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns string key value identifying group-independent control method
	 * @return String key of method
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Returns the first argument with the given ordinal, or null when none matches. The whole set
	 * is scanned on each call.
	 */
	public ControlMethodArgument getControlMethodArgumentByOrdinal(int ordinal) {
		for(ControlMethodArgument arg:controlMethodArguments){
			if (arg.getOrdinal() == ordinal){return arg;}
		}
		return null;
	}

	/**
	 * Gets the control method arguments.
	 *
	 * @return the control method arguments
	 */
	public Set<ControlMethodArgument> getControlMethodArguments() {
		return controlMethodArguments;
	}

	/**
	 * Sets the control method arguments.
	 *
	 * @param controlMethodArguments the new control method arguments
	 */
	public void setControlMethodArguments(Set<ControlMethodArgument> controlMethodArguments) {
		this.controlMethodArguments = controlMethodArguments;
	}	

	/**
	 * @return the controlMacroMethodMembers
	 */
	public Set<ControlMacroMethodMember> getControlMacroMethodMembers() {
		return controlMacroMethodMembers;
	}

	/**
	 * @param controlMacroMethodMembers the controlMacroMethodMembers to set
	 */
	public void setControlMacroMethodMembers(
			Set<ControlMacroMethodMember> controlMacroMethodMembers) 
	{
		this.controlMacroMethodMembers=controlMacroMethodMembers;
		// The flag follows the new set: true only for a non-null, non-empty set, so clearing the
		// members also clears usedInMacro.
		usedInMacro=controlMacroMethodMembers!=null && controlMacroMethodMembers.size()>0;
	}
	/**
	 * Adds the control method argument.
	 *
	 * @param controlMethodArgument sets the control method arguments.
	 */
	public void addControlMethodArgument( ControlMethodArgument controlMethodArgument ){
		if (controlMethodArgument == null){
			throw new IllegalArgumentException("Null controlMethodArgument disallowed!"); 
		}
		
		// Sets the argument's back-reference before adding it, so both sides of the link agree
		// once the method returns.
		controlMethodArgument.setControlMethod(this);
		this.controlMethodArguments.add(controlMethodArgument);
	}
	
	/**
	 * Removes the control method argument.
	 *
	 * @param controlMethodArgument sets the control method arguments.
	 */
	public void removeControlMethodArgument( ControlMethodArgument controlMethodArgument ){
		if (controlMethodArgument == null){
			throw new IllegalArgumentException("Null ControlMethodArgument disallowed!");
		}
		
		this.controlMethodArguments.remove(controlMethodArgument);
		controlMethodArgument.setControlMethod(null);
	}	

	/**
	 * Adds the control macro method member.
	 *
	 * @param controlMacroMethodMember the associated Method Macro.
	 */
	public void addControlMacroMethodMember( ControlMacroMethodMember controlMacroMethodMember ){
		if (controlMacroMethodMember == null){
			throw new IllegalArgumentException("Null ControlMacroMethod disallowed!");
		}
		
		controlMacroMethodMembers.add( controlMacroMethodMember );
		
		// After the add the set is non-empty, so this always leaves usedInMacro true.
		this.usedInMacro = controlMacroMethodMembers!=null && controlMacroMethodMembers.size()>0;
	}
	
	/**
	 * Sets the fingerprint.
	 *
	 * @param fingerprint the new fingerprint
	 */
	public void setFingerprint(String fingerprint){
		this.fingerprint = fingerprint;
	}
	
	/**
	 * Gets the fingerprint.
	 *
	 * @return the fingerprint
	 */
	public String getFingerprint(){
		return fingerprint;
	}

	/**
	 * Sets the asset.
	 *
	 * @param asset the new asset
	 */
	public void setAsset(Asset asset){
		this.asset = asset;
	}
	
	/**
	 * Gets the asset.
	 *
	 * @return the asset
	 */
	public Asset getAsset(){
		return asset;
	}
	
	/**
	 * Sets the used in macro.  See {@link #isUsedInMacro() isUsedInMacro}
	 *
	 * @param usedInMacro the new used in macro
	 */
	public void setUsedInMacro(boolean usedInMacro){
		// Sets the flag directly, independent of the member set; the next member add or set
		// recomputes it.
		this.usedInMacro = usedInMacro;
	}
	
	/**
	 * Checks if is used in macro.  
	 * usedInMacro signals that the method is a constituent of a macro
	 *
	 * @return true, if is used in macro
	 */
	public boolean isUsedInMacro(){
		return usedInMacro;
	}
	
	/**
	 * Identity is the key plus the group. getKey() is dereferenced without a null check, so the
	 * key must be set before the method is hashed or stored in a hash-based collection.
	 */
	@Override
	public int hashCode() {
		int result = 17;
        result = 37 * result + getKey().hashCode();
        result = 37 * result + (getControlMethodGroup() == null ? 0 : getControlMethodGroup().hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
        if (this == obj) { 
            return true; 
        }
        
        // Uses instanceof, so a subclass instance can equal a ControlMethod. Compares the same key
        // and group that hashCode uses; a null key here throws NullPointerException.
        if (!(obj instanceof ControlMethod)) {
            return false;
        }
        
        final ControlMethod other = (ControlMethod) obj; 
        if (!getKey().equals(other.getKey())) {
        	return false;
        }
        
        if(this.getControlMethodGroup()==null){
        	if (other.getControlMethodGroup() !=null ){
        		return false;
        	}
        }else{
        	if (!this.getControlMethodGroup().equals(other.getControlMethodGroup())){
        		return false;
        	}
        }

        return true;
	}

	@Override
	public String toString() {
	    // The result is read before the try block closes the Formatter, since toString on a closed
	    // Formatter throws.
	    try (Formatter f = new Formatter(new StringBuilder(500))) 
	    {
	        f.format("ControlMethod.toString()\n");
	        f.format(super.toString());
	        f.format("%20s = %s\n", "Name", getName());
	        f.format("%20s = %s\n", "Enabled", isEnabled());
	        
	        // Guarded because setControlMethodArguments can store null.
	        if (controlMethodArguments != null)
	        {
	        	for (ControlMethodArgument arg : controlMethodArguments)
	        	{
	        		f.format("%s\n", arg.toString());
	        	}
	        }
	        return f.toString();
	    }
	}

	/**
	 * Compare to.
	 *
	 * @param obj the obj
	 * @return the int
	 */
	@Override
	public int compareTo(ControlMethod obj) {
		// Orders by name, then by fingerprint, both ignoring case, and throws NullPointerException
		// if either is null on either side, so generateFingerprint must have run first. equals
		// uses key and group instead, so a TreeSet of methods treats two methods with the same
		// name and fingerprint as one, whatever their keys.
		int result = name.compareToIgnoreCase(obj.name);
		if (result != 0) return result;
		return fingerprint.compareToIgnoreCase(obj.fingerprint);
	}

	@Override
	public Location getLocation()
	{
		// The location is the owning asset's; calling this before an asset is set throws
		// NullPointerException.
		return getAsset().getLocation();
	}

}
