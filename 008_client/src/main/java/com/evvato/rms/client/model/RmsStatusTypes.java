package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

/**
 * The Class RmsStatusTypes.
 *
 */
public class RmsStatusTypes extends XmlSerializedObject
{

	/** The Constant XML_ROOT_ELEMENT_NAME. */
	private static final String XML_ROOT_ELEMENT_NAME = "statusTypes";

	private RmsStatusType[] statusType;

	/**
	 * Instantiates a new statusTypes.
	 */
	public RmsStatusTypes()
	{
		super( XML_ROOT_ELEMENT_NAME );
	}

	/**
	 * Instantiates a new statusTypes.
	 *
	 * @param statusTypes
	 *            the array of statusTypes
	 */
	public RmsStatusTypes( RmsStatusType[] statusTypes )
	{
		super( XML_ROOT_ELEMENT_NAME );
		// Keeps the caller's array reference, so later changes to that array show through
		// getStatusTypes.
		this.statusType = statusTypes;
	}
	
	/**
	 * Gets the statusTypes.
	 *
	 * @return the statusTypes
	 */
	public RmsStatusType[] getStatusTypes()
	{
		return this.statusType;
	}

	/**
	 * Checks for statusTypes.
	 *
	 * @return true, if successful
	 */
	public boolean hasStatusTypes()
	{
		// ArrayUtils.isNotEmpty returns false both for a null array and for a zero-length one.
		return ArrayUtils.isNotEmpty( this.statusType );
	}
}
