package com.evvato.rms.dto.utility;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a Date to JSON in the same ISO form that {@link IsoDateAdapter} writes to XML, e.g.
 * 2016-03-01T14:05:09+0000.
 */
public class JsonIsoDateSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(IsoDateAdapter.dtf.format(value.toInstant()));
    }
}
