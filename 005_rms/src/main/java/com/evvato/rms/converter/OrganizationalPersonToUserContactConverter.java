package com.evvato.rms.converter;

import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dto.directory.OrganizationalPerson;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.UserContact;

import org.dozer.ConfigurableCustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds one UserContact from an OrganizationalPerson; the Dozer parameter picks which attribute
 * is used. The parameter is instance state, so it persists between calls until it is set again.
 */
public class OrganizationalPersonToUserContactConverter implements ConfigurableCustomConverter {

	//
	// inner dependencies:
	//
	
	private ContactTypeDao contactTypeDao;
	
	//
	// parameter values:
	//
	
	public static final String PARAMETER_WORK_MAIL = "adWorkMail";
	/**
	 * Parameter values are matched ignoring case; anything else leaves the result as dest.
	 */
	public static final String PARAMETER_HOME_PHONE = "adHomePhone";
	public static final String PARAMETER_WORK_PHONE = "adWorkPhone";
	public static final String PARAMETER_MOBILE_PHONE = "adMobilePhone";
	
	//
	// configurable properties:
	//

	private String homePhoneContactType = "Phone Number";
	private String homePhoneUserContactName = "Home";
	private String mobilePhoneContactType = "Phone Number";
	private String mobilePhoneUserContactName = "Mobile";
	private String workMailContactType = "Email Address";
	private String workMailUserContactName = "Work";
	private String workPhoneContactType = "Phone Number";
	private String workPhoneUserContactName = "Work";

	//
	// tools:
	//
	
	private Logger log = LoggerFactory.getLogger(this.getClass());							// logger;

	//
	// temp parameters:
	//
	
	private String parameter = null;			// temp parameter;

	//
	// conversion functions:
	//

	/* (non-Javadoc)
	 * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object, java.lang.Class, java.lang.Class)
	 */
	@Override
	public Object convert(Object dest, Object source, @SuppressWarnings("rawtypes") Class destClass,
		Class sourceClass
	) {
		// Only the work mail contact is given this format; phone contacts are not given one here.
		final NotificationMessageFormat defaultNotificationFormat = NotificationMessageFormat.valueOf(0);
		// parameters:
		OrganizationalPerson organizationalPerson = null;
		UserContact userContact = null;
		// validate parameters:
		if(source == null) {
			// A null source returns null even when dest is non-null.
			log.warn("OrganizationalPersonToUserContactConverter.convert(): is null");
			return userContact;
		}
		// cast parameters:
		organizationalPerson = (OrganizationalPerson)source;
		// dest is returned untouched when the parameter is null or unknown, or when the chosen
		// attribute is null. Otherwise a new UserContact is returned and dest is not modified.
		if(dest != null) {
			userContact = (UserContact)dest;
		}

		// convert:
		if(parameter == null) {
			log.warn("convert() parameter is null");
			return userContact;
		}
		
		if(parameter.equalsIgnoreCase(PARAMETER_WORK_MAIL)) {
			if(organizationalPerson.getEmailAddress() != null) {
				// The looked-up ContactType is passed to the constructor without a null check, so
				// a name with no match yields a contact with a null type.
				final ContactType contactType = this.contactTypeDao.findByContactTypeName(workMailContactType);
				userContact = new UserContact(contactType,
					workMailUserContactName, organizationalPerson.getEmailAddress(), true);
				userContact.setNotificationMessageFormat(defaultNotificationFormat);
			}
		}
		else {
			if(parameter.equalsIgnoreCase(PARAMETER_HOME_PHONE)) {
				if(organizationalPerson.getPhoneHomePrimary() != null) {
					final ContactType contactType = this.contactTypeDao.findByContactTypeName(homePhoneContactType);
					userContact = new UserContact(contactType,
						homePhoneUserContactName, organizationalPerson.getPhoneHomePrimary(), true);
				}
			}
			else {
				if(parameter.equalsIgnoreCase(PARAMETER_WORK_PHONE)) {
					if(organizationalPerson.getTelephoneNumber() != null) {
						final ContactType contactType = this.contactTypeDao.findByContactTypeName(workPhoneContactType);
						userContact = new UserContact(contactType,
							workPhoneUserContactName, organizationalPerson.getTelephoneNumber(), true);
					}
				}
				else {
					if(parameter.equalsIgnoreCase(PARAMETER_MOBILE_PHONE)) {
						if(organizationalPerson.getPhoneMobilePrimary() != null) {
							final ContactType contactType = this.contactTypeDao.findByContactTypeName(mobilePhoneContactType);
							userContact = new UserContact(contactType,
								mobilePhoneUserContactName, organizationalPerson.getPhoneMobilePrimary(), true);
						}
					}
				}
			}
		}
		
		// results:
		return userContact;
	}
	
	/**
	 * Stores the parameter and converts with it.
	 */
	public Object convert(Object dest, Object source, @SuppressWarnings("rawtypes") Class destClass,
		Class sourceClass, String param
	) {
		// Overwrites the stored parameter, which stays in effect for later four-argument convert
		// calls.
		this.parameter = param;
		return this.convert( dest, source, destClass, sourceClass);
	}

	//
	// public instance methods:
	//
	
	/**
	 * Obtain contactTypeDao.
	 * @return contactTypeDao.
	 */
	public ContactTypeDao getContactTypeDao() {
		return this.contactTypeDao;
	}

	/**
	 * gets homePhoneContactType
	 * @return the homePhoneContactType
	 */
	public String getHomePhoneContactType() {
		return homePhoneContactType;
	}

	/**
	 * gets homePhoneUserContactName
	 * @return the homePhoneUserContactName
	 */
	public String getHomePhoneUserContactName() {
		return homePhoneUserContactName;
	}
	
	/**
	 * @return the mobilePhoneContactType
	 */
	public String getMobilePhoneContactType() {
		return mobilePhoneContactType;
	}

	/**
	 * @return the mobilePhoneUserContactName
	 */
	public String getMobilePhoneUserContactName() {
		return mobilePhoneUserContactName;
	}

	/**
	 * Obtain parameter.
	 * @return parameter.
	 */
	public String getParameter() {
		return this.parameter;
	}

	/**
	 * gets workMailContactType
	 * @return the workMailContactType
	 */
	public String getWorkMailContactType() {
		return workMailContactType;
	}

	/**
	 * gets workMailUserContactName
	 * @return the workMailUserContactName
	 */
	public String getWorkMailUserContactName() {
		return workMailUserContactName;
	}
	
	/**
	 * @return the workPhoneContactType
	 */
	public String getWorkPhoneContactType() {
		return workPhoneContactType;
	}

	/**
	 * @return the workPhoneUserContactName
	 */
	public String getWorkPhoneUserContactName() {
		return workPhoneUserContactName;
	}

	/**
	 * Assign contactTypeDao.
	 * @param contactTypeDao Contact Type DAO to assign.
	 */
	public void setContactTypeDao(
		final ContactTypeDao contactTypeDao
	) {
		this.contactTypeDao = contactTypeDao;
	}

	
	/**
	 * sets homePhoneContactType
	 * @param homePhoneContactType the homePhoneContactType to set
	 */
	public void setHomePhoneContactType(String homePhoneContactType) {
		this.homePhoneContactType = homePhoneContactType;
	}

	/**
	 * sets homePhoneUserContactName
	 * @param homePhoneUserContactName the homePhoneUserContactName to set
	 */
	public void setHomePhoneUserContactName(String homePhoneUserContactName) {
		this.homePhoneUserContactName = homePhoneUserContactName;
	}

	/**
	 * @param mobilePhoneContactType the mobilePhoneContactType to set
	 */
	public void setMobilePhoneContactType(String mobilePhoneContactType) {
		this.mobilePhoneContactType = mobilePhoneContactType;
	}

	/**
	 * @param mobilePhoneUserContactName the mobilePhoneUserContactName to set
	 */
	public void setMobilePhoneUserContactName(String mobilePhoneUserContactName) {
		this.mobilePhoneUserContactName = mobilePhoneUserContactName;
	}

	/**
	 * Assign parameter.
	 * @param parameter Parameter to assign.
	 */
	@Override
	public void setParameter(
		final String parameter
	) {
		// Dozer calls this with the mapping's converter parameter before convert.
		this.parameter = parameter;
	}

	/**
	 * sets workMailContactType
	 * @param workMailContactType the workMailContactType to set
	 */
	public void setWorkMailContactType(String workMailContactType) {
		this.workMailContactType = workMailContactType;
	}

	/**
	 * sets workMailUserContactName
	 * @param workMailUserContactName the workMailUserContactName to set
	 */
	public void setWorkMailUserContactName(String workMailUserContactName) {
		this.workMailUserContactName = workMailUserContactName;
	}

	/**
	 * @param workPhoneContactType the workPhoneContactType to set
	 */
	public void setWorkPhoneContactType(String workPhoneContactType) {
		this.workPhoneContactType = workPhoneContactType;
	}

	/**
	 * @param workPhoneUserContactName the workPhoneUserContactName to set
	 */
	public void setWorkPhoneUserContactName(String workPhoneUserContactName) {
		this.workPhoneUserContactName = workPhoneUserContactName;
	}
}
