package com.veldevel.opensdk.beans

/**
 * One status entry reported to the MainService (TYPE_SET_STATUS): which client reports it, the
 * status key with its value, and the kind of report ("activity", "service", "status_in" or
 * "status_out").
 */
class StatusInfo(
    var functionId: String,
    var clientName: String?,
    var key: String,
    var value: String,
    var type: String
)
