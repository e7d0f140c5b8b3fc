package com.evvato.rms.service.directory.spring;

import com.evvato.rms.dto.directory.InetOrgPerson;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.directory.DirectoryUserValidationException;

import java.util.ArrayList;
import java.util.List;

import org.dozer.ConfigurableCustomConverter;
import org.dozer.DozerBeanMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;

/**
 *  RMS specific directory user populate implementation
 *
 */
public class DirectoryUserPopulatorLdapImpl implements DirectoryUserPopulator {

    /**
     * Static and shared by all LDAP populators; unlike the AD list it requires no account name
     * attribute. setRequiredAttributes replaces it for every instance.
     */
    private static List<String> requiredAttributes = new ArrayList<String>() {
        private static final long serialVersionUID = -1093882807314930309L;

        { 
            add("sn"); add("givenName");
        }};
        
    /**
     * A custom converter with this id must be registered in the mapper for contacts to be
     * populated.
     */
    public static final String USER_CONTACT_CUSTOM_CONVERTER_NAME = "inetOrgPersonToUserContactConverter";

    private DirContextOperations directoryUser;
    private DozerBeanMapper mapper;
    private ExtendedInetOrgPerson extendedInetOrgPerson = null;
    private InetOrgPerson inetOrgPerson = null;
    private List<UserContact> userContacts = null;


    /** logger */
    private Logger log = LoggerFactory.getLogger(getClass());

    private String userName = null;
    private User user = null;


    /**
     * Constructor
     * @param directoryUser directory user
     */
    public DirectoryUserPopulatorLdapImpl(DirContextOperations directoryUser) {
        // Before getUser the mapper must be set, through setMapper or the three-argument
        // constructor.
        log.debug("DirectoryUserPopulatorLdapImpl constructor");
        this.directoryUser = directoryUser;
    }

    /**
     * Constructor
     * @param directoryUser directory user
     * @param userName user name
     */
    public DirectoryUserPopulatorLdapImpl(DirContextOperations directoryUser, String userName) {
        this(directoryUser);
        this.userName = userName;
    }

    /**
     * Constructor
     * @param directoryUser directory user
     * @param userName user name
     * @param mapper object mapper
     */
    public DirectoryUserPopulatorLdapImpl(DirContextOperations directoryUser, String userName, DozerBeanMapper mapper ) {
        this(directoryUser, userName);
        this.mapper = mapper;
    }

    @Override
    public Object getDirectoryPerson() {
        return inetOrgPerson;
    }

    @Override
    public Object getDtoDirectoryUser() {
        // Returns the same DTO as getDirectoryPerson, null until getUser has run.
        return inetOrgPerson;
    }

    @Override
    public List<String> getRequiredAttributes() {
        return requiredAttributes;
    }
    
    @Override
    public User getUser() throws DirectoryUserValidationException {

        // Only the first call populates; afterwards the cached user is returned.
        if(this.user==null) populateUser();
        return this.user;
    }

    @Override
    public List<UserContact> getUserContacts() throws DirectoryUserValidationException {

        // Reads inetOrgPerson, set only by populateUser, so getUser has to be called first.
        if (userContacts == null)
            populateUserContacts();

        return userContacts;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * Populate user from directory information
     * @return the user
     * @throws DirectoryUserValidationException throws this exception when the required user's required attribute is null
     */
    protected User populateUser() throws DirectoryUserValidationException  {
        
        ExtendedInetOrgPerson.Essence essence = null;
        user = new User();
        
        log.debug("populateUser() directoryUser {}", directoryUser);
        log.debug("populateUser() userName {}", userName);
        
        // Check to make sure we have all required information
        if (!validateDirectoryUser(directoryUser)){
            String msg = "Invalid or missing directory user information";
            log.error(msg);
            user = null;
            throw new DirectoryUserValidationException(msg);
        }
        
        // Two Dozer steps follow: entry to InetOrgPerson DTO, then DTO to User, so the DTO is
        // filled before the second map.
        inetOrgPerson = new InetOrgPerson();
        
        // Map to intermediate class
        essence = new ExtendedInetOrgPerson.Essence(directoryUser);
        extendedInetOrgPerson = essence.getInstance();
        
        log.debug("populateUser() extendedInetOrgPerson {}", extendedInetOrgPerson);

        // Leverage Dozer to map
        mapper.map(extendedInetOrgPerson, inetOrgPerson);
        
        log.debug("populateUser() inetOrgPerson {}", inetOrgPerson);
        
        // Leverage Dozer to map
        mapper.map(inetOrgPerson, user);
        
        log.debug("populateUser() user {}", user);
        
        // The directory-mapped user name wins; the constructor's user name is used only when none
        // was mapped.
        if (user.getUserName() == null)
            user.setUserName(userName);
        
        return user;
    }

    /**
     * Populates user contact information
     * @return user contacts
     * @throws DirectoryUserValidationException throws this exception when the required user's required attribute is null
     */
    protected List<UserContact> populateUserContacts() throws DirectoryUserValidationException  {
        
        // Recreated per call; without a mail value the result is an empty list, never null.
        userContacts = new ArrayList<>();
        UserContact emailContact = null;

        log.debug("populateUserContacts() inetOrgPerson.getMail() {}", inetOrgPerson.getMail());
        
        if (inetOrgPerson.getMail() != null){
            
            @SuppressWarnings("rawtypes")
            ConfigurableCustomConverter userContactConverter = (ConfigurableCustomConverter) mapper.getCustomConvertersWithId().get(USER_CONTACT_CUSTOM_CONVERTER_NAME);
            
            log.debug("populateUserContacts() userContactConverter {}", userContactConverter);
            
            // The converter comes from the mapper, so its parameter is set before each conversion.
            userContactConverter.setParameter("ldapWorkMail");
            // Passing no existing destination makes the converter create a new contact.
            emailContact = (UserContact) userContactConverter.convert(null, inetOrgPerson, UserContact.class, InetOrgPerson.class);

            log.debug("populateUserContacts() emailContact {}", emailContact);


            if (emailContact != null) {
                log.debug("populateUserContacts() setting directory contact to true");
                // Flags the contact as sourced from the directory.
                emailContact.setDirectoryContact(true);
                log.debug("populateUserContacts() finished setting directory contact to true");

                userContacts.add(emailContact);
            } else 
                log.warn("populateUserContacts() unable to convert contact information {}", inetOrgPerson.getMail());
        }

        return userContacts;
    }

    /**
     * Setter for mapper
     * @param mapper the mapper
     */
    @Override
    public void setMapper(DozerBeanMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Setter for the required attributes
     * @param requiredAttributes the required attributes
     */
    @Override
    public void setRequiredAttributes(List<String> requiredAttributes) {
        DirectoryUserPopulatorLdapImpl.requiredAttributes = requiredAttributes;
    }

    /**
     * Setter for user name
     * @param userName the user name
     */
    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Validate directory user
     * @param directoryUser dircetory user
     * @return true if all required attributes are present and not empty
     */
    protected boolean validateDirectoryUser(DirContextOperations directoryUser) {
        
        boolean isValid = true;

        // All attributes are checked before returning, so each missing one gets logged.
        for (String userAttributeName : requiredAttributes){
            
            // Check to make sure we have all required information
            String attributeValue = directoryUser.getStringAttribute(userAttributeName);
            
            log.debug("validateDirectoryUser() userAttributeName {}", userAttributeName);
            log.debug("validateDirectoryUser() attributeValue {}", attributeValue);
            
            // Empty values are rejected the same as absent ones.
            if ((attributeValue == null) || (attributeValue.equals(""))){
                log.error("validateDirectoryUser() user directory attribute {} is null or empty", userAttributeName) ;
                isValid = false;
            }
        }
        
        return isValid;
    }
}
