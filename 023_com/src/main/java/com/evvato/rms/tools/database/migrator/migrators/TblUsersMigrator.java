/*
 * Copies each source user row into a User with its notification settings, notification schedule
 * and contact entries, then persists it. It records the source user id against the new user id
 * under "USER_ID_MAP_KEY". The default admin row updates the existing "admin" user instead of
 * creating one. The two contact types are looked up by name on every row and shared by all
 * contacts built for that row.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.enumeration.notification.NotificationStateType;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.model.user.UserNotificationSchedule;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblUsersEntry;
import com.evvato.rms.tools.database.migrator.tables.TblUsersTable;

import java.sql.Connection;
import java.util.Date;

public class TblUsersMigrator extends BaseMigrator
{
    private UserDao userDao;
    private ContactTypeDao contactTypeDao;
    
    public TblUsersMigrator(Connection connection, ObjectMap objectMap, 
            ProgressMonitor statusMonitor, UserDao userDao, 
            ContactTypeDao contactTypeDao)
    {
        super(connection, objectMap, statusMonitor);
        this.userDao = userDao;
        this.contactTypeDao = contactTypeDao;
    }
    
    @Override
    public void migrate()
    {
        statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Users... ");
        
        TblUsersTable usersTable = new TblUsersTable(connection);
        
        TblUsersEntry entry = usersTable.getNextEntry();
        
        while(entry != null)
        {   
            // For the default admin row this new object is replaced by the stored "admin" user,
            // whose enabled flag and user name are kept.
            User user = new User();
            
            if(entry.getbDefaultAdmin())
            {
                user = userDao.findByUserName("admin");
            }
            else
            {
                user.setEnabled(!entry.getbDisabled());
                user.setUserName(entry.getTxtUserName());
            }
            
            user.setFirstName(entry.getTxtFirstName());
            user.setLastName(entry.getTxtLastName());
            
            // Codes other than -1, 0 and 1 leave the notification state as the User has it.
            if(entry.getNotificationType() == -1)
            {
                user.setNotificationStateType(NotificationStateType.DISABLE_NOTIFICATION);
            }
            else if(entry.getNotificationType() == 0)
            {
                user.setNotificationStateType(NotificationStateType.ALWAYS_SEND_NOTIFICATION);
            }
            else if(entry.getNotificationType() == 1)
            {
                user.setNotificationStateType(NotificationStateType.ONLY_SEND_NOTIFICATION_ON_CERTAIN_DAYS);
            }
            
            //Days are bit flags: Sunday = 0x01 through Saturday = 0x40
            if(entry.getNotificationDaysIncluded() > 0
                    && entry.getNotificationStartTime() != null
                    && entry.getNotificationEndTime() != null)
            {
                // Every day receives the same start and end time, flagged or not; only the day
                // booleans differ. Example: 0x41 (65) sets only Sunday (0x01) and Saturday (0x40).
                UserNotificationSchedule schedule  = new UserNotificationSchedule();
                schedule.setSunday((entry.getNotificationDaysIncluded() & 0x01) > 0);
                schedule.setSundayStartTime(entry.getNotificationStartTime());
                schedule.setSundayEndTime(entry.getNotificationEndTime());
                schedule.setMonday((entry.getNotificationDaysIncluded() & 0x02) > 0);
                schedule.setMondayStartTime(entry.getNotificationStartTime());
                schedule.setMondayEndTime(entry.getNotificationEndTime());
                schedule.setTuesday((entry.getNotificationDaysIncluded() & 0x04) > 0);
                schedule.setTuesdayStartTime(entry.getNotificationStartTime());
                schedule.setTuesdayEndTime(entry.getNotificationEndTime());
                schedule.setWednesday((entry.getNotificationDaysIncluded() & 0x08) > 0);
                schedule.setWednesdayStartTime(entry.getNotificationStartTime());
                schedule.setWednesdayEndTime(entry.getNotificationEndTime());
                schedule.setThursday((entry.getNotificationDaysIncluded() & 0x10) > 0);
                schedule.setThursdayStartTime(entry.getNotificationStartTime());
                schedule.setThursdayEndTime(entry.getNotificationEndTime());
                schedule.setFriday((entry.getNotificationDaysIncluded() & 0x20) > 0);
                schedule.setFridayStartTime(entry.getNotificationStartTime());
                schedule.setFridayEndTime(entry.getNotificationEndTime());
                schedule.setSaturday((entry.getNotificationDaysIncluded() & 0x40) > 0);
                schedule.setSaturdayStartTime(entry.getNotificationStartTime());
                schedule.setSaturdayEndTime(entry.getNotificationEndTime());
                
                user.setUserNotificationSchedule(schedule);
            }
            
            // These two types are fetched again on every row.
            ContactType emailContactType = contactTypeDao.findByContactTypeName("Email Address");
            ContactType phoneContactType = contactTypeDao.findByContactTypeName("Phone Number");
            
            //Add Emails
            if(entry.getTxtEmail() != null && !"".equals(entry.getTxtEmail()))
            {
                UserContact userContactEmail1 = createUserContact(emailContactType, "Email 1", entry.getTxtEmail(), entry.getIdMessageBodyTypeID());
                user.addUserContact(userContactEmail1);
            }
            
            if(entry.getTxtEmail2() != null && !"".equals(entry.getTxtEmail2()))
            {
                UserContact userContactEmail2 = createUserContact(emailContactType, "Email 2", entry.getTxtEmail2(), entry.getIdMessageBodyTypeID2());
                user.addUserContact(userContactEmail2);
            }

            if(entry.getTxtEmail3() != null && !"".equals(entry.getTxtEmail3()))
            {
                UserContact userContactEmail3 = createUserContact(emailContactType, "Email 3", entry.getTxtEmail3(), entry.getIdMessageBodyTypeID3());
                user.addUserContact(userContactEmail3);
            }

            if(entry.getTxtEmail4() != null && !"".equals(entry.getTxtEmail4()))
            {
                UserContact userContactEmail4 = createUserContact(emailContactType, "Email 4", entry.getTxtEmail4(), entry.getIdMessageBodyTypeID4());
                user.addUserContact(userContactEmail4);
            }
            
            //Add Phone numbers
            if(entry.getTxtFax() != null && !"".equals(entry.getTxtFax()))
            {
                UserContact userContactFax = createUserContact(phoneContactType, "Fax", entry.getTxtFax(), null);
                user.addUserContact(userContactFax);
            }
            
            if(entry.getTxtMobile() != null && !"".equals(entry.getTxtMobile()))
            {
                UserContact userContactMobile = createUserContact(phoneContactType, "Mobile Phone", entry.getTxtMobile(), null);
                user.addUserContact(userContactMobile);
            }
            
            if(entry.getTxtPhone() != null && !"".equals(entry.getTxtPhone()))
            {
                UserContact userContactPhone = createUserContact(phoneContactType, "Phone", entry.getTxtPhone(), null);
                user.addUserContact(userContactPhone);
            }

            
            // makePersistent's return value is used, because the id stored in the map below is
            // read from it.
            user = userDao.makePersistent(user);
            
            objectMap.put("USER_ID_MAP_KEY", entry.getIdUserID(), user.getId());
            
            entry = usersTable.getNextEntry();
            
            this.cleanupCache(userDao);
        }
        
        statusMonitor.updateProgressStop("Done!");
    }

    /**
     * The value parameter holds any contact value, including phone and fax numbers, despite its
     * name. The format is set only when a code is given. A null Integer is never unboxed for
     * getNotificationMessageFormat.
     */
    private UserContact createUserContact(ContactType contactType, String contactTypeName, String txtEmail, Integer idMessageBodyTypeID)
    {
        UserContact userContact = new UserContact();
        
        userContact.setContactTypeName(contactTypeName);
        userContact.setValue(txtEmail);
        userContact.setEnabled(true);
        
        if(idMessageBodyTypeID != null)
            userContact.setNotificationMessageFormat(getNotificationMessageFormat(idMessageBodyTypeID));

        userContact.setContactType(contactType);
        
        return userContact;
    }
    
    /**
     * Code 1 gives TEXT, 2 gives HTML and 3 gives SHORT_TEXT. Any other code also falls back to
     * HTML.
     */
    private NotificationMessageFormat getNotificationMessageFormat(int type)
    {
        switch(type)
        {
            case 1:
                return NotificationMessageFormat.TEXT;
            case 2:
                return NotificationMessageFormat.HTML;
            case 3:
                return NotificationMessageFormat.SHORT_TEXT;
        }
        
        return NotificationMessageFormat.HTML;
    }
}
