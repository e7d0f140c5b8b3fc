package com.evvato.rms.dao.user;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.user.UserNotificationSchedule;

/**
* Data Access Object for UserNotificationSchedule objects.
* 
*/
public interface UserNotificationScheduleDao extends
      GenericDao<UserNotificationSchedule, Long> {


}
