package com.evvato.duet.componentsdk.base;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.interfaces.VoidComponentEvent;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A component of a given type (Power, Display...): callbacks register for its named events,
 * and a change of one of its values is reported to them.
 */
public class ComponentInstance implements ComponentInstanceIf {

    private final String type;
    private final Properties properties = new Properties();
    private final Map<String, List<VoidComponentEvent>> callbacks = new ConcurrentHashMap<>();

    public ComponentInstance(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void register(String event, VoidComponentEvent callback) {
        callbacks.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(callback);
    }

    /** Reports a changed value to the callbacks of the event "&lt;type&gt;.&lt;name&gt;Event". */
    protected void changed(String name, Object value) {
        String event = type + "." + name + "Event";
        List<VoidComponentEvent> list = callbacks.get(event);
        if (list != null) {
            ComponentEvent componentEvent = new ComponentEvent(event, value);
            list.forEach(c -> c.invoke(componentEvent));
        }
    }
}
