/*
 * Serves both device ports over a WebSocket that is parsed by hand. handle completes the
 * handshake, then a daemon reader for each connection feeds received, which records text and
 * answers a few control messages. Stream connections also get a daemon pusher. The shared sets and
 * lists are concurrent, so test threads can read and reset them while connection threads write.
 */
package com.zalrezo.gundam.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud-phone device that RemoteControl addresses at 203.0.113.10:
 * port 10011 (DeviceHost) is the control socket, which speaks WebSocketResult JSON, and
 * port 20011 (PullStreamUrl) the stream socket, which pushes binary video/audio frames. The app
 * sends its control messages with the reserved opcode 3, so the frames are parsed here by hand
 * (no extensions). The backend proxy hands over every connection for the device host.
 */
public class DeviceStandIn {

    public static final int CONTROL_PORT = 10011;
    public static final int STREAM_PORT = 20011;
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** Annex-B start code and a small IDR slice NAL; byte 0 (0x00) tags it as video. Not decodable. */
    private static final byte[] VIDEO = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x21};
    /** A silent raw AAC-LC stereo frame; its first byte (a CPE element) is non-zero, so it is audio. */
    private static final byte[] AUDIO = {0x21, 0x10, 0x04, 0x60, (byte) 0x8c, 0x1c};

    private static final DeviceStandIn INSTANCE = new DeviceStandIn();

    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<String> streamTexts = new CopyOnWriteArrayList<>();
    private final Set<Conn> open = ConcurrentHashMap.newKeySet();
    private final Map<Integer, AtomicInteger> opened = new ConcurrentHashMap<>();

    public static DeviceStandIn get() {
        return INSTANCE;
    }

    /**
     * Takes over a connection the proxy received for a device address. target is the request
     * line's absolute URI (e.g. "http://203.0.113.10:10011/"), headers its headers (lower-case
     * names); in is positioned after the headers. Answers the WebSocket handshake and returns at
     * once: the connection then belongs to the stand-in's own daemon threads, so the caller must
     * not close the socket.
     */
    public void handle(Socket socket, InputStream in, String target, Map<String, String> headers) throws IOException {
        int port = URI.create(target).getPort();
        String key = headers.get("sec-websocket-key");
        OutputStream out = socket.getOutputStream();
        if ((port != CONTROL_PORT && port != STREAM_PORT) || key == null
                || !"websocket".equalsIgnoreCase(headers.get("upgrade"))) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            socket.close();
            return;
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        Conn conn = new Conn(socket, in, port);
        open.add(conn);
        opened.computeIfAbsent(port, p -> new AtomicInteger()).incrementAndGet();
        daemon(conn::read, "device-read-" + port);
        if (port == CONTROL_PORT) {
            // Each new control connection is greeted with a fixed type 3, status 0 message before
            // the app sends anything.
            conn.sendText("{\"type\":3,\"status\":0}");
        } else {
            daemon(conn::push, "device-push-" + port);
        }
    }

    /** Control messages (JSON text) received from the app, in order. */
    public List<String> messages() {
        return new ArrayList<>(messages);
    }

    /** Text messages received on the stream socket ("10001|1", "10002|1"). */
    public List<String> streamTexts() {
        return new ArrayList<>(streamTexts);
    }

    /** Connections open now, both sockets. */
    public int openConnections() {
        return open.size();
    }

    /** Connections open now on CONTROL_PORT or STREAM_PORT. */
    public int openCount(int port) {
        int n = 0;
        for (Conn c : open) {
            if (c.port == port) {
                n++;
            }
        }
        return n;
    }

    /** Connections opened on the port since the last reset (closed = opened - open). */
    public int openedCount(int port) {
        AtomicInteger n = opened.get(port);
        return n == null ? 0 : n.get();
    }

    /** Pushes a text message (e.g. {"type":6,"status":4}) on every open control socket; returns how many got it. */
    public int send(String json) {
        int n = 0;
        for (Conn c : open) {
            if (c.port == CONTROL_PORT && c.sendText(json)) {
                n++;
            }
        }
        return n;
    }

    /** Drops every open connection and forgets all records. */
    public void reset() {
        for (Conn c : open) {
            c.close();
        }
        messages.clear();
        streamTexts.clear();
        opened.clear();
    }

    private void received(Conn conn, String text) {
        if (conn.port == STREAM_PORT) {
            streamTexts.add(text);
            return;
        }
        messages.add(text);
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = message.has("type") ? message.get("type").getAsInt() : -1;
        int status = message.has("status") ? message.get("status").getAsInt() : -1;
        // Only type 6 status 2 and type 31 get a reply. Every other control message, and any text
        // that is not a JSON object, is recorded and left unanswered.
        if (type == 6 && status == 2) {
            conn.sendText("{\"type\":6,\"status\":1}");
        } else if (type == 31) {
            // The helper's answer echoes the request's Base64 text.
            JsonObject reply = new JsonObject();
            reply.addProperty("type", 32);
            reply.addProperty("status", 0);
            if (message.has("msg")) {
                reply.add("msg", message.get("msg"));
            }
            conn.sendText(reply.toString());
        }
    }

    private static String accept(String key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** One WebSocket connection: a reader thread, and for the stream socket a pusher thread. */
    private final class Conn {
        final Socket socket;
        final DataInputStream in;
        final int port;

        Conn(Socket socket, InputStream in, int port) {
            this.socket = socket;
            this.in = new DataInputStream(in);
            this.port = port;
        }

        /** Reads client frames (masked) until EOF or a close frame; opcodes 1 and 3 are text. */
        void read() {
            try {
                ByteArrayOutputStream msg = new ByteArrayOutputStream();
                int msgOp = 0;
                while (true) {
                    int b0 = in.readUnsignedByte();
                    int b1 = in.readUnsignedByte();
                    int op = b0 & 0x0F;
                    long len = b1 & 0x7F;
                    if (len == 126) {
                        len = in.readUnsignedShort();
                    } else if (len == 127) {
                        len = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] data = new byte[(int) len];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) {
                        data[i] ^= mask[i & 3];
                    }
                    if (op == 8) {
                        send(8, data);
                        break;
                    } else if (op == 9) {
                        send(10, data);
                        continue;
                    } else if (op == 10) {
                        continue;
                    }
                    if (op != 0) {
                        msgOp = op;
                    }
                    msg.write(data, 0, data.length);
                    if ((b0 & 0x80) != 0) {
                        // Continuation frames (opcode 0) keep the first frame's opcode, so
                        // fragmented text is put back together, while binary messages are gathered
                        // and dropped.
                        if (msgOp == 1 || msgOp == 3) {
                            received(this, new String(msg.toByteArray(), StandardCharsets.UTF_8));
                        }
                        msg.reset();
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // EOF or a dropped socket ends the connection.
            } finally {
                close();
            }
        }

        /** Pushes a video frame and an audio frame about every 200 ms while the socket is open. */
        void push() {
            try {
                for (int n = 0; !socket.isClosed(); n++) {
                    // The frames alternate, even n sending VIDEO and odd n AUDIO, so each kind
                    // goes out every 400 ms with the same bytes every time.
                    send(2, n % 2 == 0 ? VIDEO : AUDIO);
                    Thread.sleep(200);
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        boolean sendText(String text) {
            try {
                send(1, text.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        /** Writes one unmasked FIN frame. */
        synchronized void send(int op, byte[] data) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | op);
            if (data.length < 126) {
                f.write(data.length);
            } else if (data.length < 65536) {
                f.write(126);
                f.write(data.length >> 8);
                f.write(data.length);
            } else {
                f.write(127);
                for (int s = 56; s >= 0; s -= 8) {
                    f.write((int) ((long) data.length >> s));
                }
            }
            f.write(data, 0, data.length);
            OutputStream out = socket.getOutputStream();
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            open.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
