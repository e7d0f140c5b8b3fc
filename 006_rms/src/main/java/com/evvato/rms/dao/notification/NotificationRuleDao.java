package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.user.User;

import java.util.List;

/**
 * Contract for a NotificationRule-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationRule NotificationRule
 *  */
public interface NotificationRuleDao extends GenericDao<NotificationRule, Long> {

    
    /**
     * 
     * @param statusType
     *      The status type to search for.
     * @param location
     *      The location to search for
     * @return 
     *      The notification rules matching the status type and location.
     */
    public List<NotificationRule> findByStatusTypeAndLocation(StatusType statusType, Location location);
    
    /**
     * Loads a collection of {@code NotificationRule} by a provided {@code User}
     * 
     * @param user
     *      The user having responsibility.
     * @return
     *      A Collection of NotificationRule, it may be empty if none found.
     */
    public List<NotificationRule> findByUser(User user);
    
}
