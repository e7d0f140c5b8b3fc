package com.evvato.update.repository;

import com.evvato.update.descriptor.Descriptor;
import com.evvato.update.descriptor.DescriptorReader;
import com.evvato.update.descriptor.Release;
import com.evvato.update.descriptor.exception.DescriptorValidationException;
import com.evvato.update.descriptor.exception.UnsupportedModelVersionException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.impl.ArtifactResolver;
import org.eclipse.aether.impl.DefaultServiceLocator;
import org.eclipse.aether.impl.Installer;
import org.eclipse.aether.impl.VersionResolver;
import org.eclipse.aether.installation.InstallRequest;
import org.eclipse.aether.installation.InstallationException;
import org.eclipse.aether.repository.LocalRepository;
import org.eclipse.aether.repository.NoLocalRepositoryManagerException;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.ArtifactResult;
import org.eclipse.aether.resolution.VersionRequest;
import org.eclipse.aether.resolution.VersionResult;
import org.eclipse.aether.spi.localrepo.LocalRepositoryManagerFactory;

/**
 * Part of the stand-in for the firmware repository library (not served): a small working
 * replacement that keeps firmware kits in an Aether local repository. A release is stored as
 * groupId:artifactId:extension:version (the kit), with the classifiers "descriptor" (xml) and
 * "readme" (txt) beside it. Installing and resolving are Aether's; the versions of firmware are
 * plain release versions, so they resolve to themselves.
 */
public class RepositoryManager {
	static final String DESCRIPTOR = "descriptor";
	static final String README = "readme";

	private final RepositoryContext context;
	private final DefaultServiceLocator locator = new DefaultServiceLocator();
	private final RepositorySystemSession session;

	public RepositoryManager(RepositoryContext context) {
		this.context = context;
		// Aether's DefaultServiceLocator registers no VersionResolver, though its artifact
		// resolver calls one. This one hands back the requested version unchanged, so LATEST,
		// RELEASE or a SNAPSHOT version is used as written rather than looked up in repository
		// metadata, as Maven's own resolver would do.
		locator.setServices(VersionResolver.class, new VersionResolver() {
			@Override
			public VersionResult resolveVersion(RepositorySystemSession s, VersionRequest request) {
				return new VersionResult(request).setVersion(request.getArtifact().getVersion());
			}
		});
		DefaultRepositorySystemSession s = new DefaultRepositorySystemSession();
		try {
			s.setLocalRepositoryManager(locator.getService(LocalRepositoryManagerFactory.class)
					.newInstance(s, new LocalRepository(context.getLocalRepositoryPath())));
		} catch (NoLocalRepositoryManagerException ex) {
			throw new IllegalStateException(ex);
		}
		session = s;
	}

	public InstallResult install(Path kit, Path descriptor, Path readme)
			throws IOException, DescriptorValidationException, UnsupportedModelVersionException, InstallationException {
		Descriptor d = DescriptorReader.read(descriptor.toFile());
		Release r = d.getRelease();
		InstallRequest request = new InstallRequest();
		request.addArtifact(new DefaultArtifact(r.getGroupId(), r.getArtifactId(), r.getExtension(), r.getVersion()).setFile(kit.toFile()));
		request.addArtifact(createUpdateDescriptorArtifact(r.getGroupId(), r.getArtifactId(), r.getVersion()).setFile(descriptor.toFile()));
		request.addArtifact(new DefaultArtifact(r.getGroupId(), r.getArtifactId(), README, "txt", r.getVersion()).setFile(readme.toFile()));
		locator.getService(Installer.class).install(session, request);
		return new InstallResult(d);
	}

	/** Removes the kit and its descriptor and readme; fails when the kit is not in the repository. */
	public void uninstall(String groupId, String artifactId, String extension, String version)
			throws ArtifactResolutionException, IOException {
		Files.delete(resolve(groupId, artifactId, extension, version).getArtifact().getFile().toPath());
		for (String[] side : new String[][] { { DESCRIPTOR, "xml" }, { README, "txt" } }) {
			File f = new File(session.getLocalRepository().getBasedir(), session.getLocalRepositoryManager()
					.getPathForLocalArtifact(new DefaultArtifact(groupId, artifactId, side[0], side[1], version)));
			Files.deleteIfExists(f.toPath());
		}
	}

	public Artifact createUpdateDescriptorArtifact(String groupId, String artifactId, String version) {
		return new DefaultArtifact(groupId, artifactId, DESCRIPTOR, "xml", version);
	}

	public ArtifactResult resolve(Artifact artifact) throws ArtifactResolutionException {
		ArtifactRequest request = new ArtifactRequest(artifact,
				context.getRemoteRepositories() == null ? Collections.emptyList() : context.getRemoteRepositories(), null);
		return locator.getService(ArtifactResolver.class).resolveArtifact(session, request);
	}

	public ArtifactResult resolve(String groupId, String artifactId, String extension, String version)
			throws ArtifactResolutionException {
		return resolve(new DefaultArtifact(groupId, artifactId, extension, version));
	}

	public ArtifactResult resolve(String groupId, String artifactId, String classifier, String extension, String version)
			throws ArtifactResolutionException {
		return resolve(new DefaultArtifact(groupId, artifactId, classifier, extension, version));
	}
}
