package torririo;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;
import IO.test_cover;

import Wrappers.CmdStruct;

import com.quarch.qc.logging.QuarchLogger;

import melsario.ResponseAll;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.CharsetUtil;

import java.util.logging.Level;

/**
 * Main class for client-side communication.
 * <p>
 * Reads and relays all messages between the GUI and python server via XML.
 */

@ChannelHandler.Sharable
public class ClientHandler extends SimpleChannelInboundHandler<String> {
    /**
     * Default windows hard drive to probe.
     */
    private static String windowsDefaultDrive = "PHYSICALDRIVE0";
    /**
     * Variable to trigger a socket closure after a response has been sent.
     */
    private boolean close = false;
    /**
     * Static, so every handler instance shares the same reply object.
     */
    private static ClientResponse reply = new ClientResponse();
    /**
     * Static and shared by every instance of this Sharable handler, so fragments from any channel
     * collect in one buffer until a closing tag arrives.
     */
    static StringBuilder current_msg = new StringBuilder();
    ChannelHandlerContext ctx;

    /**
     * Sends a string to the registered channel.
     * <p>
     * If sending fails, waits briefly before returning.
     *
     * @param msgToSend String to send to channel
     */
    public void sendMessage(String msgToSend) {
        int attempts = 5;

        if (ctx != null) {
            // The text is encoded to UTF-8 bytes here rather than left to a pipeline encoder.
            ChannelFuture cf = ctx.write(Unpooled.copiedBuffer(msgToSend, CharsetUtil.UTF_8));
            ctx.flush();
            // isSuccess is false both when the write failed and when it has not completed yet, so
            // either case leads to the 100 ms wait.
            if (attempts > 0 && !cf.isSuccess()) {
                attempts--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (attempts == 0) {
                    QuarchLogger.logMessage(Level.CONFIG, "Send failed: " + cf.cause());
                }
            }
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        ctx.write("Initialised : ");
        ctx.flush();
        // Stored after the greeting is written; sendMessage does nothing until this is set.
        this.ctx = ctx;
    }

    /**
     * Each index prints b[i] through b[i + 3], so b must hold at least start + len + 3 bytes.
     */
    void debugPrintDWords(byte[] b, int start, int len) {
        for (int i = start; i < start + len; i++) {
            System.out.print(Integer.toString(b[i]) + " ");
            System.out.print(Integer.toString(b[i + 1]) + " ");
            System.out.print(Integer.toString(b[i + 2]) + " ");
            System.out.println(Integer.toString(b[i + 3]) + " ");
        }
    }

    private final String findStr = "</Request>";

    /**
     * Buffers incoming XML fragments until a closing tag has been received.
     *
     * @param request XML fragment to append
     * @return true once the buffered message contains a closing Request or Response tag
     */
    private boolean read_msg(String request) {

        // Either closing tag ends a message; the fragment is appended in both branches.
        if (request.contains(findStr) || request.contains("</Response>")) {
            current_msg.append(request);
            return true;
        } else {
            current_msg.append(request);
            return false;
        }
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, String request) {
        try {

            // A partial message produces no reply; later fragments complete it.
            if (read_msg(request) == false) {
                return;
            } else {
                request = current_msg.toString();
                // Cleared before processing, so an exception below cannot leave old text at the
                // front of the next message.
                current_msg.setLength(0);
            }

            close = false;
            QuarchLogger.logMessage(Level.CONFIG, "Python log: " + request);
            Wrappers.CmdStruct c_struct = new Wrappers.CmdStruct(request);
            c_struct.command = request;
            ResponseAll response_obj = new ResponseAll();

            // A Response from the peer gets no reply; if it contains "False",
            // test_cover.test_working is cleared.
            if (!request.contains("</Request>")){
                if (request.contains("False")){
                    test_cover.test_working = false;
                }
                return;
            }

            c_struct.action = 0;
            response_obj = reply.handle_request(c_struct);

            /* Check the status of the handler flag
             */
            if (c_struct.action == -1) close = true;

            /* Consume response string
             */
            if (c_struct.bArray == null) {
                // A null result becomes a completed-function response, so the peer still receives
                // a reply.
                if (response_obj == null) {
                    response_obj = new ResponseAll();
                    response_obj.setFunction_complete(true);
                }

                // A pending user stop request is carried on every XML reply.
                if (InputProcessorSingleton.getInstance().userRequestedStop) response_obj.setRequest_stop(true);
                c_struct.response.add(InputProcessorSingleton.getInstance().parsedXML.marshall_response(response_obj));

                StringBuilder sb = new StringBuilder();
                for (String s : c_struct.response) { sb.append(s); }
                QuarchLogger.logMessage(Level.CONFIG, "GUI response: " + sb.toString());
                ChannelFuture future = ctx.writeAndFlush(sb.toString());
                if (!future.isSuccess()) InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.ReplyFail);

            } else {
                // When a byte array is set, it is sent instead of the XML reply.
                ctx.writeAndFlush(c_struct.bArray);
            }

            if (close) {
                Thread.sleep(500);
                InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
            }

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the channel stays open for the next
            // message.
            e.printStackTrace();
        }


    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Close the connection when an exception is raised.
        cause.printStackTrace();
        // Closing here ends the closeFuture wait in ClientMain.start_client.
        ctx.close();
    }
}
