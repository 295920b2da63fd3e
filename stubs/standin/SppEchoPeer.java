// Stand-in device: a classic SPP peer for RNClassicModule that sends back whatever it receives.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SppEchoPeer implements Peer {
    @Override
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        byte[] buffer = new byte[1024];
        int n;
        while ((n = fromApp.read(buffer)) != -1) {
            toApp.write(buffer, 0, n);
            toApp.flush();
        }
    }
}
