/*
 * Holds a directory user's account name, given and family names, e-mail address and three phone
 * numbers as plain serializable strings. The contact fields are named after the
 * organizationalPerson schema. Each field is set and read on its own, with no checks or defaults,
 * so any of them may be null. toString lists all seven fields, one per line, for logging.
 */
package com.evvato.rms.dto.directory;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A user as Active Directory (organizationalPerson) describes it. The name properties carry the
 * User's names, the others are turned into the user's contacts.
 */
public class OrganizationalPerson implements Serializable {

    private static final long serialVersionUID = 6301170473710827126L;

    /**
     * The constructor does not assign this; it stays null until setUserName is called.
     */
    private String userName;

    private String firstName;

    private String lastName;

    /**
     * Plays the part that the mail field plays in InetOrgPerson, under a different name.
     */
    private String emailAddress;

    private String telephoneNumber;

    /**
     * Corresponds to homePhone in InetOrgPerson; the Primary suffix follows this schema's naming.
     */
    private String phoneHomePrimary;

    /**
     * Corresponds to mobile in InetOrgPerson.
     */
    private String phoneMobilePrimary;

    public OrganizationalPerson() {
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

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getPhoneHomePrimary() {
        return phoneHomePrimary;
    }

    public void setPhoneHomePrimary(String phoneHomePrimary) {
        this.phoneHomePrimary = phoneHomePrimary;
    }

    public String getPhoneMobilePrimary() {
        return phoneMobilePrimary;
    }

    public void setPhoneMobilePrimary(String phoneMobilePrimary) {
        this.phoneMobilePrimary = phoneMobilePrimary;
    }

    @Override
    public String toString() {
        // Prints every field with labels right-aligned in 20 columns; unset fields show as "null".
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("OrganizationalPerson.toString()\n");
            f.format("%20s = %s\n", "UserName", userName);
            f.format("%20s = %s\n", "FirstName", firstName);
            f.format("%20s = %s\n", "LastName", lastName);
            f.format("%20s = %s\n", "EmailAddress", emailAddress);
            f.format("%20s = %s\n", "TelephoneNumber", telephoneNumber);
            f.format("%20s = %s\n", "PhoneHomePrimary", phoneHomePrimary);
            f.format("%20s = %s\n", "PhoneMobilePrimary", phoneMobilePrimary);
            return f.toString();
        }
    }
}
