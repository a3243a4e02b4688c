package com.veldevel.opensdk.mcu.beans

/**
 * Projector switch state (PROJECTOR_QUERY_SWITCH); 1 means on.
 */
class QueryProjectorSwitch {
    /**
     * The default 0 is not 1, so an unfilled object reads as off.
     */
    var status: Int = 0
}
