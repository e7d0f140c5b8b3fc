/*
 * Dozer custom converter that builds a TargetDto from a FileTransferTarget, taking the host and
 * credentials from the target's asset and that asset's client gateway. When the gateway's username
 * or password is null or empty, the value falls back to the ConfigurationService set through the
 * setter. A null source, or a source of another type, yields null rather than an exception.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dto.transfer.TargetDto;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.transfer.FileTransferTarget;
import com.evvato.rms.service.misc.ConfigurationService;

import org.dozer.CustomConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class FileTransferTargetToTargetDtoConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Consulted only when the gateway lacks a username or password, so it is never touched while
   * every gateway has both.
   */
  private ConfigurationService configurationService;

  /**
   * Constructor.
   */
  public FileTransferTargetToTargetDtoConverter() {
    log.trace("FileTransferTargetToTargetDtoConverter() constructed");
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.dozer.CustomConverter#convert(java.lang.Object, java.lang.Object,
   * java.lang.Class, java.lang.Class)
   */
  @Override
  public Object convert(Object dest, Object source, Class<?> destClass, Class<?> sourceClass) {
    log.debug("Source Class is:  {}", sourceClass.getName());
    log.debug("Dest Class is:  {}", destClass.getName());

    if(source == null) {
      return null;
    }

    if(source instanceof FileTransferTarget) {
      return constructTargetDto((FileTransferTarget)source);
    }

    // Unlike the other converters in this package, an unexpected source type maps silently to
    // null.
    return null;
  }

  /**
   * Requires the target to have an asset, and the asset a client gateway and a Netlinx device; if
   * any of these is null, a NullPointerException is thrown.
   */
  TargetDto constructTargetDto(FileTransferTarget ftTarget) {
    TargetDto result = new TargetDto();
    ClientGateway cg = ftTarget.getAsset().getClientGateway();

    result.setTargetId(ftTarget.getId());
    result.setHost(cg.getIpAddress());
    result.setDps(ftTarget.getAsset().getNetlinxDevice().getDps());

    // TargetDto username is from ...
    // 1.) The ClientGateway, (if set) or
    // 2.) the configuration service, (if set) or
    // 3.) left unset
    if(!StringUtils.isEmpty(cg.getUsername())) {
      result.setUsername(cg.getUsername());
    } else {
      // For example, a gateway username of null or "" falls back to getIcspUsername; the service
      // is dereferenced here, so it must be set whenever this branch can run.
      String username = this.configurationService.getIcspUsername();
      if(!StringUtils.isEmpty(username)) {
        result.setUsername(username);
      }
    }

    // TargetDto password is from ...
    // 1.) The ClientGateway, (if set) or
    // 2.) the configuration service, (if set) or
    // 3.) left unset
    if(!StringUtils.isEmpty(cg.getPassword())) {
      result.setPassword(cg.getPassword());
    } else {
      String password = this.configurationService.getIcspPassword();
      if(!StringUtils.isEmpty(password)) {
        result.setPassword(password);
      }
    }

    // The message and keys are copied straight from the target and its asset, with no fallback.
    result.setMessage(ftTarget.getMessage());
    result.setAssetId(ftTarget.getAsset().getId());
    result.setClientKey(ftTarget.getAsset().getClientKey());
    result.setGlobalKey(ftTarget.getAsset().getGlobalKey());

    return result;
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
  public void setConfigurationService(ConfigurationService configurationService) {
    this.configurationService = configurationService;
  }

}
