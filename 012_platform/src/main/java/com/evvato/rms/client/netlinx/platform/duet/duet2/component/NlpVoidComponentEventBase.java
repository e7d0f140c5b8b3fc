/*
 * Turns component SDK void events into a subclass hook: invoke logs each event's type and its
 * rendered view at debug level, then passes the event to the abstract componentUpdated that
 * subclasses implement. Any Exception thrown while viewing, logging or handling is caught and
 * logged as an error, so it never reaches the caller of invoke.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.event.ComponentEventViewer;
import com.evvato.duet.componentsdk.interfaces.VoidComponentEvent;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

public abstract class NlpVoidComponentEventBase implements VoidComponentEvent {

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private Logger logger;

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    public NlpVoidComponentEventBase() {
        // The logger is named after the runtime class, so each subclass logs under its own name
        // rather than under this base class.
        logger = Log.getLogger(getClass().getName());
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to invoke component events.
     * 
     * @param componentEvent      the component event reference
     */
    public void invoke(ComponentEvent componentEvent) {
        // A single try covers reading the type, rendering the view, logging and the subclass
        // handler.
        try {
            // get the event information
            String type = componentEvent.getType();
            String value = ComponentEventViewer.view(componentEvent);
            logger.debug("Received event from component of type[" + type + "] value[" + value + "]");
            
            // execute the component update method
            componentUpdated(componentEvent);

        } catch (Exception e) {
            // Only Exception is caught, so an Error from componentUpdated still propagates.
            logger.error("Error while processing component event[" + componentEvent + "]", e);
        }
    }

    /**
     * A method to receive events.
     * 
     * @param componentEvent      the component event reference
     */
    public abstract void componentUpdated(ComponentEvent componentEvent);
}
