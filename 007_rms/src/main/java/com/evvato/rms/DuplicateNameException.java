/*
 * Reports a name collision, with the message text resolved later by RmsException from one of the
 * keys below and the supplied arguments.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class DuplicateNameException extends RmsException {

  private static final long serialVersionUID = -8080299327465056893L;

  /**
   * Each key selects the message for one kind of named entity, and callers pass it together with
   * the conflicting name or arguments.
   */
  public static final String USERNAME_KEY = "duplicate.user.name";
  public static final String APP_SETTING_KEY = "duplicate.appsetting.name";
  public static final String GROUP_KEY = "duplicate.group.name";
  public static final String STATUS_TYPE_KEY = "duplicate.statustype.name";
  public static final String ASSET_TYPE_KEY = "duplicate.assettype.name";
  public static final String ROLE_NAME_KEY = "duplicate.role.name";
  public static final String METADATA_NAME_KEY = "duplicate.metadata.name";

  /**
   * Wraps the single name as the only message argument; for example, GROUP_KEY with name "Admins"
   * yields args ["Admins"].
   */
  public DuplicateNameException(MessageSource messageSource, final String key, final String name) {
    super(messageSource, key, new Object[] { name });
  }

  public DuplicateNameException(MessageSource messageSource, final String key, final Object[] args) {
    super(messageSource, key, args);
  }

}
