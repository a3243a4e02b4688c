package com.veldevel.opensdk.utils.socket

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter

/**
 * Last handler of the client pipeline: hands each decoded object and the channel's active and
 * inactive events to the ClientSocketListener.
 */
class DiscardClientHandler : ChannelInboundHandlerAdapter() {
    /**
     * Events that arrive before setClientSocketListener are dropped, not queued. Set the listener
     * before the channel connects.
     */
    private var clientSocketListener: ClientSocketListener? = null

    fun setClientSocketListener(listener: ClientSocketListener) {
        clientSocketListener = listener
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        clientSocketListener?.connected()
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        clientSocketListener?.disconnected()
    }

    /**
     * msg is not passed on with ctx.fireChannelRead, so the read path ends at the listener.
     */
    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        clientSocketListener?.receiveData(msg)
    }
}
