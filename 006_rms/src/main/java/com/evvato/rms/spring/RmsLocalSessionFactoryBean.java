/*
 * Extends Spring's Hibernate session factory bean so that initialization also registers count, avg
 * and sum as double-returning SQL functions and then checks the database version. After the parent
 * builds the factory, one Version row matching the configured key is read in its own transaction
 * and compared with the expected version. A missing row or a mismatch throws, so bean
 * initialization fails. expectedDatabaseVersion and key must be set before afterPropertiesSet
 * runs.
 */
package com.evvato.rms.spring;

import com.evvato.rms.model.misc.Version;

import java.io.IOException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.dialect.function.StandardSQLFunction;
import org.hibernate.type.DoubleType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;

public class RmsLocalSessionFactoryBean extends LocalSessionFactoryBean {
	private static final String DEVELOPMENT_DB_VERSION = "$RMS_DB_VERSION$";

	private Logger log = LoggerFactory.getLogger(getClass());

	private String expectedDatabaseVersion;
	/**
	 * Matched against the Version entity's "key" property to pick the row whose version is
	 * checked.
	 */
	private String key;

	@Override
	protected SessionFactory buildSessionFactory(final LocalSessionFactoryBuilder sfb) {
		// Registering these aggregates with DoubleType makes their query results come back as
		// Double values.
		sfb.addSqlFunction("count", new StandardSQLFunction("count", DoubleType.INSTANCE));
		sfb.addSqlFunction("avg", new StandardSQLFunction("avg", DoubleType.INSTANCE));
		sfb.addSqlFunction("sum", new StandardSQLFunction("sum", DoubleType.INSTANCE));
		return super.buildSessionFactory(sfb);
	}

	/**
	 * Builds the session factory, then checks the database version.
	 */
	@Override
	public void afterPropertiesSet() throws IOException {
		// Runs first because verifyDatabaseVersion calls getObject(), which needs the built
		// factory.
		super.afterPropertiesSet();
		verifyDatabaseVersion();
	}

	protected void verifyDatabaseVersion() {
		Session session = null;
		Transaction tx = null;
		// the unreplaced placeholder marks a development build, which skips the check
		if (!DEVELOPMENT_DB_VERSION.equals(expectedDatabaseVersion)) {
			try {
				session = getObject().openSession();
				tx = session.beginTransaction();
				Criteria criteria = session.createCriteria(Version.class);
				criteria.add(Restrictions.eq("key", key));
				// If several rows share the key, only the first one returned is compared.
				criteria.setMaxResults(1);
				List<?> results = criteria.list();
				if (results.size() == 1 && ((Version) results.get(0)).getVersion().equals(expectedDatabaseVersion)) {
					log.debug("Validated the expected database version '{}'", expectedDatabaseVersion);
				} else {
					// v is null when no row matched, so a wrong key gives "Database version 'null'
					// does not match expected version ...".
					String v = results.isEmpty() ? null : ((Version) results.get(0)).getVersion();
					throw new RuntimeException(
							"Database version '" + v + "' does not match expected version '" + expectedDatabaseVersion + "'");
				}
				// A mismatch throws a RuntimeException, which skips both this commit and the
				// HibernateException rollback; only the finally close runs.
				tx.commit();
			} catch (HibernateException ex) {
				log.error("Caught hibernate exception.", ex);
				if (tx != null) {
					tx.rollback();
				}
				// Rethrown after rollback so that initialization still fails.
				throw ex;
			} finally {
				if (session != null) {
					session.close();
				}
			}
		}
	}

	public String getExpectedDatabaseVersion() {
		return expectedDatabaseVersion;
	}

	public void setExpectedDatabaseVersion(String expectedDatabaseVersion) {
		this.expectedDatabaseVersion = expectedDatabaseVersion;
	}


	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
