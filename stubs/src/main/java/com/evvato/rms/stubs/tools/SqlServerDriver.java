/*
 * Stand-in for Microsoft SQL Server reached through the jTDS driver (jdbc:jtds:sqlserver://...).
 * Connections go to an H2 1.4.200 TCP server in MSSQLServer mode at the same host and port
 * (start it with -ifNotExists and a -baseDir); each catalog is one H2 database there, and a login
 * without a catalog opens the database "master", which stands for the server and its logins: create
 * it once, with the login's user and password, before the tools log in. What H2 lacks of SQL Server for the tools'
 * checks is done here on H2's own terms:
 *   SELECT DB_ID(?)                        - whether that H2 database exists on the server;
 *   SELECT IS_SRVROLEMEMBER('sysadmin'),
 *   SELECT IS_MEMBER('db_owner')           - whether the login is an admin of the open database;
 *   CREATE DATABASE [name]                 - creates the H2 database, the login as its admin;
 *   ALTER DATABASE [name] SET ...          - accepted as is: H2's MVStore already reads
 *                                            committed snapshots.
 * Every other statement goes to H2 unchanged.
 */
package com.evvato.rms.stubs.tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;
import org.h2.tools.SimpleResultSet;

public class SqlServerDriver implements Driver {

	private static final String PREFIX = "jdbc:jtds:sqlserver://";
	private static final String H2_OPTIONS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
	private static final String MASTER = "master";

	private static final Pattern DB_ID = Pattern.compile("(?is)\\s*SELECT\\s+DB_ID\\s*\\(\\s*\\?\\s*\\)\\s*");
	private static final Pattern ROLE = Pattern.compile("(?is)\\s*SELECT\\s+(IS_SRVROLEMEMBER|IS_MEMBER)\\s*\\(\\s*'\\w+'\\s*\\)\\s*");
	private static final Pattern CREATE = Pattern.compile("(?is)\\s*CREATE\\s+DATABASE\\s+\\[(.+)\\]\\s*");
	private static final Pattern ALTER = Pattern.compile("(?is)\\s*ALTER\\s+DATABASE\\s+\\[(.+)\\]\\s+SET\\s+.*");

	static {
		try {
			DriverManager.registerDriver(new SqlServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String address = url.substring(PREFIX.length()).split(";", 2)[0];
		String[] serverAndCatalog = address.split("/", 2);
		String server = serverAndCatalog[0].contains(":") ? serverAndCatalog[0] : serverAndCatalog[0] + ":1433";
		String catalog = serverAndCatalog.length > 1 && !serverAndCatalog[1].isEmpty() ? serverAndCatalog[1] : null;
		// SQL Server refuses a login to a catalog that does not exist, and so does this stand-in.
		Connection connection = open(server, catalog == null ? MASTER : catalog, true, info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				new Emulation(connection, server, info));
	}

	private static Connection open(String server, String database, boolean ifExists, Properties info) throws SQLException {
		String url = "jdbc:h2:tcp://" + server + "/" + database + H2_OPTIONS + (ifExists ? ";IFEXISTS=TRUE" : "");
		return org.h2.Driver.load().connect(url, info);
	}

	/** Wraps a connection or statement, answering the SQL Server-only statements itself. */
	private static class Emulation implements InvocationHandler {

		private final Object target;
		private final String server;
		private final Properties info;
		private final Connection connection;
		private final String preparedSql;
		private final Map<Integer, Object> parameters = new TreeMap<>();

		Emulation(Connection connection, String server, Properties info) {
			this(connection, connection, server, info, null);
		}

		private Emulation(Object target, Connection connection, String server, Properties info, String preparedSql) {
			this.target = target;
			this.connection = connection;
			this.server = server;
			this.info = info;
			this.preparedSql = preparedSql;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (preparedSql != null) {
				return invokeEmulatedPrepared(name, args);
			}
			if (target == connection && name.equals("createStatement") && (args == null || args.length == 0)) {
				return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Statement.class },
						new Emulation(connection.createStatement(), connection, server, info, null));
			}
			if (target == connection && name.equals("prepareStatement") && args.length == 1 && isEmulated((String) args[0])) {
				return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PreparedStatement.class },
						new Emulation(null, connection, server, info, (String) args[0]));
			}
			if (target != connection && name.startsWith("execute") && args != null && args.length == 1
					&& args[0] instanceof String && isEmulated((String) args[0])) {
				Object result = emulate((String) args[0]);
				return name.equals("execute") ? Boolean.valueOf(result instanceof ResultSet) : result;
			}
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}

		private Object invokeEmulatedPrepared(String name, Object[] args) throws SQLException {
			if (name.startsWith("set") && args != null && args.length == 2 && args[0] instanceof Integer) {
				parameters.put((Integer) args[0], args[1]);
				return null;
			}
			switch (name) {
			case "executeQuery":
			case "executeUpdate":
				return emulate(preparedSql);
			case "execute":
				return emulate(preparedSql) instanceof ResultSet;
			case "clearParameters":
				parameters.clear();
				return null;
			case "close":
				return null;
			default:
				throw new SQLFeatureNotSupportedException(name + " on an emulated SQL Server statement");
			}
		}

		private static boolean isEmulated(String sql) {
			return DB_ID.matcher(sql).matches() || ROLE.matcher(sql).matches() || CREATE.matcher(sql).matches()
					|| ALTER.matcher(sql).matches();
		}

		private Object emulate(String sql) throws SQLException {
			Matcher matcher;
			if (DB_ID.matcher(sql).matches()) {
				return singleValue(databaseExists(String.valueOf(parameters.get(1))) ? 1 : null);
			}
			if (ROLE.matcher(sql).matches()) {
				return singleValue(isAdmin() ? 1 : 0);
			}
			if ((matcher = CREATE.matcher(sql)).matches()) {
				open(server, matcher.group(1).replace("]]", "]"), false, info).close();
				return 0;
			}
			return 0;
		}

		private boolean databaseExists(String database) throws SQLException {
			try {
				open(server, database, true, info).close();
				return true;
			} catch (SQLException e) {
				if (e.getErrorCode() == ErrorCode.DATABASE_NOT_FOUND_1
						|| e.getErrorCode() == ErrorCode.DATABASE_NOT_FOUND_WITH_IF_EXISTS_1) {
					return false;
				}
				// Any other refusal, such as a wrong password, comes from a database that exists.
				return e.getErrorCode() == ErrorCode.WRONG_USER_OR_PASSWORD;
			}
		}

		private boolean isAdmin() throws SQLException {
			try (Statement statement = connection.createStatement();
					ResultSet resultSet = statement.executeQuery("SELECT ADMIN FROM INFORMATION_SCHEMA.USERS WHERE NAME = USER()")) {
				return resultSet.next() && Boolean.parseBoolean(resultSet.getString(1));
			}
		}

		private static ResultSet singleValue(Integer value) {
			SimpleResultSet resultSet = new SimpleResultSet();
			resultSet.addColumn("", Types.INTEGER, 10, 0);
			resultSet.addRow(value);
			return resultSet;
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
