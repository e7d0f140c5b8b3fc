/*
 * Checks descriptor version constraints against the running RMS server's version. It is registered
 * under the RMS scope by MatchingDeviceManagerImpl. Constraints for any component other than
 * RMS-SERVER pass without a check. For RMS-SERVER constraints, the application version from
 * ConfigurationService is sanitized and tested. A failed result has its message replaced with a
 * template that still holds the ${VERSION} and ${RANGE} placeholders.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.update.descriptor.Prerequisite;
import com.evvato.update.descriptor.constraint.ConstraintResult;
import com.evvato.update.descriptor.constraint.ConstraintValidator;
import com.evvato.update.descriptor.constraint.VersionConstraint;
import com.evvato.update.descriptor.util.VersionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class RmsServerVersionConstraintValidator implements ConstraintValidator<VersionConstraint> {
  private Logger log = LoggerFactory.getLogger( getClass() );
  private MessageSource messageSource;
  private ConfigurationService configurationService;
  
  public RmsServerVersionConstraintValidator() {
    log.trace( "RmsServerVersionConstraintValidator() constructed" );
  }

  @Override
  public ConstraintResult onValidate( Prerequisite prerequisite, VersionConstraint constraint ) {
    log.trace( "Validating constraint {} in prerequisite scope {}.", constraint, prerequisite );
    String rmsVersion;
    
    // Only constraints naming the RMS-SERVER component are evaluated here; all others get an
    // unconditional pass at the end.
    if ( constraint.isComponent( "RMS-SERVER" ) ) {
      rmsVersion = VersionUtil.sanitizeVersionString( configurationService.getApplicationVersion() );
      ConstraintResult result = constraint.validate( rmsVersion, "RMS-SERVER" );
      if ( result.isFail() ) {
        // The placeholders are left as literal text in the message; this method does not fill them
        // in.
        result.setFailMessage("RMS Server ${VERSION} is outside the required range ${RANGE}.");
      }
      return result;
    }
    
    return ConstraintResult.PASS();
    
  }

  /**
   * @return the messageSource
   */
  public MessageSource getMessageSource() {
    return messageSource;
  }

  /**
   * @param messageSource the messageSource to set
   */
  public void setMessageSource( MessageSource messageSource ) {
    this.messageSource = messageSource;
  }

  /**
   * @return the configurationService
   */
  public ConfigurationService getConfigurationService() {
    return configurationService;
  }

  /**
   * @param configurationService the configurationService to set
   */
  public void setConfigurationService( ConfigurationService configurationService ) {
    // configurationService must be injected before onValidate is called on an RMS-SERVER
    // constraint, since that path reads the application version from it.
    this.configurationService = configurationService;
  }

}
