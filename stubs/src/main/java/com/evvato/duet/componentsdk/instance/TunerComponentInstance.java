/*
 * Keeps band and station in memory; setBand, setStation and setStationPreset report the new value
 * to callbacks for Tuner.BandEvent or Tuner.StationEvent.
 */
package com.evvato.duet.componentsdk.instance;

import com.evvato.duet.componentsdk.base.ComponentInstance;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A tuner component with its band, station and presets.
 */
public class TunerComponentInstance extends ComponentInstance {

    public final Api api = new Api();

    public TunerComponentInstance() {
        super("Tuner");
    }

    public class Api {

        private String band = "";
        private String station = "";
        private String[] tunerBandProperties = new String[0];
        private String[] presets = new String[0];

        public String getBand() {
            return band;
        }

        public void setBand(String value) {
            band = value;
            changed("Band", value);
        }

        public String getStation() {
            return station;
        }

        public void setStation(String value) {
            station = value;
            changed("Station", value);
        }

        public void setStationPreset(int preset) {
            setStation(presets[preset - 1]);
        }

        public int getStationPresetCount() {
            return presets.length;
        }

        public String[] getTunerBandProperties() {
            return tunerBandProperties;
        }

        public int getTunerBandPropertyCount() {
            return tunerBandProperties.length;
        }
    }
}
