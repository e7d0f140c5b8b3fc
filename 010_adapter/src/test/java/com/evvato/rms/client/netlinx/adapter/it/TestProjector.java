/*
 * Projector module for the tests, built with only a properties table, whose power state the test
 * sets and the platform reads or listens to. setPower stores the state first and then notifies
 * each power listener on the caller's thread. Lamp power mirrors the same field. Lamp time is a
 * fixed -1, and lamp listeners are never kept, so no lamp event is ever sent.
 */
package com.evvato.rms.client.netlinx.adapter.it;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.ILampComponent;
import com.evvato.duet.devicesdk.component.ILampComponentListener;
import com.evvato.duet.devicesdk.component.IPowerComponent;
import com.evvato.duet.devicesdk.component.IPowerComponentListener;
import com.evvato.duet.devicesdk.component.PowerComponentEvent;
import com.evvato.duet.devicesdk.type.PowerState;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** A projector's first-generation Duet module, as a device maker writes it: a power and a lamp component. */
public class TestProjector extends Module implements IPowerComponent, ILampComponent {
    private static final long serialVersionUID = 1L;
    /**
     * Volatile, so a state set on a test thread is seen by the platform reading on another thread.
     */
    private volatile PowerState power = PowerState.OFF;
    /**
     * Copy-on-write, so listeners can be added or removed while setPower is iterating over them.
     */
    private final List<IPowerComponentListener> powerListeners = new CopyOnWriteArrayList<>();

    public TestProjector(Properties properties) {
        super(null, null, properties);
    }

    /** The platform writes unset asset properties as null; they stay unset (the stand-in's property table takes no null). */
    @Override
    public void setProperty(String key, String value) {
        if (value != null) {
            super.setProperty(key, value);
        }
    }

    public PowerState getPower() {
        return power;
    }

    public void setPower(PowerState state) {
        power = state;
        // The field is written before the events go out, so a listener that calls getPower sees
        // the new state.
        powerListeners.forEach(listener -> listener.processPowerEvent(new PowerComponentEvent(this, state, 1)));
    }

    public void addPowerComponentListener(IPowerComponentListener listener) {
        powerListeners.add(listener);
    }

    public void removePowerComponentListener(IPowerComponentListener listener) {
        powerListeners.remove(listener);
    }

    public PowerState getLampPower() {
        // Same field as getPower: switching the projector on switches the lamp on too.
        return power;
    }

    public int getLampTime() {
        return -1;
    }

    /**
     * The listener is dropped, so changes of lamp power are only seen by calling getLampPower.
     */
    public void addLampComponentListener(ILampComponentListener listener) {
    }

    public void removeLampComponentListener(ILampComponentListener listener) {
    }
}
