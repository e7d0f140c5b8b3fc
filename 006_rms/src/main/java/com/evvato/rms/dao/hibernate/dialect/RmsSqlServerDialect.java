package com.evvato.rms.dao.hibernate.dialect;

import java.sql.Types;

import org.hibernate.dialect.SQLServer2012Dialect;

/**
 * SQL Server 2012 dialect whose only change maps JDBC BIGINT to bigint.
 */
public class RmsSqlServerDialect extends SQLServer2012Dialect
{

	public RmsSqlServerDialect()
	{
		super();

		// map JDBC BIGINT columns to the native bigint type
		registerColumnType(Types.BIGINT, "bigint");

	}
}
