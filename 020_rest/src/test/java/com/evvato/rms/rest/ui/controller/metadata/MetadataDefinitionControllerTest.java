/*
 * Checks that deleting a list of metadata definitions through the controller deletes each one by
 * id, in list order. recorder builds a dynamic proxy for any interface that logs each call's
 * method name, with its first argument in parentheses when that is a Long, and returns null; the
 * manager's log is then compared with the expected calls.
 */
package com.evvato.rms.rest.ui.controller.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.dto.metadata.MetadataDefinitionsDto;
import com.evvato.rms.service.metadata.MetadataManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class MetadataDefinitionControllerTest {

    /** A stand-in for the interface that records each call by name, with its id argument if it has one. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            // args is null for methods with no parameters; a Long first argument is shown, so a
            // call with id 4 records as deleteMetadataDefinitionById(4).
            calls.add(method.getName() + (args != null && args[0] instanceof Long ? "(" + args[0] + ")" : ""));
            // Returning null suits void and object results; a method with a primitive return type
            // would throw NullPointerException when called through this proxy.
            return null;
        }));
    }

    @Test
    void deletingAListOfDefinitionsDeletesEachOne() {
        List<String> calls = new ArrayList<>();
        MetadataDefinitionController controller = new MetadataDefinitionController();
        controller.setMetadataManager(recorder(MetadataManager.class, calls));
        MetadataDefinitionDto first = new MetadataDefinitionDto();
        first.setId(4);
        MetadataDefinitionDto second = new MetadataDefinitionDto();
        second.setId(7);
        MetadataDefinitionsDto definitions = new MetadataDefinitionsDto();
        definitions.setMetadataDefinitionList(Arrays.asList(first, second));

        // The request and response log into lists that are never checked, so their calls do not
        // affect the result.
        controller.deleteMetadataDefinitions(definitions, recorder(HttpServletRequest.class, new ArrayList<>()),
                recorder(HttpServletResponse.class, new ArrayList<>()));

        // Exactly these two calls in this order; any other call on the manager, even a read, makes
        // the lists differ.
        assertEquals(Arrays.asList("deleteMetadataDefinitionById(4)", "deleteMetadataDefinitionById(7)"), calls);
    }
}
