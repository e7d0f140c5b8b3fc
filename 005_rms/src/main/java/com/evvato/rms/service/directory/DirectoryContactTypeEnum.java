package com.evvato.rms.service.directory;

/**
 * Holder for the nested enum only; it has no fields or methods of its own.
 */
public class DirectoryContactTypeEnum{
	
	/**
	 * A set of constants which represent the various types of
	 * attribute that underly a directory contact 
	 *
	 */
	public enum DIRECTORY_CONTACT_TYPE  {
	    WORK_MAIL,
	    HOME_PHONE , 
	    WORK_PHONE,
	    MOBILE_PHONE
	}
}
