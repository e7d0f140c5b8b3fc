package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.hibernate.StatusTypeDaoImpl;
import com.evvato.rms.dao.notification.NotificationRuleDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationRuleDaoImpl extends
	GenericHibernateDao<NotificationRule,Long> 
		implements NotificationRuleDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public NotificationRuleDaoImpl() {
		log.trace("NotificationRuleDaoImpl constructed");
	}
	
	/**
	 * Returns enabled rules that list the status type or have allStatusTypes set. For most status
	 * types the rules are then narrowed by location, so location must be non-null there. Ids 104,
	 * 108, 111 and 113, and 105 with a null location, skip that step and return every matching
	 * rule.
	 */
	public List<NotificationRule> findByStatusTypeAndLocation(
			StatusType statusType, Location location) {
		
		log.debug("findByStatusTypeAndLocation({}, {})", statusType.getName(),(location==null ? null : location.getName()));
				
		List<NotificationRule> results = null;
		Query q = factory.getCurrentSession().createQuery("from " +
				"NotificationRule nr where nr.enabled=1 and " +
				"(:st member of nr.statusTypes or nr.allStatusTypes=1)");
		q.setEntity("st", statusType);
		List<NotificationRule> list = q.list();
		
		// These status types are not filtered by location
		if( statusType.getId() == StatusTypeDaoImpl.NEW_CLIENT_GATEWAY
				|| statusType.getId() == StatusTypeDaoImpl.NOTIFICATION_DELIVERY_FAILURE
				|| statusType.getId() == StatusTypeDaoImpl.TROLLER_COMMUNICATION_ERROR
				|| statusType.getId() == StatusTypeDaoImpl.TRANSPORTER_COMMUNICATION_ERROR
				|| (statusType.getId() == StatusTypeDaoImpl.SYSTEM_MAINTENANCE_MODE && location == null) ) {

			results = list;
			
		} else {
				
			results = new ArrayList<NotificationRule>();
			for(NotificationRule rule : list) {
				// If any location matches, include it
				if(rule.getLocations().contains(location)) {
					log.debug("Rule {} matched the location {}.", rule.getName(), location.getName());
					results.add(rule);
				} else {
					// If any parent location group has a matching id, include it					
					LocationGroup parent = location.getLocationGroup();
					// Walks up the group chain from the location's own group. A rule that names
					// any ancestor group matches, and the break adds that rule only once.
					while(parent != null) {						
						if(rule.getLocationGroups().contains(parent)) {
							log.debug("Rule {} matched on the location group {}", rule.getName(), parent.getName());
							results.add(rule);
							break; // Skip checking out the rest of the loop
						}
						parent = parent.getParentGroup();
					}
				}					
			}
		}

		log.debug("Returning {} notification rules", results.size());
		
		return results;
	}
	
	private List<NotificationRule> findUserNull() {
		
		Query q = factory.getCurrentSession().createQuery(
				"from NotificationRule nr where nr.user is null");		
		return q.list();		
	}
	
	/**
	 * A null user yields the rules that have no user set. Otherwise direct matches and one query
	 * per role are merged in a set, so a rule found several ways appears once. The list order
	 * follows set iteration, not query order.
	 */
	public List<NotificationRule> findByUser(User user) {
		
		if(user == null) {
			return findUserNull();
		} else {
		
			log.debug("findByUser: {}-{}", user.getId(), user.getUserName());
			
			/* Since we don't know what is in the notification rule object,
			 * we can only do part of its configuration here directly in the 
			 * database query.  In this case, we can get rid of the ones which
			 * are designated for all users or any users while retrieving all 
			 * the ones that could be relevant in a specific case.
			 */
			
			Query q = factory.getCurrentSession().createQuery(
					"from NotificationRule nr where " +
					"nr.allUsers=1 or :u member of nr.users or :u=user");
			q.setEntity("u", user);
			List<NotificationRule> results = q.list();		
			Set<NotificationRule> rules = new HashSet<NotificationRule>();
			if(results != null) {
				rules.addAll(results);
			}
			
			for(Role role : user.getRoles()) {
				q = factory.getCurrentSession().createQuery(
						"from NotificationRule nr where :role member of nr.roles");
				q.setEntity("role",role);
				results = q.list();
				if(results != null) {
					rules.addAll(results);
				}
			}
			
			results.clear();
			for(NotificationRule rule : rules) {				
				results.add(rule);
			}
			
			return results;
		}
	}

}
