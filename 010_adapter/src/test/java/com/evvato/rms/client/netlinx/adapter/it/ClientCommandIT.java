package com.evvato.rms.client.netlinx.adapter.it;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientCommandIT {
    static TestController controller;

    @BeforeAll
    static void start() throws Exception {
        controller = new TestController();
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    @Test
    void clientQueriesAreAnswered() {
        assertTrue(controller.ask("?CLIENT.UID", "CLIENT.UID-").contains("52-4D-53"));
    }
}
