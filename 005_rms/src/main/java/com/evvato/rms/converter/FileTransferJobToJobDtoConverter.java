package com.evvato.rms.converter;

import com.evvato.rms.dto.transfer.JobDto;
import com.evvato.rms.model.transfer.FileTransferJob;
import com.evvato.rms.model.transfer.FirmwareFile;

import org.dozer.CustomConverter;
import org.dozer.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One-way conversion from a FileTransferJob to a JobDto for firmware transfers.
 */
public class FileTransferJobToJobDtoConverter implements CustomConverter {

  private Logger log = LoggerFactory.getLogger(this.getClass());

  private Mapper mapper;

  /**
   * Constructor.
   */
  public FileTransferJobToJobDtoConverter() {
    log.trace("FileTransferJobToJobDtoConverter() constructed");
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

    // A null job maps to null.
    if(source == null) {
      return null;
    }

    if(source instanceof FileTransferJob) {
      return constructJobDto((FileTransferJob)source);
    }

    // Unlike most converters in this package, other source types yield null instead of throwing.
    return null;
  }

  /**
   * 
   * <p>
   * Invoking this method assumes:
   * </p>
   * 
   * a.) a non-null ref to FileTransferJob was provided  b.) the FileTransferJob is non-transient (that is, it has a valid id)   * c.) the underlying file is for a firmware update
   */
  JobDto constructJobDto(FileTransferJob ftJob) {
    JobDto result = new JobDto();

    // Only firmware jobs can be turned into a JobDto.
    if(ftJob.getFile().isFirmwareFile()) {
      // The cast holds only because isFirmwareFile() was checked first.
      FirmwareFile ffile = (FirmwareFile)ftJob.getFile();

      result.setJobId(ftJob.getId());
      // getFile() is the same object as ffile, so this is the firmware file's id.
      result.setFileId(ftJob.getFile().getId());
      result.setRetryAttempts(ffile.getRetryAttempts());
      result.setRebootTime(ffile.getRebootTime());
      result.setTskDelay(ffile.getTskDelay());

      return result;
    }

    log.error("FileTransferJob ({}) is not for a Firmware File!  Cannot construct JobDto",
        ftJob.getId());
    // The message includes both the job id and name to identify the job.
    throw new IllegalArgumentException("FileTransferJob (" + ftJob.getId() + ", " + ftJob.getName()
                                       + " is not for a Firmware File!");
  }

  /**
   * @return the mapper
   */
  public Mapper getMapper() {
    return mapper;
  }

  /**
   * @param mapper the mapper to set
   */
  public void setMapper(Mapper mapper) {
    this.mapper = mapper;
  }

}
