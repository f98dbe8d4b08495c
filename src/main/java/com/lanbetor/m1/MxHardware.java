/*
 * Drives a measurement board over a USB accessory or Bluetooth link with small checksummed
 * datagrams: a four-byte header of command, length, id and checksum, then up to 30 big-endian data
 * bytes. Requests go out through DGLockAddSend under a spin lock; inbound messages queued in
 * asynchData are drained by FlushMsgQueue, reassembled for Bluetooth, and decoded by
 * ProcessDatagram into fields. A blocking getter marks its command as awaited, sends, and polls
 * WaitForResponse until ProcessDatagram clears the mark or three seconds pass. On top sit a
 * challenge-response check, option-block reading and restore, a rate-limited UART queue, event
 * buffers and a loopback test.
 */
package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalLog;
import com.lanbetor.m1.globals.GlobalMiscellaneous;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * One instance per MxService. ProcessDatagram writes most fields on the thread that drains the
 * inbound queue, and getters read them on the calling thread. The g_dg_lock flag guards the
 * counts, edge and reference-mark fields that both sides touch.
 */
public class MxHardware {

    /**
     * Message.what code under which the USB accessory manager posts its events to handler; the
     * constructor passes it in and handler's outer switch matches on it.
     */
    private static final int USBAccessoryWhat = 0;

    /**
     * Control bytes outside the datagram format: for firmware protocol 2, handler sends 0xFF and
     * then 0xFE as the first byte of two-byte control messages, and onPause sends 0xFF.
     */
    public static final int APP_CONNECT = 254;
    public static final int APP_DISCONNECT = 255;

    public static final byte   DG_READY_TO_SEND = (byte)0xff;
    /**
     * Milliseconds that WaitForResponse_USB and WaitForResponse_BT poll for a reply before logging
     * a timeout and returning false.
     */
    private static final int   STANDARD_DG_TIMEOUT = 3000;

    /**
     * Header positions: command at 0, data length at 1, id at 2, checksum at 3. Data always begins
     * at index 4, which CalcChecksum, DGAdd and ProcessDatagram all hard-code.
     */
    private static final int   DG_CHECKSUM_OFFSET = 3;
    private static final int   DG_COMMAND_OFFSET = 0;
    private static final int   DG_LENGTH_OFFSET = 1;
    private static final int   DG_ID_OFFSET = 2;
    /**
     * Largest payload DGAdd will send, and the block size MLXAxis_ReadRangeSafe reads flash in.
     * Incoming datagrams are checked against a separate limit of 32 data bytes in
     * CheckForDgComplete.
     */
    public static final int    DG_DAT_BUFFER_SIZE = 30;

    /**
     * Command codes. A reply carries the same code in byte 0 as the request it answers; that code
     * routes it in ProcessDatagram and picks the waiting flag it clears. Requests that wait must
     * therefore use codes 0x00-0x7F, so that the signed byte gives a non-negative index.
     */
    public static final byte CMD_MAN_DG_TEST            = 0x01;

    public static final byte CMD_MAN_SYNCH_1            = 0x00;

    public static final byte CMD_MAN_GET_ALL_COUNTS     = 0x02;
    public static final byte CMD_MAN_GET_EDGE_REV       = 0x0A;
    public static final byte CMD_MAN_GET_MB_REV         = 0x0B;
    public static final byte CMD_MAN_GET_FPGA_REV       = 0x0C;
    public static final byte CMD_MAN_ENABLE_REF_MRKS    = 0x0D;
    public static final byte CMD_MAN_CONFIG_REF_MRKS    = 0x0E;
    public static final byte CMD_MAN_CONFIG_ENCODERS    = 0x0F;
    public static final byte CMD_MAN_LASER_ENABLE       = 0x10;
    public static final byte CMD_MAN_GET_INSTALL        = 0x11;
    public static final byte CMD_MAN_EDGE_CAL_DARK      = 0x03;
    public static final byte CMD_MAN_EDGE_CAL_LIGHT     = 0x04;
    public static final byte CMD_MAN_EDGE_ENABLE        = 0x05;
    public static final byte CMD_MAN_EDGE_CONFIG        = 0x06;
    public static final byte CMD_MAN_ERASE 				= 0x14;

    public static final byte CMD_MAN_GET_CODE_REV 		= 0x17;
    public static final byte CMD_MAN_GET_AXIS_CARD_REV	= 0x23;
    /**
     * Unsolicited log datagram. Its first data byte is a type tag; only logval_Uint16 is decoded,
     * as one big-endian unsigned 16-bit value written to the log.
     */
    public static final byte CMD_CNC_LOG_VALUE			= (byte)0xFA;
    public static final byte logval_Uint16				= 0x03;

    public static final byte CMD_MAN_UNKNOWN_CMD        = (byte)0xFE;
    /**
     * Event codes the device sends without a request. ProcessDatagram appends them to the edge and
     * reference-mark buffers instead of waking a waiter.
     */
    public static final byte CMD_MAN_EDGE_OCCURED       = (byte)0xFD;
    public static final byte CMD_MAN_REF_MARK_OCCURED   = (byte)0xFC;
    public static final byte CMD_MAN_RESET_COUNTER      = 0x18;

    public static final byte CMD_MAN_CHALLENGE          = 0x1A;
    public static final byte CMD_MAN_PROGRAM_2          = 0x1B;
    public static final byte CMD_MAN_READ_FLASH         = 0x1C;
    public static final byte CMD_MAN_GET_SN             = 0x1D;

    /**
     * UART pass-through commands: CMD_MAN_CONFIG_UART carries a 32-bit baud rate, stop bits and
     * parity, and CMD_MAN_UART_SEND_STRING carries up to 30 raw bytes. CMD_MAN_INITIALIZE reads
     * the board's initialized flag when sent empty and sets it when sent with one byte.
     */
    public static final byte CMD_MAN_CONFIG_UART        = 0x5E;
    public static final byte CMD_MAN_UART_SEND_STRING   = 0x5F;
    public static final byte CMD_MAN_INITIALIZE         = 0x60;

    /**
     * Most bytes SendFromUartQueue drains into one datagram. It equals the 30-byte payload limit,
     * so DGAdd never rejects a UART chunk.
     */
    public static final int UART_SEND_SIZE=30;

    /**
     * Raw USB message tags outside the datagram protocol. ProcessReadMsg treats a message starting
     * with 0x5B as a streamed counts packet. enableCounts and handler case 92 send 0x5C followed
     * by a one-byte on/off flag, with no header or checksum.
     */
    public static final int COUNTS_STATUS_CHANGE=0x5b;
    public static final byte ENABLE_COUNTS_SETTING=0x5c;

    /**
     * Rolling datagram id, kept in 0..255 by MLXincriment_g_id before each locked send and written
     * into header byte 2. ProcessDatagram matches replies by command and never reads this id back.
     */
    private long g_mlx_dg_id=0;
    private byte g_mb_rev=0;
    /**
     * Initialized flag from the latest CMD_MAN_INITIALIZE reply.
     */
    private byte g_hardware_initialized=0;
    private int g_fpga_rev=0;
    /**
     * Seven bytes from CMD_MAN_GET_CODE_REV: boot-loader version in 0-2, application version in
     * 3-5, and byte 6, which MLXAxis_IsRunningBootLoader returns.
     */
    private byte g_software_rev[]=new byte[7];
    /**
     * Two 32-bit words from the latest CMD_MAN_CHALLENGE reply, held unsigned in longs.
     * MLXAxis_Challenge zeroes them before each request.
     */
    private long g_challenge_response[]=new long[2];
    /**
     * Payload of the latest CMD_MAN_READ_FLASH reply. ProcessDatagram replaces the array each time
     * with one sized to that reply's data length.
     */
    private byte g_read_flash[]=new byte[DG_DAT_BUFFER_SIZE];
    /**
     * Pending edge events, one row per event: three signed position counts, velocities (replies
     * fill columns 0 and 1), a 16-bit time and a status byte. g_edge_count is the number of valid
     * rows, with the oldest in row 0.
     */
    private int g_edge_position_count[][]=new int[4][3];
    private short g_edge_position_vel[][]=new short[4][3];
    private int g_edge_position_time[]=new int[4];
    private int g_edge_position_status[]=new int[4];
    /**
     * Error bits taken from the low four bits of the CMD_MAN_GET_ALL_COUNTS status word. They are
     * OR-ed in across replies until MlxAxis_GetCounts hands them out and clears them.
     */
    private static byte g_axis_error;
    /**
     * Four revision bytes from the CMD_MAN_GET_AXIS_CARD_REV reply.
     */
    private byte g_axis_rev[]=new byte[4];
    /**
     * For each axis (first index 0-3), the last four reference-mark positions, newest in column 0,
     * plus a count of marks seen that keeps rising past four.
     */
    private int g_ref_marks[][]=new int[4][4];
    private int g_ref_mark_count[]=new int[4];
    /**
     * Averages and the error byte from the CMD_MAN_GET_INSTALL reply. The gains are 16-bit values;
     * the pot values are single unsigned bytes.
     */
    private byte g_install_values_error;
    private int g_install_values_screen_gain_avg;
    private int g_install_values_ref_gain_avg;
    private int g_install_values_screen_pot_avg;
    private int g_install_values_ref_pot_avg;
    /**
     * Max/min pairs from the dark and light calibration replies. MLXAxis_ManEdgeCalDark and
     * MLXAxis_ManEdgeCalLight return the midpoint of each pair.
     */
    private int g_oe_values_screen_offset_max;
    private int g_oe_values_screen_offset_min;
    private int g_oe_values_ref_gain_min;
    private int g_oe_values_ref_gain_max;
    private int g_oe_values_screen_gain_min;
    private int g_oe_values_screen_gain_max;
    private int g_oe_values_ref_pot_min;
    private int g_oe_values_ref_pot_max;
    private int g_oe_values_screen_pot_min;
    private int g_oe_values_screen_pot_max;
    private byte g_oe_values_error_dark;
    private byte g_oe_values_error_light;
    /**
     * From CMD_MAN_GET_SN: g_sn_upper holds the reply's leading 16-bit field and g_sn_lower the
     * unsigned 32-bit value after it. Callers receive the first as a product id.
     */
    private int g_sn_upper=0;
    private long g_sn_lower=0;
    /**
     * Edge board revision from CMD_MAN_GET_EDGE_REV. It stays zero until that reply arrives, and
     * the option converters report an optical edge only when it is nonzero.
     */
    private byte g_edge_rev=0;
    /**
     * g_mlx_edge_num counts every edge event for the log and only grows. g_edge_count is the fill
     * level of the edge buffer, capped at 3.
     */
    private int g_mlx_edge_num=0;
    private int g_edge_count=0;
    private long g_mlx_edge_time_last=0;

    /**
     * Loopback round trips still to run. beginDatagramTest sets it and each passing reply
     * decrements it; an error or endDatagramTest stops the chain by zeroing it.
     */
    public long g_dg_test_count=0;

    /**
     * A second accumulator of the same axis error bits as g_axis_error, cleared separately from
     * it.
     */
    private static byte g_axis_error2;

    /**
     * Latest three signed axis counts from CMD_MAN_GET_ALL_COUNTS, written and read only under the
     * datagram lock.
     */
    private long countX;
    private long countY;
    private long countZ;

    /**
     * Set by handler on READY for protocols 1 and 2, and cleared on DISCONNECTED, on SHUTDOWN and
     * in onPause. It is static, so every instance shares it.
     */
    public static boolean deviceAttached;

    /**
     * Decodes a position record: a command byte, then four big-endian 32-bit ints, each
     * sign-extended into a long. An IOException on a short stream is swallowed, so fields not yet
     * read keep their previous values.
     */
    public class MxStreamPos
    {
        public byte command;
        public long x;
        public long y;
        public long z;
        public long q;

        public void deserialize(DataInputStream st)
        {
            try
            {
                command = st.readByte();
                x = st.readInt();
                y = st.readInt();
                z = st.readInt();
                q = st.readInt();
            }
            catch (IOException e)
            {

            }
        }
    }

    /**
     * Major version parsed from the accessory's version string on READY. The value 2 adds control
     * writes on READY and in onPause.
     */
    private int firmwareProtocol = 0;

    /**
     * Loopback statistics: totals since the instance was created, plus the pass count and tick at
     * the last report, from which ProcessDatagram computes the recent rate.
     */
    private long dg_test_pass_count=0;
    private int dg_test_error_count=0;
    private long dg_test_pass_count_last=0;
    private long dg_test_begin_tick=0;
    private long dg_test_tick=0;

    private String TAG="MICROCHIP";

    /**
     * service receives UI messages; accessoryManager performs all writes and link queries;
     * usbAccessoryManager fills asynchData and posts events to handler.
     */
    private MxService service;
    MxCommManager accessoryManager;
    private USBAccessoryManager usbAccessoryManager;

    /**
     * Inbound message queue shared with the comm and USB managers. It is an ArrayList, so every
     * read and removal here synchronizes on the list.
     */
    private ArrayList<USBAccessoryManagerMessage> asynchData=new ArrayList<>();
    /**
     * Bluetooth reassembly buffer: the bytes received so far for the current datagram, or null
     * between datagrams.
     */
    byte[] msgDatagram;
    /**
     * Reassembly phase: either waiting for a four-byte header, or waiting for the rest of a
     * datagram whose header has arrived.
     */
    private enum MsgStateEnum
    {
        _MSG_STATE_BUILDING_HEADER,
        _MSG_STATE_BUILDING_DATAGRAM
    }
    MsgStateEnum msgState = MsgStateEnum._MSG_STATE_BUILDING_HEADER;
    /**
     * Set while FlushMsgQueue_BT is draining, so a nested or concurrent call returns at once
     * instead of reassembling in parallel.
     */
    boolean isBusy = false;

    long log_count = 0;
    /**
     * Last raw and velocity-corrected edge positions, kept only so the log can show the distance
     * between consecutive edges.
     */
    long g_edge_last = 0;
    long g_vc_edge_last = 0;
    int gwgloop = 0;

    //---------------------------------------------------------------------------------------------

    private boolean g_waiting_for_command[] = new boolean[256];

    /**
     * Datagram lock flag. It is volatile so that ReleaseDGLock's plain write is seen by threads
     * spinning in GetDGLock.
     */
    private volatile boolean g_dg_lock = false;

    /**
     * Wall-clock milliseconds; every timeout and rate here compares differences of this value.
     */
    private long GetTickCount() { return System.currentTimeMillis(); }

    /**
     * Sums the unsigned command, length and id bytes and dat_len data bytes from index 4, skipping
     * the checksum slot, then returns the complemented low byte. Example: command 0x0B, length 0
     * and id 5 sum to 0x10, giving 0xEF. The buffer must hold 4 + length bytes. A length byte of
     * 0x80 or more reads as negative here, so no data bytes are summed.
     */
    private byte CalcChecksum(byte[] mlx_dg) {
        long checksum_temp = 0;

        byte dat_len =  mlx_dg[DG_LENGTH_OFFSET];

        //Calculate the checksum over the header and the data bytes
        checksum_temp += MyUByteToInt(mlx_dg[DG_COMMAND_OFFSET]);
        checksum_temp += MyUByteToInt(mlx_dg[DG_LENGTH_OFFSET]);
        checksum_temp += MyUByteToInt(mlx_dg[DG_ID_OFFSET]);

        // data starts after the 4 byte header
        for(int i = 0;i < (dat_len);i++)
        {
            checksum_temp += MyUByteToInt(mlx_dg[i + 4]);
        }

        // XOR with 0xFF and then masking keeps only the complemented low eight bits of the running
        // sum, so any carry above them is ignored.
        return (byte)((checksum_temp ^ 0xFF) & 0xFF);
    }

    void StartUsbShutdown() {
    }

    /**
     * Assembles header and payload into a fresh buffer and writes it through accessoryManager.
     * Returns false without writing when the link is down or data_length exceeds 30. The checksum
     * is stamped last because CalcChecksum reads the finished header and data. Callers normally go
     * through DGLockAddSend so that writes from different threads do not interleave.
     */
    private boolean DGAdd(byte cmd, byte data_length, byte[] Data, byte id) {
        if (!accessoryManager.isConnected())
            return false;

        if (data_length > DG_DAT_BUFFER_SIZE) {
            return false;
        }

        byte[] buff = new byte[4 + data_length];

        buff[DG_COMMAND_OFFSET] = cmd;
        buff[DG_LENGTH_OFFSET] = data_length;
        buff[DG_ID_OFFSET] = id;

        // Data must hold at least data_length bytes. Only that prefix is sent, so callers may pass
        // a larger scratch array.
        System.arraycopy(Data, 0, buff, 4, data_length);

        buff[DG_CHECKSUM_OFFSET] = CalcChecksum(buff);

        accessoryManager.write(buff);

        if (buff[DG_COMMAND_OFFSET] == 0)
            log_string("Error write 0");
        return true;
    }

    /**
     * Writes val big-endian (high byte first) at index_ref[0] and advances the index by 2. The
     * index travels in a one-element byte array so consecutive writers can chain; because it is a
     * signed byte, it only reaches positions up to 127.
     */
    private void DGShortToChar(short val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 1] = (byte) ((val) & 0xFF);
        data[index_ref[0] + 0] = (byte)((val >> 8) & 0xFF);

        index_ref[0] = (byte) (index_ref[0] + 2);
    }

    /**
     * Same big-endian layout at positions 0 and 1, without an index.
     */
    private void DGShortToChar(short val, byte[] data){
        data[1] = (byte) ((val) & 0xff);
        data[0] = (byte) ((val >> 8) & 0xff);
    }

    /**
     * Writes the low 16 bits of val big-endian and advances the index by 2; higher bits are
     * dropped. Example: 0x8765 becomes 87 65.
     */
    private void DGUShortToChar(int val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 1] = (byte) ((val) & 0xff);
        data[index_ref[0] + 0] = (byte) ((val >> 8) & 0xff);

        index_ref[0] += 2;
    }

    private void DGUShortToChar(int val, byte[] data) {
        data[1] = (byte) ((val) & 0xff);
        data[0] = (byte) ((val >> 8) & 0xff);
    }

    /**
     * Writes a 32-bit int big-endian and advances the index by 4. Example: 0x12345678 becomes 12
     * 34 56 78.
     */
    private void DGIntToChar(int val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 3] = (byte) ((val) & 0xff);
        data[index_ref[0] + 2] = (byte) ((val >> 8) & 0xff);
        data[index_ref[0] + 1] = (byte) ((val >> 16) & 0xff);
        data[index_ref[0] + 0] = (byte) (val >> 24 & 0xff);

        index_ref[0] += 4;
    }

    private void DGIntToChar(int val, byte[] data ){
        data[3] = (byte) ((val) & 0xff);
        data[2] = (byte) ((val >> 8) & 0xff);
        data[1] = (byte) ((val >> 16) & 0xff);
        data[0] = (byte) ((val >> 24) & 0xff);
    }

    /**
     * Writes the low 32 bits of a long big-endian, so values up to 0xFFFFFFFF fit. Used for flash
     * addresses, sizes, baud rates and challenge words.
     */
    private void DGUIntToChar(long val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 3] = (byte) ((val) & 0xff);
        data[index_ref[0] + 2] = (byte) ((val >> 8) & 0xff);
        data[index_ref[0] + 1] = (byte) ((val >> 16) & 0xff);
        data[index_ref[0] + 0] = (byte) (val >> 24 & 0xff);

        index_ref[0] += 4;
    }

    private void DGUIntToChar(long val, byte[] data ) {
        data[3] = (byte) ((val) & 0xff);
        data[2] = (byte) ((val >> 8) & 0xff);
        data[1] = (byte) ((val >> 16) & 0xff);
        data[0] = (byte) ((val >> 24) & 0xff);
    }

    /**
     * ByteBuffer defaults to big-endian, and putFloat at absolute index 0 leaves its position at
     * 0, so the four relative get calls read the IEEE bytes in order. Advances the index by 4.
     */
    private void DGFloatToChar(float val, byte[] data, byte[] index_ref) {
        ByteBuffer temp = ByteBuffer.allocate(4);
        temp.putFloat(0,val);

        data[index_ref[0] + 0] = temp.get();
        data[index_ref[0] + 1] = temp.get();
        data[index_ref[0] + 2] = temp.get();
        data[index_ref[0] + 3] = temp.get();

        index_ref[0] += 4;
    }

    private void DGFloatToChar(float val, byte[] data ) {
        ByteBuffer temp = ByteBuffer.allocate(4);
        temp.putFloat(0,val);

        data[0] = temp.get();
        data[1] = temp.get();
        data[2] = temp.get();
        data[3] = temp.get();

    }

    /**
     * Puts the two bytes big-endian at the start of a scratch buffer, reads a signed short and
     * advances the index by 2. Example: CF C7 gives -12345.
     */
    private short MLXBytesToShort(byte[] data,byte[] index_ref)
    {

        ByteBuffer s=ByteBuffer.allocate(4);

        s.put(1,data[index_ref[0] + 1]);
        s.put(0,data[index_ref[0] + 0]);
        index_ref[0] += 2;
        return s.getShort(0);

    }

    /**
     * Places the two bytes in the low half of a zeroed big-endian int, so the result is 0..65535.
     * Example: 87 65 gives 34661 rather than a negative short.
     */
    private int MLXBytesToUShort(byte[] data,byte[] index_ref)
    {

        ByteBuffer s=ByteBuffer.allocate(4);

        s.put(1,(byte)0);
        s.put(0,(byte)0);
        s.put(3,data[index_ref[0] + 1]);
        s.put(2,data[index_ref[0] + 0]);
        index_ref[0] += 2;
        return s.getInt(0);

    }

    /**
     * Reads four bytes big-endian as a signed int and advances the index by 4. Example: FF FF FF
     * FE gives -2.
     */
    private int MLXBytesToInt(byte[] data,byte[] index_ref)
    {

        ByteBuffer s=ByteBuffer.allocate(4);

        s.put(3,data[index_ref[0] + 3]);
        s.put(2,data[index_ref[0] + 2]);
        s.put(1,data[index_ref[0] + 1]);
        s.put(0,data[index_ref[0] + 0]);

        index_ref[0] += 4;
        return s.getInt(0);

    }

    /**
     * Zero-extends four big-endian bytes into a long so that large values stay positive. Example:
     * 87 65 43 21 gives 2271560481.
     */
    private long MLXBytesToUInt(byte[] data,byte[] index_ref) {

        ByteBuffer s=ByteBuffer.allocate(8);

        s.put(3,(byte)0);
        s.put(2,(byte)0);
        s.put(1,(byte)0);
        s.put(0,(byte)0);

        s.put(7,data[index_ref[0] + 3]);
        s.put(6,data[index_ref[0] + 2]);
        s.put(5,data[index_ref[0] + 1]);
        s.put(4,data[index_ref[0] + 0]);
        index_ref[0] += 4;
        return s.getLong(0);

    }

    /**
     * Reads four big-endian bytes as an IEEE float; the inverse of DGFloatToChar.
     */
    private float MlxAxis_BytesToFloat(byte[] data,byte[] index_ref)
    {

        ByteBuffer s=ByteBuffer.allocate(4);

        s.put(3,data[index_ref[0] + 3]);
        s.put(2,data[index_ref[0] + 2]);
        s.put(1,data[index_ref[0] + 1]);
        s.put(0,data[index_ref[0] + 0]);

        index_ref[0] += 4;
        return s.getFloat(0);

    }

    /**
     * Spins without sleeping until the flag is free or time_out_in_ms passes, and returns false on
     * timeout. The test-and-set sits inside synchronized(this), so only one caller can win. The
     * lock is not reentrant: a holder that asks again spins until the timeout.
     */
    boolean GetDGLock(long time_out_in_ms)
    {
        long time_start = GetTickCount();

        while (GetTickCount() < (time_start + time_out_in_ms))
        {
            synchronized (this)
            {
                if(!g_dg_lock)
                {
                    g_dg_lock = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the flag without checking who holds it. Call it only after a successful GetDGLock,
     * and exactly once.
     */
    void ReleaseDGLock()
    {
        g_dg_lock = false;
    }

    /**
     * Steps the id and wraps 255 back to 0, so it always fits the header byte.
     */
    void MLXincriment_g_id()
    {
        g_mlx_dg_id++;
        if (g_mlx_dg_id > 255)
            g_mlx_dg_id = 0;
    }


    /**
     * Sends one request under the datagram lock and releases it before returning, so callers wait
     * without holding it and ProcessDatagram can take it. When l_get_command is true, the waiting
     * flag is set before the write, so a fast reply cannot clear it first and be missed. Returns
     * true whenever the lock was taken, whatever DGAdd did; an exception from DGAdd is reported to
     * the activity. Returns false if the lock is not taken within a second.
     */
    public  boolean DGLockAddSend( byte cmd, byte data_length, byte[] Data,  boolean l_get_command )
    {

        if (GetDGLock(1000))
        {
            if (l_get_command)
                g_waiting_for_command[(int) cmd] = true;
            MLXincriment_g_id();
            try {
                DGAdd( cmd, data_length, Data, (byte) g_mlx_dg_id);
            }
            catch (Throwable th) {
                service.sendStringMsgToActivity("DGLockAddSend DGAdd Failed.");
            }

            ReleaseDGLock();
            return true;
        }
        else
        {
            // Frame 0 is this method, so frame 1 names the caller that could not get the lock.
            StackTraceElement l[] = (new Exception()).getStackTrace();
            log_string(l[1].getLineNumber() + " " + l[1].getClassName() + " " + l[1].getFileName() + " " + l[1].getMethodName() + " Failed to get DG_LOCK");
            return false;
        }

    }

    /**
     * Fire-and-forget counts request. Nothing waits for the reply, which updates countX..countZ
     * and the axis error bits whenever ProcessDatagram handles it. GetCountsWait does not use the
     * return value.
     */
    private boolean GetAllCounts() {
        if (!DGLockAddSend(CMD_MAN_GET_ALL_COUNTS, (byte) 0, (new byte[0]), false))
            return false;

        return false;
    }

    /**
     * Sends the axis mask as one data byte, then clears the stored marks and counts so later
     * MlxAxis_GetRefMarks calls see only marks recorded after this call. Nothing is cleared when
     * the lock is not obtained.
     */
    public boolean MLXAxis_EnableReferenceMarks(byte axis_bit_mask) {
        byte dat[] = new byte[2];
        dat[0] = axis_bit_mask;

        log_string("MLXAxis_EnableReferenceMarks");

        if (!DGLockAddSend(CMD_MAN_ENABLE_REF_MRKS, (byte) 0x01, dat, false))
            return false;

        for (int i = 0; i < 4; i++) {
            g_ref_marks[0][i] = 0;
            g_ref_marks[1][i] = 0;
            g_ref_marks[2][i] = 0;

            g_ref_mark_count[i] = 0;
        }

        return true;

    }

    /**
     * Sends the axis mask as a single data byte and does not wait for a reply.
     */
    public boolean MLXAxis_ConfigureRefMarks(byte axis_bit_mask) {
        byte dat[] = new byte[2];
        dat[0] = axis_bit_mask;

        log_string("MLXAxis_ConfigureRefMarks");

        if (!DGLockAddSend(CMD_MAN_CONFIG_REF_MRKS, (byte) 0x01, dat, false))
            return false;
        else
            return true;
    }

    private boolean MlxAxis_Reset_Counter()
    {
        if (!DGLockAddSend(CMD_MAN_RESET_COUNTER, (byte) 0, new byte[0], false))
            return false;
        return false;
    }

    /**
     * Packs four per-axis settings into two 16-bit words, one nibble per axis with axis 0 lowest,
     * plus a security byte whose bit i is set when in_security[i] is nonzero; sends 5 bytes.
     * Indices above 8 are clamped to 8 in the caller's arrays, which are modified in place.
     * Example: in_scale {3,2,0,0}, in_map {1,0,0,0} and in_security {0,1,0,0} send 00 24 00 04 02.
     */
    public boolean MLXAxis_ConfigEncoders(byte in_scale[], byte in_map[], byte in_security[]) {
        // Both tables encode an index 0-8 as two 2-bit fields of value 0-2. scale_vals puts i/3 in
        // bits 2-3 and i%3 in bits 0-1; mapping_vals puts them the other way round. Example: index
        // 5 gives 6 and 9.
        byte scale_vals[] = new byte[]{0, 1, 2, 4, 5, 6, 8, 9, 10};
        byte mapping_vals[] = new byte[]{0, 4, 8, 1, 5, 9, 2, 6, 10};
        byte dat[] = new byte[5];
        byte index[] = new byte[]{0};

        int scale = 0;
        int mapping = 0;
        byte security = 0;

        for (int i = 0; i < 4; i++) {
            if (in_scale[i] > 8)
                in_scale[i] = 8;

            if (in_map[i] > 8)
                in_map[i] = 8;

            scale += scale_vals[in_scale[i]] << (i * 4);
            mapping += mapping_vals[in_map[i]] << (i * 4);
            if (in_security[i] != 0)
                security |= 1 << i;
        }

        DGUShortToChar(scale, dat, index);
        DGUShortToChar(mapping, dat, index);
        dat[index[0]++] = security;

        if (!DGLockAddSend( CMD_MAN_CONFIG_ENCODERS, index[0], dat, false))
            return false;

        return true;
    }

    /**
     * Reads the option block and applies it to GlobalBoardOptions; the mask and product-id objects
     * created here are discarded afterwards.
     */
    void optionsRead() {
        LanbeTorReadOptionMask(new FactoryOptionsBitMaskMx(), new long[2]);
    }

    /**
     * Runs the serial check, challenge, flash read, decipher and checksum validation, then stores
     * the decoded flags in GlobalBoardOptions and app_data in out_product_id[0]. Returns false,
     * leaving the global options unchanged, if any step fails.
     */
    boolean LanbeTorReadOptionMask(FactoryOptionsBitMaskMx mask, long[] out_product_id  ) {
        HardwareDataEncryption hde=new HardwareDataEncryption();
        if (!LanbetorReadHardwareOptions(hde))
            return false;

        out_product_id[0] = hde.hd.hdc.app_data;

        LanbeTorConvertOptionMask(hde);

        return true;
    }

    /**
     * Maps option block 0 into mask. Each bit of option_mask[0] and option_mask[1] sets one flag,
     * and bits 0 and 1 of option_mask[2] set m1Lite and rs232; the remaining flags are derived or
     * fixed. Example: option_mask[0] = 0x12 sets ved and touchProbe, so crosshairOnly becomes
     * false and measureFromBitmap true. Option blocks 1-3 are only checked, never mapped.
     */
    void LanbeTorConvertOptionMask(HardwareDataEncryption hde, FactoryOptionsBitMaskMx mask)
    {
        mask.fov = ((hde.hd.hdc.options[0].option_mask[0] & 0x01) != 0);
        mask.ved = ((hde.hd.hdc.options[0].option_mask[0] & 0x02) != 0);
        mask.zAxis = ((hde.hd.hdc.options[0].option_mask[0] & 0x04) != 0);
        mask.qAxis = ((hde.hd.hdc.options[0].option_mask[0] & 0x08) != 0);
        mask.touchProbe = ((hde.hd.hdc.options[0].option_mask[0] & 0x10) != 0);
        mask.zoomDevice = ((hde.hd.hdc.options[0].option_mask[0] & 0x20) != 0);
        mask.lightcontrol = ((hde.hd.hdc.options[0].option_mask[0] & 0x40) != 0);
        mask.io = ((hde.hd.hdc.options[0].option_mask[0] & 0x80) != 0);

        mask.m1 = ((hde.hd.hdc.options[0].option_mask[1] & 0x01) != 0);
        mask.m2 = ((hde.hd.hdc.options[0].option_mask[1] & 0x02) != 0);
        mask.m3 = ((hde.hd.hdc.options[0].option_mask[1] & 0x04) != 0);
        mask.ge = ((hde.hd.hdc.options[0].option_mask[1] & 0x08) != 0);
        mask.vx = ((hde.hd.hdc.options[0].option_mask[1] & 0x10) != 0);
        mask.d1 = ((hde.hd.hdc.options[0].option_mask[1] & 0x20) != 0);
        mask.oex = ((hde.hd.hdc.options[0].option_mask[1] & 0x40) != 0);
        mask.cnc = ((hde.hd.hdc.options[0].option_mask[1] & 0x80) != 0);

        mask.m1Lite = ((hde.hd.hdc.options[0].option_mask[2] & 0x01) != 0);
        mask.rs232 = ((hde.hd.hdc.options[0].option_mask[2] & 0x02) != 0);

        // These flags are derived from flags set above, so these lines must stay after them.
        mask.crosshairOnly = !(mask.ved || mask.touchProbe);
        mask.measureFromBitmap = mask.ved;
        mask.cncHW = false;
        // g_edge_rev is nonzero only after a CMD_MAN_GET_EDGE_REV reply, so query the edge version
        // before converting if the optical edge should be reported.
        mask.opticalEdge = (g_edge_rev != 0);

        mask.lanbetorBox = true;
        mask.uec143 = false;
        mask.mnc140 = false;
    }

    /**
     * Same bit mapping as the two-argument form, written into GlobalBoardOptions; rs232 is not set
     * here. set_valid(true) comes last, after every flag is in place.
     */
    void LanbeTorConvertOptionMask(HardwareDataEncryption hde) {
        GlobalBoardOptions.set_fov((hde.hd.hdc.options[0].option_mask[0] & 0x01) != 0);
        GlobalBoardOptions.set_ved((hde.hd.hdc.options[0].option_mask[0] & 0x02) != 0);
        GlobalBoardOptions.set_zAxis((hde.hd.hdc.options[0].option_mask[0] & 0x04) != 0);
        GlobalBoardOptions.set_qAxis((hde.hd.hdc.options[0].option_mask[0] & 0x08) != 0);
        GlobalBoardOptions.set_touchProbe((hde.hd.hdc.options[0].option_mask[0] & 0x10) != 0);
        GlobalBoardOptions.set_zoomDevice((hde.hd.hdc.options[0].option_mask[0] & 0x20) != 0);
        GlobalBoardOptions.set_lightcontrol((hde.hd.hdc.options[0].option_mask[0] & 0x40) != 0);
        GlobalBoardOptions.set_io((hde.hd.hdc.options[0].option_mask[0] & 0x80) != 0);

        GlobalBoardOptions.set_m1((hde.hd.hdc.options[0].option_mask[1] & 0x01) != 0);
        GlobalBoardOptions.set_m2((hde.hd.hdc.options[0].option_mask[1] & 0x02) != 0);
        GlobalBoardOptions.set_m3((hde.hd.hdc.options[0].option_mask[1] & 0x04) != 0);
        GlobalBoardOptions.set_ge((hde.hd.hdc.options[0].option_mask[1] & 0x08) != 0);
        GlobalBoardOptions.set_vx((hde.hd.hdc.options[0].option_mask[1] & 0x10) != 0);
        GlobalBoardOptions.set_d1((hde.hd.hdc.options[0].option_mask[1] & 0x20) != 0);
        GlobalBoardOptions.set_oex((hde.hd.hdc.options[0].option_mask[1] & 0x40) != 0);
        GlobalBoardOptions.set_cnc((hde.hd.hdc.options[0].option_mask[1] & 0x80) != 0);

        GlobalBoardOptions.set_m1Lite((hde.hd.hdc.options[0].option_mask[2] & 0x01) != 0);

        // Reads back the ved and touchProbe values just stored, so this must stay below their
        // setters.
        GlobalBoardOptions.set_crosshairOnly(!(GlobalBoardOptions.is_ved() || GlobalBoardOptions.is_touchProbe()));
        GlobalBoardOptions.set_measureFromBitmap(GlobalBoardOptions.is_ved());
        GlobalBoardOptions.set_cncHW(false);
        GlobalBoardOptions.set_opticalEdge(g_edge_rev != 0);

        GlobalBoardOptions.set_lanbetorBox(true);
        GlobalBoardOptions.set_uec143(false);
        GlobalBoardOptions.set_mnc140(false);

        GlobalBoardOptions.set_valid(true);
    }

	/**
	 * The order matters. My_MlxInit reads the serial and passes the challenge; then the 60-byte
	 * block is read from flash; then DecryptOptions deciphers it in place and validates it against
	 * the serial-product checksum from the first step. p_hde is populated inside DecryptOptions
	 * before validation, so check the return value before using it.
	 */
	boolean LanbetorReadHardwareOptions(HardwareDataEncryption p_hde) {
		HardwareDataEncryption hde = p_hde;
		int[] out_serial_product_checksum=new int[2];
        int[] out_serial_product_id=new int[2];
        long[] out_serial_serial_number=new long[2];

		// Read the serial number and validate challenge response
		if (!My_MlxInit(out_serial_product_checksum, out_serial_product_id, out_serial_serial_number)) {
			return false;
		}

        // 60 bytes at 0x10000 cover the same region as the four 15-byte blocks that
        // My_MlxReadRangeOptions reads from 65536.
        byte read_options_buffer[]=new byte[60];
		// Read through the options block
		if (!MLXAxis_ReadRangeSafe(0x10000, 60, read_options_buffer)) {
			return false;
		}

		if (!DecryptOptions(hde, out_serial_product_checksum[0], read_options_buffer)) {
			return false;
		}

		return true;
	}

    void optionsTest()
    {
        ReadOptionsFile();
    }

    /**
     * Backs up the serial data and the four 15-byte option blocks to mlxoptions_backup.txt in
     * Downloads. The file holds an 8-byte header of two little-endian 32-bit words (the 16-bit
     * field from the serial reply, then the 32-bit serial value) followed by the 60 raw block
     * bytes, 68 bytes in all. ReadOptionsFile parses this layout but looks for other file names,
     * so the backup must be renamed before it can be restored.
     */
    boolean WriteOptionsFile()
    {
        byte big_buffer[]=new byte[8];

        byte product_buf[][]=new byte[4][15];

        int out_serial_product_checksum[]=new int[2];
        long out_serial_number[]=new long[2];
        // The first array comes back holding the serial reply's leading field, the same value
        // ReadOptionsFile compares against.
        if (!LanbetorReadHardwareData(out_serial_product_checksum, out_serial_number, product_buf))
            return false;

        byte _ix[]=new byte[]{0};

        // Written little-endian so that byteArrayToLongRev4 in ReadOptionsFile reads the words
        // back unchanged.
        DGIntToCharRev4(out_serial_product_checksum[0], big_buffer, _ix);
        DGLongToCharRev4(out_serial_number[0], big_buffer, _ix);


        String fileName = new String("mlxoptions_backup.txt");
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS );
        File file = new File(root, fileName);

        try {
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(big_buffer, 0, big_buffer.length);
            stream.write(product_buf[0], 0, product_buf[0].length);
            stream.write(product_buf[1], 0, product_buf[1].length);
            stream.write(product_buf[2], 0, product_buf[2].length);
            stream.write(product_buf[3], 0, product_buf[3].length);


            stream.close();
        }catch(Throwable t)
        {
            t.printStackTrace();

            return false;
        }

        return true;
    }


    /**
     * Restores option blocks from a file in WriteOptionsFile's layout. The file name is built from
     * the live serial as three 4-digit hex groups, with mlxoptions.txt as the fallback. The header
     * must match the live serial before the 60 bytes are programmed back into flash. Example:
     * field 0x0012 and serial 0x00345678 give mlxoptions_0012-0034-5678.txt. Returns false on any
     * mismatch or I/O error.
     */
    boolean ReadOptionsFile()
    {
        int[] _out_serial_product_checksum=new int[1];
        long[] _out_serial_serial_number=new long[1];

        if (!MLXAxis_GetSerialNumber(_out_serial_product_checksum, _out_serial_serial_number))
        {
            return false;
        }

        String  serial_s = String.format("%04X", 0xFFFF & _out_serial_product_checksum[0]);
        serial_s += "-" + String.format("%04X", 0xFFFF & (_out_serial_serial_number[0] >> 16));
        serial_s += "-" + String.format("%04X", 0xFFFF & _out_serial_serial_number[0]);

        byte big_buffer[]=new byte[8];
        byte product_buf[][]=new byte[4][15];


        String fileName = new String("mlxoptions_" + serial_s + ".txt");
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS );
        File file = new File(root, fileName);

        // If file not found, try generic without serial number appended
        if (!file.exists())
        {
            fileName = new String("mlxoptions.txt");
            file = new File(root, fileName);
        }

        try {
            FileInputStream stream = new FileInputStream(file);
            // read may return fewer bytes than requested. The buffers start zeroed, so any bytes a
            // short file lacks stay zero.
            stream.read(big_buffer, 0, big_buffer.length);
            stream.read(product_buf[0], 0, product_buf[0].length);
            stream.read(product_buf[1], 0, product_buf[1].length);
            stream.read(product_buf[2], 0, product_buf[2].length);
            stream.read(product_buf[3], 0, product_buf[3].length);


            stream.close();
        }catch(Throwable t)
        {
            t.printStackTrace();

            return false;
        }
        byte _ix[]=new byte[]{0};
        int _out_serial_product_checksum_1[]=new int[1];
        long _out_serial_serial_number_1[]=new long[1];

        // Both header words are read little-endian, matching how WriteOptionsFile stored them.
        _out_serial_product_checksum_1[0] = (int)byteArrayToLongRev4(big_buffer, _ix);
        _out_serial_serial_number_1[0] = byteArrayToLongRev4(big_buffer, _ix);


        // Refuses to program blocks saved from another device. The toast appears only when the
        // DisplayToastMessages setting is on.
        if ((_out_serial_product_checksum[0] != _out_serial_product_checksum_1[0]) ||
                (_out_serial_serial_number[0] != _out_serial_serial_number_1[0]))
        {
            if(GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
                service.sendStringMsgToActivity("Serial number mismatch!");
            }
            return false;
        }

        if (!LanbetorWriteHardwareData(product_buf))
        {
            return false;
        }

        return true;
    }


    /**
     * Repeats the serial read and challenge before programming, so flash is written only after the
     * device passes the challenge. Blocks are programmed and acknowledged one at a time, so a
     * failure partway through leaves the earlier blocks already written.
     */
    boolean LanbetorWriteHardwareData(byte[][] p_product_data) {
        int[] out_serial_product_checksum=new int[2];
        int[] out_serial_product_id=new int[2];
        long[] out_serial_serial_number=new long[2];


        // Read the serial number and validate challenge response
        if (!My_MlxInit(out_serial_product_checksum, out_serial_product_id, out_serial_serial_number)) {
            return false;
        }

		// Write out the option blocks
		if (!My_MlxProgramRangeOptions(p_product_data)) {
			return false;
		}

		return true;
	}

	/**
	 * Performs the same serial read and challenge as the write path, then reads the four 15-byte
	 * blocks into p_product_data, whose rows must each hold 15 bytes.
	 */
	boolean LanbetorReadHardwareData(int[] out_serial_product_checksum, long[] out_serial_serial_number,
			byte[][] p_product_data) {
        // Receives My_MlxInit's computed checksum, which this method does not return.
        int[] garbage1=new int[2];


		// Read the serial number and validate challenge response
		if (!My_MlxInit(garbage1, out_serial_product_checksum, out_serial_serial_number)) {
			return false;
		}

		// Read in the option blocks
		if (!My_MlxReadRangeOptions(p_product_data)) {
			return false;
		}

		return true;
	}

    /**
     * Erases the range given here with one CMD_MAN_ERASE request and blocks until it is
     * acknowledged or the wait times out.
     */
    boolean My_MlxEraseRangeWait()
    {
        if (!MLXAxis_EraseRangeWait(0x3C000, 52))
            return false;

        return true;
    }

    /**
     * Reads four 15-byte blocks at consecutive addresses 65536, 65551, 65566 and 65581, stopping
     * at the first failed read.
     */
    boolean My_MlxReadRangeOptions(byte[][] p_product_data) {
        for (int i = 0; i < 4; i++) {
            if (!MLXAxis_ReadRangeSafe(65536 + (15 * i), 15, p_product_data[i]))
                return false;
        }

        return true;
    }

    /**
     * Programs the four blocks at the same addresses My_MlxReadRangeOptions reads, each as one
     * acknowledged 19-byte CMD_MAN_PROGRAM_2 datagram (4 address bytes, 15 data bytes).
     */
    boolean My_MlxProgramRangeOptions(byte[][] p_product_data) {
        for (int i = 0; i < 4; i++) {
            if (!MLXAxis_ProgramRangeOptions(65536 + (15 * i), 15, p_product_data[i]))
                return false;
        }

        return true;
    }

    /**
     * Fills the product id and serial from the device, stores their 16-bit checksum in
     * out_serial_product_checksum[0], then requires the challenge to pass. The serial outputs are
     * filled even if the challenge fails.
     */
    boolean My_MlxInit(int[] out_serial_product_checksum, int[] out_serial_product_id, long[] out_serial_serial_number) {
        // Read the serial number
        if (!MLXAxis_GetSerialNumber( out_serial_product_id, out_serial_serial_number))
            return false;

        int _out_serial_product_checksum=GetSerialNumberChecksum(out_serial_product_id[0], out_serial_serial_number[0]);

        out_serial_product_checksum[0] = _out_serial_product_checksum;

        // Send challenge and compare response to expected
        if (!MLXAxis_ChallengeResponse())
            return false;

        return true;
    }

    /**
     * Splits a read into blocks of at most 30 bytes, one CMD_MAN_READ_FLASH round trip each, and
     * appends them to out_data, which must hold length bytes. Example: length 60 at 0x10000 reads
     * 30 bytes at 0x10000, then 30 at 0x1001E. A length of 0 still issues one empty read. A failed
     * block returns false with earlier blocks already copied.
     */
    boolean MLXAxis_ReadRangeSafe(int start_address, int length, byte[] out_data)
    {
        // Use 30 byte block size
        final int transfer_size = DG_DAT_BUFFER_SIZE;

        // Twice the block size, because MLXAxis_ReadRange copies the whole latest reply, whose
        // length the device sets rather than the request.
        byte 	temp[]=new byte[DG_DAT_BUFFER_SIZE*2];

        int 	j=0;
        int 	i=0;
        int  	temp_length;

        int vLength=length;

        do
        {
            // Determine size of next block
            temp_length = (vLength < transfer_size) ? vLength : transfer_size;

            // Read in the block
            if(!MLXAxis_ReadRange(start_address, temp_length, temp))
                return false;
            vLength -= temp_length;

            // Copy into the out_data
            for(i=0; i<temp_length; i++){
                out_data[j++] = temp[i];
            }

            // Onward and upward
            if(vLength==0)
            {
                break;
            }

            // Reached only when more data remains, and every earlier block was a full 30 bytes, so
            // stepping by the full transfer size lands on the next unread address.
            start_address += transfer_size;
        }while(true);

        return true;
    }

    /**
     * Deciphers options_block in place, computes the data checksum over the plaintext, parses it
     * into out_encryption, then validates. Both the block and out_encryption are changed even when
     * validation fails.
     */
    boolean DecryptOptions(HardwareDataEncryption out_encryption, int serial_product_checksum, byte[] options_block) {
        HardwareDataEncryption hde = out_encryption;
        // options decryption key (placeholder)
        long[] key={0x00000000L, 0x00000000L, 0x00000000L, 0x00000000L};

        // With 52 here, the decipher walks 13 overlapping windows over bytes 0-55; see the
        // four-argument decipher.
        decipher(1, options_block, key, 52);

        // Bytes 8-51 are everything after the two stored checksum words: 8 version bytes, three
        // 4-byte words and four 6-byte option blocks, 44 bytes in all.
        int calculated_checksum=GenerateChecksum(8, 44, options_block);

        hde.serialize(options_block);

        if (!ValidateChecksums(hde, serial_product_checksum, calculated_checksum))
            return false;

        return true;
    }

    /**
     * Reads four bytes from index 0 big-endian into an int. Example: 12 34 56 78 gives 0x12345678.
     */
    public static int byteArrayToInt(byte[] bArr){
        int ret = 0;
        ret += (bArr[3] & 0xFF) << 0;
        ret += (bArr[2] & 0xFF) << 8;
        ret += (bArr[1] & 0xFF) << 16;
        ret += (bArr[0] & 0xFF) << 24;
        return ret;
    }

    /**
     * Reads four bytes from ix little-endian and zero-extends them into a long. Example: 78 56 34
     * 12 gives 0x12345678.
     */
    public static long byteArrayToLongRev4(byte[] bArr, int ix){
        long ret = 0;
        ret += (bArr[ix + 0] & 0xFFL) << 0;
        ret += (bArr[ix + 1] & 0xFFL) << 8;
        ret += (bArr[ix + 2] & 0xFFL) << 16;
        ret += (bArr[ix + 3] & 0xFFL) << 24;
        return ret;
    }

    /**
     * Little-endian 32-bit read from vIx[0] that advances the index by 4; the parsers of the
     * decrypted block use it.
     */
    public static long byteArrayToLongRev4(byte[] bArr, byte[] vIx){
        long ret = 0;
        ret += (bArr[vIx[0] + 0] & 0xFFL) << 0;
        ret += (bArr[vIx[0] + 1] & 0xFFL) << 8;
        ret += (bArr[vIx[0] + 2] & 0xFFL) << 16;
        ret += (bArr[vIx[0] + 3] & 0xFFL) << 24;

        vIx[0] += 4;

        return ret;
    }

    /**
     * Little-endian 16-bit read that advances the index by 2. Example: 34 12 gives 0x1234.
     */
    public static long byteArrayToIntRev2(byte[] bArr, byte[] vIx){
        long ret = 0;
        ret += (bArr[vIx[0] + 0] & 0xFF) << 0;
        ret += (bArr[vIx[0] + 1] & 0xFF) << 8;

        vIx[0] += 2;

        return ret;
    }

    /**
     * Writes an int little-endian (low byte first) and advances the index by 4; the inverse of
     * byteArrayToLongRev4.
     */
    private void DGIntToCharRev4(int val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 0] = (byte) ((val) & 0xFF);
        data[index_ref[0] + 1] = (byte) ((val >> 8) & 0xFF);
        data[index_ref[0] + 2] = (byte) ((val >> 16) & 0xFF);
        data[index_ref[0] + 3] = (byte) (val >> 24 & 0xFF);

        index_ref[0] += 4;
    }

    /**
     * Writes the low 32 bits of a long little-endian and advances the index by 4.
     */
    private void DGLongToCharRev4(long val, byte[] data, byte[] index_ref) {
        data[index_ref[0] + 0] = (byte) ((val) & 0xFF);
        data[index_ref[0] + 1] = (byte) ((val >> 8) & 0xFF);
        data[index_ref[0] + 2] = (byte) ((val >> 16) & 0xFF);
        data[index_ref[0] + 3] = (byte) (val >> 24 & 0xFF);

        index_ref[0] += 4;
    }


    /**
     * Deciphers overlapping 8-byte windows in place, from the back of data to the front. Each
     * window is two little-endian 32-bit words, run through one round of the three-argument
     * decipher and written back. With 52, as DecryptOptions passes, nc = 7 and q = 13, so window
     * offsets run 48, 44, ... 0. Bytes 0-55 are touched, and every 4-byte word except those at 0
     * and 52 is processed twice. data must hold 8 * nc bytes. pos_nc is not used.
     */
    void decipher(int pos_nc, byte[] data, long[] key, int bit_length) {
        int nc = (bit_length / 8) + 1; //number of 8 byte blocks plus one guard
        int q = nc * 2 - 1;

        long[] vl = new long[2];

        byte stemp[]=new byte[1];

        // walk the 8 byte blocks back to front, 4 bytes at a time
        int block = (nc - 1) * 2;
        for (int i = 0; i < q; i++)
        {
            // The offset is stored in a byte, so any offset above 127 would turn negative; with 52
            // it stays at 48 or below.
            byte offset = stemp[0] = (byte)(block * 4 & 0xFF);

            vl[0] = byteArrayToLongRev4(data, stemp[0]);
            vl[1] = byteArrayToLongRev4(data, stemp[0] + 4);

            decipher((byte) 1, vl, key);

            block--;

            // The reads used a plain int index, so stemp still holds the window start. Each
            // DGIntToCharRev4 call then advances it by 4, so the second word lands right after the
            // first.
            stemp[0] = offset;

            DGIntToCharRev4((int) vl[0], data, stemp);
            DGIntToCharRev4((int) vl[1], data, stemp);

        }
    }

    void decipher2(int n, int[] v, long[] k, int vIx)
    {
        final int DELTA = 0x9e3779b9;
        int sum, z, y;

        sum = n * DELTA;
        y = v[0];
        z = v[1];

        for (long p = 0; p < n; p++)
        {
            z = (int) (z - ((((y << 4) ^ (y >> 5)) + y) ^ (sum + k[(sum >> 11) & 3])));
            sum -= DELTA;
            y = (int) (y - ((((z << 4) ^ (z >> 5)) + z) ^ (sum + k[sum & 3])));
        }
        v[vIx + 0] = y;
        v[vIx + 1] = z;
    }

    /**
     * Adds little-endian 16-bit words from vIx across checksum_length bytes and keeps the low 16
     * bits. Example: bytes 01 02 03 04 give 0x0201 + 0x0403 = 0x0604. DecryptOptions passes an
     * even length, 44.
     */
    int GenerateChecksum(int vIx, int checksum_length, byte[] data_array)
    {
        int checksum = 0;

        int buf_size = (vIx + checksum_length);

        byte val;

        for (int i = vIx; i < buf_size; i += 2)	//iterate by 2 bytes
        {
            val = data_array[i + 1];
            val = data_array[i + 0];

            checksum += ((data_array[i + 1] & 0xFF) << 8) | (data_array[i + 0] & 0xFF);
        }

        // odd length: add the last byte once more
        if ((checksum_length & 1) != 0)
        {
            checksum += (data_array[buf_size - 1] & 0xFF);
        }

        return checksum & 0xFFFF;
    }

    /**
     * Each test fails on the first mismatch. The stored fields are unsigned longs compared by
     * value with 16-bit checksums, so a stored word with any bit above bit 15 never matches.
     */
    boolean ValidateChecksums(HardwareDataEncryption hde, int serial_product_checksum, int calculated_checksum)
    {
        // Verify the serial-product checksum matches to make sure we're reading the correct options
        if (hde.hd.serial_checksum != serial_product_checksum)
            return false;

        // Verify the data
        if (hde.hd.data_checksum != calculated_checksum)
            return false;

        // Every option block must carry the serial-product checksum
        for (int i = 0; i < 4; i++)
        {
            if (hde.hd.hdc.options[i].checksum != serial_product_checksum)
                return false;
        }

        return true;
    }

    /**
     * Sends two words derived from the current time, deciphers the device's two-word reply with
     * one round under the key given, and passes only when the result equals the challenge.
     * Example: at tick 0x1234ABCD the challenge words are 0x1234ABB9 and 0x1234ABCD.
     */
    boolean MLXAxis_ChallengeResponse() {
        byte num_Xchal = 2;
        long[] chal = new long[num_Xchal];
        long[] resp = new long[num_Xchal];

        // challenge is derived from the current time in milliseconds
        chal[1]=GetTickCount()&0xFFFFFFFFL;
        chal[0]=chal[1]-20;

        // Get challenge response from device
        MLXAxis_Challenge( chal,  resp);

        // Run the decipher on the response to see if it matches the challenge we sent
        // challenge key (placeholder)
        decipher((byte)1,resp,new long[]{ 0x00000000L, 0x00000000L, 0x00000000L, 0x00000000L});

        if (chal[0] == resp[0] && chal[1] == resp[1])
        {
            log_string("challenge response passed ");
            return true;
        }
        else
        {
            log_string("challenge response failed " + countX + String.format("   c0:%08X c1:%08X r0:%08X r1:%08X", chal[0], chal[1], resp[0], resp[1]));
            return false;
        }

    }

    /**
     * Runs n decryption rounds on two 32-bit halves held in longs. Each round first updates v1
     * using the key word chosen by bits 11-12 of sum, then steps sum back by DELTA, then updates
     * v0 using the key word chosen by sum's low two bits. Masking with mask32 after each step
     * keeps the values as unsigned 32-bit numbers, which the comparison with the challenge words
     * requires.
     */
    private void decipher(byte num_Xchal, long[]in_out,long[] kk) {
        // basic encryption decryption
        final long mask32 = 0xFFFFFFFFL;
        final long DELTA=0x9E3779B9;

        long  n=num_Xchal;
        long v0, v1, sum;

        v0 = in_out[0];

        v1 = in_out[1];

        sum = DELTA * n;

        for (int i=0; i < n; i++)
        {
            v1 = mask32 & (v1 - ((((v0 << 4) ^ (v0 >> 5)) + v0) ^ ((sum + kk[(int) (sum >> 11 & 3)]))));
            sum = mask32 & (sum - DELTA);
            v0 = mask32 & (v0 - ((((v1 << 4) ^ (v1 >> 5)) + v1) ^ ((sum + kk[(int) (sum & 3)]))));
        }

        in_out[0] = v0;
        in_out[1] = v1;
    }


    private boolean MLXAxis_EnableLaser(boolean enable) {
        byte dat[] = new byte[2];

        if (enable)
            dat[0] = 1;
        else
            dat[0] = 0;

        if (!DGLockAddSend(CMD_MAN_LASER_ENABLE, (byte) 0x01, dat, false))
            return false;

        return true;
    }

    long g_uart_baud_rate=0;

    /**
     * Sends the baud rate as 4 big-endian bytes, then stop bits and parity, 6 bytes in all. The
     * rate is remembered for MlxAxis_UartTimer's drain estimate even if the send fails. Example:
     * 9600 baud goes out as 00 00 25 80.
     */
    public boolean MlxAxis_ManConfigUART(long baudrate, byte stopBits, byte parity) {
        byte dat[] = new byte[0x07];

        byte index_ref[] = new byte[]{0};
        DGUIntToChar(baudrate, dat, index_ref);
        dat[index_ref[0]++] = stopBits;
        dat[index_ref[0]++] = parity;

        g_uart_baud_rate = baudrate;

        if (!DGLockAddSend(CMD_MAN_CONFIG_UART, index_ref[0], dat, false))
            return false;
        return true;
    }

    /**
     * Sends data directly, bypassing the queue and the in-flight limit; DGAdd refuses more than 30
     * bytes.
     */
    public boolean MlxAxis_ManSendUART(byte data[], byte data_length) {
        if (!DGLockAddSend(CMD_MAN_UART_SEND_STRING, data_length, data, false))
            return false;
        return true;
    }

    /**
     * An empty CMD_MAN_INITIALIZE asks the board for its flag. The one-byte reply lands in
     * g_hardware_initialized and is copied out after the wait.
     */
    public boolean MLXAxis_isInitiaized(byte out_initialized[]) {
        if (!DGLockAddSend(CMD_MAN_INITIALIZE, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_INITIALIZE))
            return false;

        out_initialized[0] = g_hardware_initialized;

        return true;
    }

    /**
     * Sending one data byte with the same command sets the flag; no reply is awaited.
     */
    public boolean MLXAxis_setInitiaized(byte in_initialized) {
        byte temp[]=new byte[1];
        temp[0]=in_initialized;
        if (!DGLockAddSend(CMD_MAN_INITIALIZE, (byte) 1, temp, false))
            return false;

        return true;
    }

    //***********************************************************************************

    private boolean IsRS232QueueEmpty()
    {
        return g_uart_fifo.isEmpty();
    }

    /**
     * Moves up to 30 bytes from the FIFO into one datagram and counts them as in flight. Example:
     * with 45 bytes queued, 30 go now and 15 on a later call. The queue lock is released before
     * the datagram send, so producers are not blocked during it. Returns false when either lock
     * times out.
     */
    private boolean SendFromUartQueue()
    {

        byte tempbuf[]=new byte[UART_SEND_SIZE];
        byte j=0;

        if(GetUARTQueueLock(1000))
        {
            if(g_uart_fifo.size()<=UART_SEND_SIZE)
                j=(byte)g_uart_fifo.size();
            else
                j=UART_SEND_SIZE;

            for(int i=0; i<j; i++){
                tempbuf[i] = g_uart_fifo.remove();
            }

            ReleaseUartQueueLock();

            if(!DGLockAddSend(CMD_MAN_UART_SEND_STRING,j,tempbuf,false))
                return false;

            // g_uart_total_bytes_sent is the in-flight estimate that IsOKToSendUART checks and
            // MlxAxis_UartTimer reduces; the _real counter only ever grows.
            g_uart_total_bytes_sent += j;
            // replace CR and LF with spaces for the log
            for(int i=0; i<j; i++)
            {
                if(tempbuf[i]==13)tempbuf[i]=' ';
                if(tempbuf[i]==10)tempbuf[i]=' ';
            }

            // tempbuf has already been sent, so the substitution above changes only the logged
            // text.
            String testString="";
            try {
                testString = new String(tempbuf,0,j,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            log_string("jordan send_data " + j + "," + testString);

            g_uart_total_bytes_sent_real += j;
            g_time_of_last_uart_send=GetTickCount();
        }
        else
        {
            return false;
        }

        return true;
    }

    private int g_uart_total_bytes_sent=0;
    private int g_uart_total_bytes_sent_real=0;
    private int g_uart_total_bytes_put_in_que=0;
    /**
     * Appends len bytes under the queue lock, boxing each one. On lock timeout it returns false
     * without queuing anything.
     */
    private boolean PushToUartQueue(byte buf[], int len)
    {
        int i;
        if(GetUARTQueueLock(1000)){

            g_uart_total_bytes_put_in_que+=len;
            for(i=0; i<len; i++){
                g_uart_fifo.add(new Byte(buf[i]));
            }

            ReleaseUartQueueLock();
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Sending pauses once the in-flight estimate reaches the limit below, and resumes as
     * MlxAxis_UartTimer credits bytes back.
     */
    private boolean IsOKToSendUART()
    {
        // limit the number of bytes still in flight
        return g_uart_total_bytes_sent<994;
    }

    long g_sec_last = 0;
    private long g_time_of_last_uart_send=0;
    /**
     * Periodic tick: credits back in-flight bytes for the time since the last credit, then sends
     * one chunk if data is waiting and the limit allows. round_time is 16000 / baud ms; at 9600
     * baud that is about 1.667 ms, so 1 s elapsed credits 600 bytes. Credit applies only above 60
     * units (100 ms at 9600), and the reference time moves only then, so shorter intervals
     * accumulate. Nothing is credited until a baud rate is configured.
     */
    void MlxAxis_UartTimer()
    {
        // called periodically by the main timer

        long time_now = GetTickCount() /   5000; // how many 5 sec
        double round_time;
        long time_since_last_UART_send;

        // There is a delay between this code and serial output.
        // Reduce the count of bytes in flight by the time passed since the last send.
        if(g_uart_total_bytes_sent>0 && g_uart_baud_rate>0)
        {
            round_time=1.0;
            round_time/=g_uart_baud_rate;
            round_time*=16;
            round_time*=1000.0;

            time_since_last_UART_send = GetTickCount();
            double diff=(float)(time_since_last_UART_send-g_time_of_last_uart_send);
            diff/=round_time;

            if(diff>60)
            {
                if(g_uart_total_bytes_sent>(int)diff)
                    g_uart_total_bytes_sent-=(int)diff;
                else
                    g_uart_total_bytes_sent=0;

                g_time_of_last_uart_send=time_since_last_UART_send;
            }
        }

        if(time_now!=g_sec_last)g_sec_last=time_now;

        // Anything to send?
        if(!IsRS232QueueEmpty())
        {
            if(IsOKToSendUART())
            {
                SendFromUartQueue();
            }
        }
    }

    /**
     * Spins until the flag is free or the timeout passes; returns false on timeout.
     */
    boolean GetUARTQueueLock(long time_out_in_ms)
    {
        long time_start = GetTickCount();

        while (GetTickCount() < (time_start + time_out_in_ms))
        {
            if(!g_uart_queue_lock)
            {
                g_uart_queue_lock = true;

                return true;
            }
        }

        return false;
    }
    void ReleaseUartQueueLock()
    {
        g_uart_queue_lock=false;
    }

    private boolean g_uart_queue_lock = false;
    /**
     * Outgoing UART bytes in order. g_uart_queue_lock guards both pushing and draining.
     */
    Queue<Byte> g_uart_fifo = new LinkedList<Byte>();

    /**
     * Queues the bytes, then sends one chunk at once if the limit allows; later MlxAxis_UartTimer
     * ticks send whatever is left. Always returns true.
     */
    public boolean MlxAxis_ManSendUARTb(byte[] data, int data_length)
    {
        PushToUartQueue(data,data_length);

        if(data_length>0 && IsOKToSendUART())
        {
            SendFromUartQueue();
        }

        return true;
    }

    //***********************************************************************************

    void MsgAddBytes(byte[] buf)
    {
        // Appends buf to the partial datagram. A null buffer, or one already over 2048 bytes,
        // starts over with just buf and resets the phase to header. Copying into a new array each
        // time keeps msgDatagram's length equal to the bytes held, which CheckForDgComplete relies
        // on.
        if ((msgDatagram != null) && (msgDatagram.length <= 2048)) {
            byte[] hlpBuff = new byte[msgDatagram.length + buf.length];
            System.arraycopy(msgDatagram, 0, hlpBuff, 0, msgDatagram.length);
            System.arraycopy(buf, 0, hlpBuff, msgDatagram.length, buf.length);

            msgDatagram = new byte[hlpBuff.length];
            System.arraycopy(hlpBuff, 0, msgDatagram, 0, hlpBuff.length);
        }
        else {
            msgState = MsgStateEnum._MSG_STATE_BUILDING_HEADER;
            msgDatagram = new byte[buf.length];
            System.arraycopy(buf, 0, msgDatagram, 0, buf.length);
        }
    }

    /**
     * Checks whether msgDatagram holds a whole datagram. Once 4 + length bytes are present, it
     * verifies the checksum, dispatches, clears the buffer, and returns true only if extra bytes
     * followed. Those bytes go back in msg.data so BuildMsg can start the next datagram with them.
     * Example: 10 bytes whose length byte is 2 form one 6-byte datagram and leave 4 bytes in
     * msg.data. A bad checksum drops the whole buffer, extra bytes included.
     */
    boolean CheckForDgComplete(USBAccessoryManagerMessage msg)
    {

        if (msgDatagram.length < 2) {
            // not enough data to determine length
            return false;
        }

        // The data length byte gives us the number of data bytes.
        // We need to wait until we get all of the bytes and checksum.

        if ((msgDatagram[1] & 0xFF) > 32) {
            // A length above 32 cannot belong to a valid header, so everything buffered is
            // discarded and reassembly restarts with the next message.
            Log.i("MxHardware", "CheckForDgComplete: BAD DATA LENGTH");
            msgState = MsgStateEnum._MSG_STATE_BUILDING_HEADER;
            msgDatagram = null;
            return false;
        }

        boolean hasMoreData = false;
        // The length byte passed the 32 check, so reading it signed still gives 0..32.
        int size = msgDatagram[1] + 4;
        if (msgDatagram.length >= size) {
            // we have at least all of the data
            if (msgDatagram[3] == this.CalcChecksum(msgDatagram)) {
                // ProcessDatagram repeats the checksum test before decoding.
                ProcessDatagram(msgDatagram);

                if (msgDatagram.length > size) {
                    hasMoreData = true;

                    // hand the remaining bytes back through the message
                    int remainder = msgDatagram.length - size;
                    msg.data = new byte[remainder];
                    System.arraycopy(msgDatagram, size, msg.data, 0, remainder);
                }
            }
            else {
                // probably have a bad dataset
                Log.i("MxHardware", "CheckForDgComplete: Checksum failure: " + msgDatagram[3]);
            }

            // restart the build process
            msgState = MsgStateEnum._MSG_STATE_BUILDING_HEADER;
            msgDatagram = null;
        }

        return hasMoreData;
    }

    /**
     * Feeds one received chunk into reassembly. In the header phase, bytes accumulate until at
     * least four are present. After that, both phases append and then complete as many datagrams
     * as the buffer holds, since each true from CheckForDgComplete leaves the next datagram's
     * first bytes in msg.data.
     */
    void BuildMsg(USBAccessoryManagerMessage msg)
    {
        if (msgState == MsgStateEnum._MSG_STATE_BUILDING_HEADER) {

            MsgAddBytes(msg.data);
            if (msgDatagram != null && msgDatagram.length >= 4) {
                // we have enough data to build a dg header

                msgState = MsgStateEnum._MSG_STATE_BUILDING_DATAGRAM;

                // loop in case several datagrams arrived back to back
                while (CheckForDgComplete(msg)) {
                    MsgAddBytes(msg.data);
                }

            }
        }
        else if (msgState == MsgStateEnum._MSG_STATE_BUILDING_DATAGRAM) {
            MsgAddBytes(msg.data);
            while (CheckForDgComplete(msg)) {
                MsgAddBytes(msg.data);
            }
        }
    }

    /**
     * Bluetooth drain: pops one message at a time under the list lock and reassembles it outside
     * that lock, so the producer is blocked only while popping. Returns at once if a drain is
     * already running.
     */
    public void FlushMsgQueue_BT() {
        if (isBusy) {
            return;
        }
        isBusy = true;

        int msgQueSize;
        USBAccessoryManagerMessage msg = new USBAccessoryManagerMessage();

        do {
            //synchronized lock guards against error when adding to queue while reading.
            synchronized (this.asynchData) {
                msgQueSize = this.asynchData.size();
                if (msgQueSize > 0) {
                    msg = this.asynchData.remove(0);
                }
            }
            if (msgQueSize > 0) {
                synchronized (msgState) {
                    BuildMsg(msg);
                }
            }
        }while (msgQueSize > 0);

        isBusy = false;
    }

    /**
     * USB drain: hands each queued message whole to ProcessReadMsg, with no reassembly, on
     * whichever thread calls this. Both handler's READ event and WaitForResponse_USB call it.
     */
    public void FlushMsgQueue_USB() {
        int msgQueSize;
        USBAccessoryManagerMessage msg = new USBAccessoryManagerMessage();

        do {
            //synchronized lock guards against error when adding to queue while reading.
            synchronized (this.asynchData) {
                msgQueSize = this.asynchData.size();
                if (msgQueSize > 0) {
                    msg = this.asynchData.remove(0);
                }
            }
            if (msgQueSize > 0) {
                ProcessReadMsg(msg);
            }
        }while (msgQueSize > 0);
    }

    /**
     * Does nothing when the manager reports neither link type.
     */
    public void FlushMsgQueue() {
        if (accessoryManager.isUSB()) {
            FlushMsgQueue_USB();
        }
        else if (accessoryManager.isBluetooth()) {
            FlushMsgQueue_BT();
        }
    }

    //***********************************************************************************

    public boolean WaitForResponse_BT(int cmd_id) {
        // Bluetooth wait: polls the waiting flag every 20 ms but does not drain the queue, so the
        // reply must be dispatched by FlushMsgQueue on another thread. On timeout it discards the
        // partial datagram so the next reply starts from a clean header.
        long end = GetTickCount() + STANDARD_DG_TIMEOUT;
        while (true) {
            if (g_waiting_for_command[cmd_id] == false) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (GetTickCount() > end) {
                log_string("timeout " + cmd_id);
                synchronized (msgState) {
                    msgState = MsgStateEnum._MSG_STATE_BUILDING_HEADER;
                    msgDatagram = null;
                    return false;
                }
            }
        }
    }

    /**
     * USB wait: drains and dispatches the queue itself on every pass, so the reply is decoded on
     * the waiting thread. The flag check follows the drain, so a reply that was just dispatched is
     * seen at once.
     */
    public boolean WaitForResponse_USB(int cmd_id) {
        long end = GetTickCount() + STANDARD_DG_TIMEOUT;
        while (true) {
            FlushMsgQueue_USB();
            if (g_waiting_for_command[cmd_id] == false) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (GetTickCount() > end) {
                log_string("timeout " + cmd_id);
                return false;
            }
        }
    }

    /**
     * Returns false at once when neither link type is reported.
     */
    public boolean WaitForResponse(int cmd_id) {
        if (accessoryManager.isUSB()) {
            return WaitForResponse_USB(cmd_id);
        }
        else if (accessoryManager.isBluetooth()) {
            return WaitForResponse_BT(cmd_id);
        }
        return false;
    }

    //***********************************************************************************

    public boolean MLXAxis_GetMBVersion_a(byte[] out_version_byte_0) {
        out_version_byte_0[0] = 1;
        return true;
    }

    /**
     * Typical blocking query: mark the command as awaited and send, wait for ProcessDatagram to
     * store g_mb_rev and clear the mark, then copy the value out. On failure the output is left
     * unchanged.
     */
    public boolean MLXAxis_GetMBVersion(byte[] out_version_byte_0) {
        if (!DGLockAddSend(CMD_MAN_GET_MB_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_MB_REV))
            return false;

        out_version_byte_0[0] = g_mb_rev;

        return true;

    }

    /**
     * Runs eight blocking queries back to back, each allowed up to 3 s, and ignores their results,
     * so a failed query leaves zeros in its output. It then sends a multi-line summary and the
     * serial to the UI. The three code-revision getters each make their own CMD_MAN_GET_CODE_REV
     * round trip.
     */
    public void MLXAxis_TestMBVersion() {

        byte[] version_byte_0 = new byte[4];
        int fpga_version[] = new int[1];
        byte is_boot[] = new byte[4];
        byte boot_version[] = new byte[3];
        byte app_version[] = new byte[3];
        long serial_number[] = new long[1];
        int product_id[] = new int[1];
        byte axis_rev[] = new byte[4];
        byte edge_version[] = new byte[4];

        String info = "";

        MLXAxis_GetMBVersion(version_byte_0);
        MLXAxis_GetFPGAVersion(fpga_version);
        MLXAxis_IsRunningBootLoader(is_boot);
        MLXAxis_GetBootLoaderVersion(boot_version);
        MLXAxis_GetApplicationVersion(app_version);
        MLXAxis_GetSerialNumber(product_id, serial_number);
        MLXAxis_ReadAxisRev(axis_rev);
        MLXAxis_GetEdgeVersion(edge_version);

        info = "MB 0x" + String.format("%02X", version_byte_0[0]) + " ("+ version_byte_0[0] + ")";
        info += "\nFPGA 0x" + String.format("%02X", fpga_version[0]) + "(" + fpga_version[0] + ")";

        // A zero byte 6 in the code-revision reply prints Run BL; any other value prints Run
        // AppBoot with the boot version.
        if (is_boot[0] == 0) {
            info += "\n" + "Run BL";
        }
        else {
            info += "\n" + "Run AppBoot " + boot_version[0] + "." + boot_version[1] + "." + boot_version[2];
        }

        info += "\nBoot " + boot_version[0] + "." + boot_version[1] + "." + boot_version[2];
        info += "\nApp " + app_version[0] + "." + app_version[1] + "." + app_version[2];

        // The serial is shown as three 4-digit hex groups: the 16-bit field, then the upper and
        // lower halves of the 32-bit value.
        info += "\nSN " + String.format("%04X", product_id[0]) + "-" + String.format("%04X", (serial_number[0]>>16)&0xFFFF) + "-" + String.format("%04X", serial_number[0]&0xFFFF);
        info += "\nAB " + String.format("%02X", axis_rev[0]) + "," + String.format("%02X", axis_rev[1]) + "," + String.format("%02X", axis_rev[2]);

        info +=  "\n" + ((edge_version[0] > 0) ? "Edge " + edge_version[0] : "NONE");

        service.sendVersionToUI(info);
        service.sendSerialNumberToUI(product_id[0], serial_number[0]);
    }

    /**
     * Returns the 16-bit unsigned FPGA revision from the reply.
     */
    public boolean MLXAxis_GetFPGAVersion(int[] out_version_word_0) {
        if (!DGLockAddSend(CMD_MAN_GET_FPGA_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_FPGA_REV))
            return false;

        out_version_word_0[0] = g_fpga_rev;
        return true;
    }

    /**
     * Copies byte 6 of the code-revision reply.
     */
    public boolean MLXAxis_IsRunningBootLoader(byte[] out_ifbootloader) {
        if (!DGLockAddSend(CMD_MAN_GET_CODE_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_CODE_REV))
            return false;

        out_ifbootloader[0] = g_software_rev[6];
        return true;
    }

    /**
     * Copies bytes 0-2 of the code-revision reply; out must hold 3 bytes.
     */
    public boolean MLXAxis_GetBootLoaderVersion(byte[] out_version_word_0) {
        if (!DGLockAddSend(CMD_MAN_GET_CODE_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_CODE_REV))
            return false;

        out_version_word_0[0] = g_software_rev[0]; //version byte 0
        out_version_word_0[1] = g_software_rev[1]; //version byte 1
        out_version_word_0[2] = g_software_rev[2]; //version byte 2
        return true;
    }

    /**
     * Copies bytes 3-5 of the code-revision reply; out must hold 3 bytes.
     */
    public boolean MLXAxis_GetApplicationVersion(byte[] out_version_word_0) {
        if (!DGLockAddSend(CMD_MAN_GET_CODE_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_CODE_REV))
            return false;

        out_version_word_0[0] = g_software_rev[3]; //version byte 0
        out_version_word_0[1] = g_software_rev[4]; //version byte 1
        out_version_word_0[2] = g_software_rev[5]; //version byte 2
        return true;
    }

    /**
     * The first array receives the reply's leading 16-bit field (g_sn_upper) and the second the
     * 32-bit value (g_sn_lower), whatever the parameter names suggest.
     */
    public boolean MLXAxis_GetSerialNumber(int[] out_serial_number, long[] out_serial_number_upper) {
        if (!DGLockAddSend(CMD_MAN_GET_SN, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_SN))
            return false;

        out_serial_number[0] = g_sn_upper;
        out_serial_number_upper[0] = g_sn_lower;
        return true;
    }

    /**
     * Folds bytes big-endian: each step shifts left 8 and adds the next byte as a signed Java
     * byte. Example: {0x01, 0x7F} gives 0x17F. More than eight bytes push the first ones out of
     * the long.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = result << 8;
            result += bytes[i];
        }
        return result;
    }

    /**
     * Same fold over shorts; the inverse of longToShorts, whose elements are 0..255.
     */
    public static long shortsToLong(short[] bytes) {
        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = result << 8;
            result += bytes[i];
        }
        return result;
    }

    /**
     * Returns the minimal big-endian bytes of a non-negative l, dropping leading zero bytes; 0
     * gives an empty array. Example: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] longToBytes(long l) {
        ArrayList byteList=new ArrayList();
        final int bitShifter=8;

        byte d;

        for(long _l=l; _l!=0; _l>>=bitShifter){
            d=(byte)(_l%256L);
            byteList.add(d);
        }
        byte[] bytes = new byte[byteList.size()];
        for (int i=byteList.size()-1, index=0; i>=0; i--, index++) bytes[index] = (Byte)byteList.get(i);
        return bytes;
    }

    /**
     * Same as longToBytes, with each byte widened to a short; expects non-negative input.
     */
    public static short[] longToShorts(long l) {
        ArrayList byteList=new ArrayList();
        final int bitShifter=8;

        short d;

        for(long _l=l; _l!=0; _l>>=bitShifter){
            d=(short)(_l%256L);
            byteList.add(d);
        }
        short[] shorts = new short[byteList.size()];
        for (int i=byteList.size()-1, index=0; i>=0; i--, index++) shorts[index] = (Short)byteList.get(i);
        return shorts;
    }

    /**
     * Adds the 16-bit field and both 16-bit halves of the 32-bit value, keeping the low 16 bits (+
     * binds tighter than &). Example: 0x0012 with 0x00345678 gives 0x12 + 0x34 + 0x5678 = 0x56BE.
     */
    int GetSerialNumberChecksum(int serial_num, long serial_upper) {
        return serial_num + longToInt0(serial_upper) + longToInt1(serial_upper)& 0xFFFF;
    }

    /**
     * Same query as the two-array form, plus the checksum computed from its results.
     */
    public boolean MLXAxis_GetSerialNumber(int[] sn_checksum, int[] product_id,  long[] serial_upper) {
        if (!MLXAxis_GetSerialNumber( product_id, serial_upper))
            return false;

        // Compute the serial + product id checksum
        sn_checksum[0] = GetSerialNumberChecksum(product_id[0], serial_upper[0]);

        return true;
    }

    /**
     * Besides returning the value, leaves g_edge_rev set; the option converters read it for the
     * optical-edge flag.
     */
    public boolean MLXAxis_GetEdgeVersion(byte[] out_revision) {
        if (!DGLockAddSend(CMD_MAN_GET_EDGE_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_EDGE_REV))
            return false;

        out_revision[0] = g_edge_rev;
        return true;
    }

    /**
     * Converts a byte to 0..255.
     */
    private static int UnsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Swaps two bytes in place. ProcessReadMsg uses pairs of swaps to reverse each 4-byte field.
     */
    public void CommmandSawpBytes(byte[] bytes, int index1, int index2) {
        byte temp = bytes[index1];
        bytes[index1] = bytes[index2];
        bytes[index2] = temp;
    }

    /**
     * Zeroing the count stops the chain after the next reply arrives, because a reply sends the
     * next request only while the count is positive.
     */
    void endDatagramTest() {
        g_dg_test_count = 0;
    }

    /**
     * Starts a chain of up to 600000 loopback round trips: sends the first test datagram, and each
     * correct reply handled in ProcessDatagram sends the next.
     */
    void beginDatagramTest(){
        g_dg_test_count = 600000;
        MLXAxis_SendTestDG();
    }

    /**
     * Builds an 18-byte payload: marker bytes 0x12 and 0x34, then a short, an unsigned short, an
     * int, an unsigned int and a float, all big-endian. It goes through DGAdd directly, without
     * the datagram lock or a new id.
     */
    private boolean MLXAxis_SendTestDG() {
        byte data[] = new byte[30];
        byte ctemp[] = new byte[4];
        byte index_ref[] = new byte[]{0};

        ctemp[0] = (byte) 0x12;
        ctemp[1] = (byte) 0x34;

        data[0] = ctemp[0];
        data[1] = ctemp[1];


        index_ref[0] = 2;

        //stemp = 0x4321;
        DGShortToChar((short) 0x4321, data, index_ref);
        // ustemp = 0x8765;
        DGUShortToChar(0x8765, data, index_ref);
        //itemp = 0x12345678;
        DGIntToChar(0x12345678, data, index_ref);
        // uitemp = 0x87654321;
        DGUIntToChar(0x87654321, data, index_ref);
        // ftemp = 1.23456F;
        DGFloatToChar(1.23456F, data, index_ref);

        // index_ref[0] has reached 18, the payload length.
        return DGAdd(CMD_MAN_DG_TEST, index_ref[0], data, (byte) (g_mlx_dg_id & 0xff));
    }

    int g_send_test_val = 0;

    private boolean SendTestDg2() {
        byte data[] = new byte[30];
        byte ctemp[] = new byte[4];
        byte index_ref[] = new byte[]{0};

        ctemp[0] = (byte) 0x12;
        ctemp[1] = (byte) 0x34;

        int test_val = g_send_test_val++;
        if (g_send_test_val > 65535)
            g_send_test_val = 0;

        data[0] = ctemp[0];
        data[1] = ctemp[1];


        index_ref[0] = 2;

        DGShortToChar((short) -12345, data, index_ref);
        DGUShortToChar(test_val, data, index_ref);
        DGIntToChar(-1234567890, data, index_ref);
        DGUIntToChar(0x87654321, data, index_ref);
        DGFloatToChar(1.23456F, data, index_ref);

        return DGAdd(CMD_MAN_DG_TEST, index_ref[0], data, (byte) (g_mlx_dg_id & 0xff));
    }

    /**
     * Copies the most recent marks for axis (0-3) under the datagram lock, newest into ref_mark_0;
     * slots beyond the recorded count read 0. Example: after two marks, ref_mark_0 and ref_mark_1
     * are set and ref_mark_2 and ref_mark_3 are 0.
     */
    public boolean MlxAxis_GetRefMarks(byte axis, long[] ref_mark_0, long[] ref_mark_1, long[] ref_mark_2, long[] ref_mark_3, long[] ref_mark_count) {
        if (GetDGLock(1000)) {

            ref_mark_3[0] = 0;
            ref_mark_2[0] = 0;
            ref_mark_1[0] = 0;
            ref_mark_0[0] = 0;

            if (g_ref_mark_count[axis] >= 4)
                ref_mark_3[0] = g_ref_marks[axis][3];

            if (g_ref_mark_count[axis] >= 3)
                ref_mark_2[0] = g_ref_marks[axis][2];

            if (g_ref_mark_count[axis] >= 2)
                ref_mark_1[0] = g_ref_marks[axis][1];

            if (g_ref_mark_count[axis] >= 1)
                ref_mark_0[0] = g_ref_marks[axis][0];

            ref_mark_count[0] = g_ref_mark_count[axis];

            ReleaseDGLock();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Pops the oldest edge: copies row 0, shifts later rows up and decrements the count. Returns
     * false when no edge is pending. The position and velocity outputs need at least 3 entries;
     * out_edge_position_count[0] receives the count before the pop.
     */
    private boolean MLXAxis_GetEdgeStatus(int[] out_edge_position_count, int[] out_edge_position, short[] out_edge_velocity, int[] out_edge_time, int[] out_edge_status) {
        if (g_edge_count == 0) {
            return false;
        }

        int i;
        if (!GetDGLock(1000)) {
            return true;
        }

        out_edge_position_count[0] = g_edge_count;

        for (i = 0; i < 3; i++) {
            out_edge_position[i] = g_edge_position_count[0][i];
            out_edge_velocity[i] = g_edge_position_vel[0][i];
        }
        out_edge_status[0] = g_edge_position_status[0];
        out_edge_time[0] = g_edge_position_time[0];

        // shift the remaining edges down
        for (i = 0; i < g_edge_count - 1; i++) {
            g_edge_position_count[i][0] = g_edge_position_count[i + 1][0];
            g_edge_position_count[i][1] = g_edge_position_count[i + 1][1];
            g_edge_position_count[i][2] = g_edge_position_count[i + 1][2];

            g_edge_position_vel[i][0] = g_edge_position_vel[i + 1][0];
            g_edge_position_vel[i][1] = g_edge_position_vel[i + 1][1];
            g_edge_position_vel[i][2] = g_edge_position_vel[i + 1][2];

            g_edge_position_status[i] = g_edge_position_status[i + 1];
            g_edge_position_time[i] = g_edge_position_time[i + 1];
        }
        g_edge_count--;

        ReleaseDGLock();
        return true;
    }

    /**
     * Masks mode to its low 3 bits and threshold to its low 2 bits before sending; for example,
     * mode 0x0F goes out as 7. Uses the same command as MLXAxis_EnableOE.
     */
    boolean MLXAxis_ConfigureEdge(byte mode, byte threshold) {
        byte dat[] = new byte[2];

        dat[0] = mode;
        dat[0] &= 0x7;
        dat[1] = threshold;
        dat[1] &= 0x3;

        if (!DGLockAddSend(CMD_MAN_EDGE_ENABLE, (byte) 0x02, dat, false))
            return false;

        return true;
    }

    /**
     * The six 16-bit values go out in this order, not the parameter order: screen_gain, ref_pot,
     * ref_gain_pot, screen_offset, ref_gain, screen_gain_pot, then sel, 13 bytes in all. Keep this
     * order in step with the device when changing it.
     */
    boolean MLXAxis_ConfigureOE(int screen_offset, int ref_gain, int screen_gain_pot, int ref_gain_pot, int screen_gain, int ref_pot, byte sel) {
        byte dat[] = new byte[14];
        byte index[] = new byte[]{0};

        DGUShortToChar(screen_gain, dat, index);
        DGUShortToChar(ref_pot, dat, index);
        DGUShortToChar(ref_gain_pot, dat, index);
        DGUShortToChar(screen_offset, dat, index);
        DGUShortToChar(ref_gain, dat, index);
        DGUShortToChar(screen_gain_pot, dat, index);
        dat[index[0]++] = sel;

        GlobalLog.add("MLXAxis_ConfigureOEa");


        GlobalLog.add("sg," + screen_offset);
        GlobalLog.add(",rg," + ref_gain);
        GlobalLog.add(",sp," + screen_gain);
        GlobalLog.add(",rp," + ref_pot);
        GlobalLog.add(",so" + ref_gain_pot);
        GlobalLog.add(",dc," + screen_gain_pot);
        GlobalLog.add(",sel" + sel);

        if (!DGLockAddSend(CMD_MAN_EDGE_CONFIG, index[0], dat, false))
            return false;

        return true;
    }

    /**
     * Reports whether any edge is pending, and copies the count to out_edge_count[0] when the lock
     * is obtained.
     */
    private boolean MLXAxis_HasEdgeOccured(int[] out_edge_count) {
        boolean has_edge_occurred;

        if (GetDGLock(1000)) {
            out_edge_count[0] = g_edge_count;
            ReleaseDGLock();
        }

        has_edge_occurred = (g_edge_count == 0) ? false : true;

        return has_edge_occurred;
    }

    /**
     * Under the datagram lock, returns the counts stored from the last CMD_MAN_GET_ALL_COUNTS
     * reply and hands over the accumulated error bits, clearing them. The fourth output is not
     * written.
     */
    private boolean MlxAxis_GetCounts(long[] out_x_position, long[] out_y_position, long[] out_z_or_q_positon, long[] out_q_or_z_positon_or_plus_level, int[] out_error) {
        if (GetDGLock(1000)) {
            out_x_position[0] = countX;
            out_y_position[0] = countY;
            out_z_or_q_positon[0] = countZ;
            out_error[0] = g_axis_error;
            g_axis_error = 0;
            ReleaseDGLock();
        }

        return true;
    }

    /**
     * Blocking install query. The outputs are the averages and error byte that ProcessDatagram
     * stored from the reply.
     */
    boolean MLXAxis_ManEdgeInstall(int[] out_screen_gain_avg, int[] out_ref_gain_avg, int[] out_screen_pot_avg, int[] out_ref_pot_avg, int[] out_error) {
        if (!DGLockAddSend(CMD_MAN_GET_INSTALL, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_INSTALL))
            return false;


        out_screen_gain_avg[0] = g_install_values_screen_gain_avg;
        out_ref_gain_avg[0] = g_install_values_ref_gain_avg;
        out_screen_pot_avg[0] = g_install_values_screen_pot_avg;
        out_ref_pot_avg[0] = g_install_values_ref_pot_avg;
        out_error[0] = g_install_values_error;

        return true;
    }

    private boolean MlxAxis_GetError(byte axis) {
        byte error = g_axis_error2;
        g_axis_error2 = 0;
        return true;
    }

    /**
     * Blocking query for the four axis-card revision bytes; out must hold 4.
     */
    private boolean MLXAxis_ReadAxisRev(byte[] out_revision) {
        if (!DGLockAddSend(CMD_MAN_GET_AXIS_CARD_REV, (byte) 0, new byte[0], true))
            return false;

        if (!WaitForResponse(CMD_MAN_GET_AXIS_CARD_REV))
            return false;
        for (int i = 0; i < 4; i++) {
            out_revision[i] = g_axis_rev[i];
        }

        return true;
    }

    /**
     * Sends both challenge words from the first array as 8 big-endian bytes and returns the two
     * reply words through the second array. The stored reply is zeroed first, so an answer from an
     * earlier exchange cannot be reused.
     */
    private boolean MLXAxis_Challenge(long[] in_out_p_Xchal0, long[] in_out_p_Xchal1) {
        byte temp[] = new byte[10];
        byte index_ref[] = new byte[]{0};

        // send both challenge words, receive both response words
        DGUIntToChar(in_out_p_Xchal0[0], temp, index_ref);
        DGUIntToChar(in_out_p_Xchal0[1], temp, index_ref);

        g_challenge_response[1] = 0;
        g_challenge_response[0] = 0;

        if (!DGLockAddSend(CMD_MAN_CHALLENGE, index_ref[0], temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_CHALLENGE))
            return false;

        in_out_p_Xchal1[0] = g_challenge_response[0];
        in_out_p_Xchal1[1] = g_challenge_response[1];
        return true;

    }

    /**
     * Asks for length bytes at a 32-bit address; only the low 8 bits of length are sent. Then
     * copies the entire reply payload, whose size the device decides, into out_data, which must be
     * large enough for it.
     */
    private boolean MLXAxis_ReadRange(long start_address, long length, byte[] out_data) {
        byte temp[] = new byte[10];
        byte index_ref[] = new byte[]{0};

        DGUIntToChar(start_address, temp, index_ref);
        temp[index_ref[0]++] = (byte) (length & 0xFF);

        if (!DGLockAddSend(CMD_MAN_READ_FLASH, index_ref[0], temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_READ_FLASH))
            return false;

        for (int i = 0; i < g_read_flash.length; i++)
            out_data[i] = g_read_flash[i];

        return true;
    }

    /**
     * Sends the 4-byte address followed by length data bytes; the 34-byte buffer caps length at
     * 30. Blocks until the device acknowledges.
     */
    boolean MLXAxis_ProgramRangeOptions(long start_address, long length, byte[] out_data) {
        byte[] temp = new byte[34];
        byte[] index_ref = new byte[]{0};

        DGUIntToChar(start_address, temp, index_ref);

        for (int i = 0; i < length; i++) {
            temp[index_ref[0]++] = out_data[i];
        }

        if (!DGLockAddSend(CMD_MAN_PROGRAM_2, index_ref[0], temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_PROGRAM_2))
            return false;

        return true;
    }

    /**
     * Sends address and size as two big-endian 32-bit words and blocks until the acknowledgement
     * arrives.
     */
    public boolean MLXAxis_EraseRangeWait(long address, long size) {
        byte[] temp = new byte[10];
        byte[] index_ref = new byte[]{0};

        DGUIntToChar(address, temp, index_ref);
        DGUIntToChar(size, temp, index_ref);

        if (!DGLockAddSend(CMD_MAN_ERASE, index_ref[0], temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_ERASE))
            return false;

        return true;
    }

    /**
     * Sends 1 only when the input is exactly 1, otherwise 0. The output offset is the truncated
     * midpoint of the reported max and min; for example, 0x0800 and 0x0701 give 0x0780.
     */
    boolean MLXAxis_ManEdgeCalDark(int[] out_offset, byte[] out_checksum_fail, byte[] incoming_trigger_su) {
        byte incoming_trigger = 0;
        byte temp[] = new byte[2];

        if (incoming_trigger_su[0] == 1)
            incoming_trigger = 1;
        else
            incoming_trigger = 0;

        temp[0] = incoming_trigger;

        log_string("CMD_MAN_EDGE_CAL_DARK " + incoming_trigger);

        if (!DGLockAddSend(CMD_MAN_EDGE_CAL_DARK, (byte) 0x01, temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_EDGE_CAL_DARK))
            return false;


        out_offset[0] = (g_oe_values_screen_offset_max + g_oe_values_screen_offset_min) / 2;
        out_checksum_fail[0] = g_oe_values_error_dark;

        return true;
    }

    /**
     * Sends 1 for any nonzero input. Each output is the truncated midpoint of one max/min pair
     * from the reply: screen gain, reference gain, screen pot and reference pot.
     */
    boolean MLXAxis_ManEdgeCalLight(int[] out_gain_0, int[] out_gain_1, int[] out_gain_2, int[] out_gain_3, byte[] out_checksum_fail, byte[] incoming_trigger_su) {
        byte temp[] = new byte[2];

        if (incoming_trigger_su[0] == 0)
            temp[0] = 0;
        else
            temp[0] = 1;
        if (!DGLockAddSend(CMD_MAN_EDGE_CAL_LIGHT, (byte) 0x01, temp, true))
            return false;

        if (!WaitForResponse(CMD_MAN_EDGE_CAL_LIGHT))
            return false;

        out_gain_0[0] = (g_oe_values_screen_gain_max + g_oe_values_screen_gain_min) / 2;
        out_gain_1[0] = (g_oe_values_ref_gain_max + g_oe_values_ref_gain_min) / 2;
        out_gain_2[0] = (g_oe_values_screen_pot_max + g_oe_values_screen_pot_min) / 2;
        out_gain_3[0] = (g_oe_values_ref_pot_max + g_oe_values_ref_pot_min) / 2;
        out_checksum_fail[0] = g_oe_values_error_light;

        return true;
    }

    /**
     * Two-byte CMD_MAN_EDGE_ENABLE payload, the same command and length MLXAxis_ConfigureEdge
     * uses: 00 03 to enable, 00 00 to disable. No reply is awaited.
     */
    public boolean MLXAxis_EnableOE(boolean enable)
    {
        byte index[] = new byte[]{0};
        byte temp[] = new byte[2];

        if (enable)
        {
            temp[index[0]++] = (byte) 0x00;
            temp[index[0]++] = (byte) 0x03;
        }
        else
        {
            temp[index[0]++] = (byte) 0x00;
            temp[index[0]++] = (byte) 0x00;
        }

        log_string("Edge_enable " + enable);


        if (!DGLockAddSend(CMD_MAN_EDGE_ENABLE, index[0], temp, false))
            return false;

        return true;
    }

    /**
     * Does not wait for fresh counts. It sends a counts request and immediately returns values
     * stored from an earlier reply, so results lag by at least one request. If an edge is pending,
     * one edge is also popped into out_counts. Exceptions from the two steps are reported to the
     * activity, and the method carries on with zero defaults.
     */
    public boolean GetCountsWait(MxGetCountsData out_counts) {
        try {
            GetAllCounts();
        }
        catch (Throwable th) {
            service.sendStringMsgToActivity("GetCountsWait GetAllCounts Failed.");
        }


        long[] reduce_x = new long[1];
        long[] reduce_y = new long[1];
        long[] reduce_z = new long[1];
        long[] reduce_q = new long[1];
        int[] reduce_error = new int[1];

        try {
            if (!MlxAxis_GetCounts(reduce_x, reduce_y, reduce_z, reduce_q, reduce_error)) {
                return false;
            }
        }
        catch (Throwable th) {
            service.sendStringMsgToActivity("GetCountsWait MlxAxis_GetCounts Failed.");
        }

        out_counts.x = reduce_x[0];
        out_counts.y = reduce_y[0];
        out_counts.z = reduce_z[0];
        out_counts.q = reduce_q[0];
        out_counts.error = reduce_error[0];

        int edge_occurred[]=new int[1];
        out_counts.edge_occurred = MLXAxis_HasEdgeOccured(edge_occurred);

        if(out_counts.edge_occurred)
        {
            int out_positions[]=new int[4];
            short out_velocity[]=new short[4];
            int out_times[]=new int[4];
            int out_status[]=new int[4];
            // count_of_edges gets the number of edges pending before this pop.
            MLXAxis_GetEdgeStatus(edge_occurred, out_positions, out_velocity, out_times, out_status);

            out_counts.count_of_edges = edge_occurred[0];
            out_counts.edge_x = out_positions[0];
            out_counts.edge_y = out_positions[1];
            out_counts.edge_zq = out_positions[2];
            out_counts.edge_vel_x = out_velocity[0];
            out_counts.edge_vel_y = out_velocity[1];
            out_counts.edge_vel_zq = out_velocity[2];
            out_counts.edge_time = out_times[0];
            out_counts.edge_status = out_status[0];
        }

        return true;
    }

    /**
     * Raw two-byte control write, not a datagram: no header, no checksum, no lock.
     */
    public void enableCounts(boolean enabled) {
        if (accessoryManager.isConnected()) {

            byte buf1[]=new byte[2];
            buf1[0]=ENABLE_COUNTS_SETTING;

            if(enabled)buf1[1]=(byte)0x01;
            else buf1[1]=(byte)0x00;

            accessoryManager.write(buf1);
        }
    }

    /**
     * Result of GetCountsWait. The edge fields are meaningful only when edge_occurred is true. q
     * stays 0 because GetCountsWait's steps never fill it.
     */
    public static class MxGetCountsData {
        long x = 0, y = 0, z = 0, q = 0;
        long error = 0;

        long edge_x = 0, edge_y = 0, edge_zq = 0;
        long edge_vel_x = 0, edge_vel_y = 0, edge_vel_zq = 0;
        long edge_status = 0, edge_time = 0;
        long count_of_edges = 0;
        boolean edge_occurred = false;
    }

    /**
     * Enables the accessory link. A failure code appears as a toast only when the
     * DisplayToastMessages setting is on.
     */
    public void connectUSB() {
        Log.i("MxHardware", "connect1");
        USBAccessoryManager.RETURN_CODES vReturns=accessoryManager.enable(service);
        if (vReturns != USBAccessoryManager.RETURN_CODES.SUCCESS)
        {
            if(GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
                Toast.makeText(service, "accessoryManager.enable = " + vReturns, Toast.LENGTH_LONG).show();
            }
        }
        Log.i("MxHardware", "connect2");
    }

    /**
     * For USB, stops the read thread's loop, sends the FF 00 control pair for protocol 2, then
     * blocks in 2 s steps until the manager reports closed. Afterwards the link is disabled and
     * both attached flags are cleared.
     */
    public void onPause() {

        if (accessoryManager.isUSB()) {

            if (accessoryManager.usbAccessoryManager.readThread != null) {
                accessoryManager.usbAccessoryManager.readThread.continueRunning = false;
            }

            if (firmwareProtocol == 2) {
                byte dat[] = new byte[2];
                dat[0] = (byte) 0xff;
                dat[1] = (byte) 0x00;
                if (!accessoryManager.isConnected()) {
                    return;
                }
                accessoryManager.write(dat);
                if (dat[0] == 0) {
                    log_string("Error C write 0");
                }
            }

            //wait for complete shutdown
            try {
                while (!accessoryManager.isClosed()) {
                    Thread.sleep(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        accessoryManager.disable(service);

        deviceAttached = false;
        MxService.isAttached = false;
    }

    public void onResume() {
    }

    public void disconnectAccessoryUnused() {
        if (!deviceAttached)
            return;
        Log.d(TAG, "disconnectAccessory()");
    }

    /**
     * Static, so it reflects whatever the latest handler event or onPause set.
     */
    public static boolean isAttached() {
        return deviceAttached;
    }

    /**
     * Java-serializes obj. Returns null when serialization throws, for example when obj is not
     * Serializable.
     */
    public  byte[] toByteArray(Object obj)
    {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            bos.close();
            bytes = bos.toByteArray();
        }
        catch (IOException ex)
        {
        }
        return bytes;
    }

    /**
     * Deserializes bytes; returns null on any I/O or class-lookup failure.
     */
    public Object toObject(byte[] bytes)
    {
        Object obj = null;
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            obj = ois.readObject();
        }
        catch (IOException ex)
        {
        }
        catch (ClassNotFoundException ex)
        {
        }
        return obj;
    }

    /**
     * Like toObject, but closes the stream and logs failures before returning null.
     */
    public static Object deserializeObject(byte[] b) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            Object object = in.readObject();
            in.close();

            return object;
        }
        catch(ClassNotFoundException cnfe) {
            Log.e("deserializeObject","class not found error",cnfe);

            return null;
        }
        catch(IOException ioe) {
            Log.e("deserializeObject","io error",ioe);

            return null;
        }
    }

    /**
     * Like toByteArray, but logs failures before returning null.
     */
    public static byte[] serializeObject(Object obj)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ObjectOutputStream o = new ObjectOutputStream(out);
            o.writeObject(obj);
            o.close();

            return out.toByteArray();
        }
        catch(IOException ioe) {
            Log.e("serializeObject","error", ioe);

            return null;
        }
    }



    /**
     * Handles one USB message as a complete unit. A message starting with 0x5B is a streamed
     * counts packet sent straight to the UI; a listed reply command goes to ProcessDatagram;
     * everything else is ignored.
     */
    public void ProcessReadMsg(USBAccessoryManagerMessage msg) {
        byte cmd = 0;

        switch (msg.type) {
            case READ:
                cmd = msg.data[0];

                if (cmd == COUNTS_STATUS_CHANGE) {
                    // the four counts arrive little-endian after the command byte
                    CommmandSawpBytes(msg.data, 1, 4);
                    CommmandSawpBytes(msg.data, 2, 3);
                    CommmandSawpBytes(msg.data, 5, 8);
                    CommmandSawpBytes(msg.data, 6, 7);
                    CommmandSawpBytes(msg.data, 9, 12);
                    CommmandSawpBytes(msg.data, 10, 11);
                    CommmandSawpBytes(msg.data, 13, 16);
                    CommmandSawpBytes(msg.data, 14, 15);

                    // After the swaps, each field is big-endian, as DataInputStream.readInt
                    // expects. Example: bytes 78 56 34 12 at positions 1-4 become 12 34 56 78 and
                    // read as 0x12345678. A message shorter than 17 bytes makes the catch report
                    // 321 for all four values.
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(msg.data));
                    int x, y, zq0;
                    int zq1 = 321;
                    try {
                        stream.readByte();
                        x = stream.readInt();
                        y = stream.readInt();
                        zq0 = stream.readInt();
                        zq1 = stream.readInt();
                    } catch (IOException e) {
                        x = 321;
                        y = 321;
                        zq0 = 321;
                    }
                    service.sendCountsToUI(x, y, zq0, zq1);
                    break;
                }

                // Only these commands reach ProcessDatagram over USB. A new reply code must be
                // added here as well as to ProcessDatagram's switch.
                if ((cmd == CMD_MAN_GET_INSTALL) ||
                        (cmd == CMD_MAN_GET_CODE_REV) ||
                        (cmd == CMD_MAN_GET_AXIS_CARD_REV) ||
                        (cmd == CMD_MAN_INITIALIZE) ||
                        (cmd == CMD_MAN_REF_MARK_OCCURED) ||
                        (cmd == CMD_MAN_EDGE_OCCURED) ||
                        (cmd == CMD_MAN_DG_TEST) ||
                        (cmd == CMD_MAN_GET_ALL_COUNTS) ||
                        (cmd == CMD_MAN_EDGE_CAL_DARK) ||
                        (cmd == CMD_MAN_EDGE_CAL_LIGHT) ||
                        (cmd == CMD_MAN_GET_EDGE_REV) ||
                        (cmd == CMD_MAN_GET_MB_REV) ||
                        (cmd == CMD_MAN_GET_FPGA_REV) ||
                        (cmd == CMD_MAN_CHALLENGE) ||
                        (cmd == CMD_MAN_PROGRAM_2) ||
                        (cmd == CMD_MAN_READ_FLASH) ||
                        (cmd == CMD_MAN_GET_SN)
                        ) {
                    ProcessDatagram(msg.data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses the text before the first dot as an integer: 2.1 gives 2, and a string with no dot
     * gives 0. A non-numeric prefix makes Integer.valueOf throw NumberFormatException.
     */
    private int getFirmwareProtocol(String version) {
        int firmwareProtocol = 0;
        int pos = version.indexOf('.');
        String number;
        if (pos != -1) {
            number = version.substring(0, pos);
        } else {
            number = "0";
        }
        firmwareProtocol = Integer.valueOf(number);
        return firmwareProtocol;
    }

    private void showErrorPage(ErrorMessageCode errCode) {
    }

    /**
     * Shows a message through the service, unlike log_string, which only writes to logcat.
     */
    public void toast_string(String str) {
        service.sendStringMsgToActivity(str);
    }

    public void log_string(String str) {
        Log.i("MxHardware", str);
    }

    /**
     * Decodes one complete datagram by command, stores its fields and clears that command's
     * waiting flag so the blocked getter can continue. A bad checksum drops the datagram without
     * clearing any flag, so the waiter times out. Each case reads its fields in order from index 4
     * with the big-endian readers.
     */
    private void ProcessDatagram(byte [] dg) {
        byte buf[] = dg;
        byte temp[] = new byte[30];

        // data starts after the 4 byte header
        byte[] index_ref = new byte[]{4};

        if (buf[DG_CHECKSUM_OFFSET] != CalcChecksum(buf)) {
            log_string("Recieved bad checksum on command " + buf[0] + " Calc Checksum 0x" + String.format("%02X", CalcChecksum(buf)) + " Recieved Checksum 0x" + String.format("%02X", buf[3]));
            return;
        }

        byte cmd_check = buf[0];

        switch (buf[0]) {
            // Reads the type tag; datagrams with other tag values are consumed and ignored.
            case CMD_CNC_LOG_VALUE:
                temp[0] = buf[index_ref[0]++];
                if(temp[0]==logval_Uint16)
                {
                    log_string("LV," + MLXBytesToUShort(buf,index_ref));
                }
                break;
            // Layout: screen gain and reference gain as 16-bit values, then screen pot, reference
            // pot and error as single bytes, 7 bytes in all.
            case CMD_MAN_GET_INSTALL:
                log_string("entered install");
                g_install_values_screen_gain_avg = MLXBytesToUShort(buf, index_ref);
                log_string("g_install_values_screen_gain_avg " + g_install_values_screen_gain_avg);
                g_install_values_ref_gain_avg = MLXBytesToUShort(buf, index_ref);   //average reference gain value
                log_string("g_install_values_ref_gain_avg " + g_install_values_ref_gain_avg);
                g_install_values_screen_pot_avg = UnsignedByteToInt(buf[index_ref[0]++]); //average screen pot value
                log_string("g_install_values_screen_pot_avg " + g_install_values_screen_pot_avg);
                g_install_values_ref_pot_avg = UnsignedByteToInt(buf[index_ref[0]++]);    //average reference pot value
                log_string("g_install_values_ref_pot_avg " + g_install_values_ref_pot_avg);
                g_install_values_error = buf[index_ref[0]++];
                log_string("g_install_values_error " + g_install_values_error);
                log_string("leaving install");
                g_waiting_for_command[(CMD_MAN_GET_INSTALL)] = false;
                break;
            case CMD_MAN_GET_CODE_REV:
                for (int i = 0; i < 7; i++)
                    g_software_rev[i] = buf[index_ref[0]++];

                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_GET_AXIS_CARD_REV:
                for (int i = 0; i < 4; i++)
                    g_axis_rev[i] = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_INITIALIZE:
                g_hardware_initialized = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check]= false;
                break;
            // Layout: an axis byte, then a signed 32-bit position. The history shifts one place,
            // dropping the oldest mark. If the lock is not taken within a second, the mark is not
            // recorded.
            case CMD_MAN_REF_MARK_OCCURED: {
                byte axis = buf[index_ref[0]++];
                if (axis < 0 || axis >= g_ref_mark_count.length) {
                    log_string("Ref mark for unknown axis " + axis);
                    break;
                }
                if (GetDGLock(1000)) {
                    g_ref_marks[axis][3] = g_ref_marks[axis][2];
                    g_ref_marks[axis][2] = g_ref_marks[axis][1];
                    g_ref_marks[axis][1] = g_ref_marks[axis][0];
                    g_ref_marks[axis][0] = MLXBytesToInt(buf, index_ref);
                    g_ref_mark_count[axis]++;
                    GlobalLog.add("FTO occured axis" + axis);
                    ReleaseDGLock();
                }
                break;
            }
            // Layout: three signed 32-bit positions, two signed 16-bit velocities, an unsigned
            // 16-bit time and a status byte, 19 bytes. The event is written at row g_edge_count,
            // so rows stay in arrival order; the count is capped at 3.
            case CMD_MAN_EDGE_OCCURED:
                if (GetDGLock(1000)) {
                    for (int i = 0; i < 3; i++) {
                        g_edge_position_count[g_edge_count][i] = MLXBytesToInt(buf, index_ref);
                    }
                    int edge_position = g_edge_position_count[g_edge_count][0];
                    for (int i = 0; i < 2; i++) {
                        g_edge_position_vel[g_edge_count][i] = MLXBytesToShort(buf, index_ref);
                    }
                    short edge_velocity = g_edge_position_vel[g_edge_count][0];
                    g_edge_position_time[g_edge_count] = MLXBytesToUShort(buf, index_ref);
                    g_edge_position_status[g_edge_count] = UnsignedByteToInt(buf[index_ref[0]++]);
                    g_mlx_edge_num++;
                    if (g_mlx_edge_num == 1) {
                        log_string("(beep),edge_count,edge_position,edge_velocity\n");
                    }
                    log_string("(beep)," + g_mlx_edge_num + ","
                            + g_edge_position_count[g_edge_count][0] + ","
                            + (int) g_edge_position_vel[g_edge_count][0]);
                    g_mlx_edge_time_last = g_edge_position_time[g_edge_count];
                    g_edge_count++;
                    if (g_edge_count > 3) {
                        g_edge_count = 3;
                    }
                    ReleaseDGLock();

                    // position corrected by the velocity
                    int vc_position = edge_position - (int) (edge_velocity * 100.0F * 2.0F * 0.000435);
                    // vc_position subtracts a correction proportional to velocity. Example:
                    // velocity 500 and position 10000 give 10000 - 43 = 9957, since 500 * 200 *
                    // 0.000435 = 43.5 truncates to 43.
                    GlobalLog.add("(beep) X," + edge_position + ",D," + (g_edge_last - (long) edge_position));
                    GlobalLog.add("VCb X," + vc_position + ",D," + (g_vc_edge_last - (long) vc_position));
                    g_edge_last = edge_position;
                    g_vc_edge_last = vc_position;
                }
                break;
            // Loopback check: each decoded field is tested against its expected value. Each
            // mismatch sets one bit of error_flags, and bit 128 marks a bad checksum.
            case CMD_MAN_DG_TEST: {
                byte[] ctemp = new byte[2];
                short stemp;
                int ustemp;
                int itemp;
                long uitemp;
                float ftemp;

                ctemp[0] = buf[index_ref[0]++];
                ctemp[1] = buf[index_ref[0]++];

                stemp = MLXBytesToShort(buf, index_ref);
                ustemp = MLXBytesToUShort(buf, index_ref);
                itemp = MLXBytesToInt(buf, index_ref);
                uitemp = MLXBytesToUInt(buf, index_ref);
                ftemp = MlxAxis_BytesToFloat(buf, index_ref);
                int error_flags = 0;

                // the device returns each test value incremented by one
                if (stemp == -12344) {
                    // This branch matches replies to SendTestDg2's payload (-12345 plus one). It
                    // always sets bit 0x100, so such a reply counts as an error and ends the
                    // chain, logging only the error count when no other bit is set.
                    if (ctemp[0] != 19) error_flags |= 1;
                    if (ctemp[1] != 53) error_flags |= 2;
                    if (stemp != -12344) error_flags |= 4;
                    if (ustemp != 34662) error_flags |= 8;
                    if (itemp != -1234567889) error_flags |= 16;
                    if (uitemp != 2271560482L) error_flags |= 32;
                    if (ftemp > 2.234561 || ftemp < 2.234559) error_flags |= 64;

                    if (buf[DG_CHECKSUM_OFFSET] != CalcChecksum(buf)) error_flags |= 128;
                    error_flags |= 0x100;
                } else {
                    // The expected values in hex are 0x13, 0x35, 0x4322, 0x8766, 0x12345679 and
                    // 0x87654322, and the float is 1.23456 plus 1.0.
                    if (ctemp[0] != 19) error_flags |= 1;
                    if (ctemp[1] != 53) error_flags |= 2;
                    if (stemp != 17186) error_flags |= 4;
                    if (ustemp != 34662) error_flags |= 8;
                    if (itemp != 305419897) error_flags |= 16;
                    if (uitemp != 2271560482L) error_flags |= 32;
                    if (ftemp > 2.234561 || ftemp < 2.234559) error_flags |= 64;

                    if (buf[DG_CHECKSUM_OFFSET] != CalcChecksum(buf)) error_flags |= 128;
                }

                boolean isError=false;
                if (error_flags != 0) {
                    if (error_flags != 0x100) {
                        log_string("Error in CMD_MAN_DG_TEST 0x" + String.format("%02X ", error_flags));
                    }
                    if ((error_flags & 1) != 0)
                        log_string(String.format("Error CMD_MAN_DG_TEST: ctemp[0] got %02X wanted 12", ctemp[0]));
                    if ((error_flags & 2) != 0)
                        log_string(String.format("Error CMD_MAN_DG_TEST: ctemp[1] got %02X wanted 34", ctemp[1]));
                    if ((error_flags & 4) != 0)
                        log_string(String.format("Error CMD_MAN_DG_TEST: stemp got %04X wanted 4321", stemp));
                    if ((error_flags & 8) != 0)
                        log_string(String.format("Error CMD_MAN_DG_TEST: ustemp got %04X wanted 8765", ustemp));
                    if ((error_flags & 16) != 0)
                        log_string((String.format("Error CMD_MAN_DG_TEST: itemp got %08X wanted 12345679 ", itemp)));
                    if ((error_flags & 32) != 0)
                        log_string((String.format("Error CMD_MAN_DG_TEST: uitemp got %08X wanted 87654322", uitemp)));
                    if ((error_flags & 64) != 0)
                        log_string(String.format("Error CMD_MAN_DG_TEST: ftemp got %f wanted 1.23456", ftemp));
                    if ((error_flags & 128) != 0) {
                        log_string(String.format("Error CMD_MAN_DG_TEST: CS:calc %02X actual %02X", CalcChecksum(buf), buf[DG_CHECKSUM_OFFSET]));
                    }

                    dg_test_error_count++;
                    if (error_flags == 0x100)
                        log_string("error count " + dg_test_error_count);
                    else
                        log_string(String.format("Error %02X", error_flags));
                    g_dg_test_count = 0;
                    isError=true;
                } else {
                    dg_test_pass_count++;
                    // Post-decrement: the next request goes out only while the count was positive.
                    // Example: at 1, one more is sent and the count becomes 0; on that reply
                    // nothing is sent and the count drops to -1, which triggers the final report.
                    if(g_dg_test_count--> 0){
                        MLXAxis_SendTestDG();
                    }
                }

                // report every 100 passes, on error and at the end of the test
                if((dg_test_pass_count%100)==0 || isError || g_dg_test_count<=0)
                {
                    // Reports on every 100th pass, on error and at the end. The tick checks skip a
                    // report whose interval would be zero, avoiding division by zero.
                    long tempTick=GetTickCount();
                    if(tempTick !=dg_test_begin_tick && tempTick!=dg_test_tick)
                    {
                        if(dg_test_error_count!=0) {
                            toast_string(String.format("CMD_MAN_DG_TEST passed %d failed %d dg/s %f avg dg/s %f",
                                    dg_test_pass_count,
                                    dg_test_error_count,
                                    (float) (dg_test_pass_count - dg_test_pass_count_last) / (tempTick - dg_test_tick) * 1000.0F,
                                    (float) dg_test_pass_count / (tempTick - dg_test_begin_tick) * 1000.0F));
                        }
                        else
                            toast_string(String.format("CMD_MAN_DG_TEST passed %d dg/s %f avg dg/s %f",
                                    dg_test_pass_count,
                                    (float)(dg_test_pass_count-dg_test_pass_count_last)/(tempTick-dg_test_tick)*1000.0F,
                                    (float)dg_test_pass_count/(tempTick-dg_test_begin_tick)*1000.0F));
                    }

                    dg_test_tick=System.currentTimeMillis();
                    dg_test_pass_count_last=dg_test_pass_count;
                }

                break;
            }
            // Layout: three signed 32-bit counts, then a 16-bit status word whose low four bits
            // are axis error flags. These are OR-ed into both accumulators, so none is lost
            // between reads.
            case CMD_MAN_GET_ALL_COUNTS: {
                if (GetDGLock(1000)) {
                    countX = MLXBytesToInt(buf, index_ref);
                    countY = MLXBytesToInt(buf, index_ref);
                    countZ = MLXBytesToInt(buf, index_ref);
                    ReleaseDGLock();
                } else {
                    log_string("Failed to get dg lock CMD_MAN_GET_ALL_COUNTS");
                }

                int _i = MLXBytesToUShort(buf, index_ref);
                _i &= 0x000f;
                if (_i != 0) {
                    g_axis_error |= _i;
                    g_axis_error2 |= _i;
                }
                break;
            }
            // Layout: screen offset max and min as 16-bit values, then an error byte. A nonzero
            // error is logged as a failure; the waiting flag is cleared either way.
            case CMD_MAN_EDGE_CAL_DARK:
                g_oe_values_screen_offset_max = MLXBytesToUShort(buf, index_ref);
                g_oe_values_screen_offset_min = MLXBytesToUShort(buf, index_ref);
                g_oe_values_error_dark = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check] = false;
                if (g_oe_values_error_dark != 0) {
                    log_string("**ERROR: Edge Calibration Dark Returned   " + countX
                            + String.format("SOM:%04X SOm:%04X Error %X",
                            g_oe_values_screen_offset_max,
                            g_oe_values_screen_offset_min,
                            g_oe_values_error_dark));
                    break;
                }
                log_string("Edge Calibration Dark Returned   " + countX
                        + String.format("SOM:%04X SOm:%04X",
                        g_oe_values_screen_offset_max,
                        g_oe_values_screen_offset_min));
                break;
            // Layout: max/min pairs for screen gain, reference gain, screen pot and reference pot,
            // each 16-bit, then an error byte, 17 bytes in all.
            case CMD_MAN_EDGE_CAL_LIGHT:
                g_oe_values_screen_gain_max = MLXBytesToUShort(buf, index_ref);
                g_oe_values_screen_gain_min = MLXBytesToUShort(buf, index_ref);
                g_oe_values_ref_gain_max = MLXBytesToUShort(buf, index_ref);
                g_oe_values_ref_gain_min = MLXBytesToUShort(buf, index_ref);
                g_oe_values_screen_pot_max = MLXBytesToUShort(buf, index_ref);
                g_oe_values_screen_pot_min = MLXBytesToUShort(buf, index_ref);
                g_oe_values_ref_pot_max = MLXBytesToUShort(buf, index_ref);
                g_oe_values_ref_pot_min = MLXBytesToUShort(buf, index_ref);
                g_oe_values_error_light = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check] = false;
                if (g_oe_values_error_light != 0) {
                    log_string("**ERROR: Edge Cal Light Returned   " + countX
                            + String.format("SGM:%04X SGm:%04X RGM:%04X RGm%04X Error %X",
                            g_oe_values_screen_gain_max,
                            g_oe_values_screen_gain_min,
                            g_oe_values_ref_gain_max,
                            g_oe_values_ref_gain_min,
                            g_oe_values_error_light));
                } else {
                    log_string("Edge Cal Light Returned   " + countX
                            + String.format("SGM:%04X SGm:%04X RGM:%04X RGm%04X",
                            g_oe_values_screen_gain_max,
                            g_oe_values_screen_gain_min,
                            g_oe_values_ref_gain_max,
                            g_oe_values_ref_gain_min));
                }
                log_string("  " + countX
                        + String.format("   SPM:%02X SPm:%02X RPM:%02X RPm:%02X",
                        g_oe_values_screen_pot_max,
                        g_oe_values_screen_pot_min,
                        g_oe_values_ref_pot_max,
                        g_oe_values_ref_pot_min));
                break;
            case CMD_MAN_GET_EDGE_REV:
                g_edge_rev = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_GET_MB_REV:
                g_mb_rev = buf[index_ref[0]++];
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_GET_FPGA_REV:
                g_fpga_rev = MLXBytesToUShort(buf, index_ref);
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_CHALLENGE:
                g_challenge_response[0] = MLXBytesToUInt(buf, index_ref);
                g_challenge_response[1] = MLXBytesToUInt(buf, index_ref);
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            case CMD_MAN_PROGRAM_2:
                g_waiting_for_command[(int) cmd_check] = false;
                break;
            // The payload size comes from the header and g_read_flash is resized to it, so
            // MLXAxis_ReadRange copies exactly what arrived.
            case CMD_MAN_READ_FLASH: {
                int _dlen = buf[DG_LENGTH_OFFSET];

                g_read_flash = new byte[_dlen];

                for (int i = 0; i < _dlen; i++) {
                    g_read_flash[i] = buf[index_ref[0]++];
                }

                g_waiting_for_command[(int) cmd_check] = false;
                break;
            }
            // Layout: a 16-bit field, then an unsigned 32-bit value. The flag index 29 is
            // CMD_MAN_GET_SN (0x1D).
            case CMD_MAN_GET_SN:
                g_sn_upper = MLXBytesToUShort(buf, index_ref);
                g_sn_lower = MLXBytesToUInt(buf, index_ref);

                g_waiting_for_command[29] = false;
                break;
            default:
                break;
        }
    }

    private static int convertToTotalGain(int raw1, int raw2){
        double resistanceFrontEnd = (float)raw2*10000.0/256.0+75.0;
        double lightVoltage = 5.0-(65535.0-(float)raw1)/13107.0;
        float lightGain = (float) ((lightVoltage-(5.0-lightVoltage)+5.0)*1.0/10.0*101.0);
        float frontEndFactor = (float) ((10150.0-resistanceFrontEnd)/resistanceFrontEnd+1.0);

        float totalGain = (float) (13668.66 - frontEndFactor*lightGain);
        return (int)((float)(totalGain*1000.0)/13668.66F);

    }

    /**
     * Upper 16 bits of the low 32-bit word. Together with longToInt1, this splits a serial value
     * into two 16-bit halves for GetSerialNumberChecksum.
     */
    private int longToInt0(long longValue) {
        return (int) ((longValue >> 16) & 0xFFFF);
    }

    /**
     * Low 16 bits.
     */
    private int longToInt1(long longValue) {
        return (int) (longValue & 0xFFFF);
    }

    /**
     * Maps a byte to 0..255, the same result as b & 0xFF. Example: -1 gives 127 + 128 = 255.
     */
    short MyUByteToInt(byte signed)
    {
        short result = 0;

        // map -128..-1 to 128..255
        if (signed < 0) {
            result = (short) ((signed & 127) + 128);
        } else {
            result = (short) (signed);
        }

        return result;
    }

    /**
     * Plain flag holder filled by the two-argument option converter; every flag starts false.
     */
    class FactoryOptionsBitMaskMx
    {
        boolean mnc140=false;
        boolean uec143=false;
        boolean lanbetorBox=false;
        boolean opticalEdge=false;
        boolean cncHW=false;
        boolean rs232=false;

        boolean cnc=false;
        boolean oex=false;
        boolean d1=false;
        boolean vx=false;
        boolean ge=false;
        boolean io=false;
        boolean lightcontrol=false;
        boolean zoomDevice=false;
        boolean touchProbe=false;
        boolean zAxis=false;
        boolean qAxis=false;
        boolean ved=false;
        boolean fov=false;

        boolean m3=false;
        boolean m2=false;
        boolean m1Lite=false;
        boolean m1=false;
        boolean measureFromBitmap=false;
        boolean crosshairOnly=false;

        public FactoryOptionsBitMaskMx() {
        }
    }

    /**
     * Parsed form of the deciphered 52-byte option block; serialize does not write pad.
     */
    class HardwareDataEncryption
    {
        HardwareData hd = new HardwareData();
        int[] pad = new int[2];

        void serialize(byte[] data)
        {
            hd.serialize(data);
        }
    }

    class HardwareData
    {
        long data_checksum;
        long serial_checksum;
        HardwareDataChecksum hdc = new HardwareDataChecksum();

        /**
         * Bytes 0-3 hold the serial-product checksum and bytes 4-7 the data checksum, both
         * little-endian. HardwareDataChecksum parses the rest from offset 8.
         */
        void serialize(byte[] data)
        {
            byte[] index_ref = new byte[]{0};
            serial_checksum = MxHardware.byteArrayToLongRev4(data, index_ref);
            data_checksum = MxHardware.byteArrayToLongRev4(data, index_ref);
            hdc.serialize(data, index_ref);
        }
    }

    class HardwareDataChecksum
    {
        long app_data;
        long option_count;
        long usage_count;
        byte[] data_version = new byte[4];
        byte[] app_version = new byte[4];
        OptionBlock[] options = new OptionBlock[4];

        HardwareDataChecksum()
        {
            options[0] = new OptionBlock();
            options[1] = new OptionBlock();
            options[2] = new OptionBlock();
            options[3] = new OptionBlock();
        }

        /**
         * Layout from offset 8: data version at 8-11, application version at 12-15, then the
         * little-endian words app_data at 16, usage_count at 20 and option_count at 24, and four
         * 6-byte option blocks from 28 to 51. The read order must match this layout exactly,
         * because every later field depends on the shared index.
         */
        void serialize(byte[] data, byte[] index_ref)
        {
            for (int i = 0; i < 4; i++)
                data_version[i] = data[index_ref[0]++];
            for (int i = 0; i < 4; i++)
                app_version[i] = data[index_ref[0]++];
            app_data = MxHardware.byteArrayToLongRev4(data, index_ref);
            usage_count = MxHardware.byteArrayToLongRev4(data, index_ref);
            option_count = MxHardware.byteArrayToLongRev4(data, index_ref);
            options[0].serialize(data, index_ref);
            options[1].serialize(data, index_ref);
            options[2].serialize(data, index_ref);
            options[3].serialize(data, index_ref);
        }
    }

    /**
     * Each block is a 2-byte little-endian checksum followed by 4 mask bytes. Only the first three
     * mask bytes of block 0 become options.
     */
    class OptionBlock
    {
        long checksum;
        byte[] option_mask = new byte[4];

        void serialize(byte[] data, byte[] index_ref)
        {
            checksum = MxHardware.byteArrayToIntRev2(data, index_ref);
            for (int i = 0; i < 4; i++)
                option_mask[i] = data[index_ref[0]++];
        }
    }

    /**
     * Error codes; handler raises ERROR_FIRMWARE_PROTOCOL for an unknown firmware protocol.
     */
    private enum ErrorMessageCode
    {
        ERROR_OPEN_ACCESSORY_FRAMEWORK_MISSING,
        ERROR_FIRMWARE_PROTOCOL
    };

    /**
     * Creates the comm manager and the USB manager and links them through the shared asynchData
     * list. handler is a field initializer, so it already exists when it is passed here.
     */
    public MxHardware(MxService s) {
        service = s;
        accessoryManager = new MxCommManager(service);
        usbAccessoryManager = new USBAccessoryManager(service, handler, asynchData, USBAccessoryWhat);

        accessoryManager.setUsbHandler(usbAccessoryManager, this, asynchData);
    }

    /**
     * Event sink for the USB accessory manager. READY parses the firmware protocol and marks the
     * device attached; DISCONNECTED and SHUTDOWN clear the flags; READ drains the inbound queue on
     * this handler's thread; what 92 switches count streaming on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("MxHardware", "handleMessage: " + msg.what);

            byte[] buf = new byte[64];

            switch (msg.what) {
                case USBAccessoryWhat:
                    USBAccessoryManagerMessage usbMessage = (USBAccessoryManagerMessage) msg.obj;
                    switch (usbMessage.type) {
                        case READY:
                            Log.d(TAG, "BasicAccessoryDemo:Handler:READY");

                            String version = ((USBAccessoryManagerMessage) msg.obj).accessory.getVersion();
                            // Only protocols 1 and 2 set deviceAttached, but MxService.isAttached
                            // becomes true whatever the protocol.
                            firmwareProtocol = getFirmwareProtocol(version);
                            switch (firmwareProtocol) {
                                case 1:
                                    deviceAttached = true;
                                    break;
                                // Protocol 2 gets the FF 00 and then FE 00 control pairs, written
                                // from the start of the 64-byte buffer.
                                case 2:
                                    deviceAttached = true;
                                    buf[0] = -1;
                                    buf[1] = 0;
                                    Log.d(TAG, "sending disconnect/connect message.");
                                    accessoryManager.write(buf);
                                    Log.d(TAG, "disconnect/connect message sent.");
                                    deviceAttached = true;
                                    buf[0] = (byte) 0xfe;
                                    buf[1] = (byte) 0x00;
                                    Log.d(TAG, "sending connect message.");
                                    accessoryManager.write(buf);
                                    Log.d(TAG, "connect message sent.");
                                    break;

                                default:

                                    showErrorPage(ErrorMessageCode.ERROR_FIRMWARE_PROTOCOL);
                                    break;
                            }
                            MxService.isAttached = true;
                            break;
                        case DISCONNECTED:
                            if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
                                service.sendStringMsgToActivity("DISCONNECTED");
                            }
                            deviceAttached = false;
                            MxService.isAttached = false;
                            break;
                        case SHUTDOWN:
                            if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
                                Toast.makeText(service, "SHUTDOWN", Toast.LENGTH_LONG).show();
                            }

                            // onPause blocks until the accessory reports closed, so this handler
                            // thread waits along with it.
                            onPause();
                            deviceAttached = false;
                            MxService.isAttached = false;
                            break;
                        case ERROR:
                            service.sendErrorToUI();
                            break;
                        // Drains queued data: USB messages are decoded whole, while Bluetooth
                        // bytes go through reassembly.
                        case READ:
                            FlushMsgQueue();
                            break;
                        default:
                            break;
                    }
                    break;

                // 92 equals ENABLE_COUNTS_SETTING (0x5C). Sends the same enable pair as
                // enableCounts(true), and is skipped when the link is down.
                case 92:
                    if (!accessoryManager.isConnected())
                        return;
                    buf[0] = ENABLE_COUNTS_SETTING;
                    buf[1] = (byte)0x01;
                    accessoryManager.write(buf);

                    if (buf[0] == 0)
                    {
                        log_string("Error Dwrite 0");
                    }
                    break;

            }
        }
    };

}
