/*
 * Extends Spring Security's InetOrgPerson with a givenName value. Its Essence builder fills
 * givenName either from a directory context's givenName attribute or from another
 * ExtendedInetOrgPerson. populateContext writes the value back to a context after the inherited
 * attributes.
 */
package com.evvato.rms.service.directory.spring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.ldap.userdetails.InetOrgPerson;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;

public class ExtendedInetOrgPerson extends InetOrgPerson {
    //~ Static fields/initializers =====================================================================================

	protected static Logger log = LoggerFactory.getLogger(ExtendedInetOrgPerson.class);
	
    private static final long serialVersionUID = 7457382075459458242L;

    private String givenName;
    
    public String getGivenName() {
		return givenName;
	}

    /**
     * The superclass writes its attributes first; givenName is set afterwards, so it replaces any
     * givenName value already present in the context.
     */
    protected void populateContext(DirContextAdapter ctx) {
        super.populateContext(ctx);
        ctx.setAttributeValue("givenName", this.givenName);
    }

    //~ Inner Classes ==================================================================================================

    /**
     * Spring security needs to perform context mapping on the classes it uses.
     */
    public static class Essence extends InetOrgPerson.Essence {

        public Essence() {
        }

        public Essence(ExtendedInetOrgPerson copyMe) {

            super(copyMe);
            
            setGivenName(copyMe.getGivenName());
        }

        public Essence(DirContextOperations ctx) {
            super(ctx);
            
            // getStringAttribute gives null when the entry has no givenName, leaving the field
            // null.
            setGivenName(ctx.getStringAttribute("givenName"));
        }

        /**
         * The base Essence obtains its instance from createTarget, so returning this subclass is
         * what makes the casts to ExtendedInetOrgPerson in setGivenName and getInstance valid.
         */
        protected LdapUserDetailsImpl createTarget() {
            return new ExtendedInetOrgPerson();
        }
        
        /**
         * Writes the private field directly; the outer class exposes only a getter, so the builder
         * is where the value gets set.
         */
        public void setGivenName(String givenname) {
            ((ExtendedInetOrgPerson)instance).givenName = givenname;
        }

        public ExtendedInetOrgPerson getInstance() {
            return (ExtendedInetOrgPerson) instance;
        }

    }
}
