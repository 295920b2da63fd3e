/*
 * Feeds hand-built byte sequences to ProtocolManager.parseData and checks which listener callbacks
 * fire, in what order and with what values. The listener is a dynamic proxy that writes each call
 * into heard as its method name and first argument. Its OTA manager is a second proxy that records
 * the raw bytes it receives, in hex. The task manager runs every task on the calling thread, so
 * each parseData call has reported everything before the assertion after it. The builders reply,
 * notify and join assemble the two frame kinds, and join puts several frames into one read.
 */
package com.wl.earbuds.bluetooth;

import com.wl.earbuds.bluetooth.earbuds.EarbudsListener;
import com.wl.earbuds.bluetooth.earbuds.ProtocolManager;
import com.wl.earbuds.bluetooth.ota.IOtaManager;
import com.wl.earbuds.bluetooth.task.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;

/** How the bytes read from the earbuds become frames (analyser) and states (parser). */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {
    /**
     * Callbacks in arrival order. JUnit builds a new instance for each test, so every test starts
     * from an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private final ProtocolManager protocol = new ProtocolManager(listener(), new TaskManager() {
        @Override
        public void runOnMain(Function0<Unit> task) {
            // Running the task inline rather than queueing it keeps reports synchronous. A queued
            // task would leave heard still empty at the assertion.
            task.invoke();
        }

        @Override
        public void runInBackground(Function0<Unit> task) {
            task.invoke();
        }
    });

    private EarbudsListener listener() {
        IOtaManager ota = (IOtaManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IOtaManager.class},
                (proxy, method, args) -> {
                    heard.add("ota " + hex((byte[]) args[0]));
                    return null;
                });
        return (EarbudsListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{EarbudsListener.class},
                (proxy, method, args) -> {
                    // getOtaManager is answered with the OTA proxy instead of being recorded, so
                    // OTA frames appear as "ota" entries.
                    if (method.getName().equals("getOtaManager")) return ota;
                    heard.add(method.getName() + " " + args[0]);
                    return null;
                });
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // The cast keeps the low eight bits, so 0xDD becomes -35 and goes out as the byte DD.
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** A reply frame: DD EE FF cmd status len payload, and two checksum bytes; a refused one (status 0) has no len. */
    private static byte[] reply(int cmd, int status, int... payload) {
        // A refused reply is seven bytes: the header, cmd, a zero status and two zero bytes, with
        // no length field.
        if (status == 0) return bytes(0xDD, 0xEE, 0xFF, cmd, 0, 0, 0);
        // Worked example: reply(0x05, 1, 0x02) is DD EE FF 05 01 01 02 followed by two trailing
        // bytes that stay zero, nine bytes in all.
        byte[] f = new byte[8 + payload.length];
        System.arraycopy(bytes(0xDD, 0xEE, 0xFF, cmd, status, payload.length), 0, f, 0, 6);
        System.arraycopy(bytes(payload), 0, f, 6, payload.length);
        return f;
    }

    private static byte[] notify(int sub, int... payload) {
        byte[] f = new byte[5 + payload.length];
        // The length byte counts the sub byte plus the payload, so notify(0x01, 0xE4, 0x32, 0x50)
        // is 85 86 87 04 01 E4 32 50.
        System.arraycopy(bytes(0x85, 0x86, 0x87, 1 + payload.length, sub), 0, f, 0, 5);
        System.arraycopy(bytes(payload), 0, f, 5, payload.length);
        return f;
    }

    private static byte[] join(byte[]... frames) {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (byte[] f : frames) all.write(f, 0, f.length);
        return all.toByteArray();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Masking with 0xFF turns the byte into 0 to 255, so each byte prints as two hex digits;
        // for example (byte) 0x8B prints as 8B.
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }

    @Test
    public void eachFrameOfOneReadIsParsedInTurn() {
        // Three frames arrive in one read. Per the expected battery state, 0xE4 gives the left
        // earbud 100 with charging set (top bit as the flag, low seven bits as the level). 0x32
        // gives the right earbud 50 and 0x50 gives the box 80.
        protocol.parseData(join(reply(0x05, 1, 0x02), notify(0x01, 0xE4, 0x32, 0x50), reply(0x08, 1, 0x01)));
        assertEquals(List.of(
                "onEq EqualizerState(equalizer=VOCAL)",
                "onBattery BatteryState(leftCap=100, leftCharge=true, rightCap=50, rightCharge=false, boxCap=80, boxCharge=false)",
                "onGameMode SwitchState(boolean=true)"), heard);
    }

    @Test
    public void aRefusedReplyIsNotReportedAndWhatFollowsItIs() {
        // The refused frame's seven bytes must be skipped exactly for the following tips-voice
        // reply, with value 3, to be found.
        protocol.parseData(join(reply(0x09, 0), reply(0x11, 1, 0x03)));
        assertEquals(List.of("onTipsVoice IntState(value=3)"), heard);
    }

    @Test
    public void notificationsAreCutByTheirLengthAndAFrameSplitAcrossReadsIsDropped() {
        // Two notifications come back to back. The first carries two payload bytes and yields two
        // find states, one per earbud.
        protocol.parseData(join(notify(0x09, 0x01, 0x00), notify(0x0A, 0x01)));
        assertEquals(List.of("onFind FindState(find=FIND_LEFT_ON)", "onFind FindState(find=FIND_RIGHT_CLOSE)",
                "onSpaceSound SwitchState(boolean=true)"), heard);
        heard.clear();
        byte[] anc = notify(0x02, 0x21);
        // notify(0x02, 0x21) is six bytes, split here as 85 86 87 02 and 02 21. Neither read is
        // kept or joined with the other, so nothing is reported.
        protocol.parseData(java.util.Arrays.copyOf(anc, 4));
        protocol.parseData(java.util.Arrays.copyOfRange(anc, 4, anc.length));
        assertEquals(List.of(), heard);
    }

    @Test
    public void replyContentsAreReadByTheirLayout() {
        // ANC: mode in the low nibble, level in the high one; an unknown mode reads as closed
        protocol.parseData(join(reply(0x09, 1, 0xB2), reply(0x09, 1, 0xA7)));
        // Phones list: count and index in the flag, name, then the MAC; codecs in (index, codec) pairs
        protocol.parseData(reply(0x0D, 1, 0x21, 0x01, 'A', 'b', 0x11, 0x22, 0x33, 0x44, 0x55, 0x66));
        protocol.parseData(reply(0x0F, 1, 0x01, 0x02, 0x02, 0x01, 0x03));
        // A config reply shorter than its 22 bytes is not reported
        protocol.parseData(reply(0x04, 1, 0x50, 0x50, 0x50));
        assertEquals(List.of(
                "onAnc AncState(mode=ANC_TRANS, level=ANC_MEDIUM)",
                "onAnc AncState(mode=ANC_CLOSE, level=ANC_DEEP)",
                "onDualDevice DualDeviceState(flag=33, status=1, device=DualDevice(name=Ab, status=1, address=112233445566, index=1))",
                "onCodec CodecState(codecData=[CodecBean(index=1, codec=LDAC), CodecBean(index=2, codec=AAC)])"), heard);
    }

    @Test
    public void otaRepliesGoToTheOtaManager() {
        // OTA frames are passed whole to the OTA manager, not decoded.
        protocol.parseData(bytes(0x8B, 0x01));
        protocol.parseData(bytes(0xFE, 0xDC, 0xBA, 0x01));
        // A read that starts with neither OTA lead is not forwarded and reports nothing.
        protocol.parseData(bytes(0x42, 0x01));
        assertEquals(List.of("ota 8B01", "ota FEDCBA01"), heard);
    }
}
