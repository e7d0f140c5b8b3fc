/*
 * Stages an uploaded firmware zip into the system and keeps device types and devices in step with
 * the newest firmware. stageFirmwareFile mounts the zip as a file system, copies its kit,
 * descriptor and readme into a temporary directory, installs them through a RepositoryManager, and
 * persists a FirmwareFile linked to the descriptor's device types. deleteFile uninstalls a file
 * from the repository, drops it from the database and clears any latest-firmware marker that
 * pointed at it. Both then schedule the "checkLatestFirmwareTask" bean five seconds later.
 * calculateLatestFirmwareFile picks the latest file per device type, and updateNetlinxDevices
 * flags each device against that file's version.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.AlreadyExistsException;
import com.evvato.rms.RmsException;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.transfer.FileDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.transfer.FirmwareFile;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.transfer.FileService;
import com.evvato.rms.utility.VersionComparator;
import com.evvato.update.descriptor.Descriptor;
import com.evvato.update.descriptor.Device;
import com.evvato.update.descriptor.Release;
import com.evvato.update.descriptor.exception.DescriptorValidationException;
import com.evvato.update.descriptor.exception.UnsupportedModelVersionException;
import com.evvato.update.repository.InstallResult;
import com.evvato.update.repository.RepositoryContext;
import com.evvato.update.repository.RepositoryManager;
import com.evvato.util.file.uff.app.kit.KitFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.transfer.ArtifactNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.util.StringUtils;

/**
 * <code>FileServiceImpl</code> implements methods to help upload and delete <code>File</code>.
 *
 */
public class FileServiceImpl
implements FileService, ApplicationContextAware {
    /**
     * The file name within the zip file that contains the descriptor.
     */
    public static final String DESCRIPTOR_XML = "descriptor.xml";
    /**
     * Name given to the extracted readme in the temporary directory; a readme inside the zip is
     * required.
     */
    public static final String README_TXT = "readme.txt";
    /**
     * Reboot time used when the descriptor's REBOOT-DELAY property is missing, not an integer, or
     * not positive.
     */
    private static final int DEFAULT_REBOOT_DELAY = 300;
    /**
     * Delay used when the descriptor's TSK-DELAY property is missing, not an integer, or not
     * positive.
     */
    private static final int DEFAULT_TSK_DELAY = 300;

    public FileServiceImpl() {
        log.trace("FileServiceImpl() constructed");
    }

    /**
     * Throws IllegalArgumentException for a malformed zip or descriptor, AlreadyExistsException
     * for a group/artifact/version already on record, and RmsException for other install failures.
     * The zip itself is left in place; only the extracted copies are deleted.
     */
    @Override
    public FirmwareFile stageFirmwareFile( String tempStorageDirectory, String zipFileName ) throws IOException {
        String fullZipFileName = tempStorageDirectory + File.separator + zipFileName;
        // replace changes every ".zip" in the name, so "fw.zip.zip" gives "fw.kit.kit"; this name
        // only matters when the zip holds several kit files.
        String kitFileName = zipFileName.replace( ".zip", ".kit" );
        KitFile kit = new KitFile();
        Path fullKitPath = null, fullDescriptorPath = null, fullReadmePath = null;
        Path pathToZip = Paths.get( fullZipFileName );
        final List<Path> kitPaths = new ArrayList<Path>();
        FirmwareFile ff;
        log.debug( "Mounting zip file system ({}) to extract kit, descriptor, and readme files: '{}'",
                zipFileName, kitFileName );
        // The zip file system closes at the end of this block, so every path taken from zipfs must
        // be copied out before then.
        try (FileSystem zipfs = FileSystems.newFileSystem( pathToZip, (ClassLoader) null )) {
            Path zipRoot = zipfs.getPath( "/" );
            Files.walkFileTree( zipRoot, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile( Path filePath, BasicFileAttributes attributes ) {
                    // The "**" part crosses directory boundaries, so a .kit file at any depth is
                    // collected.
                    PathMatcher matcher = zipfs.getPathMatcher( "glob:**.{kit}" );
                    if (matcher.matches( filePath )) {
                        kitPaths.add( filePath );
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
            if (kitPaths.size() != 1) {
                // Only an empty list reaches this branch, since a size of one was excluded just
                // above.
                if (1 >= kitPaths.size()) {
                    log.error( "{} is missing the required file:  {}", zipFileName, kitFileName );
                    throw new IllegalArgumentException( zipFileName + " is missing the required file:  " + kitFileName );
                } else {
                    // With several kits, the one whose path ends with the name derived from the
                    // zip is chosen; for "fw.zip" that is the first collected path ending in
                    // "fw.kit".
                    PathMatcher matcher = zipfs.getPathMatcher( "glob:**" + kitFileName );
                    boolean foundMatch = false;
                    Path matchPath = null;
                    for (Path path : kitPaths) {
                        if (matcher.matches( path )) {
                            matchPath = path;
                            foundMatch = true;
                            break;
                        }
                    }
                    // did we find a match?
                    if (!foundMatch) {
                        log.error( "{} is missing the required file:  {}", zipFileName, kitFileName );
                        throw new IllegalArgumentException( zipFileName + " is missing the required file:  " + kitFileName );
                    }
                    // The kit keeps its path from inside the zip under the temporary directory,
                    // e.g. "/sub/fw.kit" becomes "<dir>/sub/fw.kit". Files.copy without options
                    // fails if that target already exists.
                    fullKitPath = resolveInDirectory( tempStorageDirectory, matchPath );
                    // copy to temp location
                    Files.copy( matchPath, fullKitPath );
                    // The stored name comes from the copied file, not from the zip name, so a kit
                    // named "a.kit" inside "fw.zip" is recorded as "a.kit".
                    kitFileName = fullKitPath.getFileName().toString();
                    kit.readFile( fullKitPath.toFile() );
                }
            } else {
                // extract the kit file
                fullKitPath = resolveInDirectory( tempStorageDirectory, kitPaths.get( 0 ) );
                // copy to temp location
                Files.copy( kitPaths.get( 0 ), fullKitPath );
                kitFileName = fullKitPath.getFileName().toString();
                kit.readFile( fullKitPath.toFile() );
            }
            // A single "*" does not cross directories, so only a descriptor at the zip root is
            // found. The copy goes to a fixed name, and a leftover descriptor.xml in the same
            // directory makes the copy fail.
            Path descriptorPath = findPath( zipfs, "glob:/*[Dd]escriptor.xml" );
            if (descriptorPath == null || !Files.exists( descriptorPath )) {
                log.error( "{} is missing the required file:  {}", zipFileName, DESCRIPTOR_XML );
                throw new IllegalArgumentException( zipFileName + " is missing the required file:  " + DESCRIPTOR_XML );
            } else {
                // extract the file
                fullDescriptorPath = Paths.get( tempStorageDirectory, DESCRIPTOR_XML );
                // copy to temp location
                Files.copy( descriptorPath, fullDescriptorPath );
            }
            // Like the descriptor, the readme must sit at the zip root and is copied to a fixed
            // name.
            Path readmePath = findPath( zipfs, "glob:/*[Rr]eadme.txt" );
            String readme = null;
            if (readmePath == null || !Files.exists( readmePath )) {
                log.error( "{} is missing the readme file:  {}", zipFileName, README_TXT );
                throw new IllegalArgumentException( zipFileName + " is missing the required file:  " + README_TXT );
            } else {
                // extract the file
                fullReadmePath = Paths.get( tempStorageDirectory, README_TXT );
                // copy to temp location
                Files.copy( readmePath, fullReadmePath );
            }
            // The readme is read before installation because the text is stored on the
            // FirmwareFile itself.
            readme = readReadme( fullReadmePath );
            // Install this file to the Repository Manager
            RepositoryManager repoManager = new RepositoryManager( getRepositoryContext() );
            Descriptor descriptor;
            try {
                // this will store or relocate kit to its proper repository location
                InstallResult installResult = repoManager.install( fullKitPath, fullDescriptorPath, fullReadmePath );
                descriptor = installResult.descriptor();
            } catch (UnsupportedModelVersionException ex) {
                log.error( "Caught UnsupportedModelVersionException parsing the descriptor inside {}.", zipFileName, ex );
                throw new IllegalArgumentException( ex.getMessage() );
            } catch (DescriptorValidationException ex) {
                log.error( "Caught DescriptorValidationException parsing the descriptor inside {}.", zipFileName, ex );
                throw new IllegalArgumentException( ex.getMessage() );
            } catch (Exception ex) {
                log.error( "Caught exception trying to install artifact to local repo.", ex );
                throw new RmsException( ex.getMessage() );
            }
            // Before we go through the process of creating a record for the descriptor uploaded, validate
            // that we haven't already added it (group::artifact::version)
            Release rel = descriptor.getRelease();
            // The duplicate check uses the release coordinates from the parsed descriptor, not the
            // file name. The install call above has already run by this point.
            if (firmwareFileDao.exists( rel.getGroupId(), rel.getArtifactId(), rel.getVersion() )) {
                log.trace( "{}/{}/{} is an existing kit file.  No need to upload again.", rel.getGroupId(), rel.getArtifactId(), rel.getVersion() );
                throw new AlreadyExistsException( "Firmware file '" + rel.getName() + "' already exists.  Cannot upload again." );
            } else {
                log.trace( "{}/{}/{} is a brand new kit file.  Adding into RMS.", rel.getGroupId(), rel.getArtifactId(), rel.getVersion() );
            }
            // The FirmwareFile is persisted first so the device types created below can be
            // attached to a managed entity.
            ff = constructFirmwareFile( kitFileName, descriptor, kit, fullKitPath, readme );
            ff = firmwareFileDao.makePersistent( ff );
            for (Device d : descriptor.getDevices()) {
                // The descriptor's device ID serves directly as the NetlinxDeviceType primary key.
                NetlinxDeviceType ndt = netlinxDeviceTypeDao.getById( d.getId().longValue() );
                if (ndt == null) {
                    // Create a new NetlinxDeviceType...
                    // the AMX device ID is the primary key for a NetlinxDeviceType
                    ndt = new NetlinxDeviceType( d.getId().intValue(), d.getName() );
                    ndt.setFamily( d.getFamily() );
                    ndt.setCategory( d.getCategory().name() );
                    // New device types get the asset type with ID 0.
                    ndt.setAssetType( assetTypeDao.findById( 0l, false ));
                    ndt = netlinxDeviceTypeDao.makePersistent( ndt );
                    log.info( "Creating a new NetlinxDeviceType({}): {}", ndt.getId(), ndt.getName() );
                } else {
                    // NetlinxDeviceType exists, make sure to update its fields
                    if (StringUtils.isEmpty( ndt.getFamily() )) {
                        // Existing family and category values are never overwritten; only empty
                        // ones are filled from the descriptor.
                        ndt.setFamily( d.getFamily() );
                    }
                    if (StringUtils.isEmpty( ndt.getCategory() )) {
                        ndt.setCategory( d.getCategory().name() );
                    }
                }
                // Every device listed in the descriptor, new or existing, is linked to this
                // firmware file.
                ff.addNetlinxDeviceType( ndt );
            }
            // The flush pushes the inserts to the database before the deferred task looks for
            // them.
            firmwareFileDao.flush();
            // now launch an async task to see if we need to mark this as latest firmware for all effected
            // NetlinxDeviceType
            Runnable task = (Runnable )applicationContext.getBean( "checkLatestFirmwareTask", ff.getNetlinxDeviceTypes() );
            // The task runs five seconds later, outside this call, so latest-firmware marking is
            // not done when this method returns.
            getTaskScheduler().schedule( task, new Date( System.currentTimeMillis() + 5000l ) );
        } finally {
            // delete temp files
            if (fullKitPath != null && Files.exists( fullKitPath )) {
                // Each extracted file is removed on success or failure. The existence checks skip
                // files that were never created or no longer sit at that path after installation.
                Files.delete( fullKitPath );
            }
            if (fullDescriptorPath != null && Files.exists( fullDescriptorPath )) {
                Files.delete( fullDescriptorPath );
            }
            if (fullReadmePath != null && Files.exists( fullReadmePath )) {
                Files.delete( fullReadmePath );
            }
        }
        // The returned entity is the one returned by makePersistent, with its device types
        // attached.
        return ff;
    }

    /**
     * Returns false only for a null argument; repository failures other than a missing artifact
     * throw RmsException, and the audit record is then never persisted.
     */
    @Override
    public boolean deleteFile( com.evvato.rms.model.transfer.File f ) {
        // If it exists, delete the file, and update any NetlinxDeviceType
        // that might have been using it has their latest firmware.
        if (f != null) {
            // merge attaches a possibly detached entity; the returned instance is used from here
            // on so the later changes and the delete act on the managed copy.
            f = fileDao.merge( f );
            boolean isFirmware = (f.isFirmwareFile());
            Set<NetlinxDeviceType> affectedNetlinxDeviceTypes = new HashSet<>();
            // check to see if there are NetlinxDeviceTypes using it as latest
            if (isFirmware) {
                // The device types are captured before deletion so the deferred task can still
                // recompute their latest firmware afterwards.
                affectedNetlinxDeviceTypes = ((FirmwareFile) f).getNetlinxDeviceTypes();
            }
            // Now uninstall this file from the Repository Manager
            log.debug( "Deleting File({}): {}", f.getId(), f.getName() );
            // Auditing file deletion
            final Audit auditRecord = getAuditor().createAuditRecord( new AuditableInfo(
                    "delete file",  // an action/event name
                    "rmsFileDao"    // the bean name for the service
                    ), f.getId() );
            // The audit record is created before the repository call but persisted only at the
            // end, after the database delete.
            RepositoryManager repoManager = new RepositoryManager( getRepositoryContext() );
            try {
                // Removal uses the same group, artifact, extension and version coordinates under
                // which the file was installed.
                repoManager.uninstall( f.getGroupId(), f.getArtifactId(), f.getExtension(), f.getFileVersion() );
            } catch (ArtifactResolutionException ex) {
                // A missing artifact is tolerated so a database row whose file is already gone
                // from the repository can still be deleted.
                if (ex.getCause() instanceof ArtifactNotFoundException) {
                    log.warn( "The artifact ({}, {}, {}) was NOT found in the repository.  " +
                            "Nothing to delete from disk, removing reference from database.",
                            f.getGroupId(), f.getArtifactId(), f.getFileVersion() );
                } else {
                    log.error( "Caught exception trying to uninstall artifact from local repo: {}", ex );
                    throw new RmsException( ex.getMessage() );
                }
            } catch (Exception ex) {
                // Any other exception is also wrapped, which stops the method before the database
                // delete.
                log.error( "Caught exception trying to uninstall artifact from local repo: {}", ex );
                throw new RmsException( ex.getMessage() );
            }
            if (isFirmware) {
                // clear the latest marker on each NetlinxDeviceType that pointed to this file
                FirmwareFile ff = (FirmwareFile )f;
                // Only device types whose latest marker equals this file are cleared; others keep
                // their current latest.
                affectedNetlinxDeviceTypes.stream().filter( ndt -> ff.equals( ndt.getLatestFirmwareFile() ) )
                        .forEach( ndt -> ndt.setLatestFirmwareFile( null ) );
            }
            // The flush makes the delete visible to the database before the deferred task reads
            // it.
            fileDao.delete( f );
            fileDao.flush();
            // now launch an async task to see if we need to mark this as latest firmware for all affected
            // NetlinxDeviceType entities.
            // Only firmware files have affected NetlinxDeviceTypes
            if (isFirmware) {
                // The captured set is handed over even though the file is gone, so the task
                // recomputes latest for those types.
                Runnable task = (Runnable )applicationContext.getBean( "checkLatestFirmwareTask", affectedNetlinxDeviceTypes );
                // Yes, adding 5s delay here. Must let the transactions finish before spawning a thread
                // to try and do work out of band.
                taskScheduler.schedule( task, new Date( System.currentTimeMillis() + 5000l ) );
            }
            // Finish auditing
            getAuditor().persistAuditRecord( auditRecord );
            // True means the file was removed from the database, even if it was never found in the
            // repository.
            return true;
        }
        return false;
    }

    /**
     * Copies release coordinates, name, sizes and notes into a new, unsaved FirmwareFile; the kit
     * must still be at fullKitPath for its size to be read.
     */
    protected FirmwareFile constructFirmwareFile( String kitFileName, Descriptor descriptor, KitFile kit, Path fullKitPath, String readme ) {
        FirmwareFile ff = new FirmwareFile();
        ff.setGroupId( descriptor.getRelease().getGroupId() );
        ff.setArtifactId( descriptor.getRelease().getArtifactId() );
        ff.setFileVersion( descriptor.getRelease().getVersion() );
        ff.setName( kitFileName );
        ff.setDescription( descriptor.getRelease().getName() );
        // The size is the byte length of the extracted kit copy.
        ff.setSize( fullKitPath.toFile().length() );
        ff.setCreated( new Date() );
        ff.setReleased( descriptor.getRelease().getPublished() );
        ff.setGroupId( descriptor.getRelease().getGroupId() );
        ff.setArtifactId( descriptor.getRelease().getArtifactId() );
        ff.setFileVersion( descriptor.getRelease().getVersion() );
        ff.setExtension( descriptor.getRelease().getExtension() );
        ff.setScope( descriptor.getRelease().getScope().name() );
        ff.setNotes( kit.toNote() );
        ff.setReadme( readme );
        String retries = descriptor.getProperties().get( "RETRY-ATTEMPTS" );
        // NumberUtils.toInt returns the default for null or unparsable text, so a missing or "abc"
        // RETRY-ATTEMPTS gives 0, while "-2" stays -2.
        ff.setRetryAttempts( NumberUtils.toInt( retries, 0 ) );
        String rebootDelay = descriptor.getProperties().get( "REBOOT-DELAY" );
        // REBOOT-DELAY "60" gives 60, a missing value or "x" gives 300, and "-5" parses to -5 and
        // is replaced by 300 below.
        ff.setRebootTime( NumberUtils.toInt( rebootDelay, DEFAULT_REBOOT_DELAY ) );
        String TSKDelay = descriptor.getProperties().get( "TSK-DELAY" );
        ff.setTskDelay( NumberUtils.toInt( TSKDelay, DEFAULT_TSK_DELAY ) );
        // fall back to the defaults for non-positive values
        if (ff.getRebootTime() <= 0) {
            // Zero or negative delays are replaced, so stored reboot and TSK delays are always
            // positive.
            ff.setRebootTime( DEFAULT_REBOOT_DELAY );
        }
        if (ff.getTskDelay() <= 0) {
            ff.setTskDelay( DEFAULT_TSK_DELAY );
        }
        return ff;
    }

    /**
     * Each device type is merged into the current session, and the merged copy, not the caller's
     * set element, receives the new latest file.
     */
    @Override
    public void calculateLatestFirmwareFile( Set<NetlinxDeviceType> netlinxDeviceTypes ) {
        for (NetlinxDeviceType ndt : netlinxDeviceTypes) {
            // The merged instance replaces the loop variable, so the caller's set elements are not
            // changed.
            ndt = netlinxDeviceTypeDao.merge( ndt );  // if it was detached
            if (ndt.getFirmwareFiles().size() > 0) {
                // the last one in the set is the latest
                FirmwareFile calculatedLatest = ndt.getFirmwareFiles().last();
                // The last element in the collection's order is taken as the latest; it is written
                // only when it differs from the current marker.
                if (!calculatedLatest.equals( ndt.getLatestFirmwareFile() )) {
                    ndt.setLatestFirmwareFile( calculatedLatest );
                    log.debug( "Marking {} ({}) as LATEST for NetlinxDeviceType {}",
                            calculatedLatest.getName(), calculatedLatest.getFileVersion(),
                            ndt.getId() );
                } else {
                    log.debug( "Leaving {} ({}) as LATEST for NetlinxDeviceType {}",
                            calculatedLatest.getName(), calculatedLatest.getFileVersion(),
                            ndt.getId() );
                }
            } else {
                // just in case this is the last firmware file for this device type...
                log.debug( "There is no firmware for NetlinxDeviceType {}", ndt.getId() );
            }
        }
    }

    /**
     * Meant to run after the latest firmware has been set, since it reads each device type's
     * stored latest file.
     */
    @Override
    public void updateNetlinxDevices( Set<NetlinxDeviceType> netlinxDeviceTypes ) {
        for (NetlinxDeviceType ndt : netlinxDeviceTypes) {
            // update any cached copies back from DB
            netlinxDeviceTypeDao.refresh( ndt );  // ensures we have latest from the DB
            // refresh discards in-memory state, so the latest file read here is the one stored in
            // the database.
            FirmwareFile ff = ndt.getLatestFirmwareFile();
            if (ff == null) {
                log.debug( "NetlinxDeviceType({}) does not have a firmware file assigned as latest", ndt.getId() );
                // ok, if there is no latest firmware file, then that's fine; they all get flagged false
            }
            log.debug( "Querying for Netlinx Devices for AMX device ID {}", ndt.getId() );
            // Every device of this type is visited and each gets an explicit true or false, so
            // stale flags do not survive.
            List<NetlinxDevice> nds = netlinxDeviceDao.findAmxDevicesByNetlinxDeviceType( ndt );
            for (NetlinxDevice nd : nds) {
                // A device is flagged true only when the comparator ranks its version equal to or
                // above the latest file's version; with no latest file every device is false.
                boolean val = false;
                // ff may be null here; the device is then flagged false
                if (ff != null && versionComparator.compare( nd.getNetlinxDeviceVersion(), ff.getFileVersion() ) >= 0) {
                    val = true;
                }
                log.trace( "Setting LatestFirmware flag to {} for NetlinxDevice({})", val, nd.getId() );
                nd.setLatestFirmware( val );
            }
        }
    }

    /**
     * Resolves a zip entry under a directory and rejects results that escape it. With directory
     * "/tmp/up", "/fw/a.kit" gives "/tmp/up/fw/a.kit", while "/../etc/a.kit" normalizes to
     * "/etc/a.kit" and throws.
     */
    private static Path resolveInDirectory( String directory, Path entry ) {
        Path base = Paths.get( directory ).toAbsolutePath().normalize();
        Path target = Paths.get( directory, entry.toString() ).toAbsolutePath().normalize();
        // startsWith compares whole path elements, so "/tmp/upx/a.kit" is not inside "/tmp/up"; an
        // entry resolving to the directory itself is also rejected.
        if (!target.startsWith( base ) || target.equals( base )) {
            throw new IllegalArgumentException( "Invalid entry path in zip file: " + entry );
        }
        return target;
    }

    /**
     * Decodes the whole readme as UTF-8; invalid byte sequences become replacement characters
     * rather than errors.
     */
    private String readReadme( Path readmePath ) throws IOException {
        byte[] encodedBytes = Files.readAllBytes( readmePath );
        return new String( encodedBytes, StandardCharsets.UTF_8 );
    }

    /**
     * Patterns are matched against absolute paths in the given file system, which is why the
     * callers' globs start with "/". Only the first root is walked.
     */
    protected Path findPath( FileSystem fs, String pattern ) {
        PathMatcher pm = fs.getPathMatcher( pattern );
        FileMatcherVisitor visitor = new FileMatcherVisitor( pm );
        try {
            Files.walkFileTree( fs.getRootDirectories().iterator().next(), visitor );
        } catch (IOException ex) {
            // A walk failure is only logged; whatever was matched before it, possibly null, is
            // still returned.
            log.error( "IOException occurred trying to find file based on pattern {}", pattern );
        }
        // Null means no file matched, which the callers treat as a missing required file.
        return visitor.getResult();
    }

    /**
     * Only regular file visits are tested, so a directory named like the pattern never matches.
     */
    class FileMatcherVisitor extends SimpleFileVisitor<Path> {
        PathMatcher pm;
        Path result;
        FileMatcherVisitor( PathMatcher pm ) { this.pm = pm; }
        @Override
        public FileVisitResult visitFile( Path p, BasicFileAttributes attrs ) {
            if (pm.matches( p )) {
                result = p;
                // The walk stops at the first match, so with several matching files the walk order
                // decides which is returned.
                return FileVisitResult.TERMINATE;
            }
            return FileVisitResult.CONTINUE;
        }
        public Path getResult() { return result; }
    }

    public FirmwareFileDao getFirmwareFileDao() {
        return firmwareFileDao;
    }

    public void setFirmwareFileDao( FirmwareFileDao firmwareFileDao ) {
        this.firmwareFileDao = firmwareFileDao;
    }

    public NetlinxDeviceDao getNetlinxDeviceDao() {
        return netlinxDeviceDao;
    }

    public void setNetlinxDeviceDao( NetlinxDeviceDao netlinxDeviceDao ) {
        this.netlinxDeviceDao = netlinxDeviceDao;
    }

    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    public void setTaskScheduler( TaskScheduler taskScheduler ) {
        this.taskScheduler = taskScheduler;
    }


    public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
        return netlinxDeviceTypeDao;
    }

    public void setNetlinxDeviceTypeDao( NetlinxDeviceTypeDao netlinxDeviceTypeDao ) {
        this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
    }


    public AssetTypeDao getAssetTypeDao() {
        return assetTypeDao;
    }

    public void setAssetTypeDao( AssetTypeDao assetTypeDao ) {
        this.assetTypeDao = assetTypeDao;
    }

    /**
     * Returns the field auditor.
     *
     * @return the field auditor
     */
    public Auditor getAuditor() {
        return auditor;
    }

    /**
     * Sets field value.
     *
     * @param auditor the field auditor to set
     */
    public void setAuditor( Auditor auditor ) {
        this.auditor = auditor;
    }

    public FileDao getFileDao() {
        return fileDao;
    }

    public void setFileDao( FileDao fileDao ) {
        this.fileDao = fileDao;
    }

    /**
     * Every RepositoryManager created for staging or deletion is built from this context, so it
     * must be set before either runs.
     */
    public RepositoryContext getRepositoryContext() {
        return repositoryContext;
    }

    public void setRepositoryContext( RepositoryContext repositoryContext ) {
        this.repositoryContext = repositoryContext;
    }

    /**
     * Spring supplies the context used to look up the "checkLatestFirmwareTask" bean; without it
     * scheduling the follow-up task fails.
     */
    @Override
    public void setApplicationContext( ApplicationContext applicationContext ) throws BeansException {
        this.applicationContext = applicationContext;
    }
    /**
     * getClass() names the logger after the runtime class, so a subclass logs under its own name.
     */
    private Logger log = LoggerFactory.getLogger( getClass() );
    private ApplicationContext applicationContext;
    private RepositoryContext repositoryContext;
    private TaskScheduler taskScheduler;
    private Auditor auditor;
    private AssetTypeDao assetTypeDao;
    private FileDao fileDao;
    private FirmwareFileDao firmwareFileDao;
    private NetlinxDeviceDao netlinxDeviceDao;
    private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
    /**
     * Decides whether a device's version counts as current in updateNetlinxDevices.
     */
    private VersionComparator versionComparator = new VersionComparator();
}
