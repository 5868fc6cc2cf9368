/*
 * Sets up the Netty pipeline for each new client socket, so that the one ClientHandler made with
 * this initializer reads decrypted UTF-8 strings and writes strings back; gethandle hands out that
 * same handler.
 */
package torririo;

import application.server_controllers;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslContext;
import io.netty.util.CharsetUtil;

/**
 * Builds each channel's pipeline: TLS, UTF-8 text in and out, then the one shared ClientHandler.
 */
public class ClientChannelInitializer extends ChannelInitializer<SocketChannel> {

    private final SslContext sslCtx;
    private final ClientHandler handler = new ClientHandler();

    public ClientChannelInitializer(SslContext sslCtx) {
        this.sslCtx = sslCtx;
    }

    /**
     * Returns the same instance that initChannel adds to every pipeline built here.
     */
    public ClientHandler gethandle() {
        return handler;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // TLS comes first, so bytes are decrypted before the decoder reads them and encrypted
        // after the encoder writes them. The host and port are passed to the SSL engine as the
        // peer's.
        pipeline.addLast(sslCtx.newHandler(ch.alloc(), server_controllers.CurrentIP, ClientMain.PORT));
        pipeline.addLast(new StringDecoder(CharsetUtil.UTF_8));
        pipeline.addLast(new StringEncoder(CharsetUtil.UTF_8));
        // The handler is added last, so it receives Strings, and the Strings it writes pass the
        // encoder and then TLS.
        pipeline.addLast(handler);
    }
}
