/*
 * Checks the index tool end to end. It builds an H2 catalog with the test fixture and points the
 * search index at a temporary folder. It then runs the tool's build and optimize commands and
 * reopens the data layer's Spring context to search the index that was written to disk. Assets,
 * locations and gateways are each queried both by free words and by field, and a paged asset
 * search is checked.
 */
package com.evvato.rms.index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.RmsTestDatabase;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.model.asset.Asset;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class IndexToolTest {

    /**
     * Only the index folder is cleared here; the next call of RmsTestDatabase.create sets the
     * directory provider back to local-heap.
     */
    @AfterEach
    void inMemoryIndexAgain() {
        System.clearProperty("hibernate.search.default.indexBase");
    }

    @Test
    void buildAndOptimizeFromMainThenSearchFindsLocationsGatewaysAndAssets(@TempDir Path indexDir) throws Exception {
        RmsTestDatabase.create("indextool");
        // Must follow create, which sets the provider to local-heap; the filesystem provider lets
        // the fresh context below read what the tool stored.
        System.setProperty("hibernate.search.default.directory_provider", "filesystem");
        System.setProperty("hibernate.search.default.indexBase", indexDir.toString());

        IndexTool.main(new String[] { "build" });
        IndexTool.main(new String[] { "optimize" });

        try (ClassPathXmlApplicationContext ctx = RmsTestDatabase.context()) {
            AssetDao assetDao = ctx.getBean("rmsAssetDao", AssetDao.class);
            LocationDao locationDao = ctx.getBean("rmsLocationDao", LocationDao.class);
            ClientGatewayDao gatewayDao = ctx.getBean("rmsClientGatewayDao", ClientGatewayDao.class);
            new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class)).executeWithoutResult(status -> {
                assertEquals(List.of("Ceiling Projector"), names(assetDao.search("projector")));
                // the asset without location or gateway is indexed too, and found by its type
                assertEquals(List.of("Spare Panel"), names(assetDao.search("assetType.name:touch")));
                assertEquals(1, locationDao.search("boardroom").size());
                assertEquals(1, locationDao.search("locationGroup.name:floor").size());
                assertEquals(1, gatewayDao.search("clientUid:uid-30").size());

                // The total counts both matching fixture assets, while the returned page holds
                // only one of them, Spare Panel.
                PagedResult<Asset> page = assetDao.search(0, 1, "ceiling spare", "name", true);
                assertEquals(2, page.getTotalCount());
                assertEquals(List.of("Spare Panel"), names(page.getResults()));
            });
        }
    }

    private static List<String> names(List<Asset> assets) {
        return assets.stream().map(Asset::getName).collect(Collectors.toList());
    }
}
