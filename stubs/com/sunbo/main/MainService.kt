// Stand-in: the robot's MainService, a device program that is not rebuilt here. It is a small TCP
// server on localhost that speaks what the SDK's ClientSocketUtil speaks (Netty's Java
// serialization of SocketBundle): it answers each order and status with success, keeps and prints
// what it receives, and can push an order to the connected app.
// On its own: main() listens on SocketConstant.SOCKET_PORT (12000) and pushes each line
// "cmd subCmd [content]" read from standard input.
package com.sunbo.main

import com.google.gson.Gson
import com.sunbo.main.bean.SocketBundle
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.StatusInfo
import com.veldevel.opensdk.utils.socket.SocketConstant
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.serialization.ClassResolvers
import io.netty.handler.codec.serialization.ObjectDecoder
import io.netty.handler.codec.serialization.ObjectEncoder
import java.util.concurrent.CopyOnWriteArrayList

class MainService(private val port: Int = SocketConstant.SOCKET_PORT) {
    private val gson = Gson()
    private val group = NioEventLoopGroup()
    @Volatile
    private var app: Channel? = null

    /** Orders received from the app (TYPE_CLINET_SEND), in arrival order. */
    val orders = CopyOnWriteArrayList<Order>()

    /** Status reports received from the app (TYPE_SET_STATUS), in arrival order. */
    val statuses = CopyOnWriteArrayList<StatusInfo>()

    val appConnected: Boolean get() = app?.isActive == true

    fun start(): MainService {
        ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(ObjectDecoder(1024 * 1024, ClassResolvers.cacheDisabled(javaClass.classLoader)))
                    ch.pipeline().addLast(ObjectEncoder())
                    ch.pipeline().addLast(Handler())
                }
            })
            .bind("localhost", port).sync()
        println("MainService stand-in listening on localhost:$port")
        return this
    }

    fun stop() {
        group.shutdownGracefully().sync()
    }

    /** Sends an order to the connected app, as BindBaseService decodes it (MAP_ORDER). */
    fun push(order: Order) {
        val bundle = SocketBundle(SocketConstant.TYPE_SERVER_SEND)
        bundle.orinalFunctionId = FuncConstant.FC_MAINSERVICE
        bundle.data = gson.toJson(mapOf(SocketConstant.MAP_ORDER to gson.toJson(order)))
        app?.writeAndFlush(bundle)
    }

    private inner class Handler : ChannelInboundHandlerAdapter() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            app = ctx.channel()
            println("app connected")
        }

        override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
            val bundle = msg as SocketBundle
            var result = ""
            when (bundle.dataType) {
                SocketConstant.TYPE_CLINET_SEND -> {
                    val map = gson.fromJson(bundle.data, Map::class.java)
                    val order = gson.fromJson(map[SocketConstant.MAP_ORDER] as String, Order::class.java)
                    orders.add(order)
                    println("order cmd=${order.cmd} subCmd=${order.subCmd} content=${order.content}")
                    if (order.cmd == FuncConstant.GET_MAINSERVICE_VERSION) result = VERSION
                }
                SocketConstant.TYPE_SET_STATUS -> {
                    val status = gson.fromJson(bundle.data, StatusInfo::class.java)
                    statuses.add(status)
                    println("status ${status.key}=${status.value} (${status.type}) from ${status.clientName}")
                }
                else -> {
                    println("${bundle.dataType}: ${bundle.data}")
                    return
                }
            }
            val reply = SocketBundle(SocketConstant.TYPE_SERVER_RETURN)
            reply.msgId = bundle.msgId
            reply.targetFunctionId = bundle.orinalFunctionId
            reply.orinalFunctionId = FuncConstant.FC_MAINSERVICE
            reply.data = gson.toJson(OperationResult(ErrorCode.SUCCESS, "success", result))
            ctx.writeAndFlush(reply)
        }
    }

    companion object {
        const val VERSION = "stand-in 1.0"

        @JvmStatic
        fun main(args: Array<String>) {
            val service = MainService().start()
            generateSequence(::readLine).forEach { line ->
                val parts = line.trim().split(" ", limit = 3)
                val cmd = parts[0].toIntOrNull()
                if (cmd == null) {
                    println("usage: cmd subCmd [content]")
                } else {
                    service.push(Order(FuncConstant.FC_MAINSERVICE, cmd, parts.getOrNull(1)?.toIntOrNull() ?: 0, parts.getOrNull(2) ?: ""))
                }
            }
        }
    }
}
