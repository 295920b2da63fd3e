// Stand-in devices: a Bluetooth peer at the far end of an RFCOMM link. The host (the start's script
// host, or a test) joins it to the app's socket and runs serve() on a thread of its own.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Peer {
    /** Serves one link: reads what the app writes from fromApp, writes its answers to toApp. */
    void serve(InputStream fromApp, OutputStream toApp) throws IOException;
}
