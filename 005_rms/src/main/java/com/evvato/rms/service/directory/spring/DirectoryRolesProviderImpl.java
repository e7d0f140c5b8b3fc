package com.evvato.rms.service.directory.spring;

import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.model.role.Role;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.naming.directory.SearchControls;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.util.Assert;

/**
 * Provides rule based authorities, by retrieving roles provided by directory with the
 * roles mapped to authorities defined locally in RMS.
 *
 */
public class DirectoryRolesProviderImpl implements DirectoryRolesProvider {

    /** the configured search context (which will include the access credentials) */
    protected ContextSource contextSource;

    /**
     * The attribute which contains the name of a role (group)
     * Defaults to "cn"
     */
    protected String groupRoleAttribute = "cn";

    /** The base DN under which group membership searches are performed */
    protected String groupSearchBase;

    /**
     * The pattern to be used for the group search. {0} is the user's distinguished name, {1} the user name.
     * The default is "(member={0})".
     */
    protected String groupSearchFilter = "(member={0})";

    /** custom locator */
    protected LdapTemplate ldapTemplate;

    /** logging */
    private Logger log = LoggerFactory.getLogger(getClass());

    /** RMS role DAO to read RMS roles */
    protected RoleDao roleDao;

    /** Prefix for the roles, default value is "ROLE_". */
    protected String rolePrefix = "ROLE_";

    /** Controls used to determine whether the search is subtree or onelevel */
    protected SearchControls searchControls = new SearchControls();

    /**
     * Constructor for group search scenarios.
     *
     * @param contextSource
     *            supplies the contexts based on the information from the Authentication object
     * @param groupSearchBase
     *            search base for group membership searches
     */
    public DirectoryRolesProviderImpl(ContextSource contextSource, String groupSearchBase) {
        log.debug("DirectoryRolesProviderImpl(): contextSource {}", contextSource);
        log.debug("DirectoryRolesProviderImpl(): groupSearchBase {}", groupSearchBase);
        this.contextSource = contextSource;
        ldapTemplate = new SpringSecurityLdapTemplate(contextSource);
        // setGroupSearchBase rejects null with IllegalArgumentException, so construction fails
        // without a base; an empty string is accepted.
        setGroupSearchBase(groupSearchBase);
    }

    /**
     * Getter for the context source
     *
     * @return the context source
     */
    public ContextSource getContextSource() {
        return contextSource;
    }

    /**
     * Getter for the group role attribute
     *
     * @return the group role attribute (may be null)
     */
    public String getGroupRoleAttribute() {
        return groupRoleAttribute;
    }

    /**
     * Getter for the group search base
     *
     * @return the group search base
     */
    public String getGroupSearchBase() {
        return groupSearchBase;
    }

    /**
     * Getter for the group search filter
     *
     * @return the group search filter
     */
    public String getGroupSearchFilter() {
        return groupSearchFilter;
    }

    /**
     * Getter for the ldap comminications template
     *
     * @return the ldap communication
     */
    protected LdapTemplate getLdapTemplate() {
        return ldapTemplate;
    }

    /**
     * Getter for the role DAO
     * @return role DAO
     */
    public RoleDao getRoleDao() {
        return roleDao;
    }

    /**
     * Getter for the Role prefix
     * @return role prefix
     */
    public String getRolePrefix() {
        return rolePrefix;
    }    

    @SuppressWarnings("unchecked")
    @Override
    public List<Role> getRoles(final String userDn, final String username) {

        log.debug("getRoles(): userDn {}", userDn);
        log.debug("getRoles(): username {}", username);

        final List<Role> roles = new ArrayList<>();
        // The mapper below captures this reference, so the DAO must be set before getRoles is
        // called.
        final RoleDao tmpRoleDao = roleDao;

        if (getGroupSearchBase() == null) {
            log.warn("getRoles(): no group search base defined");
            // An empty list, never null, is returned when no base is set.
            return roles;
        }

        // Both values must be non-null; toString on either throws NullPointerException otherwise.
        String[] params = new String[] { userDn, username };
        Object[] encodedParams = new String[params.length];

        // Now change the parameter values so they are properly encoded
        for (int i = 0; i < params.length; i++) {
            // Escapes filter special characters so a value cannot change the filter's structure,
            // e.g. "a*b" becomes "a\2ab".
            Object encodedFilter = LdapEncoder.filterEncode(params[i].toString());
            encodedParams[i] = encodedFilter;
        }

        // With the default "(member={0})" and userDn "cn=joe,ou=people" this yields
        // "(member=cn=joe,ou=people)". Single quotes in the pattern are MessageFormat quoting, so
        // a literal quote must be written twice.
        String formattedFilter = MessageFormat.format(groupSearchFilter, encodedParams);

        log.debug("getRoles(): formattedFilter {}", formattedFilter);

        // Matched roles are collected into roles as a side effect; the list the template builds
        // from the returned values is discarded.
        ContextMapper<Role> roleMapper = new ContextMapper<Role>() {

            @Override
            public Role mapFromContext(Object ctx) {

                Role mapResult = null;
                
                DirContextAdapter adapter = (DirContextAdapter) ctx;
                Role rmsRole = null;
                String directoryRoleName = adapter.getStringAttribute(groupRoleAttribute);
                String roleDn = adapter.getNameInNamespace();

                // Entries lacking the role attribute are skipped; the attribute is only checked
                // for presence, since the RMS lookup uses the group DN.
                if ((directoryRoleName == null) || (roleDn == null)) {
                    log.info("mapFromContext(): No attribute value found for '" + groupRoleAttribute + "'");
                    return mapResult;
                }

                // Find RMS role for directory group DN
                rmsRole = tmpRoleDao.findByDirectoryGroupDn(roleDn);

                log.debug("getRoles() rmsRole {}", rmsRole);

                // Directory groups with no RMS role are ignored rather than failing the search.
                if (rmsRole == null) {
                    log.debug("getRoles(): no RMS role exist with the group DN {}", roleDn);
                    return mapResult;
                }

                // Return result
                roles.add(rmsRole);

                log.debug("getRoles(): roles {}", roles);
                
                mapResult = rmsRole;
                return mapResult;
            }
        };

        // A new SearchControls is built per call and copies only the scope from the configured
        // one, so other settings there are not applied.
        SearchControls ctls = new SearchControls();
        ctls.setSearchScope(searchControls.getSearchScope());
        // Only the role attribute is fetched; the DN needed for the lookup comes with every entry
        // regardless.
        ctls.setReturningAttributes(new String[] { groupRoleAttribute });

        ldapTemplate.search(groupSearchBase, formattedFilter, ctls, roleMapper);

        log.debug("getRoles(): Returning with roles {}", roles);

        return roles;
    }

    /**
     * Getter for searchControls
     *
     * @return the searcbControls
     */
    public SearchControls getSearchControls() {
        return searchControls;
    }

    /**
     * Setter for the group role attribute
     *
     * @param groupRoleAttribute
     *            The attribute which contains the name of a role (group), e.g. "cn"
     */
    public void setGroupRoleAttribute(String groupRoleAttribute) {
        this.groupRoleAttribute = groupRoleAttribute;
    }

    /**
     * Setter for the group search base.
     *
     * @param groupSearchBase
     *            dn of context to search for groups under.
     */
    public void setGroupSearchBase(String groupSearchBase) {
        Assert.notNull(groupSearchBase, "The groupSearchBase (name to search under), must not be null.");
        this.groupSearchBase = groupSearchBase;

        if (groupSearchBase.length() == 0) {
            log.info("groupSearchBase is empty. Searches will be performed from the context source base");
        }
    }

    /**
     * Setter for the group search filter The default is <tt>(member={0})</tt>
     *
     * @param groupSearchFilter
     *            search filter which will be used in the search. The "{0}" token will be substituted with the "full DN"
     *            of the user.
     */
    public void setGroupSearchFilter(String groupSearchFilter) {
        // A MessageFormat pattern: {0} is the user's DN, {1} the user name, both filter-encoded
        // before substitution.
        this.groupSearchFilter = groupSearchFilter;
    }
    
    /**
     * Setter for role DAO
     * @param roleDao the role DAO
     */
    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }    

    /**
     * Setter for the role prefix.
     *
     * @param rolePrefix
     *            the new prefix
     */
    public void setRolePrefix(String rolePrefix) {
        this.rolePrefix = rolePrefix;
    }

    /**
     * Setter for searchControls
     *
     * @param searchControls
     *            the new searchControls
     */
    public void setSearchControls(SearchControls searchControls) {
        this.searchControls = searchControls;
    }

    /**
     * If true, tells the provider to search the entire tree under the base for groups.
     *
     * @param searchSubtree
     *            true the entire subtree is searched. Default: false.
     */
    public void setSearchSubtree(boolean searchSubtree) {
        // Updates the shared searchControls in place; a later setSearchControls replaces this
        // choice. SearchControls defaults to ONELEVEL_SCOPE, so an unset scope means one level.
        final int searchScope = searchSubtree ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE;
        searchControls.setSearchScope(searchScope);
    }
}
