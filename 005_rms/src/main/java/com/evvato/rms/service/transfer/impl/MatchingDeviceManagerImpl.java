/*
 * Builds, for one firmware file, the list of assets it applies to, marking each asset with
 * precondition codes and a validity value. The update descriptor is fetched through the repository
 * context and parsed once per request. If that fails, an empty device list comes back. For each
 * asset, validatePreconditions checks the transporter, the client gateway, the online parameter
 * and the version order. Only when the asset's version is strictly lower than the file's does it
 * call validateConstraints. That method plugs per-asset validators, built as beans from the
 * application context, into the shared descriptor before it runs.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.assembler.transfer.MatchingDeviceAssembler;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.dto.transfer.ui.MatchingDeviceDto;
import com.evvato.rms.dto.transfer.ui.MatchingDevicesDto;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.transfer.PreconditionCode;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.transfer.FirmwareFile;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.transfer.RestMatchingDeviceManager;
import com.evvato.rms.service.transfer.TransporterService;
import com.evvato.update.descriptor.Descriptor;
import com.evvato.update.descriptor.DescriptorReader;
import com.evvato.update.descriptor.PrerequisiteScope;
import com.evvato.update.descriptor.constraint.ConstraintResult;
import com.evvato.update.descriptor.constraint.ConstraintValidateResults;
import com.evvato.update.descriptor.constraint.ConstraintValidator;
import com.evvato.update.descriptor.constraint.DeviceConstraint;
import com.evvato.update.descriptor.constraint.VersionConstraint;
import com.evvato.update.descriptor.exception.DescriptorValidationException;
import com.evvato.update.descriptor.exception.UnsupportedModelVersionException;
import com.evvato.update.descriptor.util.VersionUtil;
import com.evvato.update.repository.RepositoryContext;
import com.evvato.update.repository.RepositoryManager;

import java.io.IOException;
import java.util.List;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.ArtifactResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.StringUtils;

public class MatchingDeviceManagerImpl implements RestMatchingDeviceManager, ApplicationContextAware {
  /**
   * Used for trace, debug, warning and error output only.
   */
  private Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Set by Spring through setApplicationContext. validateConstraints needs it to build validator
   * beans, so the context must be injected before getMatchingDevices runs.
   */
  private ApplicationContext applicationContext;
  private AssetParameterDao assetParameterDao;
  private FirmwareFileDao firmwareFileDao;
  private AssetService assetService;
  private TransporterService transporterService;
  private MatchingDeviceAssembler matchingDeviceAssembler;
  /**
   * Supplies the storage location and repositories to each RepositoryManager that readDescriptor
   * creates.
   */
  private RepositoryContext repositoryContext;

  public MatchingDeviceManagerImpl() {
    logger.trace("Object MatchingDeviceManagerImpl() created.");
  }

  /**
   * When readDescriptor returns null, the asset query is skipped and an empty device list is
   * returned, so callers cannot tell a missing descriptor from a file with no matching assets.
   * Other exceptions, such as a failed DAO lookup, pass straight through to the caller.
   */
  @Override
  public MatchingDevicesDto getMatchingDevices(Long firmwareId) throws Exception {
    MatchingDevicesDto matchingDevicesDto = new MatchingDevicesDto();
    FirmwareFile firmwareFile = firmwareFileDao.findById(firmwareId, false);
    Descriptor descriptor = readDescriptor(firmwareFile);
    if (descriptor != null) {
      List<Asset> assets = assetService.getAssetsByFirmwareFile(firmwareFile);
      for (Asset asset : assets) {
        // One descriptor object is shared by every asset in this loop. This is why
        // validateConstraints clears its validators before adding its own.
        MatchingDeviceDto deviceDto = matchingDeviceAssembler.assemble(asset);
        validatePreconditions(asset, deviceDto, firmwareFile, descriptor);
        matchingDevicesDto.getDevices().add(deviceDto);
      }
    }
    return matchingDevicesDto;
  }



  /**
   * Codes are stored as enum ordinals, so reordering PreconditionCode changes the numbers clients
   * receive. Several codes can apply together. For example, an asset with no transporter and no
   * client gateway gets both NO_TRANSPORTER and ASSET_DISCONNECTED.
   */
  private void validatePreconditions(Asset asset, MatchingDeviceDto dto, FirmwareFile firmwareFile, Descriptor descriptor) {
    Transporter transporter = transporterService.determineTransporterAssignment(asset);
    String firmwareFileVersion = firmwareFile.getFileVersion();
    String assetVersion = asset.getFirmwareVersion();

    // Initialize the list
    dto.getPreconditionCodes().clear();

    if (transporter == null) {
      // We don't know what transporter to use
      dto.getPreconditionCodes().add(PreconditionCode.NO_TRANSPORTER.ordinal());
    } else if (!transporter.isCommunicationActive()) {
      // The assigned Transporter is paused or disconnected
      dto.getPreconditionCodes().add(PreconditionCode.TRANSPORTER_OFFLINE.ordinal());
    }

    // This check and the next one cannot both add a code, because one needs a null gateway and the
    // other a non-null one.
    if (asset.getClientGateway() == null) {
      // Disconnected from client NetLinx, can't access firmware
      dto.getPreconditionCodes().add(PreconditionCode.ASSET_DISCONNECTED.ordinal());
    }

    if (asset.getClientGateway() != null && !asset.getClientGateway().isCommunicationActive()) {
      // Transporter has client NetLinx but it is marked offline, firmware upgrade won't work.
      dto.getPreconditionCodes().add(PreconditionCode.CLIENT_GATEWAY_OFFLINE.ordinal());
    }

    // When the asset has no online parameter, no offline code is added.
    AssetParameter param = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
    if (param != null) {
      if (!param.determineOnline()) {
        dto.getPreconditionCodes().add(PreconditionCode.ASSET_OFFLINE.ordinal());
      }
    }  
    
    // If either version string is empty, neither the downgrade check nor the descriptor
    // constraints run.
    if ( !StringUtils.isEmpty(assetVersion) && !StringUtils.isEmpty(firmwareFileVersion)) {
      // Check and make sure we aren't doing an unintentional downgrade
      assetVersion = VersionUtil.sanitizeVersionString(assetVersion);
      firmwareFileVersion = VersionUtil.sanitizeVersionString(firmwareFileVersion);
      DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(assetVersion);
      DefaultArtifactVersion uploadVersion = new DefaultArtifactVersion(firmwareFileVersion);
      // This uses Maven version ordering on the sanitized strings. For example, a current 1.2.3
      // against an uploaded 1.3.0 gives a negative result and leads on to constraint validation. A
      // current 1.3.0 against 1.3.0 gives 0 and is flagged as already installed.
      int result = currentVersion.compareTo(uploadVersion);
      if (result >= 0) {
        // Trying to downgrade or re-install
        dto.getPreconditionCodes().add(PreconditionCode.NEWER_VERSION_INSTALLED.ordinal());
        logger.trace("Asset \"{}\" is being downgraded / re-installed.  Not running preconditions.", asset.getName());
      } else {
        validateConstraints(asset, dto, firmwareFile, descriptor);
      }
    }

    // Valid becomes 1 only when no code at all was added. It becomes 2 when the lone code is
    // NEWER_VERSION_INSTALLED. Any other mix leaves valid as the assembler set it, since this
    // method does not write it. The constraint check is never reached once the version code is
    // added, so the value 2 cannot combine with FAILED_CONSTRAINT.
    if (dto.getPreconditionCodes().size() == 0) {
      // No precondition conditions, we are zoomin'
      dto.setValid(1);
    } else if (dto.getPreconditionCodes().size() == 1 && dto.getPreconditionCodes().get(0) == PreconditionCode.NEWER_VERSION_INSTALLED.ordinal()) {
      // If they are upgrading anyway then it is ok to override
      dto.setValid(2);
    }
  }

  /**
   * The cast is unchecked because getBean returns Object, and the bean definitions must produce
   * validators of the stated generic types.
   */
  @SuppressWarnings("unchecked")
  private void validateConstraints(Asset asset, MatchingDeviceDto dto, FirmwareFile firmwareFile, Descriptor descriptor) {
    logger.trace("Preparing to validate descriptor constraints for Asset ({}) and FirmwareFile ({})", asset.getId(),
        firmwareFile.getName());
    // Validators from the previous asset in the loop are still registered on the shared
    // descriptor. Without this clear, they would pile up and validate against the wrong asset.
    descriptor.clearConstraintValidators();
    
    // Passing the asset as an explicit bean argument makes Spring build a new validator for this
    // asset. Spring allows explicit arguments only for non-singleton beans.
    ConstraintValidator<VersionConstraint> targetAssetVCV =
        (ConstraintValidator<VersionConstraint>) applicationContext.getBean("targetAssetVersionConstraintValidator", asset);
    descriptor.addConstraintValidator(targetAssetVCV, PrerequisiteScope.RMS);

    ConstraintValidator<DeviceConstraint> subDeviceCV =
        (ConstraintValidator<DeviceConstraint>) applicationContext.getBean("subDeviceConstraintValidator", asset);
    descriptor.addConstraintValidator(subDeviceCV, PrerequisiteScope.RMS);
    
    ConstraintValidator<VersionConstraint> rmsServerVCV =
        (ConstraintValidator<VersionConstraint>) applicationContext.getBean("rmsServerVersionConstraintValidator");
    descriptor.addConstraintValidator(rmsServerVCV, PrerequisiteScope.RMS);

    // All three validators are registered under the RMS scope, so this call checks the RMS-scoped
    // prerequisites.
    ConstraintValidateResults results = descriptor.validateConstraints(PrerequisiteScope.RMS, false);
    if(results.isFail()) {
      dto.getPreconditionCodes().add(PreconditionCode.FAILED_CONSTRAINT.ordinal());
      StringBuilder msg = new StringBuilder(200);
      // Each failure message is followed by a single space, so two failures give "A B " with a
      // trailing space.
      for (ConstraintResult cr : results.getFailedConstraintResults()) {
        msg.append(cr.getFailMessage()).append(" ");
      }
      dto.setFailedConstraintMessage(msg.toString());
      logger.warn("Asset ({}) failed descriptor constraint validation: {}", asset.getId(), dto.getFailedConstraintMessage());
    } else {
      logger.debug("Asset ({}) passed descriptor constraint validation.", asset.getId());
    }

  }

  /**
   * Resolves the update descriptor artifact for the file's group, artifact and version, then
   * parses it. Resolution, I/O and descriptor-content errors are logged and turn into a null
   * return. Other runtime failures are not caught here.
   */
  private Descriptor readDescriptor(FirmwareFile firmwareFile) {
    Descriptor descriptor = null;
    String groupId = firmwareFile.getGroupId();
    String artifactId = firmwareFile.getArtifactId();
    String version = firmwareFile.getFileVersion();

    try {
      // A new manager is created on each call, using the shared repository context.
      RepositoryManager repositoryManager = new RepositoryManager(repositoryContext);
      Artifact artifact = repositoryManager.createUpdateDescriptorArtifact(groupId, artifactId, version);
      ArtifactResult artifactResult = repositoryManager.resolve(artifact);
      descriptor = DescriptorReader.read(artifactResult.getArtifact().getFile());
      logger.trace("Successfully read in the descriptor for artifact {}", artifact.toString());
    } catch (ArtifactResolutionException | IOException ex) {
      // Could not download descriptor.xml
      logger.error("Unable to locate or read in the descriptor.xml for group={}, artifact={}, version={}", groupId, artifactId, version, ex);
    } catch (DescriptorValidationException | UnsupportedModelVersionException ex) {
      // Problem with the descriptor.xml data
      logger.error("Encountered a problem with descriptor.xml for group={}, artifact={}, version={}", groupId, artifactId, version, ex);
    }
    return descriptor;
  }


  /**
   * @return the firmwareFileDao
   */
  public FirmwareFileDao getFirmwareFileDao() {
    return firmwareFileDao;
  }

  /**
   * @param firmwareFileDao the firmwareFileDao to set
   */
  public void setFirmwareFileDao(FirmwareFileDao firmwareFileDao) {
    this.firmwareFileDao = firmwareFileDao;
  }

  /**
   * @return the matchingDeviceAssembler
   */
  public MatchingDeviceAssembler getMatchingDeviceAssembler() {
    return matchingDeviceAssembler;
  }

  /**
   * @param matchingDeviceAssembler the matchingDeviceAssembler to set
   */
  public void setMatchingDeviceAssembler(MatchingDeviceAssembler matchingDeviceAssembler) {
    this.matchingDeviceAssembler = matchingDeviceAssembler;
  }

  /**
   * @return the transporterService
   */
  public TransporterService getTransporterService() {
    return transporterService;
  }

  /**
   * @param transporterService the transporterService to set
   */
  public void setTransporterService(TransporterService transporterService) {
    this.transporterService = transporterService;
  }

  /**
   * @return the assetParameterDao
   */
  public AssetParameterDao getAssetParameterDao() {
    return assetParameterDao;
  }

  /**
   * @param assetParameterDao the assetParameterDao to set
   */
  public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
    this.assetParameterDao = assetParameterDao;
  }

  /**
   * @return the assetService
   */
  public AssetService getAssetService() {
    return assetService;
  }

  /**
   * @param assetService the assetService to set
   */
  public void setAssetService(AssetService assetService) {
    this.assetService = assetService;
  }

  /**
   * @return the repositoryContext
   */
  public RepositoryContext getRepositoryContext() {
    return repositoryContext;
  }

  /**
   * @param repositoryContext the repositoryContext to set
   */
  public void setRepositoryContext(RepositoryContext repositoryContext) {
    this.repositoryContext = repositoryContext;
  }

  /* (non-Javadoc)
   * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    // Called by Spring because the class implements ApplicationContextAware; it stores the context
    // that validateConstraints uses for bean lookups.
    this.applicationContext = applicationContext;      
  }

}
