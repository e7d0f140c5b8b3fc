package com.evvato.update.descriptor;

import java.util.Date;

/**
 * Part of the stand-in for the firmware repository library (not served): the release that a
 * descriptor describes, with its repository coordinates.
 */
public class Release {
	/** Who a release is published to. */
	public enum Scope {
		PUBLIC, RESTRICTED
	}

	private String groupId;
	private String artifactId;
	private String version;
	private String name;
	private Date published;
	private String extension;
	private Scope scope;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getPublished() {
		return published;
	}

	public void setPublished(Date published) {
		this.published = published;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}
}
