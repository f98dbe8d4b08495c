/*
 * Unlike Robolectric's own socket shadow, which connects to any device, connect here fails with an
 * IOException unless a board is plugged and the address is BoardHost.ADDRESS.
 */
package host;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Host stand-in (Robolectric shadow, registered in robolectric.properties): a socket connected to
 * the board's address is served by the board stand-in (BoardHost) through the socket's streams; no
 * other device answers. As on a device, a write goes out at once (a pipe wakes its reader only on
 * flush), and closing the socket ends the reads waiting on either end.
 */
@Implements(BluetoothSocket.class)
public class ShadowBoardBluetoothSocket extends ShadowBluetoothSocket {
    @RealObject
    private BluetoothSocket realSocket;

    @Implementation
    @Override
    protected void connect() throws IOException {
        String address = realSocket.getRemoteDevice().getAddress();
        if (BoardHost.board == null || !BoardHost.ADDRESS.equals(address))
            throw new IOException("no device answers at " + address);
        super.connect();
        BoardHost.board.serve(getOutputStreamSink(), getInputStreamFeeder(), false);
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return new FilterOutputStream(super.getOutputStream()) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                out.flush();
            }
        };
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        getInputStreamFeeder().close();
        super.getOutputStream().close();
    }
}
