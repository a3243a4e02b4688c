/*
 * Keeps one Netty TCP client connection to SocketConstant.SOCKET_IP:SOCKET_PORT and passes its
 * events on to named Subscriber objects. Creating the class starts a ConnectThread, which builds a
 * pipeline of ObjectDecoder, ObjectEncoder and the shared DiscardClientHandler, then blocks until
 * the connection closes. The handler's listener sends decoded objects to receiverBundle and sends
 * connect or disconnect events to notifySubscribers. sendData writes through the stored channel,
 * so it does nothing until a channel has been stored.
 */
package com.veldevel.opensdk.utils.socket

import android.content.Context
import android.util.Log

import com.sunbo.main.bean.SocketBundle

import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.serialization.ClassResolver
import io.netty.handler.codec.serialization.ClassResolvers
import io.netty.handler.codec.serialization.ObjectDecoder
import io.netty.handler.codec.serialization.ObjectEncoder

import java.io.InvalidClassException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class ClientSocketUtil(private val context: Context) : Publisher {
    private var group: NioEventLoopGroup? = null
    private var channel: Channel? = null
    internal var isRunning = false
    val TAG= "ClientNettySocket"

    /**
     * Keyed by subscriber name; put replaces any subscriber already registered under the same
     * name.
     */
    private val subscribers: ConcurrentHashMap<String, Subscriber> = ConcurrentHashMap()
        /**
     * 绑定的context
     */
        private var contextWeakReference: WeakReference<Context>? = null
    private val discardClientHandler=DiscardClientHandler()

    /**
     * The connection attempt starts as soon as the object exists, so subscribers added later can
     * miss an early connect event.
     */
    init {
        contextWeakReference=WeakReference<Context>(context)
            ConnectThread(this).start()
    }
    class ConnectThread(clientSocketUtil:ClientSocketUtil) : Thread() {
        private var weakReference=WeakReference<ClientSocketUtil>(clientSocketUtil)
        override fun run() {
            super.run()
            // The weak reference keeps the thread from holding ClientSocketUtil reachable; if that
            // object was already collected, no connection is made.
            if(weakReference.get() != null){
                weakReference.get()?.isRunning = true
                weakReference.get()?.connectServerSocket()
            }

        }
    }

    /**
     * 进行socket 客户端通讯
     */
    private fun connectServerSocket() {
        group = NioEventLoopGroup()
        try {
            //创建bootstrap对象，配置参数
            val bootstrap = Bootstrap()
                    .group(group)
                    .channel(NioSocketChannel::class.java)
                    .handler(object : ChannelInitializer<SocketChannel>() {
                        @Throws(Exception::class)
                        override fun initChannel(ch: SocketChannel) {
                            // Known before the channel is active, so what connected() triggers can send.
                            channel = ch
                            //发送大小，这里1024*1024
                            val pipeline = ch.pipeline()
                            // Only SocketBundle is read from the stream. Any other class is refused before
                            // it is instantiated: InvalidClassException is not a ClassNotFoundException,
                            // so the decoder does not fall back to resolving the class itself.
                            val resolver = ClassResolvers.cacheDisabled(this.javaClass.classLoader)
                            // Frames longer than 1,048,576 bytes (1024*1024) are rejected by the
                            // decoder instead of being deserialized.
                            pipeline.addLast(ObjectDecoder(1024*1024, ClassResolver { className ->
                                if (className != SocketBundle::class.java.name) throw InvalidClassException(className, "not a SocketBundle")
                                resolver.resolve(className)
                            }))
                            pipeline.addLast(ObjectEncoder())
                            // Placed after the decoder, so the handler receives SocketBundle
                            // objects rather than raw bytes.
                            pipeline.addLast("handler", discardClientHandler)

                        }
                    })
                    .option(ChannelOption.TCP_NODELAY, true)
            // Set before connect() is called, so the handler's first callbacks already have a
            // target.
            discardClientHandler.setClientSocketListener(object : ClientSocketListener{
                override fun receiveData(data: Any) {
                    receiverBundle(data as SocketBundle)
                }

                override fun connected() {
                    notifySubscribers("connect")
                }

                override fun disconnected() {
                    notifySubscribers("disconnect")
                }

            })
            //调connect连接到服务器,等待连接完成
            val future = bootstrap.connect(
                SocketConstant.SOCKET_IP,
                SocketConstant.SOCKET_PORT
            ).sync()
            channel = future.channel()
            //等待连接关闭
            channel!!.closeFuture().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Runs after a failed connect and after a normal close alike, releasing the event loop
            // threads before ConnectThread ends.
            group?.shutdownGracefully()
        }
    }

    /**
     * 关闭和客户端数据通讯流
     */
    fun close() {
        Log.e(TAG,"关闭socket流" )
        // group is shut down only once a channel has been stored.
        isRunning = false
        if (channel != null) {
            try {
                channel!!.closeFuture()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            group?.shutdownGracefully()
        }
    }


    fun sendDataToMainService(socketBundle: SocketBundle) {
        sendData(socketBundle)
    }

    fun sendData(data: Any) {
        // Returns without waiting for the write. Objects pass through ObjectEncoder, which uses
        // Java serialization, so they must be Serializable.
        channel?.writeAndFlush(data)
    }


    override fun addSubscriber(name: String, subscriber: Subscriber) {
        subscribers.put(name, subscriber)
    }

    override fun removeSubscriber(name: String) {
        subscribers.remove(name)
    }

    override val count: Int
        get() = subscribers.size

    override fun notifySubscribers(event: String) {
        // Each key is looked up again. A subscriber removed in between gives null, which the safe
        // calls skip. Events other than "connect" and "disconnect" are ignored.
        var subscribers=subscribers.keys.map { subscribers[it] }
        subscribers.forEach {
            if(event == "connect"){
                it?.onSocketConnected()
            }else if(event == "disconnect"){
                it?.onSocketDisconnected()
            }
        }
    }
    override fun receiverBundle(socketBundle: SocketBundle): Map<String, Any>? {
        var subscribers=subscribers.keys.map { subscribers[it] }
        // map is eager, so onResult runs on every subscriber before any result is chosen.
        var mutableListOf = subscribers.map {
            return@map it?.onResult(socketBundle)
        }
        // Returns the first map that is neither null nor empty, in ConcurrentHashMap key order,
        // which does not follow insertion order. For example, results [null, {}, {status=1}] give
        // {status=1}.
        for (it in mutableListOf){
            if(it!=null && !it.isEmpty()){
                return it
            }
        }
        return null
    }
}
