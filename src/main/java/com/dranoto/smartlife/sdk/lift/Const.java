/*
 * Holds constants for the lift advertising flow: stage lengths in milliseconds used by
 * MsgDispatcher, the device type and protocol version written into payloads, lift error codes, and
 * the service and characteristic UUIDs.
 */
package com.dranoto.smartlife.sdk.lift;

import java.util.UUID;

public class Const {
    public static final int APP_BROADCAST_DURATION = 800;

    public static final int APP_BROADCAST_DURATION_CLEAN = 11;

    /**
     * MsgDispatcher.resetDuration checks its duration against these bounds.
     */
    public static final int APP_BROADCAST_DURATION_MAX = 5000;

    public static final int APP_BROADCAST_DURATION_MIN = 50;

    public static final int APP_BROADCAST_DURATION_PREPARE = 11;

    public static final int DEV_TYPE_APP = 4;

    public static final int ERROR_LIFT_BROADCAST_DATA_ERR = 4;

    public static final int ERROR_LIFT_BT_BUSY = 6;

    public static final int ERROR_LIFT_BT_NOT_OPEN = 1;

    public static final int ERROR_LIFT_BT_NOT_SUPPORT = 2;

    public static final int ERROR_LIFT_SDK_NOT_INIT = 5;

    public static final int LIFT_PROTOCOL_VERSION_1 = 1;

    public static final UUID LIFT_PROTOCOL_SERVICE_UUID = UUID.fromString("00004C4F-0000-1000-8000-00805F9B34FB");

    public static final UUID LIFT_PROTOCOL_CHARACTERISTIC_UUID = UUID.fromString("00004C4E-0000-1000-8000-00805F9B34FB");

}
