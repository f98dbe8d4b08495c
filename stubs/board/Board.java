/*
 * Its answers change only through the public fields and the moveTo or moveBy calls a test makes;
 * values too wide for their slot are cut to the low bytes, so a serialNumber of 0x100000001 is
 * sent as 1.
 */
package board;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the measuring board, a device. It speaks the datagram protocol that MxHardware
 * talks (cmd, length, id, checksum, data; values big-endian) over the link the host hands the app:
 * the USB accessory's descriptor or a Bluetooth socket's streams. It answers from its own state:
 * board, FPGA and code revisions, serial number, axis-card and edge revisions, and GET_ALL_COUNTS
 * from encoder positions a run sets and moves. It answers the optical edge's light and dark
 * calibrations and its install readings from the edge-sensor levels a run sets. It keeps the UART
 * configuration and the UART data it receives, and sends an edge event or a reference-mark event
 * at its present position when a run asks. Over USB it streams its counts (0x5B frames) while the
 * app has them switched on (0x5C). It holds no key and answers the challenge with zeros, so the
 * app's option check fails and GlobalBoardOptions stays invalid.
 */
public class Board {
    private static final int GET_ALL_COUNTS = 0x02, EDGE_CAL_DARK = 0x03, EDGE_CAL_LIGHT = 0x04,
            GET_INSTALL = 0x11, REF_MARK_OCCURED = 0xFC, GET_EDGE_REV = 0x0A, GET_MB_REV = 0x0B,
            GET_FPGA_REV = 0x0C, GET_CODE_REV = 0x17, CHALLENGE = 0x1A, GET_SN = 0x1D,
            GET_AXIS_CARD_REV = 0x23, CONFIG_UART = 0x5E, UART_SEND_STRING = 0x5F, EDGE_OCCURED = 0xFD;
    private static final int COUNTS = 0x5B, ENABLE_COUNTS = 0x5C;

    public int mbRevision = 5;
    public int fpgaRevision = 0x102;
    /** Boot loader major, minor, beta; application major, minor, beta; 1 when the application runs. */
    public byte[] codeRevision = {1, 2, 3, 4, 5, 6, 1};
    public int productId = 0x1234;
    public long serialNumber = 0x00AB00CD;
    public byte[] axisCardRevision = {7, 8, 9, 0};
    /** 0 when no optical edge is fitted. */
    public int edgeRevision = 0;
    /**
     * Edge-sensor levels, steady while the app reads them: screen and reference gains (0-65535),
     * screen and reference pots (0-255) and the screen's offset in the dark (0-65535).
     */
    public volatile int screenGain, referenceGain, screenPot, referencePot, screenOffset;
    /** Scale error bits of the counts reply: 1 X, 2 Y, 4 Z or Q. */
    public volatile int scaleErrors;

    public volatile long uartBaudRate;
    public volatile int uartStopBits, uartParity;
    private final ByteArrayOutputStream uartData = new ByteArrayOutputStream();

    private int x, y, z;
    private volatile Link link;

    public synchronized void moveTo(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public synchronized void moveBy(int dx, int dy, int dz) {
        moveTo(x + dx, y + dy, z + dz);
    }

    /** The text the app sent out of the board's UART. */
    public String uartText() {
        synchronized (uartData) {
            return new String(uartData.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Whether a link to the app is up. */
    public boolean linked() {
        return link != null;
    }

    /** Sends an edge crossing at the present position. */
    public void edge(int velocityX, int velocityY, int status) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(19);
        synchronized (this) {
            data.putInt(x).putInt(y).putInt(z);
        }
        data.putShort((short) velocityX).putShort((short) velocityY);
        data.putShort((short) System.currentTimeMillis()).put((byte) status);
        link.send(datagram(EDGE_OCCURED, 0, data.array()));
    }

    /** Sends a reference-mark crossing on a count channel (0 X, 1 Y, 2 Z or Q) at the present position. */
    public void refMark(int channel) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(5).put((byte) channel);
        synchronized (this) {
            data.putInt(channel == 0 ? x : channel == 1 ? y : z);
        }
        link.send(datagram(REF_MARK_OCCURED, 0, data.array()));
    }

    /** Serves a new link to the app (ending the one before); countStream for USB. */
    public void serve(InputStream in, OutputStream out, boolean countStream) {
        drop();
        link = new Link(in, out, countStream);
        link.start();
    }

    /** Ends the link, as when the board is switched off or goes out of reach. */
    public void drop() {
        Link ended = link;
        if (ended != null)
            ended.close();
    }

    private byte[] answer(int cmd, byte[] data) {
        switch (cmd) {
            case GET_ALL_COUNTS:
                synchronized (this) {
                    return ByteBuffer.allocate(14).putInt(x).putInt(y).putInt(z).putShort((short) scaleErrors).array();
                }
            case GET_MB_REV:
                return new byte[] {(byte) mbRevision};
            case GET_FPGA_REV:
                return ByteBuffer.allocate(2).putShort((short) fpgaRevision).array();
            case GET_CODE_REV:
                return codeRevision;
            case GET_SN:
                return ByteBuffer.allocate(6).putShort((short) productId).putInt((int) serialNumber).array();
            case GET_AXIS_CARD_REV:
                return axisCardRevision;
            case GET_EDGE_REV:
                return new byte[] {(byte) edgeRevision};
            case CHALLENGE:
                return new byte[8];
            case GET_INSTALL: // average levels, then error 0
                return ByteBuffer.allocate(7).putShort((short) screenGain).putShort((short) referenceGain)
                        .put((byte) screenPot).put((byte) referencePot).array();
            case EDGE_CAL_DARK: // the offset's highest and lowest reading, then error 0
                return ByteBuffer.allocate(5).putShort((short) screenOffset).putShort((short) screenOffset).array();
            case EDGE_CAL_LIGHT: // highest and lowest reading of each level, then error 0
                ByteBuffer light = ByteBuffer.allocate(17);
                for (int level : new int[] {screenGain, referenceGain, screenPot, referencePot})
                    light.putShort((short) level).putShort((short) level);
                return light.array();
            case CONFIG_UART:
                ByteBuffer config = ByteBuffer.wrap(data);
                uartBaudRate = config.getInt() & 0xFFFFFFFFL;
                uartStopBits = config.get();
                uartParity = config.get();
                return null;
            case UART_SEND_STRING:
                synchronized (uartData) {
                    uartData.write(data, 0, data.length);
                }
                return null;
            default:
                // Edge, reference-mark and encoder set-up need no answer; other requests go
                // unanswered, as on a board without them.
                return null;
        }
    }

    private static byte[] datagram(int cmd, int id, byte[] data) {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) cmd;
        frame[1] = (byte) data.length;
        frame[2] = (byte) id;
        System.arraycopy(data, 0, frame, 4, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length; i++)
            if (i != 3)
                sum += frame[i] & 0xFF;
        frame[3] = (byte) ~sum;
        return frame;
    }

    private class Link extends Thread {
        private final DataInputStream in;
        private final OutputStream out;
        private final boolean countStream;
        private volatile boolean counting = true;

        Link(InputStream in, OutputStream out, boolean countStream) {
            super("board link");
            this.in = new DataInputStream(in);
            this.out = out;
            this.countStream = countStream;
        }

        @Override
        public void start() {
            super.start();
            if (countStream)
                new Thread(this::streamCounts, "board count stream").start();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int cmd = in.readUnsignedByte();
                    if (cmd == 0)
                        continue; // padding of the app's 64-byte control frames
                    if (cmd == ENABLE_COUNTS || cmd >= 0xFE) {
                        // 5C on/off switches the count stream; FE 00 and FF 00 are connect and
                        // disconnect notices.
                        int value = in.readUnsignedByte();
                        if (cmd == ENABLE_COUNTS)
                            counting = value == 1;
                        continue;
                    }
                    byte[] header = new byte[3];
                    in.readFully(header);
                    byte[] data = new byte[header[0] & 0xFF];
                    in.readFully(data);
                    byte[] reply = answer(cmd, data);
                    if (reply != null)
                        send(datagram(cmd, header[1], reply));
                }
            } catch (IOException e) {
                // the app closed the link
            }
            close();
        }

        private void streamCounts() {
            try {
                while (link == this) {
                    if (counting) {
                        // Count frames are little-endian, unlike the datagrams, and the fourth
                        // count is always 0 here.
                        ByteBuffer frame = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN).put((byte) COUNTS);
                        synchronized (Board.this) {
                            frame.putInt(x).putInt(y).putInt(z).putInt(0);
                        }
                        send(frame.array());
                    }
                    Thread.sleep(50);
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void send(byte[] frame) throws IOException {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }

        void close() {
            if (link == this)
                link = null;
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
