/*
 * Exercises the legacy server end to end. One Spring context, with the legacy acceptor on a free
 * port, is started once for the class and shared by every test; each test drives it over TCP,
 * through the traffic generator or through ControllerClient connections. Results are checked in
 * two ways: by the messages a controller receives, and by reading the database through DAOs inside
 * tx transactions. ControllerClient.next drops messages that don't match, so a run of next calls
 * also checks the order in which the server sends them. Each test uses its own gateway uid because
 * the in-memory database keeps its rows between tests.
 */
package com.evvato.rms.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.dao.scheduling.AttendeeDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dao.scheduling.EventDao;
import com.evvato.rms.farm.legacy.LegacyMessage;
import com.evvato.rms.farm.legacy.LegacyMessageType;
import com.evvato.rms.legacy.messages.appointmenttroller.AppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentResponseMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentResponseMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.GetAppointmentListMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomResponseMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.HelpResponseMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterGetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterSetValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterValueMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterDeviceMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderSynchronizationListMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagAcquiredMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSynchronizationListMessage;
import com.evvato.rms.legacy.datatypes.RMSAppointmentEntry;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSRFIDTagInformationEntry;
import com.evvato.rms.legacy.messages.systemmanager.DatabaseConnectionStatusMessage;
import com.evvato.rms.legacy.messages.systemmanager.LicenseInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.LoginRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.ProductInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomDetailsMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationRequestMessage;
import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationResponseMessage;
import com.evvato.rms.legacy.messages.systemmanager.TimeSynchronizationMessage;
import com.evvato.rms.legacy.trafficgenerator.RMSTrafficGenerator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.scheduling.Attendee;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.model.scheduling.Event;
import com.evvato.rms.service.client.RestClientManager;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;
import com.evvato.rms.service.security.impl.RmsUser;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The legacy server in its Spring wiring over the services on H2, reached over TCP on localhost by
 * controllers that speak through the protocol's codec: the traffic generator, and a test client.
 */
class LegacyServerTest {

    /**
     * Shared by all tests and closed in stop, so gateways, assets and bookings created by one test
     * stay visible to the others.
     */
    private static ClassPathXmlApplicationContext context;
    /**
     * The address the acceptor is actually bound to, read back after start. With port "0" the real
     * port is only known at that point.
     */
    private static InetSocketAddress server;
    /**
     * Each database check runs in its own transaction through this template. The check's result or
     * assertion failure passes out of execute.
     */
    private static TransactionTemplate tx;

    @BeforeAll
    static void start() throws Exception {
        // Port "0" makes the acceptor take any free port. The H2 URL built from it names the
        // in-memory database "legacy0".
        context = LegacyTestServer.start("0");
        server = LegacyTestServer.address(context);
        tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void trafficGeneratorRegistersItsDevicesAndConnectLinxFile() throws Exception {
        // main returns once its generator thread is started, so everything below has to poll with
        // await rather than expect the registration to be done.
        RMSTrafficGenerator.main(new String[] { "localhost", String.valueOf(server.getPort()), "1" });
        // The uid under which the test expects the generator's single emulated master to log in.
        String uid = "AA-BB-CC-DD-EE-FF:00001:1:0";
        // The gateway is looked up afresh in each poll's own transaction. The loop ends as soon as
        // the master's first login has created it.
        await(() -> tx.execute(s -> gateway(uid) != null));

        // the administrator gives the new gateway a room, and the server asks it to log in again
        assignLocation(uid);
        // relogin runs inside a transaction because it is given a gateway entity loaded in that
        // same transaction.
        tx.execute(s -> { legacyService().relogin(gateway(uid)); return null; });

        // six devices, and the ConnectLinx file whose checksum it reports, sent when the server asks for it
        String file = new String(LegacyServerTest.class.getResourceAsStream("/trafficgenerator/connectlinx.xml").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        // Both conditions must hold in the same poll: all six assets registered and the
        // ConnectLinx data stored. The file is only sent after the server asks for it.
        await(() -> tx.execute(s -> gateway(uid).getAssets().size() == 6
                && file.equals(bean(ConnectLinxDescriptionDao.class).findByClientGateway(gateway(uid)).getData())));
        tx.execute(s -> {
            ClientGateway cg = gateway(uid);
            // 27467 is the checksum value the emulated master reports for the packaged file.
            assertEquals(27467, bean(ConnectLinxDescriptionDao.class).findByClientGateway(cg).getChecksum());
            Asset vcr = cg.getAssetByClientKey("5001:9:1");
            // The asset under client key 5001:9:1 is expected to carry the Transport State value
            // "Stop" sent by the generator.
            assertEquals("Stop", bean(AssetParameterDao.class).findByAssetAndParameterName(vcr, "Transport State").getValue());
            return null;
        });
    }

    @Test
    void loginRegistersTheControllerOnceItsGatewayHasARoom() throws Exception {
        try (ControllerClient controller = new ControllerClient(server)) {
            // The server speaks first on a new connection. The test expects its information
            // message to advertise a host:port ending in :8080.
            assertTrue(controller.next(ServerInformationMessage.class).getHostPort().endsWith(":8080"));
            controller.send(login("login-1"));
            // The ping/pong round trip makes sure the login has been handled before the database
            // is read.
            controller.sync();
            tx.execute(s -> {
                // After the first login the gateway exists and is marked active, but it has no
                // room yet.
                assertNull(gateway("login-1").getLocation());
                assertTrue(gateway("login-1").isCommunicationActive());
                return null;
            });

            assignLocation("login-1");
            // Assigning a room is expected to make the server ask the connected controller to log
            // in again.
            controller.next(LoginRequestMessage.class);
            controller.send(login("login-1"));
            // next drops whatever doesn't match. These five calls therefore also require the
            // messages to arrive in this order; one arriving early would be dropped and a later
            // call would time out.
            assertNotNull(controller.next(RoomDetailsMessage.class));
            assertNotNull(controller.next(ProductInformationMessage.class));
            assertNotNull(controller.next(TimeSynchronizationMessage.class));
            assertNotNull(controller.next(DatabaseConnectionStatusMessage.class));
            assertNotNull(controller.next(LicenseInformationMessage.class));
        }
    }

    @Test
    void systemManagerAnswersTheOutboundCommunicationQuery() throws Exception {
        // registered returns a controller that is already past the login with a room, so only the
        // request and answer remain to check.
        try (ControllerClient controller = registered("system-1")) {
            controller.send(new ServerOutboundCommunicationRequestMessage());
            assertNotNull(controller.next(ServerOutboundCommunicationResponseMessage.class));
        }
    }

    @Test
    void equipmentMonitorKeepsTheValuesThatTheControllerPushes() throws Exception {
        try (ControllerClient controller = registered("equipment-1")) {
            // Creates the asset found under client key 5001:1:0 with its Lamp Hours parameter.
            // sync then makes sure both exist before the threshold is attached in the database.
            registerProjector(controller);
            controller.sync();
            // a second threshold on the lamp hours, as an administrator adds one
            tx.execute(s -> {
                // The NONE compare operator adds a second threshold to the parameter without a
                // comparison.
                AssetParameterThreshold life = new AssetParameterThreshold();
                life.setName("Lamp Life");
                life.setThreshold("3000");
                life.setAssetParameterThresholdCompareOperator(AssetParameterThresholdCompareOperator.NONE);
                lampHours("equipment-1").addAssetParameterThreshold(life);
                return bean(AssetParameterThresholdDao.class).makePersistent(life);
            });
            // Device 5001, port 1 and the name select the parameter registered by
            // registerProjector. The value goes from "0" to "150".
            ParameterSetValueMessage update = new ParameterSetValueMessage();
            update.setDeviceNumber(5001);
            update.setPortNumber(1);
            update.setName("Lamp Hours");
            update.setValue("150");
            controller.send(update);

            // The reply to this query has to carry the value pushed just before it. That shows the
            // update was handled first, with no explicit sync.
            ParameterGetValueMessage query = new ParameterGetValueMessage();
            query.setDeviceNumber(5001);
            query.setPortNumber(1);
            query.setName("Lamp Hours");
            controller.send(query);
            assertEquals("150", controller.next(ParameterValueMessage.class).getValue());
            // the change is kept once in the parameter's history
            tx.execute(s -> {
                // The single change from "0" to "150" is expected to leave exactly one history
                // row, even with two thresholds on the parameter.
                assertEquals(1, bean(AssetParameterHistoryDao.class).findByAssetParameter(lampHours("equipment-1")).size());
                return null;
            });
        }
    }

    @Test
    void sourceUsageIsReadInMinutesAndKeptAsItIs() throws Exception {
        try (ControllerClient controller = registered("usage-1")) {
            // No device or port number is set, so the fields keep their defaults. The asset is
            // later looked up under client key "0:0:0".
            RegisterDeviceMessage device = new RegisterDeviceMessage();
            device.setDeviceName("Source Usage");
            controller.send(device);
            RegisterParameterMessage parameter = new RegisterParameterMessage();
            parameter.setName("Laptop");
            // The threshold is given in minutes, "120". The stored form is checked at the end of
            // the test.
            parameter.setRecommendedThreshold("120");
            parameter.setRecommendedThresholdStatus(1);
            parameter.setValue("0");
            controller.send(parameter);
            ParameterSetValueMessage update = new ParameterSetValueMessage();
            update.setName("Laptop");
            update.setValue("30");
            controller.send(update);

            // half an hour is read as 30 minutes, and the next read finds it unchanged
            ParameterGetValueMessage query = new ParameterGetValueMessage();
            query.setName("Laptop");
            // Sending the same message object twice is fine because each send gives it a new
            // sequence number and waits for the write before returning. The two replies are read
            // in order.
            controller.send(query);
            controller.send(query);
            // Both reads must return "30", so a read is expected not to change the stored value.
            assertEquals("30", controller.next(ParameterValueMessage.class).getValue());
            assertEquals("30", controller.next(ParameterValueMessage.class).getValue());

            // registered again with an hour: the value is read in minutes once, the threshold stays two hours
            parameter.setValue("60");
            // Registering the parameter again with value "60" replaces the value, and the next
            // query returns it unchanged.
            controller.send(parameter);
            controller.send(query);
            assertEquals("60", controller.next(ParameterValueMessage.class).getValue());
            tx.execute(s -> {
                Asset usage = gateway("usage-1").getAssetByClientKey("0:0:0");
                AssetParameter laptop = bean(AssetParameterDao.class).findByAssetAndParameterName(usage, "Laptop");
                // The threshold of 120 minutes is expected to be stored in hours: 120 / 60 = 2,
                // kept as "2.0".
                assertEquals("2.0", laptop.getAssetParameterThresholds().iterator().next().getThreshold());
                return null;
            });
        }
    }

    @Test
    void appointmentsAnswerAReservationWhileNoSchedulerIsConnected() throws Exception {
        try (ControllerClient controller = registered("appointments-1")) {
            ReserveRoomMessage reservation = new ReserveRoomMessage();
            reservation.setSubject("Weekly");
            // The reservation is for 2030-01-07, 09:00 to 10:00. The year keeps it well clear of
            // any existing booking.
            reservation.setStartYear(2030);
            reservation.setStartMonth(1);
            reservation.setStartDay(7);
            reservation.setStartHour(9);
            reservation.setEndYear(2030);
            reservation.setEndMonth(1);
            reservation.setEndDay(7);
            reservation.setEndHour(10);
            controller.send(reservation);
            ReserveRoomResponseMessage response = controller.next(ReserveRoomResponseMessage.class);
            // With no scheduler connected the test expects success flag 0, and the subject is sent
            // back as it was given.
            assertEquals(0, response.getSuccessFlag());
            assertEquals("Weekly", response.getSubject());
        }
    }

    @Test
    void appointmentsAnswerForAStoredBookingWhileNoSchedulerIsConnected() throws Exception {
        try (ControllerClient controller = registered("appointments-2")) {
            // two bookings on a day, the first of them without an organizer
            long booking = tx.execute(s -> {
                long id = 0;
                for (int hour : new int[] { 9, 11 }) {
                    Event event = new Event();
                    event.setSubject("Review");
                    if (hour == 11) {
                        // Only the 11:00 event gets a persisted organizer. The 09:00 one is saved
                        // without any, and the appointment list must still be built.
                        event.setOrganizer(bean(AttendeeDao.class).makePersistent(new Attendee("Pat")));
                    }
                    Calendar start = Calendar.getInstance();
                    start.set(2030, Calendar.JANUARY, 8, hour, 0, 0);
                    Booking b = new Booking();
                    b.setExternalBookingId("appointments-2-" + hour);
                    b.setLocation(gateway("appointments-2").getLocation());
                    b.setStartDateTime(start.getTime());
                    // Each booking lasts one hour: 3600000 ms = 60 × 60 × 1000.
                    b.setEndDateTime(new Date(start.getTimeInMillis() + 3600000));
                    // Sets the auxiliary's link back to its booking before anything is saved.
                    b.getBookingAuxiliary().setBooking(b);
                    event.addBooking(b);
                    // The event is saved first and then the booking. The booking's id is read from
                    // the saved entity.
                    bean(EventDao.class).makePersistent(event);
                    id = bean(BookingDao.class).makePersistent(b).getId();
                }
                return id;
            });

            // The range covers only 2030-01-08, the day of both stored bookings.
            GetAppointmentListMessage list = new GetAppointmentListMessage();
            list.setStartYear(2030);
            list.setStartMonth(1);
            list.setStartDay(8);
            list.setEndYear(2030);
            list.setEndMonth(1);
            list.setEndDay(8);
            controller.send(list);
            RMSAppointmentEntry[] appointments = controller.next(AppointmentListMessage.class).getAppointments();
            // Only the 11:00 booking's id is checked to be among the entries, not the number of
            // entries.
            assertTrue(Arrays.stream(appointments).anyMatch(a -> a.getAppointmentID() == booking));

            ExtendAppointmentMessage extension = new ExtendAppointmentMessage();
            // The message field is an int, so the long id is narrowed. In this fresh in-memory
            // database the ids stay small.
            extension.setAppointmentID((int) booking);
            extension.setEndYear(2030);
            extension.setEndMonth(1);
            extension.setEndDay(8);
            extension.setEndHour(13);
            controller.send(extension);
            ExtendAppointmentResponseMessage extended = controller.next(ExtendAppointmentResponseMessage.class);
            // Both the extension to 13:00 and the end below are expected to answer with flag 0 and
            // the same appointment id.
            assertEquals(0, extended.getSuccessFlag());
            assertEquals(booking, extended.getAppointmentID());

            EndAppointmentMessage end = new EndAppointmentMessage();
            end.setAppointmentID((int) booking);
            controller.send(end);
            EndAppointmentResponseMessage ended = controller.next(EndAppointmentResponseMessage.class);
            assertEquals(0, ended.getSuccessFlag());
            assertEquals(booking, ended.getAppointmentID());
        }
    }

    @Test
    void rfidTagsAreKeptOnTheReaderThatAcquiredThem() throws Exception {
        try (ControllerClient controller = registered("rfid-1")) {
            RFIDReaderSynchronizationListMessage readers = new RFIDReaderSynchronizationListMessage();
            // The reader list names one reader, reader-1, which the tag messages below refer to by
            // address.
            readers.setReaderCount(1);
            readers.setAddressEntries(new RMSCharArray[] { new RMSCharArray("reader-1") });
            controller.send(readers);
            RFIDTagAcquiredMessage acquired = new RFIDTagAcquiredMessage();
            acquired.setRFIDReaderAddress("reader-1");
            acquired.setRFIDTagID("tag-1");
            acquired.setRFIDTagName("Laptop cart");
            controller.send(acquired);
            // sync makes sure both messages have been handled before the reader and its tags are
            // read from the database.
            controller.sync();

            tx.execute(s -> {
                List<RfidReader> found = bean(RfidReaderDao.class).findReadersByClientGateway(gateway("rfid-1"));
                assertEquals(1, found.size());
                // The one reader's first tag status must point to tag-1.
                assertEquals("tag-1", found.get(0).getRfidTagStatuses().iterator().next().getRfidTag().getTagId());
                return null;
            });

            // a tag acquired while the reader's list comes in two parts stays once the list is complete
            controller.send(tagList("tag-1", 0));
            // The acquired message is reused for the same reader with a new tag id.
            acquired.setRFIDTagID("tag-2");
            controller.send(acquired);
            controller.send(tagList("tag-3", 1));
            controller.sync();
            tx.execute(s -> {
                // Expected: tag-1 and tag-3 from the list plus tag-2 acquired in between, so 3
                // statuses on the reader.
                assertEquals(3, bean(RfidReaderDao.class).findReadersByClientGateway(gateway("rfid-1")).get(0).getRfidTagStatuses().size());
                return null;
            });
        }
    }

    @Test
    void whatTheServerSendsReachesTheController() throws Exception {
        try (ControllerClient controller = registered("receiver-1")) {
            registerProjector(controller);
            // sync makes sure the projector's asset and parameter exist before the
            // server-initiated calls below look them up.
            controller.sync();
            tx.execute(s -> {
                ClientGateway cg = gateway("receiver-1");
                legacyService().syncTimeForLegacyClient(cg);
                // The text is wrapped in msg, type and timeout elements. The controller is
                // expected to receive only the text between the msg tags as its question.
                legacyService().sendMessage(cg, "<msg>Is the projector on?</msg><type>INFORMATION</type><timeout>0</timeout>");
                legacyService().sendServiceRequestResponse(cg, "On my way");
                return null;
            });
            // The three messages are read in the order they were sent, so each must arrive after
            // the one before it.
            assertNotNull(controller.next(TimeSynchronizationMessage.class));
            assertEquals("Is the projector on?", controller.next(HelpDeskQuestionMessage.class).getQuestion());
            assertEquals("On my way", controller.next(HelpResponseMessage.class).getMessage());

            tx.execute(s -> {
                Asset projector = gateway("receiver-1").getAssetByClientKey("5001:1:0");
                // The reset is expected to reach the controller as a set-value message carrying
                // the reset value "0" that was registered for Lamp Hours.
                legacyService().sendParameterReset(bean(AssetParameterDao.class).findByAssetAndParameterName(projector, "Lamp Hours"));
                return null;
            });
            ParameterSetValueMessage reset = controller.next(ParameterSetValueMessage.class);
            assertEquals("Lamp Hours", reset.getName());
            assertEquals("0", reset.getValue());

            // relayed by another server of the farm
            legacyService().process(new LegacyMessage(LegacyMessageType.SEND_MESSAGE_TO_LOCATION, "receiver-1", "<msg>Lunch is here</msg>"));
            assertEquals("Lunch is here", controller.next(HelpDeskQuestionMessage.class).getQuestion());
        }
    }

    @Test
    void timeSyncForOneControllerIsNumberedAndSkipsOneWithoutARoom() throws Exception {
        // Resources close in reverse order, so controller is closed before roomless.
        try (ControllerClient roomless = new ControllerClient(server); ControllerClient controller = registered("timesync-1")) {
            roomless.next(ServerInformationMessage.class);
            roomless.send(login("timesync-0"));
            roomless.sync();
            // Reading up to the license message drops the time synchronization sent during login.
            // The next TimeSynchronizationMessage can then only come from the calls below.
            controller.next(LicenseInformationMessage.class);
            tx.execute(s -> {
                // Asking for the gateway without a room first: this must not stop the second call,
                // which is expected to reach the controller with a positive sequence number.
                legacyService().syncTimeForLegacyClient(gateway("timesync-0"));
                legacyService().syncTimeForLegacyClient(gateway("timesync-1"));
                return null;
            });
            assertTrue(controller.next(TimeSynchronizationMessage.class).getSequenceNumber() > 0);
        }
    }

    @Test
    void aControllerThatLogsInAgainKeepsItsNewConnectionWhenTheOldOneCloses() throws Exception {
        // again connects before first is registered, and stays open after first is closed.
        try (ControllerClient again = new ControllerClient(server)) {
            try (ControllerClient first = registered("reconnect-1")) {
                again.next(ServerInformationMessage.class);
                // The gateway already has a room, so this login is expected to get room details
                // straight away, without a login request.
                again.send(login("reconnect-1"));
                again.next(RoomDetailsMessage.class);
            }
            // There is no message to wait on for the close, so the test gives the server a fixed
            // second to handle it.
            Thread.sleep(1000); // the server handles the close of the first connection
            tx.execute(s -> {
                legacyService().sendMessage(gateway("reconnect-1"), "<msg>Still there?</msg><type>INFORMATION</type><timeout>0</timeout>");
                return null;
            });
            // The message must reach the connection that logged in last, and the gateway must
            // still be marked active after the old one closed.
            assertEquals("Still there?", again.next(HelpDeskQuestionMessage.class).getQuestion());
            assertTrue(tx.<Boolean>execute(s -> gateway("reconnect-1").isCommunicationActive()));
        }
    }

    /** A controller whose gateway has a room: logged in, then given a room, then logged in again. */
    private static ControllerClient registered(String uid) throws Exception {
        // The caller owns the returned client and has to close it.
        ControllerClient controller = new ControllerClient(server);
        controller.next(ServerInformationMessage.class);
        controller.send(login(uid));
        // sync makes sure the gateway record exists before a room is assigned to it.
        controller.sync();
        assignLocation(uid);
        controller.next(LoginRequestMessage.class);
        controller.send(login(uid));
        // Waiting for room details means the second login has been handled, so callers can send to
        // a fully registered controller.
        controller.next(RoomDetailsMessage.class);
        return controller;
    }

    private static NetLinxLoginEXMessage login(String uid) {
        NetLinxLoginEXMessage login = new NetLinxLoginEXMessage();
        login.setNetLinxUniqueIdentifier(uid);
        // The room name is the uid itself, which keeps rooms apart between tests.
        login.setRoomName(uid);
        login.setIPAddress("127.0.0.1");
        login.setMeetingManagerModuleVersion("3.2.31");
        return login;
    }

    private static void registerProjector(ControllerClient controller) throws Exception {
        RegisterDeviceMessage device = new RegisterDeviceMessage();
        device.setDeviceNumber(5001);
        // Device 5001 on port 1. Tests look the resulting asset up under client key "5001:1:0".
        device.setPortnumber(1);
        device.setNetLinxDeviceTypeID(286);
        device.setNetLinxDeviceType("NI-4100");
        device.setDeviceName("Projector");
        device.setDeviceManufacturer("Example");
        device.setDeviceModel("P-100");
        controller.send(device);

        RegisterParameterMessage parameter = new RegisterParameterMessage();
        parameter.setDeviceNumber(5001);
        parameter.setPortNumber(1);
        parameter.setName("Lamp Hours");
        parameter.setDataType((byte) 0);
        parameter.setRecommendedThresholdStatus(1);
        parameter.setCanReset((byte) 1);
        // The reset value "0" is what sendParameterReset is later expected to send back to the
        // controller.
        parameter.setResetValue("0");
        parameter.setMaximum(3000);
        // The value starts at "0"; the threshold is 3000 (setMaximum).
        parameter.setValue("0");
        parameter.setTrackChanges((byte) 1);
        controller.send(parameter);
    }

    private static AssetParameter lampHours(String uid) {
        // It has to run inside a transaction, since it looks up the gateway and then navigates to
        // its asset.
        return bean(AssetParameterDao.class).findByAssetAndParameterName(gateway(uid).getAssetByClientKey("5001:1:0"), "Lamp Hours");
    }

    /** One part of a reader's list of two tags. */
    private static RFIDTagSynchronizationListMessage tagList(String tag, int index) {
        // Each part carries one entry for reader-1 and declares a total of two tags. index gives
        // the part's starting position, 0 or 1.
        RMSRFIDTagInformationEntry entry = new RMSRFIDTagInformationEntry();
        entry.setTagID(tag);
        RFIDTagSynchronizationListMessage list = new RFIDTagSynchronizationListMessage();
        list.setRFIDReaderAddress("reader-1");
        list.setEntries(new RMSRFIDTagInformationEntry[] { entry });
        list.setRFIDTotalTagCount(2);
        list.setRFIDStartingIndex(index);
        return list;
    }

    /** As the administrator does it from the user interface. */
    private static void assignLocation(String uid) {
        // Runs as admin because creating and assigning a location goes through RestClientManager,
        // which the test calls with an admin user set.
        asAdmin(() -> bean(RestClientManager.class).createAndAssignLocationForClientGateway(uid));
    }

    private static <T> T asAdmin(Supplier<T> work) {
        GrantedAuthoritiesLoader loader = bean(GrantedAuthoritiesLoader.class);
        // An admin user with an empty password, UTC time zone and the authorities the loader gives
        // "admin".
        RmsUser admin = new RmsUser("admin", "", true, true, true, true, loader.getGrantedAuthorities("admin"), "UTC", "System", "Administrator");
        // SecurityContextHolder keeps the authentication for the current thread. The finally
        // clears it so later calls on this thread don't run as admin.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(admin, "", admin.getAuthorities()));
        try {
            return work.get();
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    private static ClientGateway gateway(String uid) {
        // Looks the gateway up by its client uid through the DAO. The traffic test polls until the
        // result is no longer null.
        return bean(ClientGatewayDao.class).findByClientUid(uid);
    }

    private static LegacyService legacyService() {
        // Fetched by bean name as well as type.
        return context.getBean("legacyService", LegacyService.class);
    }

    private static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        // Polls up to 200 times with 100 ms sleeps, about 20 s in all. Boolean.TRUE.equals treats
        // a null result as false.
        for (int i = 0; i < 200 && !Boolean.TRUE.equals(condition.get()); i++) {
            Thread.sleep(100);
        }
        // Checks once more after the loop, so a timeout shows up as an assertion failure.
        assertTrue(condition.get());
    }
}
