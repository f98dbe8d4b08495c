/*
 * The accessory argument is ignored: every openAccessory call makes a new socket pair and has the
 * plugged board serve it, which ends the link the board served before, and failure to set up the
 * pair comes out as IllegalStateException rather than an IOException.
 */
package host;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

import sun.misc.Unsafe;

/**
 * Host stand-in (Robolectric shadow, registered in robolectric.properties): on a device
 * UsbManager.openAccessory hands the app a descriptor it reads the board from and writes the
 * board through; Robolectric's gives a plain temp file. This one hands out one end of a real
 * socket pair whose other end the board stand-in (BoardHost) serves, so the app uses the
 * descriptor as on a device. Closing the descriptor ends a read waiting on it, as on a device.
 */
@Implements(UsbManager.class)
public class ShadowBoardUsbManager extends ShadowUsbManager {

    @Implementation
    @Override
    protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
        try {
            Path directory = Files.createTempDirectory("usb");
            UnixDomainSocketAddress address = UnixDomainSocketAddress.of(directory.resolve("accessory"));
            SocketChannel appEnd;
            SocketChannel boardEnd;
            try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
                server.bind(address);
                appEnd = SocketChannel.open(address);
                boardEnd = server.accept();
            }
            Files.delete(address.getPath());
            Files.delete(directory);
            BoardHost.board.serve(inputOf(boardEnd), outputOf(boardEnd), true);
            return new AccessoryDescriptor(appEnd);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("accessory would not open", e);
        }
    }

    // The board's end is read and written from two threads at once, which the channel allows
    // (Channels' streams would let one wait for the other).
    private static InputStream inputOf(SocketChannel channel) {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return channel.read(ByteBuffer.wrap(b, off, len));
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        };
    }

    private static OutputStream outputOf(SocketChannel channel) {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining())
                    channel.write(buffer);
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        };
    }

    private static final class AccessoryDescriptor extends ParcelFileDescriptor {
        private final SocketChannel channel;

        AccessoryDescriptor(SocketChannel channel) throws ReflectiveOperationException {
            super(descriptorOf(channel));
            this.channel = channel;
        }

        @Override
        public void close() throws IOException {
            channel.shutdownInput();
            channel.close();
        }

        // Java gives no public way to a socket's descriptor; the channel keeps it in a field.
        private static FileDescriptor descriptorOf(SocketChannel channel) throws ReflectiveOperationException {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Unsafe unsafe = (Unsafe) field.get(null);
            return (FileDescriptor) unsafe.getObject(channel, unsafe.objectFieldOffset(channel.getClass().getDeclaredField("fd")));
        }
    }
}
