package com.evvato.rms.model;

import java.io.Serializable;
import java.util.Formatter;

import org.hibernate.search.annotations.DocumentId;

/**
 * Base entity providing the default id behavior for all entities. This class also implements the Serializable interface
 * so that all descendants are automatically Serializable.
 */
public abstract class BaseEntity implements Serializable
{
	/** Generated serialVersionUID. */
	private static final long serialVersionUID = 5377232610679691403L;

	/**
	 * Marker for an id or version that has not been assigned yet; both fields start with this
	 * value.
	 */
	public static final long TRANSIENT = -1L;

	/**
	 * The database identifier, the primary key. Entities with a value of {@link #TRANSIENT} (-1) have not been
	 * persisted yet.
	 */
	@DocumentId
	protected long id = TRANSIENT;

	/**
	 * Starts at TRANSIENT like the id, so a new entity reports -1 for both.
	 */
	private long version = TRANSIENT;

	/**
	 * Get the database identifier.
	 * 
	 * @return long as the database primary key, or {@link #TRANSIENT} if not persisted yet
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	private void setId(long id)
	{
		// The setter is private, so outside this class the id can only be changed through
		// reflection.
		this.id = id;
	}

	/**
	 * @return the version
	 */
	public long getVersion()
	{
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	private void setVersion(long version)
	{
		this.version = version;
	}

	@Override
	public String toString()
	{
		// Labels are right-aligned in 20 columns, so an id of 5 prints 18 spaces, then "ID = 5"
		// and a newline.
		try (Formatter f = new Formatter(new StringBuilder(100))) {
			f.format("%20s = %d\n", "ID", getId());
			f.format("%20s = %d\n", "Row Version", getVersion());

			return f.toString();
		}
	}
}
