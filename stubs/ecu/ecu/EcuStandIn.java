// Stand-in for the engine control unit (ECU), a device that cannot be had here. Under Robolectric
// it is a paired Bluetooth device (ADDRESS, NAME) that answers the app's SPP requests as the app's
// parsePacket reads them (README: "The ECU stand-in").
package ecu;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.LinkedHashSet;
import java.util.List;

public class EcuStandIn {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "ECU";
    public static final int ROWS = 23, ROW_LENGTH = 90, FRAME_LENGTH = 127;
    static volatile EcuStandIn current;

    /** Live words by frame offset: 5 rpm, 7 tps (0.1 %), 9 kPa, 11 coolant + 100, 15 afr (0.1), 19 injection us, 21 ignition + 1000 (0.1 deg), 23 fuel2 injection us, 13 and 17 spare. */
    public final int[] words = new int[35];
    /** The map image: 23 rows of 90 bytes. */
    public final byte[] map = new byte[ROWS * ROW_LENGTH];
    public int dtcMask, writeCount, afrTrim = 100, batteryVolts = 125, idleAuto = 100;
    public int[] version = {3, 1, 7};
    public int busyFrames;
    public int frameCount;
    private boolean badChecksumOnce;
    private int rowsWritten;
    private PipedOutputStream toApp;
    private final byte[] request = new byte[3 + ROW_LENGTH];
    private int requestLength;

    public EcuStandIn() {
        // rising breakpoints: tps columns at 745.., rpm rows (x100) at 758..
        for (int i = 0; i < 6; i++) map[745 + i] = (byte) (i * 20);
        for (int i = 0; i < 35; i++) map[758 + i] = (byte) (10 + i * 5);
    }

    /** Pairs a new stand-in with Robolectric's Bluetooth adapter, which is switched on. */
    public static EcuStandIn pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(device)));
        current = new EcuStandIn();
        return current;
    }

    public static void unpair() {
        current = null;
    }

    /** The next frame goes out with a wrong checksum. */
    public void sendBadChecksumOnce() {
        badChecksumOnce = true;
    }

    void attach(EcuSocketShadow socket) throws IOException {
        toApp = socket.getInputStreamFeeder();
        // These writes feed receive instead of a connected pipe, and flush and close do nothing.
        // java.io.PipedOutputStream, by contrast, throws on an unconnected pipe and ends the
        // stream on close.
        socket.setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) throws IOException {
                receive((byte) b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                for (int i = 0; i < len; i++) {
                    receive(b[off + i]);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private void receive(byte b) throws IOException {
        request[requestLength++] = b;
        int command = request[0];
        if (requestLength == 3 + (command == 117 ? ROW_LENGTH : 0)) {
            requestLength = 0;
            toApp.write(answer(command, request[1], request[2]));
            toApp.flush();
        }
    }

    private byte[] answer(int command, int page, int row) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = (byte) command;
        frame[1] = (byte) page;
        frame[2] = (byte) row;
        for (int offset = 5; offset <= 23; offset += 2) {
            putWord(frame, offset, words[offset]);
        }
        switch (page) {
            case 0:
                putWord(frame, 25, afrTrim);
                putWord(frame, 27, batteryVolts);
                for (int offset = 29; offset <= 33; offset += 2) putWord(frame, offset, words[offset]);
                break;
            case 1:
                putWord(frame, 25, words[25]);
                putWord(frame, 27, words[27]);
                break;
            case 3:
                putWord(frame, 25, writeCount);
                break;
            case 4:
                putWord(frame, 33, version[0]);
                break;
            case 5:
                putWord(frame, 25, version[1]);
                putWord(frame, 27, version[2]);
                putWord(frame, 29, busyFrames);
                putWord(frame, 31, busyFrames > 0 ? (ROWS * ROW_LENGTH) * (20 - busyFrames) / 20 : 0);
                putWord(frame, 33, dtcMask);
                break;
            case 8:
                putWord(frame, 27, idleAuto);
                break;
            default:
                break;
        }
        if (busyFrames > 0) busyFrames--;
        if (row >= 0 && row < ROWS) {
            if (command == 117) {
                System.arraycopy(request, 3, map, row * ROW_LENGTH, ROW_LENGTH);
                if (++rowsWritten == ROWS) {
                    rowsWritten = 0;
                    writeCount++;
                    busyFrames = 20;
                }
            }
            if (command == 118 || command == 117) {
                System.arraycopy(map, row * ROW_LENGTH, frame, 35, ROW_LENGTH);
            }
        }
        int sum = frame[0] & 255;
        for (int i = 5; i < FRAME_LENGTH - 2; i++) sum += frame[i] & 255;
        if (badChecksumOnce) {
            badChecksumOnce = false;
            sum++;
        }
        putWord(frame, FRAME_LENGTH - 2, sum % 65536);
        frameCount++;
        return frame;
    }

    private static void putWord(byte[] frame, int offset, int value) {
        frame[offset] = (byte) (value >> 8);
        frame[offset + 1] = (byte) value;
    }
}
