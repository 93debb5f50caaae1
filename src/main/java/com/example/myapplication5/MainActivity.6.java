package com.example.myapplication5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Driven_F1_1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows several tables of byte values from one shared buffer, browses files under a
 * download directory, and turns GPS updates on or off.
 */
public class MainActivity extends AppCompatActivity {

    private static int permissionRequestCode = 1;
    /**
     * Asked for together with request code 1 when the download directory cannot yet be written.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private SimpleAdapter fileAdapter;
    private ListView fileListView;
    private LocationManager locationManager;
    private String locationProvider;
    private byte gpsActive;
    private String currentPath;
    private String downloadPath;
    private int gpsWaitCount;
    private String downloadPath2;
    private String parentPath;
    private TextView selectedPathView;
    private int selectedRow;
    private int selectedColumn;
    private int selectedTable;
    private int selectedCell;
    private View dirView;
    private int editValue;
    private int editStep;
    private int scrollOffset;
    private TextView infoView;
    private ImageButton downButton;
    private TextView infoView2;
    private int cellCount;
    private View panelView;
    private TextView infoView3;
    private TextView directoryView;
    private TextView summaryView;
    private byte fileDialogMode;
    public int pauseCounter;
    private TextView statusLabel;
    private byte locationPermissionState;
    private List<Map<String, Object>> fileItems;
    private List<String> fileNames;
    private List<String> filePaths;
    public short columnCount = 6;
    public short rowCount = 10;
    /**
     * Raw data area. The highest byte read by initValueViews is 2232.
     */
    private byte[] buffer = new byte[4500];
    byte fourthTableColumns = 15;
    byte fourthTableRows = 3;
    /**
     * Sized for 3 rows of 15 cells plus one.
     */
    private TextView[] fourthTableCells = new TextView[3 * 15 + 1];
    byte fifthTableColumns;
    byte fifthTableRows;
    private TextView[] fifthTableCells;
    private TextView[] firstTableCells;
    private TextView[] secondTableCells;
    private TextView[] firstTableColumnLabels;
    private TextView[] firstTableRowLabels;
    private TextView[] secondTableColumnLabels;
    private TextView[] secondTableRowLabels;
    private TextView[] thirdTableColumnLabels;
    private TextView[] thirdTableRowLabels;
    private TextView[] thirdTableCells;
    private String iconKey;
    private String nameKey;
    private byte gpsAccuracyMode;
    public LocationListener locationListener;
    private View.OnTouchListener onTouchListener;

    private void setupDownloadDirectory () {
        int permissionCheck = ContextCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without write permission this only asks for it and returns. Nothing is created, so the
        // method has to be called again once permission is granted.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions (this, storagePermissions, permissionRequestCode);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory (File.separator + getString (R.string.fd_name_str));
            switch (fileDialogMode) {
                case (byte) 2: {
                    // mkdirs returns false when the directory already exists; the result is not
                    // checked, and the listing goes ahead either way.
                    dir.mkdirs ();
                    selectedPathView.setText (dir.toString ());
                    // resetFileLists must run before setupFileList. The SimpleAdapter keeps the
                    // list it is given, and replacing fileItems after the adapter is built would
                    // leave the adapter on the old list.
                    resetFileLists ();
                    setupFileList ();
                    loadDirectory (dir.toString ());

                }
                break;
                // Unlike mode 2, this mode refreshes the adapter before setting the path text.
                case (byte) 1: {
                    dir.mkdirs ();
                    resetFileLists ();
                    setupFileList ();
                    loadDirectory (dir.toString ());
                    fileAdapter.notifyDataSetChanged ();
                    selectedPathView.setText (dir.toString ());
                }
                break;
                case (byte) 3:
                case (byte) 4: {
                    dir.mkdirs ();
                    selectedPathView.setText (dir.toString ());
                    resetFileLists ();
                    setupFileList ();
                    loadDirectory (dir.toString ());
                    fileAdapter.notifyDataSetChanged ();
                }
                break;
                default:
                    // Unknown mode: only the download path is remembered
                    downloadPath = dir.toString ();
                    return;
            }
            // Modes 1 to 4 all end here, with all four path fields pointing at the same directory.
            directoryView.setText (dir.toString ());
            downloadPath2 = dir.toString ();
            currentPath = dir.toString ();
            parentPath = dir.toString ();
            downloadPath = dir.toString ();
        }
    }

    @SuppressLint ("SetTextI18n")
    private void initValueViews () {
        int j = 0, k, x1 = 0, cellIndex = 0;
        showReading ((short) 44, (short) 0, (short) 0);
        showReading ((short) 45, (short) 0, (short) 0);
        showReading ((short) 47, (short) 0, (short) 0);
        showReading ((short) 1946, (short) 0, (short) 0);
        showReading ((short) 34, (short) 0, (short) 0);
        showReading ((short) 1984, (short) 0, (short) 0);
        showReading ((short) 30, (short) 0, (short) 0);
        showReading ((short) 7, (short) 0, (short) 0);
        showReading ((short) 9, (short) 0, (short) 0);
        showReading ((short) 2, (short) 0, (short) 0);
        showReading ((short) 180, (short) 0, (short) 0);
        showReading ((short) 3, (short) 0, (short) 0);
        showReading ((short) 40, (short) 0, (short) 0);
        showReading ((short) 2044, (short) 0, (short) 0);
        showReading ((short) 38, (short) 0, (short) 0);
        showReading ((short) 2003, (short) 0, (short) 0);
        showReading ((short) 19, (short) 0, (short) 0);
        showReading ((short) 20, (short) 0, (short) 0);
        showReading ((short) 21, (short) 0, (short) 0);
        showReading ((short) 171, (short) 0, (short) 0);
        showReading ((short) 273, (short) 0, (short) 0);
        showReading ((short) 77, (short) 0, (short) 0);
        showReading ((short) 52, (short) 0, (short) 0);
        // Stored as a signed byte; read back with & 0xff it is 150.
        buffer[53] = -106;
        showReading ((short) 54, (short) 0, (short) 0);
        showReading ((short) 1619, (short) 0, (short) 0);
        showReading ((short) 1389, (short) 0, (short) 0);
        showReading ((short) 1390, (short) 0, (short) 0);
        showReading ((short) 1391, (short) 0, (short) 0);
        // The outer loop runs columnCount (6) times and the inner one rowCount (10) times, so
        // cellIndex goes 0..59 and each cell array of the first three tables needs at least 60
        // entries.
        for (int i = 0; i < columnCount; i++) {
            for (int col = 0; col < rowCount; col++) {
                // Each pass of the outer loop moves 35 bytes on, and only the first rowCount of
                // them are shown. With i = 2 and col = 3 the byte read is 3 + 70 + 290 = 363, and
                // the last one read is 290 + 5*35 + 9 = 474. & 0xff turns the signed byte into
                // 0..255.
                k = (buffer[col + j + 290] & 0xff);
                firstTableCells[cellIndex].setText (k + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            // Column labels come from bytes 745..750 and row labels from bytes 758..767, and the
            // three tables share them.
            x1 = (buffer[i + 745] & 0xff);
            firstTableColumnLabels[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            // Row labels show the byte times 100; a byte of 35 shows as "3500". Labels go into
            // slot i + 1, so slot 0 of each label array is not written here.
            x1 = (buffer[i + 758] & 0xff) * 100;
            firstTableRowLabels[i + 1].setText (x1 + "");
        }
        // For each table the cells are set first, then updateColors and fillBuffer run with the
        // same table number. Keep that pairing when the blocks are moved.
        updateColors ((byte) 1);      //update color
        fillBuffer (0, 0);
        j = cellIndex = 0;
        for (int i = 0; i < columnCount; i++) {
            for (int col = 0; col < rowCount; col++) {
                // The same 35-byte stride starts here at 2048, so the last byte read is 2048 + 175
                // + 9 = 2232, well inside the 4500-byte buffer.
                k = (buffer[col + j + 2048] & 0xff);
                // Bytes below 100 are raised to 100, so this table never shows a negative number.
                // It shows 0..155, while the third table, which has no such floor, shows
                // -100..155.
                if (k < 100) {
                    k = 100;
                }
                secondTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            x1 = (buffer[i + 745] & 0xff);
            secondTableColumnLabels[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            x1 = (buffer[i + 758] & 0xff) * 100;
            secondTableRowLabels[i + 1].setText (x1 + "");
        }
        updateColors ((byte) 5);      //update color
        fillBuffer (5, 0);
        j = cellIndex = 0;
        for (int i = 0; i < columnCount; i++) {
            for (int col = 0; col < rowCount; col++) {
                k = buffer[col + j + 793] & 0xff;
                thirdTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            x1 = (buffer[i + 745] & 0xff);
            thirdTableColumnLabels[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            x1 = (buffer[i + 758] & 0xff) * 100;
            thirdTableRowLabels[i + 1].setText (x1 + "");
        }
        updateColors ((byte) 2);      //update color
        fillBuffer (2, 0);
        j = cellIndex = 0;
        for (int i = 0; i < fourthTableRows; i++) {
            for (int col = 0; col < fourthTableColumns; col++) {
                // This table has 3 rows of 15 bytes with a 19-byte stride from 96, so it reads up
                // to 96 + 38 + 14 = 148. cellIndex ends at 44, leaving one of the 46 slots unused.
                k = (buffer[col + j + 96] & 0xff);
                fourthTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 19;
        }
        updateColors ((byte) 3);                 //update color
        fillBuffer (3, 0);
        cellIndex = 0;
        for (int i = 0; i < fifthTableRows; i++) {
            for (int col = 0; col < fifthTableColumns; col++) {
                // There is no row offset here, so every row shows the same bytes, starting at 211.
                // If fifthTableRows or fifthTableColumns is 0, nothing is written.
                k = (buffer[col + 211] & 0xff);
                fifthTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
        }
        updateColors ((byte) 4);      //update color
        fillBuffer (4, 0);
    }

    private void requestLocationPermission () {
        // Reset first, so the state stays 0 while a request is pending. It becomes 1 here only
        // when the permissions are already held or the SDK is below 23.
        locationPermissionState = 0;
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission (Manifest.permission.ACCESS_FINE_LOCATION) +
                checkSelfPermission (Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText (this, getString (R.string.bt_list_scan4), Toast.LENGTH_LONG).show ();
            requestPermissions (new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.BLUETOOTH_PRIVILEGED},
                    1001);
        } else {
            locationPermissionState = 1;
        }
    }


    private void toggleGpsUpdates ()  //try to open or close  gps
    {
        if (gpsActive == 0) {
            int permission = ContextCompat.checkSelfPermission (this, Manifest.permission.ACCESS_FINE_LOCATION);
            // A missing permission only triggers a request; the method goes on. If
            // requestLocationUpdates then throws, the catch leaves gpsActive at 0.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText (this, getString (R.string.bt_list_scan10), Toast.LENGTH_LONG).show ();
                requestPermissions (new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                Manifest.permission.INTERNET},
                        1001);
            }
            locationManager = (LocationManager) getSystemService (Context.LOCATION_SERVICE);
            List<String> availableProviders = locationManager.getProviders (true);
            // Only enabled providers are listed. If GPS is off, the method stops with
            // locationManager null and gpsActive still 0.
            if (availableProviders.contains (LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
                Toast.makeText (this, "GPS ON", Toast.LENGTH_LONG).show ();
            } else {
                Toast.makeText (this, getString (R.string.check_gps), Toast.LENGTH_LONG).show ();
                locationManager = null;
                return;
            }
            gpsWaitCount = 0;
            Criteria criteria = new Criteria ();
            gpsAccuracyMode = 0;
            if (gpsAccuracyMode == 0) {

                criteria.setAccuracy (Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired (false);
                criteria.setBearingRequired (false);
                criteria.setCostAllowed (true);
                criteria.setSpeedRequired (true);
            } else {
                gpsAccuracyMode = 0;
                criteria.setAccuracy (Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired (false);
                criteria.setBearingRequired (false);
                criteria.setCostAllowed (true);
                criteria.setSpeedRequired (false);
            }
            criteria.setPowerRequirement (Criteria.POWER_LOW);
            locationProvider = locationManager.getBestProvider (criteria, true);
            locationManager.getLastKnownLocation (locationProvider);
            try {
                // A minimum time of 0 and a distance of 0 ask for every fix the provider delivers.
                locationManager.requestLocationUpdates (locationProvider, 0L, 0.0F, locationListener);
                Toast.makeText (this, getString (R.string.check_gps2), Toast.LENGTH_LONG).show ();
                gpsActive = 1;
            } catch (Exception e) {
                gpsActive = 0;
                Toast.makeText (this, getString (R.string.check_gps3), Toast.LENGTH_LONG).show ();
            }
        } else {
            // Turning off needs a live locationManager. Updates are removed before the reference
            // is dropped, so the listener is not left registered.
            if (locationManager != null) {
                gpsActive = 0;
                locationManager.removeUpdates (locationListener);
                locationManager = null;
            }
        }
    }

    private void resetFileLists () {
        // New list objects, not cleared ones, so any adapter built earlier keeps its own list. The
        // three lists must stay the same length and in the same order, because a click position
        // indexes filePaths directly.
        fileItems = new ArrayList<Map<String, Object>> ();
        fileNames = new ArrayList<String> ();
        filePaths = new ArrayList<String> ();
        loadDirectory ("/");
    }

    private void setupFileList () {
        switch (fileDialogMode) {
            // All four modes build the same adapter and click handler. Any other mode leaves
            // fileAdapter and the list view as they were.
            case (byte) 1: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                // dirView must already hold the inflated layout with list_view before this runs.
                fileListView = (ListView) dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // arg2 is the clicked position. It is valid only while filePaths lines up
                        // with the fileItems shown by the adapter.
                        downloadPath2 = filePaths.get (arg2);
                        selectedPathView.setText (downloadPath2);
                        currentPath = filePaths.get (arg2);
                        if (downloadPath2.equals ("/")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (downloadPath2.equals ("..")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (downloadPath2);
                            // An unreadable entry only shows a toast. The list is not reloaded and
                            // the path fields already point at it.
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            // A plain file is handed to loadFile, and the method returns without
                            // refreshing the list.
                            if (!file.isDirectory ()) {
                                //view file
                                selectedPathView.setText (downloadPath2);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (arg2);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (arg2));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case (byte) 2: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = (ListView) dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        downloadPath2 = filePaths.get (arg2);
                        selectedPathView.setText (downloadPath2);
                        currentPath = filePaths.get (arg2);
                        if (downloadPath2.equals ("/")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (downloadPath2.equals ("..")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (downloadPath2);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                selectedPathView.setText (downloadPath2);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (arg2);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (arg2));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case (byte) 3: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = (ListView) dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        downloadPath2 = filePaths.get (arg2);
                        selectedPathView.setText (downloadPath2);
                        currentPath = filePaths.get (arg2);
                        if (downloadPath2.equals ("/")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (downloadPath2.equals ("..")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (downloadPath2);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                selectedPathView.setText (downloadPath2);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (arg2);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (arg2));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case (byte) 4: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = (ListView) dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        downloadPath2 = filePaths.get (arg2);
                        selectedPathView.setText (downloadPath2);
                        currentPath = filePaths.get (arg2);
                        if (downloadPath2.equals ("/")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (downloadPath2.equals ("..")) {
                            currentPath = filePaths.get (arg2);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (downloadPath2);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                selectedPathView.setText (downloadPath2);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (arg2);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (arg2));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            default:
                break;
        }
    }
}
