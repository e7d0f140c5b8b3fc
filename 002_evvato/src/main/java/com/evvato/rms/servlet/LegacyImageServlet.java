/*
 * Forwards image requests from a legacy path to the scaled image endpoint on the server side, so
 * the client URL stays the same and the target handler gets the same request and response objects.
 * The GET handler writes no output of its own and leaves the whole response to the target.
 */
package com.evvato.rms.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwarding servlet for legacy image requests
 * 
 */
public class LegacyImageServlet extends HttpServlet {

    /** Automatic serial version UID */
    private static final long serialVersionUID  = -3415908671921325128L;
    /** Automatic slf4j logger */
    private Logger log                          = LoggerFactory.getLogger(this.getClass());

    /**
     * Constructor
     */
    public LegacyImageServlet() {
        log.trace("LegacyImageServlet() constructed");
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // A path starting with a slash resolves against the web application's context root, so the
        // target is the same wherever this servlet is mapped.
        RequestDispatcher dispatcher = request.getRequestDispatcher("/api/v2/scaledImage");
        // Forwarding needs an uncommitted response, because the target servlet produces the entire
        // reply.
        dispatcher.forward(request, response);
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ;
    }
}
