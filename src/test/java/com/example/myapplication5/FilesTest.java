/*
 * Covers MainActivity's file page. It saves the byte buffer as an .htx file in the public EcuFiles
 * folder, reloads it, refuses files of the wrong size, opens the web page and loads a map fetched
 * from a tapped link. The helpers build on start, ticks, page, buffer, LiveDataTest.connected and
 * MapEditingTest.select. Each test empties the folder first, and some write files directly to act
 * as files the app did not make. The download test swaps in two fakes: a DownloadManager shadow
 * that reports every query as finished, and a content provider that answers the file path.
 */
package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.start;
import static com.example.myapplication5.BluetoothTest.ticks;
import static com.example.myapplication5.SettingsTest.buffer;
import static com.example.myapplication5.SettingsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import ecu.EcuStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    /**
     * The folder the app saves into and lists from: EcuFiles under the public external storage
     * root.
     */
    static File folder() {
        return Environment.getExternalStoragePublicDirectory(File.separator + "EcuFiles");
    }

    /** Robolectric's external storage outlives a test: each test starts from an empty folder. */
    static void emptyFolder() {
        // listFiles returns null while the folder does not yet exist, which the loop condition
        // covers.
        File[] old = folder().listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    /**
     * Creates missing parent folders, then writes the text as UTF-8, replacing any file of that
     * name; try-with-resources closes the stream even if the write throws.
     */
    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Opens the file page (menu entry 10), presses open_f and clicks the row whose map holds that
     * name under "name"; throwing AssertionError turns a file that is not listed into a test
     * failure instead of a silent no-op.
     */
    static void open(MainActivity activity, String name) {
        page(activity, 10).findViewById(R.id.open_f).performClick();
        ListView files = activity.findViewById(R.id.list_view);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) files.getAdapter().getItem(i)).get("name"))) {
                shadowOf(files).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Reads fuel cell 1200 through the private fuelView field, so it works while another page is
     * on screen; the text is trimmed so surrounding spaces do not break parseInt.
     */
    static int fuelCell0(MainActivity activity) {
        View fuel = org.robolectric.util.ReflectionHelpers.getField(activity, "fuelView");
        return Integer.parseInt(((TextView) fuel.findViewById(1200)).getText().toString().trim());
    }

    @Test
    public void saveChangeOpenWebAndDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        emptyFolder();
        EcuStandIn ecu = EcuStandIn.pair();
        // Index 290 of the EcuStandIn map is what cell 1200 shows once connected, as the later
        // checks for 33 confirm.
        ecu.map[290] = 33;
        MainActivity activity = LiveDataTest.connected(ecu);
        View files = page(activity, 10);
        ((TextView) files.findViewById(R.id.edt_inputRoomNumber)).setText("run1");
        files.findViewById(R.id.save_f).performClick();
        assertEquals(activity.getString(R.string.save_w2), ShadowToast.getTextOfLatestToast());
        // Saved names begin with the typed name and '@' and end in .htx; exactly one must match,
        // which leftover files from an earlier run would break without emptyFolder.
        String[] saved = folder().list((dir, name) -> name.startsWith("run1@") && name.endsWith(".htx"));
        assertEquals(1, saved.length);

        // Stepping cell 1200 from 33 to 34 and then opening the saved file must bring back 33, so
        // the open replaces the edited buffer.
        View fuel = page(activity, 1);
        MapEditingTest.select(fuel, 1200, 1200);
        fuel.findViewById(R.id.btf5).performClick();
        assertEquals(34, fuelCell0(activity));
        open(activity, saved[0]);
        assertEquals(33, fuelCell0(activity));

        // A file of three values is the wrong size: the open is refused with open_not_format and
        // the buffer keeps 33.
        write(new File(folder(), "short.htx"), "0A*0B*0C");
        open(activity, "short.htx");
        assertEquals(activity.getString(R.string.open_not_format), ShadowToast.getTextOfLatestToast());
        assertEquals(33, fuelCell0(activity));

        ((TextView) files.findViewById(R.id.edt_inputRoomNumber)).setText("");
        // An empty name gives save_w4, and the folder still holds only run1@… and short.htx, so
        // nothing new was written.
        files.findViewById(R.id.save_f).performClick();
        assertEquals(activity.getString(R.string.save_w4), ShadowToast.getTextOfLatestToast());
        assertEquals(2, folder().list().length);

        // The web button loads the web_url string into the webview.
        page(activity, 10).findViewById(R.id.open_web).performClick();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.web_url), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds text in the plain format: the first value as two hex digits, then zeros, each
     * followed by '*'; plain(3, 0x12) gives "12*00*00*".
     */
    static String plain(int pairs, int first) {
        StringBuilder text = new StringBuilder(String.format("%02X*", first));
        for (int i = 1; i < pairs; i++) text.append("00*");
        return text.toString();
    }

    @Test
    public void fileFormatRules() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        emptyFolder();
        MainActivity activity = start();
        // Marking the first and last of the 4096 bytes lets the round trip be checked at both
        // ends.
        buffer(activity)[0] = 0x3F;
        buffer(activity)[4095] = (byte) 0xA0;
        View files = page(activity, 10);
        ((TextView) files.findViewById(R.id.edt_inputRoomNumber)).setText("form");
        files.findViewById(R.id.save_f).performClick();
        File saved = folder().listFiles()[0];
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The saved length and its fixed start and end pin the written layout, so any change to it
        // fails here.
        assertEquals(12293, text.length());
        assertTrue(text.startsWith("9L*::*"));
        assertTrue(text.endsWith("*K:----  "));

        // Both bytes are cleared before opening, so the values must come back from the file.
        buffer(activity)[0] = 0;
        buffer(activity)[4095] = 0;
        open(activity, saved.getName());
        assertEquals(0x3F, buffer(activity)[0]);
        assertEquals((byte) 0xA0, buffer(activity)[4095]);

        // Plain files of 4096 and of 2048 values are both accepted and set byte 0; 4096 values
        // plus a trailing "00" is refused, leaving byte 0 at 0x34 from half.htx.
        write(new File(folder(), "plain.htx"), plain(4096, 0x12));
        open(activity, "plain.htx");
        assertEquals(0x12, buffer(activity)[0]);
        write(new File(folder(), "half.htx"), plain(2048, 0x34));
        open(activity, "half.htx");
        assertEquals(0x34, buffer(activity)[0]);
        write(new File(folder(), "odd.htx"), plain(4096, 0x56) + "00");
        open(activity, "odd.htx");
        assertEquals(activity.getString(R.string.open_not_format), ShadowToast.getTextOfLatestToast());
        assertEquals(0x34, buffer(activity)[0]);
    }

    @Test
    @Config(shadows = FinishedDownloads.class)
    public void tappedMapLinkIsDownloadedAndLoaded() throws Exception {
        // No write permission is granted here, and FinishedDownloads answers every download query
        // as successful.
        emptyFolder();
        MainActivity activity = start();
        buffer(activity)[290] = 27;
        View files = page(activity, 10);
        ((TextView) files.findViewById(R.id.edt_inputRoomNumber)).setText("dl");
        files.findViewById(R.id.save_f).performClick();
        File[] saved = folder().listFiles((dir, name) -> name.startsWith("dl@"));
        buffer(activity)[290] = 0;
        // After the web page opens, 41 ticks (4.1 s) pass before the tap, which is simulated by
        // handing the WebView client an .htx address.
        files.findViewById(R.id.open_web).performClick();
        WebView web = activity.findViewById(R.id.webview);
        ticks(41);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/maps/m.htx");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // The tap must queue exactly one download whose destination ends in the
        // DIRECTORY_DOWNLOADS folder and tempE.htx.
        assertEquals(1, shadowDownloads.getRequestCount());
        DownloadManager.Request request = shadowDownloads.getRequest(0);
        String path = shadowOf(request).getDestination().getPath();
        assertTrue(path.endsWith(Environment.DIRECTORY_DOWNLOADS + "/tempE.htx"));

        // the download service's part: the file arrives, the download is finished, its path is answered
        write(new File(path), new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        // PathProvider is registered under the "downloads" authority and given the path, then
        // ACTION_DOWNLOAD_COMPLETE with id 0 is broadcast; the app's handling must load the file,
        // restoring 27 at index 290 and in cell 1200.
        Robolectric.setupContentProvider(PathProvider.class, "downloads");
        PathProvider.path = path;
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(27, buffer(activity)[290]);
        assertEquals(27, fuelCell0(activity));
    }

    /**
     * Replaces DownloadManager.query so every query returns one row with STATUS_SUCCESSFUL and a
     * text/plain media type, whatever ids or filters it holds.
     */
    @Implements(DownloadManager.class)
    public static class FinishedDownloads extends ShadowDownloadManager {
        @Override
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_MEDIA_TYPE});
            cursor.addRow(new Object[]{DownloadManager.STATUS_SUCCESSFUL, "text/plain"});
            return cursor;
        }
    }

    /** Answers the _data query for a finished download. */
    public static class PathProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * the completion broadcast.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection and selection and returns a single _data row holding path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining operations are not exercised by the test and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
