package com.fentenex.assistivetouch.model;

/**
 * A bus message: the type says what to do, obj carries its data (a FloatInfo for the ball events).
 */
public class EventMsg {

    public enum Type {
        GLOBAL_ACTION_HOME,
        GLOBAL_ACTION_BACK,
        GLOBAL_ACTION_RECENTS,
        GLOBAL_ACTION_POWER_DIALOG,
        GLOBAL_ACTION_NOTIFICATIONS,
        FLOATBALL_ACTION_RESET,
        FLOATBALL_ACTION_MENUS_REFRESH,
        FLOATBALL_ACTION_MENUS_HIDE,
        FLOATBALL_ACTION_MENUS_SHOW,
        FLOATBALL_ACTION_FLASH_STATE_CHANGED,
        FLOATBALL_ACTION_KILL_SERVICE,
        FLOATBALL_ACTION_BALL_TO_SIDE,
        FLOATBALL_ACTION_OPEN_AUTO_HIDE,
        FLOATBALL_ACTION_CONFIGURATION_CHANGED,
        FLOATBALL_ACTION_SHOW_ON_LOCKED,
        FLOATBALL_ACTION_SAVE_BALL_RADIO,
        FLOATBALL_ACTION_UPDATE_BALL_RADIO
    }

    /**
     * Public and mutable; obj stays null when only the type is given.
     */
    public Type type;
    public Object obj;

    public EventMsg(Type type) {
        this.type = type;
    }

    /**
     * Example: UPDATE_BALL_RADIO carries a FloatInfo with the radius in pixels, while
     * SAVE_BALL_RADIO carries nothing.
     */
    public EventMsg(Type type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
