/*
 * Builds a new database catalog and fills it, optionally copying data from an older database, then
 * resets account passwords, builds access control lists and builds and optimizes the search index.
 * createRmsDatabase calls the private steps in a fixed order: environment setup, catalog creation,
 * schema and data scripts, migration, then finalization. Each step wraps its work in
 * updateProgressStart and updateProgressStop on the ProgressMonitor. The early steps pass the
 * running progress value in and return it updated, and the later steps report fixed values from 85
 * to 100.
 */
package com.evvato.rms.tools.database.migrator;

import com.evvato.rms.acl.AclPopulatorTool;
import com.evvato.rms.index.IndexTool;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.commons.util.SystemEnvironmentUtils;
import com.evvato.rms.tools.database.migrator.engine.MigratorEngine;
import com.evvato.rms.tools.database.migrator.engine.PasswordTool;

import java.io.File;
import java.util.Date;

import org.apache.tools.ant.taskdefs.SQLExec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseMigrator {

	/**
	 * Progress runs 5 after setup, 10 after the catalog check and 40 after the six scripts, then
	 * jumps to fixed values. If useExistingRmsCatalog is true, catalog creation and all scripts
	 * are skipped, so the catalog must already hold its tables. Migration reads from oldDatabase
	 * only when migrateDatabase is true. Finalization always runs last, whichever flags are set.
	 */
	public void createRmsDatabase(final String defaultAdminPassword,
			final String defaultUserPassword, final ProgressMonitor progressMonitor,
			final String sqlScriptsPath, final String rmsAppConfigPath,
			final String localDataFilesDirectory, final String remoteDataFilesDirectory,
			final String localLogFilesDirectory, final String remoteLogFilesDirectory,
			ConnectionDetails newDatabase, ConnectionDetails oldDatabase,
			final boolean migrateDatabase, final boolean useExistingRmsCatalog)
			throws Exception {

		// Progress runs on a 0 to 100 scale, and each scripted step adds 5 to it.
		int currentProgress = 0;
		int progressIncrement = 5;
		int maxProgress = 100;
		progressMonitor.init(0, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Preparing database catalog install... "));
		DatabaseUtils databaseUtils = new DatabaseUtils();
		// Environment setup runs before any catalog, script or migration step.
		SystemEnvironmentUtils.initializeEnvironmentVariables(databaseUtils,
				newDatabase, rmsAppConfigPath,
				localDataFilesDirectory, remoteDataFilesDirectory);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		// With an existing catalog, progress stays at 5 until migration sets 85, or until
		// finalization sets 86 if there is no migration.
		if (!useExistingRmsCatalog) {
			currentProgress = createRmsCatalog(databaseUtils, progressMonitor, newDatabase,
					currentProgress, progressIncrement, maxProgress);

			currentProgress = initRmsCatalog(databaseUtils, progressMonitor, sqlScriptsPath,
					newDatabase, oldDatabase, migrateDatabase,
					currentProgress, progressIncrement, maxProgress);
		}

		if (migrateDatabase) {
			migrateRmsDatabase(progressMonitor, databaseUtils, oldDatabase,
					maxProgress);
		}

		finalizeRmsDatabase(progressMonitor, defaultAdminPassword,
				defaultUserPassword, maxProgress);
	}

	/**
	 * Either branch adds the increment, so the returned value is the same whether or not the
	 * catalog already existed; for example, 5 becomes 10.
	 */
	private int createRmsCatalog(DatabaseUtils databaseUtils,
			final ProgressMonitor progressMonitor, ConnectionDetails newDatabase,
			int currentProgress, int progressIncrement, int maxProgress)
			throws Exception {
		if (!databaseUtils.validateDatabaseCatalogExists(newDatabase)) {
			progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating database catalog... "));
			databaseUtils.createDatabaseCatalog(newDatabase);
			currentProgress = currentProgress + progressIncrement;
			progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		} else {
			progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Catalog already exists, skipping creation."));
			currentProgress = currentProgress + progressIncrement;
			progressMonitor.updateProgressStop("", currentProgress, maxProgress);
		}
		return currentProgress;
	}

	/**
	 * Enables the two snapshot settings on the new catalog before any script runs, then runs six
	 * scripts from sqlScriptsPath in order: tables first, then scheduler tables, then system data,
	 * default data, images and models. Each script adds the increment, so an input of 10 returns
	 * 40. A failing script throws, and the later scripts are not run.
	 */
	private int initRmsCatalog(DatabaseUtils databaseUtils,
			final ProgressMonitor progressMonitor, final String sqlScriptsPath,
			ConnectionDetails newDatabase, ConnectionDetails oldDatabase,
			final boolean migrateDatabase, int currentProgress,
			int progressIncrement, int maxProgress) throws Exception {
		databaseUtils.enableAllowSnapshotIsolation(newDatabase);
		databaseUtils.enableReadCommittedSnapshot(newDatabase);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating catalog tables... "));
		// With Ant's "row" delimiter type, "go" ends a statement only when it stands alone on its
		// line, so the schema scripts are split at those lines.
		SQLExec.DelimiterType rowDelimiterType = new SQLExec.DelimiterType();
		rowDelimiterType.setValue("row");
		String goDelimiter = "go";
		File rmsDatabaseSchemaScript = new File(sqlScriptsPath + "/rms.database.schema.sql");
		databaseUtils.executeSqlScript(newDatabase, rmsDatabaseSchemaScript, goDelimiter, rowDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating scheduler tables... "));
		File quartzDatabaseSchemaScript = new File(sqlScriptsPath + "/quartz.database.schema.sql");
		databaseUtils.executeSqlScript(newDatabase, quartzDatabaseSchemaScript, goDelimiter, rowDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating system data... "));
		// With Ant's "normal" delimiter type, a statement ends at a ";" at the end of any line,
		// which suits the data scripts.
		SQLExec.DelimiterType normalDelimiterType = new SQLExec.DelimiterType();
		normalDelimiterType.setValue("normal");
		String semicolonDelimiter = ";";
		File rmsDatabaseDataSystemScript = new File(sqlScriptsPath + "/rms.database.data.system.sql");
		databaseUtils.executeSqlScript(newDatabase, rmsDatabaseDataSystemScript, semicolonDelimiter, normalDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating default data... "));
		File rmsDatabaseDataDefaultScript = new File(sqlScriptsPath + "/rms.database.data.default.sql");
		databaseUtils.executeSqlScript(newDatabase, rmsDatabaseDataDefaultScript, semicolonDelimiter, normalDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating asset type images... "));
		File rmsDatabaseAssetTypeImagesScript = new File(sqlScriptsPath + "/rms.database.assetTypeImages.sql");
		databaseUtils.executeSqlScript(newDatabase, rmsDatabaseAssetTypeImagesScript, semicolonDelimiter, normalDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating model data... "));
		File rmsDatabaseModelsScript = new File(sqlScriptsPath + "/rms.database.models.sql");
		databaseUtils.executeSqlScript(newDatabase, rmsDatabaseModelsScript, semicolonDelimiter, normalDelimiterType);
		currentProgress = currentProgress + progressIncrement;
		progressMonitor.updateProgressStop("Done!", currentProgress, maxProgress);
		return currentProgress;
	}

	/**
	 * The engine gets a connection to the old database and the same monitor, so it can report its
	 * own progress between start and stop. Afterwards progress is set to 85, whatever value it
	 * held before.
	 */
	private void migrateRmsDatabase(ProgressMonitor progressMonitor,
			DatabaseUtils databaseUtils, ConnectionDetails oldDatabase,
			int maxProgress) throws Exception {
		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Beginning database migration... "));

		MigratorEngine migratorEngine = new MigratorEngine();
		migratorEngine.migrate(databaseUtils.getConnection(oldDatabase), progressMonitor);
		progressMonitor.updateProgressStop("", 85, maxProgress);
	}

	/**
	 * Sets progress to fixed values: 86 after the admin account, 87 after the user accounts, 90
	 * after the access lists, 95 after index build and 100 after index optimize.
	 */
	private void finalizeRmsDatabase(ProgressMonitor progressMonitor,
			final String defaultAdministratorPassword,
			final String defaultUserPassword, int maxProgress) {
		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Updating Admin account... "));
		PasswordTool passwordTool = new PasswordTool();
		passwordTool.updateAdminPassword(defaultAdministratorPassword, false);
		progressMonitor.updateProgressStop("Done!", 86, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Updating user accounts... "));
		passwordTool.updateAllUserPasswords(defaultUserPassword, true);
		progressMonitor.updateProgressStop("Done!", 87, maxProgress);

		// Set as a JVM system property before the ACL and index tools run in this same process, so
		// that they see it when they start.
		System.setProperty("hibernate.search.autoregister_listeners", Boolean.TRUE.toString());

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Creating access control lists... "));
		AclPopulatorTool.main(new String[]{});
		progressMonitor.updateProgressStop("Done!", 90, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Indexing database... "));
		// The index is built first and optimized afterwards, as two separate calls to the tool.
		IndexTool.main(new String[]{"build"});
		progressMonitor.updateProgressStop("Done!", 95, maxProgress);

		progressMonitor.updateProgressStart(String.format("%-10s", new Date().toString() + " - Optimizing database... "));
		IndexTool.main(new String[]{"optimize"});
		progressMonitor.updateProgressStop("Done!", maxProgress, maxProgress);

		// Writes a newline so that later console output starts on its own line.
		progressMonitor.updateProgressStart("\n");
	}

	/**
	 * Runs a full create-and-migrate with fixed connection details and install paths. The console
	 * monitor prints only task text and ignores the progress numbers. Any exception is logged and
	 * not rethrown.
	 */
	public static void main(String[] args) {
		Logger log = LoggerFactory.getLogger(DatabaseMigrator.class);
		DatabaseMigrator migrator = new DatabaseMigrator();
		ProgressMonitor pMonitor = new ProgressMonitor(){
			public void init(int min, int max) { }
			public void updateProgressStart(String taskName) { System.out.println(taskName); }
			public void updateProgressStop(String taskName, int current, int max) { System.out.println(taskName); }
			public void updateProgressStop(String progressStatus) { System.out.println(progressStatus); }
		};

		try {
			ConnectionDetails newDatabase = new ConnectionDetails("sql-dev.example","1433",
				"amxdb","RMS30_MIGRATED",null,"rmsadmin","<db-password>",null,"off");
			ConnectionDetails oldDatabase = new ConnectionDetails("sql-dev.example","1433",
				"amxdb","RMS30",null,"rmsadmin","<db-password>",null,"off");
			migrator.createRmsDatabase("password", "password", pMonitor,
				"C:\\Program Files\\AMX\\Resource Management Suite\\Server\\sql",
				"C:\\ProgramData\\AMX\\Resource Management Suite\\Server\\configuration",
				"C:\\ProgramData\\AMX\\Resource Management Suite\\Server\\data",
				"C:\\ProgramData\\AMX\\Resource Management Suite\\Server\\data",
				"C:\\ProgramData\\AMX\\Resource Management Suite\\Server\\logs",
				"C:\\ProgramData\\AMX\\Resource Management Suite\\Server\\logs",
				newDatabase, oldDatabase, true, false);
		} catch (Exception e) {
			log.error("Exception: {}", e.getMessage(), e);
		}
	}

}
