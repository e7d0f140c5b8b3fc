package com.evvato.update.repository;

import java.util.List;

import org.eclipse.aether.repository.RemoteRepository;

/**
 * Part of the stand-in for the firmware repository library (not served): where the local
 * repository lies and which remote repositories (none, or null for none) feed it.
 */
public interface RepositoryContext {
	String getLocalRepositoryPath();

	List<RemoteRepository> getRemoteRepositories();
}
