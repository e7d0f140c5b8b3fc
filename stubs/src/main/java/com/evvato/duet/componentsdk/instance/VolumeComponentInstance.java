package com.evvato.duet.componentsdk.instance;

import com.evvato.duet.componentsdk.base.ComponentInstance;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A volume component with its level and mute.
 */
public class VolumeComponentInstance extends ComponentInstance {

    public final Api api = new Api();

    public VolumeComponentInstance() {
        super("Volume");
    }

    public class Api {

        private int volume;
        private boolean muted;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int value) {
            volume = value;
            changed("Volume", value);
        }

        public boolean isVolumeMuteOn() {
            return muted;
        }

        public void setVolumeMuteOn(boolean value) {
            muted = value;
            changed("VolumeMute", value);
        }
    }
}
