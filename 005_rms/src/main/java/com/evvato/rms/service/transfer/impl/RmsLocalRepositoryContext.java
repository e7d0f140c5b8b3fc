package com.evvato.rms.service.transfer.impl;

import com.evvato.update.repository.RepositoryContext;

import java.util.List;

import org.eclipse.aether.repository.RemoteRepository;

/**
 * {@link RepositoryContext} implementation which is responsible keeping downloaded artifacts in a storage
 * directory, and a connection to no remote repositories.
 */
public class RmsLocalRepositoryContext implements RepositoryContext {

  /**
   * Used as the local repository path; null until the setter is called.
   */
  private String storageDirectory;

  /* (non-Javadoc)
   * @see com.evvato.update.repository.RepositoryContext#getLocalRepositoryPath()
   */
  @Override
  public String getLocalRepositoryPath() {
    return this.storageDirectory;
  }

  /* (non-Javadoc)
   * @see com.evvato.update.repository.RepositoryContext#getRemoteRepositories()
   */
  @Override
  public List<RemoteRepository> getRemoteRepositories() {
    // Callers get null here, not an empty list.
    return null;
  }

  /**
   * @return the storageDirectory
   */
  public String getStorageDirectory() {
    return storageDirectory;
  }

  /**
   * @param storageDirectory the storageDirectory to set
   */
  public void setStorageDirectory(String storageDirectory) {
    this.storageDirectory = storageDirectory;
  }

}
