/*
 * Holds a directory user's account name, given and family names, mail address and three phone
 * numbers as plain serializable strings. The contact fields use inetOrgPerson attribute names.
 * Each field is set and read on its own, with no checks or defaults, so any of them may be null.
 * toString lists all seven fields, one per line, for logging.
 */
package com.evvato.rms.dto.directory;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A user as an LDAP directory (inetOrgPerson) describes it. The name properties carry the User's
 * names, the others are turned into the user's contacts.
 */
public class InetOrgPerson implements Serializable {

    private static final long serialVersionUID = -6299840854494377999L;

    /**
     * The constructor does not assign this; it stays null until setUserName is called.
     */
    private String userName;

    private String firstName;

    private String lastName;

    /**
     * Named after the inetOrgPerson attribute mail, where OrganizationalPerson calls the same
     * value emailAddress.
     */
    private String mail;

    private String telephoneNumber;

    /**
     * homePhone and mobile keep the inetOrgPerson attribute names; the organizationalPerson
     * counterparts are phoneHomePrimary and phoneMobilePrimary.
     */
    private String homePhone;

    private String mobile;

    public InetOrgPerson() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // Prints every field, contacts included, with labels right-aligned in 20 columns; unset
        // fields show as "null".
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("InetOrgPerson.toString()\n");
            f.format("%20s = %s\n", "UserName", userName);
            f.format("%20s = %s\n", "FirstName", firstName);
            f.format("%20s = %s\n", "LastName", lastName);
            f.format("%20s = %s\n", "Mail", mail);
            f.format("%20s = %s\n", "TelephoneNumber", telephoneNumber);
            f.format("%20s = %s\n", "HomePhone", homePhone);
            f.format("%20s = %s\n", "Mobile", mobile);
            return f.toString();
        }
    }
}
