package com.evvato.rms.client.model;

/**
 * A message status type.
 *
 */
public class RmsStatusType extends XmlSerializedObject
{

	/** The Constant NOT_ASSIGNED. */
	public static final String NOT_ASSIGNED = "NOT_ASSIGNED";

	/** The Constant HELP_REQUEST. */
	public static final String HELP_REQUEST = "HELP_REQUEST";

	/** The Constant ROOM_COMMUNICATION_ERROR. */
	public static final String ROOM_COMMUNICATION_ERROR = "ROOM_COMMUNICATION_ERROR";

	/** The Constant CONTROL_SYSTEM_ERROR. */
	public static final String CONTROL_SYSTEM_ERROR = "CONTROL_SYSTEM_ERROR";

	/** The Constant MAINTENANCE. */
	public static final String MAINTENANCE = "MAINTENANCE";
	
	/**
	 * Like the documented constants above, these are plain strings. Nothing in this class checks
	 * name, key or any other field against them.
	 */
	public static final String EQUIPMENT_USAGE = "EQUIPMENT_USAGE";
	
	public static final String NETWORK = "NETWORK";
	
	public static final String SECURITY = "SECURITY";
	
	public static final String SERVER_STATUS = "SERVER_STATUS";
	
	public static final String SYSTEM_COMMUNICATION_ERROR = "SYSTEM_COMMUNICATION_ERROR";
	
	public static final String NEW_APPOINTMENT = "NEW_APPOINTMENT";
	
	public static final String MODIFIED_APPOINTMENT = "MODIFIED_APPOINTMENT";
	
	public static final String NEW_NETLINX_SYSTEM = "NEW_NETLINX_SYSTEM";

	public static final String SYSTEM_MAINTENANCE_MODE = "SYSTEM_MAINTENANCE_MODE";

	public static final String NOTIFICATION_PROVIDER_ERROR = "NOTIFICATION_PROVIDER_ERROR";

	public static final String LOGGING_PROVIDER_ERROR = "LOGGING_PROVIDER_ERROR";

	public static final String NOTIFICATION_MESSAGE_DELIVERY_FAILURE = "NOTIFICATION_MESSAGE_DELIVERY_FAILURE";


	/** The Constant XML_ROOT_ELEMENT_NAME. */
	private static final String XML_ROOT_ELEMENT_NAME = "statusType";

	/** The name. */
	private String name;

	/** The description. */
	private String description;

	/** The key. */
	private String key;

	/** The appear on hotlist. */
	private Boolean appearOnHotlist;

	/** Hotlist priority. */
	private Integer hotlistPriority;

	/** The system defined. */
	private Boolean systemDefined;

	/**
	 * Instantiates a new rms status type.
	 */
	public RmsStatusType()
	{
		// The root element "statusType" goes to the XmlSerializedObject superclass.
		super( XML_ROOT_ELEMENT_NAME );
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName( String name )
	{
		this.name = name;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription( String description )
	{
		this.description = description;
	}

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public String getKey()
	{
		return this.key;
	}

	/**
	 * Sets the key.
	 * 
	 * @param key
	 *            the key to set
	 */
	public void setKey( String key )
	{
		// The key is stored as given, with no check for null, empty or duplicate values.
		this.key = key;
	}

	/**
	 * Checks if is appear on hotlist.
	 * 
	 * @return the appearOnHotlist
	 */
	public Boolean isAppearOnHotlist()
	{
		// Returns the boxed value, which is null until set. Using it directly as a condition then
		// throws NullPointerException.
		return this.appearOnHotlist;
	}

	/**
	 * Sets the appear on hotlist.
	 * 
	 * @param appearOnHotlist
	 *            the appearOnHotlist to set
	 */
	public void setAppearOnHotlist( Boolean appearOnHotlist )
	{
		this.appearOnHotlist = appearOnHotlist;
	}

	/**
	 * Checks if is system defined.
	 * 
	 * @return the systemDefined
	 */
	public Boolean isSystemDefined()
	{
		// The same null rule as isAppearOnHotlist applies here: the Boolean is not defaulted to
		// false.
		return this.systemDefined;
	}

	/**
	 * Sets the system defined.
	 * 
	 * @param systemDefined
	 *            the systemDefined to set
	 */
	public void setSystemDefined( Boolean systemDefined )
	{
		this.systemDefined = systemDefined;
	}

	/**
	 * @return the hotlistPriority
	 */
	public Integer getHotlistPriority()
	{
		// This is null until set, and there is no default priority. Callers comparing priorities
		// must handle null before unboxing.
		return hotlistPriority;
	}

	/**
	 * @param hotlistPriority
	 *            the hotlistPriority to set
	 */
	public void setHotlistPriority( Integer hotlistPriority )
	{
		this.hotlistPriority = hotlistPriority;
	}
}
