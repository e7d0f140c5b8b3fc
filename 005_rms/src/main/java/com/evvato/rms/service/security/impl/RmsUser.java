/*
 * Spring Security's User keeps the name, password, status flags and authorities given to the
 * constructor, while the three added fields can still be changed through their setters afterward.
 */
package com.evvato.rms.service.security.impl;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Extends User to include a timezone id and the user's first and last names
 */
public class RmsUser extends User 
{
	private static final long serialVersionUID = -1210697159732781737L;
	
	private String timeZoneId = null;
	private String firstName = null;
	private String lastName = null;

	/**
	 * The four booleans go to User in the order enabled, account-non-expired,
	 * credentials-non-expired, account-non-locked; none of the three extra values is checked, so
	 * any of them may be null.
	 */
	public RmsUser(String username, String password, boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired, boolean accountNonLocked, Collection<GrantedAuthority> authorities, String timeZoneId,String firstName, String lastName) 
	{
		super(username, password, enabled, accountNonExpired, credentialsNonExpired,
                accountNonLocked, authorities);

		this.timeZoneId = timeZoneId;
	    this.firstName = firstName;
	    this.lastName = lastName;
	}
	
	public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
	
	public String getTimeZoneId() {
        return timeZoneId;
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
	
}
