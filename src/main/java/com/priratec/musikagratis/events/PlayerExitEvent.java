/*
 * Event carrying a single exit flag, set once at construction.
 */
package com.priratec.musikagratis.events;

public class PlayerExitEvent {

    private boolean exit;

    public PlayerExitEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }

}
