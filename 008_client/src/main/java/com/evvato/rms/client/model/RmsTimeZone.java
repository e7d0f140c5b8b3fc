package com.evvato.rms.client.model;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class RmsTimeZone extends XmlSerializedObject {

	/**
	 * This is public, unlike the root names in the sibling model classes, and is passed to the
	 * XmlSerializedObject superclass.
	 */
	public static final String XML_ROOT_ELEMENT_NAME = "timezone";

	/**
	 * transient keeps the logger out of Java serialization of this object.
	 */
	private transient Logger logger = Log.getLogger( getClass().getName() );

	private String id;
	private String displayName;
	private String shortName;
	private String dstShortName;
	private String longName;
	private String dstLongName;
	private String utcName;
	/**
	 * getTimeZone reads offset only. rawOffset and the DST flags below are carried as data and do
	 * not affect the returned TimeZone.
	 */
	private int rawOffset;
	private int offset;
	private boolean inDST;
	private boolean usesDST;

	public RmsTimeZone() {
		super( XML_ROOT_ELEMENT_NAME );
	}
	
	/**
	 * Gets a custom TimeZone built from the offset of this RmsTimeZone, with the id of this RmsTimeZone
	 * suffixed by -AMX.
	 * 
	 * @return - a custom TimeZone based on the RmsTimeZone that is being represented.
	 */
	public TimeZone getTimeZone() {
		// Uses offset, not rawOffset, as the zone's fixed offset in milliseconds. A SimpleTimeZone
		// built this way has no DST rules, so the shift stays the same all year. For example,
		// offset 3600000 gives UTC+1 throughout, and id "Europe/Paris" becomes "Europe/Paris-AMX".
		// A null id yields "null-AMX". Each call builds a new instance.
		return new SimpleTimeZone( offset, id + "-AMX" );
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId( String id ) {
		this.id = id;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName( String displayName ) {
		this.displayName = displayName;
	}

	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return this.shortName;
	}

	/**
	 * @param shortName
	 *            the shortName to set
	 */
	public void setShortName( String shortName ) {
		this.shortName = shortName;
	}

	/**
	 * @return the dstShortName
	 */
	public String getDstShortName() {
		return this.dstShortName;
	}

	/**
	 * @param dstShortName
	 *            the dstShortName to set
	 */
	public void setDstShortName( String dstShortName ) {
		this.dstShortName = dstShortName;
	}

	/**
	 * @return the longName
	 */
	public String getLongName() {
		return this.longName;
	}

	/**
	 * @param longName
	 *            the longName to set
	 */
	public void setLongName( String longName ) {
		this.longName = longName;
	}

	/**
	 * @return the dstLongName
	 */
	public String getDstLongName() {
		return this.dstLongName;
	}

	/**
	 * @param dstLongName
	 *            the dstLongName to set
	 */
	public void setDstLongName( String dstLongName ) {
		this.dstLongName = dstLongName;
	}

	/**
	 * @return the utcName
	 */
	public String getUtcName() {
		return this.utcName;
	}

	/**
	 * @param utcName
	 *            the utcName to set
	 */
	public void setUtcName( String utcName ) {
		this.utcName = utcName;
	}

	/**
	 * @return the rawOffset
	 */
	public int getRawOffset() {
		return this.rawOffset;
	}

	/**
	 * @param rawOffset
	 *            the rawOffset to set
	 */
	public void setRawOffset( int rawOffset ) {
		this.rawOffset = rawOffset;
	}

	/**
	 * @return the offset
	 */
	public int getOffset() {
		return this.offset;
	}

	/**
	 * @param offset
	 *            the offset to set
	 */
	public void setOffset( int offset ) {
		this.offset = offset;
	}

	/**
	 * @return the inDST
	 */
	public boolean isInDST() {
		return this.inDST;
	}

	/**
	 * @param inDST
	 *            the inDST to set
	 */
	public void setInDST( boolean inDST ) {
		this.inDST = inDST;
	}

	/**
	 * @return the usesDST
	 */
	public boolean isUsesDST() {
		return this.usesDST;
	}

	/**
	 * @param usesDST
	 *            the usesDST to set
	 */
	public void setUsesDST( boolean usesDST ) {
		this.usesDST = usesDST;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append( "RmsTimeZone [id=" );
		builder.append( this.id );
		builder.append( ", displayName=" );
		builder.append( this.displayName );
		builder.append( ", shortName=" );
		builder.append( this.shortName );
		builder.append( ", dstShortName=" );
		builder.append( this.dstShortName );
		builder.append( ", longName=" );
		builder.append( this.longName );
		builder.append( ", dstLongName=" );
		builder.append( this.dstLongName );
		builder.append( ", utcName=" );
		builder.append( this.utcName );
		builder.append( ", rawOffset=" );
		builder.append( this.rawOffset );
		builder.append( ", offset=" );
		builder.append( this.offset );
		builder.append( ", inDST=" );
		builder.append( this.inDST );
		builder.append( ", usesDST=" );
		builder.append( this.usesDST );
		builder.append( "]" );
		return builder.toString();
	}

}
