// Stand-in device: a watch-SDK device, a charging case with a screen. It keeps its battery, firmware
// (app version and project), lyric colour and current dial; takes firmware and dial files in packets
// (formats below), tells the phone when its dial changed, and restarts after new firmware.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class CaseDevice {
    /** The screen a dial must fit. */
    public static final int SCREEN_WIDTH = 128;
    public static final int SCREEN_HEIGHT = 128;
    /** Kinds of file the case takes. */
    public static final int FIRMWARE = 1;
    public static final int DIAL = 2;
    /** The message the case sends when its dial changed. */
    public static final int MESSAGE_DIAL_CHANGED = 93;

    /** The phone's end of a link to the case. */
    public interface Link {
        void onMessage(int type);

        void onLost();
    }

    private final String address;
    private final String name;
    private final int rssi = -60;
    private int battery = 80;
    private String app;
    private final String project;
    private int[] lyricColor = {255, 255, 255};
    private int dialNum;
    private byte[] background = new byte[0];
    private String user;
    private boolean heightInFeet;
    private float longitude;
    private float latitude;
    private boolean bonded;
    private Link link;
    private int fileKind;
    private ByteArrayOutputStream file;

    public CaseDevice(String address, String name) {
        this(address, name, "00100", "SC52C1");
    }

    public CaseDevice(String address, String name, String app, String project) {
        this.address = address;
        this.name = name;
        this.app = app;
        this.project = project;
    }

    public String address() {
        return address;
    }

    public String name() {
        return name;
    }

    public int rssi() {
        return rssi;
    }

    public synchronized void connect(Link link) throws IOException {
        if (this.link != null) {
            throw new IOException(address + " is linked to another phone");
        }
        this.link = link;
    }

    public synchronized void disconnect(Link link) {
        if (this.link == link) {
            this.link = null;
            file = null;
        }
    }

    public synchronized void bond() throws IOException {
        linked();
        bonded = true;
    }

    /** The handshake: the user the case is bound to, its height unit and the phone's location. */
    public synchronized void bind(String userId, boolean heightInFeet, float longitude, float latitude) throws IOException {
        linked();
        this.user = userId;
        this.heightInFeet = heightInFeet;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public synchronized String app() throws IOException {
        linked();
        return app;
    }

    public synchronized String project() throws IOException {
        linked();
        return project;
    }

    public synchronized int battery() throws IOException {
        linked();
        return battery;
    }

    public synchronized int[] lyricColor() throws IOException {
        linked();
        return lyricColor.clone();
    }

    public synchronized void setLyricColor(int r, int g, int b) throws IOException {
        linked();
        for (int c : new int[]{r, g, b}) {
            if (c < 0 || c > 255) {
                throw new IOException("colour value " + c + " out of 0..255");
            }
        }
        lyricColor = new int[]{r, g, b};
    }

    public synchronized int dialNum() throws IOException {
        linked();
        return dialNum;
    }

    /** Starts taking a file of the given kind; a file begun before and not ended is dropped. */
    public synchronized void beginFile(int kind, int size) throws IOException {
        linked();
        fileKind = kind;
        file = new ByteArrayOutputStream(size);
    }

    public synchronized void writePacket(byte[] data, int offset, int length) throws IOException {
        linked();
        if (file == null) {
            throw new IOException("no file begun");
        }
        file.write(data, offset, length);
    }

    /** Checks and applies the file taken: new firmware restarts the case (the link drops). */
    public void endFile() throws IOException {
        Link restarted = null;
        Link told;
        synchronized (this) {
            linked();
            if (file == null) {
                throw new IOException("no file begun");
            }
            byte[] data = file.toByteArray();
            file = null;
            told = link;
            if (fileKind == FIRMWARE) {
                applyFirmware(data);
                restarted = link;
                link = null;
            } else {
                applyDial(data);
            }
        }
        if (restarted != null) {
            restarted.onLost();
        } else {
            told.onMessage(MESSAGE_DIAL_CHANGED);
        }
    }

    /** Firmware: the line "FIRMWARE <project> <app>\n", then the image. */
    private void applyFirmware(byte[] data) throws IOException {
        int end = 0;
        while (end < data.length && data[end] != '\n') {
            end++;
        }
        String[] header = new String(data, 0, end, StandardCharsets.US_ASCII).split(" ");
        if (end == data.length || header.length != 3 || !header[0].equals("FIRMWARE")) {
            throw new IOException("not a firmware file");
        }
        if (!header[1].equals(project)) {
            throw new IOException("firmware of project " + header[1] + ", this case is " + project);
        }
        app = header[2];
    }

    /**
     * Dial: "DIAL", dial number (int), width, height, preview width, preview height (shorts), clock
     * position (byte, 0: no clock), then the background and the preview (PNG), each after its length
     * (int); big-endian.
     */
    private void applyDial(byte[] data) throws IOException {
        try {
            ByteBuffer in = ByteBuffer.wrap(data);
            byte[] magic = new byte[4];
            in.get(magic);
            if (!new String(magic, StandardCharsets.US_ASCII).equals("DIAL")) {
                throw new IOException("not a dial file");
            }
            int number = in.getInt();
            int width = in.getShort();
            int height = in.getShort();
            in.getShort();
            in.getShort();
            in.get();
            byte[] image = new byte[in.getInt()];
            in.get(image);
            byte[] preview = new byte[in.getInt()];
            in.get(preview);
            if (in.hasRemaining()) {
                throw new IOException("not a dial file");
            }
            if (width != SCREEN_WIDTH || height != SCREEN_HEIGHT) {
                throw new IOException("dial of " + width + "x" + height + ", the screen is " + SCREEN_WIDTH + "x" + SCREEN_HEIGHT);
            }
            dialNum = number;
            background = image;
        } catch (BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
            throw new IOException("not a dial file");
        }
    }

    private void linked() throws IOException {
        if (link == null) {
            throw new IOException(address + " is not linked");
        }
    }
}
