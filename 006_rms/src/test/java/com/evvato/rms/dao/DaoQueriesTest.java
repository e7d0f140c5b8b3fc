/*
 * Checks the DAO beans against one shared test database and Spring context, both built once before
 * all tests. Each check runs inside a TransactionTemplate, which commits when the work returns and
 * rolls back when it throws, failed assertions included. Rows a test commits remain visible to the
 * tests after it. Several tests split their work over separate transactions, so later reads go to
 * the database rather than to objects already loaded in one session. The lookups rely on rows with
 * fixed ids and names that the test database holds. The last test temporarily changes the stored
 * schema version and builds a second context.
 */
package com.evvato.rms.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.audit.AuditDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.energy.EnergyConsumptionDao;
import com.evvato.rms.dao.energy.UnmanagedEnergyConsumptionHistoryDao;
import com.evvato.rms.dao.hotlist.HotlistCountDao;
import com.evvato.rms.dao.image.ImageDictionaryDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.notification.NotificationTemplateReplacementDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.dao.rfid.RfidTagStatusDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.scheduling.AttendeeDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dao.scheduling.EventDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationTemplateReplacementCategory;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.energy.EnergyConsumption;
import com.evvato.rms.model.energy.UnmanagedEnergyConsumptionHistory;
import com.evvato.rms.model.hotlist.HotlistCount;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.model.rfid.RfidTagStatus;
import com.evvato.rms.model.scheduling.Attendee;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.model.scheduling.Event;
import com.evvato.rms.model.user.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** The DAO queries that the services rest on, against the catalog of the shipped scripts. */
class DaoQueriesTest {

    /**
     * The test database's JDBC URL is kept so the version test can open raw connections outside
     * Hibernate.
     */
    private static String url;
    private static ClassPathXmlApplicationContext ctx;
    private static TransactionTemplate tt;

    @BeforeAll
    static void catalog() throws Exception {
        url = RmsTestDatabase.create("daos");
        ctx = RmsTestDatabase.context();
        // All transactions go through the context's Hibernate transaction manager, so the DAOs'
        // sessions join them.
        tt = new TransactionTemplate(ctx.getBean(HibernateTransactionManager.class));
    }

    @AfterAll
    static void close() {
        // Closing the shared context once after all tests shuts down its beans.
        ctx.close();
    }

    /**
     * Looks up a DAO by bean name; getBean fails if the named bean is not of the requested type.
     */
    private static <T> T dao(String name, Class<T> type) {
        return ctx.getBean(name, type);
    }

    /**
     * The consumer receives the TransactionStatus as a plain Object. The tests ignore it and rely
     * only on commit-on-return and rollback-on-throw.
     */
    private static void inTransaction(Consumer<Object> work) {
        tt.executeWithoutResult(status -> work.accept(status));
    }

    /**
     * Parses the date at midnight in the JVM's default time zone.
     */
    private static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    @Test
    void catalogRowsThatTheServerLooksUpByNameKeyOrId() {
        inTransaction(tx -> {
            User admin = dao("rmsUserDao", UserDao.class).findByUserName("admin");
            assertTrue(admin.isAdmin());
            // Counts the permissions of whichever role the admin's role collection yields first.
            assertEquals(10, admin.getRoles().iterator().next().getPermissions().size());
            assertTrue(dao("rmsUserDao", UserDao.class).findByUserName("guest").isGuest());
            assertTrue(dao("rmsRoleDao", RoleDao.class).findByRoleName("Admin").isAllLocations());
            assertEquals("NOT_ASSIGNED", dao("rmsStatusTypeDao", StatusTypeDao.class).findNotAssigned().getKey());
            assertEquals("TROLLER_COMMUNICATION_ERROR",
                    dao("rmsStatusTypeDao", StatusTypeDao.class).findTrollerCommunicationError().getKey());
            assertEquals("UTC", dao("rmsApplicationSettingDao", ApplicationSettingDao.class)
                    .findByAppSettingName("application.default.timezone").getValue());
            assertEquals(0L, dao("rmsAssetTypeDao", AssetTypeDao.class).findByKey("Unknown").getId());
            assertEquals("ClientGateway", dao("rmsAssetTypeDao", AssetTypeDao.class).findById(-12L, false).getKey());
            assertEquals(1L, dao("rmsContactTypeDao", ContactTypeDao.class).findByContactTypeName("Email Address").getId());
            assertEquals(EventType.NEW_CLIENT_GATEWAY, dao("rmsNotificationTemplateDao", NotificationTemplateDao.class)
                    .findByTemplateName("New Client Gateway").getEventType());
            // A non-empty byte array shows that the image script stored the picture bytes as well
            // as the dictionary key.
            assertTrue(dao("rmsImageDictionaryDao", ImageDictionaryDao.class).findByKey("AssetType.0").getImage()
                    .getImage().length > 0);
        });
    }

    @Test
    void savingCascadesToParametersAndDeletingALocationDetachesItsAssetsAndDeletesItsMetadata() {
        // The ids go into an array because the lambdas cannot assign local variables, and the
        // later transactions need them.
        long[] ids = new long[3];
        inTransaction(tx -> {
            Location loc = new Location("Huddle Room", "Small room");
            // The new location is added to location group 0 before it is persisted.
            dao("rmsLocationGroupDao", LocationGroupDao.class).findById(0L, false).addLocation(loc);
            dao("rmsLocationDao", LocationDao.class).makePersistent(loc);
            Asset asset = new Asset();
            asset.setName("Wall Display");
            asset.setLocation(loc);
            asset.addAssetParameter(new AssetParameter(ParameterDataType.NUMBER, asset, "Input", true, new Date(), true, false));
            dao("rmsAssetDao", AssetDao.class).makePersistent(asset);
            MetadataValue mv = new MetadataValue();
            mv.setName("Floor");
            mv.addLocation(loc);
            dao("rmsMetadataValueDao", MetadataValueDao.class).makePersistent(mv);
            // The ids are read after makePersistent, which has assigned them by then, and are used
            // after this transaction commits.
            ids[0] = loc.getId();
            ids[1] = asset.getId();
            ids[2] = mv.getId();
        });
        inTransaction(tx -> {
            Asset asset = dao("rmsAssetDao", AssetDao.class).getById(ids[1]);
            // the interceptor gave the new number parameter its default value
            assertEquals("0", asset.getAssetParameters().iterator().next().getValue());
            // The location is deleted through the asset's reference, in a new session, after the
            // first transaction has committed everything.
            dao("rmsLocationDao", LocationDao.class).delete(asset.getLocation());
        });
        inTransaction(tx -> {
            // This transaction sees the delete's effects only after it committed: the location and
            // its metadata value are gone, while the asset remains with no location.
            assertNull(dao("rmsLocationDao", LocationDao.class).getById(ids[0]));
            assertNull(dao("rmsAssetDao", AssetDao.class).getById(ids[1]).getLocation());
            assertNull(dao("rmsMetadataValueDao", MetadataValueDao.class).getById(ids[2]));
        });
    }

    @Test
    void nativeSqlAndTableFunctionQueries() throws Exception {
        // Together, start and end cover the whole of March 2024.
        Date start = day("2024-03-01");
        Date end = day("2024-03-31");
        inTransaction(tx -> {
            LocationDao locationDao = dao("rmsLocationDao", LocationDao.class);
            Location boardroom = locationDao.getById(20L);
            List<HotlistCount> counts = dao("rmsHotlistCountDao", HotlistCountDao.class).countForClientGateway();
            assertEquals(1, counts.size());
            assertEquals("uid-30", counts.get(0).getClientUid());
            assertEquals(1, counts.get(0).getCount());
            assertEquals(1, locationDao.countLocationTrippedThresholds(boardroom));
            // The two time zone ids come back in this order.
            assertEquals(List.of("America/Chicago", "Europe/Berlin"), locationDao.queryDistinctTimeZoneIds());
            assertEquals(List.of(256L), dao("rmsNetlinxDeviceDao", NetlinxDeviceDao.class).queryDistinctDeviceIds());
            // group 10 holds the boardroom through its child group 11
            assertEquals(List.of(20L), locationDao.findAllLocationIdsByGroupId(10L));

            List<Integer> daily = dao("rmsBookingDao", BookingDao.class).getDailyCountForMonth(boardroom, start, end, "UTC");
            // One count per day of March, 31 in all. Index 4 is 5 March, so two bookings fall on
            // that day.
            assertEquals(31, daily.size());
            assertEquals(2, daily.get(4));

            List<EnergyConsumption> energy = dao("rmsEnergyConsumptionDao", EnergyConsumptionDao.class).getByLocationId("admin", 20L);
            assertEquals(1, energy.size());
            assertEquals("VideoProjector", energy.get(0).getKey());
            assertEquals(150.0, energy.get(0).getWattageUsage());
            // the guest's roles give no locations
            assertTrue(dao("rmsEnergyConsumptionDao", EnergyConsumptionDao.class).getByLocationGroupId("guest", 0L).isEmpty());

            UnmanagedEnergyConsumptionHistoryDao historyDao = dao("rmsUnmanagedEnergyConsumptionHistoryDao", UnmanagedEnergyConsumptionHistoryDao.class);
            List<UnmanagedEnergyConsumptionHistory> days = historyDao.getDailyConsumptionByLocationId("admin", start, end, 20L);
            assertEquals(2, days.size());
            // The second of the two daily rows; an exact match is expected here.
            assertEquals(2.4, days.get(1).getUsage());
            // The monthly figure for group 0 is compared with a tolerance because it is a sum of
            // doubles.
            assertEquals(6.0, historyDao.getMonthlyConsumptionByLocationGroupId("admin", start, end, 0L).get(0).getUsage(), 1e-9);
        });
    }

    @Test
    void hqlWithEnumElementsCountsAndTheEventAttendeeLinks() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date morning = time.parse("2024-03-05 08:00");
        Date noon = time.parse("2024-03-05 12:00");
        // The cut-off at 10:00 lies between the two audits created below, at 08:00 and 12:00.
        Date cutOff = time.parse("2024-03-05 10:00");
        inTransaction(tx -> {
            NotificationTemplateReplacement r = new NotificationTemplateReplacement();
            r.setName("Location name");
            r.setKey("Location.Name");
            // The first category is used; the query below filters only by event type.
            r.setNotificationTemplateReplacementCategory(NotificationTemplateReplacementCategory.values()[0]);
            r.getEventTypes().add(EventType.ASSET_PARAMETER_TRIP);
            NotificationTemplateReplacementDao replacements = dao("rmsNotificationTemplateReplacementDao", NotificationTemplateReplacementDao.class);
            replacements.makePersistent(r);
            // Flushing writes the new row and its event-type element before the query below counts
            // them.
            replacements.flush();
            // the 8 replacements that the system data ships for a trip, and this one
            assertEquals(9, replacements.findByEventType(EventType.ASSET_PARAMETER_TRIP).size());
            assertTrue(replacements.findByEventType(EventType.NEW_APPOINTMENT).isEmpty());

            // Integer.valueOf makes the expected value the same boxed type as the DAO's result.
            assertEquals(Integer.valueOf(1), dao("rmsClientGatewayDao", ClientGatewayDao.class).numberOfClientGateways());
            assertEquals(Integer.valueOf(1), dao("rmsClientGatewayDao", ClientGatewayDao.class).countOfActiveRestConnections());

            AttendeeDao attendees = dao("rmsAttendeeDao", AttendeeDao.class);
            // The returned instance is the one used as organizer and attendee, so the event refers
            // to the persisted row.
            Attendee kept = attendees.makePersistent(new Attendee("Kept"));
            attendees.makePersistent(new Attendee("Dropped"));
            // an organizer's assistant, on no attendee list, is still referenced by the event
            Attendee assistant = attendees.makePersistent(new Attendee("Assistant"));
            Event event = new Event();
            event.setSubject("Review");
            event.setOrganizer(kept);
            event.setOnBehalfOf(assistant);
            event.getAttendees().add(kept);
            Booking booking = new Booking();
            booking.setLocation(dao("rmsLocationDao", LocationDao.class).getById(21L));
            booking.setStartDateTime(new Date());
            booking.setEndDateTime(new Date());
            // The auxiliary row is pointed back at its booking before the event and the booking
            // are saved.
            booking.getBookingAuxiliary().setBooking(booking);
            event.addBooking(booking);
            dao("rmsEventDao", EventDao.class).makePersistent(event);
            dao("rmsBookingDao", BookingDao.class).makePersistent(booking);
            // The flush writes the event, booking and attendee links, so the bulk deletes below
            // see them.
            attendees.flush();
            // Only Dropped is removed, as the one attendee that no event refers to.
            assertEquals(1, attendees.deleteAttendeeWithNoBookings());
            assertNotNull(attendees.findByFriendlyName("Kept"));
            assertNotNull(attendees.findByFriendlyName("Assistant"));
            assertNull(attendees.findByFriendlyName("Dropped"));
            // The new event has a booking, so no events are deleted.
            assertEquals(0, dao("rmsEventDao", EventDao.class).deleteEventsWithNoBookings());
            // Returns 1 here: the booking just made for location 21 is the only one deleted.
            assertEquals(1, dao("rmsBookingDao", BookingDao.class).deleteAllForLocation(booking.getLocation()));

            AuditDao audits = dao("rmsAuditDao", AuditDao.class);
            for (Date created : List.of(morning, noon)) {
                // Both audits are the same login and differ only in their created time, set below.
                Audit audit = new Audit("login", "admin", "admin", "", "");
                audit.setCreated(created);
                audits.makePersistent(audit);
            }
            audits.flush();
            // the cut-off's time of day counts: the morning's audit goes, the noon's stays
            assertEquals(1, audits.deleteBefore(cutOff));
        });
    }

    @Test
    void aTagsActiveStatusIsTheStatusFoundForItsTagAndReader() {
        inTransaction(tx -> {
            ClientGateway gateway = dao("rmsClientGatewayDao", ClientGatewayDao.class).getById(30L);
            // The reader is created on client gateway 30, the gateway the lookups below pass
            // again.
            RfidReader reader = dao("rmsRfidReaderDao", RfidReaderDao.class).makePersistent(new RfidReader("rdr-1", gateway));
            RfidTag tag = dao("rmsRfidTagDao", RfidTagDao.class).makePersistent(new RfidTag("tag-1", "Laptop", "", 40, 80));
            RfidTagStatus status = new RfidTagStatus(tag, reader);
            tag.addRfidTagStatus(status);
            reader.addRfidTagStatus(status);
            dao("rmsRfidTagStatusDao", RfidTagStatusDao.class).makePersistent(status);
            // The active status is set on the tag only after the status is persisted.
            tag.setActiveStatus(status);
        });
        inTransaction(tx -> {
            // as the tag-lost job finds them: the tag by its id, then its status on the reader
            RfidTag tag = dao("rmsRfidTagDao", RfidTagDao.class).findByTagID("tag-1");
            RfidReader reader = dao("rmsRfidReaderDao", RfidReaderDao.class)
                    .findByReaderAddress("rdr-1", dao("rmsClientGatewayDao", ClientGatewayDao.class).getById(30L));
            // The second transaction finds the tag, reader and status afresh, and checks that the
            // status found for the pair equals the tag's stored active status.
            assertTrue(dao("rmsRfidTagStatusDao", RfidTagStatusDao.class).findByTagAndReader(tag, reader).equals(tag.getActiveStatus()));
        });
    }

    @Test
    void theSessionFactoryRefusesADatabaseOfAnotherVersion() throws Exception {
        try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
            // This changes the version in the shared database, so every later step must restore
            // it.
            st.execute("update \"Version\" set \"Version\" = '3.9.0'");
            // Building a fresh context against the changed database is expected to fail during
            // bean creation.
            BeanCreationException e = assertThrows(BeanCreationException.class, RmsTestDatabase::context);
            assertTrue(e.getMostSpecificCause().getMessage().contains("'3.9.0' does not match expected version '4.0.0'"));
        } finally {
            // Restoring in finally puts back '4.0.0' even when an assertion above fails, so the
            // other tests still find the version they expect.
            try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
                st.execute("update \"Version\" set \"Version\" = '4.0.0'");
            }
        }
        // The shared context built before all tests still serves its DAO beans after the failed
        // second context.
        assertFalse(ctx.getBeansOfType(AssetDao.class).isEmpty());
    }
}
