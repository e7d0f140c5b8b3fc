package com.evvato.rms.model.audit;

/**
 * Gives audit records a short name for the entity concerned.
 */
public interface AuditableEntity
{
	/**
	 * 
	 * @return Get a String naming this entity.
	 */
	public String getEntityName();
}
