package com.evvato.rms.service.directory.spring;

import com.evvato.rms.DirectoryException;
import com.evvato.rms.DirectoryInvalidNameException;
import com.evvato.rms.DirectoryNameNotFoundException;
import com.evvato.rms.service.directory.DirectoryGroup;
import com.evvato.rms.service.role.RoleManager;
import com.evvato.rms.service.role.impl.RoleManagerImpl;

import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.MessageSource;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.NamingException;
import org.springframework.ldap.PartialResultException;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;

/**
 * <H4><code>DirectoryGroupDao</code></H4>
 * <p>
 * The class is part of an integration architecture to support the idea of
 * RMS external directory based users. It supports the 'raw' direct validation 
 * of external group data, but does not attempt to do internal RMS mapping. 
 * </p><p>
 * An external directory group is looked up by its distinguished name (DN)
 * in the external directory, returning either the full group data or only
 * the group name.
 * </p>
 *
 */
public class DirectoryGroupDao {

    public static final String DEFAULT_DESCRIPTION_ATTRIBUTE = "description";
    public static final String DEFAULT_MEMBER_ATTRIBUTE = "member";
    public static final String DEFAULT_NAME_ATTRIBUTE = "cn";

    protected ContextSource contextSource;
    protected String descriptionAttribute = DEFAULT_DESCRIPTION_ATTRIBUTE;
    protected LdapTemplate ldapTemplate;
    protected String memberAttribute = DEFAULT_MEMBER_ATTRIBUTE;
    protected String nameAttribute = DEFAULT_NAME_ATTRIBUTE;
    protected MessageSource messageSource;
    /**
     * Default true makes the template skip partial results instead of throwing.
     */
    protected boolean ignorePartialResultException = true;

    protected RoleManager roleManager;

    private Logger log = LoggerFactory.getLogger(getClass());


    public DirectoryGroupDao(ContextSource contextSource){

        log.debug("DirectoryGroupDao(): contextSource {}", contextSource);

        this.contextSource = contextSource;
        this.ldapTemplate = new SpringSecurityLdapTemplate(contextSource);
        // The template takes the field's default here; later calls to
        // setIgnorePartialResultException pass the new value on to the template.
        this.ldapTemplate.setIgnorePartialResultException(this.ignorePartialResultException);

    }

    /**
     * roleManager must be a RoleManagerImpl or a JDK dynamic proxy around one; any other
     * implementation fails the cast with ClassCastException.
     */
    protected void initialize() throws Exception {

        // Make sure this group dao is also set in the RoleManager
        if (roleManager != null) {

            RoleManagerImpl impl = null;

            // A JDK proxy cannot be cast to the implementation class, so its target is fetched
            // from the proxy's target source first.
            if (AopUtils.isJdkDynamicProxy(roleManager)){
                impl = (RoleManagerImpl) ((Advised) roleManager).getTargetSource().getTarget();
            }
            else {
                impl = (RoleManagerImpl) roleManager;
            }

            // Gives the role manager a back reference to this DAO; without a role manager nothing
            // is wired.
            impl.setDirectoryGroupDao(this);
        }
    }

    /**
     * Returns the {@code ContextSource} to use for operations related to
     * directory groups
     *
     * @return the contextSource
     */
    public ContextSource getContextSource() {
        return contextSource;
    }

    /**
     * Returns the {@code LdapTemplate} which is built on the
     * {@code ContextSource}
     *
     * @return the ldapTemplate
     */
    protected LdapTemplate getLdapTemplate() {
        return this.ldapTemplate;
    }

    /**
     * Returns an {@code DirectoryGroup} matching the specified
     * <code>groupDn</code> which is a parameter.  A new group object
     * is returned that represents the directory group found.
     * If no directory group is found an exception is thrown.
     *
     * @param groupDn  a {@code String} representing a fully qualified distinguished
     *                 name (DN) of a target group
     * @throws DirectoryInvalidNameException the specified group DN is not a valid LDAP name
     * @throws DirectoryNameNotFoundException the specified group DN was not found in the external directory
     */

    public DirectoryGroup getDirectoryGroupByDn(String groupDn)
            throws DirectoryInvalidNameException, DirectoryNameNotFoundException, DirectoryException  {
                    
        DirectoryGroup directoryGroup = null;

        // The attributes returned for the group
        String[] returnAttributes = new String[] {this.nameAttribute, this.descriptionAttribute, this.memberAttribute };

        ContextMapper dirGrpCtxMapper = new DirectoryGroupContextMapper();
        directoryGroup = (DirectoryGroup)getGroupByDn(groupDn, dirGrpCtxMapper, returnAttributes);

        return directoryGroup;

    }

    /**
     * This method validates a group DN by attempting to locate the group
     * DN in the external directory. If location is achieved no exception
     * is thrown
     *
     * @param groupDn  a {@code String} representing a fully qualified distinguished
     *                 name (DN) of a target group
     */
    public void validateGroupDn(String groupDn){

        // The exceptions declared by getGroupNameByDn are unchecked, so no throws clause is needed
        // here; returning normally means the DN was found.
        String grpName = getGroupNameByDn(groupDn);
        log.debug("validateGroupDn(): found group name {}", grpName);

    }

    /**
     * This method attempts to locate a group DN in the external directory
     *
     * @param groupDn
     * @throws DirectoryInvalidNameException
     * @throws DirectoryNameNotFoundException
     * @throws DirectoryException
     */
    public String getGroupNameByDn(String groupDn)
            throws DirectoryException, DirectoryInvalidNameException, DirectoryNameNotFoundException  {

        String groupName = null;

        String[] returneAttributes = new String[] {this.nameAttribute};

        ContextMapper grpNameCtxMapper = new GroupNameContextMapper();
        groupName = (String)getGroupByDn(groupDn, grpNameCtxMapper, returneAttributes);

        return groupName;

    }

    /**
     * This method attempts to locate the group DN in the external directory
     *
     * @param groupDn
     * @param ctxMapper
     * @param returnAttributes
     * @throws DirectoryInvalidNameException
     * @throws DirectoryNameNotFoundException
     * @throws DirectoryException
     */

    protected Object getGroupByDn(String groupDn, ContextMapper ctxMapper, String[] returnAttributes )
            throws DirectoryException, DirectoryInvalidNameException, DirectoryNameNotFoundException {

        List<Object> searchResult = null;

        // Log the fact It is being asked for
        log.debug("getGroupByDn(): userDn {}", groupDn);

        // Validate the group DN as being a valid LDAP name
        String validatedDn = null;
        try {
            // Parsing rejects a syntactically invalid DN before any directory call, and it is
            // reported as DirectoryInvalidNameException.
            validatedDn= new LdapName(groupDn).toString();
        }
        catch( InvalidNameException invalExec) {
            throw new DirectoryInvalidNameException(this.messageSource, groupDn);
        }

        log.debug("getGroupByDn(): validatedDn {}", validatedDn );

        Object GroupObj  = null;

        //	Use match-all object class filter, as DN is being used to acquire data
        String wildcardFilter = "(objectclass=*)";

        SearchControls ctls = new SearchControls();
        // Object scope reads only the entry named by the DN itself, so at most one result comes
        // back and no subtree is searched.
        ctls.setSearchScope(SearchControls.OBJECT_SCOPE);
        ctls.setReturningAttributes(returnAttributes);

        // NameNotFoundException and PartialResultException are subclasses of NamingException and
        // must stay ahead of it; catching them after it would not compile.
        try {
            searchResult = ldapTemplate.search(validatedDn, wildcardFilter, ctls, ctxMapper);
        } catch (NameNotFoundException nnfe) {
            throw new DirectoryNameNotFoundException(this.messageSource, validatedDn);
        } catch (PartialResultException pre) {
            // A partial result is reported as not found rather than as a general directory error.
            throw new DirectoryNameNotFoundException(this.messageSource, validatedDn);
        } catch (NamingException nameExec) {
            throw new DirectoryException(this.messageSource, validatedDn);
        }

        // The first result found is returned
        if( (searchResult == null) || (searchResult.size() == 0) ) {
            // Since the filter matches every entry, an empty result means the DN named no entry.
            throw new DirectoryNameNotFoundException(this.messageSource, validatedDn);
        }

        // With object scope only one element can exist, and get(0) takes it.
        GroupObj = searchResult.get(0);
        log.debug("getDirectoryGroupByDn(): Returning with GroupObj {}", GroupObj);

        return GroupObj;

    }

    /**
     * Inner, not static, so it reads the DAO's current attribute names and message source at
     * mapping time.
     */
    class DirectoryGroupContextMapper implements ContextMapper {

        private Logger log = LoggerFactory.getLogger(getClass());

        @Override
        public Object mapFromContext(Object ctx) {
            DirContextAdapter adapter = (DirContextAdapter)ctx;

            DirectoryGroup dirGroup = new DirectoryGroup();

            // group name
            String groupName = adapter.getStringAttribute(nameAttribute);

            log.debug("mapFromContext(): groupName {}", groupName);

            dirGroup.setName(groupName);

            // group dn
            String groupDn = adapter.getNameInNamespace();

            log.debug("mapFromContext(): groupDn {}", groupDn);

            try {
                // the dn is stored in its normalized LDAP name form
                dirGroup.setDn(groupDn);
            } catch (InvalidNameException invalidNameEx) {
                // mapFromContext declares no checked exceptions, so DirectoryInvalidNameException
                // is unchecked and propagates out of the search.
                throw new DirectoryInvalidNameException(messageSource, groupDn);
            }

            // group description
            String groupDesc = adapter.getStringAttribute(descriptionAttribute);

            log.debug("mapFromContext(): groupDesc {}", groupDesc);

            dirGroup.setDescription(groupDesc);

            // group members
            String groupMembers[] = adapter.getStringAttributes(memberAttribute);

            log.debug("mapFromContext(): groupMembers {}", groupMembers);

            // When the attribute yields null, setMembers leaves members null on this new group.
            dirGroup.setMembers(groupMembers);

            return dirGroup;

        }

    }

    /**
     * Returns only the name attribute value, which may be null if the entry lacks it; the entry
     * still counts as found.
     */
    class GroupNameContextMapper implements ContextMapper {

        private Logger log = LoggerFactory.getLogger(getClass());

        @Override
        public Object mapFromContext(Object ctx) {
            DirContextAdapter adapter = (DirContextAdapter)ctx;
            String groupName = adapter.getStringAttribute(nameAttribute);

            log.debug("mapFromContext(): groupName {}", groupName);

            return groupName;

        }
    }

    /**
     * @return the descriptionAttribute
     */
    public String getDescriptionAttribute() {
        return descriptionAttribute;
    }

    /**
     * @return the memberAttribute
     */
    public String getMemberAttribute() {
        return memberAttribute;
    }

    /**
     * @return the nameAttribute
     */
    public String getNameAttribute() {
        return nameAttribute;
    }

    /**
     * @param descriptionAttribute the descriptionAttribute to set
     */
    public void setDescriptionAttribute(String descriptionAttribute) {
        this.descriptionAttribute = descriptionAttribute;
    }

    /**
     * @param ignorePartialResultException the ignorePartialResultException to set
     */
    public void setIgnorePartialResultException(boolean ignorePartialResultException) {
        this.ignorePartialResultException = ignorePartialResultException;
        this.ldapTemplate.setIgnorePartialResultException(ignorePartialResultException);
    }

    /**
     * @param memberAttribute the memberAttribute to set
     */
    public void setMemberAttribute(String memberAttribute) {
        this.memberAttribute = memberAttribute;
    }

    /**
     * @param nameAttribute the nameAttribute to set
     */
    public void setNameAttribute(String nameAttribute) {
        this.nameAttribute = nameAttribute;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public RoleManager getRoleManager() {
        return roleManager;
    }

    public boolean isIgnorePartialResultException() {
        return ignorePartialResultException;
    }

    public void setRoleManager(RoleManager roleManager) {
        this.roleManager = roleManager;
    }

}
