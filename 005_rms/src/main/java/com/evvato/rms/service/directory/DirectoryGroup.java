/*
 * Holds a directory group's name, description, DN and member list as a serializable value. Every
 * DN passes through LdapName first, so a DN that does not parse raises InvalidNameException
 * instead of being stored. Members arrive either as a list kept by reference or as an array copied
 * into a new list, and toString prints each field and member on its own line.
 */
package com.evvato.rms.service.directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/**
 * This class supports the operations and attributes of a group as defined by
 * the LDAP standard
 * 
 * 
 */
public class DirectoryGroup implements Serializable {
	private static final long serialVersionUID = 1302745430417828265L;

	private String name;
	private String description;
	private String dn;
	private List<String> members;

	// ======================================================================
	public DirectoryGroup() {
	}

	public DirectoryGroup(long id, long version) {
	}
	
	// ======================================================================
	
	public DirectoryGroup(final String name,final String description) {
		this.name = name;
		this.description = description;
	}

	// ======================================================================
 
	public DirectoryGroup(final String name, final String description,
						  final String dn, final List<String> members) 
			throws InvalidNameException {
		this.name = name;
		this.description = description;
		this.members = members;

		// The dn is kept in its normalized LDAP name form
		LdapName ldapName = new LdapName( dn );
		// If parsing throws, construction aborts, so no object with an unparsed DN is ever
		// returned.
		this.dn = ldapName.toString();
		
	}
	
	// ======================================================================

	public String getDescription() {
		return description;
	}

	public String getDn() {
		return this.dn;
	}

	public List<String> getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}

	// ======================================================================
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDn(String dn) 
			throws InvalidNameException {
		// On InvalidNameException the previous dn value stays in place.
		this.dn = new LdapName(dn).toString();
	}

	/**
	 * The list is stored by reference, so later changes by the caller show through getMembers.
	 */
	public void setMembers(List<String> members) {
		this.members = members;
	}

	/**
	 * Copies the array into a fresh list, so {"cn=a","cn=b"} yields a two-element list. A null
	 * array leaves the current members unchanged instead of clearing them.
	 */
	public void setMembers(String[] membersArray) {
		ArrayList<String> membersList = new ArrayList<String>();

		if (membersArray != null) { // Only add members if some exist
			for (String memberEnty : membersArray) {
				membersList.add(memberEnty);
			}
			this.members = membersList;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	// ======================================================================

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {

			f.format("DirectoryGroup.toString()\n");
			// Object's class@hash text is written with no trailing newline, so the next field
			// follows on the same line.
			f.format(super.toString());

			// The %20s pads the label to 20 characters on the left, so "Group Name" (10
			// characters) gets 10 leading spaces.
			f.format("%20s = %s\n", "Group Name", getName());
			f.format("%20s = %s\n", "Group Description", getDescription());
			f.format("%20s = %s\n", "Group DN", getDn());

			List<String> groupMembers = getMembers();
			// With null members no Member lines are printed, and the same holds for an empty list.
			if (groupMembers != null) {
				for( String member : getMembers() ) {
					f.format("%20s = %s\n", "Member", member);
				}
			}

			return f.toString();
		}
	}

}
