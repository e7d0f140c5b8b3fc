package com.evvato.rms.dao.user;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserSetting;

import java.util.List;

/**
 * Dao for User Settings.
 * 
 */
public interface UserSettingDao extends GenericDao<UserSetting, Long> {

   /**
    * Find the {@link UserSetting} s associated with the User.
    * 
    * @param user The User to find the settings for.
    * @return The List of UserSetting objects associated with the User. Will
    *         never return null, an empty List will be returned if the User has
    *         no settings.
    */
   List<UserSetting> findByUser(User user);

   /**
    * Find the {@link UserSetting} associated with the specified User and Key.
    * 
    * @param user The User to get the setting for.
    * @param key The key to get the UserSetting for.
    * @return The UserSetting associated with the user and key, null if no such
    *         combination is found.
    */
   UserSetting findByUserAndKey(User user, String key);

   /**
    * Delete all the user settings that are associated with the specified User.
    * 
    * @param user The User to delete the settings for.
    * @return The number of {@link UserSetting}s that were deleted.
    */
   int deleteByUser(User user);

   /**
    * Delete the {@link UserSetting} associated with the specified user
    * and key.
    * 
    * @param user The user to delete the setting for.
    * @param key The key of UserSetting to delete for the specified User.
    * @return True if the UserSetting was deleted, false if the User records was
    *         not deleted.
    */
   boolean deleteByUserAndKey(User user, String key);

}
