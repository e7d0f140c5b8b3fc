/*
 * Single entry point each migrator implements to run its migration.
 */
package com.evvato.rms.tools.database.migrator.migrators;

public interface Migrator {
	
	public void migrate();

}
