package com.evvato.rms.service.directory.spring;

import com.evvato.rms.dto.directory.OrganizationalPerson;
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
public class DirectoryUserPopulatorAdImpl implements DirectoryUserPopulator {

    /**
     * Static, so shared by every AD populator and replaced for all of them by
     * setRequiredAttributes; each named attribute must be present and non-empty.
     */
    private static List<String> requiredAttributes = new ArrayList<String>() {
        private static final long serialVersionUID = -1093882807314930309L;

        { 
            add("sn"); add("givenName"); add("sAMAccountName");
        }};
        
    /**
     * The mapper must have a custom converter registered under this id for contact population to
     * run.
     */
    public static final String USER_CONTACT_CUSTOM_CONVERTER_NAME = "organizationalPersonToUserContactConverter";

    private DirContextOperations directoryUser;
    private DozerBeanMapper mapper;
    private List<UserContact> userContacts = null;


    /** logger */
    private Logger log = LoggerFactory.getLogger(getClass());

    private OrganizationalPerson organizationalPerson = null;
    private PartialOrganizationalPerson PartialOrganizationalPerson = null;
    
    private String userName = null;
    private User user = null;


    /**
     * Constructor
     * @param directoryUser directory user
     */
    public DirectoryUserPopulatorAdImpl(DirContextOperations directoryUser) {
        // The mapper must be supplied, via setMapper or the three-argument constructor, before
        // getUser, which calls it.
        log.debug("DirectoryUserPopulatorAdImpl constructor");
        this.directoryUser = directoryUser;
    }

    /**
     * Constructor
     * @param directoryUser directory user
     * @param userName user name
     */
    public DirectoryUserPopulatorAdImpl(DirContextOperations directoryUser, String userName) {
        this(directoryUser);
        this.userName = userName;
    }

    /**
     * Constructor
     * @param directoryUser directory user
     * @param userName user name
     * @param mapper object mapper
     */
    public DirectoryUserPopulatorAdImpl(DirContextOperations directoryUser, String userName, DozerBeanMapper mapper ) {
        this(directoryUser, userName);
        this.mapper = mapper;
    }

    @Override
    public Object getDirectoryPerson() {
        return organizationalPerson;
    }

    @Override
    public Object getDtoDirectoryUser() {
        // Same DTO as getDirectoryPerson; null until getUser has populated it.
        return organizationalPerson;
    }

    @Override
    public List<String> getRequiredAttributes() {
        return requiredAttributes;
    }
    
    @Override
    public User getUser() throws DirectoryUserValidationException {

        // Populated on the first call; later calls return the cached user.
        if(this.user==null) populateUser();
        return this.user;
    }

    @Override
    public List<UserContact> getUserContacts() throws DirectoryUserValidationException {

        // Relies on organizationalPerson, which only populateUser sets, so getUser must have run
        // first.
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
        
        PartialOrganizationalPerson.Essence essence = null;
        user = new User();
        
        log.debug("populateUser() userName {}", userName);
        
        // Check to make sure we have all required information
        if (!validateDirectoryUser(directoryUser)){
            String msg = "Invalid or missing directory user information";
            log.error(msg);
            user = null;
            throw new DirectoryUserValidationException(msg);
        }
        
        // Two Dozer steps follow: entry to OrganizationalPerson DTO, then DTO to User, so the DTO
        // is filled before the second map.
        organizationalPerson = new OrganizationalPerson();
        
        // Map to intermediate class
        essence = new PartialOrganizationalPerson.Essence(directoryUser);
        PartialOrganizationalPerson = essence.getInstance();
        
        log.debug("populateUser() OrganizationalPerson {}", organizationalPerson);

        // Leverage Dozer to map
        mapper.map(PartialOrganizationalPerson, organizationalPerson);
        
        log.debug("populateUser() OrganizationalPerson {}", organizationalPerson);
        
        // Leverage Dozer to map
        mapper.map(organizationalPerson, user);
        
        log.debug("populateUser() user {}", user);
        
        // A user name mapped from the directory takes precedence; the one given here is only a
        // fallback.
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
        
        // Rebuilt on each call; an entry without an email address yields an empty list, not null.
        userContacts = new ArrayList<>();
        UserContact emailContact = null;

        log.debug("populateUserContacts() organizationalPerson.getEmailAddress() {}", organizationalPerson.getEmailAddress());
        
        if (organizationalPerson.getEmailAddress() != null){
            @SuppressWarnings("rawtypes")
            ConfigurableCustomConverter userContactConverter = (ConfigurableCustomConverter) mapper.getCustomConvertersWithId().get(USER_CONTACT_CUSTOM_CONVERTER_NAME);
            
            log.debug("populateUserContacts() userContactConverter {}", userContactConverter);
            
            // The converter instance is taken from the mapper, so the parameter is set before
            // every conversion.
            userContactConverter.setParameter("adWorkMail");
            // No existing destination is passed, so the converter creates the contact.
            emailContact = (UserContact) userContactConverter.convert(null, organizationalPerson, UserContact.class, OrganizationalPerson.class);

            log.debug("populateUserContacts() emailContact {}", emailContact);


            if (emailContact != null) {
                log.debug("populateUserContacts() setting directory contact to true");
                emailContact.setDirectoryContact(true);
                log.debug("populateUserContacts() finished setting directory contact to true");

                userContacts.add(emailContact);
            } else 
                log.warn("populateUserContacts() unable to convert contact information {}", organizationalPerson.getEmailAddress());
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
        DirectoryUserPopulatorAdImpl.requiredAttributes = requiredAttributes;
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
     * @param directoryUser directory user
     * @return true if all required attributes are present and not empty
     */
    protected boolean validateDirectoryUser(DirContextOperations directoryUser) {
        
        boolean isValid = true;

        // The loop does not stop at the first failure, so every missing attribute is logged.
        for (String userAttributeName : requiredAttributes){
            
            // Check to make sure we have all required information
            String attributeValue = directoryUser.getStringAttribute(userAttributeName);
            
            log.debug("validateDirectoryUser() userAttributeName {}", userAttributeName);
            log.debug("validateDirectoryUser() attributeValue {}", attributeValue);
            
            // An empty string counts as missing.
            if ((attributeValue == null) || (attributeValue.equals(""))){
                log.error("validateDirectoryUser() user directory attribute {} is null or empty", userAttributeName) ;
                isValid = false;
            }
        }
        
        return isValid;
    }
}
