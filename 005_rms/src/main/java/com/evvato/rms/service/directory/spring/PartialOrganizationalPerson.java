/*
 * Holds an LDAP person with a wide set of organisational, address and telephone values on top of
 * Spring Security's Person, built through the nested Essence builder. One Essence constructor
 * reads these values from a directory context, another copies them from an existing instance, and
 * each setter writes straight into the instance the base builder obtains from createTarget. The
 * account name doubles as the fallback login name: setSAMAccountName fills the username when none
 * is set yet, and setName fills the account name when that is still null. Both filling
 * constructors end by falling back to other name values when no account name was found.
 * populateContext writes back only givenName beyond what Person writes.
 */
package com.evvato.rms.service.directory.spring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.security.ldap.userdetails.Person;

public class PartialOrganizationalPerson extends Person {
    //~ Static fields/initializers =====================================================================================

	protected static Logger log = LoggerFactory.getLogger(PartialOrganizationalPerson.class);
	
    private static final long serialVersionUID = 7457382075459458242L;

	/**
	 * address is filled from the directory's streetAddress attribute and addressHome from
	 * homePostalAddress, while streetAddress further down comes from street, so address and
	 * streetAddress hold different directory values.
	 */
	private String address;
	private String addressHome;
	/**
	 * Exposes the class-wide logger, which is static and shared by every instance.
	 */
	public static Logger getLog() {
		return log;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressHome() {
		return addressHome;
	}

	public String getCompany() {
		return company;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getDepartment() {
		return department;
	}

	/**
	 * Returns this class's own description field, which is written only through
	 * Essence.setDescription.
	 */
	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDivision() {
		return division;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public String getFacsimileTelephoneNumber() {
		return facsimileTelephoneNumber;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getInitials() {
		return initials;
	}

	public String getLocalityName() {
		return localityName;
	}

	/**
	 * The context constructor does not read any attribute into name; it is set only by the copy
	 * constructor or by Essence.setName.
	 */
	public String getName() {
		return name;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getOrganizationalUnitName() {
		return organizationalUnitName;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getPersonalTitle() {
		return personalTitle;
	}

	public String getPhoneFaxOther() {
		return phoneFaxOther;
	}

	public String getPhoneHomeOther() {
		return phoneHomeOther;
	}

	public String getPhoneHomePrimary() {
		return phoneHomePrimary;
	}

	public String getPhoneMobileOther() {
		return phoneMobileOther;
	}

	public String getPhoneMobilePrimary() {
		return phoneMobilePrimary;
	}

	public String getPhoneOfficeOther() {
		return phoneOfficeOther;
	}

	public String getPhonePagerOther() {
		return phonePagerOther;
	}

	public String getPhonePagerPrimary() {
		return phonePagerPrimary;
	}

	public String getPostOfficeBox() {
		return postOfficeBox;
	}

	public String getPostalAddress() {
		return postalAddress;
	}
	/**
	 * Holds the account name; when it is set through the builder it also becomes the username if
	 * none was set before.
	 */
	public String getSAMAccountName() {
		return sAMAccountName;
	}

	public String getStateOrProvinceName() {
		return stateOrProvinceName;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	/**
	 * Returns this class's own telephoneNumber field, written through Essence.setTelephoneNumber
	 * from the telephoneNumber attribute or from a copied instance.
	 */
	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	private String company;
	private String countryCode;
	private String countryName;
	private String department;
	private String description;
	private String displayName;
	private String division;
	private String emailAddress;
	private String facsimileTelephoneNumber;
	private String givenName;
	private String initials;
	private String localityName;
	private String name;
	private String organizationName;
	private String organizationalUnitName;
	private String otherName;
	private String personalTitle;
	private String phoneFaxOther;
	private String phoneHomeOther;
	private String phoneHomePrimary;
	private String phoneMobileOther;
	private String phoneMobilePrimary;
	private String phoneOfficeOther;
	private String phonePagerOther;
	private String phonePagerPrimary;
	private String postOfficeBox;
	private String postalAddress;
	private String sAMAccountName;
	private String stateOrProvinceName;
	private String streetAddress;
	private String telephoneNumber;
	private String employeeID;
	

    /**
     * Only givenName is added to the context on top of what Person writes; the other fields of
     * this class are read from the directory but not written back here.
     */
    protected void populateContext(DirContextAdapter ctx) {
        super.populateContext(ctx);
        ctx.setAttributeValue("givenName", this.givenName);
    }

    //~ Inner Classes ==================================================================================================

    /**
     * Spring security needs to perform context mapping on the classes it uses.
     */
    public static class Essence extends Person.Essence {


		/**
		 * Starts from the empty instance created by createTarget; values arrive only through the
		 * setters.
		 */
		public Essence() {
        }

        public Essence(PartialOrganizationalPerson copyMe) {

            // The inherited Person values are copied first, then each field of this class is
            // copied one by one.
            super(copyMe);
            
            setAddress(copyMe.getAddress());
    		setAddressHome(copyMe.getAddressHome());
    		setCompany(copyMe.getCompany());
    		setCountryCode(copyMe.getCountryCode());
    		setCountryName(copyMe.getCountryName());
    		setDepartment(copyMe.getDepartment());
    		setDisplayName(copyMe.getDisplayName());
    		setDivision(copyMe.getDivision());
    		setEmailAddress(copyMe.getEmailAddress());
    		setEmployeeID(copyMe.getEmployeeID());
    		setFacsimileTelephoneNumber(copyMe.getFacsimileTelephoneNumber());
    		setGivenName(copyMe.getGivenName());
    		setInitials(copyMe.getInitials());
    		setLocalityName(copyMe.getLocalityName());
    		((PartialOrganizationalPerson)instance).name = copyMe.getName();
    		setOrganizationName(copyMe.getOrganizationName());
    		setOrganizationalUnitName(copyMe.getOrganizationalUnitName());
    		setOtherName(copyMe.getOtherName());
    		setPersonalTitle(copyMe.getPersonalTitle());
    		setPhoneFaxOther(copyMe.getPhoneFaxOther());
    		setPhoneHomeOther(copyMe.getPhoneHomeOther());
    		setPhoneHomePrimary(copyMe.getPhoneHomePrimary());
    		setPhoneMobileOther(copyMe.getPhoneMobileOther());
    		setPhoneMobilePrimary(copyMe.getPhoneMobilePrimary());
    		setPhoneOfficeOther(copyMe.getPhoneOfficeOther());
    		setPhonePagerOther(copyMe.getPhonePagerOther());
    		setPhonePagerPrimary(copyMe.getPhonePagerPrimary());
    		setPostOfficeBox(copyMe.getPostOfficeBox());
    		setPostalAddress(copyMe.getPostalAddress());
    		// setSAMAccountName also fills the username when it is still null, so the copied
    		// account name can become the login name at this point.
    		setSAMAccountName(copyMe.getSAMAccountName());
    		setStateOrProvinceName(copyMe.getStateOrProvinceName());
    		setStreetAddress(copyMe.getStreetAddress());
    		setTelephoneNumber(copyMe.getTelephoneNumber());

    		// fall back to the user name, then to the name, when no account name is present
    		if(copyMe.getSAMAccountName() == null || copyMe.getSAMAccountName().equals("")) {
    			// Null and empty count alike. Example: with account name "" and username "jdoe",
    			// the account name becomes "jdoe"; with both empty and name "John", it becomes
    			// "John"; if all three are empty, the copied account name stays as it was.
    			if (copyMe.getUsername() != null && !copyMe.getUsername().equals(""))
        			setSAMAccountName (copyMe.getUsername());
        		else {
        			if (copyMe.getName() != null && !copyMe.getName().equals("")) 
            			setSAMAccountName (copyMe.getName());
        		}
    		}
        }

        public Essence(DirContextOperations ctx) {
            // super reads the inherited Person attributes first. getStringAttribute returns null
            // for an attribute the entry lacks, so each absent attribute leaves its field null.
            super(ctx);
            
    		setAddress(ctx.getStringAttribute("streetAddress"));
    		setAddressHome(ctx.getStringAttribute("homePostalAddress"));
    		setCompany(ctx.getStringAttribute("company"));
    		setCountryCode(ctx.getStringAttribute("countryCode"));
    		setDepartment(ctx.getStringAttribute("department"));
    		setDisplayName(ctx.getStringAttribute("displayName"));
    		setDivision(ctx.getStringAttribute("division"));
    		// The mail attribute supplies emailAddress; below, l, o and st supply localityName,
    		// organizationName and stateOrProvinceName.
    		setEmailAddress(ctx.getStringAttribute("mail"));
    		setEmployeeID(ctx.getStringAttribute("employeeID"));
    		setFacsimileTelephoneNumber(ctx.getStringAttribute("facsimileTelephoneNumber"));
    		setGivenName(ctx.getStringAttribute("givenName"));
    		setInitials(ctx.getStringAttribute("initials"));
    		setLocalityName(ctx.getStringAttribute("l"));
    		setOrganizationName(ctx.getStringAttribute("o"));
    		setOrganizationalUnitName(ctx.getStringAttribute("organizationalUnitName"));
    		setPersonalTitle(ctx.getStringAttribute("personalTitle"));
    		setPhoneFaxOther(ctx.getStringAttribute("otherFacsimileTelephoneNumber"));
    		setPhoneHomeOther(ctx.getStringAttribute("otherHomePhone"));
    		setPhoneHomePrimary(ctx.getStringAttribute("homePhone"));
    		setPhoneMobileOther(ctx.getStringAttribute("otherMobile"));
    		setPhoneMobilePrimary(ctx.getStringAttribute("mobile"));
    		setPhoneOfficeOther(ctx.getStringAttribute("otherTelephone"));
    		setPhonePagerOther(ctx.getStringAttribute("otherPager"));
    		setPhonePagerPrimary(ctx.getStringAttribute("pager"));
    		setPostOfficeBox(ctx.getStringAttribute("postOfficeBox"));
    		setPostalAddress(ctx.getStringAttribute("postalAddress"));
    		// This runs even when the attribute is absent, storing null and, if no username is set
    		// yet, passing null to setUsername. The check that follows then substitutes the name
    		// attribute. Example: no sAMAccountName and name "jdoe" give an account name of
    		// "jdoe", and a username of "jdoe" if none was set earlier. An empty or missing name
    		// attribute leaves both as this line left them.
    		setSAMAccountName(ctx.getStringAttribute("sAMAccountName"));
    		setStateOrProvinceName(ctx.getStringAttribute("st"));
    		setStreetAddress(ctx.getStringAttribute("street"));
    		setTelephoneNumber(ctx.getStringAttribute("telephoneNumber"));

    		// fall back to the name attribute when no account name is present
    		if((ctx.getStringAttribute("sAMAccountName") == null || ctx.getStringAttribute("sAMAccountName").equals(""))
    				&& (ctx.getStringAttribute("name") != null && !ctx.getStringAttribute("name").equals(""))) 
    			setSAMAccountName (ctx.getStringAttribute("name"));

        }

        /**
         * The base Essence obtains its instance from createTarget, so returning this subclass is
         * what lets every setter here cast instance to PartialOrganizationalPerson.
         */
        protected LdapUserDetailsImpl createTarget() {
            return new PartialOrganizationalPerson();
        }
        
        public PartialOrganizationalPerson getInstance() {
            return (PartialOrganizationalPerson) instance;
        }

		/**
		 * Like every setter in this builder, writes straight into the instance under construction
		 * rather than keeping a copy in the builder.
		 */
		public void setAddress(String address) {
		        ((PartialOrganizationalPerson)instance).address = address;
		}

		public void setAddressHome(String addressHome) {
	        ((PartialOrganizationalPerson)instance).addressHome = addressHome;
		}

		public void setCompany(String company) {
	        ((PartialOrganizationalPerson)instance).company = company;
		}

		public void setCountryCode(String countryCode) {
	        ((PartialOrganizationalPerson)instance).countryCode = countryCode;
		}

		public void setCountryName(String countryName) {
	        ((PartialOrganizationalPerson)instance).countryName = countryName;
		}

		public void setDepartment(String department) {
	        ((PartialOrganizationalPerson)instance).department = department;
		}

		public void setDescription(String description) {
	        ((PartialOrganizationalPerson)instance).description = description;
		}

		public void setDisplayName(String displayName) {
	        ((PartialOrganizationalPerson)instance).displayName = displayName;
		}

		public void setDivision(String division) {
	        ((PartialOrganizationalPerson)instance).division = division;
		}

		public void setEmailAddress(String emailAddress) {
	        ((PartialOrganizationalPerson)instance).emailAddress = emailAddress;
		}

		public void setEmployeeID(String employeeID) {
	        ((PartialOrganizationalPerson)instance).employeeID = employeeID;
		}
		
		public void setFacsimileTelephoneNumber(String facsimileTelephoneNumber) {
	        ((PartialOrganizationalPerson)instance).facsimileTelephoneNumber = facsimileTelephoneNumber;
		}


		public void setInitials(String initials) {
	        ((PartialOrganizationalPerson)instance).initials = initials;
		}

		public void setLocalityName(String localityName) {
	        ((PartialOrganizationalPerson)instance).localityName = localityName;
		}

		/**
		 * Also fills the account name when it is still null, which in turn fills the username if
		 * that is null. For example, setName("jdoe") on a fresh builder leaves name, account name
		 * and username all "jdoe". An empty but non-null account name is not replaced.
		 */
		public void setName(String name) {
	        ((PartialOrganizationalPerson)instance).name = name;
	        if (((PartialOrganizationalPerson)instance).getSAMAccountName() == null)
	        	setSAMAccountName(name);
		}

		public void setOrganizationName(String organizationName) {
	        ((PartialOrganizationalPerson)instance).organizationName = organizationName;
		}

		public void setOrganizationalUnitName(String organizationalUnitName) {
	        ((PartialOrganizationalPerson)instance).organizationalUnitName = organizationalUnitName;
		}

		public void setOtherName(String otherName) {
	        ((PartialOrganizationalPerson)instance).otherName = otherName;
		}

		public void setPersonalTitle(String personalTitle) {
	        ((PartialOrganizationalPerson)instance).personalTitle = personalTitle;
		}

		public void setPhoneFaxOther(String phoneFaxOther) {
	        ((PartialOrganizationalPerson)instance).phoneFaxOther = phoneFaxOther;
		}

		public void setPhoneHomeOther(String phoneHomeOther) {
	        ((PartialOrganizationalPerson)instance).phoneHomeOther = phoneHomeOther;
		}

		public void setPhoneHomePrimary(String phoneHomePrimary) {
	        ((PartialOrganizationalPerson)instance).phoneHomePrimary = phoneHomePrimary;
		}

		public void setPhoneMobileOther(String phoneMobileOther) {
	        ((PartialOrganizationalPerson)instance).phoneMobileOther = phoneMobileOther;
		}

		public void setPhoneMobilePrimary(String phoneMobilePrimary) {
	        ((PartialOrganizationalPerson)instance).phoneMobilePrimary = phoneMobilePrimary;
		}

		public void setPhoneOfficeOther(String phoneOfficeOther) {
	        ((PartialOrganizationalPerson)instance).phoneOfficeOther = phoneOfficeOther;
		}

		public void setPhonePagerOther(String phonePagerOther) {
	        ((PartialOrganizationalPerson)instance).phonePagerOther = phonePagerOther;
		}

		public void setPhonePagerPrimary(String phonePagerPrimary) {
	        ((PartialOrganizationalPerson)instance).phonePagerPrimary = phonePagerPrimary;
		}

		public void setPostOfficeBox(String postOfficeBox) {
	        ((PartialOrganizationalPerson)instance).postOfficeBox = postOfficeBox;
		}

		public void setPostalAddress(String postalAddress) {
	        ((PartialOrganizationalPerson)instance).postalAddress = postalAddress;
		}
		
 		/**
 		 * Only a null username is replaced, so a username set earlier wins; an empty string counts
 		 * as set and is kept.
 		 */
 		public void setSAMAccountName(String sAMAccountName) {
  	        ((PartialOrganizationalPerson)instance).sAMAccountName = sAMAccountName;
  		    if (((PartialOrganizationalPerson)instance).getUsername() == null)
	        	setUsername(sAMAccountName);
  		}

		public void setStateOrProvinceName(String stateOrProvinceName) {
	        ((PartialOrganizationalPerson)instance).stateOrProvinceName = stateOrProvinceName;
		}

		public void setStreetAddress(String streetAddress) {
	        ((PartialOrganizationalPerson)instance).streetAddress = streetAddress;
		}

		public void setTelephoneNumber(String telephoneNumber) {
	        ((PartialOrganizationalPerson)instance).telephoneNumber = telephoneNumber;
		}
        
        /**
         * givenName is the one field of this class that populateContext writes back to a directory
         * context.
         */
        public void setGivenName(String givenname) {
	        ((PartialOrganizationalPerson)instance).givenName = givenname;
		}

    }

}
