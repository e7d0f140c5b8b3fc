package com.evvato.duet.componentsdk.instance;

import com.evvato.duet.componentsdk.base.ComponentInstance;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A power component; setting the power reports the new status.
 */
public class PowerComponentInstance extends ComponentInstance {

    public final Api api = new Api();

    public PowerComponentInstance() {
        super("Power");
    }

    public class Api {

        private String powerStatus = "OFF";
        private int lampTime;
        private int startingUpTime;
        private int shuttingDownTime;

        public String getPowerStatus() {
            return powerStatus;
        }

        public void setPower(String state) {
            powerStatus = state;
            changed("PowerStatus", state);
        }

        public int getLampTime() {
            return lampTime;
        }

        public int getStartingUpTime() {
            return startingUpTime;
        }

        public int getShuttingDownTime() {
            return shuttingDownTime;
        }
    }
}
