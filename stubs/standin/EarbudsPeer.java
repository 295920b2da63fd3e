// Stand-in device: a pair of earbuds in a charging box, answering the app's earbuds protocol from its own state and taking a MaxLite OTA or a JieLi OTA.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

/**
 * The earbuds end of the app's links (one or more RFCOMM links at once, all served by one device).
 * <ul>
 * <li>Request {@code AA BB CC cmd len payload crc16}: crc16 (little-endian) over cmd, len and
 * payload. A set command carries its value; an empty payload only asks.</li>
 * <li>Reply {@code DD EE FF cmd status len payload crc16}: status 1 done; crc16 over cmd, status, len
 * and payload. Refused: {@code DD EE FF cmd 00 crc16} (no len), crc16 over cmd and status.</li>
 * <li>Notification {@code 85 86 87 len sub payload}: len counts sub and payload; sent to every
 * command link when the earbuds' own state changes (battery, ANC, game mode, EQ, codecs, find,
 * spatial sound).</li>
 * <li>MaxLite OTA: raw requests (a command byte, then its fields, little-endian), raw replies
 * (reply byte, status, fields).</li>
 * <li>JieLi OTA, on the command link: frames {@code FE DC BA op len(2) payload} both ways (the JL OTA
 * stand-in's form: begin with the image's size and crc32, data at an offset, end), each answered
 * with its status.</li>
 * </ul>
 */
public class EarbudsPeer implements Peer {
    private static final byte[] REQUEST = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC};
    private static final byte[] REPLY = {(byte) 0xDD, (byte) 0xEE, (byte) 0xFF};
    private static final byte[] NOTIFY = {(byte) 0x85, (byte) 0x86, (byte) 0x87};
    private static final byte[] MAGIC = "BEST".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] JIELI = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};

    // Notification types
    private static final int N_BATTERY = 0x01, N_ANC = 0x02, N_GAME = 0x04, N_EQ = 0x05, N_CODEC = 0x07,
            N_FIND = 0x09, N_SPACE = 0x0A;
    // Codecs as the codec list reports them (SBC would be 0)
    private static final int AAC = 1, LDAC = 2;
    private static final long TICK_MS = 5_000, RING_MS = 15_000;
    /** The packet size the OTA start reply offers (above 512 the app sends 512-byte packets). */
    private static final int OTA_MTU = 1024;

    private final Phone phone;
    private final Phone otherPhone = new Phone("Other phone", new byte[]{0x02, 0x11, 0x22, 0x33, 0x44, 0x55});
    private final List<Link> links = new ArrayList<>();
    private Timer timer;

    // Batteries, 0..100
    private int left = 80, right = 75, box = 60;
    private boolean inBox = true;
    private final byte[] version = {1, 0, 3, 1, 0, 3};
    private boolean findLeft, findRight;
    // Settings (factory reset puts them back)
    private int ancMode, ancLevel, eq, voice, tipsVolume, wearCheck, volumeUpLong, volumeDownLong;
    private boolean dual, game, space, hq;
    private final byte[] gestures = new byte[8];

    // MaxLite OTA: the image as it arrives, kept across links so a transfer can resume
    private byte[] image;
    private int received, verified;
    private long imageCrc;
    private boolean imageWhole;
    private byte[] random;

    // JieLi OTA: the image as it arrives, kept once whole
    private byte[] jieliImage;
    private int jieliReceived;
    private long jieliCrc;

    /** phoneName, phoneAddress: the phone the app runs on, the one these earbuds link with first. */
    public EarbudsPeer(String phoneName, String phoneAddress) {
        phone = new Phone(phoneName, mac(phoneAddress));
        factorySettings();
    }

    private void factorySettings() {
        ancMode = 1;
        ancLevel = 0x0A;
        eq = 0;
        voice = 0;
        tipsVolume = 8;
        wearCheck = 1;
        volumeUpLong = 2;
        volumeDownLong = 3;
        dual = game = space = hq = false;
        // left single, double, triple, long; right single, double, triple, long
        System.arraycopy(new byte[]{1, 5, 6, 8, 1, 4, 7, 8}, 0, gestures, 0, 8);
    }

    @Override
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        Link link = new Link(toApp);
        synchronized (this) {
            links.add(link);
            if (timer == null) {
                timer = new Timer("earbuds", true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tick();
                    }
                }, TICK_MS, TICK_MS);
            }
        }
        try {
            byte[] chunk = new byte[2048];
            byte[] pending = new byte[0];
            int n;
            while ((n = fromApp.read(chunk)) != -1) {
                byte[] joined = Arrays.copyOf(pending, pending.length + n);
                System.arraycopy(chunk, 0, joined, pending.length, n);
                pending = joined;
                int used;
                while (pending.length > 0 && (used = take(link, pending)) > 0) {
                    pending = Arrays.copyOfRange(pending, used, pending.length);
                }
            }
        } finally {
            synchronized (this) {
                links.remove(link);
                if (links.isEmpty()) {
                    timer.cancel();
                    timer = null;
                    findLeft = findRight = false;
                }
            }
        }
    }

    /** Handles the frame at the start of data; returns the bytes it used, 0 while it is incomplete. */
    private synchronized int take(Link link, byte[] data) {
        int first = data[0] & 0xFF;
        if (first == (JIELI[0] & 0xFF)) return jieli(link, data);
        if (first == (REQUEST[0] & 0xFF)) {
            if (data.length < 5) return 0;
            if (data[1] != REQUEST[1] || data[2] != REQUEST[2]) return 1;
            int len = data[4] & 0xFF;
            if (data.length < 7 + len) return 0;
            link.commands = true;
            int cmd = data[3] & 0xFF;
            int crc = (data[5 + len] & 0xFF) | (data[6 + len] & 0xFF) << 8;
            if (crc != crc16(data, 3, 2 + len)) {
                reply(link, cmd, false);
            } else {
                command(link, cmd, Arrays.copyOfRange(data, 5, 5 + len));
            }
            return 7 + len;
        }
        // MaxLite OTA requests come on a link of their own
        int size = link.commands ? -1 : otaRequestSize(first, data.length);
        if (size < 0) return 1;
        if (data.length < size) return 0;
        ota(link, first, Arrays.copyOf(data, size));
        return size;
    }

    // ---- The earbuds protocol ----

    private void command(Link link, int cmd, byte[] p) {
        switch (cmd) {
            case 0x01: reply(link, cmd, true, version); break;
            case 0x04: reply(link, cmd, true, config()); break;
            case 0x05:
                if (p.length > 0) eq = p[0] & 0xFF;
                reply(link, cmd, true, eq);
                if (p.length > 0) announce(N_EQ, eq);
                break;
            case 0x06:
                if (p.length > 0) dual(link, p);
                else reply(link, cmd, true, dual ? 1 : 0);
                break;
            case 0x07: find(link, p); break;
            case 0x08:
                if (p.length > 0) game = p[0] == 1;
                reply(link, cmd, true, game ? 1 : 0);
                if (p.length > 0) announce(N_GAME, game ? 1 : 0);
                break;
            case 0x09:
                if (p.length > 0) {
                    ancMode = p[0] & 0x0F;
                    ancLevel = (p[0] & 0xF0) >> 4;
                }
                reply(link, cmd, true, anc());
                if (p.length > 0) announce(N_ANC, anc());
                break;
            case 0x0A:
                if (p.length >= 8) System.arraycopy(p, 0, gestures, 0, 8);
                reply(link, cmd, true, gestures);
                break;
            case 0x0B: {
                boolean was = hq;
                if (p.length > 0) hq = p[0] == 1;
                reply(link, cmd, true, hq ? 1 : 0);
                if (hq != was) announce(N_CODEC, codecs());
                break;
            }
            case 0x0C:
                if (p.length > 0) voice = p[0] & 0xFF;
                reply(link, cmd, true, voice);
                break;
            case 0x0D: phones(link); break;
            case 0x0E:
                factorySettings();
                reply(link, cmd, true);
                break;
            case 0x0F: reply(link, cmd, true, codecs()); break;
            case 0x10: reply(link, cmd, true, inBox ? 1 : 0); break;
            case 0x11:
                if (p.length > 0) tipsVolume = p[0] & 0xFF;
                reply(link, cmd, true, tipsVolume);
                break;
            case 0x12:
                if (p.length > 0) space = p[0] == 1;
                reply(link, cmd, true, space ? 1 : 0);
                if (p.length > 0) announce(N_SPACE, space ? 1 : 0);
                break;
            case 0x13:
                if (p.length > 0) wearCheck = p[0] & 0xFF;
                reply(link, cmd, true, wearCheck);
                break;
            case 0x14:
                if (p.length > 0) volumeUpLong = p[0] & 0xFF;
                reply(link, cmd, true, volumeUpLong);
                break;
            case 0x15:
                if (p.length > 0) volumeDownLong = p[0] & 0xFF;
                reply(link, cmd, true, volumeDownLong);
                break;
            default: reply(link, cmd, false);
        }
    }

    /**
     * Bytes 0-2 batteries (level in the low 7 bits, charging in the top bit), 3 ANC, 4 EQ, 5 dual,
     * 6 game mode, 7 spatial sound, 8-15 gestures, 16 voice prompts, 17/18 find left/right, 19 tips
     * volume, 20 in the box, 21 wear check, 22/23 long press volume up/down.
     */
    private byte[] config() {
        byte[] c = new byte[24];
        c[0] = battery(left, leftCharging());
        c[1] = battery(right, rightCharging());
        c[2] = battery(box, false);
        c[3] = (byte) anc();
        c[4] = (byte) eq;
        c[5] = (byte) (dual ? 1 : 0);
        c[6] = (byte) (game ? 1 : 0);
        c[7] = (byte) (space ? 1 : 0);
        System.arraycopy(gestures, 0, c, 8, 8);
        c[16] = (byte) voice;
        c[17] = (byte) (findLeft ? 1 : 0);
        c[18] = (byte) (findRight ? 1 : 0);
        c[19] = (byte) tipsVolume;
        c[20] = (byte) (inBox ? 1 : 0);
        c[21] = (byte) wearCheck;
        c[22] = (byte) volumeUpLong;
        c[23] = (byte) volumeDownLong;
        return c;
    }

    private int anc() {
        return (ancMode & 0x0F) | (ancLevel & 0x0F) << 4;
    }

    private boolean leftCharging() {
        return inBox && left < 100 && box > 0;
    }

    private boolean rightCharging() {
        return inBox && right < 100 && box > 0;
    }

    private static byte battery(int level, boolean charging) {
        return (byte) ((level & 0x7F) | (charging ? 0x80 : 0));
    }

    private byte[] batteries() {
        return new byte[]{battery(left, leftCharging()), battery(right, rightCharging()), battery(box, false)};
    }

    /** Find: byte 0 rings (1) or stops (0), byte 1 the side (1 left, 2 right); rings stop by themselves. */
    private void find(Link link, byte[] p) {
        int side = p.length > 1 ? p[1] : 0;
        if (side != 1 && side != 2) {
            reply(link, 0x07, false);
            return;
        }
        boolean ring = p[0] == 1;
        if (side == 1) findLeft = ring; else findRight = ring;
        reply(link, 0x07, true, ring ? 1 : 0, side);
        announce(N_FIND, findLeft ? 1 : 0, findRight ? 1 : 0);
        if (ring && timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopRinging(side);
                }
            }, RING_MS);
        }
    }

    private synchronized void stopRinging(int side) {
        if (side == 1 ? findLeft : findRight) {
            if (side == 1) findLeft = false; else findRight = false;
            announce(N_FIND, findLeft ? 1 : 0, findRight ? 1 : 0);
        }
    }

    /**
     * Dual connection: one byte switches it on (the other phone links in again) or off (the phone
     * linked last drops); {@code 00 index mac[6]} switches it off dropping that phone.
     */
    private void dual(Link link, byte[] p) {
        boolean dropsThisPhone = p.length >= 8 && (p[1] == 1 || Arrays.equals(Arrays.copyOfRange(p, 2, 8), phone.mac));
        dual = p[0] == 1;
        reply(link, 0x06, true, dual ? 1 : 0);
        if (dropsThisPhone) {
            for (Link each : new ArrayList<>(links)) {
                each.close();
            }
            return;
        }
        for (Link each : links) {
            if (each.commands) phones(each);
        }
        announce(N_CODEC, codecs());
    }

    private List<Phone> linkedPhones() {
        List<Phone> list = new ArrayList<>();
        list.add(phone);
        if (dual) list.add(otherPhone);
        return list;
    }

    /** One reply a linked phone: flag (count in the high nibble, index from 1 in the low), status, name, mac. */
    private void phones(Link link) {
        List<Phone> list = linkedPhones();
        for (int i = 0; i < list.size(); i++) {
            byte[] name = list.get(i).name.getBytes(StandardCharsets.UTF_8);
            byte[] p = new byte[2 + name.length + 6];
            p[0] = (byte) (list.size() << 4 | (i + 1));
            p[1] = 1;
            System.arraycopy(name, 0, p, 2, name.length);
            System.arraycopy(list.get(i).mac, 0, p, 2 + name.length, 6);
            reply(link, 0x0D, true, p);
        }
    }

    /** (phone index, codec) pairs: LDAC with high-quality decoding, else AAC. */
    private byte[] codecs() {
        int count = linkedPhones().size();
        byte[] p = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            p[i * 2] = (byte) (i + 1);
            p[i * 2 + 1] = (byte) (hq ? LDAC : AAC);
        }
        return p;
    }

    /** The earbuds taken out of their box: they stop charging and answer the in-box query no. */
    public synchronized void takeOutOfCase() {
        inBox = false;
    }

    /** The box charges the earbuds in it, one percent a tick, while it has charge. */
    private synchronized void tick() {
        byte[] before = batteries();
        if (leftCharging()) {
            left++;
            box--;
        }
        if (rightCharging()) {
            right++;
            box--;
        }
        if (!Arrays.equals(before, batteries())) {
            announce(N_BATTERY, batteries());
        }
    }

    private void reply(Link link, int cmd, boolean done, int... payload) {
        byte[] p = new byte[payload.length];
        for (int i = 0; i < p.length; i++) p[i] = (byte) payload[i];
        reply(link, cmd, done, p);
    }

    private void reply(Link link, int cmd, boolean done, byte[] payload) {
        int head = done ? 6 : 5;
        if (!done) payload = new byte[0];
        byte[] f = new byte[head + 2 + payload.length];
        System.arraycopy(REPLY, 0, f, 0, 3);
        f[3] = (byte) cmd;
        f[4] = (byte) (done ? 1 : 0);
        if (done) f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, head, payload.length);
        int crc = crc16(f, 3, head - 3 + payload.length);
        f[head + payload.length] = (byte) crc;
        f[head + 1 + payload.length] = (byte) (crc >> 8);
        link.send(f);
    }

    private void announce(int sub, int... payload) {
        byte[] p = new byte[payload.length];
        for (int i = 0; i < p.length; i++) p[i] = (byte) payload[i];
        announce(sub, p);
    }

    private void announce(int sub, byte[] payload) {
        byte[] f = new byte[5 + payload.length];
        System.arraycopy(NOTIFY, 0, f, 0, 3);
        f[3] = (byte) (1 + payload.length);
        f[4] = (byte) sub;
        System.arraycopy(payload, 0, f, 5, payload.length);
        for (Link link : new ArrayList<>(links)) {
            if (link.commands) link.send(f);
        }
    }

    /** CRC-16/MODBUS (reflected 0x8005, starting at 0xFFFF). */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    // ---- MaxLite OTA ----

    /** The length of the OTA request starting with cmd, -1 if cmd starts none. */
    private int otaRequestSize(int cmd, int available) {
        switch (cmd) {
            case 0x8E: case 0x92: return 5;           // current version, apply: cmd magic
            case 0x97: case 0x90: return 2;           // user, side: cmd value
            case 0x8C: return 45;                     // resume: cmd magic random[32] size crc32
            case 0x80: return 13;                     // start: cmd magic size crc32(file)
            case 0x86: return 93;                     // config: cmd block[88] crc32(block)
            case 0x82: return 9;                      // segment: cmd magic crc32(segment)
            case 0x88: return 1;                      // result: cmd
            case 0x85:                                // data: cmd bytes (one packet)
                return image == null || received >= image.length ? available : 1 + Math.min(packetSize(), image.length - received);
            default: return -1;
        }
    }

    private static int packetSize() {
        return OTA_MTU <= 512 ? 256 : 512;
    }

    private void ota(Link link, int cmd, byte[] r) {
        boolean magic = r.length >= 5 && Arrays.equals(Arrays.copyOfRange(r, 1, 5), MAGIC);
        switch (cmd) {
            case 0x8E: link.send(new byte[]{(byte) 0x8F, (byte) (magic ? 1 : 0)}); break;
            case 0x97: link.send(new byte[]{(byte) 0x98, 1}); break;
            case 0x90: link.send(new byte[]{(byte) 0x91, 1}); break;
            case 0x8C: {
                byte[] code = Arrays.copyOfRange(r, 5, 37);
                long size = le32(r, 37);
                CRC32 crc = new CRC32();
                crc.update(r, 5, 36);
                int offset = 0;
                if (magic && crc.getValue() == le32(r, 41) && image != null && image.length == size
                        && Arrays.equals(code, random) && verified > 0) {
                    offset = verified;
                    received = verified;
                } else {
                    random = new byte[32];
                    new SecureRandom().nextBytes(random);
                    image = null;
                }
                byte[] out = new byte[37];
                out[0] = (byte) 0x8D;
                putLe32(out, 1, offset);
                System.arraycopy(random, 0, out, 5, 32);
                link.send(out);
                break;
            }
            case 0x80: {
                image = new byte[(int) le32(r, 5)];
                imageCrc = le32(r, 9);
                received = verified = 0;
                imageWhole = false;
                byte[] out = new byte[11];
                out[0] = (byte) 0x81;
                out[1] = (byte) (magic ? 1 : 0);
                out[9] = (byte) OTA_MTU;
                out[10] = (byte) (OTA_MTU >> 8);
                link.send(out);
                break;
            }
            case 0x86: {
                CRC32 crc = new CRC32();
                crc.update(r, 1, 88);
                link.send(new byte[]{(byte) 0x87, (byte) (crc.getValue() == le32(r, 89) && image != null ? 1 : 0)});
                break;
            }
            case 0x85: {
                int n = r.length - 1;
                boolean fits = image != null && received + n <= image.length;
                if (fits) {
                    System.arraycopy(r, 1, image, received, n);
                    received += n;
                }
                link.send(new byte[]{(byte) 0x8B, (byte) (fits ? 1 : 0)});
                break;
            }
            case 0x82: {
                boolean good = magic && image != null;
                if (good) {
                    CRC32 crc = new CRC32();
                    crc.update(image, verified, received - verified);
                    good = crc.getValue() == le32(r, 5);
                }
                if (good) verified = received; else received = verified;
                link.send(new byte[]{(byte) 0x83, (byte) (good ? 1 : 0)});
                break;
            }
            case 0x88: {
                imageWhole = false;
                if (image != null && received == image.length) {
                    CRC32 crc = new CRC32();
                    crc.update(image, 0, received);
                    imageWhole = crc.getValue() == imageCrc;
                }
                link.send(new byte[]{(byte) 0x84, (byte) (imageWhole ? 1 : 0)});
                break;
            }
            case 0x92: {
                boolean applied = magic && imageWhole;
                if (applied) {
                    image = null;
                    random = null;
                    imageWhole = false;
                }
                link.send(new byte[]{(byte) 0x93, (byte) (applied ? 1 : 0)});
                break;
            }
            default: break;
        }
    }

    // ---- JieLi OTA ----

    /** Takes the JieLi frame at the start of data and answers it; returns the bytes it used, 0 while incomplete. */
    private int jieli(Link link, byte[] data) {
        if (data.length < 6) return 0;
        if (data[1] != JIELI[1] || data[2] != JIELI[2]) return 1;
        int len = (data[4] & 0xFF) | (data[5] & 0xFF) << 8;
        if (data.length < 6 + len) return 0;
        int op = data[3] & 0xFF;
        byte[] p = Arrays.copyOfRange(data, 6, 6 + len);
        switch (op) {
            case 0x01: {                              // begin: size crc32
                boolean took = p.length == 8;
                if (took) {
                    jieliImage = new byte[(int) le32(p, 0)];
                    jieliCrc = le32(p, 4);
                    jieliReceived = 0;
                }
                jieliAnswer(link, op, took);
                break;
            }
            case 0x02: {                              // data: offset bytes; answers the bytes received
                int n = p.length - 4;
                boolean took = jieliImage != null && p.length > 4 && le32(p, 0) == jieliReceived
                        && jieliReceived + n <= jieliImage.length;
                if (took) {
                    System.arraycopy(p, 4, jieliImage, jieliReceived, n);
                    jieliReceived += n;
                }
                byte[] received = new byte[4];
                putLe32(received, 0, jieliReceived);
                jieliAnswer(link, op, took, received);
                break;
            }
            case 0x03: {                              // end: the whole image, its crc32 matching
                boolean whole = jieliImage != null && jieliReceived == jieliImage.length;
                if (whole) {
                    CRC32 crc = new CRC32();
                    crc.update(jieliImage);
                    whole = crc.getValue() == jieliCrc;
                }
                jieliAnswer(link, op, whole);
                break;
            }
            default: jieliAnswer(link, op, false);
        }
        return 6 + len;
    }

    /** {@code FE DC BA op len(2) status fields}: status 1 took, 0 refused. */
    private static void jieliAnswer(Link link, int op, boolean took, byte... fields) {
        byte[] f = new byte[7 + fields.length];
        System.arraycopy(JIELI, 0, f, 0, 3);
        f[3] = (byte) op;
        f[4] = (byte) (1 + fields.length);
        f[6] = (byte) (took ? 1 : 0);
        System.arraycopy(fields, 0, f, 7, fields.length);
        link.send(f);
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static void putLe32(byte[] b, int at, long value) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    private static byte[] mac(String address) {
        byte[] mac = new byte[6];
        String[] parts = address.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) mac[i] = (byte) Integer.parseInt(parts[i], 16);
        return mac;
    }

    private static final class Phone {
        final String name;
        final byte[] mac;

        Phone(String name, byte[] mac) {
            this.name = name;
            this.mac = mac;
        }
    }

    /** One link to the app; each frame goes out in one write. */
    private static final class Link {
        private final OutputStream out;
        boolean commands;

        Link(OutputStream out) {
            this.out = out;
        }

        void send(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException closed) {
                // the app closed the link; its read loop ends it
            }
        }

        void close() {
            try {
                out.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
