/*
 * Turns each legacy SNPP provider row into a new SnppProvider holding its name, server, port and
 * maximum message length, and saves it. Unlike the other migrators here, it writes nothing to the
 * ObjectMap, so later code cannot translate a legacy provider id to the new one.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.logging.SnppProviderDao;
import com.evvato.rms.model.logging.SnppProvider;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblSnppProvidersEntry;
import com.evvato.rms.tools.database.migrator.tables.TblSnppProvidersTable;

import java.sql.Connection;
import java.util.Date;

public class TblSnppProvidersMigrator extends BaseMigrator
{
    private SnppProviderDao snppProviderDao;

    public TblSnppProvidersMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, SnppProviderDao snppProviderDao)
    {
        super(connection, objectMap, statusMonitor);
        this.snppProviderDao = snppProviderDao;

    }

    @Override
    public void migrate()
    {
        statusMonitor.updateProgressStart(new Date().toString()+" - Migrating SNPP Providers... ");
        TblSnppProvidersTable snppProvidersTable = new TblSnppProvidersTable(connection);

        TblSnppProvidersEntry snppProvidersEntry = snppProvidersTable.getNextEntry();
        while (snppProvidersEntry != null) {

            SnppProvider snppProvider = createSnppProvider(snppProvidersEntry);

            // The saved object that makePersistent returns is discarded, since no id has to be
            // recorded.
            snppProviderDao.makePersistent( snppProvider );
            snppProvidersEntry = snppProvidersTable.getNextEntry();
            cleanupCache(snppProviderDao);
        }
        this.statusMonitor.updateProgressStop("Done!");
    }

    /**
     * Copies the four fields without saving anything; migrate does the saving. A null entry gives
     * null, though the loop in migrate only passes non-null entries.
     */
    private SnppProvider createSnppProvider(TblSnppProvidersEntry snppProvidersEntry)
    {
        if (snppProvidersEntry == null)
        {
            return null;
        }

        SnppProvider snppProvider = new SnppProvider();
        snppProvider.setMaxMessageLength(snppProvidersEntry.getnMaxMessageLength());
        snppProvider.setName(snppProvidersEntry.getTxtName());
        snppProvider.setPort(snppProvidersEntry.getnPort());
        snppProvider.setServer(snppProvidersEntry.getTxtServer());

        return snppProvider;
    }
}
