/*
 * Checks that ReportController refuses an embedded report when a user holding only
 * ROLE_VIEW_ASSETS asks for csv output with roomUtilization and assetInventory. The user is put in
 * the thread's security context before the call and removed after each test.
 */
package com.evvato.rms.reporting.controller;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

class ReportControllerTest {

    /**
     * The authentication is held per thread, so clearing it keeps it from reaching the next test
     * on the same thread.
     */
    @AfterEach
    void clearUser() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void aReportKeyTheUserMayViewDoesNotOpenTheDesignOfAnotherReport() {
        // VIEW_ASSETS sees the Assets reports of reports.xml, not Room Utilization (MANAGE_REPORTING)
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("viewer", "",
                Arrays.asList(new SimpleGrantedAuthority("ROLE_VIEW_ASSETS"))));
        GrantedAuthoritiesLoader loader = new GrantedAuthoritiesLoader();
        // The same prefix as the authority given to the user above.
        loader.setRolePrefix("ROLE_");
        ReportController controller = new ReportController();
        controller.setGrantedAuthoritiesLoader(loader);
        controller.setReportDefinitionsFileName("/reports.xml");

        // Passes only if this exact call throws AccessDeniedException; a normal return or any
        // other exception fails the test.
        assertThrows(AccessDeniedException.class,
                () -> controller.generateEmbeddedReport("csv", "roomUtilization", "assetInventory", null));
    }
}
