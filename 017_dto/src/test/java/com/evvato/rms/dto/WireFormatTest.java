/*
 * Checks that the module's DTOs keep their wire form in XML through JAXB and JSON through Jackson.
 * rootDtos walks the compiled classes location holding BaseDto, loads each top-level class and
 * keeps those marked @XmlRootElement, so two tests build one JAXBContext over all of them; the
 * other tests build a context or mapper for a single class. Cases cover a client gateway document
 * read in, a view read and a views list written back, dates in the same ISO text in both formats,
 * a monthly summary's millisecond dates, and a booking read from JSON.
 */
package com.evvato.rms.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.report.ViewDto;
import com.evvato.rms.dto.report.ViewsDto;
import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.dto.scheduling.MonthlyBookingSummaryDto;
import com.evvato.rms.dto.transfer.ui.FileDto;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

/**
 * The DTOs are the wire format of the REST API: XML through JAXB, JSON through Jackson.
 */
class WireFormatTest {

    /** Every class of this module that is an XML root element. */
    private static Class<?>[] rootDtos() throws Exception {
        // The walk finds classes only when this location is a directory; on a jar file Files.walk
        // yields the jar alone, no name ends in .class, and the count check below fails.
        Path classes = Paths.get(BaseDto.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The stream holds open directory handles, so try-with-resources closes it.
        try (Stream<Path> files = Files.walk(classes)) {
            // Each path becomes a name relative to the root, e.g.
            // com/evvato/rms/dto/user/UsersDto.class; directories and names with $ (nested and
            // anonymous classes) are dropped, the 6 characters of .class cut and separators turned
            // into dots, giving com.evvato.rms.dto.user.UsersDto.
            List<Class<?>> roots = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace(java.io.File.separatorChar, '.'))
                    .map(WireFormatTest::load)
                    .filter(c -> c.isAnnotationPresent(XmlRootElement.class))
                    .collect(Collectors.toList());
            // An array because JAXBContext.newInstance takes the classes as varargs.
            return roots.toArray(new Class<?>[0]);
        }
    }

    /**
     * Class.forName also initializes the class; a missing class becomes an unchecked exception
     * because a stream lambda cannot throw the checked one.
     */
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void rootDtosBindAndReadTheClientGatewayTheClientSends() throws Exception {
        Class<?>[] roots = rootDtos();
        // Guards against the walk finding few or no classes, which would otherwise leave the
        // context too small and fail only later with a less clear error.
        assertTrue(roots.length > 80, "root DTOs found: " + roots.length);
        // One context over every root class, so the root element name alone picks the class that a
        // document is read into.
        JAXBContext context = JAXBContext.newInstance(roots);

        // The shape that the client's RmsClientGateway writes.
        String xml = "<clientGateway><id>7</id><version>2</version><clientUid>uid-1</clientUid>"
                + "<gateway>10.0.0.1</gateway><clientCommunicationProtocol>1</clientCommunicationProtocol>"
                + "<communicationActive>true</communicationActive>"
                + "<assets><asset><clientKey>k1</clientKey><name>Projector</name></asset></assets></clientGateway>";
        // The cast holds only if clientGateway is the root name of ClientGatewayDto within this
        // context.
        ClientGatewayDto gateway = (ClientGatewayDto) context.createUnmarshaller().unmarshal(new StringReader(xml));
        assertEquals(7, gateway.getId());
        assertEquals("uid-1", gateway.getClientUid());
        // The element is gateway but the property is read through getDefaultGateway, so this
        // checks that mapping of element name to property.
        assertEquals("10.0.0.1", gateway.getDefaultGateway());
        assertEquals(1, gateway.getClientCommunicationProtocol());
        // The nested assets and asset elements fill the asset list; one asset element gives size
        // 1.
        assertEquals(1, gateway.getAssetList().size());
        assertEquals("k1", gateway.getAssetList().get(0).getClientKey());
    }

    @Test
    void aViewDocumentReadsAsAViewAndTheViewsListIsWrittenUnderItsOwnName() throws Exception {
        JAXBContext context = JAXBContext.newInstance(rootDtos());
        // The root name view alone is enough to produce a ViewDto.
        Object view = context.createUnmarshaller().unmarshal(new StringReader("<view><id>table</id></view>"));
        assertEquals("table", ((ViewDto) view).getId());
        StringWriter xml = new StringWriter();
        // ViewsDto is built from a default id and the list; the expected text shows that default
        // written as the element default_ ahead of the views.
        context.createMarshaller().marshal(new ViewsDto("table", List.of((ViewDto) view)), xml);
        // contains rather than equals leaves room for the XML declaration the marshaller writes
        // first.
        assertTrue(xml.toString().contains("<views><default_>table</default_><view><id>table</id></view></views>"), xml.toString());
    }

    @Test
    void datesTravelInTheSameIsoFormInXmlAndJson() throws Exception {
        FileDto file = new FileDto();
        file.setName("fw.kit");
        // 1456841109750 ms is 2016-03-01T14:05:09.750 UTC; the 750 ms show that the ISO form keeps
        // whole seconds only.
        file.setCreated(new Date(1456841109750L));

        StringWriter xml = new StringWriter();
        JAXBContext context = JAXBContext.newInstance(FileDto.class);
        context.createMarshaller().marshal(file, xml);
        // A default ObjectMapper writes a Date as a number, so the string form checked below comes
        // from FileDto's own Jackson mapping.
        String json = new ObjectMapper().writeValueAsString(file);

        // Both formats write the same text, with the offset as +0000.
        assertTrue(xml.toString().contains("<created>2016-03-01T14:05:09+0000</created>"), xml.toString());
        assertTrue(json.contains("\"created\":\"2016-03-01T14:05:09+0000\""), json);
        FileDto back = (FileDto) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        // Read back the date is 1456841109000: the 750 ms are gone because the text holds whole
        // seconds.
        assertEquals(1456841109000L, back.getCreated().getTime());
        // released was never set, and an unset date reads back as null.
        assertEquals(null, back.getReleased());
    }

    @Test
    void aMonthlySummaryReadFromXmlHasItsDates() throws Exception {
        StringWriter xml = new StringWriter();
        JAXBContext context = JAXBContext.newInstance(MonthlyBookingSummaryDto.class);
        // 1456790400000 is 2016-03-01T00:00:00Z and 1459468799999 is one millisecond before
        // 2016-04-01T00:00:00Z, so the range covers all 31 days of March 2016 in UTC.
        context.createMarshaller().marshal(new MonthlyBookingSummaryDto(1L, new Date(1456790400000L), new Date(1459468799999L)), xml);
        // Dates go out as millisecond elements, and an empty daily count list is still written as
        // an empty dailyCounts element.
        assertTrue(xml.toString().contains("<monthlySummary><location>1</location><startDateMillis>1456790400000</startDateMillis>"
                + "<endDateMillis>1459468799999</endDateMillis><dailyCounts/></monthlySummary>"), xml.toString());
        MonthlyBookingSummaryDto back = (MonthlyBookingSummaryDto) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        // Reading back rebuilds the Date values from the millisecond elements with no loss.
        assertEquals(new Date(1456790400000L), back.getStartDate());
        assertEquals(new Date(1459468799999L), back.getEndDate());
    }

    @Test
    void aBookingSentAsJsonCarriesItsTimesInMillis() throws Exception {
        // Times travel as epoch-millisecond numbers, also inside the nested bookingAuxiliary
        // object; end minus start is 3600000, one hour.
        String json = "{\"externalBookingId\":\"bk-1\",\"startDateTimeMillis\":1456841109000,\"endDateTimeMillis\":1456844709000,"
                + "\"bookingAuxiliary\":{\"localStartDateTimeMillis\":1456841109000,\"lastModifiedMillis\":1456841000000}}";
        BookingDto booking = new ObjectMapper().readValue(json, BookingDto.class);
        assertEquals(1456844709000L, booking.getEndDateTimeMillis());
        // Shows that the nested object is read too, not only the top-level fields.
        assertEquals(1456841000000L, booking.getBookingAuxiliary().getLastModifiedMillis());
    }
}
