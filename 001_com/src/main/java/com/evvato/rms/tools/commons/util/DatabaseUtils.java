package com.evvato.rms.tools.commons.util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.SQLExec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tools' access to the RMS database on SQL Server through the jTDS driver: URLs, the checks
 * made before a catalog is used or created, catalog setup, script runs and the few settings the
 * tools keep in the database.
 */
public class DatabaseUtils {

	private static final Logger log = LoggerFactory.getLogger(DatabaseUtils.class);

	private static final String JDBC_URL_PREFIX = "jdbc:jtds:sqlserver://";
	private static final String LICENSE_SERVER_SETTING = "license.server";
	private static final String DATABASE_VERSION_KEY = "rms.database.version";

	public String getJdbcUrl(ConnectionDetails connectionDetails) {
		return getJdbcUrl(connectionDetails.getHost(), connectionDetails.getPort(), connectionDetails.getInstance(),
				connectionDetails.getCatalog(), connectionDetails.getDomain(), connectionDetails.getUseNtlmv2(),
				connectionDetails.getUseTls());
	}

	/** A jTDS URL; blank values are left out, so the driver's defaults apply to them. */
	public String getJdbcUrl(String host, String port, String instance, String catalog, String domain,
			String useNtlmv2, String useTls) {
		StringBuilder url = new StringBuilder(JDBC_URL_PREFIX).append(host);
		if (StringUtils.isNotBlank(port)) {
			url.append(':').append(port);
		}
		if (StringUtils.isNotBlank(catalog)) {
			url.append('/').append(catalog);
		}
		if (StringUtils.isNotBlank(instance)) {
			url.append(";instance=").append(instance);
		}
		if (StringUtils.isNotBlank(domain)) {
			url.append(";domain=").append(domain);
			url.append(";useNTLMv2=").append(Boolean.parseBoolean(useNtlmv2));
		}
		if (StringUtils.isNotBlank(useTls)) {
			url.append(";ssl=").append(useTls);
		}
		return url.toString();
	}

	public Connection getConnection(ConnectionDetails connectionDetails) throws SQLException {
		return DriverManager.getConnection(getJdbcUrl(connectionDetails), connectionDetails.getUsername(),
				connectionDetails.getPassword());
	}

	/** Logs in to the server (give details without a catalog to check the server and login only). */
	public ConnectionResult validateDatabaseExists(ConnectionDetails connectionDetails) {
		try (Connection connection = getConnection(connectionDetails)) {
			return new ConnectionResult(true, "Connected to " + connectionDetails.getHost());
		} catch (SQLException e) {
			log.warn("Connection to {} failed", connectionDetails.getHost(), e);
			return new ConnectionResult(false, "Unable to connect to the database server: " + e.getMessage());
		}
	}

	/** Asks the server, through a login without a catalog, whether the catalog exists. */
	public boolean validateDatabaseCatalogExists(ConnectionDetails connectionDetails) {
		try (Connection connection = getConnection(withoutCatalog(connectionDetails));
				PreparedStatement statement = connection.prepareStatement("SELECT DB_ID(?)")) {
			statement.setString(1, connectionDetails.getCatalog());
			try (ResultSet resultSet = statement.executeQuery()) {
				return resultSet.next() && resultSet.getObject(1) != null;
			}
		} catch (SQLException e) {
			log.warn("Checking catalog {} failed", connectionDetails.getCatalog(), e);
			return false;
		}
	}

	/** True when the catalog holds no table or view. */
	public boolean validateDatabaseCatalogIsEmpty(ConnectionDetails connectionDetails) {
		return queryInt(connectionDetails,
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'") == 0;
	}

	public boolean validateUserHasSysAdminRole(ConnectionDetails connectionDetails) {
		return queryInt(connectionDetails, "SELECT IS_SRVROLEMEMBER('sysadmin')") == 1;
	}

	public boolean validateUserIsMemberOfDbOwnerRole(ConnectionDetails connectionDetails) {
		return queryInt(connectionDetails, "SELECT IS_MEMBER('db_owner')") == 1;
	}

	/** An RMS 3 catalog is recognised by its rooms table. */
	public boolean isRMS3Database(ConnectionDetails connectionDetails) {
		return queryInt(connectionDetails,
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = 'TBLROOMS'") > 0;
	}

	/** An RMS 4 catalog holds a valid database version. */
	public boolean isRMS4Database(ConnectionDetails connectionDetails) {
		return getRMS4DatabaseVersion(connectionDetails).isValidRMS4Version();
	}

	/** The version stored in the catalog; one that is no valid version when none can be read. */
	public DatabaseVersion getRMS4DatabaseVersion(ConnectionDetails connectionDetails) {
		return new DatabaseVersion(queryString(connectionDetails,
				"SELECT [Version] FROM [Version] WHERE [Key] = ?", DATABASE_VERSION_KEY));
	}

	public void createDatabaseCatalog(ConnectionDetails connectionDetails) throws SQLException {
		executeOnServer(connectionDetails, "CREATE DATABASE " + quote(connectionDetails.getCatalog()));
	}

	public void enableAllowSnapshotIsolation(ConnectionDetails connectionDetails) throws SQLException {
		executeOnServer(connectionDetails,
				"ALTER DATABASE " + quote(connectionDetails.getCatalog()) + " SET ALLOW_SNAPSHOT_ISOLATION ON");
	}

	public void enableReadCommittedSnapshot(ConnectionDetails connectionDetails) throws SQLException {
		executeOnServer(connectionDetails,
				"ALTER DATABASE " + quote(connectionDetails.getCatalog()) + " SET READ_COMMITTED_SNAPSHOT ON");
	}

	/**
	 * Runs a script with Ant's SQL task, statements split on the delimiter in any case; a null delimiter type
	 * keeps the task's default ("normal": the delimiter ends any line).
	 */
	public void executeSqlScript(final ConnectionDetails connectionDetails, File script, String delimiter,
			SQLExec.DelimiterType delimiterType) {
		log.info("Running script {}", script);
		SQLExec sqlExec = new SQLExec() {
			@Override
			protected Connection getConnection() {
				try {
					return DatabaseUtils.this.getConnection(connectionDetails);
				} catch (SQLException e) {
					throw new org.apache.tools.ant.BuildException(e);
				}
			}
		};
		Project project = new Project();
		project.init();
		sqlExec.setProject(project);
		sqlExec.setTaskName("sql");
		sqlExec.setSrc(script);
		sqlExec.setEncoding("UTF-8");
		sqlExec.setDelimiter(delimiter);
		// SQL Server reads its batch separator in any case ("go", "GO").
		sqlExec.setStrictDelimiterMatching(false);
		if (delimiterType != null) {
			sqlExec.setDelimiterType(delimiterType);
		}
		sqlExec.setAutocommit(true);
		SQLExec.OnError abort = new SQLExec.OnError();
		abort.setValue("abort");
		sqlExec.setOnerror(abort);
		sqlExec.execute();
	}

	public String getLicenseServerName(ConnectionDetails connectionDetails) {
		return queryString(connectionDetails, "SELECT [Value] FROM [Application_Setting] WHERE [Name] = ?",
				LICENSE_SERVER_SETTING);
	}

	/** Stores the name in the license.server setting, adding the setting when the catalog has none. */
	public void setLicenseServerName(ConnectionDetails connectionDetails, String licenseServerName) throws SQLException {
		try (Connection connection = getConnection(connectionDetails);
				PreparedStatement update = connection.prepareStatement(
						"UPDATE [Application_Setting] SET [Value] = ? WHERE [Name] = ?");
				PreparedStatement insert = connection.prepareStatement(
						"INSERT INTO [Application_Setting] ([Row_Version], [Name], [Value], [Encrypted]) VALUES (0, ?, ?, 0)")) {
			update.setString(1, licenseServerName);
			update.setString(2, LICENSE_SERVER_SETTING);
			if (update.executeUpdate() == 0) {
				insert.setString(1, LICENSE_SERVER_SETTING);
				insert.setString(2, licenseServerName);
				insert.executeUpdate();
			}
		}
	}

	private int queryInt(ConnectionDetails connectionDetails, String sql) {
		String value = queryString(connectionDetails, sql);
		return value == null ? -1 : Integer.parseInt(value.trim());
	}

	/** The first column of the first row, or null when there is none or the query fails. */
	private String queryString(ConnectionDetails connectionDetails, String sql, String... parameters) {
		try (Connection connection = getConnection(connectionDetails);
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setString(i + 1, parameters[i]);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				return resultSet.next() ? resultSet.getString(1) : null;
			}
		} catch (SQLException e) {
			log.warn("Query failed: {}", sql, e);
			return null;
		}
	}

	/** Runs a server-level statement through a login without a catalog. */
	private void executeOnServer(ConnectionDetails connectionDetails, String sql) throws SQLException {
		try (Connection connection = getConnection(withoutCatalog(connectionDetails));
				Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		}
	}

	private ConnectionDetails withoutCatalog(ConnectionDetails cd) {
		return new ConnectionDetails(cd.getHost(), cd.getPort(), cd.getInstance(), null, cd.getDomain(),
				cd.getUsername(), cd.getPassword(), cd.getUseNtlmv2(), cd.getUseTls());
	}

	private String quote(String identifier) {
		return "[" + identifier.replace("]", "]]") + "]";
	}
}
