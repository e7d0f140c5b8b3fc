/*
 * A Dozer configurable converter that builds one UserContact from an InetOrgPerson directory
 * entry. A parameter string, set through setParameter or the five-argument convert, chooses which
 * attribute is read: mail, home phone, telephone number or mobile. The matching contact type name
 * is looked up through ContactTypeDao and paired with a configurable label. The parameter lives in
 * a field shared across calls, so it must be set before the four-argument convert and stays in
 * effect for later calls. When the parameter is null or unmatched, or the chosen attribute is
 * null, dest is returned as it was passed in.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dto.directory.InetOrgPerson;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.UserContact;

import org.dozer.ConfigurableCustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//This is not multi thread safe
public class InetOrgPersonToUserContactConverter implements
		ConfigurableCustomConverter {

	/**
	 * Must be set before convert; it resolves the configured type names to ContactType entities.
	 */
	private ContactTypeDao contactTypeDao;
	/**
	 * Parameter values are compared case-insensitively in convert, so "LDAPWORKMAIL" also selects
	 * work mail.
	 */
	public static final String PARAMETER_WORK_MAIL = "ldapWorkMail";
	public static final String PARAMETER_HOME_PHONE = "ldapHomePhone";
	public static final String PARAMETER_WORK_PHONE = "ldapWorkPhone";
	public static final String PARAMETER_MOBILE_PHONE = "ldapMobilePhone";

	/**
	 * The type names are passed to findByContactTypeName and the labels are given to each new
	 * UserContact; both can be overridden through setters. The three phone kinds share one type
	 * name and differ only by label.
	 */
	private String homePhoneContactType = "Phone Number";
	private String homePhoneUserContactName = "Home";
	private String mobilePhoneContactType = "Phone Number";
	private String mobilePhoneUserContactName = "Mobile";
	private String workMailContactType = "Email Address";
	private String workMailUserContactName = "Work";
	private String workPhoneContactType = "Phone Number";
	private String workPhoneUserContactName = "Work";
	private Logger log = LoggerFactory.getLogger(this.getClass());
	// which parameter is being used? this is not thread safe
	private String parameter = null;

	public InetOrgPersonToUserContactConverter() {
		log.debug("InetOrgPersonToUserContactConverter.constructor(): no argument constructor was called");
	}

	/**
	 * 
	 * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object, java.lang.Class, java.lang.Class)
	 */
	@Override
	public Object convert(final Object dest, final Object source, 
		final Class destClass, final Class sourceClass) {
		InetOrgPerson inetOrgPerson = null;
		// Only the work-mail contact is given this format explicitly; phone contacts keep whatever
		// the UserContact constructor sets.
		NotificationMessageFormat defaultNotificationFormat = NotificationMessageFormat.valueOf(0);
		UserContact userContact = null;
		if (source == null) {
			log.warn("InetOrgPersonToUserContactConverter.convert(): is null");
			return userContact;
		}
		inetOrgPerson = (InetOrgPerson) source;
		// dest, when given, is the fallback result returned if no new contact is built.
		if (dest != null) {
			userContact = (UserContact) dest;
		}

		// A null parameter returns dest, or null, without reading the entry.
		if (parameter == null) {
			log.warn("convert() parameter is null");
			return userContact;
		}

		if (parameter.equalsIgnoreCase(PARAMETER_WORK_MAIL)) {

			if (inetOrgPerson.getMail() != null) {
				ContactType contactType = contactTypeDao
						.findByContactTypeName(workMailContactType);
				// A new UserContact replaces dest rather than updating it; the last constructor
				// argument is true for all four kinds.
				userContact = new UserContact(contactType,
						workMailUserContactName, inetOrgPerson.getMail(), true);
				userContact
						.setNotificationMessageFormat(defaultNotificationFormat);

			}
		} else if (parameter.equalsIgnoreCase(PARAMETER_HOME_PHONE)) {
			if (inetOrgPerson.getHomePhone() != null) {
				ContactType contactType = contactTypeDao
						.findByContactTypeName(homePhoneContactType);
				userContact = new UserContact(contactType,
						homePhoneUserContactName, inetOrgPerson.getHomePhone(),
						true);

			}
		} else if (parameter.equalsIgnoreCase(PARAMETER_WORK_PHONE)) {
			if (inetOrgPerson.getTelephoneNumber() != null) {
				ContactType contactType = contactTypeDao
						.findByContactTypeName(workPhoneContactType);
				userContact = new UserContact(contactType,
						workPhoneUserContactName, inetOrgPerson
								.getTelephoneNumber(), true);

			}
		} else if (parameter.equalsIgnoreCase(PARAMETER_MOBILE_PHONE)) {
			if (inetOrgPerson.getMobile() != null) {
				ContactType contactType = contactTypeDao
						.findByContactTypeName(mobilePhoneContactType);
				userContact = new UserContact(contactType,
						mobilePhoneUserContactName,
						inetOrgPerson.getMobile(), true);

			}

		}
		// Holds either the newly built contact or the untouched dest when no branch produced one.
		return userContact;
	}

	public Object convert(final Object dest, final Object source, 
		final Class destClass, final Class sourceClass, 
		final String param) {
		// Stores param in the shared field before delegating, so it also governs any later
		// four-argument call.
		parameter = param;
		return convert(dest, source, destClass, sourceClass);
	}

	public ContactTypeDao getContactTypeDao() {
		return contactTypeDao;
	}

	public String getHomePhoneContactType() {
		return homePhoneContactType;
	}

	public String getHomePhoneUserContactName() {
		return homePhoneUserContactName;
	}

	public String getMobilePhoneContactType() {
		return mobilePhoneContactType;
	}

	public String getMobilePhoneUserContactName() {
		return mobilePhoneUserContactName;
	}

	public String getParameter() {
		return parameter;
	}

	public String getWorkMailContactType() {
		return workMailContactType;
	}

	public String getWorkMailUserContactName() {
		return workMailUserContactName;
	}

	public String getWorkPhoneContactType() {
		return workPhoneContactType;
	}

	public String getWorkPhoneUserContactName() {
		return workPhoneUserContactName;
	}

	public void setContactTypeDao(final ContactTypeDao contactTypeDao) {
		this.contactTypeDao = contactTypeDao;
	}

	public void setHomePhoneContactType(final String homePhoneContactType) {
		this.homePhoneContactType = homePhoneContactType;
	}

	public void setHomePhoneUserContactName(final String homePhoneUserContactName) {
		this.homePhoneUserContactName = homePhoneUserContactName;
	}

	public void setMobilePhoneContactType(final String mobilePhoneContactType) {
		this.mobilePhoneContactType = mobilePhoneContactType;
	}

	public void setMobilePhoneUserContactName(
			final String mobilePhoneUserContactName) {
		this.mobilePhoneUserContactName = mobilePhoneUserContactName;
	}

	/**
	 * The ConfigurableCustomConverter hook; it writes the same field as the five-argument convert.
	 */
	@Override
	public void setParameter(final String param) {
		parameter = param;
	}

	public void setWorkMailContactType(final String workMailContactType) {
		this.workMailContactType = workMailContactType;
	}

	public void setWorkMailUserContactName(final String workMailUserContactName) {
		this.workMailUserContactName = workMailUserContactName;
	}

	public void setWorkPhoneContactType(final String workPhoneContactType) {
		this.workPhoneContactType = workPhoneContactType;
	}

	public void setWorkPhoneUserContactName(
			final String workPhoneUserContactName) {
		this.workPhoneUserContactName = workPhoneUserContactName;
	}

}
