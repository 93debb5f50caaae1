package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.Driven_F1_1.R;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    private static int REQUEST_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private TextView fuelTempMenuPage, fuelVoltText, auxTextViewC, afrCopyC2, injectionCopyE2, ignMenuPage, ignInjText, afrCopyC3, ignTpsText, injectionCopyX2, afrCopyV2;
    private TextView btTopText, labelY2, labelV2, labelU2, labelT2, labelS2, labelS2Lower, labelC1Lower, labelP2, labelK2, labelM2, labelJ2;
    private TextView labelD1Lower, labelD2Lower, labelI1Lower, hexSourceText, hexDumpText;
    private TextView[] cellViewsT4 = new TextView[3 + 1];
    private TextView[] cellViewsU5, cellViewsV5, cellViewsX5, cellViewsY5, cellViewsO5, cellViewsP5, cellViewsD5;
    private Button buttonI6;
    private ImageButton buttonP2, buttonW4, buttonI2, buttonI3, buttonT3, buttonU3, backButton;
    private ListView btList, dtcList;
    private byte[] buffer = new byte[4500];
    private String[] deviceAddresses = new String[100];
    private ArrayList<String> deviceEntries;
    private byte deviceCount, byteValueW8, byteValueQ7, byteValueW5, byteValueX5;
    public byte bluetoothPermissionState, byteValueU, byteValueW, byteValueX, byteValueI, byteValueH;
    public short columnCount = 1 + 5, rowCount = 9 + 1;
    private int gridWidth, gridHeight, cellWidth, cellHeight;
    private int intValueJ, intValueK, intValueL, intValueM, intValueR, intValueS, intValueI5;
    public int intValueS1;
    // bit mask of active trouble codes and the mask last shown in the list
    public int dtcFlags, shownDtcFlags;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private String deviceAddress, deviceName;
    private Set<BluetoothDevice> bondedDevices;
    private ListAdapter adapterE6, adapterH4;

    @SuppressLint("SetTextI18n")  private void applyScreenSizing() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        gridWidth = displayMetrics.widthPixels;
        gridHeight = displayMetrics.heightPixels;
            // Six columns plus two gives width / 8, e.g. 1080 px gives 135.
            cellWidth = gridWidth / (columnCount + 2);
        // Height tiers: up to 800 px is tier 1, up to 1500 px is tier 2, anything larger is tier
        // 3. For 2340 px, tier 3 gives cells 2340 / 18 = 130 px tall and 24 px buttons.
        if (gridHeight <= 800) {
            cellHeight = gridHeight / 20; buttonU3.getLayoutParams().height = 12; buttonU3.getLayoutParams().width = 12;
            buttonT3.getLayoutParams().height = 12; buttonT3.getLayoutParams().width = 12; backButton.getLayoutParams().height = 12; backButton.getLayoutParams().width = 12; buttonW4.getLayoutParams().height = 12; buttonW4.getLayoutParams().width = 12;
            buttonP2.getLayoutParams().height = 12; buttonP2.getLayoutParams().width = 12; byteValueQ7 = 1;
        } else if (gridHeight <= 1500) {
            cellHeight = gridHeight / 19; buttonU3.getLayoutParams().height = 20; buttonU3.getLayoutParams().width = 20;
            buttonT3.getLayoutParams().height = 20; buttonT3.getLayoutParams().width = 20; backButton.getLayoutParams().height = 20; backButton.getLayoutParams().width = 20; buttonW4.getLayoutParams().height = 20; buttonW4.getLayoutParams().width = 20;
            buttonP2.getLayoutParams().height = 20; buttonP2.getLayoutParams().width = 20; byteValueQ7 = 2;
        } else {
            cellHeight = gridHeight / 18; buttonU3.getLayoutParams().height = 24; buttonU3.getLayoutParams().width = 24;
            buttonT3.getLayoutParams().height = 24; buttonT3.getLayoutParams().width = 24; backButton.getLayoutParams().height = 24; backButton.getLayoutParams().width = 24; buttonW4.getLayoutParams().height = 24; buttonW4.getLayoutParams().width = 24;
            buttonP2.getLayoutParams().height = 24; buttonP2.getLayoutParams().width = 24; byteValueQ7 = 3;
        }
        // The tables are rebuilt before their cells are sized below.
        buildFirstTable();  buildSecondTable();  buildTable();            buildThirdTable(); buildFourthTable(); buildFifthTable();  /// rebuild интерфейса

        // -1 is opaque white and -65536 is opaque red (0xFFFF0000) in ARGB; cell 0 of each table
        // is white on red.
        cellViewsU5[0].setTextColor(-1);      cellViewsU5[0].setBackgroundColor(-65536); cellViewsX5[0].setTextColor(-1);       cellViewsX5[0].setBackgroundColor(-65536);  cellViewsO5[0].setTextColor(-1);
        cellViewsO5[0].setBackgroundColor(-65536);           cellViewsT4[0].setTextColor(-1);            cellViewsT4[0].setBackgroundColor(-65536);        cellViewsD5[0].setTextColor(-1);        cellViewsD5[0].setBackgroundColor(-65536);
        // Column 0 keeps its width; the others get 1.05 times cellWidth, e.g. 141 px for 135. The
        // loop is inclusive, so each header array needs columnCount + 1 entries.
        byteValueW5 = 0;        for (int column = 0; column <= columnCount; column++) {                 if (column > 0)  cellViewsU5[column].getLayoutParams().width = (int) (1.05 * cellWidth);
        //просто множитель!
            if (byteValueQ7 == 1) {  cellViewsU5[column].getLayoutParams().height = 1 * cellHeight;  }
            else { if (byteValueQ7 == 2) {    cellViewsU5[column].getLayoutParams().height = (int) (cellHeight * 0.85);      }
            else {  if (byteValueQ7 == 3)  cellViewsU5[column].getLayoutParams().height = (int) (cellHeight * 0.85); } }
            }
        // Rows run 1 to rowCount inclusive, so the row arrays need rowCount + 1 entries. Rows get
        // 1.1 times cellHeight in tiers 2 and 3, e.g. 143 px.
        for (int row = 1; row <= rowCount; row++) {
            if (byteValueQ7 == 1) { cellViewsV5[row].getLayoutParams().height = (int) (1.05 * cellHeight);}
            else {   if (byteValueQ7 == 2) {    cellViewsV5[row].getLayoutParams().height = (int) (1.1 * cellHeight); }
            else {  if (byteValueQ7 == 3) cellViewsV5[row].getLayoutParams().height = (int) (1.1 * cellHeight);  } }
            }
        byteValueW5 = 0;        for (int column = 0; column <= columnCount; column++) {
            if (column > 0)              cellViewsX5[column].getLayoutParams().width = (int) (1.05 * cellWidth);
            if (byteValueQ7 == 1) {   cellViewsX5[column].getLayoutParams().height = 1 * cellHeight;  } else { if (byteValueQ7 == 2) {    cellViewsX5[column].getLayoutParams().height = (int) (cellHeight * 0.85);      }
            else { if (byteValueQ7 == 3)  cellViewsX5[column].getLayoutParams().height = (int) (cellHeight * 0.85);  } }
            }
        for (int row = 1; row <= rowCount; row++) {
            if (byteValueQ7 == 1) { cellViewsY5[row].getLayoutParams().height = (int) (1.05 * cellHeight);   } else {   if (byteValueQ7 == 2) {    cellViewsY5[row].getLayoutParams().height = (int) (1.1 * cellHeight);    }
            else { if (byteValueQ7 == 3)   cellViewsY5[row].getLayoutParams().height = (int) (1.1 * cellHeight);         }  }
            }
        byteValueX5 = 0;
        for (int column = 0; column <= columnCount; column++) {
            if (column > 0)       cellViewsO5[column].getLayoutParams().width = (int) (1.05 * cellWidth);
            if (byteValueQ7 == 1) { cellViewsO5[column].getLayoutParams().height = 1 * cellHeight;   } else {  if (byteValueQ7 == 2) {    cellViewsO5[column].getLayoutParams().height = (int) (cellHeight * 0.85); }
            else { if (byteValueQ7 == 3)     cellViewsO5[column].getLayoutParams().height = (int) (cellHeight * 0.85);  } }
            }
        for (int row = 1; row <= rowCount; row++) {
            if (byteValueQ7 == 1) { cellViewsP5[row].getLayoutParams().height = (int) (1.05 * cellHeight);     } else {   if (byteValueQ7 == 2) {    cellViewsP5[row].getLayoutParams().height = (int) (1.1 * cellHeight);     }
            else {  if (byteValueQ7 == 3)    cellViewsP5[row].getLayoutParams().height = (int) (1.1 * cellHeight);    } }
            }
        // Text size is in sp: 18 in tier 1 and 19 in tiers 2 and 3.
        if ((byteValueQ7 == 1))   {  labelP2.setTextSize(18);  fuelTempMenuPage.setTextSize(18);   fuelVoltText.setTextSize(18);  auxTextViewC.setTextSize(18);  afrCopyC2.setTextSize(18);  injectionCopyE2.setTextSize(18);  ignMenuPage.setTextSize(18);  labelM2.setTextSize(18);  labelK2.setTextSize(18);  labelJ2.setTextSize(18);         ignInjText.setTextSize(18); afrCopyC3.setTextSize(18);  ignTpsText.setTextSize(18);  injectionCopyX2.setTextSize(18); afrCopyV2.setTextSize(18);          labelU2.setTextSize(18);          labelY2.setTextSize(18);          labelV2.setTextSize(18);          labelT2.setTextSize(18);               labelS2.setTextSize(18);      }
        else {   if ((byteValueQ7 == 2) || (byteValueQ7 == 3)) {  labelP2.setTextSize(19);  fuelTempMenuPage.setTextSize(19);   fuelVoltText.setTextSize(19);  auxTextViewC.setTextSize(19);  afrCopyC2.setTextSize(19);  injectionCopyE2.setTextSize(19);  ignMenuPage.setTextSize(19);  labelM2.setTextSize(19);  labelK2.setTextSize(19);  labelJ2.setTextSize(19);         ignInjText.setTextSize(19); afrCopyC3.setTextSize(19);  ignTpsText.setTextSize(19);  injectionCopyX2.setTextSize(19); afrCopyV2.setTextSize(19);          labelU2.setTextSize(19);          labelY2.setTextSize(19);          labelV2.setTextSize(19);          labelT2.setTextSize(19);               labelS2.setTextSize(19);      } else {
            labelP2.setTextSize(17);  fuelTempMenuPage.setTextSize(17);   fuelVoltText.setTextSize(17);  auxTextViewC.setTextSize(17);  afrCopyC2.setTextSize(17);  injectionCopyE2.setTextSize(17);  ignMenuPage.setTextSize(17);  labelM2.setTextSize(17);  labelK2.setTextSize(17);  labelJ2.setTextSize(17);         ignInjText.setTextSize(17); afrCopyC3.setTextSize(17);  ignTpsText.setTextSize(17); injectionCopyX2.setTextSize(17); afrCopyV2.setTextSize(17);          labelU2.setTextSize(17);          labelY2.setTextSize(17);          labelV2.setTextSize(17);          labelT2.setTextSize(17);               labelS2.setTextSize(17);}
    }  }

    private void checkPermissionsAndPrompt() {
        // Проверка разрешений
        if ((bluetoothPermissionState == 2) && (byteValueU == 1)) {
            byteValueU = 2; requestPermissions(PERMISSIONS_STORAGE, REQUEST_CODE);
        }
        // A permission check of 0 means granted. Moving to 3 makes the file load at most once.
        if ((byteValueU == 2) && (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)) {
            byteValueU = 3;
            loadStorageFile();
        }
        // Location state: 1 means the user agreed, 2 means requested or already granted, 5 means
        // declined.
        if (bluetoothPermissionState == 1) {
            bluetoothPermissionState = 2;
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.BLUETOOTH_PRIVILEGED", "android.permission.INTERNET"}, 1001);
        }
        // byteValueW and byteValueX are one-shot guards, so each question is asked at most once.
        if (byteValueW == 0) {  byteValueW = 1;
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) { bluetoothPermissionState = 2;   }
            else {
                AlertDialog.Builder dialog10 = new AlertDialog.Builder(this); dialog10.setCancelable(true);
                dialog10.setTitle("" + getString(R.string.bt_list_scan16));
                dialog10.setMessage(getString(R.string.bt_list_scan11) + "\n" +  getString(R.string.bt_list_scan13));
                dialog10.setPositiveButton("Yes", (dialog1, which) -> {
                    bluetoothPermissionState = 1;  });
                    dialog10.setNegativeButton("No", (dialog1, which) -> {
                    bluetoothPermissionState = 5;});
                dialog10.show();
            } }
        // The storage question waits until the location question has been answered or location was
        // already granted.
        if ((byteValueX == 0) && (bluetoothPermissionState > 0)) {
            byteValueX = 1;
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                AlertDialog.Builder dialog20 = new AlertDialog.Builder(this);
                dialog20.setCancelable(true);
                dialog20.setTitle("");
                dialog20.setMessage("" + getString(R.string.bt_list_scan15));
                dialog20.setPositiveButton("Yes", (dialog1, which) -> {
                    byteValueU = 1;  });
                dialog20.setNegativeButton("No", (dialog1, which) -> {
                    byteValueU = 5;  });
                dialog20.show();
            }
            else {  byteValueU = 2; }
        }
    }
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    private void createList() {
        // With flag 1, the current entries are shown again without a rescan, and the flag is
        // cleared.
        if ((byteValueW8 == 1)) {
            byteValueW8 = 0;
            adapterH4 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, deviceEntries);
            btList.setAdapter(adapterH4);          }
        else {  deviceCount = 0; deviceEntries.clear();
            btList.setAdapter(null);
            btTopText.setText(getString(R.string.bt_list_main) + " " + getString(R.string.bt_list_tilt1));
            // Any exception here is swallowed and leaves the list with no adapter, including a
            // null default adapter on devices without Bluetooth.
            try {  bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); deviceAddress = bluetoothAdapter.getAddress(); bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices.size() > 0) {
                    for (BluetoothDevice device : bondedDevices) {
                        deviceAddress = device.getAddress();
                        deviceName = device.getName();
                        // deviceAddress and deviceName hold the current device when this call
                        // runs.
                        updateStatusText((byte) 5);
                        // Entries are numbered from 1; entry n's address is deviceAddresses[n -
                        // 1].
                        deviceEntries.add(deviceCount + 1 + ": " + deviceName);
                        // deviceAddresses holds 100 slots, and deviceCount is a byte.
                        deviceAddresses[deviceCount] = deviceAddress;  deviceCount = (byte) (deviceCount + 1);
                    }   }
                adapterH4 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceEntries);  btList.setAdapter(adapterH4);
            }          catch (Exception e) {
            } } }

    @SuppressLint({"HardwareIds", "SetTextI18n"})
    private void updateDtcList() {
        // The list is rebuilt only when the mask changed; the shown mask is stored whether or not
        // a rebuild ran.
        if (shownDtcFlags != dtcFlags) {
            ArrayList<String> dtcEntries = new ArrayList<>();
            dtcList.setAdapter(null);
            String dtcLabel;
            if (dtcFlags == 0) {
                dtcLabel = "DTC:0";
            } else {
                int dtcCount = 0;
                // Only the low 16 bits are examined, so a mask with only higher bits set still
                // shows "DTC:0".
                for (int bit = 0; bit < 16; bit++) {
                    // Shift binds tighter than &, so this tests bit number "bit"; below bit 16 a
                    // set bit is always positive.
                    if ((dtcFlags & 1 << bit) > 0) {
                        // bits 5 and 6 share one text; bits 8, 10, 13 and 15 are counted but not listed
                        int textId = R.string.dtc_45;
                        switch (bit) {
                            case 0: textId = R.string.dtc_15; dtcEntries.add(getString(textId)); break;
                            case 1: textId = R.string.dtc_13; dtcEntries.add(getString(textId)); break;
                            case 2: textId = R.string.dtc_28; dtcEntries.add(getString(textId)); break;
                            case 3: textId = R.string.dtc_22; dtcEntries.add(getString(textId)); break;
                            case 4: textId = R.string.dtc_31; dtcEntries.add(getString(textId)); break;
                            case 5:
                            case 6: dtcEntries.add(getString(textId)); break;
                            case 7: textId = R.string.dtc_39; dtcEntries.add(getString(textId)); break;
                            case 9: textId = R.string.dtc_61; dtcEntries.add(getString(textId)); break;
                            case 11: textId = R.string.dtc_12; dtcEntries.add(getString(textId)); break;
                            case 12: textId = R.string.dtc_27; dtcEntries.add(getString(textId)); break;
                            case 14: textId = R.string.dtc_34; dtcEntries.add(getString(textId)); break;
                            default: break;
                        }
                        // Counted for every set bit, so the label can show more codes than the
                        // list holds.
                        dtcCount = (byte) (dtcCount + 1);
                    }
                }
                dtcLabel = "DTC:" + dtcCount;
            }
            buttonI6.setText(dtcLabel);
            adapterE6 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dtcEntries);
            dtcList.setAdapter(adapterE6);
        }
        shownDtcFlags = dtcFlags;
    }

    @SuppressLint("SetTextI18n")
    private void loadHexFromText() {
        StringBuilder builder = new StringBuilder();
        String text = hexSourceText.getText().toString();
        int length = text.length();
        boolean encoded;
        // encoded dumps carry a trailer of 4 or 6 characters
        if (length == 12292) {
            length -= 4;
            encoded = true;
        } else {
            encoded = false;
        }
        if (length == 12294) {
            length -= 6;
            encoded = true;
        }
        // Only whole three-character slots count, e.g. 12288 / 3 = 4096.
        int byteCount = length / 3;
        if (encoded) {
            char[] chars = text.toCharArray();
            for (int i = 1; i < byteCount * 3; i++) {
                // XOR with 0xa undoes the encoding in dumpBufferToText: ':' goes back to '0', 'K'
                // to 'A', and the ' ' written for each '*' separator goes back to '*'.
                chars[i - 1] ^= 0xa;
                builder.append(chars[i - 1]);
            }
            // The leading space puts the first pair at position 1, the same offset plain text
            // needs, since plain text must also start with one separator character.
            text = " " + builder;
            hexDumpText.setText(text);
        }
        int position = 1;
        for (int i = 1; i < byteCount; i++) {
            // Each pair is read at 1, 4, 7 and on; the character between pairs is skipped.
            // parseInt gives 0 to 255 and the byte cast wraps, so "FF" stores -1. A non-hex pair
            // throws NumberFormatException out of this method.
            buffer[i - 1] = (byte) Integer.parseInt(text.substring(position, position + 2), 16);
            position += 3;
        }
        Toast.makeText(this, getString(R.string.open_ok), Toast.LENGTH_SHORT).show();
        onBufferLoaded();
    }

    private void dumpBufferToText() {
        StringBuilder builder = new StringBuilder();
        // Only the first 4096 bytes of the 4500-byte buffer are written.
        for (int i = 0; i < 4096; i++) {
            int value = buffer[i] & 0xff;
            int high = value / 16;
            int low = value % 16;
            // each hex digit is written XOR 0xa, bytes are separated by '*'
            char highChar = (char) (high < 10 ? '0' + high : 'A' + high - 10);
            char lowChar = (char) (low < 10 ? '0' + low : 'A' + low - 10);
            if (i > 0) {
                builder.append("*");
            }
            // Byte 0x3F becomes '3','F' and is written as '9','L'; a separator '*' is written
            // before every byte but the first.
            builder.append(String.valueOf((char) (highChar ^ 0xa)));
            builder.append(String.valueOf((char) (lowChar ^ 0xa)));
        }
        // This trailer is not XOR-encoded.
        builder.append("----  ");
        hexDumpText.setText(builder.toString());
    }

}
