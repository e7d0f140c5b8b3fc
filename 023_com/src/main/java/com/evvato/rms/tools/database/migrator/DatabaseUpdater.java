/*
 * Brings an existing database up to date by running update scripts from a directory, chosen by the
 * version the database reports. getUpdateScripts probes file names for every version after the
 * current one. For each build it collects a pre-Groovy script, an SQL script and a post-Groovy
 * script, in ascending version order. update runs that list and reports to an optional monitor,
 * while getLatestVersion and getUpdateScriptCount compute the same list without running it.
 * ScriptDescriptor wraps each file with its type and the version parsed from its name.
 */
package com.evvato.rms.tools.database.migrator;

import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.DatabaseVersion;

import groovy.lang.GroovyShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUpdater {

	private static final Logger log = LoggerFactory.getLogger(DatabaseUpdater.class);

	public void update(ConnectionDetails connectionDetails,
			   RmsPropertiesModel rmsProperties, DatabaseUpdateProgressMonitor progressMonitor)
			throws Exception {
		String updateScriptsPath = rmsProperties.getRmsInstallDatabaseUpdateScriptsPath();
		update(connectionDetails, updateScriptsPath, progressMonitor);
	}

	/**
	 * If the reported version is not a valid RMS4 version, no script runs and only a log line is
	 * written. An exception from any script leaves the loop, so the later scripts do not run.
	 */
	public void update(ConnectionDetails connectionDetails, String updateScriptsPath,
					   DatabaseUpdateProgressMonitor progressMonitor) throws Exception {
		log.info("Attempting to update database");

		int scriptCount = 0;
		DatabaseUtils dbUtils = new DatabaseUtils();
		DatabaseVersion dbVersion = dbUtils.getRMS4DatabaseVersion(connectionDetails);
		if ( dbVersion.isValidRMS4Version() ) {
			log.info("Updating database version[{}]", dbVersion.getVersion());

			List<ScriptDescriptor> scripts = getUpdateScripts(updateScriptsPath, dbVersion);
			for( ScriptDescriptor script : scripts ) {
				log.info("Running script: {}", script.name);

				// The monitor may be null. For three scripts the calls are startTask(0,3) then
				// stopTask(1,3), and so on up to stopTask(3,3).
				if ( progressMonitor != null ) progressMonitor.startTask(scriptCount, scripts.size());

				// SQL files are split on "go" with no delimiter type. Groovy scripts run with the
				// connection settings as their arguments (-h -P -i -c -d -n -t -u -p).
				if( script.isGroovyScript() ) new GroovyShell().run(script.getFile(), getMainArgs(connectionDetails));
				else dbUtils.executeSqlScript(connectionDetails, script.getFile(), "go", null);

				scriptCount++;
				if ( progressMonitor != null ) progressMonitor.stopTask(scriptCount, scripts.size());

				log.info("Finished running script: {}", script.name);
			}

			// The version is read again after all scripts have run, so the log shows the version
			// they left.
			DatabaseVersion curDBVersion = dbUtils.getRMS4DatabaseVersion(connectionDetails);
			log.info("Finished updating database version[{}] to version[{}]", dbVersion.getVersion(), curDBVersion.getVersion());
		} else {
			log.info("Database version[{}] is invalid and will not be updated", dbVersion.getVersion());
		}
	}

	/**
	 * The last descriptor holds the highest version because the list is built in ascending order.
	 * With no scripts, the current version is returned.
	 */
	public DatabaseVersion getLatestVersion(ConnectionDetails connectionDetails, String updateScriptsPath) {
		log.info("Getting latest database version");
		DatabaseUtils dbUtils = new DatabaseUtils();
		DatabaseVersion dbVersion = dbUtils.getRMS4DatabaseVersion(connectionDetails);
		List<ScriptDescriptor> scripts = getUpdateScripts(updateScriptsPath, dbVersion);
		return scripts.isEmpty() ?
				dbVersion : scripts.get(scripts.size() - 1).getDatabaseVersion();
	}

	/**
	 * Counts files, not versions: a build with pre, SQL and post files counts as three.
	 */
	public int getUpdateScriptCount(ConnectionDetails connectionDetails, String updateScriptsPath) {
		log.info("Getting update script count");
		DatabaseUtils dbUtils = new DatabaseUtils();
		DatabaseVersion dbVersion = dbUtils.getRMS4DatabaseVersion(connectionDetails);
		return getUpdateScripts(updateScriptsPath, dbVersion).size();
	}

	/**
	 * Example from current version 4.2.5: it checks 4.2.6, and if files exist it goes on to 4.2.7.
	 * If 4.2.7 has no file, build becomes 8, so it moves to 4.3.0. If 4.3.0 is missing, build
	 * becomes 1, so minor stays and major moves to 5.0.0. A miss there ends the search. Within one
	 * build, files are added in the order pre, SQL, post.
	 */
	private List<ScriptDescriptor> getUpdateScripts(String updateScriptsPath, DatabaseVersion current) {
		List<ScriptDescriptor> scripts = new ArrayList<>();

		int major = current.major;
		int minor = current.minor;
		int build = current.build + 1; // Always execute beyond current so we don't re-run current
		boolean moreScripts = true;
		// Step through build, then minor, then major numbers until no further script is found
		while( moreScripts ) {
			while( moreScripts ) {
				while( moreScripts ) {
					boolean found = false;

					String preGroovyFileName = updateScriptsPath + "/RmsDbUpdateScriptV" + major + "_" + minor + "_" + build + "_pre.groovy";
					String curSqlFileName = updateScriptsPath + "/RmsDbUpdateScriptV" + major + "_" + minor + "_" + build + ".sql";
					String postGroovyFileName = updateScriptsPath + "/RmsDbUpdateScriptV" + major + "_" + minor + "_" + build + "_post.groovy";
					File preGroovyFile = new File(preGroovyFileName);
					File curSqlFile = new File(curSqlFileName);
					File postGroovyFile = new File(postGroovyFileName);
					if ( preGroovyFile.exists() ) {
						ScriptDescriptor groovyScript = new ScriptDescriptor(preGroovyFile);
						found = true;
						scripts.add(groovyScript);
					}
					if ( curSqlFile.exists() ) {
						ScriptDescriptor sqlScript = new ScriptDescriptor(curSqlFile);
						found = true;
						scripts.add(sqlScript);
					}
					if ( postGroovyFile.exists() ) {
						ScriptDescriptor groovyScript = new ScriptDescriptor(postGroovyFile);
						found = true;
						scripts.add(groovyScript);
					}

					// The first build number with none of the three files ends the search at this
					// minor, so no later build is checked.
					if( !found ) moreScripts = false;

					build++;
				}

				// build is one past the missing build here, so it is greater than 1 only if at
				// least one build number after 0 was reached; a miss at build 0 does not move on
				// to the next minor.
				if( build > 1 ) {
					minor++;
					build = 0;
					moreScripts = true;
				}
			}

			// The major number advances only when minor has gone past 1, and then the search
			// restarts at major.0.0.
			if( minor > 1 ) {
				major++;
				minor = 0;
				build = 0;
				moreScripts = true;
			}
		}

		return scripts;
	}

	/**
	 * Each flag is added only when its value is not blank, so a script receives, for example, only
	 * -h and -c if just the host and catalog are set.
	 */
	private String[] getMainArgs(ConnectionDetails connectionDetails) {
		List<String> args = new ArrayList<>();
		if( !StringUtils.isBlank( connectionDetails.getHost() ) ) { args.add("-h"); args.add(connectionDetails.getHost()); }
		if( !StringUtils.isBlank( connectionDetails.getPort() ) ) { args.add("-P"); args.add(connectionDetails.getPort()); }
		if( !StringUtils.isBlank( connectionDetails.getInstance() ) ) { args.add("-i"); args.add(connectionDetails.getInstance()); }
		if( !StringUtils.isBlank( connectionDetails.getCatalog() ) ) { args.add("-c"); args.add(connectionDetails.getCatalog()); }
		if( !StringUtils.isBlank( connectionDetails.getDomain() ) ) { args.add("-d"); args.add(connectionDetails.getDomain()); }
		if( !StringUtils.isBlank( connectionDetails.getUseNtlmv2() ) ) { args.add("-n"); args.add(connectionDetails.getUseNtlmv2()); }
		if( !StringUtils.isBlank( connectionDetails.getUseTls() ) ) { args.add("-t"); args.add(connectionDetails.getUseTls()); }
		if( !StringUtils.isBlank( connectionDetails.getUsername() ) ) { args.add("-u"); args.add(connectionDetails.getUsername()); }
		if( !StringUtils.isBlank( connectionDetails.getPassword() ) ) { args.add("-p"); args.add(connectionDetails.getPassword()); }
		return args.toArray(new String[0]);
	}

	public static class ScriptDescriptor {
		private final File file;
		private final String name;
		private final String rootName;
		private final String fileType;
		private final boolean groovyScript;
		private final DatabaseVersion databaseVersion;

		/**
		 * Expects a name such as RmsDbUpdateScriptV4_2_6_pre.groovy. split[0] is the root and
		 * split[1] the type, so a name with no dot throws, and parts after a second dot are
		 * ignored. The string left after removing the prefix, for example 4_2_6_pre, is handed to
		 * DatabaseVersion.
		 */
		public ScriptDescriptor(File file) {
			this.file = file;
			this.name = file.getName();
			String[] split = name.split("\\.");
			rootName = split[0];
			fileType = split[1];
			groovyScript = fileType.equalsIgnoreCase("groovy");
			databaseVersion = new DatabaseVersion(rootName.replaceFirst("RmsDbUpdateScriptV", ""));
		}

		public File getFile() {
			return file;
		}

		public String getName() {
			return name;
		}

		public boolean isGroovyScript() {
			return groovyScript;
		}

		public DatabaseVersion getDatabaseVersion() {
			return databaseVersion;
		}

		@Override
		public String toString() {
			return "ScriptDescriptor{" +
					"file=" + file +
					", name='" + name + '\'' +
					", rootName='" + rootName + '\'' +
					", fileType='" + fileType + '\'' +
					", groovyScript=" + groovyScript +
					", databaseVersion=" + databaseVersion +
					'}';
		}
	}
}
