// Stand-in: the robot MainService's wire object (a device program, not rebuilt here). The SDK's
// ClientSocketUtil and the MainService exchange it with Netty's Java serialization, so it keeps
// this package and class name.
package com.sunbo.main.bean

import java.io.Serializable
import java.util.UUID

class SocketBundle(val dataType: String) : Serializable {
    var targetFunctionId: String? = null
    var orinalFunctionId: String? = null
    var orignalClientName: String? = null
    var data: String? = null
    /** Each bundle gets its own id; a reply carries the id of the bundle it answers. */
    var msgId: String = UUID.randomUUID().toString()

    companion object {
        private const val serialVersionUID = 1L
    }
}
