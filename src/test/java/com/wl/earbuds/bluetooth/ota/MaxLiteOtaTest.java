/*
 * Drives MaxLiteOtaImpl against a Bluetooth device whose link is served by a peer, recording every
 * MaxLiteOtaCallback call into events as its method name and first argument. Each test builds a
 * firmware file, starts the upgrade and waits until the latest event matches. It then lets the
 * host run longer to show that no further callback arrives. The peers either play a full earbuds
 * session or answer only the first request and, optionally, the side request with a chosen reply
 * and delay. The last test checks OtaInputThread, the chunked file reader, on its own.
 */
package com.wl.earbuds.bluetooth.ota;

import android.bluetooth.BluetoothDevice;

import com.melbevex.host.Air;
import com.melbevex.host.AirBluetoothDevice;
import com.melbevex.host.AirBluetoothSocket;
import com.melbevex.host.ScriptHost;
import com.wl.earbuds.bluetooth.ota.maxlite.MaxLiteOtaCallback;
import com.wl.earbuds.bluetooth.ota.maxlite.MaxLiteOtaImpl;
import com.wl.earbuds.data.model.entity.OtaBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.EarbudsPeer;
import standin.Peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The MaxLite upgrade's steps over its own SPP link (BluetoothSpp), and how it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AirBluetoothDevice.class, AirBluetoothSocket.class})
public class MaxLiteOtaTest {
    private static final String MAC = "00:11:22:33:44:20";
    private final ScriptHost host = new ScriptHost(System.out);
    private final List<String> events = new ArrayList<>();
    // One upgrader per test instance; the resume test starts it twice on the same device and file.
    private final MaxLiteOtaImpl ota = new MaxLiteOtaImpl();

    @After
    public void tearDown() {
        // The host is closed after every test, including failed ones.
        host.close();
    }

    private BluetoothDevice earbuds(Peer peer) throws Exception {
        host.step("start com.melbevex.TestActivity");
        ota.setOtaCallback((MaxLiteOtaCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MaxLiteOtaCallback.class}, (proxy, method, args) -> {
                    // Callbacks without arguments are recorded by name alone.
                    events.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        // Registers the peer under the fixed MAC and returns the BluetoothDevice that startOta is
        // given.
        return Air.add(MAC, "DRATANEX HiTune Max5", peer, true);
    }

    private OtaBean firmware(int size) throws Exception {
        File file = File.createTempFile("firmware", ".bin");
        byte[] image = new byte[size];
        // Bytes vary with position (i * 31 plus i / 256, low eight bits kept), so the image is not
        // a run of one value.
        for (int i = 0; i < size; i++) image[i] = (byte) (i * 31 + i / 256);
        Files.write(file.toPath(), image);
        // The second value is the text md5- followed by the size; it is not computed from the
        // file.
        return new OtaBean(file.getPath(), "md5-" + size);
    }

    private void waitFor(Predicate<String> last) {
        // Polls at most 2000 times, settling 10 ms each time, about 20 s of host time. It tests
        // only the latest event, so an earlier match that other events followed does not end the
        // wait.
        for (int i = 0; i < 2000 && (events.isEmpty() || !last.test(events.get(events.size() - 1))); i++) {
            host.settle(10);
        }
        // If the wait ran out without a match, the failure message lists all recorded events.
        assertTrue(events.toString(), !events.isEmpty() && last.test(events.get(events.size() - 1)));
    }

    /** A peer that answers the version request only; "side" is what it answers the side request with, "late" ms after it. */
    private static Peer answeringUntilSide(byte[] side, long late) {
        return (fromApp, toApp) -> {
            int request;
            // Reads one byte at a time until the stream ends; any byte that is not a recognized
            // request is consumed and ignored.
            while ((request = fromApp.read()) != -1) {
                if (request == 0x8E) {
                    // Consumes the request's four trailing bytes before answering 8F 01.
                    for (int i = 0; i < 4; i++) fromApp.read(); // magic
                    toApp.write(new byte[]{(byte) 0x8F, 1});
                } else if (request == 0x90 && side != null) {
                    fromApp.read();
                    try {
                        // Sleeping before the write delays the reply by late ms; an interrupt ends
                        // the peer without replying.
                        Thread.sleep(late);
                    } catch (InterruptedException e) {
                        return;
                    }
                    toApp.write(side);
                }
                // Flushed after every byte read, whether or not anything was written.
                toApp.flush();
            }
        };
    }

    @Test
    public void anInterruptedUpgradeResumesFromTheLastVerifiedSegment() throws Exception {
        BluetoothDevice device = earbuds(new EarbudsPeer("Phone", "02:00:00:00:00:00"));
        // 71,680 bytes is 65,536 plus 6,144: one full 64 KB segment and a partial one. The first
        // segment ends at 65,536 × 100 / 71,680 ≈ 91.4 percent.
        OtaBean bean = firmware(71_680);
        ota.startOta(bean, device);
        // past the first 64 KB segment, which the earbuds have checked
        waitFor(e -> e.startsWith("onUpdateProgress") && Integer.parseInt(e.substring(17)) >= 92);
        ota.cancelOtaUpgrade();
        waitFor(e -> e.equals("onUpgradeFail"));
        // Gives the cancelled session time to wind down before the same device and file are
        // started again.
        host.settle(200);
        events.clear();
        ota.startOta(bean, device);
        waitFor(e -> e.equals("onUpgradeSuccess"));
        assertEquals("onStartUpgrade", events.get(0));
        // The resumed run's first progress is 91, the end of the verified segment, rather than a
        // restart from zero.
        assertEquals("onUpdateProgress 91", events.get(1));
    }

    @Test
    public void aRefusedStepFailsTheUpgradeOnce() throws Exception {
        // The side request is answered 91 00, which this test expects to end in a refusal.
        ota.startOta(firmware(1000), earbuds(answeringUntilSide(new byte[]{(byte) 0x91, 0}, 0)));
        waitFor(e -> e.equals("onUpgradeFail"));
        // The extra 300 ms shows that the refusal leads to a single failure and no later callback.
        host.settle(300);
        assertEquals(List.of("onStartUpgrade", "onUpgradeFail"), events);
    }

    @Test
    public void anUpgradeOfAFileThatIsGoneFails() throws Exception {
        OtaBean bean = firmware(1000);
        // The file is deleted after the bean is built, so the bean holds a path that no longer
        // exists on disk.
        new File(bean.getFilePath()).delete();
        ota.startOta(bean, earbuds(answeringUntilSide(null, 0)));
        waitFor(e -> e.equals("onUpgradeFail"));
        assertEquals(List.of("onStartUpgrade", "onUpgradeFail"), events);
    }

    @Test
    public void anUnansweredStepTimesOutAndALateAnswerIsNotTaken() throws Exception {
        // the side request answered 3.5 s late, past its timeout
        ota.startOta(firmware(1000), earbuds(answeringUntilSide(new byte[]{(byte) 0x91, 1}, 3500)));
        waitFor(e -> e.equals("onUpgradeTimeout"));
        // 4.5 s covers the answer that arrives 3.5 s late; the event list must stay unchanged
        // after that answer.
        host.settle(4500);
        assertEquals(List.of("onStartUpgrade", "onUpgradeTimeout"), events);
    }

    @Test
    public void aCancelledUpgradeDoesNotTimeOutAfterwards() throws Exception {
        ota.startOta(firmware(1000), earbuds(answeringUntilSide(null, 0)));
        waitFor(e -> e.equals("onStartUpgrade"));
        // Cancels 500 ms into a step whose answer never comes.
        host.settle(500);
        ota.cancelOtaUpgrade();
        // Together with the 500 ms before the cancel, this runs 4 s past the side request, longer
        // than the 3.5 s the timeout test shows is enough to time out. Even so, only the failure
        // is reported.
        host.settle(3500);
        assertEquals(List.of("onStartUpgrade", "onUpgradeFail"), events);
    }

    /** The file reader: a resume that comes before it waits is kept; a file that can't be opened ends at once. */
    @Test
    public void theFileReaderKeepsAnEarlyResumeAndEndsAMissingFile() throws Exception {
        OtaInputThread.OnDataListener listener = (OtaInputThread.OnDataListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OtaInputThread.OnDataListener.class},
                (proxy, method, args) -> {
                    // Records the last argument, so onDataAvailable shows the chunk length and
                    // onDataFinish shows its flag.
                    events.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
                    return null;
                });
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), new byte[600]);
        // 600 bytes read in 256-byte chunks.
        OtaInputThread reader = new OtaInputThread(file.getPath(), 256);
        reader.setDataListener(listener);
        reader.setDaemon(true);
        // Resumed before start, so the resume comes before the reader first waits; the expected
        // list shows it is not lost.
        reader.resumeThread();
        reader.start();
        host.settle(300);
        // Two full chunks are expected within 300 ms; the remaining 88 bytes and any finish call
        // do not appear among the events.
        assertEquals(List.of("prepare", "onDataAvailable 256", "onDataAvailable 256"), events);
        events.clear();
        // A path in the same directory that was never created.
        OtaInputThread missing = new OtaInputThread(new File(file.getParent(), "none.bin").getPath(), 256);
        missing.setDataListener(listener);
        missing.start();
        host.settle(300);
        // A missing file gets no prepare call, only a finish with false.
        assertEquals(List.of("onDataFinish false"), events);
    }
}
