package com.melbevex.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

import standin.Peer;

/**
 * An RFCOMM socket of the air: connect() reaches the peer in range at the device's address (or
 * fails as a real socket does), and the peer serves the link until either side closes it.
 */
@Implements(BluetoothSocket.class)
public class AirBluetoothSocket extends ShadowBluetoothSocket {
    @RealObject
    BluetoothSocket socket;
    private volatile boolean closed;
    private volatile boolean linked;

    @Implementation
    @Override
    protected void connect() throws IOException {
        BluetoothDevice device = socket.getRemoteDevice();
        Peer peer = Air.peer(device);
        if (peer == null) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        super.connect();
        linked = true;
        Air.acl(device, true);
        Air.serve(peer, new LinkInput(getOutputStreamSink()), getInputStreamFeeder(), () -> {
            try {
                getInputStreamFeeder().close();
            } catch (IOException ignored) {
                // already closed
            }
        });
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        boolean wasLinked = linked && !closed;
        closed = true;
        super.close();
        getInputStreamFeeder().close();
        // The app's end of the outgoing pipe: closing it ends the peer's read.
        ((java.io.OutputStream) org.robolectric.util.ReflectionHelpers.getField(this, "outputStream")).close();
        if (wasLinked) {
            Air.acl(socket.getRemoteDevice(), false);
        }
    }

    /**
     * What the app writes. A pipe wakes its reader only about once a second unless the writer
     * flushes, and reports "write end dead" once the app thread that wrote last has ended, while
     * the link is still up: so the peer polls until the socket closes.
     */
    private final class LinkInput extends InputStream {
        private final InputStream in;

        LinkInput(InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            while (!closed) {
                if (in.available() > 0) {
                    return in.read(b, off, Math.min(len, in.available()));
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException interrupted) {
                    break;
                }
            }
            return -1;
        }
    }
}
