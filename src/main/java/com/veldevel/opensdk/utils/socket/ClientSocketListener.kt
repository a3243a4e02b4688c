package com.veldevel.opensdk.utils.socket

/**
 * Events of the socket to the MainService, as DiscardClientHandler reports them.
 */
interface ClientSocketListener {
    /**
     * data is whatever the pipeline decoded, so the receiver has to check its type.
     */
    fun receiveData(data: Any)
    fun connected()
    fun disconnected()
}
