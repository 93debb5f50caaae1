package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Button;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Set;
import android.view.Gravity;
import android.view.ViewGroup;
import android.text.method.ScrollingMovementMethod;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import androidx.core.app.ActivityCompat;
import java.io.File;
import java.util.List;
import java.util.Map;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.app.DownloadManager;
import java.util.HashMap;
import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.os.LocaleList;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.annotation.NonNull;
import android.text.TextUtils;

public class MainActivity extends AppCompatActivity {
    private View.OnTouchListener fuel2TableTouch;
    public short columnCount = 6, rowCount = 10;

    private byte[] dataBuffer = new byte[200], rxBuffer= new byte[2048];


    private int currentLoad, currentRPM;

    byte fuelTempMarkerRowCount=15,fuelTempMarkerColumnCount=3;
    /**
     * The label arrays are indexed from 1, so they are sized count + 1 and index 0 is left unused.
     */
    private TextView[] slot3ColumnLabels = new TextView[3 + 1],slot3RowLabels=new TextView[15+1];

    byte slot4RowCount;

    private TextView[] slot4ColumnLabels,slot4RowLabels;

    private TextView[] mainColumnLabels,mainRowLabels,slot5ColumnLabels,slot5RowLabels,slot2ColumnLabels,slot2RowLabels;

    private int currentCellIndex;

    private byte fuel2IncreaseHeld,fuel2DecreaseHeld,fuelIncreaseHeld,fuelDecreaseHeld,fuelVoltIncreaseHeld,fuelVoltDecreaseHeld,fuelTempIncreaseHeld,fuelTempDecreaseHeld,ignIncreaseHeld,ignDecreaseHeld,heldSettingButton;

    private int slot3Value,batteryDeciVolts,cellCount;

    private TextView statusLabel,valueLabel,infoView2;
    private byte activeSlot;

    private View panelView;
    private TableLayout  fuelTable01c,bottomTable,gridTable,gridTableC,gridTableE;

    private ImageButton mainMarker,slot5Marker,slot3Marker,fuelVoltPointButton,backButton;


    private void repeatHeldButtons() {
        // heldSettingButton values 1 to 10 map to button ids in this fixed order. Any other value
        // clicks nothing, but the held flags are still applied.
        switch (heldSettingButton) {
            case 1:
                onButtonClick(R.id.bta5);
                break;
            case 2:
                onButtonClick(R.id.bta4);
                break;
            case 3:
                onButtonClick(R.id.btb5);
                break;
            case 4:
                onButtonClick(R.id.btb4);
                break;
            case 5:
                onButtonClick(R.id.btc5);
                break;
            case 6:
                onButtonClick(R.id.btc4);
                break;
            case 7:
                onButtonClick(R.id.btd5);
                break;
            case 8:
                onButtonClick(R.id.btd4);
                break;
            case 9:
                onButtonClick(R.id.btaf5);
                break;
            case 10:
                onButtonClick(R.id.btaf4);
                break;

            default:
                break;
        }
        // When both flags of a table are 1, increase wins. The second argument is 1 for increase
        // and 0 for decrease.
        if (fuel2IncreaseHeld == 1) {
            stepSelectedCells(5, 1);
        } else if (fuel2DecreaseHeld == 1) {
            stepSelectedCells(5, 0);
        }
        if (fuelIncreaseHeld == 1) {
            stepSelectedCells(1, 1);
        } else if (fuelDecreaseHeld == 1) {
            stepSelectedCells(1, 0);
        }
        if (fuelVoltIncreaseHeld == 1) {
            stepSelectedCells(4, 1);
        } else if (fuelVoltDecreaseHeld == 1) {
            stepSelectedCells(4, 0);
        }
        if (fuelTempIncreaseHeld == 1) {
            stepSelectedCells(3, 1);
        } else if (fuelTempDecreaseHeld == 1) {
            stepSelectedCells(3, 0);
        }
        if (ignIncreaseHeld == 1) {
            stepSelectedCells(2, 1);
        } else if (ignDecreaseHeld == 1) {
            stepSelectedCells(2, 0);
        }

    }
    @SuppressLint("SetTextI18n")
    private void layoutIndicators() {
        int x = 0, y = 0, a, b, column = 0, row = 0, c, e = 0, f;
        int[] location = new int[2];

        // Labels are parsed as ascending integers. The loop does not break, so the last label not
        // above tpsTenths / 10 sets the column.
        for (a = 1; a <= columnCount; a++) {
            b = Integer.parseInt(fuelTableHeaders[a].getText().toString());
            c = tpsTenths / 10;
            if (c >= b) {
                column = a - 1;
                fuelTableHeaders[a].getLocationOnScreen(location);
                x = location[0] + (fuelTableHeaders[a].getWidth() / 2 - fuelPointButton.getWidth() / 2);
                if (a < columnCount) {
                    e = Integer.parseInt(fuelTableHeaders[a + 1].getText().toString()) - b;
                    f = c - b;
                    // This snaps the cell index to the nearer column once past the halfway point.
                    // The marker's x is still interpolated and is not snapped.
                    if (f > e / 2) {
                        column++;
                    }
                    // Offset is an integer percent of one column width. With labels 100 and 150, c
                    // = 120 and a width of 60: 20 * 100 / 50 = 40, then 40 * 60 / 100 = 24 px.
                    // Adjacent labels must differ, because e is the divisor.
                    x += (f) * 100 / e * fuelTableHeaders[1].getWidth() / 100;
                }
            }
        }
        b = Integer.parseInt(fuelTableHeaders[1].getText().toString());
        // At or below the first label, the marker is pinned to the centre of the first column.
        if (tpsTenths / 10 <= b) {
            fuelTableHeaders[1].getLocationOnScreen(location);
            x = location[0] + (fuelTableHeaders[1].getWidth() / 2 - fuelPointButton.getWidth() / 2);
        }
        b = Integer.parseInt(fuelRowLabels[1].getText().toString());
        // The row scan runs only when the first row label is positive. Otherwise y comes only from
        // the fallback below.
        if (b > 0) {
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(fuelRowLabels[a].getText().toString());
                if (engineRpm >= b) {
                    row = a - 1;
                    fuelRowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    fuelTable.getLocationOnScreen(location);
                    // y is taken relative to the table's top, while x stays a screen coordinate.
                    y -= location[1];
                    y += (fuelRowLabels[a].getHeight() / 2 - fuelPointButton.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(fuelRowLabels[a + 1].getText().toString()) - b;
                        f = engineRpm - b;
                        if (f > e / 2) {
                            row++;
                        }
                        y += ((f) * 100 / e) * fuelRowLabels[1].getHeight() / 100;
                    }

                }
            }
        }
        b = Integer.parseInt(fuelRowLabels[1].getText().toString());
        if (engineRpm <= b) {
            fuelRowLabels[1].getLocationOnScreen(location);
            y = location[1];
            fuelTable.getLocationOnScreen(location);
            y -= location[1];
            if (engineRpm > 0) {
                y += (fuelTableHeaders[1].getHeight() / 2 - fuelPointButton.getHeight() / 2);
            } else {
                // At zero rpm, the marker sits one marker height above the first row instead of
                // centred on it.
                y -= fuelPointButton.getHeight();
            }
        }
        fuelPointButton.setX(x);
        fuelPointButton.setY(y);
        fuelPointButton.bringToFront();
        // Cell index counts rows within each column, so with rowCount 10, column 2 and row 3 give
        // 2 * 10 + 3 = 23. Column and row are zero-based here even though the label arrays are
        // read from index 1.
        currentCellIndex = column * rowCount + row;
        if (activeSlot == 5) {
            // Slot 5 repeats the main-table placement against fuel2Table, without snapping or
            // updating currentCellIndex.
            for (a = 1; a <= columnCount; a++) {
                b = Integer.parseInt(fuel2TableHeaders[a].getText().toString());
                c = tpsTenths / 10;
                if (c >= b) {
                    fuel2TableHeaders[a].getLocationOnScreen(location);
                    x = location[0] + (fuel2TableHeaders[a].getWidth() / 2 - fuel2PointBtn.getWidth() / 2);
                    if (a < columnCount) {
                        e = Integer.parseInt(fuel2TableHeaders[a + 1].getText().toString()) - b;
                        f = c - b;
                        x += (f) * 100 / e * fuel2TableHeaders[1].getWidth() / 100;
                    }

                }
            }
            b = Integer.parseInt(fuel2TableHeaders[1].getText().toString());
            if (tpsTenths / 10 <= b) {
                fuel2TableHeaders[1].getLocationOnScreen(location);
                x = location[0] + (fuel2TableHeaders[1].getWidth() / 2 - fuel2PointBtn.getWidth() / 2);
            }
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(fuel2RowLabels[a].getText().toString());
                if (engineRpm >= b) {
                    fuel2RowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    fuel2Table.getLocationOnScreen(location);
                    y -= location[1];
                    y += (fuel2RowLabels[a].getHeight() / 2 - fuel2PointBtn.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(fuel2RowLabels[a + 1].getText().toString()) - b;
                        f = engineRpm - b;
                        y += ((f) * 100 / e) * fuel2RowLabels[1].getHeight() / 100;
                    }

                }
            }
            b = Integer.parseInt(fuel2RowLabels[1].getText().toString());
            if (engineRpm <= b) {
                fuel2RowLabels[1].getLocationOnScreen(location);
                y = location[1];
                fuel2Table.getLocationOnScreen(location);
                y -= location[1];

                if (engineRpm > 0) {
                    y += (fuel2TableHeaders[1].getHeight() / 2 - fuel2PointBtn.getHeight() / 2);
                } else {
                    y -= fuel2PointBtn.getHeight();
                }
            }
            fuel2PointBtn.setX(x);
            fuel2PointBtn.setY(y);

        }else if(activeSlot==2) {
            // In slot 2, ignPointBtn is the marker that gets positioned on ignTable.
            for (a = 1; a <= columnCount; a++) {
                b = Integer.parseInt(ignTableHeaders[a].getText().toString());
                c = tpsTenths / 10;
                if (c >= b) {
                    ignTableHeaders[a].getLocationOnScreen(location);
                    x = location[0] + (ignTableHeaders[a].getWidth() / 2 - ignPointBtn.getWidth() / 2);
                    if (a < columnCount) {
                        e = Integer.parseInt(ignTableHeaders[a + 1].getText().toString()) - b;
                        f = c - b;
                        x += (f) * 100 / e * ignTableHeaders[1].getWidth() / 100;
                    }

                }
            }
            b = Integer.parseInt(ignTableHeaders[1].getText().toString());
            if (tpsTenths / 10 <= b) {
                ignTableHeaders[1].getLocationOnScreen(location);
                x = location[0] + (ignTableHeaders[1].getWidth() / 2 - ignPointBtn.getWidth() / 2);
            }
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(ignRowLabels[a].getText().toString());
                if (engineRpm >= b) {
                    ignRowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    ignTable.getLocationOnScreen(location);
                    y -= location[1];
                    y += (ignRowLabels[a].getHeight() / 2 - ignPointBtn.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(ignRowLabels[a + 1].getText().toString()) - b;
                        f = engineRpm - b;
                        y += ((f) * 100 / e) * ignRowLabels[1].getHeight() / 100;
                    }

                }
            }
            b = Integer.parseInt(ignRowLabels[1].getText().toString());
            if (engineRpm <= b) {
                ignRowLabels[1].getLocationOnScreen(location);
                y = location[1];
                ignTable.getLocationOnScreen(location);
                y -= location[1];

                if (engineRpm > 0) {
                    y += (ignTableHeaders[1].getHeight() / 2 - ignPointBtn.getHeight() / 2);
                } else {
                    y -= ignPointBtn.getHeight();
                }
            }
            ignPointBtn.setX(x);
            ignPointBtn.setY(y);
        }

         else if (activeSlot == 3) {

            for (a = 1; a <= fuelTempMarkerColumnCount; a++) {
                switch (a) {
                    case 1:
                        // Slot 3 uses fixed column breakpoints 20, 50 and 80 rather than label
                        // text. For tpsTenths 650, c is 65, so it falls in column 2 at (65 - 50)
                        // * 100 / 30 = 50 percent.
                        b = 20;
                        break;
                    case 2:
                        b = 50;
                        break;
                    case 3:
                        b = 80;
                        break;
                }
                c = tpsTenths / 10;
                if (c >= b) {
                    fuelTempTableHeaders[a].getLocationOnScreen(location);
                    x = location[0] + (fuelTempTableHeaders[a].getWidth() / 2 - fuelTempPointButton.getWidth() / 2);
                    if (a < fuelTempMarkerColumnCount) {
                        switch (a) {

                            case 1:
                                e = 50;
                                break;
                            case 2:
                                e = 80;
                                break;
                        }

                        e -= b;
                        f = c - b;
                        x += (f) * 100 / e * fuelTempTableHeaders[1].getWidth() / 100;
                    }

                }
            }

            if (tpsTenths / 10 <= 20) {
                fuelTempTableHeaders[1].getLocationOnScreen(location);
                x = location[0] + (fuelTempTableHeaders[1].getWidth() / 2 - fuelTempPointButton.getWidth() / 2);
            }

            // 240 and above pins the marker to row 1, and 100 and below pins it to the last row.
            if (coolantTempRaw >= 240) {
                fuelTempRowLabels[1].getLocationOnScreen(location);
                y = location[1];
                fuelTempTable.getLocationOnScreen(location);
                y -= location[1];
                y += (fuelTempRowLabels[1].getHeight() / 2 - fuelTempPointButton.getHeight() / 2);

            } else if (coolantTempRaw > 100) {
                for (a = 1; a <= fuelTempMarkerRowCount; a++) {
                    // Row a covers values from 250 - 10a upward, so row 1 starts at 240, row 2 at
                    // 230, and row 15 at 100. Only the first match is used. For 234, row 2 matches
                    // at 230.
                    if (coolantTempRaw >= 250 - (a * 10)) {
                        fuelTempRowLabels[a].getLocationOnScreen(location);
                        y = location[1];
                        fuelTempTable.getLocationOnScreen(location);
                        y -= location[1];
                        y += (fuelTempRowLabels[1].getHeight() / 2 - fuelTempPointButton.getHeight() / 2);

                        // Row values fall as rows go down, so the remainder moves the marker up.
                        // For 234, 4 * 100 / 10 = 40 percent of a row height.
                        y -= ((coolantTempRaw % 10) * 100 / 10) * fuelTempRowLabels[1].getHeight() / 100;
                        // leaves the loop after the first matching row
                        a = 50;
                    }
                }
            } else if (coolantTempRaw <= 100) {
                fuelTempRowLabels[fuelTempMarkerRowCount].getLocationOnScreen(location);
                y = location[1];
                fuelTempTable.getLocationOnScreen(location);
                y -= location[1];
                y += (fuelTempRowLabels[1].getHeight() / 2 - fuelTempPointButton.getHeight() / 2);
            }
            fuelTempPointButton.setX(x);
            fuelTempPointButton.setY(y);
        } else if (activeSlot == 4) {
            fuelVoltTableHeaders[1].getLocationOnScreen(location);
            // The slot 4 marker x never follows TPS. It sits a quarter of the way across the first
            // column label.
            x = location[0] + (fuelVoltTableHeaders[1].getWidth() / 4 - fuelVoltPointButton.getWidth() / 2);
            if (batteryDeciVolts >= 150) {
                // fuelVoltBuiltRowCount must be a valid index into fuelVoltRowLabels.
                fuelVoltRowLabels[fuelVoltBuiltRowCount].getLocationOnScreen(location);
                y = location[1];
                fuelVoltTable.getLocationOnScreen(location);
                y -= location[1];
                y += (fuelVoltRowLabels[1].getHeight() / 2 - fuelVoltPointButton.getHeight() / 2);
            } else if (batteryDeciVolts > 100) {
                for (a = 1; a <= fuelVoltBuiltRowCount; a++) {

                    // The first a with batteryDeciVolts below 5a + 95 means row a - 1, whose band
                    // starts at 5(a - 1) + 95. Since batteryDeciVolts is above 100 here, a is at least
                    // 2, so the row is at least 1. For 112, a is 4, giving row 3.
                    if (batteryDeciVolts < ((a * 5) + (100 - 5))) {
                        a -= 1;
                        fuelVoltRowLabels[a].getLocationOnScreen(location);
                        y = location[1];
                        fuelVoltTable.getLocationOnScreen(location);
                        y -= location[1];
                        y += (fuelVoltRowLabels[1].getHeight() / 2 - fuelVoltPointButton.getHeight() / 2);
                        // Unlike slot 3, row values rise going down, so the remainder is added.
                        // For 112, 2 * 100 / 5 = 40 percent of a row height. If no row matches, y
                        // keeps its earlier value.
                        y += ((batteryDeciVolts % 5) * 100 / 5) * fuelVoltRowLabels[1].getHeight() / 100;

                        // leaves the loop after the first matching row
                        a = 50;
                    }
                }
            } else {
                fuelVoltRowLabels[1].getLocationOnScreen(location);
                y = location[1];
                fuelVoltTable.getLocationOnScreen(location);
                y -= location[1];
                y += (fuelVoltRowLabels[1].getHeight() / 2 - fuelVoltPointButton.getHeight() / 2);
            }
            fuelVoltPointButton.setX(x);
            fuelVoltPointButton.setY(y);
        }


        // Only the active slot's marker is raised. The main marker was already raised above.
        if (activeSlot == 5) {
            fuel2PointBtn.bringToFront();
        } else if (activeSlot == 3) {
            fuelTempPointButton.bringToFront();
        } else if(activeSlot == 2){
            ignPointBtn.bringToFront();
        }
        else if (activeSlot == 4) {
            fuelVoltPointButton.bringToFront();
        }
    }    // UUID for the SPP connection over Bluetooth
    static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket bluetoothSocket;
    private TextView idleMenuPage;
    private int counter;
    public byte dataPage;
    public byte readRow;
    private int maxSpeedKmh;
    private int cellStep2;
    private int maxRpm;
    private int engineRpm;
    private int tpsTenths;
    private int coolantTempRaw;
    private byte reconnectFlag;
    private int injectionMicros;
    private View mainView;
    private int fuel2InjectionMicros;
    private byte screenId;
    private int mapKpa;
    private int countReading;
    private View idleView;
    private int ignitionRaw;
    private View fuelTempView;
    private int airTempRaw;
    private View fuelVoltView;
    private int afrTrimRaw;
    private View panelView1;
    private int sensor1Centivolts;
    private TextView labelView;
    private int sensor2Centivolts;
    private int afrTenths;
    private View limitView;
    private int sensor5Centivolts;
    private View accView;
    private int sensor3Centivolts;
    private TextView afrCopyLabel;
    private View fuelView;
    private int sensor4Centivolts;
    private View ignView;
    private int saveProgressBytes;
    private ImageButton upButton;
    private ImageButton decreaseButton;
    private TextView ignTpsText;
    private int digitMid;
    private TextView dualViewLabel;
    private View fuelMapView;
    private TextView auxTextViewB;
    public byte lastCommand;
    private View fuel2View;
    private ImageButton downButton;
    private TextView auxTextViewC;
    private TextView rowStatusText;
    private View afrView;
    private byte frameFlag;
    public int bytesReceived;
    private byte connectFlag;
    private byte connectFailed;
    private byte retryCount;
    private TextView auxTextViewF;
    private TextView readRowText;
    private byte selectedDevice;
    private Button stopButton;
    private byte viewState;
    private TextView ecuVersionText;
    private TextView ecuWriteCountText;
    public byte rereadState;
    public byte btnFlag;
    public byte writeRow;
    private int saveBusyCount;
    public int counterA;
    private int versionMajor;
    private byte[] auxBuffer = new byte[2048];
    /**
     * Holds up to 23 rows of rowLength bytes each.
     */
    private byte[] buffer = new byte[4500];
    public byte rowLength = 90;
    /**
     * Number of 16-bit words in a frame body; the frame length is 7 + 2*frameWordCount.
     */
    public short frameWordCount = 60;
    public byte readWaitCount = 0;
    public byte writeWaitCount = 0;
    public int parsedWord = 0;
    private String[] deviceAddresses = new String[100];

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private String versionMajorText;
    private String versionMinorText;
    private String versionPatchText;
    private String writeCountText;

    private void parsePacket() {int headerLength=7;
    // A frame is exactly 7 + 2*60 = 127 bytes. Any other length is ignored without changing state.
    if (bytesReceived==headerLength+frameWordCount*2)//PACKET CHECKSUM
    {
        int checksum=0;
        int checksumSum=0;

        frameFlag=0;
        // Capped at 100 so the byte counter cannot wrap past 127.
        if (lastCommand==118){if (readWaitCount<100){readWaitCount=  (byte)(readWaitCount+1);}}
        if (lastCommand==117){if (writeWaitCount<100){writeWaitCount=  (byte)(writeWaitCount+1);}}


        connectRetry=0;
        // Sums bytes 5 through 124 in pairs, then adds byte 0; bytes 1 to 4 are never summed. This
        // relies on the summed range (bytesReceived minus 7) being even, which holds for 127.
        for (int i=headerLength-2;i<bytesReceived-2;i++){checksumSum+=(rxBuffer[i]&255); i++; checksumSum+=(rxBuffer[i]&255); }
        checksumSum+=(rxBuffer[0]&255);
        checksum=checksumSum%65536;
        // The last two bytes carry the expected sum, high byte first. For example, bytes 0x12 0x34
        // give 4660, compared with the running sum modulo 65536.
        int packetSum = 256*(rxBuffer[bytesReceived-2]&255)+(rxBuffer[bytesReceived-1]&255);
        stopButton.setText (Integer.toString(packetSum)+" "+Integer.toString(checksum));



        // On a mismatch nothing is parsed and no index advances. The wait counters have already
        // been updated and connectRetry reset.
        if(checksum == packetSum) {
        //set variables: 16-bit words, high byte first, taken as signed shorts
            parsedWord=rxBuffer[17]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[18]&255);countReading=parsedWord;


            parsedWord=rxBuffer[5]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[6]&255);engineRpm=parsedWord;
            // Keeps the largest engineRpm seen since the last resetCounters.
            if(maxRpm<engineRpm){maxRpm=engineRpm;}
            updateReadout((byte) 1, parsedWord);

            parsedWord=rxBuffer[7]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[8]&255);tpsTenths=parsedWord;
            updateReadout((byte) 2, parsedWord);

            parsedWord=rxBuffer[15]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[16]&255);afrTenths =parsedWord;
            updateReadout((byte) 3, parsedWord);

            parsedWord=rxBuffer[21]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[22]&255);ignitionRaw=parsedWord;
            updateReadout((byte) 4, parsedWord);

            parsedWord=rxBuffer[9]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[10]&255);mapKpa =parsedWord;
            parsedWord=rxBuffer[19]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[20]&255);injectionMicros=parsedWord;
            updateReadout((byte) 5, parsedWord);

            parsedWord=rxBuffer[23]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[24]&255);fuel2InjectionMicros=parsedWord;
            updateReadout((byte) 52, parsedWord);

            parsedWord=rxBuffer[11]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[12]&255);coolantTempRaw =parsedWord;
            updateReadout((byte) 6, parsedWord);


            parsedWord=rxBuffer[13]&255;parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[14]&255);airTempRaw=parsedWord;
            // the extra words from offset 25 on depend on the current data page
            if (writeRow==50){
            if (dataPage==0){
                parsedWord=rxBuffer[25]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[26]&255);afrTrimRaw =parsedWord;


                parsedWord=rxBuffer[27]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);batteryDeciVolts =parsedWord;

                parsedWord=rxBuffer[29]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[30]&255);sensor1Centivolts=parsedWord;

                parsedWord=rxBuffer[31]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[32]&255);sensor2Centivolts=parsedWord;

                parsedWord=rxBuffer[33]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[34]&255);sensor3Centivolts =parsedWord;
            }
            if (dataPage==1){
                parsedWord=rxBuffer[25]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[26]&255);sensor4Centivolts =parsedWord;
                parsedWord=rxBuffer[27]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);sensor5Centivolts =parsedWord;
            }

            if (dataPage==2){
                parsedWord=rxBuffer[27]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);
            }
            if (dataPage==3){
                if (rereadState==0){ if (btnFlag==0){parsedWord=rxBuffer[25]&255;parsedWord=(short)(parsedWord*256);
                    parsedWord+=(rxBuffer[26]&255);writeCountText = "" +parsedWord;
                    ecuWriteCountText.setText( getString(R.string.info_3)+writeCountText);
                }}}
            // Page 4 must come before page 5 in the sequence, because versionMajorText feeds the header
            // built on page 5.
            if (dataPage==4) {
                parsedWord = rxBuffer[33] & 255;
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[34] & 255);versionMajor=parsedWord;
                versionMajorText = "0" + parsedWord;
            }
            if (dataPage==5) {
                parsedWord = rxBuffer[25] & 255;
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[26] & 255);
                versionMinorText = "0" + parsedWord;
                parsedWord = rxBuffer[27] & 255;
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[28] & 255);
                versionPatchText = "" + parsedWord;
                if (rereadState==0) {if (btnFlag==0) {ecuVersionText.setText(getString(R.string.info_2) + versionMajorText + "," + versionMinorText + "," + versionPatchText);
                parsedWord=rxBuffer[33]&255;parsedWord=(short)(parsedWord*256);parsedWord+=(rxBuffer[34]&255);dtcFlags=parsedWord;
                updateDtcList();}}
                parsedWord = rxBuffer[29] & 255;
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[30] & 255);saveBusyCount=parsedWord;
                parsedWord=rxBuffer[31]&255;parsedWord=(short)(parsedWord*256);parsedWord+=(rxBuffer[32]&255);saveProgressBytes=parsedWord;
            }
            if (dataPage==8){parsedWord=rxBuffer[27]&255;parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);
                // The value is centred on 100. For example, 103 shows "+3", exactly 100 shows "0",
                // and 97 shows "-3".
                if (parsedWord>100) {
                    parsedWord=parsedWord-100;
                    idleMenuPage.setText(getString(R.string.idel_str)+" / "+getString(R.string.idel_str_auto)+"+"+parsedWord);
                }
                else if (parsedWord>=100)
                {
                    idleMenuPage.setText(getString(R.string.idel_str)+" / "+getString(R.string.idel_str_auto)+"0");

                }
                else {parsedWord=100-parsedWord;
                    idleMenuPage.setText(getString(R.string.idel_str)+" / "+getString(R.string.idel_str_auto)+"-"+parsedWord);
                }
                 }
            }



            readRowText.setText(Integer.toString(readRow));
            // Rows 0 to 22 each take 90 bytes from frame offsets 35 to 124. That fills at most
            // 23*90 = 2070 bytes of buffer and stops just before the checksum.
            if (readRow <=22){ for (short i=0 ;i<rowLength;i++){
                buffer[i+readRow*rowLength]=rxBuffer[i+35];
            }
                if (readRow==22) {initValueViews(); }}
            if (lastCommand==118){readRow=(byte) (readRow+1);readWaitCount=0;
                // 50 marks the read rows as complete and stops further row copies.
                if (readRow>22){readRow=50;}}
            // State 1 restarts the row read once it has finished. State 2 jumps back to row 7.
            // State 3 waits until rows 7 and 8 are read again, then redraws and ends the read.
            if (rereadState==1){if (readRow==50) {readRow=0;rereadState=0;}}
            else if (rereadState==2){readRow=7; rereadState=3;}

            else if (rereadState==3) {if (readRow==9) {initValueViews(); readRow = 50;rereadState=0;} }

            if (lastCommand==117){writeRow=(byte) (writeRow+1);writeWaitCount=0;
                // Finishing the written rows sets state 2, which triggers the row 7 to 8 reread.
                if (writeRow>22){writeRow=50;rereadState=2; }}

            // advance the data page; the page sequence depends on the current screen
            dataPage=   (byte) (dataPage+1);
            // Resulting page cycles: most screens use 0, 4, 5; screen 1 uses 0, 1, 4, 5; screen 6
            // uses 0, 5, 8; screen 13 runs 0 to 5 once, then loops 2 to 5.
            switch (menuSelection) {
                case 0: if (dataPage >5) {dataPage=0;break; }       if (dataPage ==1) {dataPage=4;} break;
                case 1: if (dataPage ==2) {dataPage=4;break;}   if (dataPage >=6) {dataPage=0;} break;
                case 2: if (dataPage>5) {dataPage=0;break;} if (dataPage==1)
                {dataPage=4;} break;
                case 3: if (dataPage>5) {dataPage=0;break;}           if (dataPage==1)
                {dataPage=4;} break;
                case 4: if (dataPage>5) {dataPage=0;break;}       if (dataPage==1)
                {dataPage=4;} break;
                case 5: if (dataPage>5) {dataPage=0;break;}        if (dataPage==1)
                {dataPage=4;} break;
                case 6: if (dataPage==1) {dataPage=5; break; } if (dataPage==6) {dataPage=8; break; } if (dataPage>=9) {dataPage=0;} break;
                case 7: if (dataPage>5) {dataPage=0;break;}       if (dataPage==1)
                {dataPage=4;} break;
                case 8: if (dataPage>5) {dataPage=0;break;}           if (dataPage==1)
                {dataPage=4;} break;
                case 9: if (dataPage>5) {dataPage=0;break;}      if (dataPage==1)
                {dataPage=4;} break;
                case 13: if (dataPage>5) {dataPage=2;} break;
                case 15: if (dataPage>5) {dataPage=0;break;} if (dataPage==1)
                {dataPage=4;} break;
                default:if (dataPage >5) {dataPage=0;}
                }
            rowStatusText.setText("eep_sand:"+writeRow+"\neep_floor"+readRow);}
        return ;
    }
        }
    /**
     * Clears the running maximum kept in maxRpm together with cellStep2.
     */
    private void resetCounters() {
        cellStep2 =0;
        maxRpm=0;
    }






    private void connectDevice() {
        connectPending=0;
        // selectedDeviceIndex indexes the 100-entry address table.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddresses[selectedDeviceIndex]);
        try {
            if (bluetoothSocket != null) bluetoothSocket.close();
            bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);
            bluetoothSocket.connect();
            reconnectFlag=0;connectFailed=0;


        } catch (IOException exception) {
            connectFailed=1;
            // Counts up to three failed attempts. After that, reconnectFlag is cleared.
            if(connectRetry<3){connectRetry=  (byte)(connectRetry+1);
            }else{reconnectFlag=0;}
            exception.printStackTrace();

        }
        // The screen's layout is shown whether or not the connection succeeded.
        switch (menuSelection) {
            case 0: setContentView(mainView); break;
            case 1: viewState=1; setContentView(runDataView); break;
            case 2: viewState=1; activeSlot =1;      setContentView(fuelView); break;
            case 3: viewState=1; activeSlot =3;   setContentView(fuelTempView); break;
            case 4: viewState=1; activeSlot =4;      setContentView(fuelVoltView); break;
            case 5: viewState=1;activeSlot =2        ; setContentView(ignView); break;
            case 6: viewState=1; setContentView(idleView); break;
            case 7: viewState=1; setContentView(accView); break;
            case 8: viewState=1; setContentView(limitView); break;
            case 9: viewState=1; setContentView(afrView);break;
            case 15: viewState=1; activeSlot =5;     setContentView(fuel2View); break;

        }
}

    private TextView fuelTempMenuPage, fuelVoltText, afrCopyC2, injectionCopyE2, ignMenuPage, ignInjText, afrCopyC3, injectionCopyX2, afrCopyV2;
    private TextView btTopText, labelY2, labelV2, labelU2, labelT2, labelS2, labelS2Lower, labelC1Lower, labelP2, labelK2, labelM2, labelJ2;
    private TextView labelD1Lower, labelD2Lower, labelI1Lower, hexSourceText, hexDumpText;
    private TextView[] cellViewsT4 = new TextView[3 + 1];
    private TextView[] cellViewsU5, cellViewsV5, cellViewsX5, cellViewsY5, cellViewsO5, cellViewsP5, cellViewsD5;
    private Button buttonI6;
    private ImageButton buttonP2, buttonW4, buttonI2, buttonI3, buttonT3, buttonU3;
    private ListView btList, dtcList;
    private ArrayList<String> deviceEntries;
    private byte deviceCount, reuseDeviceList, screenSizeTier, byteValueW5, byteValueX5;
    public byte locationPromptState, storagePromptState, locationPromptShown, storagePromptShown, byteValueI, byteValueH;
    private int screenWidth, screenHeight, cellWidth, cellHeight;
    private int intValueJ, intValueK, intValueL, intValueM, intValueR, intValueS, intValueI5;
    public int intValueS1;
    // bit mask of active trouble codes and the mask last shown in the list
    public int dtcFlags, shownDtcFlags;
    private String deviceAddress, deviceName;
    private Set<BluetoothDevice> bondedDevices;
    private ListAdapter dtcListAdapter, deviceListAdapter;

    @SuppressLint("SetTextI18n")  private void applyScreenSizing() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
            // Six columns plus two gives width / 8, e.g. 1080 px gives 135.
            cellWidth = screenWidth / (columnCount + 2);
        // Height tiers: up to 800 px is tier 1, up to 1500 px is tier 2, anything larger is tier
        // 3. For 2340 px, tier 3 gives cells 2340 / 18 = 130 px tall and 24 px buttons.
        if (screenHeight <= 800) {
            cellHeight = screenHeight / 20; fuelPointButton.getLayoutParams().height = 12; fuelPointButton.getLayoutParams().width = 12;
            fuel2PointBtn.getLayoutParams().height = 12; fuel2PointBtn.getLayoutParams().width = 12; ignPointBtn.getLayoutParams().height = 12; ignPointBtn.getLayoutParams().width = 12; fuelTempPointButton.getLayoutParams().height = 12; fuelTempPointButton.getLayoutParams().width = 12;
            fuelVoltPointButton.getLayoutParams().height = 12; fuelVoltPointButton.getLayoutParams().width = 12; screenSizeTier = 1;
        } else if (screenHeight <= 1500) {
            cellHeight = screenHeight / 19; fuelPointButton.getLayoutParams().height = 20; fuelPointButton.getLayoutParams().width = 20;
            fuel2PointBtn.getLayoutParams().height = 20; fuel2PointBtn.getLayoutParams().width = 20; ignPointBtn.getLayoutParams().height = 20; ignPointBtn.getLayoutParams().width = 20; fuelTempPointButton.getLayoutParams().height = 20; fuelTempPointButton.getLayoutParams().width = 20;
            fuelVoltPointButton.getLayoutParams().height = 20; fuelVoltPointButton.getLayoutParams().width = 20; screenSizeTier = 2;
        } else {
            cellHeight = screenHeight / 18; fuelPointButton.getLayoutParams().height = 24; fuelPointButton.getLayoutParams().width = 24;
            fuel2PointBtn.getLayoutParams().height = 24; fuel2PointBtn.getLayoutParams().width = 24; ignPointBtn.getLayoutParams().height = 24; ignPointBtn.getLayoutParams().width = 24; fuelTempPointButton.getLayoutParams().height = 24; fuelTempPointButton.getLayoutParams().width = 24;
            fuelVoltPointButton.getLayoutParams().height = 24; fuelVoltPointButton.getLayoutParams().width = 24; screenSizeTier = 3;
        }
        // The tables are rebuilt before their cells are sized below.
        buildFuelTable();  buildFuel2Table();  buildIgnTable();            buildFuelTempTable(); buildFuelVoltTable(); buildRunTable();  /// rebuild интерфейса

        // Cell 0 of each table is white on red.
        fuelTableHeaders[0].setTextColor(Color.WHITE);      fuelTableHeaders[0].setBackgroundColor(Color.RED); fuel2TableHeaders[0].setTextColor(Color.WHITE);       fuel2TableHeaders[0].setBackgroundColor(Color.RED);  ignTableHeaders[0].setTextColor(Color.WHITE);
        ignTableHeaders[0].setBackgroundColor(Color.RED);           fuelTempTableHeaders[0].setTextColor(Color.WHITE);            fuelTempTableHeaders[0].setBackgroundColor(Color.RED);        fuelVoltTableHeaders[0].setTextColor(Color.WHITE);        fuelVoltTableHeaders[0].setBackgroundColor(Color.RED);
        // Column 0 keeps its width; the others get 1.05 times cellWidth, e.g. 141 px for 135. The
        // loop is inclusive, so each header array needs columnCount + 1 entries.
        byteValueW5 = 0;        for (int column = 0; column <= columnCount; column++) {                 if (column > 0)  fuelTableHeaders[column].getLayoutParams().width = (int) (1.05 * cellWidth);
        //просто множитель!
            if (screenSizeTier == 1) {  fuelTableHeaders[column].getLayoutParams().height = cellHeight;  }
            else { if (screenSizeTier == 2) {    fuelTableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85);      }
            else {  if (screenSizeTier == 3)  fuelTableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85); } }
            }
        // Rows run 1 to rowCount inclusive, so the row arrays need rowCount + 1 entries. Rows get
        // 1.1 times cellHeight in tiers 2 and 3, e.g. 143 px.
        for (int row = 1; row <= rowCount; row++) {
            if (screenSizeTier == 1) { fuelRowLabels[row].getLayoutParams().height = (int) (1.05 * cellHeight);}
            else {   if (screenSizeTier == 2) {    fuelRowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight); }
            else {  if (screenSizeTier == 3) fuelRowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight);  } }
            }
        byteValueW5 = 0;        for (int column = 0; column <= columnCount; column++) {
            if (column > 0)              fuel2TableHeaders[column].getLayoutParams().width = (int) (1.05 * cellWidth);
            if (screenSizeTier == 1) {   fuel2TableHeaders[column].getLayoutParams().height = cellHeight;  } else { if (screenSizeTier == 2) {    fuel2TableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85);      }
            else { if (screenSizeTier == 3)  fuel2TableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85);  } }
            }
        for (int row = 1; row <= rowCount; row++) {
            if (screenSizeTier == 1) { fuel2RowLabels[row].getLayoutParams().height = (int) (1.05 * cellHeight);   } else {   if (screenSizeTier == 2) {    fuel2RowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight);    }
            else { if (screenSizeTier == 3)   fuel2RowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight);         }  }
            }
        byteValueX5 = 0;
        for (int column = 0; column <= columnCount; column++) {
            if (column > 0)       ignTableHeaders[column].getLayoutParams().width = (int) (1.05 * cellWidth);
            if (screenSizeTier == 1) { ignTableHeaders[column].getLayoutParams().height = cellHeight;   } else {  if (screenSizeTier == 2) {    ignTableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85); }
            else { if (screenSizeTier == 3)     ignTableHeaders[column].getLayoutParams().height = (int) (cellHeight * 0.85);  } }
            }
        for (int row = 1; row <= rowCount; row++) {
            if (screenSizeTier == 1) { ignRowLabels[row].getLayoutParams().height = (int) (1.05 * cellHeight);     } else {   if (screenSizeTier == 2) {    ignRowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight);     }
            else {  if (screenSizeTier == 3)    ignRowLabels[row].getLayoutParams().height = (int) (1.1 * cellHeight);    } }
            }
        // Text size is in sp: 18 in tier 1 and 19 in tiers 2 and 3.
        if ((screenSizeTier == 1))   {  fuelMenuPage.setTextSize(18);  fuelTempMenuPage.setTextSize(18);   fuelVoltMenuPage.setTextSize(18);  fuel2MenuPage.setTextSize(18);  fuelAfrText.setTextSize(18);  fuelInjText.setTextSize(18);  ignMenuPage.setTextSize(18);  ignRpmText.setTextSize(18);  ignIgnText.setTextSize(18);  ignDutyText.setTextSize(18);         ignInjText.setTextSize(18); ignAfrText.setTextSize(18);  ignTpsText.setTextSize(18);  fuel2InjText.setTextSize(18); fuel2AfrText.setTextSize(18);          fuelRpmText.setTextSize(18);          fuelTpsText.setTextSize(18);          fuelIgnText.setTextSize(18);          fuelDutyText.setTextSize(18);               fuel2RpmText.setTextSize(18);      }
        else {   if ((screenSizeTier == 2) || (screenSizeTier == 3)) {  fuelMenuPage.setTextSize(19);  fuelTempMenuPage.setTextSize(19);   fuelVoltMenuPage.setTextSize(19);  fuel2MenuPage.setTextSize(19);  fuelAfrText.setTextSize(19);  fuelInjText.setTextSize(19);  ignMenuPage.setTextSize(19);  ignRpmText.setTextSize(19);  ignIgnText.setTextSize(19);  ignDutyText.setTextSize(19);         ignInjText.setTextSize(19); ignAfrText.setTextSize(19);  ignTpsText.setTextSize(19);  fuel2InjText.setTextSize(19); fuel2AfrText.setTextSize(19);          fuelRpmText.setTextSize(19);          fuelTpsText.setTextSize(19);          fuelIgnText.setTextSize(19);          fuelDutyText.setTextSize(19);               fuel2RpmText.setTextSize(19);      } else {
            fuelMenuPage.setTextSize(17);  fuelTempMenuPage.setTextSize(17);   fuelVoltMenuPage.setTextSize(17);  fuel2MenuPage.setTextSize(17);  fuelAfrText.setTextSize(17);  fuelInjText.setTextSize(17);  ignMenuPage.setTextSize(17);  ignRpmText.setTextSize(17);  ignIgnText.setTextSize(17);  ignDutyText.setTextSize(17);         ignInjText.setTextSize(17); ignAfrText.setTextSize(17);  ignTpsText.setTextSize(17); fuel2InjText.setTextSize(17); fuel2AfrText.setTextSize(17);          fuelRpmText.setTextSize(17);          fuelTpsText.setTextSize(17);          fuelIgnText.setTextSize(17);          fuelDutyText.setTextSize(17);               fuel2RpmText.setTextSize(17);}
    }  }

    private void checkPermissionsAndPrompt() {
        // Проверка разрешений
        if ((locationPromptState == 2) && (storagePromptState == 1)) {
            storagePromptState = 2; requestPermissions(storagePermissions, permissionRequestCode);
        }
        // Moving to 3 makes the file load at most once.
        if ((storagePromptState == 2) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            storagePromptState = 3;
            setupDownloadDirectory();
        }
        // Location state: 1 means the user agreed, 2 means requested or already granted, 5 means
        // declined.
        if (locationPromptState == 1) {
            locationPromptState = 2;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_PRIVILEGED, Manifest.permission.INTERNET}, 1001);
        }
        // locationPromptShown and storagePromptShown are one-shot guards, so each question is asked at most once.
        if (locationPromptShown == 0) {  locationPromptShown = 1;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) { locationPromptState = 2;   }
            else {
                AlertDialog.Builder dialog10 = new AlertDialog.Builder(this); dialog10.setCancelable(true);
                dialog10.setTitle("" + getString(R.string.bt_list_scan16));
                dialog10.setMessage(getString(R.string.bt_list_scan11) + "\n" +  getString(R.string.bt_list_scan13));
                dialog10.setPositiveButton("Yes", (dialog1, which) -> {
                    locationPromptState = 1;  });
                    dialog10.setNegativeButton("No", (dialog1, which) -> {
                    locationPromptState = 5;});
                dialog10.show();
            } }
        // The storage question waits until the location question has been answered or location was
        // already granted.
        if ((storagePromptShown == 0) && (locationPromptState > 0)) {
            storagePromptShown = 1;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder dialog20 = new AlertDialog.Builder(this);
                dialog20.setCancelable(true);
                dialog20.setTitle("");
                dialog20.setMessage("" + getString(R.string.bt_list_scan15));
                dialog20.setPositiveButton("Yes", (dialog1, which) -> {
                    storagePromptState = 1;  });
                dialog20.setNegativeButton("No", (dialog1, which) -> {
                    storagePromptState = 5;  });
                dialog20.show();
            }
            else {  storagePromptState = 2; }
        }
    }
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    private void createList() {
        // With flag 1, the current entries are shown again without a rescan, and the flag is
        // cleared.
        if ((reuseDeviceList == 1)) {
            reuseDeviceList = 0;
            deviceListAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, deviceEntries);
            btList.setAdapter(deviceListAdapter);          }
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
                deviceListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceEntries);  btList.setAdapter(deviceListAdapter);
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
            dtcCount = 0;
            if (dtcFlags == 0) {
                dtcLabel = "DTC:0";
            } else {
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
            dtcButton.setText(dtcLabel);
            dtcListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dtcEntries);
            dtcList.setAdapter(dtcListAdapter);
        }
        shownDtcFlags = dtcFlags;
    }

    @SuppressLint("SetTextI18n")
    private void loadHexFromText() {
        StringBuilder builder = new StringBuilder();
        String text = openFileLabel.getText().toString();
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
            saveFileLabel.setText(text);
        }
        int position = 1;
        for (int i = 1; i <= byteCount; i++) {
            // Each pair is read at 1, 4, 7 and on; the character between pairs is skipped.
            // parseInt gives 0 to 255 and the byte cast wraps, so "FF" stores -1. A non-hex pair
            // throws NumberFormatException out of this method.
            buffer[i - 1] = (byte) Integer.parseInt(text.substring(position, position + 2), 16);
            position += 3;
        }
        Toast.makeText(this, getString(R.string.open_ok), Toast.LENGTH_SHORT).show();
        initValueViews();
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
        saveFileLabel.setText(builder.toString());
    }
    private int[][] afrSampleGrid;
    private int modeValue;
    private TextView[] topAnchorCells, bottomAnchorCells, sideAnchorCells;
    private TextView[] fuelOverlayLabels;
    private TextView[] ignOverlayLabels, fuel2OverlayLabels;
    private int levelValue;
    private byte resetFlag;
    private TextView footerLabel1;


    /**
     * Places each top label over its anchor cell, sized to 70% of the cell width (100 px gives
     * 70). The screen locations read as zero until layout has finished, so this must run after it.
     */
    private void alignTopCells() {
        int[] coordinates = new int[2];
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = fuelOverlayLabels[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            fuelOverlayLabels[i].getLayoutParams().height = cellHeight;
            fuelOverlayLabels[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            fuelTableCells[i].getLocationOnScreen(coordinates);
            int xStart1 = coordinates[0];
            // The anchor's raw screen x is used as is, so labels line up only when their parent
            // starts at the screen's left edge.
            fuelOverlayLabels[i].setX(xStart1);
            int yStart1 = coordinates[1];
            fuelTable.getLocationOnScreen(coordinates);
            // Makes y relative to fuelTable by subtracting that table's screen y.
            yStart1 -= coordinates[1];
            fuelOverlayLabels[i].setY(yStart1);
        }
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = fuel2OverlayLabels[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            fuel2OverlayLabels[i].getLayoutParams().height = cellHeight;
            fuel2OverlayLabels[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            fuel2TableCells[i].getLocationOnScreen(coordinates);
            int xStart1 = coordinates[0];
            fuel2OverlayLabels[i].setX(xStart1);
            int yStart1 = coordinates[1];
            fuel2Table.getLocationOnScreen(coordinates);
            yStart1 -= coordinates[1];
            fuel2OverlayLabels[i].setY(yStart1);
        }
    }

    /**
     * Every array indexed here needs at least columnCount * rowCount entries, which is 60 with the
     * defaults.
     */
    private void refreshCells() {
        if (resetFlag == 0) {
            // Row 5 holds the write position, row 6 the sample count (max 5), row 7 the average
            afrSampleGrid[afrSampleGrid[5][currentCellIndex]][currentCellIndex] = afrTenths;
            if (afrSampleGrid[6][currentCellIndex] < 5) afrSampleGrid[6][currentCellIndex]++;
            afrSampleGrid[7][currentCellIndex] = afrSampleGrid[0][currentCellIndex] + afrSampleGrid[1][currentCellIndex] + afrSampleGrid[2][currentCellIndex] + afrSampleGrid[3][currentCellIndex] + afrSampleGrid[4][currentCellIndex];
            // The count is at least 1 after the step above, so this never divides by zero. Integer
            // division drops the remainder.
            afrSampleGrid[7][currentCellIndex] /= afrSampleGrid[6][currentCellIndex];
            afrSampleGrid[5][currentCellIndex]++; if (afrSampleGrid[5][currentCellIndex] >= 5) afrSampleGrid[5][currentCellIndex] = 0;
            for (int i = 0; i < columnCount * rowCount; i++) {
                // Averages are in tenths, so 123 shows as "12.3". Values of 50 or less leave all
                // three labels blank.
                if (afrSampleGrid[7][i] > 50) {
                    fuelOverlayLabels[i].setText(afrSampleGrid[7][i] / 10 + "." + afrSampleGrid[7][i] % 10);
                    fuel2OverlayLabels[i].setText(afrSampleGrid[7][i] / 10 + "." + afrSampleGrid[7][i] % 10);
                    ignOverlayLabels[i].setText("ign");
                } else {
                    fuelOverlayLabels[i].setText("");
                    fuel2OverlayLabels[i].setText("");
                    ignOverlayLabels[i].setText("");
                }
            }

        } else {
            // Clears all eight rows for every cell, not only the current column.
            for (int i = 0; i < columnCount * rowCount; i++) {
                afrSampleGrid[0][i] = 0;
                afrSampleGrid[1][i] = 0;
                afrSampleGrid[2][i] = 0;
                afrSampleGrid[3][i] = 0;
                afrSampleGrid[4][i] = 0;
                afrSampleGrid[5][i] = 0;
                afrSampleGrid[6][i] = 0;
                afrSampleGrid[7][i] = 0;
                fuelOverlayLabels[i].setText("");
                fuel2OverlayLabels[i].setText("");
                ignOverlayLabels[i].setText("");
            } resetCounters();
        }
    }

    /**
     * Same placement as alignTopCells, with y taken relative to ignTable.
     */
    private void alignSideCells() {
        int[] coordinates = new int[2];
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = ignOverlayLabels[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            ignOverlayLabels[i].getLayoutParams().height = cellHeight;
            ignOverlayLabels[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ignTableCells[i].getLocationOnScreen(coordinates);
            int xStart2 = coordinates[0];
            ignOverlayLabels[i].setX(xStart2);
            int yStart1 = coordinates[1];
            ignTable.getLocationOnScreen(coordinates);
            yStart1 -= coordinates[1];
            ignOverlayLabels[i].setY(yStart1);
        }
    }
    private TextView accIgnText;
    private ImageButton accButton3;
    private TextView accInjText;
    private ImageButton tempButton1;
    private ImageButton accButton4;
    private ImageView mainImage;
    private TextView accEtcText;
    private ImageButton tempButton2;
    private ImageButton accButton5;
    private ImageView runImage;
    private TextView idleStatusText;
    private TextView accDutyText;
    private ImageButton tempButton4;
    private ImageButton fuelButton1;
    private TextView accValue1;
    private ImageButton tempButton5;
    private ImageButton fuelButton2;
    private Button runButton;
    private TextView idleRpmText;
    private TextView accValue2;
    private ImageButton tempButton6;
    private ImageButton fuelButton4;
    private TextView runStatusText;
    private TextView idleTpsText;
    private TextView accValue3;
    private ImageButton tempButton7;
    private ImageButton fuelButton5;
    private TextView dtcStatusText;
    private TextView runPointText;
    private TextView idleAfrText;
    private TextView accValue4;
    private TextView fuelStatusText;
    private ImageButton fuelButton6;
    private TextView dtcPointText;
    private TextView idleIgnText;
    private TextView accValue5;
    private TextView fuelRpmText;
    private ImageButton fuelButton7;
    private ListView mainList;
    private Button dtcButton;
    private TextView mainBtLabel;
    private TextView idleInjText;
    private TextView accValue6;
    private TextView fuelTpsText;
    private ImageButton fuel2Button1;
    private TextView idleBtLabel;
    private TextView idleEtcText;
    private TextView accValue7;
    private TextView fuelAfrText;
    private ImageButton fuel2Button2;
    private FrameLayout fuelFrame;
    private TextView startBtLabel;
    private TextView idleDutyText;
    private TextView afrRpmText;
    private TextView fuelIgnText;
    private ImageButton fuel2Button4;
    private TableLayout fuelTable;
    private FrameLayout fuel2Frame;
    private TextView limitBtLabel;
    private TextView idleValue1;
    private TextView afrTpsText;
    private TextView fuelInjText;
    private ImageButton fuel2Button5;
    private TableLayout fuel2Table;
    private FrameLayout ignFrame;
    private TextView accBtLabel;
    private TextView idleValue2;
    private TextView afrAfrText;
    private TextView fuelEtcText;
    private ImageButton fuel2Button6;
    private TableLayout ignTable;
    private TextView newDirText;
    private TextView ignBtLabel;
    private TextView idleValue3;
    private TextView afrIgnText;
    private TextView fuelDutyText;
    private ImageButton fuel2Button7;
    private TableLayout runTable;
    private TextView fileNameInput;
    private TextView fuelTempBtLabel;
    private TextView idleValue4;
    private TextView afrInjText;
    private TextView fuelMenuPage;
    private ImageButton afrButton1;
    private TextView runBtLabel;
    private int mode;
    private TextView startStatusText;
    private TextView afrEtcText;
    private TextView fuel2StatusText;
    private ImageButton afrButton2;
    private TextView fuelBtLabel;
    private TextView startRpmText;
    private TextView afrDutyText;
    private TextView fuel2RpmText;
    private ImageButton afrButton4;
    private TextView fuelVoltBtLabel;
    private TextView startTpsText;
    private TextView afrValue1;
    private TextView fuel2TpsText;
    private ImageButton afrButton5;
    private TextView fuel2BtLabel;
    private TextView startAfrText;
    private TextView afrValue2;
    private TextView fuel2AfrText;
    private ImageButton fuelPointButton;
    private TextView afrBtLabel;
    private TextView startIgnText;
    private TextView afrValue3;
    private TextView fuel2IgnText;
    private ImageButton fuel2PointBtn;
    private View dirView;
    private TextView startInjText;
    private TextView afrValue4;
    private TextView fuel2InjText;
    private ImageButton ignButton1;
    private TableLayout fuelTempTable;
    private View fileSaveView;
    private TextView startEtcText;
    private TextView afrValue5;
    private TextView fuel2EtcText;
    private ImageButton ignButton2;
    private ImageButton fuelTempPointButton;
    private TextView startDutyText;
    private TextView afrValue6;
    private TextView fuel2DutyText;
    private ImageButton ignButton4;
    private View dtcView;
    private TextView startValue1;
    private TextView afrValue7;
    private TextView fuel2MenuPage;
    private ImageButton ignButton5;
    private Button btButton;
    private TextView startValue2;
    private TextView fuelVoltStatusText;
    private TextView ignStatusText;
    private ImageButton ignButton6;
    private Button btButton2;
    private TextView limitMenuPage;
    private TextView fuelVoltRpmText;
    private TextView ignRpmText;
    private ImageButton ignButton7;
    private TextView infoStatusText;
    private TextView limitStatusText;
    private TextView fuelVoltTpsText;
    private ImageButton ignPointBtn;
    private View startView;
    private TextView infoPointText;
    private TextView limitRpmText;
    private TextView fuelVoltAfrText;
    private TextView ignAfrText;
    private Button openFileButton;
    private TextView limitTpsText;
    private TextView fuelVoltIgnText;
    private TextView ignIgnText;
    private Button openWebButton;
    private TextView limitPointText;
    private TextView limitAfrText;
    private TextView fuelVoltInjText;
    private Button saveFileButton;
    private TextView idlePointText;
    private TextView mainRpmLabel;
    private TextView limitIgnText;
    private TextView fuelVoltEtcText;
    private TextView ignDutyText;
    private Button fileOpButton;
    private TableLayout fuelVoltTable;
    private TextView mainPointText;
    private TextView idleRpmLabel;
    private TextView limitInjText;
    private TextView fuelVoltDutyText;
    private Button dirOpButton;
    private TextView accPointText;
    private View btView;
    private TextView startRpmLabel;
    private TextView limitEtcText;
    private TextView fuelVoltMenuPage;
    private ImageButton mainButton1;
    private TextView openFileLabel;
    private TextView fuelPointText;
    private View infoView;
    private TextView limitRpmLabel;
    private TextView limitDutyText;
    private ImageButton voltButton1;
    private ImageButton mainButton2;
    private TextView saveFileLabel;
    private TextView ignPointText;
    private TextView accRpmLabel;
    private TextView limitValue1;
    private ImageButton voltButton2;
    private ImageButton idleButton1;
    private TextView openPathLabel;
    private TextView startPointText;
    private TextView ignRpmLabel;
    private TextView limitValue2;
    private ImageButton voltButton4;

    // Looks up the views of every screen and attaches the shared click and long-click listeners.
    @SuppressLint("SetJavaScriptEnabled")
    private ImageButton idleButton2, idleButton4, idleButton5, startButton1, startButton2, startButton4, startButton5;
    private ImageButton limitButton1, limitButton2, limitButton4, limitButton5, accButton1, accButton2, voltButton5, voltButton6, voltButton7;
    private TextView mainMenuPage, timeInfoText, textView1;
    private TextView runRpmLabel, fuelVoltRpmLabel, fuelTempRpmLabel, fuelRpmLabel, fuel2RpmLabel, afrRpmLabel;
    private View.OnClickListener menuClickListener, labelClickListener, imageClickListener, stepClickListener;
    private View.OnClickListener idleValueClickListener, accValueClickListener, limitValueClickListener, afrValueClickListener;
    private View.OnClickListener fuelTableClickListener, fuel2TableClickListener, ignTableClickListener, tempTableClickListener, voltTableClickListener;
    private View.OnLongClickListener menuLongClickListener, labelLongClickListener;

    private void bindViews() {
        mainImage = mainView.findViewById(R.id.main_image);
        mainImage.setOnClickListener(imageClickListener);

        runImage = runDataView.findViewById(R.id.run_image);
        runImage.setOnClickListener(imageClickListener);

        TextView btgpss = runDataView.findViewById(R.id.btgps);
        btgpss.setOnClickListener(imageClickListener);

        /* Screen title labels */
        mainBtLabel = mainView.findViewById(R.id.bt0001);
        idleBtLabel = idleView.findViewById(R.id.bt0001);
        startBtLabel = startView.findViewById(R.id.bt0001);
        limitBtLabel = limitView.findViewById(R.id.bt0001);
        accBtLabel = accView.findViewById(R.id.bt0001);
        ignBtLabel = ignView.findViewById(R.id.bt0001);
        fuelTempBtLabel = fuelTempView.findViewById(R.id.bt0001);
        runBtLabel = runDataView.findViewById(R.id.bt0001);
        fuelBtLabel = fuelView.findViewById(R.id.bt0001);
        fuelVoltBtLabel = fuelVoltView.findViewById(R.id.bt0001);
        fuel2BtLabel = fuel2View.findViewById(R.id.bt0001);
        afrBtLabel = afrView.findViewById(R.id.bt0001);
        mainBtLabel.setOnLongClickListener(labelLongClickListener);
        idleBtLabel.setOnLongClickListener(labelLongClickListener);
        startBtLabel.setOnLongClickListener(labelLongClickListener);
        limitBtLabel.setOnLongClickListener(labelLongClickListener);
        accBtLabel.setOnLongClickListener(labelLongClickListener);
        ignBtLabel.setOnLongClickListener(labelLongClickListener);
        fuelTempBtLabel.setOnLongClickListener(labelLongClickListener);
        runBtLabel.setOnLongClickListener(labelLongClickListener);
        fuelBtLabel.setOnLongClickListener(labelLongClickListener);
        fuelVoltBtLabel.setOnLongClickListener(labelLongClickListener);
        fuel2BtLabel.setOnLongClickListener(labelLongClickListener);
        afrBtLabel.setOnLongClickListener(labelLongClickListener);
        mainBtLabel.setOnClickListener(labelClickListener);
        idleBtLabel.setOnClickListener(labelClickListener);
        startBtLabel.setOnClickListener(labelClickListener);
        limitBtLabel.setOnClickListener(labelClickListener);
        accBtLabel.setOnClickListener(labelClickListener);
        ignBtLabel.setOnClickListener(labelClickListener);
        fuelTempBtLabel.setOnClickListener(labelClickListener);
        runBtLabel.setOnClickListener(labelClickListener);
        fuelBtLabel.setOnClickListener(labelClickListener);
        fuelVoltBtLabel.setOnClickListener(labelClickListener);
        fuel2BtLabel.setOnClickListener(labelClickListener);
        afrBtLabel.setOnClickListener(labelClickListener);

        /* RPM labels */
        mainRpmLabel = mainView.findViewById(R.id.menu_rpm_lab);
        idleRpmLabel = idleView.findViewById(R.id.menu_rpm_lab);
        startRpmLabel = startView.findViewById(R.id.menu_rpm_lab);
        limitRpmLabel = limitView.findViewById(R.id.menu_rpm_lab);
        accRpmLabel = accView.findViewById(R.id.menu_rpm_lab);
        ignRpmLabel = ignView.findViewById(R.id.menu_rpm_lab);
        fuelTempRpmLabel = fuelTempView.findViewById(R.id.menu_rpm_lab);
        runRpmLabel = runDataView.findViewById(R.id.menu_rpm_lab);
        fuelRpmLabel = fuelView.findViewById(R.id.menu_rpm_lab);
        fuelVoltRpmLabel = fuelVoltView.findViewById(R.id.menu_rpm_lab);
        fuel2RpmLabel = fuel2View.findViewById(R.id.menu_rpm_lab);
        afrRpmLabel = afrView.findViewById(R.id.menu_rpm_lab);
        mainRpmLabel.setOnLongClickListener(labelLongClickListener);
        idleRpmLabel.setOnLongClickListener(labelLongClickListener);
        startRpmLabel.setOnLongClickListener(labelLongClickListener);
        limitRpmLabel.setOnLongClickListener(labelLongClickListener);
        accRpmLabel.setOnLongClickListener(labelLongClickListener);
        ignRpmLabel.setOnLongClickListener(labelLongClickListener);
        fuelTempRpmLabel.setOnLongClickListener(labelLongClickListener);
        runRpmLabel.setOnLongClickListener(labelLongClickListener);
        fuelRpmLabel.setOnLongClickListener(labelLongClickListener);
        fuelVoltRpmLabel.setOnLongClickListener(labelLongClickListener);
        fuel2RpmLabel.setOnLongClickListener(labelLongClickListener);
        afrRpmLabel.setOnLongClickListener(labelLongClickListener);
        mainRpmLabel.setOnClickListener(labelClickListener);
        idleRpmLabel.setOnClickListener(labelClickListener);
        startRpmLabel.setOnClickListener(labelClickListener);
        limitRpmLabel.setOnClickListener(labelClickListener);
        accRpmLabel.setOnClickListener(labelClickListener);
        ignRpmLabel.setOnClickListener(labelClickListener);
        fuelTempRpmLabel.setOnClickListener(labelClickListener);
        runRpmLabel.setOnClickListener(labelClickListener);
        fuelRpmLabel.setOnClickListener(labelClickListener);
        fuelVoltRpmLabel.setOnClickListener(labelClickListener);
        fuel2RpmLabel.setOnClickListener(labelClickListener);
        afrRpmLabel.setOnClickListener(labelClickListener);

        infoStatusText = infoView.findViewById(R.id.info_statu);
        infoPointText = infoView.findViewById(R.id.point_in);

        runButton = runDataView.findViewById(R.id.run_button);
        runButton.setOnClickListener(actionClickListener);

        runTable = runDataView.findViewById(R.id.tab_01_run);
        runStatusText = runDataView.findViewById(R.id.run_statu);
        runPointText = runDataView.findViewById(R.id.point3_run);
        ignTable = ignView.findViewById(R.id.tab_01d);
        ignFrame = ignView.findViewById(R.id.frame_d);
        fuelTable = fuelView.findViewById(R.id.tab_01c);
        fuel2Table = fuel2View.findViewById(R.id.tab_01c2);
        fuelFrame = fuelView.findViewById(R.id.frame_f);
        fuel2Frame = fuel2View.findViewById(R.id.frame_f2);
        fuelTempTable = fuelTempView.findViewById(R.id.tab_temp);
        FrameLayout fuelTempFrame = fuelTempView.findViewById(R.id.frame_f_temp);
        fuelVoltTable = fuelVoltView.findViewById(R.id.tab_volt);
        FrameLayout fuelVoltFrame = fuelVoltView.findViewById(R.id.frame_f_volt);
        fuelVoltTable.setOnClickListener(voltTableClickListener);

        /* Info */
        infoVersionText = infoView.findViewById(R.id.info_ver);
        ecuVersionText = infoView.findViewById(R.id.ecu_ver);
        ecuWriteCountText = infoView.findViewById(R.id.ecu_wr_count);
        timeInfoText = infoView.findViewById(R.id.time_info);

        /* Main */
        mainMenuPage = mainView.findViewById(R.id.menu_page);
        readRowText = mainView.findViewById(R.id.list_cnt);
        mainMenuPage.setOnLongClickListener(menuLongClickListener);

        /* DTC */
        dtcList = dtcView.findViewById(R.id.list_dtc);
        dtcButton = dtcView.findViewById(R.id.dtc_button);
        dtcStatusText = dtcView.findViewById(R.id.dtc_statu);
        dtcPointText = dtcView.findViewById(R.id.point3_dtc);

        /* Bluetooth */
        btButton2 = bluetoothView.findViewById(R.id.bt_button2);
        btList = bluetoothView.findViewById(R.id.list_bt);
        btTopText = bluetoothView.findViewById(R.id.bt_top);
        btButton = bluetoothView.findViewById(R.id.bt_button);
        btButton.setOnClickListener(menuClickListener);

        mainList = mainView.findViewById(R.id.list);

        /* Idle */
        idleMenuPage = idleView.findViewById(R.id.menu_page);
        idleRpmText = idleView.findViewById(R.id.idel_rpm);
        idleStatusText = idleView.findViewById(R.id.idel_statu);
        idleTpsText = idleView.findViewById(R.id.idel_tps);
        idleAfrText = idleView.findViewById(R.id.idel_afr);
        idleIgnText = idleView.findViewById(R.id.idel_ign);
        idleInjText = idleView.findViewById(R.id.idel_inj);
        idleEtcText = idleView.findViewById(R.id.idel_etc);
        idleDutyText = idleView.findViewById(R.id.idel_duty);
        idleValue1 = idleView.findViewById(R.id.idel_v1);
        idleValue2 = idleView.findViewById(R.id.idel_v2);
        idleValue3 = idleView.findViewById(R.id.idel_v3);
        idleValue4 = idleView.findViewById(R.id.idel_v4);
        idleValue1.setOnClickListener(idleValueClickListener);
        idleValue2.setOnClickListener(idleValueClickListener);
        idleValue3.setOnClickListener(idleValueClickListener);
        idleValue4.setOnClickListener(idleValueClickListener);

        idleButton1 = idleView.findViewById(R.id.bta1);
        idleButton2 = idleView.findViewById(R.id.bta2);
        idleButton3 = idleView.findViewById(R.id.bta3);
        idleButton4 = idleView.findViewById(R.id.bta4);
        idleButton5 = idleView.findViewById(R.id.bta5);
        idleButton1.setOnLongClickListener(menuLongClickListener);
        idleButton2.setOnClickListener(menuClickListener);
        idleButton4.setOnClickListener(stepClickListener);
        idleButton5.setOnClickListener(stepClickListener);
        idleButton4.setOnLongClickListener(menuLongClickListener);
        idleButton5.setOnLongClickListener(menuLongClickListener);

        /* Start */
        startRpmText = startView.findViewById(R.id.start_rpm);
        startStatusText = startView.findViewById(R.id.start_statu);
        startTpsText = startView.findViewById(R.id.start_tps);
        startAfrText = startView.findViewById(R.id.start_afr);
        startIgnText = startView.findViewById(R.id.start_ign);
        startInjText = startView.findViewById(R.id.start_inj);
        startEtcText = startView.findViewById(R.id.start_etc);
        startDutyText = startView.findViewById(R.id.start_duty);
        startValue1 = idleView.findViewById(R.id.start_v1);
        startValue2 = idleView.findViewById(R.id.start_v2);
        startValue1.setOnClickListener(idleValueClickListener);
        startValue2.setOnClickListener(idleValueClickListener);

        startButton1 = startView.findViewById(R.id.btb1);
        startButton2 = startView.findViewById(R.id.btb2);
        startButton3 = startView.findViewById(R.id.btb3);
        startButton4 = startView.findViewById(R.id.btb4);
        startButton5 = startView.findViewById(R.id.btb5);
        startButton1.setOnLongClickListener(menuLongClickListener);
        startButton2.setOnClickListener(menuClickListener);
        startButton4.setOnClickListener(stepClickListener);
        startButton5.setOnClickListener(stepClickListener);
        startButton4.setOnLongClickListener(menuLongClickListener);
        startButton5.setOnLongClickListener(menuLongClickListener);

        /* Limit */
        limitMenuPage = limitView.findViewById(R.id.lim_menu_page);
        limitRpmText = limitView.findViewById(R.id.lim_rpm);
        limitStatusText = limitView.findViewById(R.id.lim_statu);
        limitTpsText = limitView.findViewById(R.id.lim_tps);
        limitAfrText = limitView.findViewById(R.id.lim_afr);
        limitIgnText = limitView.findViewById(R.id.lim_ign);
        limitInjText = limitView.findViewById(R.id.lim_inj);
        limitEtcText = limitView.findViewById(R.id.lim_etc);
        limitDutyText = limitView.findViewById(R.id.lim_duty);
        limitValue1 = limitView.findViewById(R.id.lim_v1);
        limitValue2 = limitView.findViewById(R.id.lim_v2);
        limitValue3 = limitView.findViewById(R.id.lim_v3);
        limitValue4 = limitView.findViewById(R.id.lim_v4);
        limitValue5 = limitView.findViewById(R.id.lim_v5);
        limitValue6 = limitView.findViewById(R.id.lim_v6);
        limitValue7 = limitView.findViewById(R.id.lim_v7);
        limitValue8 = limitView.findViewById(R.id.lim_v8);
        limitValue1.setOnClickListener(limitValueClickListener);
        limitValue2.setOnClickListener(limitValueClickListener);
        limitValue3.setOnClickListener(limitValueClickListener);
        limitValue4.setOnClickListener(limitValueClickListener);
        limitValue5.setOnClickListener(limitValueClickListener);
        limitValue6.setOnClickListener(limitValueClickListener);
        limitValue7.setOnClickListener(limitValueClickListener);
        limitValue8.setOnClickListener(limitValueClickListener);

        limitButton1 = limitView.findViewById(R.id.btc1);
        limitButton2 = limitView.findViewById(R.id.btc2);
        limitButton3 = limitView.findViewById(R.id.btc3);
        limitButton4 = limitView.findViewById(R.id.btc4);
        limitButton5 = limitView.findViewById(R.id.btc5);
        limitButton1.setOnLongClickListener(menuLongClickListener);
        limitButton2.setOnClickListener(menuClickListener);
        limitButton4.setOnClickListener(stepClickListener);
        limitButton5.setOnClickListener(stepClickListener);
        limitButton4.setOnLongClickListener(menuLongClickListener);
        limitButton5.setOnLongClickListener(menuLongClickListener);
        limitMenuPage.setOnLongClickListener(menuLongClickListener);

        /* Accelerator */
        accRpmText = accView.findViewById(R.id.acc_rpm);
        accStatusText = accView.findViewById(R.id.acc_statu);
        accTpsText = accView.findViewById(R.id.acc_tps);
        accAfrText = accView.findViewById(R.id.acc_afr);
        accIgnText = accView.findViewById(R.id.acc_ign);
        accInjText = accView.findViewById(R.id.acc_inj);
        accEtcText = accView.findViewById(R.id.acc_etc);
        accDutyText = accView.findViewById(R.id.acc_duty);
        accValue1 = accView.findViewById(R.id.acc_v1);
        accValue2 = accView.findViewById(R.id.acc_v2);
        accValue3 = accView.findViewById(R.id.acc_v3);
        accValue4 = accView.findViewById(R.id.acc_v4);
        accValue5 = accView.findViewById(R.id.acc_v5);
        accValue6 = accView.findViewById(R.id.acc_v6);
        accValue7 = accView.findViewById(R.id.acc_v7);
        accValue1.setOnClickListener(accValueClickListener);
        accValue2.setOnClickListener(accValueClickListener);
        accValue3.setOnClickListener(accValueClickListener);
        accValue4.setOnClickListener(accValueClickListener);
        accValue5.setOnClickListener(accValueClickListener);
        accValue6.setOnClickListener(accValueClickListener);
        accValue7.setOnClickListener(accValueClickListener);

        accButton1 = accView.findViewById(R.id.btd1);
        accButton2 = accView.findViewById(R.id.btd2);
        accButton3 = accView.findViewById(R.id.btd3);
        accButton4 = accView.findViewById(R.id.btd4);
        accButton5 = accView.findViewById(R.id.btd5);
        accButton1.setOnLongClickListener(menuLongClickListener);
        accButton2.setOnClickListener(menuClickListener);
        accButton4.setOnClickListener(stepClickListener);
        accButton5.setOnClickListener(stepClickListener);
        accButton4.setOnLongClickListener(menuLongClickListener);
        accButton5.setOnLongClickListener(menuLongClickListener);

        /* AFR */
        afrRpmText = afrView.findViewById(R.id.acc_rpm);
        afrStatusText = afrView.findViewById(R.id.acc_statu);
        afrTpsText = afrView.findViewById(R.id.acc_tps);
        afrAfrText = afrView.findViewById(R.id.acc_afr);
        afrIgnText = afrView.findViewById(R.id.acc_ign);
        afrInjText = afrView.findViewById(R.id.acc_inj);
        afrEtcText = afrView.findViewById(R.id.acc_etc);
        afrDutyText = afrView.findViewById(R.id.acc_duty);
        afrValue1 = afrView.findViewById(R.id.acc_v1);
        afrValue2 = afrView.findViewById(R.id.acc_v2);
        afrValue3 = afrView.findViewById(R.id.acc_v3);
        afrValue4 = afrView.findViewById(R.id.acc_v4);
        afrValue5 = afrView.findViewById(R.id.acc_v5);
        afrValue6 = afrView.findViewById(R.id.acc_v6);
        afrValue7 = afrView.findViewById(R.id.acc_v7);
        afrValue1.setOnClickListener(afrValueClickListener);
        afrValue2.setOnClickListener(afrValueClickListener);
        afrValue3.setOnClickListener(afrValueClickListener);
        afrValue4.setOnClickListener(afrValueClickListener);
        afrValue5.setOnClickListener(afrValueClickListener);
        afrValue6.setOnClickListener(afrValueClickListener);
        afrValue7.setOnClickListener(afrValueClickListener);

        afrButton1 = afrView.findViewById(R.id.btaf1);
        afrButton2 = afrView.findViewById(R.id.btaf2);
        ImageButton afrButton3 = afrView.findViewById(R.id.btaf3);
        afrButton4 = afrView.findViewById(R.id.btaf4);
        afrButton5 = afrView.findViewById(R.id.btaf5);
        afrButton1.setOnLongClickListener(menuLongClickListener);
        afrButton2.setOnClickListener(menuClickListener);
        afrButton4.setOnClickListener(stepClickListener);
        afrButton5.setOnClickListener(stepClickListener);
        afrButton4.setOnLongClickListener(menuLongClickListener);
        afrButton5.setOnLongClickListener(menuLongClickListener);

        /* Fuel by voltage */
        fuelVoltRpmText = fuelVoltView.findViewById(R.id.fuel_volt_rpm);
        fuelVoltStatusText = fuelVoltView.findViewById(R.id.fuel_volt_statu);
        fuelVoltTpsText = fuelVoltView.findViewById(R.id.fuel_volt_tps);
        fuelVoltAfrText = fuelVoltView.findViewById(R.id.fuel_volt_afr);
        fuelVoltIgnText = fuelVoltView.findViewById(R.id.fuel_volt_ign);
        fuelVoltInjText = fuelVoltView.findViewById(R.id.fuel_volt_inj);
        fuelVoltEtcText = fuelVoltView.findViewById(R.id.fuel_volt_etc);
        fuelVoltDutyText = fuelVoltView.findViewById(R.id.fuel_volt_duty);
        fuelVoltMenuPage = fuelVoltView.findViewById(R.id.fuel_volt_menu_page);
        voltColorText = fuelVoltView.findViewById(R.id.color_volt);
        fuelVoltPointButton = fuelVoltView.findViewById(R.id.f_volt_point);
        voltButton1 = fuelVoltView.findViewById(R.id.btvf1);
        voltButton2 = fuelVoltView.findViewById(R.id.btvf2);
        voltButton4 = fuelVoltView.findViewById(R.id.btvf4);
        voltButton5 = fuelVoltView.findViewById(R.id.btvf5);
        voltButton6 = fuelVoltView.findViewById(R.id.btvf6);
        voltButton7 = fuelVoltView.findViewById(R.id.btvf7);
        voltButton1.setOnLongClickListener(menuLongClickListener);
        voltButton2.setOnClickListener(menuClickListener);
        voltButton4.setOnClickListener(stepClickListener);
        voltButton5.setOnClickListener(stepClickListener);
        voltButton4.setOnLongClickListener(menuLongClickListener);
        voltButton5.setOnLongClickListener(menuLongClickListener);
        voltButton6.setOnClickListener(stepClickListener);
        voltButton7.setOnClickListener(stepClickListener);

        /* Fuel by temperature */
        fuelTempRpmText = fuelTempView.findViewById(R.id.fuel_temp_rpm);
        fuelTempStatusText = fuelTempView.findViewById(R.id.fuel_temp_statu);
        fuelTempTpsText = fuelTempView.findViewById(R.id.fuel_temp_tps);
        fuelTempAfrText = fuelTempView.findViewById(R.id.fuel_temp_afr);
        fuelTempIgnText = fuelTempView.findViewById(R.id.fuel_temp_ign);
        fuelTempInjText = fuelTempView.findViewById(R.id.fuel_temp_inj);
        fuelTempEtcText = fuelTempView.findViewById(R.id.fuel_temp_etc);
        fuelTempDutyText = fuelTempView.findViewById(R.id.fuel_temp_duty);
        fuelTempMenuPage = fuelTempView.findViewById(R.id.fuel_temp_menu_page);
        tempColorText = fuelTempView.findViewById(R.id.color_temp);
        fuelTempPointButton = fuelTempView.findViewById(R.id.f_temp_point);
        tempButton1 = fuelTempView.findViewById(R.id.bttf1);
        tempButton2 = fuelTempView.findViewById(R.id.bttf2);
        tempButton4 = fuelTempView.findViewById(R.id.bttf4);
        tempButton5 = fuelTempView.findViewById(R.id.bttf5);
        tempButton6 = fuelTempView.findViewById(R.id.bttf6);
        tempButton7 = fuelTempView.findViewById(R.id.bttf7);
        tempButton1.setOnLongClickListener(menuLongClickListener);
        tempButton2.setOnClickListener(menuClickListener);
        tempButton4.setOnClickListener(stepClickListener);
        tempButton5.setOnClickListener(stepClickListener);
        tempButton4.setOnLongClickListener(menuLongClickListener);
        tempButton5.setOnLongClickListener(menuLongClickListener);
        tempButton6.setOnClickListener(stepClickListener);
        tempButton7.setOnClickListener(stepClickListener);
        fuelTempTable.setOnClickListener(tempTableClickListener);

        /* Fuel1 */
        fuelRpmText = fuelView.findViewById(R.id.fuel_rpm);
        fuelStatusText = fuelView.findViewById(R.id.fuel_statu);
        fuelTpsText = fuelView.findViewById(R.id.fuel_tps);
        fuelAfrText = fuelView.findViewById(R.id.fuel_afr);
        fuelIgnText = fuelView.findViewById(R.id.fuel_ign);
        fuelInjText = fuelView.findViewById(R.id.fuel_inj);
        fuelEtcText = fuelView.findViewById(R.id.fuel_etc);
        fuelDutyText = fuelView.findViewById(R.id.fuel_duty);
        fuelMenuPage = fuelView.findViewById(R.id.fuel_menu_page);
        fuelButton1 = fuelView.findViewById(R.id.btf1);
        fuelButton2 = fuelView.findViewById(R.id.btf2);
        fuelButton4 = fuelView.findViewById(R.id.btf4);
        fuelButton5 = fuelView.findViewById(R.id.btf5);
        fuelButton6 = fuelView.findViewById(R.id.btf6);
        fuelButton7 = fuelView.findViewById(R.id.btf7);
        fuelPointButton = fuelView.findViewById(R.id.f_point);
        fuelButton1.setOnLongClickListener(menuLongClickListener);
        fuelButton2.setOnClickListener(menuClickListener);
        fuelButton4.setOnClickListener(stepClickListener);
        fuelButton5.setOnClickListener(stepClickListener);
        fuelButton4.setOnLongClickListener(menuLongClickListener);
        fuelButton5.setOnLongClickListener(menuLongClickListener);
        fuelButton6.setOnClickListener(stepClickListener);
        fuelButton7.setOnClickListener(stepClickListener);
        fuelButton6.setOnLongClickListener(menuLongClickListener);
        fuelButton7.setOnLongClickListener(menuLongClickListener);
        fuelTable.setOnClickListener(fuelTableClickListener);

        /* Fuel2 */
        fuel2RpmText = fuel2View.findViewById(R.id.fuel_rpm);
        fuel2StatusText = fuel2View.findViewById(R.id.fuel_statu);
        fuel2TpsText = fuel2View.findViewById(R.id.fuel_tps);
        fuel2AfrText = fuel2View.findViewById(R.id.fuel_afr);
        fuel2IgnText = fuel2View.findViewById(R.id.fuel_ign);
        fuel2InjText = fuel2View.findViewById(R.id.fuel_inj);
        fuel2EtcText = fuel2View.findViewById(R.id.fuel_etc);
        fuel2DutyText = fuel2View.findViewById(R.id.fuel_duty);
        fuel2MenuPage = fuel2View.findViewById(R.id.fuel_menu_page);
        fuel2Button1 = fuel2View.findViewById(R.id.btf12);
        fuel2Button2 = fuel2View.findViewById(R.id.btf22);
        fuel2Button4 = fuel2View.findViewById(R.id.btf42);
        fuel2Button5 = fuel2View.findViewById(R.id.btf52);
        fuel2Button6 = fuel2View.findViewById(R.id.btf62);
        fuel2Button7 = fuel2View.findViewById(R.id.btf72);
        fuel2PointBtn = fuel2View.findViewById(R.id.f_point2);
        fuel2Button1.setOnLongClickListener(menuLongClickListener);
        fuel2Button2.setOnClickListener(menuClickListener);
        fuel2Button4.setOnClickListener(stepClickListener);
        fuel2Button5.setOnClickListener(stepClickListener);
        fuel2Button4.setOnLongClickListener(menuLongClickListener);
        fuel2Button5.setOnLongClickListener(menuLongClickListener);
        fuel2Button6.setOnClickListener(stepClickListener);
        fuel2Button7.setOnClickListener(stepClickListener);
        fuel2Button6.setOnLongClickListener(menuLongClickListener);
        fuel2Button7.setOnLongClickListener(menuLongClickListener);
        fuel2Table.setOnClickListener(fuel2TableClickListener);

        /* IGNITION */
        ignRpmText = ignView.findViewById(R.id.ign_rpm);
        ignStatusText = ignView.findViewById(R.id.ign_statu);
        ignTpsText = ignView.findViewById(R.id.ign_tps);
        ignAfrText = ignView.findViewById(R.id.ign_afr);
        ignIgnText = ignView.findViewById(R.id.ign_ign);
        ignInjText = ignView.findViewById(R.id.ign_inj);
        TextView ignEtcLabel = ignView.findViewById(R.id.ign_etc);
        ignDutyText = ignView.findViewById(R.id.ign_duty);
        ignMenuPage = ignView.findViewById(R.id.ign_menu_page);
        ignButton1 = ignView.findViewById(R.id.btg1);
        ignButton2 = ignView.findViewById(R.id.btg2);
        ignButton4 = ignView.findViewById(R.id.btg4);
        ignButton5 = ignView.findViewById(R.id.btg5);
        ignButton6 = ignView.findViewById(R.id.btg6);
        ignButton7 = ignView.findViewById(R.id.btg7);
        ignPointBtn = ignView.findViewById(R.id.d_point);
        ignButton1.setOnLongClickListener(menuLongClickListener);
        ignButton2.setOnClickListener(menuClickListener);
        ignButton4.setOnClickListener(stepClickListener);
        ignButton5.setOnClickListener(stepClickListener);
        ignButton4.setOnLongClickListener(menuLongClickListener);
        ignButton5.setOnLongClickListener(menuLongClickListener);
        ignButton6.setOnClickListener(stepClickListener);
        ignButton7.setOnClickListener(stepClickListener);
        ignButton6.setOnLongClickListener(menuLongClickListener);
        ignButton7.setOnLongClickListener(menuLongClickListener);
        ignTable.setOnClickListener(ignTableClickListener);

        btStatusText = bluetoothView.findViewById(R.id.bt_statu);

        /* Files */
        fileNameInput = fileSaveView.findViewById(R.id.edt_inputRoomNumber);
        savePathText = fileSaveView.findViewById(R.id.save_path);
        openPathLabel = fileSaveView.findViewById(R.id.f_open_path_lab);

        openFileLabel = fileSaveView.findViewById(R.id.f_open_lab);
        openFileLabel.setMovementMethod(ScrollingMovementMethod.getInstance());

        saveFileLabel = fileSaveView.findViewById(R.id.f_save_lab);
        saveFileLabel.setMovementMethod(ScrollingMovementMethod.getInstance());

        openFileButton = fileSaveView.findViewById(R.id.open_f);
        openWebButton = fileSaveView.findViewById(R.id.open_web);
        saveFileButton = fileSaveView.findViewById(R.id.save_f);

        fileOpButton = fileSaveView.findViewById(R.id.op);
        fileOpButton.setOnClickListener(actionClickListener);
        openFileButton.setOnClickListener(actionClickListener);
        openWebButton.setOnClickListener(actionClickListener);
        saveFileButton.setOnClickListener(actionClickListener);

        dirOpButton = dirView.findViewById(R.id.op2);
        dirOpButton.setOnClickListener(actionClickListener);

        newDirText = dirView.findViewById(R.id.new_dir);

        // 画面選択時の丸点表示設定
        limitPointText = limitView.findViewById(R.id.point1);
        idlePointText = idleView.findViewById(R.id.point2);
        mainPointText = mainView.findViewById(R.id.point3);
        accPointText = accView.findViewById(R.id.point4);
        fuelPointText = fuelView.findViewById(R.id.point5);
        fuel2PointText = fuel2View.findViewById(R.id.point5);
        ignPointText = ignView.findViewById(R.id.point6);
        startPointText = startView.findViewById(R.id.point7);
        afrPointText = afrView.findViewById(R.id.point4);

        mainButton1 = mainView.findViewById(R.id.bt1);
        mainButton2 = mainView.findViewById(R.id.bt2);
        ImageButton mainButton3 = mainView.findViewById(R.id.bt3);
        ImageButton mainButton4 = mainView.findViewById(R.id.bt4);
        ImageButton mainButton5 = mainView.findViewById(R.id.bt5);
        mainButton1.setOnLongClickListener(menuLongClickListener);
        mainButton2.setOnClickListener(menuClickListener);

        mainStatusText = mainView.findViewById(R.id.menu_statu);
        mainRpmText = mainView.findViewById(R.id.menu_rpm);
        mainTpsText = mainView.findViewById(R.id.menu_tps);
        mainAfrText = mainView.findViewById(R.id.menu_afr);
        mainIgnText = mainView.findViewById(R.id.menu_ign);
        mainInjText = mainView.findViewById(R.id.menu_inj);
        mainEtcText = mainView.findViewById(R.id.menu_etc);
        mainDutyText = mainView.findViewById(R.id.menu_duty);

        textView1 = findViewById(R.id.textView1);
        startButton = findViewById(R.id.button1);
        rowStatusText = findViewById(R.id.textView);
        stopButton = findViewById(R.id.button_stop);
    }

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
    private String selectedFilePath;
    private String parentPath;
    private TextView selectedPathView;
    private int selectedRow;
    private int selectedColumn;
    private int selectedTable;
    private int selectedCell;
    private int editValue;
    private int editStep;
    private int scrollOffset;
    private TextView infoTextView;
    private TextView infoView3;
    private TextView savePathText;
    private TextView summaryView;
    private byte fileDialogMode;
    public int pauseCounter;
    private byte locationPermissionState;
    private List<Map<String, Object>> fileItems;
    private List<String> fileNames;
    private List<String> filePaths;
    byte fuelVoltColumns = 1;
    byte fuelVoltRows = 11;
    /**
     * Sized for 3 rows of 15 cells plus one.
     */
    private TextView[] fuelVoltTableCells = new TextView[3 * 15 + 1];
    byte fifthTableColumns;
    byte fifthTableRows;
    private TextView[] fifthTableCells;
    private TextView[] fuelTableCells;
    private TextView[] fuel2TableCells;
    private TextView[] firstTableColumnLabels;
    private TextView[] fuelRowLabels;
    private TextView[] secondTableColumnLabels;
    private TextView[] fuel2RowLabels;
    private TextView[] thirdTableColumnLabels;
    private TextView[] fuelTempRowLabels;
    private TextView[] fuelTempTableCells;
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
                case 2: {
                    // mkdirs returns false when the directory already exists; the result is not
                    // checked, and the listing goes ahead either way.
                    dir.mkdirs ();
                    newDirText.setText (dir.toString ());
                    // resetFileLists must run before setupFileList. The SimpleAdapter keeps the
                    // list it is given, and replacing fileItems after the adapter is built would
                    // leave the adapter on the old list.
                    resetFileLists ();
                    setupFileList ();
                    loadDirectory (dir.toString ());

                }
                break;
                // Unlike mode 2, this mode refreshes the adapter before setting the path text.
                case 1: {
                    dir.mkdirs ();
                    resetFileLists ();
                    setupFileList ();
                    loadDirectory (dir.toString ());
                    fileAdapter.notifyDataSetChanged ();
                    newDirText.setText (dir.toString ());
                }
                break;
                case 3:
                case 4: {
                    dir.mkdirs ();
                    newDirText.setText (dir.toString ());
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
            savePathText.setText (dir.toString ());
            selectedFilePath = dir.toString ();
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
                fuelTableCells[cellIndex].setText (k + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            // Column labels come from bytes 745..750 and row labels from bytes 758..767, and the
            // three tables share them.
            x1 = (buffer[i + 745] & 0xff);
            fuelTableHeaders[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            // Row labels show the byte times 100; a byte of 35 shows as "3500". Labels go into
            // slot i + 1, so slot 0 of each label array is not written here.
            x1 = (buffer[i + 758] & 0xff) * 100;
            fuelRowLabels[i + 1].setText (x1 + "");
        }
        // For each table the cells are set first, then updateColors and fillBuffer run with the
        // same table number.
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
                fuel2TableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            x1 = (buffer[i + 745] & 0xff);
            fuel2TableHeaders[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            x1 = (buffer[i + 758] & 0xff) * 100;
            fuel2RowLabels[i + 1].setText (x1 + "");
        }
        updateColors ((byte) 5);      //update color
        fillBuffer (5, 0);
        j = cellIndex = 0;
        for (int i = 0; i < columnCount; i++) {
            for (int col = 0; col < rowCount; col++) {
                k = buffer[col + j + 793] & 0xff;
                ignTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 35;
        }
        for (int i = 0; i < columnCount; i++) {
            x1 = (buffer[i + 745] & 0xff);
            ignTableHeaders[i + 1].setText (x1 + "");
        }
        for (int i = 0; i < rowCount; i++) {
            x1 = (buffer[i + 758] & 0xff) * 100;
            ignRowLabels[i + 1].setText (x1 + "");
        }
        updateColors ((byte) 2);      //update color
        fillBuffer (2, 0);
        j = cellIndex = 0;
        for (int i = 0; i < fuelTempColumns; i++) {
            for (int col = 0; col < fuelTempRows; col++) {
                // This table has 3 rows of 15 bytes with a 19-byte stride from 96, so it reads up
                // to 96 + 38 + 14 = 148. cellIndex ends at 44, leaving one of the 46 slots unused.
                k = (buffer[col + j + 96] & 0xff);
                fuelTempTableCells[cellIndex].setText ((k - 100) + "");
                cellIndex++;
            }
            j += 19;
        }
        updateColors ((byte) 3);                 //update color
        fillBuffer (3, 0);
        cellIndex = 0;
        for (int i = 0; i < fuelVoltRows; i++) {
            for (int col = 0; col < fuelVoltColumns; col++) {
                // Cell n shows byte 211 + n, the order fillBuffer (4) writes them in.
                k = (buffer[cellIndex + 211] & 0xff);
                fuelVoltTableCells[cellIndex].setText ((k - 100) + "");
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission (Manifest.permission.ACCESS_FINE_LOCATION) +
                checkSelfPermission (Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText (this, getString (R.string.bt_list_scan4), Toast.LENGTH_LONG).show ();
            requestPermissions (new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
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
            // a location call then throws, the catch leaves gpsActive at 0.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText (this, getString (R.string.bt_list_scan10), Toast.LENGTH_LONG).show ();
                requestPermissions (new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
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
            try {
                locationManager.getLastKnownLocation (locationProvider);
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
            case 1: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                // dirView must already hold the inflated layout with list_view before this runs.
                fileListView = dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> listView, View clickedView, int clickedPosition, long rowId) {
                        // clickedPosition is the clicked position. It is valid only while filePaths lines up
                        // with the fileItems shown by the adapter.
                        selectedFilePath = filePaths.get (clickedPosition);
                        newDirText.setText (selectedFilePath);
                        currentPath = filePaths.get (clickedPosition);
                        if (selectedFilePath.equals ("/")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (selectedFilePath.equals ("..")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (selectedFilePath);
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
                                newDirText.setText (selectedFilePath);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (clickedPosition);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (clickedPosition));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case 2: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> listView, View clickedView, int clickedPosition, long rowId) {
                        selectedFilePath = filePaths.get (clickedPosition);
                        newDirText.setText (selectedFilePath);
                        currentPath = filePaths.get (clickedPosition);
                        if (selectedFilePath.equals ("/")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (selectedFilePath.equals ("..")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (selectedFilePath);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                newDirText.setText (selectedFilePath);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (clickedPosition);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (clickedPosition));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case 3: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> listView, View clickedView, int clickedPosition, long rowId) {
                        selectedFilePath = filePaths.get (clickedPosition);
                        newDirText.setText (selectedFilePath);
                        currentPath = filePaths.get (clickedPosition);
                        if (selectedFilePath.equals ("/")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (selectedFilePath.equals ("..")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (selectedFilePath);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                newDirText.setText (selectedFilePath);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (clickedPosition);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (clickedPosition));
                            }
                        }
                        fileAdapter.notifyDataSetChanged ();
                    }
                });
            }
            break;
            case 4: {
                fileAdapter = new SimpleAdapter (this,
                        fileItems,
                        R.layout.simple_adapter,
                        new String[]{iconKey, nameKey},
                        new int[]{R.id.image, R.id.text});
                fileListView = dirView.findViewById (R.id.list_view);
                fileListView.setAdapter (fileAdapter);
                fileListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                    @Override
                    public void onItemClick (AdapterView<?> listView, View clickedView, int clickedPosition, long rowId) {
                        selectedFilePath = filePaths.get (clickedPosition);
                        newDirText.setText (selectedFilePath);
                        currentPath = filePaths.get (clickedPosition);
                        if (selectedFilePath.equals ("/")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory ("/");
                        } else if (selectedFilePath.equals ("..")) {
                            currentPath = filePaths.get (clickedPosition);
                            parentPath = currentPath;
                            loadDirectory (new File (currentPath).getParent ());
                        } else {
                            File file = new File (selectedFilePath);
                            if (!file.canRead ()) {
                                Toast.makeText (MainActivity.this, R.string.can_not_read, Toast.LENGTH_SHORT).show ();
                                return;
                            }
                            if (!file.isDirectory ()) {
                                newDirText.setText (selectedFilePath);
                                loadFile ();
                                return;
                            } else {
                                currentPath = filePaths.get (clickedPosition);
                                parentPath = currentPath;
                                loadDirectory (filePaths.get (clickedPosition));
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
    private TextView lowerLabel;
    private ImageButton clearButton;
    private int fuelTempCellCount;


    public int cellHeight2;

    private int fuelVoltCellCount;
    /**
     * Sized 3 * 15 + 1 = 46. fuelTempSelection has the same length and indexes, so fuelTempCellCount must
     * not exceed 46.
     */
    private TextView[] cellsA = new TextView[3 * 15 + 1];
    private TextView[] cellsC;
    private TextView[] cellsM;
    private TextView[] cellsO;
    private TextView[] cellsQ;
    private TextView contentView, fileOpenPathLabel;
    private TextView fileNameView;
    /**
     * A zero entry lets updateColors recolour the cell at the same index. Any other value keeps
     * its current colours. The other colorLock arrays follow the same rule.
     */
    private byte[] colorLockA = new byte[3 * 15 + 1];
    private byte[] colorLockC;
    private byte[] colorLockO;
    private byte[] colorLockM;
    private byte[] colorLockQ;
    public byte connectionFlag;
    private byte exitFlag;
    private int intValueX, intValueY;
    private int digitOnes, digitLow;



    /**
     * The dialog is asynchronous. show() returns at once, so this always returns true before the
     * user answers, and the exit work runs only in the Yes handler.
     */
    private boolean confirmExit() {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle("Exit");
        confirmDialog.setMessage("Do you want to exit?");
        confirmDialog.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (bluetoothSocket != null) {
                            // Both flags are set before close() is tried. A failed close is
                            // ignored and the activity still finishes.
                            disconnectRequested = 1;
                            try {
                                connectionState = 0;
                                bluetoothSocket.close();
                            } catch (IOException e) {
                            }
                        }
                        finish();
                    }
                });
        confirmDialog.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        confirmDialog.show();
        return true;
    }

    /**
     * Loads the file at selectedFilePath. It accepts the file only if its first line is 6144, 12288,
     * 12291 or 12293 characters long. Otherwise it shows a toast and the views stay cleared.
     */
    private void loadFile() {
        String fileText = "";
        String currentLine = "";
        // Cleared first so that a rejected or failed load leaves no stale content or path.
        openFileLabel.setText("");
        openPathLabel.setText("");

        try (FileReader fileReader = new FileReader(selectedFilePath);
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            Environment.getExternalStorageDirectory();
            // On an empty file readLine returns null and length() throws. The catch then shows the
            // open-error toast.
            currentLine = bufferedReader.readLine();
            int len = currentLine.length();
            if (!(len == 6144 || len == 12288 || len == 12291 || len == 12293)) {
                Toast.makeText(MainActivity.this, getString(R.string.open_not_format), Toast.LENGTH_SHORT).show();
            } else {
                while (currentLine != null) {
                    // Every line, the first one included, gets a trailing newline, so fileText
                    // always ends with "\n".
                    fileText = fileText + currentLine + "\n";
                    currentLine = bufferedReader.readLine();
                }
                // Lengths 12291 and 12293 are shown as read. Lengths 6144 and 12288 are trimmed
                // and prefixed with one space.
                if (len == 12291 || len == 12293) {
                    openFileLabel.setText(fileText);
                } else {
                    openFileLabel.setText(" " + fileText.trim());
                }
                // saveFileLabel receives the untrimmed text before loadHexFromText is called.
                saveFileLabel.setText(fileText);
                loadHexFromText();
                // The path is shown only after parsing finished without an exception.
                openPathLabel.setText(selectedFilePath);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getString(R.string.open_err), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveFile() {
        String saveFileName;
        File dirFile;
        File saveBaseFile;
        boolean nameMissing = false;
        OutputStream outStream = null;
        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd");

        saveFileName = fileNameInput.getText().toString();
        if (saveFileName.length() > 0) {
            dirFile = new File(Environment.getExternalStoragePublicDirectory(File.separator + getString(R.string.fd_name_str)) + "");
            saveBaseFile = new File(dirFile, saveFileName);
            try {
                dirFile.mkdirs();
                // kk counts hours 1 to 24, so a save at 00:30 gets the time part 2430.
                timestampFormat.applyPattern("yyyyMMdd_kkmm");
                // Append is false, so a second save under the same name within the same minute
                // overwrites the first.
                outStream = new FileOutputStream(saveBaseFile + "@" + timestampFormat.format(new Date()) + ".htx", false);
                // dumpBufferToText runs first, and the bytes written are read from saveFileLabel
                // after it returns.
                dumpBufferToText();
                // getBytes() encodes with the platform default charset.
                byte[] bytes = saveFileLabel.getText().toString().getBytes();
                outStream.write(bytes);
                outStream.close();
                Toast.makeText(this, getString(R.string.save_w2), Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException e) {
                try {
                    if (outStream != null) outStream.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            nameMissing = true;
        }
        if (nameMissing) {
            Toast.makeText(this, getString(R.string.save_w4), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.save_w3), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a Uri into a filesystem path. A null Uri, an unknown scheme, an empty cursor or a
     * missing _data column all give null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String filePath = null;
        // A Uri with no scheme is handled like a file Uri.
        if (scheme == null || "file".equals(scheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            // Providers that do not expose _data make getColumnIndex return -1, and the path then
            // stays null.
            String[] projection = new String[]{"_data"};
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    public static Locale getLocale(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        // getLocales() exists from API 24. Older versions fall back to the deprecated locale
        // field.
        return sdkInt >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
    }

    // Colours each unlocked cell of the chosen group on a blue-green-red scale by its value.
    @SuppressLint("ResourceAsColor")
    private void updateColors(byte tableId) {
        // Every branch turns cell value times a factor into p, then maps it. Below 256 it runs
        // blue to cyan (blue 255-p). From 256 to 512 it runs green to yellow (red p-256). Above
        // 512 it runs yellow to red (green 255-(p-512)). Example: value 40 with factor 8 gives
        // p=320 and rgb(64,255,0).
        if (tableId == 4) {
            // parseInt throws NumberFormatException on empty or non-numeric cell text, and nothing
            // in this method catches it.
            for (int colorUpdate4a = 0; colorUpdate4a < fuelVoltCellCount; colorUpdate4a++) {
                if (fuelVoltSelection[colorUpdate4a] == 0) {
                    String cellText = fuelVoltTableCells[colorUpdate4a].getText().toString();
                    // With factor 8, p reaches 512 at value 64, and text turns white from value 79
                    // (632 gives green 135).
                    int scaledValue = Integer.parseInt(cellText) * 8;
                    short red, green, blue;
                    if (scaledValue < 256)
                    {
                        red = 0;
                    } else {
                        if (scaledValue > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (scaledValue - 256);
                        }
                    }
                    if (scaledValue < 512)
                        green = 255;
                    else
                        green = (short) (255 - (scaledValue - 512));

                    if (scaledValue < 256)
                        blue = (short) (255 - scaledValue);
                    else
                        blue = 0;

                    // The clamps matter. p=512 gives red 256, p above 767 makes green negative,
                    // and a negative p pushes blue above 255.
                    if (red > 0xff)
                        red = 0xff;
                    else if (red < 0)
                        red = 0;
                    if (green > 0xff)
                        green = 0xff;
                    else if (green < 0)
                        green = 0;
                    if (blue > 0xff)
                        blue = 0xff;
                    else if (blue < 0)
                        blue = 0;

                    fuelVoltTableCells[colorUpdate4a].setBackgroundColor(Color.rgb(red, green, blue));
                    // White text needs red 255 and green below 140, which means p above 627.
                    if (red == 255 && green < 140) {
                        fuelVoltTableCells[colorUpdate4a].setTextColor(Color.WHITE);
                    } else {
                        fuelVoltTableCells[colorUpdate4a].setTextColor(Color.BLUE);
                    }
                }
            }
        } else if (tableId == 3) {
            // Group 3 colours only the first fuelTempCellCount cells.
            int displayedLimitA = fuelTempCellCount;
            for (int colorUpdate3 = 0; colorUpdate3 < displayedLimitA; colorUpdate3++) {
                if (fuelTempSelection[colorUpdate3] == 0) {
                    String cellText = fuelTempTableCells[colorUpdate3].getText().toString();
                    int scaledValue = Integer.parseInt(cellText) * 8;
                    short red, green, blue;
                    if (scaledValue < 256)
                    {
                        red = 0;
                    } else {
                        if (scaledValue > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (scaledValue - 256);
                        }
                    }
                    if (scaledValue < 512)
                        green = 255;
                    else
                        green = (short) (255 - (scaledValue - 512));

                    if (scaledValue < 256)
                        blue = (short) (255 - scaledValue);
                    else
                        blue = 0;

                    if (red > 0xff)
                        red = 0xff;
                    else if (red < 0)
                        red = 0;
                    if (green > 0xff)
                        green = 0xff;
                    else if (green < 0)
                        green = 0;
                    if (blue > 0xff)
                        blue = 0xff;
                    else if (blue < 0)
                        blue = 0;

                    fuelTempTableCells[colorUpdate3].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        fuelTempTableCells[colorUpdate3].setTextColor(Color.WHITE);
                    } else {
                        fuelTempTableCells[colorUpdate3].setTextColor(Color.BLUE);
                    }
                }
            }

        } else if (tableId == 2) {
            int paramUpdate6 = cellCount;
            for (int colorUpdate2a = 0; colorUpdate2a < paramUpdate6; colorUpdate2a++) {
                if (ignSelection[colorUpdate2a] == 0) {
                    String cellText = ignTableCells[colorUpdate2a].getText().toString();
                    // Offset 20 and factor 12 make value -20 pure blue (p=0). Value 1 gives p=252,
                    // value 23 saturates red at p=516, and text turns white from value 33 (636
                    // gives green 131).
                    int scaledValue = (Integer.parseInt(cellText) + 20) * 12;
                    short red, green, blue;
                    if (scaledValue < 256)
                    {
                        red = 0;
                    } else {
                        if (scaledValue > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (scaledValue - 256);
                        }
                    }
                    if (scaledValue < 512)
                        green = 255;
                    else
                        green = (short) (255 - (scaledValue - 512));

                    if (scaledValue < 256)
                        blue = (short) (255 - scaledValue);
                    else
                        blue = 0;

                    if (red > 0xff)
                        red = 0xff;
                    else if (red < 0)
                        red = 0;
                    if (green > 0xff)
                        green = 0xff;
                    else if (green < 0)
                        green = 0;
                    if (blue > 0xff)
                        blue = 0xff;
                    else if (blue < 0)
                        blue = 0;

                    ignTableCells[colorUpdate2a].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        ignTableCells[colorUpdate2a].setTextColor(Color.WHITE);
                        // The label at the same index copies the cell's text colour, so
                        // ignOverlayLabels must hold at least cellCount entries.
                        ignOverlayLabels[colorUpdate2a].setTextColor(ignTableCells[colorUpdate2a].getTextColors());
                    } else {
                        ignTableCells[colorUpdate2a].setTextColor(Color.BLUE);
                        ignOverlayLabels[colorUpdate2a].setTextColor(ignTableCells[colorUpdate2a].getTextColors());
                    }

                }
            }
        } else if (tableId == 1) {
            int paramUpdate5 = cellCount;
            for (int colorUpdate1 = 0; colorUpdate1 < paramUpdate5; colorUpdate1++) {
                if (fuelSelection[colorUpdate1] == 0) {
                    String cellText = fuelTableCells[colorUpdate1].getText().toString();
                    // With factor 6, red saturates from value 86 (p=516), and text turns white
                    // from value 105 (630 gives green 137). Group 5 uses the same factor.
                    int scaledValue = Integer.parseInt(cellText) * 6;
                    short red, green, blue;
                    if (scaledValue < 256)
                    {
                        red = 0;
                    } else {
                        if (scaledValue > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (scaledValue - 256);
                        }
                    }
                    if (scaledValue < 512)
                        green = 255;
                    else
                        green = (short) (255 - (scaledValue - 512));

                    if (scaledValue < 256)
                        blue = (short) (255 - scaledValue);
                    else
                        blue = 0;

                    if (red > 0xff)
                        red = 0xff;
                    else if (red < 0)
                        red = 0;
                    if (green > 0xff)
                        green = 0xff;
                    else if (green < 0)
                        green = 0;
                    if (blue > 0xff)
                        blue = 0xff;
                    else if (blue < 0)
                        blue = 0;

                    fuelTableCells[colorUpdate1].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        fuelTableCells[colorUpdate1].setTextColor(Color.WHITE);
                        // fuelOverlayLabels mirrors fuelTableCells by index and needs at least cellCount
                        // entries.
                        fuelOverlayLabels[colorUpdate1].setTextColor(fuelTableCells[colorUpdate1].getTextColors());
                    } else {
                        fuelTableCells[colorUpdate1].setTextColor(Color.BLUE);
                        fuelOverlayLabels[colorUpdate1].setTextColor(fuelTableCells[colorUpdate1].getTextColors());
                    }
                }
            }
        } else if (tableId == 5) {
            int paramUpdate5 = cellCount;
            for (int colorUpdate5 = 0; colorUpdate5 < paramUpdate5; colorUpdate5++) {
                if (fuel2Selection[colorUpdate5] == 0) {
                    String cellText = fuel2TableCells[colorUpdate5].getText().toString();
                    int scaledValue = Integer.parseInt(cellText) * 6;
                    short red, green, blue;
                    if (scaledValue < 256)
                    {
                        red = 0;
                    } else {
                        if (scaledValue > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (scaledValue - 256);
                        }
                    }
                    if (scaledValue < 512)
                        green = 255;
                    else
                        green = (short) (255 - (scaledValue - 512));

                    if (scaledValue < 256)
                        blue = (short) (255 - scaledValue);
                    else
                        blue = 0;

                    if (red > 0xff)
                        red = 0xff;
                    else if (red < 0)
                        red = 0;
                    if (green > 0xff)
                        green = 0xff;
                    else if (green < 0)
                        green = 0;
                    if (blue > 0xff)
                        blue = 0xff;
                    else if (blue < 0)
                        blue = 0;

                    fuel2TableCells[colorUpdate5].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        fuel2TableCells[colorUpdate5].setTextColor(Color.WHITE);
                        // fuel2OverlayLabels mirrors fuel2TableCells by index and needs at least cellCount
                        // entries.
                        fuel2OverlayLabels[colorUpdate5].setTextColor(fuel2TableCells[colorUpdate5].getTextColors());
                    } else {
                        fuel2TableCells[colorUpdate5].setTextColor(Color.BLUE);
                        fuel2OverlayLabels[colorUpdate5].setTextColor(fuel2TableCells[colorUpdate5].getTextColors());
                    }
                }
            }
        }
    }
    private int injectionTime;
    private int fuel2InjectionTime;
    /**
     * Used only to compute injector load. Values below 6 make the load 0.
     */
    private int rpm;

    private int digitHigh;
    private TextView infoLabel, titleLabel;
    private ImageButton imageButton, secondImageButton;

    private TextView mainRpmText, mainTpsText, mainAfrText, mainIgnText, mainInjText, mainEtcText, mainDutyText;
    private TextView dutyValue;
    private TextView rpmPage2Text, tpsPage2Text, afrPage2Text, ignPage2Text, injPage2Text, etcPage2Text, dutyPage2Text;
    private TextView rpmPage3Text, afrPage3Text, footerLabel4, injPage3Text, etcPage3Text;
    private TextView accelRpmText, accTpsText, accAfrText, accelIgnText, accelInjText, accelEtcText, accelDutyText;
    private TextView fuelTempRpmText, fuelTempTpsText, fuelTempAfrText, fuelTempIgnText, fuelTempInjText, fuelTempEtcText, fuelTempDutyText;
    private TextView footerLabel3;
    private TextView rpmPage9Text, tpsPage9Text, afrPage9Text, footerLabel2, injPage9Text, etcPage9Text, dutyView;
    private TextView accel2RpmText, accel2TpsText, accel2AfrText, accel2IgnText, accel2InjText, accel2EtcText, accel2DutyText;



    /**
     * Formats the reading selected by readoutId from value, which is rescaled in place, so it
     * holds the changed value afterwards. Unknown ids do nothing. This touches Views, so it
     * must run on the UI thread.
     */
    @SuppressLint("SetTextI18n")
    private void updateReadout(byte readoutId, int value) {
        TextView targetView;
        switch (readoutId) {
            case 1:
                // The ones digit is dropped and a literal 0 is shown in its place. For example,
                // 1234 is shown as "1230 ", and value is left at 123.
                value /= 10;
                mainRpmText.setText(String.valueOf(value) + String.valueOf(0) + " ");
                targetView = idleRpmText;
                targetView.setText(mainRpmText.getText());
                startRpmText.setText(mainRpmText.getText());
                limitRpmText.setText(mainRpmText.getText());
                accRpmText.setText(mainRpmText.getText());
                fuelRpmText.setText(mainRpmText.getText());
                fuel2RpmText.setText(mainRpmText.getText());
                fuelTempRpmText.setText(mainRpmText.getText());
                ignRpmText.setText(mainRpmText.getText());
                fuelVoltRpmText.setText(mainRpmText.getText());
                targetView = afrRpmText;
                targetView.setText(mainRpmText.getText());
                break;
            case 2:
                // The value is in tenths of a percent, and the tenths digit is not shown. For
                // example, 456 is shown as "  45 %" and 1000 as "100 %". The two leading spaces
                // keep the width when there is no hundreds digit.
                digitHigh = value / 1000;
                digitMid = (value % 1000) / 100;
                digitLow = (value % 100) / 10;
                digitOnes = value % 10;

                targetView = mainTpsText;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.tps_str) + "  " +
                            digitMid + digitLow + " %");
                else
                    targetView.setText(getString(R.string.tps_str) +
                            digitHigh + digitMid + digitLow + " %");
                idleTpsText.setText(mainTpsText.getText());
                startTpsText.setText(mainTpsText.getText());
                limitTpsText.setText(mainTpsText.getText());
                accTpsText.setText(mainTpsText.getText());
                fuelTpsText.setText(mainTpsText.getText());
                fuel2TpsText.setText(mainTpsText.getText());
                fuelTempTpsText.setText(mainTpsText.getText());
                ignTpsText.setText(mainTpsText.getText());
                fuelVoltTpsText.setText(mainTpsText.getText());
                targetView = afrTpsText;
                targetView.setText(mainTpsText.getText());
                break;
            case 3:
                // The value is in tenths. For example, 147 is shown as " 14.7" and 95 as "   9.5".
                // The padding keeps the width the same.
                digitHigh = value / 100;
                digitMid = (value % 100) / 10;
                digitLow = value % 10;

                targetView = mainAfrText;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.afr_str) + "   " +
                            digitMid + "." + digitLow);
                else
                    targetView.setText(getString(R.string.afr_str) + " " +
                            digitHigh + digitMid + "." + digitLow);
                idleAfrText.setText(mainAfrText.getText());
                startAfrText.setText(mainAfrText.getText());
                limitAfrText.setText(mainAfrText.getText());
                accAfrText.setText(mainAfrText.getText());
                fuelAfrText.setText(mainAfrText.getText());
                fuel2AfrText.setText(mainAfrText.getText());
                fuelTempAfrText.setText(mainAfrText.getText());
                ignAfrText.setText(mainAfrText.getText());
                fuelVoltAfrText.setText(mainAfrText.getText());
                targetView = afrAfrText;
                targetView.setText(mainAfrText.getText());
                break;
            case 4:
                // The value is tenths of a degree offset by 1000, and anything below 1000 is
                // negative. For example, 1125 is shown as " 12.5 '" and 950 as "- 5.0 '".
                if (value >= 1000) {
                    value -= 1000;
                    digitHigh = value / 100;
                    digitMid = (value % 100) / 10;
                    digitLow = value % 10;

                    targetView = mainIgnText;
                    if (digitHigh == 0)
                        targetView.setText(getString(R.string.ign_str) + "   " +
                                digitMid + "." + digitLow + " '");
                    else
                        targetView.setText(getString(R.string.ign_str) + " " +
                                digitHigh + digitMid + "." + digitLow + " '");
                } else {
                    value = 1000 - value;
                    digitHigh = value / 100;
                    digitMid = (value % 100) / 10;
                    digitLow = value % 10;

                    targetView = mainIgnText;
                    if (digitHigh == 0)
                        targetView.setText(getString(R.string.ign_str) + "- " +
                                digitMid + "." + digitLow + " '");
                    else
                        targetView.setText(getString(R.string.ign_str) + "-" +
                                digitHigh + digitMid + "." + digitLow + " '");
                }
                idleIgnText.setText(mainIgnText.getText());
                startIgnText.setText(mainIgnText.getText());
                limitIgnText.setText(mainIgnText.getText());
                accIgnText.setText(mainIgnText.getText());
                fuelIgnText.setText(mainIgnText.getText());
                fuel2IgnText.setText(mainIgnText.getText());
                fuelTempIgnText.setText(mainIgnText.getText());
                ignIgnText.setText(mainIgnText.getText());
                fuelVoltIgnText.setText(mainIgnText.getText());
                targetView = afrIgnText;
                targetView.setText(mainIgnText.getText());
                break;
            case 5:
                // Values under 50 pass through unchanged, and larger ones lose their last digit.
                // For example, 1234 becomes 123, shown as "  1.23ms", and 45 is shown as "
                // 0.45ms".
                if (value < 50) value *= 10;
                value /= 10;

                digitHigh = value / 1000;
                digitMid = (value % 1000) / 100;
                digitLow = (value % 100) / 10;
                digitOnes = value % 10;

                targetView = mainInjText;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.inj_str) + "  " +
                            digitMid + "." + digitLow + digitOnes + "ms");
                else
                    targetView.setText(getString(R.string.inj_str) +
                            digitHigh + digitMid + "." + digitLow + digitOnes + "ms");
                idleInjText.setText(mainInjText.getText());
                startInjText.setText(mainInjText.getText());
                limitInjText.setText(mainInjText.getText());
                accInjText.setText(mainInjText.getText());
                fuelInjText.setText(mainInjText.getText());
                fuel2InjText.setText(mainInjText.getText());
                fuelTempInjText.setText(mainInjText.getText());
                ignInjText.setText(mainInjText.getText());
                fuelVoltInjText.setText(mainInjText.getText());
                afrInjText.setText(mainInjText.getText());

                // Загрузка форсунки в процентах от периода цикла
                int injectorLoad = 0;
                // Load is injection time as a percentage of 20000000 / (rpm / 6). For example, rpm
                // 6000 gives 20000000 / 1000 = 20000, and an injectionTime of 18000 gives 1800000
                // / 20000 = 90, which shows red. The rpm / 6 guard avoids dividing by zero when
                // rpm is below 6, and the load then stays 0, which shows green. Because the load
                // is an integer, only 89 leaves the colour unchanged.
                if (engineRpm / 6 > 0) injectorLoad = (injectionMicros * 100) / (20000000 / (engineRpm / 6));

                // Между 88 и 90 % цвет остаётся прежним
                if (injectorLoad >= 90 || injectorLoad <= 88) {
                    if (injectorLoad >= 90) mainInjText.setTextColor(Color.RED);
                    else mainInjText.setTextColor(Color.GREEN);

                    // The colour just set is copied to the page mirrors. fuel2InjText is left out
                    // here because readoutId 52 colours it from its own injection time.
                    idleInjText.setTextColor(mainInjText.getTextColors());
                    startInjText.setTextColor(mainInjText.getTextColors());
                    limitInjText.setTextColor(mainInjText.getTextColors());
                    accInjText.setTextColor(mainInjText.getTextColors());
                    fuelInjText.setTextColor(mainInjText.getTextColors());
                    fuelTempInjText.setTextColor(mainInjText.getTextColors());
                    ignInjText.setTextColor(mainInjText.getTextColors());
                    fuelVoltInjText.setTextColor(mainInjText.getTextColors());
                }

                // Uses the stored mapKpa, not value. Leading zeros are blanked but inner
                // zeros are kept. For example, 5 is shown as "    5 kpa", 95 as "  95 kpa" and 105
                // as "105 kpa".
                digitHigh = mapKpa / 100;
                digitMid = (mapKpa % 100) / 10;
                digitLow = mapKpa % 10;

                targetView = idleDutyText;

                if (digitHigh == 0)
                    targetView.setText(getString(R.string.duty_str) + "  ");
                else
                    targetView.setText(getString(R.string.duty_str) + digitHigh);

                if (digitMid == 0 && digitHigh == 0) idleDutyText.setText(idleDutyText.getText() + "  ");
                else idleDutyText.setText(idleDutyText.getText() + "" + digitMid);

                // The text is built in three setText steps, each reading the previous text back,
                // so the copies below must come after this line.
                idleDutyText.setText("" + idleDutyText.getText() + digitLow + " kpa");

                mainDutyText.setText(idleDutyText.getText());
                startDutyText.setText(idleDutyText.getText());

                limitDutyText.setText(idleDutyText.getText());
                accDutyText.setText(idleDutyText.getText());
                fuelDutyText.setText(idleDutyText.getText());
                fuel2DutyText.setText(idleDutyText.getText());
                fuelTempDutyText.setText(idleDutyText.getText());

                ignDutyText.setText(idleDutyText.getText());

                targetView = fuelVoltDutyText;
                targetView.setText(idleDutyText.getText());
                break;
            case 6:
                // The value is whole degrees offset by 100, and anything below 100 is negative.
                // For example, 185 is shown as "   85 'c" and 70 as " -30 'c".
                if (value >= 100) {
                    value -= 100;
                    digitHigh = value / 100;
                    digitMid = (value % 100) / 10;
                    digitLow = value % 10;

                    targetView = mainEtcText;
                    if (digitHigh != 0)
                        targetView.setText(getString(R.string.etc_str) + " " + digitHigh);
                    else
                        targetView.setText(getString(R.string.etc_str) + "   ");
                } else {
                    value = 100 - value;
                    digitHigh = value / 100;
                    digitMid = (value % 100) / 10;
                    digitLow = value % 10;

                    targetView = mainEtcText;
                    if (digitHigh != 0)
                        targetView.setText(getString(R.string.etc_str) + " -" + digitHigh);
                    else
                        targetView.setText(getString(R.string.etc_str) + " -");
                }

                if (digitMid == 0 && digitHigh == 0) mainEtcText.setText(mainEtcText.getText() + "  ");
                else mainEtcText.setText(mainEtcText.getText() + "" + digitMid);

                // This completes the coolant text. The mirrors and menu titles below read it back,
                // so they must stay after this line.
                mainEtcText.setText("" + mainEtcText.getText() + digitLow + " 'c");

                idleEtcText.setText(mainEtcText.getText());
                startEtcText.setText(mainEtcText.getText());
                limitEtcText.setText(mainEtcText.getText());
                accEtcText.setText(mainEtcText.getText());
                fuelEtcText.setText(mainEtcText.getText());
                fuel2EtcText.setText(mainEtcText.getText());
                fuelTempEtcText.setText(mainEtcText.getText());
                fuelVoltEtcText.setText(mainEtcText.getText());
                afrEtcText.setText(mainEtcText.getText());
                // The menu titles include the current coolant text, so they are refreshed only
                // when readoutId 6 arrives.
                fuelMenuPage.setText(getString(R.string.fuel_str) + "_" + mainEtcText.getText()
                        + "_" + afrDutyText.getText());
                fuel2MenuPage.setText(getString(R.string.fuel_str2) + "_" + mainEtcText.getText()
                        + "_" + fuel2DutyText.getText());
                fuelTempMenuPage.setText(getString(R.string.fuel_temp_str) + "_" +
                        mainEtcText.getText() + " " + afrDutyText.getText());

                targetView = ignMenuPage;
                targetView.setText(getString(R.string.ignition_str) + "_" +
                        mainEtcText.getText() + "_" + idleDutyText.getText());
                break;
            case 52:
                // Values under 50 come through the multiply and divide unchanged, and larger ones
                // lose their last digit, as in readoutId 5. The digits split below are not displayed
                // here.
                if (value < 50) value *= 10;
                value /= 10;

                digitHigh = value / 1000;
                digitMid = (value % 1000) / 100;
                digitLow = (value % 100) / 10;
                digitOnes = value % 10;

                // Загрузка форсунки в процентах от периода цикла
                int fuel2Load = 0;
                if (engineRpm / 6 > 0) fuel2Load = (fuel2InjectionMicros * 100) / (20000000 / (engineRpm / 6));

                // 90 or more shows red and 88 or less shows yellow. Exactly 89 returns without
                // touching the colour, so the previous colour stays.
                if (fuel2Load >= 90) fuel2InjText.setTextColor(Color.RED);
                else if (fuel2Load > 88) return;
                else fuel2InjText.setTextColor(Color.YELLOW);
                break;
            default:
                break;
        }
    }
    byte fuelTempCellsPerBufferRow = 15;
    byte angleColumns;
    byte angleRows;
    private TextView[] conditionCells;
    private byte fileMode;
    private TextView[] angleCells;
    private TextView[] upperCells;
    private TextView[] settingCells;
    private Map<String, Object> listItem;
    private File[] currentFiles;
    private int[] fileIcons;

    //Заполнение массива данными
    private void fillBuffer(int tableId, int param2) {
        // Copies one table of on-screen cells into buffer, chosen by tableId: 0x04 fuel-volt at 211,
        // 0x03 fuel-temp, three rows at 96, 0x02 ign at 793, 0x00/0x01 settings at 290, 0x05 at 2048.
        // Other values write nothing. Each cell must hold integer text, or Integer.parseInt throws
        // NumberFormatException and bytes written before it stay changed.
        int displayIndex;    //номер ячейки для вывода на экран
        int bufferIndex;    //номер ячейки в массиве данных для записи
        int outerLoopIndex;        //номер строки
        int innerLoopIndex;        //номер ячейки в строке
        int storedValue;
        String valueStr;
        if (tableId == 0x04) {
            //Таблица fuelVoltRows x fuelVoltColumns ячеек, значения со смещением +100, с позиции 211
            displayIndex = 0;
            bufferIndex = 211;
            for (outerLoopIndex = 0; outerLoopIndex < fuelVoltRows; outerLoopIndex++) {
                for (innerLoopIndex = 0; innerLoopIndex < fuelVoltColumns; innerLoopIndex++) {
                    valueStr = fuelVoltTableCells[displayIndex].getText().toString();
                    // Stored as (byte)(value + 100): -100 becomes 0, 27 becomes 127, 28 becomes
                    // 0x80. Values above 155 or below -228 wrap.
                    storedValue = Integer.parseInt(valueStr) + 100;
                    buffer[bufferIndex] = (byte) storedValue;
                    displayIndex++;
                    bufferIndex++;
                }
            }
        } else if (tableId == 0x03) {
            //3 строки по 19 байт с позиции 96; после ячеек строки повторяется ее последняя ячейка
            displayIndex = 0;
            bufferIndex = 96;
            for (outerLoopIndex = 0; outerLoopIndex < 3; outerLoopIndex++) {
                // Each row is 19 bytes: 15 cells, then the row's last cell (fuelTempTableCells 14, 29 or 44)
                // repeated 4 times. With 3 rows that is 57 bytes at 96..152.
                for (innerLoopIndex = 0; innerLoopIndex < (15 + 4); innerLoopIndex++) {
                    if (innerLoopIndex < fuelTempCellsPerBufferRow) {
                        valueStr = fuelTempTableCells[displayIndex].getText().toString();
                        storedValue = Integer.parseInt(valueStr) + 100;
                        buffer[bufferIndex] = (byte) storedValue;
                        displayIndex++;
                    } //for innerLoopIndex
                    else {
                        switch (outerLoopIndex) {
                            case 0:
                                valueStr = fuelTempTableCells[14].getText().toString();
                                storedValue = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) storedValue;
                                break;
                            case 1:
                                valueStr = fuelTempTableCells[29].getText().toString();
                                storedValue = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) storedValue;
                                break;
                            case 2:
                                valueStr = fuelTempTableCells[44].getText().toString();
                                storedValue = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) storedValue;
                                break;
                        } //switch
                    } //if
                    bufferIndex++;
                } //for innerLoopIndex
            } //for outerLoopIndex
        } else if (tableId == 0x02) {
            //Таблица условий: 13 строк по 35 байт с позиции 793, значения со смещением +100
            bufferIndex = 0;
            displayIndex = 0;
            // The grid is 13 rows of 35 bytes, so 455 bytes at 793..1247. With columnCount = 6 and
            // rowCount = 10, rows 0..5 take 10 cells each plus a copy of the last one. Row 6
            // repeats row 5. Rows 7..12 and columns 11..34 keep their earlier contents.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {    //Строка из ячеек condition
                            valueStr = ignTableCells[displayIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) storedValue;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            //Повтор последней строки ячеек
                            valueStr = ignTableCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) storedValue;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            // displayIndex - 1 is the cell just written for this row, so rowCount
                            // must be at least 1.
                            valueStr = ignTableCells[displayIndex - 1].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) storedValue;
                        } else if (outerLoopIndex == columnCount) {
                            // The cell after the duplicated row copies the byte 35 positions back,
                            // which is the same column of the previous row. That byte was itself
                            // filled from that row's last cell.
                            buffer[bufferIndex + 793] = buffer[bufferIndex + 793 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (storedValue = rowCount + 1; storedValue < 35; storedValue++) {
                // & 0xFF reads the previous byte as unsigned 0..255 so the +2 step does not go
                // negative past 0x7F.
                buffer[758 + storedValue] = (byte) ((buffer[758 + storedValue - 1] & 0xFF) + 2);
            }
        } else if (tableId == 0x01 || tableId == 0x00) {    //Заполняю массив установок с позиции 290
            //без смещения +100
            bufferIndex = 0;
            displayIndex = 0;
            // Same grid as the condition table, but at 290..744 and with no +100 offset. Values
            // -128..127 keep their sign, and 128..255 are stored as the same unsigned byte.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {
                            valueStr = fuelTableCells[displayIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) storedValue;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            valueStr = fuelTableCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) storedValue;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            valueStr = fuelTableCells[displayIndex - 1].getText().toString();
                            storedValue = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) storedValue;
                        } else if (outerLoopIndex == columnCount) {
                            buffer[bufferIndex + 290] = buffer[bufferIndex + 290 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (storedValue = rowCount + 1; storedValue < 35; storedValue++) {
                buffer[758 + storedValue] = (byte) ((buffer[758 + storedValue - 1] & 0xFF) + 2);
            }
        }
        else if (tableId == 0x05) {
            bufferIndex = 0;
            displayIndex = 0;
            // Same grid at 2048..2502, with +100 offset.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {
                            valueStr = fuel2TableCells[displayIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[2048 + bufferIndex] = (byte) storedValue;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            valueStr = fuel2TableCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[2048 + bufferIndex] = (byte) storedValue;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            valueStr = fuel2TableCells[displayIndex - 1].getText().toString();
                            storedValue = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 2048] = (byte) storedValue;
                        } else if (outerLoopIndex == columnCount) {
                            buffer[bufferIndex + 2048] = buffer[bufferIndex + 2048 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (storedValue = rowCount + 1; storedValue < 35; storedValue++) {
                buffer[758 + storedValue] = (byte) ((buffer[758 + storedValue - 1] & 0xFF) + 2);
            }
        } //tableId==5
    } //Заполняю массив

    //Получение списка директорий и файлов по указанному пути
    private void loadDirectory(String startDir) {
        // Lists startDir into fileItems/filePaths. Modes 1..4 are handled, and any other fileDialogMode
        // leaves the lists cleared.
        String listedDir = "";
        String[] dirArray;
        String rebuiltDir = "";
        int k;

        fileItems.clear();
        filePaths.clear();
        if (fileDialogMode == 4) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            // split drops trailing empty parts. "/" gives length 0 and maps to the external
            // storage root. "/a/b" gives ["", "a", "b"], and the loop from k = 1 rebuilds "/a/b/".
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                listedDir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    rebuiltDir += "/" + dirArray[k];
                }
                listedDir = rebuiltDir + "/";
            }
            // The "/" and ".." entries are added for any directory except the filesystem root.
            // Root has no parent, and getParent would return null there.
            if (!listedDir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                // Index 0 jumps to root and index 1 to the parent, so directory entries start at
                // index 2 whenever the two are present.
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                // File drops the trailing slash, so "/a/b/" gives parent "/a".
                filePaths.add(1, new File(listedDir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            // listFiles returns null when listedDir is not a readable directory, and then only the
            // two navigation entries are listed. The order of entries is not sorted.
            currentFiles = new File(listedDir).listFiles();

            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        // fileIcons[0] marks directories and the navigation entries, and
                        // fileIcons[1] marks plain files.
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        } else if (fileDialogMode == 3) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                listedDir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    rebuiltDir += "/" + dirArray[k];
                }
                listedDir = rebuiltDir + "/";
            }
            if (!listedDir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                filePaths.add(1, new File(listedDir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            currentFiles = new File(listedDir).listFiles();
            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        } else if (fileDialogMode == 1 || fileDialogMode == 2) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                listedDir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    rebuiltDir += "/" + dirArray[k];
                }
                listedDir = rebuiltDir + "/";
            }
            //В режиме 1 используется исходный путь без изменений
            if (fileDialogMode == 1) {
                // Mode 1 lists startDir as given, ignoring the rebuilt path. Mode 2 uses the
                // rebuilt one.
                listedDir = startDir;
            }


            if (!listedDir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                filePaths.add(1, new File(listedDir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            currentFiles = new File(listedDir).listFiles();
            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        }
    }

    /**
     * Queues url through the system DownloadManager into the public Downloads folder and returns
     * at once. The download id is not kept, so completion is not tracked here.
     */
    @SuppressLint("SetTextI18n")
    //Скачивание файла в папку Downloads
    private void downloadFile(String url, String fileName, String name_local) {
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // Allowed over both Wi-Fi and mobile data, including metered and roaming connections.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // The destination name is always "tempE.htx", whatever the file names passed in.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tempE.htx");
        downloadManager.enqueue(request);
    }

    private TextView accTimeText;
    private TextView accRpmText;
    private TextView accV3View;
    private TextView accV4View;
    private TextView accV5View;
    private TextView accText;
    private TextView accV7View;
    private TextView block3Text1;
    private TextView block3Text2;
    private TextView block3Text3;
    private TextView block3Text4;
    private TextView accel2V1Text;
    private TextView accel2V2Text;
    private TextView accel2V3Text;
    private TextView accel2V4Text;
    private TextView accel2V5Text;
    private TextView accel2V6Text;
    private TextView block3Text5;
    private TextView accel2V7Text;
    private TextView block3Text6;
    private TextView block4Text1;
    private TextView block4Text2;
    private TextView limitValue3;
    private ImageButton imageButtonL2;
    private ImageButton imageButtonL3;
    private TextView new_AFR_Text;
    private int groupCount;
    private TextView labelS7Lower;
    private TextView limitValue4;
    private TextView limitValue5;
    private TextView limitValue6;
    private TextView limitValue7;
    private TextView limitValue8;
    private byte statusFlag;
    private int downloadTick;
    private View.OnTouchListener listener;
    private BroadcastReceiver mBroadcastReceiverB;

    /**
     * Sets the label for one slot from its byte. A readingId with no case leaves every view
     * unchanged, and the second and third arguments are not read.
     */
    @SuppressLint("SetTextI18n")
    private void showReading(short readingId, short unusedShort2, short unusedShort3)
    {
        switch (readingId)
        {

            case 2: {
                // Only bytes 0..12 have a label; any other value leaves the previous text in
                // place.
                switch (buffer[2] & 0xff) {
                    case 0: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_1));
                        break;
                    }
                    case 1: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_2));
                        break;
                    }
                    case 2: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_3));
                        break;
                    }
                    case 3: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_4));
                        break;
                    }
                    case 4: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_5));
                        break;
                    }
                    case 5: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_6));
                        break;
                    }
                    case 6: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_7));
                        break;
                    }
                    case 7: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_8));
                        break;
                    }
                    case 8: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_9));
                        break;
                    }
                    case 9: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_10));
                        break;
                    }
                    case 10: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_11));
                        break;
                    }
                    case 11: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_12));

                        break;
                    }
                    case 12: {
                        limitValue4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_13));

                        break;
                    }

                }

                break;
            }

            case 3: {
                // The byte is not masked, so values of 128 and up are negative. Like anything
                // above 12, they match no case and leave the text unchanged.
                switch (buffer[3]) {
                    case 0: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_0));

                        break;
                    }
                    case 1: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_1));

                        break;
                    }
                    case 2: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_2));

                        break;
                    }
                    case 3: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_3));

                        break;
                    }
                    case 4: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_4));

                        break;
                    }
                    case 5: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_5));

                        break;
                    }
                    case 6: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_6));

                        break;
                    }
                    case 7: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_7));

                        break;
                    }
                    case 8: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_8));

                        break;
                    }
                    case 9: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_9));

                        break;
                    }
                    case 10: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_10));

                        break;
                    }
                    case 11: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_11));

                        break;
                    }
                    case 12: {
                        limitValue6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_12));

                        break;
                    }


                }

                break;
            }

            case 7: {
                short fanOnTemp = (short) (buffer[7] & 0xff);

                // Slot 8 is set to one below slot 7 each time this reading is shown, so 90 stores
                // 89. A 0 wraps to 255 unsigned.
                buffer[8] = (byte) (buffer[7] - 1);

                limitValue2.setText(getString(R.string.lim_str_2) + " " + fanOnTemp + " 'c");

                break;
            }

            case 9: {
                // A byte times 100 tops out at 25500, which still fits in a short. Bytes 0..5 show
                // OFF and 6 shows 600 rpm.
                short value = (short) ((buffer[9] & 0xff) * 100);

                if (value > 500) {
                    limitValue3.setText(getString(R.string.lim_str_3) + " " + value + " rpm");

                } else {
                    limitValue3.setText(getString(R.string.lim_str_3) + " OFF");
                }
                break;
            }

            case 19: {
                // Shows rpm only from byte 11 (1100) upward.
                short value = (short) ((buffer[19] & 0xff) * 100);

                if (value > 1000) {
                    accValue3.setText(getString(R.string.part_rpm) + " " + value + " rpm");

                } else {
                    accValue3.setText(getString(R.string.part_rpm) + " OFF");
                }
                break;
            }
            case 20: {
                short value = (short) (buffer[20] & 0xff);

                if (value > 0) {
                    // The stored byte is shown negated, so 15 shows "-15 deg". Zero shows the
                    // no-degree text instead.
                    accValue4.setText(getString(R.string.part_deg) + " " + (0 - value) + " deg");

                } else {
                    accValue4.setText(getString(R.string.part_deg) + " " + getString(R.string.part_no_deg));
                }

                break;
            }
            case 21: {
                // Stored with an offset of 100: 120 shows "+20 %" and 80 shows "-20 %". Zero and
                // negatives carry no '+'.
                short value = (short) ((buffer[21] & 0xff) - 100);

                if (value > 0) {
                    accValue5.setText(getString(R.string.part_fuel) + " +" + value + " %");

                } else {
                    if (value < 0) {
                        accValue5.setText(getString(R.string.part_fuel) + " " + value + " %");
                    } else {
                        accValue5.setText(getString(R.string.part_fuel) + " " + value + " %");
                    }
                }

                break;
            }

            case 30: {
                short value = (short) ((buffer[30] & 0xff) * 100);

                // Every display of reading 30 overwrites slots 89 and 31 with 200, whatever they
                // held.
                buffer[89] = (byte) 200;
                buffer[31] = (byte) 200;

                // Shows rpm only from byte 31 (3100) upward.
                if (value > 3000) {
                    limitValue1.setText(getString(R.string.lim_str_1) + " " + value + " rpm");

                } else {
                    limitValue1.setText(getString(R.string.lim_str_1) + " OFF");
                }
                break;
            }

            case 34: {
                short value = (short) ((buffer[34] & 0xff) * 100);

                startValue1.setText(getString(R.string.start_str_1) + " " + value + " us");

                break;
            }

            case 38: {
                short value = (short) ((buffer[38] & 0xff) * 100);

                accValue1.setText(getString(R.string.acc_str_1) + " " + value + " us");

                break;
            }

            case 40: {
                // Only the value 1 means NON ABS; every other byte shows ABS.
                if ((buffer[40] & 0xff) == 1) {
                    limitValue7.setText(getString(R.string.lim_str_7) + " NON ABS");
                } else {
                    limitValue7.setText(getString(R.string.lim_str_7) + " ABS");
                }

                break;
            }

            case 44: {
                // 16-bit value: high byte at 43, low byte at 44
                short value = (short) ((short) ((buffer[43] & 0xff) * 256) + (buffer[44] & 0xff));

                idleValue3.setText(getString(R.string.idel_str_3) + " " + value);

                break;
            }

            case 45: {
                short value = (short) (buffer[45] & 0xff);

                idleValue4.setText(getString(R.string.idel_str_4) + " " + value);

                break;
            }

            case 47: {

                // Uses the upper nibble only, so 0x35 shows "ON_3" and 0x0F shows OFF.
                if ((buffer[47] & 0xff) / 16 == 0) {
                    idleValue1.setText(getString(R.string.idel_str_1) + " OFF");
                } else {
                    idleValue1.setText(getString(R.string.idel_str_1) + " ON_" + (buffer[47] & 0xff) / 16);
                }
                break;
            }


            case 52: {
                // Offset of 50 gives a range of -50..205, so 140 shows 90.
                short value = (short) ((buffer[52] & 0xff) - 50);


                afrValue2.setText(getString(R.string.afr_str1_2) + "  " + value + " 'c");


                break;
            }

            case 54: {
                short value = (short) (buffer[54] & 0xff);


                afrValue3.setText(getString(R.string.afr_str1_3) + "  " + value + " 'sec");


                break;
            }


            case 77: {
                // Masks the upper nibble. Any bit set there shows OFF and a clear nibble shows ON.
                short value = (short) ((buffer[77] & 0xff) & 240);

                if (value > 0) {
                    afrValue1.setText(getString(R.string.afr_str1_1) + " OFF");
                } else {
                    afrValue1.setText(getString(R.string.afr_str1_1) + " ON");
                }

                break;
            }

            case 171: {
                // Offset of 50: 70 shows "+20 %" and 50 shows "0 %" without a sign.
                short value = (short) ((buffer[171] & 0xff) - 50);

                if (value > 0) {
                    accValue6.setText(getString(R.string.acc_str_3) + " +" + value + " %");
                } else {
                    if (value < 0) {
                        accValue6.setText(getString(R.string.acc_str_3) + " " + value + " %");
                    } else {
                        accValue6.setText(getString(R.string.acc_str_3) + " " + value + " %");
                    }
                }

                break;
            }


            case 180: {
                double afrOffset = buffer[180] & 0xff;

                // Offset 50 in tenths: 65 shows "+1.5 afr", 35 shows "-1.5 afr" and 50 shows "0.0
                // afr".
                afrOffset = (afrOffset - 50.0) / 10.0;

                if (afrOffset > 0.0) {
                    limitValue5.setText(getString(R.string.lim_str_5) + " +" + afrOffset + " afr");
                } else {
                    limitValue5.setText(getString(R.string.lim_str_5) + "  " + afrOffset + " afr");
                }

                break;
            }

            case 273: {
                // Offset of 44, so 44 shows 0.
                short value = (short) ((buffer[273] & 0xff) - 44);

                accValue7.setText(getString(R.string.acc_str_4) + "  " + value);

                break;
            }


            case 1389: {
                // Copy the value into the following slots
                for (short index = 1; index <= 5; index = (short) (index + 1)) {
                    buffer[1389 + index] = buffer[1389];
                }

                short value = (short) (buffer[1389] & 0xff);


                // Bytes 90..200 are shown as tenths by integer division, so 147 shows "14.7" and
                // 90 shows "9.0". Anything outside that range shows OFF.
                if (value >= 90 && value <= 200) {
                    afrValue5.setText(getString(R.string.afr_str1_5) + "  " + value / 10 + "." + value % 10);
                } else {
                    afrValue5.setText(getString(R.string.afr_str1_5) + " OFF");
                }


                break;
            }

            // Reading 1390 shows slot 1412, not slot 1390. It copies 1412 into 1395..1411 and
            // 1413..1480, and leaves 1412 itself untouched.
            case 1390: {
                for (short index = 24; index <= 91; index = (short) (index + 1)) {
                    buffer[1389 + index] = buffer[1412];
                }

                for (short index = 6; index <= 22; index = (short) (index + 1)) {
                    buffer[1389 + index] = buffer[1412];
                }

                short value = (short) (buffer[1412] & 0xff);


                if (value >= 90 && value <= 200) {
                    afrValue6.setText(getString(R.string.afr_str1_6) + "  " + value / 10 + "." + value % 10);
                } else {
                    afrValue6.setText(getString(R.string.afr_str1_6) + " OFF");
                }

                break;
            }

            // Reading 1391 shows slot 1481 and copies it into 1482..1618, skipping the source
            // slot. Together with readings 1389 and 1390 this covers 1389..1618.
            case 1391: {
                for (short index = 93; index <= 229; index = (short) (index + 1)) {
                    buffer[1389 + index] = buffer[1481];
                }

                short value = (short) (buffer[1481] & 0xff);


                if (value >= 90 && value <= 200) {
                    afrValue7.setText(getString(R.string.afr_str1_7) + "  " + value / 10 + "." + value % 10);
                } else {
                    afrValue7.setText(getString(R.string.afr_str1_7) + " OFF");
                }

                break;
            }


            // Slots 1620..1623 take the same byte and 1624..1641 take it minus 2. A source of 0 or
            // 1 wraps to 254 or 255 unsigned.
            case 1619: {
                for (short index = 1; index <= 4; index = (short) (index + 1)) {
                    buffer[1619 + index] = buffer[1619];
                }

                for (short index = 5; index <= 22; index = (short) (index + 1)) {
                    buffer[1619 + index] = (byte) (buffer[1619] - 2);
                }

                short value = (short) (buffer[1619] & 0xff);

                afrValue4.setText(getString(R.string.afr_str1_4) + "  " + value + "");

                break;
            }

            case 1946: {
                for (short index = 11; index < 18; index = (short) (index + 1)) {
                    buffer[1946 + index] = buffer[1964];
                }

                for (short index = 0; index <= 5; index = (short) (index + 1)) {
                    buffer[1946 + index] = (byte) (buffer[1964] + 20);
                }

                buffer[1956] = (byte) (buffer[1964] + 3);
                buffer[1955] = (byte) (buffer[1964] + 6);
                buffer[1954] = (byte) (buffer[1964] + 9);
                buffer[1953] = (byte) (buffer[1964] + 12);
                buffer[1952] = (byte) (buffer[1964] + 15);


                // Scaled by 10 plus 500, so 100 shows 1500 rpm and 255 shows 3050 rpm.
                short value = (short) ((short) ((buffer[1964] & 0xff) * 10) + 500);

                idleValue2.setText(getString(R.string.idel_str_2) + " " + value + " rpm");


                break;
            }

            case 1984: {
                // Copies slot 1984 into 1985..2002.
                for (short index = 1; index < 19; index = (short) (index + 1)) {
                    buffer[1984 + index] = buffer[1984];
                }

                // Offset of 100, so 100 shows 0.
                short value = (short) ((buffer[1984] & 0xff) - 100);


                startValue2.setText(getString(R.string.start_str_2) + " " + value);

                break;
            }

            case 2003: {
                for (short index = 11; index < 18; index = (short) (index + 1)) {
                    buffer[2003 + index] = buffer[2021];
                }

                for (short index = 0; index <= 5; index = (short) (index + 1)) {
                    buffer[2003 + index] = (byte) (buffer[2021] + 30);
                }

                buffer[2013] = (byte) (buffer[2021] + 5);
                buffer[2012] = (byte) (buffer[2021] + 10);
                buffer[2011] = (byte) (buffer[2021] + 15);
                buffer[2010] = (byte) (buffer[2021] + 20);
                buffer[2009] = (byte) (buffer[2021] + 25);

                short value = (short) ((buffer[2021] & 0xff) * 100);


                accValue2.setText(getString(R.string.acc_str_2) + " " + value + " rpm");

                // Also refresh the reading of slot 19
                value = (short) ((buffer[19] & 0xff) * 100);

                if (value > 1000) {
                    accValue3.setText(getString(R.string.part_rpm) + " " + value + " rpm");

                } else {
                    accValue3.setText(getString(R.string.part_rpm) + " OFF");
                }

                break;
            }

            case 2044: {
                // Only the low nibble counts, so the sign of the unmasked byte does not matter.
                // Nibble 1 and 2 pick a named variant; everything else shows NON.
                short value = (short) (buffer[2044] & 15);

                if (value == 1) {
                    limitValue8.setText(getString(R.string.lim_str_8) + " GDR155-ABS");
                } else {
                    if (value == 2) {
                        limitValue8.setText(getString(R.string.lim_str_8) + " GDR155-R");
                    } else {
                        limitValue8.setText(getString(R.string.lim_str_8) + " NON");
                    }
                }

                break;
            }
        }
    }

    private TextView firstStatusView;
    private TextView afrStatusText;
    private TextView dtcStatuText;
    private TextView afrPointText;
    private TextView fifthStatusView;
    private TextView colorSwatch10;
    public byte primaryLevel;
    private TextView secondStatusView;
    private TextView fuel2StatuText;
    private byte idleDisplayMode;
    private int idleTimeout;
    private TextView btStatusText;
    private TextView eighthStatusView;
    private int cellCountC;
    private TextView thirdStatusView;
    private TextView auxLabel;
    private TextView colorSwatch11;
    private TextView colorSwatch1;
    private TextView colorSwatch2;
    private TextView colorSwatch3;
    private TextView accelPoint4Text;
    private TextView colorSwatch5;
    private ImageButton firstImageButton;
    private ImageButton thirdImageButton;
    private TextView sideLabel;
    private View firstPanel;
    private TextView tagLabel;
    private TextView colorSwatch8;
    private TextView extraLabel;
    private ImageButton fourthImageButton;
    private TextView noteLabel;
    private int secondaryCount;
    private TextView hintLabel;
    private View secondPanel;
    private TextView colorSwatch12;
    private TextView voltColorText;
    private TextView tempColorText;
    private TextView fuel2PointText;
    public byte statusValue;
    private byte connectionValue;
    public int stateCode;
    private TextView fuelTempStatusText;
    private TextView mainStatusText;
    private TextView fourteenthStatusView;
    private TextView accStatusText;
    public byte secondaryLevel;
    public int dtcCount;
    private TextView ninthStatusView;
    private int saveProgress;
    private byte saveDoneTicks;
    public byte rErrorLevel = 0;
    public byte sErrorLevel = 0;
    private byte[] fuelTempSelection = new byte[3 * 15 + 1];
    private byte[] fuelVoltSelection;
    private byte[] fuel2Selection;
    private byte[] fuelSelection;
    private byte[] ignSelection;
    private TextView[] rowLabels;
    private byte[] fuelRowSelection;
    private TextView[] rowLabelsMirror;
    private String gpsStatusText = " GPS_OFF ";

    @SuppressLint("SetTextI18n")
    private void stepSelectedCells(int slot, int direction) {
        switch (slot) {
            case 3:
                if (direction == 1) { // Up
                    for (int i = 0; i < fuelTempCellCount; i++) {
                        if (fuelTempSelection[i] == 1) {
                            // The cell text must be a plain integer, or parseInt throws
                            // NumberFormatException. The limit is checked before each step, so a
                            // value that starts in range stays in -50..150.
                            int val = Integer.parseInt(fuelTempTableCells[i].getText().toString());
                            if (val < 150) fuelTempTableCells[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    for (int i = 0; i < fuelTempCellCount; i++) {
                        if (fuelTempSelection[i] == 1) {
                            int val = Integer.parseInt(fuelTempTableCells[i].getText().toString());
                            if (val > -50) fuelTempTableCells[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                // Slots 2 to 5 pass their own number to fillBuffer, but slot 1 passes 0.
                fillBuffer(3, 0);
                break;

            case 4:
                if (direction == 1) {
                    for (int i = 0; i < fuelVoltCellCount; i++) {
                        if (fuelVoltSelection[i] == 1) {
                            int val = Integer.parseInt(fuelVoltTableCells[i].getText().toString());
                            if (val < 150) fuelVoltTableCells[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) {
                    for (int i = 0; i < fuelVoltCellCount; i++) {
                        if (fuelVoltSelection[i] == 1) {
                            int val = Integer.parseInt(fuelVoltTableCells[i].getText().toString());
                            if (val > -90) fuelVoltTableCells[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                fillBuffer(4, 0);
                break;

            case 2:
                if (direction == 1) {
                    for (int i = 0; i < cellCount; i++) {
                        if (ignSelection[i] == 1) {
                            int val = Integer.parseInt(ignTableCells[i].getText().toString());
                            if (val < 40) ignTableCells[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) {
                    for (int i = 0; i < cellCount; i++) {
                        if (ignSelection[i] == 1) {
                            int val = Integer.parseInt(ignTableCells[i].getText().toString());
                            if (val > -20) ignTableCells[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                fillBuffer(2, 0);
                break;

            case 1:
                if (direction == 1) { // Up
                    // Raise selected rows, keeping each following row at least 2 above its predecessor
                    for (int i = 1; i <= rowCount; i++) {
                        if (fuelRowSelection[i] == 1) {
                            // Row i (1-based) may rise only while below i*2 + 150, so row 1 stops
                            // at 152 and row 10 at 170. The mask reads the byte as 0..255, so the
                            // increment below cannot wrap.
                            if ((buffer[758 + i - 1] & 0x000000FF) < i * 2 + 150) {
                                buffer[758 + i - 1]++;
                                if (i < rowCount) {
                                    // Pushes every later row up so that each stays at least 2
                                    // above its predecessor. With j == rowCount this also writes
                                    // the entry after the last row, which the next step then
                                    // overwrites.
                                    for (int j = i; j <= rowCount; j++) {
                                        if ((buffer[758 + j] & 0x000000FF) < (buffer[758 + j - 1] & 0x000000FF) + 2) {
                                            buffer[758 + j] = (byte) ((buffer[758 + j - 1] & 0x000000FF) + 2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The entry after the last row is pinned to 172 on the up path. Entries up to
                    // index 758 + 34 then climb by 2; with rowCount 10 the last one is 172 + 24*2
                    // = 220, which still fits in an unsigned byte.
                    buffer[758 + rowCount] = (byte) (0xAC); // 172
                    for (int m = rowCount + 1; m < 35; m++) {
                        buffer[758 + m] = (byte) ((buffer[758 + m - 1] & 0x000000FF) + 2);
                    }
                    for (int k = 1; k <= rowCount; k++) {
                        // Rows are stored from buffer index 758 and shown times 100, so a stored
                        // 152 reads "15200". The labels are indexed from 1, and fuelRowLabels[k] shows
                        // buffer[758 + k - 1].
                        fuelRowLabels[k].setText("" + (buffer[758 + k - 1] & 0x000000FF) * 100);
                        fuel2RowLabels[k].setText(fuelRowLabels[k].getText());
                    }
                    for (int i = 0; i < cellCount; i++) {
                        if (fuelSelection[i] == 1) {
                            int val = Integer.parseInt(fuelTableCells[i].getText().toString());
                            if (val < 160) fuelTableCells[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    // Lower selected rows, keeping each preceding row at least 2 below its successor
                    for (int i = 1; i <= rowCount; i++) {
                        if (fuelRowSelection[i] == 1) {
                            // Row i may fall only while above i*2 + 3, so row 1 stops at 5 and row
                            // 10 at 23.
                            if ((buffer[758 + i - 1] & 0x000000FF) > i * 2 + 3) {
                                buffer[758 + i - 1]--;
                                // Walks back from the lowered row toward row 1, pulling each row
                                // down to 2 below its successor. A row at 5 or lower is left as it
                                // is.
                                for (int j = i - 1; j >= 0; j--) {
                                    if ((buffer[758 + j] & 0x000000FF) > (buffer[758 + j + 1] & 0x000000FF) - 2) {
                                        if ((buffer[758 + j] & 0x000000FF) > 5) {
                                            buffer[758 + j] = (byte) ((buffer[758 + j + 1] & 0x000000FF) - 2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unlike the up path, m starts at rowCount here, so the entry after the last
                    // row becomes the last row + 2 rather than 172.
                    for (int m = rowCount; m < 35; m++) {
                        buffer[758 + m] = (byte) ((buffer[758 + m - 1] & 0x000000FF) + 2);
                    }
                    for (int k = 1; k <= rowCount; k++) {
                        fuelRowLabels[k].setText("" + (buffer[758 + k - 1] & 0x000000FF) * 100);
                        fuel2RowLabels[k].setText(fuelRowLabels[k].getText());
                    }
                    for (int i = 0; i < cellCount; i++) {
                        if (fuelSelection[i] == 1) {
                            int val = Integer.parseInt(fuelTableCells[i].getText().toString());
                            if (val > 0) fuelTableCells[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                fillBuffer(0, 0);
                break;

            case 5:
                if (direction == 1) { // Up
                    for (int i = 0; i < cellCount; i++) {
                        if (fuel2Selection[i] == 1) {
                            int val = Integer.parseInt(fuel2TableCells[i].getText().toString());
                            if (val < 150) fuel2TableCells[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    for (int i = 0; i < cellCount; i++) {
                        if (fuel2Selection[i] == 1) {
                            int val = Integer.parseInt(fuel2TableCells[i].getText().toString());
                            if (val > 0) fuel2TableCells[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                fillBuffer(5, 0);
                break;

            default:
                break;
        }
    }

    private void applyColorScheme(byte mode) {
        int targetColor;
        // Modes other than 0, 1 or 2 fall back to red.
        if (mode == 0) targetColor = Color.RED;
        else if (mode == 1) targetColor = Color.GREEN;
        else if (mode == 2) targetColor = Color.YELLOW;
        else targetColor = Color.RED; // Default fallback

        // Apply the color to every swatch
        limitPointText.setBackgroundColor(targetColor);
        // Text and background get the same color, so each swatch shows as a solid block.
        limitPointText.setTextColor(targetColor);
        idlePointText.setBackgroundColor(targetColor);
        idlePointText.setTextColor(targetColor);
        mainPointText.setBackgroundColor(targetColor);
        mainPointText.setTextColor(targetColor);
        accPointText.setBackgroundColor(targetColor);
        accPointText.setTextColor(targetColor);
        fuelPointText.setBackgroundColor(targetColor);
        fuelPointText.setTextColor(targetColor);
        fuel2PointText.setBackgroundColor(targetColor);
        fuel2PointText.setTextColor(targetColor);
        ignPointText.setBackgroundColor(targetColor);
        ignPointText.setTextColor(targetColor);
        startPointText.setBackgroundColor(targetColor);
        startPointText.setTextColor(targetColor);
        afrPointText.setBackgroundColor(targetColor);
        afrPointText.setTextColor(targetColor);
        infoPointText.setBackgroundColor(targetColor);
        infoPointText.setTextColor(targetColor);
        runPointText.setBackgroundColor(targetColor);
        runPointText.setTextColor(targetColor);
        dtcPointText.setBackgroundColor(targetColor);
        dtcPointText.setTextColor(targetColor);
        voltColorText.setBackgroundColor(targetColor);
        voltColorText.setTextColor(targetColor);
        tempColorText.setBackgroundColor(targetColor);
        tempColorText.setTextColor(targetColor);
    }

    @SuppressLint("SetTextI18n")
    private void updateStatusText(byte statusCode) {
        // Codes 0 and unknown codes leave the previous text in place, and the suffixes below are
        // appended to it.
        switch (statusCode) {
            case 0:
                // No text update for 0
                break;
            case 1:
                // readRow and writeRow are signed bytes shown times 5, so 10 reads as
                // 50. The checks run in order, so only the first matching condition is shown.
                if (readRow < 50) {
                    this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.bt07) + (readRow * 5));
                } else if (writeRow < 50) {
                    this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.bt08) + (writeRow * 5));
                } else if (readWaitCount > 95) {
                    this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.R_error_str));
                } else if (writeWaitCount > 95) {
                    this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.S_error_str));
                } else {
                    this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01));
                }
                break;
            case 2:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt09) + connectRetry);
                break;
            case 3:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt10) + connectRetry);
                break;
            case 4:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt02));
                break;
            case 5:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt01));
                break;
            case 6:
                this.mainStatusText.setText(getString(R.string.status_str) + "該裝置不支援藍芽");
                break;
            case 7:
                this.mainStatusText.setText(getString(R.string.status_str) + "");
                break;
            case 8:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt03) + connectionValue + getString(R.string.bt04) + connectRetry);
                break;
            case 9:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt05));
                break;
            case 10:
                this.mainStatusText.setText(getString(R.string.status_str) + getString(R.string.bt06));
                break;
            default:
                break;
        }

        if (dtcCount > 0) {
            this.mainStatusText.setText(this.mainStatusText.getText() + " - " + getString(R.string.dtc_statu_now));
        }

        if (saveBusyCount > 0) {
            // While busy, this reloads a 10-call countdown, so "100 %" keeps showing for the next
            // 10 updates after saveBusyCount drops to 0.
            saveDoneTicks = 10;
            // Integer percent of a 2070-step save, so 1035 gives 50. The result truncates, so 100
            // appears only once saveProgressBytes reaches 2070.
            int progressPercent = saveProgressBytes * 100 / 2070;
            this.mainStatusText.setText(this.mainStatusText.getText() + " " + getString(R.string.save_eep_statu_now) + " " + progressPercent + " %");
        } else if (saveDoneTicks > 0) {
            saveDoneTicks--;
            this.mainStatusText.setText(this.mainStatusText.getText() + " " + getString(R.string.save_eep_statu_now) + " 100 %");
        }

        if (idleDisplayMode == 1) {
            this.mainStatusText.setText(this.mainStatusText.getText() + " L: " + idleTimeout);
        }

        // This is always appended; it reads GPS_OFF until the GPS is first switched on.
        this.mainStatusText.setText(this.mainStatusText.getText() + gpsStatusText + gpsWaitCount);

        // 更新其他狀態視圖
        idleStatusText.setText(this.mainStatusText.getText());
        startStatusText.setText(this.mainStatusText.getText());
        limitStatusText.setText(this.mainStatusText.getText());
        accStatusText.setText(this.mainStatusText.getText());
        fuelStatusText.setText(this.mainStatusText.getText());
        fuel2StatusText.setText(this.mainStatusText.getText());
        fuelTempStatusText.setText(this.mainStatusText.getText());
        ignStatusText.setText(this.mainStatusText.getText());
        fuelVoltStatusText.setText(this.mainStatusText.getText());
        dtcStatusText.setText(this.mainStatusText.getText());
        afrStatusText.setText(this.mainStatusText.getText());
        infoStatusText.setText(this.mainStatusText.getText());
        btStatusText.setText(this.mainStatusText.getText());
        runStatusText.setText(this.mainStatusText.getText());

    }

    // ============================================
    // 執行期設定語言
    // ============================================
    private static void applyLocale(Context context, java.util.Locale target) {
        Resources res = context.getResources();
        android.util.DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        // setLocales needs API 24, and setLocale needs API 17. Older versions assign the locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(target);
            config.setLocales(new LocaleList(target));
            context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(target);
        } else {
            config.locale = target;
        }
        // The changed configuration is pushed to this context's Resources in every branch.
        res.updateConfiguration(config, dm);
    }
    private int group4CellCount;
    private TextView subHeaderLabel;
    private TextView detailLabel;
    private TextView dynCellView;
    private View dynRect;
    private TextView footerLabel;
    private TextView summaryLabel;
    private ImageButton increaseButton;
    /**
     * Picks which buffer entry the paired step buttons change. A value with no matching case
     * leaves the buffer untouched.
     */
    public byte selectedValueIndex;
    /**
     * Row stride of fuelTempTableCells, which holds 3 rows of 15 plus one extra slot, 46 entries in all.
     */
    byte fuelTempCellStride = 15;
    /**
     * The interpolation branches read this as: [0] is the first selected cell and [1] ends its
     * span in the first row. In column mode [2] is the cell in [0]'s column on the last selected
     * row. In row mode ([2]-[0])/stride counts the rows.
     */
    private int[] fuelTempSelectionRange;
    /**
     * Row stride of fuelVoltTableCells. The btvf7 branch divides by it, so it must be nonzero before that
     * button is handled.
     */
    byte group4RowSize;
    private TextView[] extraCells;
    /**
     * Same three-index layout as fuelTempSelectionRange, for fuelVoltTableCells.
     */
    private int[] fuelVoltSelectionRange;
    /**
     * Same three-index layout, for fuelTableCells and fuel2TableCells.
     */
    private int[] fuelMapsSelectionRange;
    /**
     * Same three-index layout, for ignTableCells.
     */
    private int[] ignSelectionRange;
    private View.OnTouchListener ignTableTouch;


    /**
     * Dispatches by view id, and each id matches at most one branch. The stepSelectedCells
     * branches have no return, so control falls through the remaining comparisons without matching
     * again.
     */
    public void onButtonClick(int id) {

        if (id == R.id.btvf4) {
            stepSelectedCells(4,0);
        }
        if (id == R.id.btvf5) {
            stepSelectedCells(4,1);
        }
        if (id == R.id.btvf7) {
            // Needs at least one cell strictly between the ends, or there is nothing to
            // interpolate.
            if (fuelVoltSelectionRange[2] - fuelVoltSelectionRange[0] < 2) return;

            int start, end;
            // A single-column start ([0]==[1]) is treated as one span [0]..[2]. If [2] lies more
            // than one stride away, end collapses onto start and the inner loop writes nothing.
            if (fuelVoltSelectionRange[0] == fuelVoltSelectionRange[1]) {
                start = fuelVoltSelectionRange[0];
                end = fuelVoltSelectionRange[2];
                if (end - start > fuelVoltRows) {
                    end = start;
                }
            } else {
                start = fuelVoltSelectionRange[0];
                end = fuelVoltSelectionRange[1];
            }
            // Interpolate linearly along each row between the selected cells
            int steps = (fuelVoltSelectionRange[2] - fuelVoltSelectionRange[0]) / fuelVoltRows;
            for (int i = 0; i <= steps; i++) {
                // Cell text must parse as an int; empty or non-numeric text throws
                // NumberFormatException.
                int startValue = Integer.parseInt(fuelVoltTableCells[start].getText().toString());
                int endValue = Integer.parseInt(fuelVoltTableCells[end].getText().toString());
                double difference = startValue - endValue;
                double division = end - start;
                // Per-cell step. With 10 at start, 30 at end and a span of 4, the step is -5, so
                // the three inner cells become 15, 20 and 25.
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    // The cast truncates toward zero. Going from 10 to 11 over a span of 3 gives
                    // 10.33 and 10.67, both written as 10.
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < fuelVoltCellCount) {
                        fuelVoltTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += fuelVoltRows;
                end += fuelVoltRows;
                // Stops as soon as either end leaves the grid, so the next pass never parses a
                // cell at or past the count.
                if (start >= fuelVoltCellCount || end >= fuelVoltCellCount) {
                    break;
                }
            }

            fillBuffer(4,0);

            return;
        }


        // Steps the selected entry down by one, never below its case's floor. The reading is
        // refreshed even when the floor blocked the change.
        if (id == R.id.btd4) {
            int entryIndex= 0;
            switch (selectedValueIndex) {
                case 1: entryIndex = 38;
                        if ((buffer[entryIndex] & 0xFF) > 0) {
                            buffer[entryIndex]--;
                        }
                    break;
                // Adjusts entry 2021 but refreshes reading 2003.
                case 2: entryIndex = 2021;   if ((buffer[entryIndex] & 0xFF) > 15) {buffer[entryIndex]--;} entryIndex = 2002+1;
                    break;
                case 3: entryIndex = 19;  if ((buffer[entryIndex] & 0xFF) > 10) {buffer[entryIndex]--;} break;
                case 4: entryIndex = 20; if ((buffer[entryIndex] & 0xFF) > 0) {buffer[entryIndex]--;} break;
                case 5: entryIndex = 21; if ((buffer[entryIndex] & 0xFF) > 25) {buffer[entryIndex]--;} break;
                case 6: entryIndex = 171; if ((buffer[entryIndex] & 0xFF) > 40) {buffer[entryIndex]--;} break;
                case 7: entryIndex = 273;  if ((buffer[entryIndex] & 0xFF) > 44) {buffer[entryIndex]--;} break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btd5) {
            
            int entryIndex= 0;
            // Mirror of btd4 with per-case ceilings. Case 2 likewise adjusts 2021 and refreshes
            // 2003.
            switch (selectedValueIndex) {
                case 1: entryIndex = 38;
                        if ((buffer[entryIndex] & 0xFF) < 80) {
                            buffer[entryIndex]++;
                        }
                    break;
                case 2: entryIndex = 2021;   if ((buffer[entryIndex] & 0xFF) < 120) {buffer[entryIndex]++;} entryIndex = 2002+1; break;
                case 3: entryIndex = 19; if ((buffer[entryIndex] & 0xFF) < 150) {buffer[entryIndex]++;} break;
                case 4: entryIndex = 20; if ((buffer[entryIndex] & 0xFF) < 100) {buffer[entryIndex]++;} break;
                case 5: entryIndex = 21; if ((buffer[entryIndex] & 0xFF) < 175) {buffer[entryIndex]++;} break;
                case 6: entryIndex = 171;  if ((buffer[entryIndex] & 0xFF) < 65) {buffer[entryIndex]++;} break;
                case 7: entryIndex = 273;  if ((buffer[entryIndex] & 0xFF) < 60) {buffer[entryIndex]++;} break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btc4) {

            int entryIndex= 0;
            switch (selectedValueIndex) {
                case 1: entryIndex = 30; if ((buffer[entryIndex] & 0xFF) > 30) {buffer[entryIndex]--;} break;
                case 2: entryIndex = 7;  if ((buffer[entryIndex] & 0xFF) > 1) {buffer[entryIndex]--;} break;
                case 3: entryIndex = 9;  if ((buffer[entryIndex] & 0xFF) > 5) {buffer[entryIndex]--;} break;
                // Stepping down from 10 lands on 9, which becomes 7. Together with btc5, values 8
                // and 9 are skipped in both directions, within 0..12.
                case 4: entryIndex = 2; if ((buffer[entryIndex] & 0xFF) > 0) {buffer[entryIndex]--; if (buffer[entryIndex] == 9) buffer[entryIndex] = 7;} break;
                case 5: entryIndex = 180; if ((buffer[entryIndex] & 0xFF) > 0) {buffer[entryIndex]--;} break;
                // Signed compare. It holds only while the entry stays within 0..127; the steps
                // here keep it within 0..12.
                case 6: entryIndex = 3; if (buffer[entryIndex] > 0) {buffer[entryIndex]--;} break;
                // Entry 40 is two-state: this button stores 0 and btc5 stores 1.
                case 7: entryIndex = 40; buffer[entryIndex] = 0; break;
                // Only the low nibble is tested. Because it is above 0, subtracting 1 borrows
                // nothing and the high nibble is kept.
                case 8: entryIndex = 2044; if ((buffer[entryIndex] & 0xF) > 0) {buffer[entryIndex]--;} break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btc5) {
            int entryIndex= 0;
            switch (selectedValueIndex) {
                case 1: entryIndex = 30; if ((buffer[entryIndex] & 0xFF) < 200) {buffer[entryIndex]++;} break;
                case 2: entryIndex = 7;  if ((buffer[entryIndex] & 0xFF) < 200) {buffer[entryIndex]++;} break;
                case 3: entryIndex = 9;  if ((buffer[entryIndex] & 0xFF) < 200) {buffer[entryIndex]++;} break;
                // Stepping up from 7 lands on 8, which becomes 10.
                case 4: entryIndex = 2; if ((buffer[entryIndex] & 0xFF) < 12) {buffer[entryIndex]++; if (buffer[entryIndex] == 8) buffer[entryIndex] = 10;} break;
                case 5: entryIndex = 180; if ((buffer[entryIndex] & 0xFF) < 100) {buffer[entryIndex]++;} break;
                case 6: entryIndex = 3; if (buffer[entryIndex] < 12) {buffer[entryIndex]++;} break;
                case 7: entryIndex = 40; buffer[entryIndex] = 1; break;
                // Keeps the low nibble within 0..2. Below 2 the increment cannot carry into the
                // high nibble.
                case 8: entryIndex = 2044; if ((buffer[entryIndex] & 0xF) < 2) {buffer[entryIndex]++;} break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.bttf4) {
            stepSelectedCells(3,0);
        }
        if (id == R.id.bttf5) {
            stepSelectedCells(3,1);
        }

        if (id == R.id.bttf6) {
            // Column mode needs at least one row between [0] and [2]. With stride 15, a gap of 30
            // gives 2 and passes, while 15 gives 1 and returns.
            if ((fuelTempSelectionRange[2] - fuelTempSelectionRange[0]) / fuelTempCellStride <= 1) return;

            int start, end;
            start = fuelTempSelectionRange[0];
            end = fuelTempSelectionRange[2];
            // Interpolate linearly down each column between the selected rows
            int steps = fuelTempSelectionRange[1] - fuelTempSelectionRange[0];
            for (int i = 0; i <= steps; i++) {
                int startValue = Integer.parseInt(fuelTempTableCells[start].getText().toString());
                int endValue = Integer.parseInt(fuelTempTableCells[end].getText().toString());
                double difference = startValue - endValue;
                // Integer division before widening gives the row count. Ends 1 and 31 with stride
                // 15 give 2, so 10 over 30 puts 20 in cell 16.
                double division = (end - start) / fuelTempCellStride;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ fuelTempCellStride; j < end; j += fuelTempCellStride) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < fuelTempCellCount) {
                        fuelTempTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start++;
                end++;
                if (start >= fuelTempCellCount || end >= fuelTempCellCount) {
                    break;
                }

            }

            fillBuffer(3,0);

            return;
        }

        // Same row interpolation as btvf7, on fuelTempTableCells with stride fuelTempCellStride and bound
        // fuelTempCellCount.
        if (id == R.id.bttf7) {
            if (fuelTempSelectionRange[2] - fuelTempSelectionRange[0] < 2) return;

            int start, end;
            if (fuelTempSelectionRange[0] == fuelTempSelectionRange[1]) {
                start = fuelTempSelectionRange[0];
                end = fuelTempSelectionRange[2];
                if (end - start > fuelTempCellStride) {
                    end = start;
                }
            } else {
                start = fuelTempSelectionRange[0];
                end = fuelTempSelectionRange[1];
            }
            int steps = (fuelTempSelectionRange[2] - fuelTempSelectionRange[0]) / fuelTempCellStride;
            for (int i = 0; i <= steps; i++) {
                int startValue = Integer.parseInt(fuelTempTableCells[start].getText().toString());
                int endValue = Integer.parseInt(fuelTempTableCells[end].getText().toString());
                double difference = startValue - endValue;
                double division = end - start;
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < fuelTempCellCount) {
                        fuelTempTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += fuelTempCellStride;
                end += fuelTempCellStride;
                if (start >= fuelTempCellCount || end >= fuelTempCellCount) {
                    break;
                }
            }

            fillBuffer(3,0);

            return;
        }


        if (id == R.id.btf4) {
            stepSelectedCells(1,0);
        }
        if (id == R.id.btf42) {
            stepSelectedCells(5,0);
        }
        if (id == R.id.btf5) {
            stepSelectedCells(1,1);
        }
        if (id == R.id.btf52) {
            stepSelectedCells(5,1);
        }
        // Column interpolation on fuelTableCells with stride rowCount. btf62 repeats it on fuel2TableCells
        // and btg6 on ignTableCells.
        if (id == R.id.btf6) {
            if ((fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0]) / rowCount <= 1) return;
            int start, end;
            start = fuelMapsSelectionRange[0];
            end = fuelMapsSelectionRange[2];
            int steps = fuelMapsSelectionRange[1] - fuelMapsSelectionRange[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = fuelTableCells[start].getText().toString();
                String endValueStr = fuelTableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                // Ends 0 and 30 with stride 10 span 3 rows, so each row below moves by a third of
                // the difference.
                double division = (end - start) / rowCount;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ rowCount; j < end; j += rowCount) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        fuelTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start++;
                end++;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }

            }

            fillBuffer(0,0);

            return;
        }
        if (id == R.id.btf62) {
            if ((fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0]) / rowCount <= 1) return;
            int start, end;
            start = fuelMapsSelectionRange[0];
            end = fuelMapsSelectionRange[2];
            int steps = fuelMapsSelectionRange[1] - fuelMapsSelectionRange[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = fuel2TableCells[start].getText().toString();
                String endValueStr = fuel2TableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (end - start) / rowCount;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ rowCount; j < end; j += rowCount) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        fuel2TableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start++;
                end++;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }

            }

            fillBuffer(5,0);

            return;
        }
        // Row interpolation on fuelTableCells. btf72 and btg7 repeat it on fuel2TableCells and ignTableCells.
        if (id == R.id.btf7) {
            if (fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0] < 2) return;
            int start, end;
            if (fuelMapsSelectionRange[0] == fuelMapsSelectionRange[1]) {
                start = fuelMapsSelectionRange[0];
                end = fuelMapsSelectionRange[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = fuelMapsSelectionRange[0];
                end = fuelMapsSelectionRange[1];
            }
            int steps = (fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = fuelTableCells[start].getText().toString();
                String endValueStr = fuelTableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = end - start;
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        fuelTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += rowCount;
                end += rowCount;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }
            }

            fillBuffer(0,0);

            return;
        }
        if (id == R.id.btf72) {
            if (fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0] < 2) return;
            int start, end;
            if (fuelMapsSelectionRange[0] == fuelMapsSelectionRange[1]) {
                start = fuelMapsSelectionRange[0];
                end = fuelMapsSelectionRange[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = fuelMapsSelectionRange[0];
                end = fuelMapsSelectionRange[1];
            }
            int steps = (fuelMapsSelectionRange[2] - fuelMapsSelectionRange[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = fuel2TableCells[start].getText().toString();
                String endValueStr = fuel2TableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = end - start;
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        fuel2TableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += rowCount;
                end += rowCount;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }
            }

            fillBuffer(5,0);

            return;
        }


        if (id == R.id.btg4) {
            stepSelectedCells(2,0);
        }
        if (id == R.id.btg5) {
            stepSelectedCells(2,1);
        }
        if (id == R.id.btg6) {
            if ((ignSelectionRange[2] - ignSelectionRange[0]) / rowCount <= 1) return;

            int start, end;
            start = ignSelectionRange[0];
            end = ignSelectionRange[2];
            int steps = ignSelectionRange[1] - ignSelectionRange[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = ignTableCells[start].getText().toString();
                String endValueStr = ignTableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (end - start) / rowCount;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ rowCount; j < end; j += rowCount) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        ignTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start++;
                end++;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }

            }

            fillBuffer(2,0);

            return;
        }
        if (id == R.id.btg7) {
            if (ignSelectionRange[2] - ignSelectionRange[0] < 2) return;

            int start, end;
            if (ignSelectionRange[0] == ignSelectionRange[1]) {
                start = ignSelectionRange[0];
                end = ignSelectionRange[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = ignSelectionRange[0];
                end = ignSelectionRange[1];
            }
            int steps = (ignSelectionRange[2] - ignSelectionRange[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = ignTableCells[start].getText().toString();
                String endValueStr = ignTableCells[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = end - start;
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        ignTableCells[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += rowCount;
                end += rowCount;
                if (start >= cellCount || end >= cellCount) {
                    break;
                }
            }

            fillBuffer(2,0);

            return;
        }

        if (id == R.id.bta4) {
            if (selectedValueIndex == 1) {
                int entryIndex;
                entryIndex = 47;
                // The stepped value is the high nibble of entry 47. Subtracting 16 lowers it by
                // one and keeps the low nibble, so 0x33 becomes 0x23. The division is on the
                // signed byte, and the range 0..5 keeps it below 0x80.
                if (buffer[47] / 16 > 0) {
                    buffer[47] = (byte) (buffer[47] - 16);
                } else return;

                showReading((short) entryIndex,buffer[entryIndex],(short) 0);
                return;

            } else if (selectedValueIndex == 2) {
                int entryIndex;
                entryIndex = 1964;
                // Across both buttons entry 1964 stays within 4..251. The refreshed reading is
                // 1946, not 1964.
                if ((buffer[entryIndex] & 0xFF) >= 5) {
                    buffer[entryIndex] = (byte) (buffer[entryIndex] - 1);
                } else return;

                showReading((short) 1946,(short) 0,(short) 0);

                return;
            } else if (selectedValueIndex == 3) {
                short entryIndex = 43;
                // Entries 43 (high) and 44 (low) form one big-endian 16-bit value; for example
                // 0x01, 0xF0 is 496. Both buttons keep it within 4..496.
                short value = (short)((buffer[entryIndex] & 0xFF) *256 + (buffer[entryIndex+1] & 0xFF));
                if (value >= 5) {
                    value--;
                } else return;
                buffer[entryIndex] = (byte) (value / 256);
                buffer[entryIndex+1] = (byte) (value % 256);
                // Passes 44, the low byte's index, as the reading id.
                showReading((short) (entryIndex+1),value,(short) 0);

                return;

            } else if (selectedValueIndex == 4) {
                short entryIndex = 34;
                short rawValue = (short)(buffer[entryIndex] & 0xFF);
                // The floor is 5, and bta5 caps the entry at 160. Unlike the other cases, the
                // entry is rewritten and the reading refreshed even when unchanged.
                if (rawValue > 5) {
                    rawValue--;
                }
                buffer[entryIndex] = (byte) (rawValue % 256);
                showReading(entryIndex,(short) 0,(short) 0);

                return;

            } else if (selectedValueIndex == 5) {

                int entryIndex;
                entryIndex = 1984;
                // Both buttons keep entry 1984 within 65..135.
                if ((buffer[entryIndex] & 0xFF) > 65) {
                    buffer[entryIndex]--;
                } else return;

                showReading((short) entryIndex,(short) 0,(short) 0);

                return;

            } else if (selectedValueIndex == 6) {
                short entryIndex = 45;
                short rawValue = (short) (buffer[entryIndex] & 0xFF);
                if (rawValue > 0) {
                    rawValue--;
                    buffer[entryIndex] = (byte) rawValue;
                    // Entries 45 and 46 are kept equal, within 0..95.
                    buffer[entryIndex+1] = buffer[entryIndex];
                    // Passes the new value to showReading; the increment in bta5 passes 0 instead.
                    showReading(entryIndex,rawValue,(short) 0);
                }

                return;
            }

            return;
        }
        if (id == R.id.bta5) {
            if (selectedValueIndex == 1) {
                int entryIndex;
                entryIndex = 47;
                // Caps the high nibble at 5, so the byte never exceeds 0x5F.
                if (buffer[47] / 16 < 5) {
                    buffer[47] = (byte) (buffer[47] + 16);
                } else return;

                showReading((short) entryIndex,buffer[entryIndex],(short) 0);
                return;
            } else if (selectedValueIndex == 2) {
                int entryIndex;
                entryIndex = 1964;
                if ((buffer[entryIndex] & 0xFF) <= 250) {
                    buffer[entryIndex] = (byte) (buffer[entryIndex] + 1);
                } else return;

                showReading((short) 1946,(short) 0,(short) 0);

                return;
            } else if (selectedValueIndex == 3) {
                short entryIndex = 43;
                short value = (short)((buffer[entryIndex] & 0xFF) *256 + (buffer[entryIndex+1] & 0xFF));
                // Since 495 still increments, 496 is the ceiling.
                if (value <= 495) {
                    value++;
                } else return;
                buffer[entryIndex] = (byte) (value / 256);
                buffer[entryIndex+1] = (byte) (value % 256);
                showReading((short) (entryIndex+1),value,(short) 0);

                return;

            } else if (selectedValueIndex == 4) {
                short entryIndex = 34;
                short rawValue = (short)(buffer[entryIndex] & 0xFF);
                if (rawValue < 160) {
                    rawValue++;
                }
                buffer[entryIndex] = (byte) (rawValue % 256);
                showReading(entryIndex,(short) 0,(short) 0);

                return;

            } else if (selectedValueIndex == 5) {

                int entryIndex;
                entryIndex = 1984;
                if ((buffer[entryIndex] & 0xFF) < 135) {
                    buffer[entryIndex]++;
                } else return;

                showReading((short) entryIndex,(short) 0,(short) 0);

                return;

            } else if (selectedValueIndex == 6) {
                short entryIndex = 45;
                if ((buffer[entryIndex] & 0xFF) < 95) {
                    buffer[entryIndex]++;
                    buffer[entryIndex+1] = buffer[entryIndex];
                } else return;
                showReading(entryIndex,(short) 0,(short) 0);

                return;
            }

            return;
        }

        if (id == R.id.btaf4) {
            int entryIndex= 52;
            switch (selectedValueIndex) {
                // Clears the whole high nibble and keeps the low one. Together with btaf5 this
                // toggles entry 77 between high nibble 0 and 1.
                case 1: entryIndex = 77; if ((buffer[entryIndex] & 0xF0) > 0) {buffer[entryIndex] &= 0xF;} break;
                // Entry 52 stays within 70..170. With btaf5, entry 54 stays within 0..250 and
                // entry 1619 within 10..100.
                case 2: entryIndex = 52; if ((buffer[entryIndex] & 0xFF) > 70) {buffer[entryIndex]--;} break;
                case 3: entryIndex = 54; if ((buffer[entryIndex] & 0xFF) > 0) {buffer[entryIndex]--;} break;
                case 4: entryIndex = 1619; if ((buffer[entryIndex] & 0xFF) > 10) {buffer[entryIndex]--;} break;
                // Values wrap from 0xA5 down to 115, which is shown as 0
                case 5: entryIndex = 1389; if ((buffer[entryIndex] & 0xFF) >= 201) {buffer[entryIndex] = (byte)0xA5;} if ((buffer[entryIndex] & 0xFF) > 115) {buffer[entryIndex]--;} if ((buffer[entryIndex] & 0xFF) == 115) {buffer[entryIndex] = 0;} break;
                // An entry of 201 or more first resets to 0xA5 (165) and then steps, so 201 goes
                // down to 164. From 116 the step reaches 115, which is stored as 0 and stays 0.
                // This case refreshes reading 1390 for entry 1412.
                case 6: entryIndex = 1412; if ((buffer[entryIndex] & 0xFF) >= 201) {buffer[entryIndex] = (byte)0xA5;} if ((buffer[entryIndex] & 0xFF) > 115) {buffer[entryIndex]--;} if ((buffer[entryIndex] & 0xFF) == 115) {buffer[entryIndex] = 0;} entryIndex = 1390; break;
                // Same stepping on entry 1481, refreshing reading 1391.
                case 7: entryIndex = 1481; if ((buffer[entryIndex] & 0xFF) >= 201) {buffer[entryIndex] = (byte)0xA5;} if ((buffer[entryIndex] & 0xFF) > 115) {buffer[entryIndex]--;} if ((buffer[entryIndex] & 0xFF) == 115) {buffer[entryIndex] = 0;} entryIndex = 1391; break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btaf5) {
            int entryIndex= 52;
            switch (selectedValueIndex) {
                // Sets only bit 0x10, and only when the high nibble is clear; a set high nibble is
                // left as is.
                case 1: entryIndex = 77; if ((buffer[entryIndex] & 0xF0) == 0) {buffer[entryIndex] |= 0x10;} break;
                case 2: entryIndex = 52; if ((buffer[entryIndex] & 0xFF) < 170) {buffer[entryIndex]++;} break;
                case 3: entryIndex = 54; if ((buffer[entryIndex] & 0xFF) < 250) {buffer[entryIndex]++;} break;
                case 4: entryIndex = 1619; if ((buffer[entryIndex] & 0xFF) < 100) {buffer[entryIndex]++;} break;
                // Values below 90 restart at 115; reaching 166 jumps to 0xC9
                case 5: entryIndex = 1389; if ((buffer[entryIndex] & 0xFF) < 90) {buffer[entryIndex] = (byte)0x73;} if ((buffer[entryIndex] & 0xFF) < 166) {buffer[entryIndex]++;} if ((buffer[entryIndex] & 0xFF) == 166) {buffer[entryIndex] = (byte)0xC9;} break;
                // An entry below 90, including 0, restarts at 0x73 (115) and then steps to 116. At
                // the top, 165 steps to 166, which is stored as 0xC9 (201), and 201 stays put.
                // Entry 1412 refreshes reading 1390.
                case 6: entryIndex = 1412; if ((buffer[entryIndex] & 0xFF) < 90) {buffer[entryIndex] = (byte)0x73;} if ((buffer[entryIndex] & 0xFF) < 166) {buffer[entryIndex]++;} if ((buffer[entryIndex] & 0xFF) == 166) {buffer[entryIndex] = (byte)0xC9;} entryIndex = 1390; break;
                // Same stepping on entry 1481, refreshing reading 1391.
                case 7: entryIndex = 1481; if ((buffer[entryIndex] & 0xFF) < 90) {buffer[entryIndex] = (byte)0x73;} if ((buffer[entryIndex] & 0xFF) < 166) {buffer[entryIndex]++;} if ((buffer[entryIndex] & 0xFF) == 166) {buffer[entryIndex] = (byte)0xC9;} entryIndex = 1391; break;
                default: return;
            }

            showReading((short) entryIndex,(short) 0,(short) 0);

            return;
        }

    }

    private static final int REQ_ENABLE_BLUETOOTH = 0;
    private FrameLayout labelFrame;

    // A non-zero skip flag swallows the next click of its button once.
    private byte skipFuelIncreaseClick;
    private byte skipFuelDecreaseClick;
    private byte skipFuel2IncreaseClick;
    private byte skipFuel2DecreaseClick;
    private byte skipFuelTempIncreaseClick;
    private byte skipFuelTempDecreaseClick;

    public byte outputState;
    public byte levelOne;

    private byte skipIgnIncreaseClick;
    private byte skipIgnDecreaseClick;

    private byte skipFuelVoltDecreaseClick;
    private byte skipFuelVoltIncreaseClick;

    private byte linkStep;

    private byte skipSettingStepClick;

    private byte textSizeMode;

    private byte skipInterpolateClick;

    public byte offsetTwo = 0;
    public byte offsetOne = 0;
    public  byte levelTwo;

    private TextView[] ignTableHeaders;
    private TextView[] ignRowLabels;
    private TextView[] ignTableCells;
    private View.OnLongClickListener headerLongClick;

    /**
     * Routes a click to onButtonClick unless its skip flag is set. Every branch clears its flag
     * afterwards, so a set flag swallows exactly one click.
     */
    public void handleButtonClick(int viewId){
        switch(viewId) {
            default:
                break;
            // All ten letter buttons share skipSettingStepClick, so one set flag swallows the next
            // click on any of them, not on one chosen button.
            case R.id.bta4:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.bta5:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btaf4:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btaf5:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btb4:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btb5:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btc4:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btc5:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btd4:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btd5:
                if (skipSettingStepClick == 0) {
                    onButtonClick(viewId);
                    skipSettingStepClick = 0;
                } else {
                    skipSettingStepClick = 0;
                }
                break;
            case R.id.btf4:
                if (skipFuelDecreaseClick == 0) {
                    onButtonClick(viewId);
                }
                // updateColors runs even when the click was swallowed. The group numbers are f4/f5
                // = 1, g = 2, tf = 3, vf = 4 and f42/f52 = 5.
                updateColors((byte) 1);
                skipFuelDecreaseClick = 0;

                break;
            case R.id.btf42:
                if (skipFuel2DecreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 5);
                skipFuel2DecreaseClick = 0;
                break;
            case R.id.btf5:
                if (skipFuelIncreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 1);
                skipFuelIncreaseClick = 0;
                break;
            case R.id.btf52:
                if (skipFuel2IncreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 5);
                skipFuel2IncreaseClick = 0;

                break;
            // btf6, btf62, btf7, btf72, btg6 and btg7 share skipInterpolateClick the same way the letter
            // buttons share theirs.
            case R.id.btf6:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);
                    skipInterpolateClick = 0;
                } else {
                    skipInterpolateClick = 0;
                }
                break;
            case R.id.btf62:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);
                    skipInterpolateClick = 0;
                } else {
                    skipInterpolateClick = 0;
                }
                break;
            case R.id.btf7:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);
                    skipInterpolateClick = 0;
                } else {
                    skipInterpolateClick = 0;
                }
                break;
            case R.id.btf72:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);

                    skipInterpolateClick = 0;

                } else {
                    skipInterpolateClick = 0;
                }
                break;
            case R.id.btg4:
                if (skipIgnDecreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 2);
                skipIgnDecreaseClick = 0;
                break;
            case R.id.btg5:
                if (skipIgnIncreaseClick == 0) {

                    onButtonClick(viewId);


                }
                updateColors((byte) 2);
                skipIgnIncreaseClick = 0;

                break;
            case R.id.btg6:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);
                    skipInterpolateClick = 0;
                } else {
                    skipInterpolateClick = 0;
                }
                break;
            case R.id.btg7:
                if (skipInterpolateClick == 0) {
                    onButtonClick(viewId);
                    skipInterpolateClick = 0;
                } else {
                    skipInterpolateClick = 0;
                }
                break;

            case R.id.bttf4:
                if (skipFuelTempDecreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 3);
                skipFuelTempDecreaseClick = 0;
                break;
            case R.id.bttf5:
                if (skipFuelTempIncreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 3);
                skipFuelTempIncreaseClick = 0;
                break;
            // These three buttons have no skip flag and always reach onButtonClick.
            case R.id.bttf6:
            case R.id.btvf7:
            case R.id.bttf7:

                onButtonClick(viewId);
                break;
            case R.id.btvf4:
                if (skipFuelVoltDecreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 4);

                skipFuelVoltDecreaseClick = 0;
                break;
            case R.id.btvf5:
                if (skipFuelVoltIncreaseClick == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 4);
                skipFuelVoltIncreaseClick = 0;
                break;

        }

    }

    /**
     * With no adapter the enable request is skipped, but the status text is still set to 6. The
     * request is asynchronous, so the status is set before the user answers.
     */
    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQ_ENABLE_BLUETOOTH);
            }
        }
        updateStatusText((byte) 6);
    }

    @Override
    public void onBackPressed() {
    }
    @SuppressLint("SetTextI18n")
    public void buildIgnTable() {
        int i;
        int ii;
        LinearLayout.LayoutParams lp;
        int j=0;int i2 = 1;

        for (i = 0; i <= rowCount; i++) {
            TableRow row = new TableRow(getApplicationContext());
            if(i == 0){ for (ii = 0; ii <= columnCount; ii++) {
                ignTableHeaders[ii] = new TextView(getApplicationContext());
                if(ii > 0) {
                    // The header reads 25, 35, ..., 75 for columnCount 6. Cell 0 is the corner and
                    // keeps empty text.
                    ignTableHeaders[ii].setText("" + ((ii-1) * 10 + 25));
                }
                ignTableHeaders[ii].setTextColor(Color.BLACK);
                ignTableHeaders[ii].setBackgroundColor(Color.WHITE);
                ignTableHeaders[ii].setTextSize(13);
                int i5 = Gravity.TOP;
                int i4 = Gravity.CENTER_HORIZONTAL;
                int i3 = i4 | i5;
                ignTableHeaders[ii].setGravity(i3);
                // View IDs by range: header 2000+, row labels 2101+, values 2200+, frame labels
                // 2500+. With 10 x 6 they end at 2006, 2110, 2259 and 2559. The ranges stay apart
                // only while rowCount < 100 and columnCount * rowCount <= 300.
                ignTableHeaders[ii].setId(ii+2000);
                ignTableHeaders[ii].setWidth(cellWidth);
                ignTableHeaders[ii].setHeight(cellHeight);
                // The 1-pixel margins leave a gap around every cell.
                lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                lp.setMargins(1, 1, 1, 1);
                ignTableHeaders[ii].setLayoutParams(lp);
                row.addView(ignTableHeaders[ii]);
                if (ii > 0) {
                    ignTableHeaders[ii].setClickable(true);

                }   }
                ignTableHeaders[0].setOnLongClickListener(headerLongClick);
                // Modes 1 to 3 shrink only the corner cell to 11. Any other mode keeps it at 13.
                switch(screenSizeTier){ default:break;
                    case 1:ignTableHeaders[0].setTextSize(11);
                        break;
                    case 2:ignTableHeaders[0].setTextSize(11);
                        break;
                    case 3:ignTableHeaders[0].setTextSize(11);
                        break;
                }}else{
                for (ii = 0; ii <= columnCount; ii++) {
                    if (ii == 0) {
                        ignRowLabels[i2] = new TextView(getApplicationContext());
                        // Row labels read 2000, 3000, ..., 11000 for rows 1 to 10.
                        ignRowLabels[i2].setText("" + (i2 * 1000 + 1000));

                        ignRowLabels[i2].setTextColor(Color.BLACK);
                        ignRowLabels[i2].setBackgroundColor(Color.WHITE);
                        ignRowLabels[i2].setTextSize(12);
                        ignRowLabels[i2].setGravity(Gravity.CENTER);
                        ignRowLabels[i2].setId(i2+2100);
                        lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                        lp.setMargins(1, 1, 1, 1);
                        ignRowLabels[i2].setLayoutParams(lp);
                        row.addView(ignRowLabels[i2]);
                    } else {
                        // Cells are stored column by column.
                        int index = (ii - 1) * rowCount + j;
                        ignTableCells[index] = new TextView(getApplicationContext());
                        ignTableCells[index].setText("0");
                        ignTableCells[index].setTextColor(Color.BLUE);
                        ignTableCells[index].setBackgroundColor(Color.WHITE);
                        // Modes 1 to 3 give sizes 14 to 16. Any other mode leaves the platform
                        // default size.
                        switch(screenSizeTier){ default:break;
                        case 1:ignTableCells[index].setTextSize(14);
                               break;
                        case 2:ignTableCells[index].setTextSize(15);
                            break;
                        case 3:ignTableCells[index].setTextSize(16);
                            break;
                        }
                        ignTableCells[index].setGravity(Gravity.TOP | Gravity.RIGHT);
                        ignTableCells[index].setId(index+2200);
                        lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                        lp.setMargins(1, 1, 1, 1);
                        ignTableCells[index].setLayoutParams(lp);
                        row.addView(ignTableCells[index]);
                        ignTableCells[index].setClickable(true);
                        ignTableCells[index].setOnTouchListener(ignTableTouch);
                    }
                }
                j++;
                i2++;
            }
            ignTable.addView(row);}
        // Creates one frame label per value cell, with the same count and order as ignTableCells.
        // Each starts with empty text.
        for (ii = 0; ii < (columnCount*rowCount); ii++) {
            ignOverlayLabels[ii] = new TextView(getApplicationContext());
            ignOverlayLabels[ii].setText("");
            ignOverlayLabels[ii].setTextColor(ignOverlayLabels[ii].getTextColors());
            ignOverlayLabels[ii].setTextSize(11);
                int i1 = Gravity.BOTTOM;
                int i0 = Gravity.CENTER_HORIZONTAL;
                int i01 = i0 | i1;
                ignOverlayLabels[ii].setGravity(i01);
            ignOverlayLabels[ii].setId(ii+2500);
            ignFrame.addView(ignOverlayLabels[ii]);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_ENABLE_BLUETOOTH:
                if (resultCode == RESULT_OK) {
                    // enableBluetooth only sends this request when the adapter is non-null, which
                    // is why there is no null check here.
                    if (bluetoothAdapter.isEnabled()) {
                         // Link state is reset only after Bluetooth was actually turned on: both
                         // levels go to 50 and everything else to 0. A declined request leaves the
                         // earlier state unchanged.
                         linkStep=0;
                         outputState=0;
                        readRow=50;
                         writeRow=50;
                         counter=0;
                         btnFlag=0;
                         rereadState=0;
                         readWaitCount=0;
                         writeWaitCount=0;
                    }   }
                break;}   }
    private ImageButton accelBtn3;
    private ListView menuList;
    private ListAdapter menuAdapter;
    private int btFoundCount;
    private int sdkVersion;
    private int intValueQ;
    private byte connectPending;
    private int intValueT;
    private byte menuSelection;
    private byte mapLabelAlignTicks;
    private byte ignLabelAlignTicks;
    private Button scanButton;
    private View runDataView;
    private View bluetoothView;
    private View instructionsView;
    private View webPageView;
    private ImageButton idleButton3;
    private byte startupMode;
    private byte disconnectRequested;
    private ImageButton startButton3;
    private TextView timerLabel;
    private byte connectRetry;
    private byte androidLevel;
    private WebView webView;
    private Button startButton;
    public int displayValue;
    private byte selectedDeviceIndex;
    private TextView infoVersionText;
    private byte devCount;
    public byte batVoltProg;
    public byte connectionState;
    private TextView downloadStatusText;
    private byte bluetoothReady;
    public byte linkState;
    private ImageButton limitButton3;
    public byte writeState;
    public byte readState;
    private int scanTimeout;
    private int sysLanguage;
    private int foundCount;
    private Handler uiHandler = new Handler();
    private String[] menuItems = new String[14];
    private int scanProgress;
    private int connectAttempts;
    private View.OnClickListener actionClickListener;
    private BroadcastReceiver bluetoothReceiver, completeReceiver;
    private final Runnable pollRunnable;
    private View.OnClickListener startClickListener;
    private int replyWait;

    // One poll tick every 100 ms: connect when asked, swap one request and reply with the ECU,
    // then the screen work of the page shown.
    {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                uiHandler.postDelayed(this, 100);
                checkPermissionsAndPrompt();
                if (connectPending == 1) {
                    connectDevice();
                    if (connectFailed == 0) {
                        connectionState = 1;
                        disconnectRequested = 0;
                        readRow = 0;
                        writeRow = 50;
                        dataPage = 0;
                        bytesReceived = 0;
                        replyWait = 0;
                    } else if (connectRetry < 3) {
                        connectPending = 1;
                        updateStatusText((byte) 2);
                    } else {
                        updateStatusText((byte) 3);
                    }
                }
                if (connectionState == 1 && disconnectRequested == 0) {
                    exchangeFrame();
                }
                repeatHeldButtons();
                if (activeSlot != 0) {
                    layoutIndicators();
                }
                if (mapLabelAlignTicks < 3 && ++mapLabelAlignTicks == 3) {
                    alignTopCells();
                }
                if (ignLabelAlignTicks < 3 && ++ignLabelAlignTicks == 3) {
                    alignSideCells();
                }
                if (menuSelection == 1) {
                    refreshRunData();
                }
                if (connectionState == 1) {
                    refreshCells();
                    resetFlag = 0;
                    updateStatusText((byte) 1);
                    applyColorScheme((byte) (readRow < 50 || writeRow < 50 ? 2 : 1));
                } else {
                    applyColorScheme((byte) 0);
                }
                downloadTick++;
            }
        };
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    deviceEntries.add(deviceCount + 1 + ": " + device.getName());
                    deviceAddresses[deviceCount] = device.getAddress();
                    deviceCount++;
                    btFoundCount++;
                    btButton2.setText(getString(R.string.bt_list_scan) + " " + btFoundCount);
                    btList.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, deviceEntries));
                } else {
                    btTopText.setText(getString(R.string.bt_list_main) + " " + getString(R.string.bt_list_tilt1));
                }
            }
        };
        menuClickListener = v -> {
            viewState = 1;
            setContentView(bluetoothView);
            createList();
        };
        labelClickListener = menuClickListener;
        labelLongClickListener = v -> {
            resetCounters();
            return true;
        };
        stepClickListener = v -> {
            heldSettingButton = 0;
            fuelIncreaseHeld = fuelDecreaseHeld = ignIncreaseHeld = ignDecreaseHeld = 0;
            fuelTempIncreaseHeld = fuelTempDecreaseHeld = fuelVoltIncreaseHeld = fuelVoltDecreaseHeld = 0;
            fuel2IncreaseHeld = fuel2DecreaseHeld = 0;
            handleButtonClick(v.getId());
        };
    }

    // The setting pages: a touched value becomes the one the step buttons change (selectedValueIndex, as
    // onButtonClick numbers them) and is shown marked.
    {
        idleValueClickListener = v -> {
            resetIdleValueColors();
            selectedValueIndex = (byte) (v == idleValue1 ? 1 : v == idleValue2 ? 2 : v == idleValue3 ? 3
                    : v == startValue1 ? 4 : v == startValue2 ? 5 : 6);
            markValue(v);
        };
        accValueClickListener = v -> {
            resetAccValueColors();
            selectedValueIndex = (byte) (indexIn(v, accValue1, accValue2, accValue3, accValue4, accValue5, accValue6, accValue7));
            markValue(v);
        };
        limitValueClickListener = v -> {
            resetLimitValueColors();
            selectedValueIndex = (byte) (indexIn(v, limitValue1, limitValue2, limitValue3, limitValue4, limitValue5,
                    limitValue6, limitValue7, limitValue8));
            markValue(v);
        };
        afrValueClickListener = v -> {
            resetAfrValueColors();
            selectedValueIndex = (byte) (indexIn(v, afrValue1, afrValue2, afrValue3, afrValue4, afrValue5, afrValue6, afrValue7));
            markValue(v);
        };
    }

    // A long press on a page's button 1 or on a menu title starts writing the maps to the ECU; on
    // a step button it starts the repeat that repeatHeldButtons runs every tick until the release,
    // whose click then only stops it (stepClickListener, skip flags in handleButtonClick).
    {
        menuLongClickListener = v -> {
            int id = v.getId();
            int letter = indexIn(v, idleButton5, idleButton4, startButton5, startButton4, limitButton5,
                    limitButton4, accButton5, accButton4, afrButton5, afrButton4);
            if (letter > 0) {
                heldSettingButton = (byte) letter;
                skipSettingStepClick = 1;
            } else if (id == R.id.btf5) { fuelIncreaseHeld = 1; skipFuelIncreaseClick = 1; }
            else if (id == R.id.btf4) { fuelDecreaseHeld = 1; skipFuelDecreaseClick = 1; }
            else if (id == R.id.btg5) { ignIncreaseHeld = 1; skipIgnIncreaseClick = 1; }
            else if (id == R.id.btg4) { ignDecreaseHeld = 1; skipIgnDecreaseClick = 1; }
            else if (id == R.id.bttf5) { fuelTempIncreaseHeld = 1; skipFuelTempIncreaseClick = 1; }
            else if (id == R.id.bttf4) { fuelTempDecreaseHeld = 1; skipFuelTempDecreaseClick = 1; }
            else if (id == R.id.btvf5) { fuelVoltIncreaseHeld = 1; skipFuelVoltIncreaseClick = 1; }
            else if (id == R.id.btvf4) { fuelVoltDecreaseHeld = 1; skipFuelVoltDecreaseClick = 1; }
            else if (id == R.id.btf52) { fuel2IncreaseHeld = 1; skipFuel2IncreaseClick = 1; }
            else if (id == R.id.btf42) { fuel2DecreaseHeld = 1; skipFuel2DecreaseClick = 1; }
            else if (indexIn(v, mainButton1, idleButton1, startButton1, limitButton1, accButton1, afrButton1,
                    fuelButton1, fuel2Button1, ignButton1, tempButton1, voltButton1, mainMenuPage, limitMenuPage) > 0) {
                if (connectionState == 1 && writeRow == 50 && readRow == 50) {
                    writeRow = 0;
                }
                return true;
            }
            return false;
        };
    }

    private int selectionAnchor;

    // Map pages: touching a cell and moving over others selects the block between them (kept in
    // the table's selection array and range, as the interpolation in onButtonClick reads them);
    // a click on the table or a long press on its corner clears it; a fuel row label selects its
    // rpm row.
    {
        fuelTableTouch = blockTouch(1);
        fuel2TableTouch = blockTouch(5);
        ignTableTouch = blockTouch(2);
        fuelTempTableTouch = blockTouch(3);
        fuelVoltTableTouch = blockTouch(4);
        fuelTableClickListener = v -> clearSelection(1);
        fuel2TableClickListener = v -> clearSelection(5);
        ignTableClickListener = v -> clearSelection(2);
        tempTableClickListener = v -> clearSelection(3);
        voltTableClickListener = v -> clearSelection(4);
        headerLongClick = v -> {
            clearSelection(activeSlot);
            return true;
        };
        fuelRowLabelClick = v -> {
            int row = indexIn(v, fuelRowLabels) - 1;
            fuelRowSelection[row] = (byte) (1 - fuelRowSelection[row]);
            v.setBackgroundColor(fuelRowSelection[row] == 1 ? Color.YELLOW : Color.WHITE);
        };
    }

    private TextView[] tableCells(int slot) {
        return slot == 1 ? fuelTableCells : slot == 2 ? ignTableCells : slot == 3 ? fuelTempTableCells
                : slot == 4 ? fuelVoltTableCells : fuel2TableCells;
    }

    private byte[] tableSelection(int slot) {
        return slot == 1 ? fuelSelection : slot == 2 ? ignSelection : slot == 3 ? fuelTempSelection : slot == 4 ? fuelVoltSelection : fuel2Selection;
    }

    private View.OnTouchListener blockTouch(int slot) {
        return (v, event) -> {
            TextView[] cells = tableCells(slot);
            int touched = indexIn(v, cells) - 1;
            if (touched < 0) return false;
            int stride = slot == 3 ? fuelTempRows : slot == 4 ? fuelVoltRows : rowCount;
            int[] range = slot == 2 ? ignSelectionRange : slot == 3 ? fuelTempSelectionRange : slot == 4 ? fuelVoltSelectionRange : fuelMapsSelectionRange;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) selectionAnchor = touched;
            int target = touched;
            int[] location = new int[2];
            for (int i = 0; i < cells.length && cells[i] != null; i++) {
                cells[i].getLocationOnScreen(location);
                if (event.getRawX() >= location[0] && event.getRawX() < location[0] + cells[i].getWidth()
                        && event.getRawY() >= location[1] && event.getRawY() < location[1] + cells[i].getHeight()) {
                    target = i;
                }
            }
            int c0 = Math.min(selectionAnchor, target) / stride, c1 = Math.max(selectionAnchor, target) / stride;
            int r0 = Math.min(selectionAnchor % stride, target % stride), r1 = Math.max(selectionAnchor % stride, target % stride);
            range[0] = c0 * stride + r0;
            range[1] = c0 == c1 ? range[0] : c0 * stride + r1;
            range[2] = c0 == c1 ? c0 * stride + r1 : c1 * stride + r0;
            byte[] selection = tableSelection(slot);
            for (int i = 0; i < selection.length; i++) {
                selection[i] = (byte) (i / stride >= c0 && i / stride <= c1 && i % stride >= r0 && i % stride <= r1 ? 1 : 0);
            }
            updateColors((byte) slot);
            for (int i = 0; i < cells.length && cells[i] != null; i++) {
                if (selection[i] == 1) cells[i].setBackgroundColor(Color.YELLOW);
            }
            return true;
        };
    }

    private void clearSelection(int slot) {
        if (slot < 1 || slot > 5) return;
        java.util.Arrays.fill(tableSelection(slot), (byte) 0);
        updateColors((byte) slot);
    }

    // The file page: save the maps, open a file through the browser (fileDialogMode 1), show the
    // web page of map files; op and op2 go back; the run page's button clears the maxima.
    {
        actionClickListener = v -> {
            int id = v.getId();
            if (id == R.id.save_f) {
                saveFile();
            } else if (id == R.id.open_f) {
                fileDialogMode = 1;
                viewState = 2;
                setContentView(dirView);
                setupDownloadDirectory();
            } else if (id == R.id.open_web) {
                viewState = 2;
                setContentView(webPageView);
                webView.loadUrl(getString(R.string.web_url));
            } else if (id == R.id.op) {
                viewState = 0;
                setContentView(mainView);
            } else if (id == R.id.op2) {
                viewState = 1;
                setContentView(fileSaveView);
            } else if (id == R.id.run_button) {
                resetFlag = 1;
                resetCounters();
            }
        };
    }

    // Each GPS fix gives the speed in km/h that the run page shows and restarts the wait count.
    {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                gpsSpeed = location.getSpeed() * 36 / 10;
                ticksSinceGpsFix = 0;
                gpsStatusText = " GPS_OK ";
            }
        };
        imageClickListener = v -> {
            if (v.getId() == R.id.btgps) toggleGpsUpdates();
        };
    }

    private static int indexIn(View v, View... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) return i + 1;
        }
        return 0;
    }

    private void markValue(View v) {
        v.setBackgroundColor(Color.YELLOW);
        ((TextView) v).setTextColor(Color.BLACK);
    }

    /**
     * Reads the ECU's reply to the last request (a frame of 7 + 2*frameWordCount bytes) and hands it to
     * parsePacket, then sends the next request: command, data page and map row, followed by the
     * row's bytes when the command writes one. 118 reads row readRow, 117 writes row writeRow,
     * 0 asks only for the live words.
     */
    private void exchangeFrame() {
        int frameLength = 7 + frameWordCount * 2;
        try {
            InputStream input = bluetoothSocket.getInputStream();
            int waiting = input.available();
            if (waiting > 0) {
                bytesReceived += input.read(rxBuffer, bytesReceived, Math.min(waiting, frameLength - bytesReceived));
            }
            if (bytesReceived < frameLength && replyWait > 0 && replyWait++ < 10) {
                return;
            }
            if (bytesReceived == frameLength) {
                parsePacket();
            }
            bytesReceived = 0;
            replyWait = 1;
            if (readRow <= 22) {
                lastCommand = 118;
            } else if (writeRow <= 22) {
                lastCommand = 117;
            } else {
                lastCommand = 0;
            }
            dataBuffer[0] = lastCommand;
            dataBuffer[1] = dataPage;
            dataBuffer[2] = lastCommand == 117 ? writeRow : readRow;
            int length = 3;
            if (lastCommand == 117) {
                System.arraycopy(buffer, writeRow * rowLength, dataBuffer, 3, rowLength);
                length += rowLength;
            }
            OutputStream output = bluetoothSocket.getOutputStream();
            output.write(dataBuffer, 0, length);
            output.flush();
        } catch (IOException e) {
            connectionState = 0;
            updateStatusText((byte) 10);
        }
    }

    private void allocateTables() {
        int cells = columnCount * rowCount;
        fuelTableCells = new TextView[cells];
        fuel2TableCells = new TextView[cells];
        ignTableCells = new TextView[cells];
        fuelOverlayLabels = new TextView[cells];
        fuel2OverlayLabels = new TextView[cells];
        ignOverlayLabels = new TextView[cells];
        fuelTableHeaders = new TextView[columnCount + 1];
        fuel2TableHeaders = new TextView[columnCount + 1];
        ignTableHeaders = new TextView[columnCount + 1];
        fuelRowLabels = new TextView[rowCount + 1];
        fuel2RowLabels = new TextView[rowCount + 1];
        ignRowLabels = new TextView[rowCount + 1];
        fuelTempTableCells = new TextView[fuelTempRows * fuelTempColumns + 1];
        fuelTempRowLabels = new TextView[fuelTempRows + 1];
        fuelVoltTableHeaders = new TextView[fuelVoltColumns + 1];
        fuelVoltRowLabels = new TextView[fuelVoltRows + 1];
        detailTexts = new TextView[20];
        afrSampleGrid = new int[8][cells];
        fuelMapsSelectionRange = new int[3];
        ignSelectionRange = new int[3];
        fuelTempSelectionRange = new int[3];
        fuelVoltSelectionRange = new int[3];
        fuelSelection = new byte[cells];
        fuel2Selection = new byte[cells];
        ignSelection = new byte[cells];
        fuelVoltSelection = new byte[fuelVoltTableCells.length];
        fuelRowSelection = new byte[rowCount + 1];
        gpsSamples = new float[10];
        deviceEntries = new ArrayList<>();
        fileIcons = new int[]{R.drawable.folder_icon, R.drawable.file_icon};
        iconKey = "icon";
        nameKey = "name";
        runMaxRpmLabels = new TextView[]{runRpmLabel};
        mainMaxRpmLabels = new TextView[]{mainRpmLabel};
        limitMaxRpmLabels = new TextView[]{limitRpmLabel};
    }


//------------------------------------------------------------------Main
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "ResourceAsColor"})
    @Override

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        sdkVersion = Build.VERSION.SDK_INT;
        // Android versions are grouped into four levels: below API 21 is 1, 21 to 28 is 2, 29 is
        // 3, and 30 and above is 4.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            androidLevel = 1;   //below Android 5
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion <= Build.VERSION_CODES.P) {
            androidLevel = 2;   //Android 5 to 9
        } else if (sdkVersion == Build.VERSION_CODES.Q) {
            androidLevel = 3;   //Android 10
        } else {
            androidLevel = 4;   //Android 11 and above
        }
//------saved language (default English)---------------
        SharedPreferences languagePrefs = getSharedPreferences("Language", Context.MODE_PRIVATE);
        // A saved 0 or a missing key means English and 1 means simplified Chinese. Any other value
        // leaves the locale as getLocale found it.
        sysLanguage = languagePrefs.getInt("Language", 0);
//--------------update language------------------------
        getLocale(this);
        // The locale is applied before any layout is inflated, so every inflated view picks up
        // strings in the chosen language.
        if(sysLanguage==0) {
            applyLocale(this, Locale.ENGLISH);
        }
        else if(sysLanguage==1) {
            applyLocale(this, Locale.SIMPLIFIED_CHINESE);
        }
        LayoutInflater inflater = getLayoutInflater();
//--------------Import layout------------------
        mainView = inflater.inflate( R.layout.activity_main, null ,false);
        idleView = inflater.inflate( R.layout.idel, null ,false);
        startView = inflater.inflate( R.layout.start, null ,false);
        limitView = inflater.inflate( R.layout.limit, null ,false);
        accView = inflater.inflate( R.layout.acc, null ,false);
        afrView = inflater.inflate( R.layout.afr, null ,false);
        fuelView = inflater.inflate( R.layout.fuel, null ,false);
        ignView = inflater.inflate( R.layout.ign, null ,false);
        bluetoothView = inflater.inflate( R.layout.bluetooth, null ,false);
        fileSaveView = inflater.inflate( R.layout.file_save, null ,false);
        dirView = inflater.inflate( R.layout.file_man, null ,false);
        dtcView = inflater.inflate( R.layout.dtc_tab, null ,false);
        infoView = inflater.inflate( R.layout.info, null ,false);
        fuelTempView = inflater.inflate( R.layout.fuel_temp, null ,false);
        fuelVoltView = inflater.inflate( R.layout.fuel_volt, null ,false);
        runDataView = inflater.inflate( R.layout.run_data, null ,false);
        instructionsView = inflater.inflate( R.layout.instructions, null ,false);
        webPageView = inflater.inflate( R.layout.web, null ,false);
        fuel2View = inflater.inflate( R.layout.fuel_2, null ,false);

        setContentView( mainView );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_NOSENSOR );        //--------  Force orientation
        //Set Always ON---------------------------------------
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // bindViews must run after the main layout is set, because infoVersionText, mainList, the
        // buttons and the other widget fields are used straight after this.
        bindViews();
        allocateTables();
        applyScreenSizing();
        infoVersionText.setText(getString(R.string.info_1) +"v3.2");
        int currentSdk = sdkVersion;
        startupMode=8;
       // The fourteen entries fill menuItems exactly. Because an ArrayAdapter returns the position
       // as the row id, menu position n arrives as rowId == n in the click handler.
       menuItems[0]=getString(R.string.menu_str_0);
       menuItems[1]=getString(R.string.menu_str_1);
       menuItems[2]=getString(R.string.menu_str_12);
       menuItems[3]=getString(R.string.menu_str_122);
       menuItems[4]=getString(R.string.menu_str_2);
       menuItems[5]=getString(R.string.menu_str_3);
       menuItems[6]=getString(R.string.menu_str_5);
       menuItems[7]=getString(R.string.menu_str_6);
       menuItems[8]=getString(R.string.menu_str_15);
       menuItems[9]=getString(R.string.menu_str_7);
       menuItems[10]=getString(R.string.menu_str_9);
       menuItems[11]=getString(R.string.menu_str_10);
       menuItems[12]=getString(R.string.menu_str_11);
       menuItems[13]=getString(R.string.menu_str_13);

//==============================================================ListAdapter
       menuAdapter= new ArrayAdapter<String>(this,R.layout.list_item1, menuItems);
       mainList.setAdapter(menuAdapter);
       //------------------button_Start&Continue---------
       startButton.setOnClickListener(startClickListener);
       stopButton.setOnClickListener(actionClickListener);
       updateStatusText((byte)7);
       batVoltProg = 0;
       locationPromptState =  0;
       readState =0;
       writeState =0;
//-------------timer
        timerLabel=findViewById(R.id.timer_label);
        // Removing pending callbacks before posting keeps only one poll chain queued. The first
        // tick runs after 100 ms.
        uiHandler.removeCallbacks(pollRunnable);
        uiHandler.postDelayed(pollRunnable, 100);
//------BLUETOOTH-------------------------------------
        IntentFilter foundFilter = new IntentFilter();
        foundFilter.addAction(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, foundFilter);
        IntentFilter discoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, discoveryFinishedFilter);
//---------Bluetooth scan button
        btButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while the adapter is off. The permission request always comes
                // before the readiness check.
                if (bluetoothAdapter.isEnabled()) {
                    requestLocationPermission();
                    int messageId;
                    // Each scan clears the found counters, the list rows and all 100 address
                    // slots, so results from an earlier scan never mix with new ones.
                    if(locationPermissionState==1)  {
                        btFoundCount = 0;
                        btButton2.setText(getString(R.string.bt_list_scan) + " " + btFoundCount);
                        btList.setAdapter(null);
                        deviceCount = 0;
                        // Clear the list of previously added devices----------------
                        deviceEntries.clear();
                        btTopText.setText(getString(R.string.bt_list_main) + " " + getString(R.string.bt_list_tilt2));
                        //----------Cancel Bluetooth Discovery-----------
                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                        }
                        // Any discovery still running is cancelled first, so startDiscovery below
                        // begins a fresh scan.
                        scanTimeout = 500;
                        foundCount = 0;
                        scanProgress = 0;
                        connectAttempts = 0;
                        // The byte counter is safe here because 100 is below the byte limit of
                        // 127.
                        for (byte i = 0; i < 100; i++) {
                            deviceAddresses[i] = "";
                        }
                        bluetoothAdapter.startDiscovery();
                        messageId = R.string.bt_list_scan2;
                    }
                    else {
                        messageId = R.string.bt_list_scan3;
                    }
                    Toast toast = Toast.makeText(MainActivity.this, getString(messageId), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
//================================================================
        webView = webPageView.findViewById(R.id.webview);
        downloadStatusText = webPageView.findViewById(R.id.web_label);
        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        settings.setDisplayZoomControls(false);// 隐藏缩放按钮
        settings.setJavaScriptEnabled(true);// 可用JS
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题

        // Download completion arrives as a broadcast and is handled by DownloadCompleteReceiver,
        // not by the WebView client.
        completeReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link by itself. Only links
                // ending in ".htx" start a download, and only once downloadTick is above 40.
                // Resetting it to 0 ignores repeat taps until it passes 40 again.
                if (downloadTick > 40 && url.endsWith(".htx")) {
                    downloadTick = 0;
                    downloadStatusText.setText("start download NOW");
                    downloadFile(url, downloadPath, "txt");
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                downloadStatusText.setText( " Load Finished " );
            }
        });
        //----------Main menu list==------------------------------------------
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> listView, View clickedView, int i, long rowId ) {
                // Both fields are cleared first, so pages that set no slot leave activeSlot at 0.
                activeSlot = 0;
                menuSelection =0;
                // Cases that end with break fall through to the mapLabelAlignTicks reset below. Cases
                // that return skip it.
                switch((int)rowId ){
                    case 0:
                        selectedValueIndex = 0;
                        activeSlot = 1;
                        viewState = 1;
                        // The selection is the position plus one, so position 0 gives 1 and
                        // position 9 gives 10.
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( runDataView );
                        break;

                    case 1:
                        selectedValueIndex = 0;
                        activeSlot = 1;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        setContentView( fuelView );
                        break;

                    case 2:  //chtemp
                        selectedValueIndex = 0;
                        activeSlot = 3;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        setContentView( fuelTempView );
                        break;

                    case 3:  //chsvlt
                        selectedValueIndex = 0;
                        activeSlot = 4;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        setContentView( fuelVoltView );
                        break;

                    case 4:  //sign
                        selectedValueIndex = 0;
                        activeSlot = 2;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( ignView );
                        // The ignition page has its own init step, so it resets ignLabelAlignTicks
                        // and returns before the shared mapLabelAlignTicks reset.
                        ignLabelAlignTicks =0;
                        return;
                    case 5:  //idle
                        selectedValueIndex = 0;
                        resetIdleValueColors();
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( idleView );
                        return;
                    case 6:  //accset
                        selectedValueIndex = 0;
                        resetAccValueColors();
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( accView );
                        return;
                    case 7:  //alimset
                        selectedValueIndex = 0;
                        resetLimitValueColors();
                        viewState = 1;
                       limitValue6.setVisibility(View.INVISIBLE);
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( limitView );
                        return;
                    case 8:  //afr
                        selectedValueIndex = 0;
                        resetAfrValueColors();
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( afrView );
                        return;
                    case 9: //DTC
                        selectedValueIndex = 0;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView( dtcView);
                        return;

                    case 10: //FileSave
                        selectedValueIndex = 0;
                        viewState = 1;
                        // The file save page sets selection 1 instead of position plus one.
                        menuSelection =  1;
                        setContentView( fileSaveView);
                        return;

                    case 11:
                        AlertDialog.Builder alertDlg = new AlertDialog.Builder( MainActivity.this);
                        //切换语言的dialog里的item名称
                        final String[] languageNames = new String[]{"English","中文"};
                        SharedPreferences languagePrefs = getSharedPreferences("Language", Context.MODE_PRIVATE);
                        //获取保存的语言设置
                        final int savedLanguage = languagePrefs.getInt("Language", 0);
                        alertDlg.setSingleChoiceItems(languageNames, savedLanguage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An open socket is closed before the restart. disconnectRequested
                                // and connectionState are set first so the link is marked as
                                // dropped. An IOException on close is ignored.
                                if(bluetoothSocket!=null){
                                    disconnectRequested = 1;
                                    updateStatusText((byte)10);
                                    connectionState= 0;
                                    try{
                                        bluetoothSocket.close();
                                    }catch(IOException e){
                                    }
                                }
                                //把切换的语言保存起来
                                SharedPreferences languagePrefs = getSharedPreferences("Language", Context.MODE_PRIVATE);
                               // The choice is saved before the restart, because onCreate reads
                               // this key to pick the locale.
                               languagePrefs.edit().putInt("Language", which).apply();
                                //对话框消失
                                dialog.dismiss();
                                //将当前语言置为被选择语言
                                if (which == 1) {
                                    applyLocale(MainActivity.this, Locale.SIMPLIFIED_CHINESE);
                                } else {
                                    applyLocale(MainActivity.this, Locale.ENGLISH);
                                }
                                // CLEAR_TOP with this same activity recreates it, which runs
                                // onCreate again and re-inflates every page in the new language.
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = alertDlg.create();
                        alertDialog.show();

                        return;
                    case 12: //INFO
                        selectedValueIndex = 0;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        setContentView(infoView);
                        return;
                    case 13: //howTo
                        selectedValueIndex = 0;
                        viewState=1;
                        setContentView(instructionsView);
                        return;
                    case 14: //chfeul2
                        selectedValueIndex = 0;
                        activeSlot = 5;
                        viewState = 1;
                        menuSelection =  (byte) (rowId + 1);
                        //-------------
                        setContentView(fuel2View );
                        break;
                    default:
                        return;
                }
                // This reset is reached only by the data pages (positions 0 to 3 and 14). Each of
                // them starts its own initialisation from step 0.
                mapLabelAlignTicks = 0;
            }
        });
        //---------------bluetooth_connect------------

        btList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View clickedView, int i, long rowId) {
                if (bluetoothAdapter.isEnabled()) {
                    // Discovery is cancelled before a device is chosen, because an ongoing scan
                    // slows down a new connection.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                }
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
                // The row position is stored as a byte, so it stays valid only up to 127 rows.
                // deviceAddresses holds at most 100.
                selectedDeviceIndex = (byte) rowId;
                connectRetry = 0;
                // This handler only raises the pending flag. It opens no connection itself.
                connectPending = 1;  //connect
            }
        });
        accButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView( mainView );   // gofor to gMain screen
            }
        });
        limitButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
        startButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
        idleButton3.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
    }
//============================================Main_Key Back=======================================================================

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(completeReceiver);
        uiHandler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }
    //-------------------------Back key handling-------------------
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view;

            // viewState 2 is a page reached from file save, 1 is a page opened from the menu, and
            // 0 is the main screen. Back steps one level up.
            if (viewState == 2) {
                viewState = 1;
                view = fileSaveView;
            } else if (viewState == 1) {
                menuSelection = 0;
                viewState = 0;
                view = mainView;
            } else {
                // On the main screen, Back is handled by the exit confirmation and its result is
                // returned.
                return confirmExit();
            }
            setContentView(view);
            return false;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode ){
            // Only the first grant result is checked. Bluetooth starts only when that permission
            // was not denied.
            if ( grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED ) {
                enableBluetooth();
            }
        }
    }

    private TextView firstScaledLabel;
    private TextView idleBt0001;
    private FrameLayout firstOverlayFrame;
    private TextView thirdScaledLabel;
    private FrameLayout secondOverlayFrame;
    private TextView fourthScaledLabel;
    private TableLayout gridTableD;
    private TextView accelBt0001;
    private TextView ignBt0001;
    private TextView seventhScaledLabel;
    private TextView eighthScaledLabel;
    private TextView fuelBt0001;
    private TextView tenthScaledLabel;
    private TextView fuel2Bt0001;
    private TextView accel2Bt0001;
    private int fuelVoltBuiltRowCount;
    byte fuelTempRows = 15;
    byte fuelTempColumns = 3;
    private TextView[] fuelTempTableHeaders = new TextView[3 + 1];
    private TextView[] fuelVoltTableHeaders;
    private TextView[] fuelVoltRowLabels;
    private TextView[] fuelTableHeaders;
    private TextView[] fuel2TableHeaders;
    private TextView[] detailTexts;
    private byte dataTextSize;
    private View.OnClickListener fuelVoltRowLabelClick;
    private View.OnClickListener fuelTempRowLabelClick;
    private View.OnClickListener fuel2RowLabelClick;
    private View.OnClickListener fuelRowLabelClick;
    private View.OnTouchListener fuelTableTouch;
    private View.OnTouchListener fuelVoltTableTouch;
    private View.OnTouchListener fuelTempTableTouch;

    /**
     * Fills fuelTable with a header row and rowCount data rows, each holding a label plus
     * columnCount cells, then sizes the labels and adds overlays. Needs fuelTableHeaders of
     * columnCount+1, fuelRowLabels of rowCount+1, and fuelTableCells and fuelOverlayLabels of
     * rowCount*columnCount entries. Each call appends another full set of rows to the table.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildFuelTable(){

        int dataRow= 0;

        int labelRow= 1;
        int cellNumber=0;

            for (int  m= 0;m<=rowCount ; m++) {

                TableRow newRow = new TableRow(getApplicationContext());

                if (m==0){
                    for (int k = 0;k<=columnCount ; k++){

                        fuelTableHeaders[k] = new TextView(getApplicationContext());

                        if (k>0) {
                            // Column headings run 25, 35, 45 in steps of 10, so with columnCount 6
                            // the last is 75. Column 0 is the corner and stays blank.
                            fuelTableHeaders[k].setText("" + ((k-1)*10+25));
                        }

                    fuelTableHeaders[k].setTextColor(Color.BLACK);
                    fuelTableHeaders[k].setBackgroundColor(Color.WHITE);
                    fuelTableHeaders[k].setTextSize(13);
                    fuelTableHeaders[k].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // IDs are headers 1000+k, row labels 1100+labelRow, cells 1200+index and overlays
                    // 1500+index. They stay distinct while columnCount and rowCount are below 100
                    // and the cell count is at most 300.
                    fuelTableHeaders[k].setId(k+1000);
                    // TableLayout sizes a column to its widest cell, so these header widths set
                    // the grid's column widths. cellHeight is applied only to the header row.
                    fuelTableHeaders[k].setWidth(cellWidth);
                    fuelTableHeaders[k].setHeight(cellHeight);

                   // Set dimensions, margins etc
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    // A 1-pixel margin leaves gaps between the white cells, and whatever lies
                    // behind the table shows through as grid lines.
                    params.setMargins(1, 1, 1, 1);
                    fuelTableHeaders[k].setLayoutParams(params);

                    newRow.addView(fuelTableHeaders[k]);
                    fuelTableHeaders[k].setClickable(true);
                    if (k>0) {
                        // Only data columns get the touch listener; the corner header gets a
                        // long-click instead.
                        fuelTableHeaders[k].setOnTouchListener(fuelTableTouch);

                    }
                }
                    // dataRow is still 0 here because it only advances in data rows, so this styles
                    // the corner header in column 0.
                    fuelTableHeaders[dataRow].setTextSize(11);
                    fuelTableHeaders[dataRow].setOnLongClickListener(headerLongClick);
                }else {

                    for (int k = 0;k<=columnCount ; k++){


                        if (k==0) {
                            fuelRowLabels[labelRow] = new TextView(getApplicationContext());
                            // Row labels run 2000, 3000 in steps of 1000, so with rowCount 10 the
                            // last row reads 11000.
                            fuelRowLabels[labelRow].setText("" + (labelRow * 1000 +1000));
                            fuelRowLabels[labelRow].setTextColor(Color.BLACK);
                            fuelRowLabels[labelRow].setBackgroundColor(Color.WHITE);
                            fuelRowLabels[labelRow].setTextSize(12);
                            fuelRowLabels[labelRow].setGravity(Gravity.CENTER);
                            fuelRowLabels[labelRow].setId(labelRow+1100);
                            // Set dimensions, margins etc
                            LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            fuelRowLabels[labelRow].setLayoutParams(params);
                            newRow.addView(fuelRowLabels[labelRow]);
                           // Row labels take both the long-click shared with the headers and a
                           // plain click.
                           fuelRowLabels[labelRow].setOnLongClickListener(headerLongClick);
                            fuelRowLabels[labelRow].setOnClickListener(fuelRowLabelClick);
                        }else {


                            // Cells are stored column by column: index = (k-1)*rowCount + dataRow.
                            // With rowCount 10, column k=3 in data row dataRow=4 lands at 24, and a
                            // 10×6 grid fills 0..59 with no gaps.
                            cellNumber = ((k - 1) * (rowCount)) + dataRow; // cells in column-by-column order
                            fuelTableCells[cellNumber] = new TextView(getApplicationContext());

                            fuelTableCells[cellNumber].setText("0");

                            fuelTableCells[cellNumber].setTextColor(Color.BLUE);
                            fuelTableCells[cellNumber].setBackgroundColor(Color.WHITE);

                            // dataTextSize is overwritten for every cell, so the value left after
                            // the loop sets the labels below. Mode 1 gives cells 14 but
                            // dataTextSize 13. A mode outside 1..3 leaves the cell at its default
                            // size and dataTextSize unchanged.
                            switch (screenSizeTier) {
                                case 1:
                                    fuelTableCells[cellNumber].setTextSize(14);
                                    dataTextSize=13;
                                    break;
                                case 2:
                                    fuelTableCells[cellNumber].setTextSize(15);
                                    dataTextSize=15;
                                    break;
                                case 3:
                                    fuelTableCells[cellNumber].setTextSize(16);
                                    dataTextSize=16;
                                    break;
                            }
                            fuelTableCells[cellNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                            fuelTableCells[cellNumber].setId(cellNumber+1200);

                            // Set dimensions, margins etc
                            LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            fuelTableCells[cellNumber].setLayoutParams(params);
                            newRow.addView(fuelTableCells[cellNumber]);
                            fuelTableCells[cellNumber].setClickable(true);

                            fuelTableCells[cellNumber].setOnTouchListener(fuelTableTouch);

                       }

                    }
                    dataRow++;
                    labelRow++;
                }

                // Add row to table
                fuelTable.addView(newRow);
            }

        // dataRow equals rowCount after the loop, so cellCount is rowCount*columnCount, 60 by
        // default.
        cellCount = dataRow*columnCount;
        // Must run after the grid loop, since dataTextSize is only assigned inside it.
        mainBtLabel.setTextSize(dataTextSize);
        idleBtLabel.setTextSize(dataTextSize);
        startBtLabel.setTextSize(dataTextSize);
        limitBtLabel.setTextSize(dataTextSize);
        accBtLabel.setTextSize(dataTextSize);
        ignBtLabel.setTextSize(dataTextSize);
        fuelTempBtLabel.setTextSize(dataTextSize);
        runBtLabel.setTextSize(dataTextSize);
        fuelBtLabel.setTextSize(dataTextSize);
        fuelVoltBtLabel.setTextSize(dataTextSize);

        fuel2BtLabel.setTextSize(dataTextSize);
        afrBtLabel.setTextSize(dataTextSize);
        // One overlay label per cell is added to fuelFrame with ids from 1500; the default
        // 10×6 grid gives 60.
        for (int j= 0;j<(dataRow*(columnCount));j++) {

            fuelOverlayLabels[j] = new TextView(getApplicationContext());
            fuelOverlayLabels[j].setText("");

            // Copies the color of the cell with the same index, so overlay j matches cell j in
            // column-major order. This relies on every index below dataRow*columnCount having been
            // filled above.
            fuelOverlayLabels[j].setTextColor(fuelTableCells[j].getTextColors());
            fuelOverlayLabels[j].setTextSize(11);
            fuelOverlayLabels[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            fuelOverlayLabels[j].setId(j+1500);
            fuelFrame.addView(fuelOverlayLabels[j]);
        }
    }
    /**
     * Same layout as buildFuelTable but into fuel2Table, with IDs 5000, 5100, 5200 and 5500 and
     * overlays in fuel2Frame. Array sizes follow the same rules. dataTextSize is updated
     * here but not applied to any label.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildFuel2Table(){

        int b= 0;

        int a= 1;
        int cellNumber=0;

        for (int  m= 0;m<=rowCount ; m++) {

            TableRow newRow = new TableRow(getApplicationContext());

            if (m==0){
                for (int k = 0;k<=columnCount ; k++){

                    fuel2TableHeaders[k] = new TextView(getApplicationContext());

                    if (k>0) {
                        fuel2TableHeaders[k].setText("" + ((k-1)*10+25));
                    }

                    fuel2TableHeaders[k].setTextColor(Color.BLACK);
                    fuel2TableHeaders[k].setBackgroundColor(Color.WHITE);
                    fuel2TableHeaders[k].setTextSize(13);
                    fuel2TableHeaders[k].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    fuel2TableHeaders[k].setId(k+5000);
                    fuel2TableHeaders[k].setWidth(cellWidth);
                    fuel2TableHeaders[k].setHeight(cellHeight);

                    // Set dimensions, margins etc
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    fuel2TableHeaders[k].setLayoutParams(params);

                    newRow.addView(fuel2TableHeaders[k]);
                    fuel2TableHeaders[k].setClickable(true);
                    if (k>0) {
                        fuel2TableHeaders[k].setOnTouchListener(fuel2TableTouch);

                    }
                }
                // b is still 0 here, so this targets the corner header at index 0.
                fuel2TableHeaders[b].setTextSize(11);
                fuel2TableHeaders[b].setOnLongClickListener(headerLongClick);
            }else {

                for (int k = 0;k<=columnCount ; k++){


                    if (k==0) {
                        fuel2RowLabels[a] = new TextView(getApplicationContext());
                        fuel2RowLabels[a].setText("" + (a * 1000 +1000));
                        fuel2RowLabels[a].setTextColor(Color.BLACK);
                        fuel2RowLabels[a].setBackgroundColor(Color.WHITE);
                        fuel2RowLabels[a].setTextSize(12);
                        fuel2RowLabels[a].setGravity(Gravity.CENTER);
                        fuel2RowLabels[a].setId(a+5100);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuel2RowLabels[a].setLayoutParams(params);
                        newRow.addView(fuel2RowLabels[a]);
                        fuel2RowLabels[a].setOnLongClickListener(headerLongClick);
                        fuel2RowLabels[a].setOnClickListener(fuel2RowLabelClick);
                    }else {


                        cellNumber = ((k - 1) * (rowCount)) + b; // cells in column-by-column order
                        fuel2TableCells[cellNumber] = new TextView(getApplicationContext());

                        fuel2TableCells[cellNumber].setText("0");

                        fuel2TableCells[cellNumber].setTextColor(Color.BLUE);
                        fuel2TableCells[cellNumber].setBackgroundColor(Color.WHITE);

                        switch (screenSizeTier) {
                            case 1:
                                fuel2TableCells[cellNumber].setTextSize(14);
                                dataTextSize=13;
                                break;
                            case 2:
                                fuel2TableCells[cellNumber].setTextSize(15);
                                dataTextSize=15;
                                break;
                            case 3:
                                fuel2TableCells[cellNumber].setTextSize(16);
                                dataTextSize=16;
                                break;
                        }
                        fuel2TableCells[cellNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        fuel2TableCells[cellNumber].setId(cellNumber+5200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuel2TableCells[cellNumber].setLayoutParams(params);
                        newRow.addView(fuel2TableCells[cellNumber]);
                        fuel2TableCells[cellNumber].setClickable(true);

                        fuel2TableCells[cellNumber].setOnTouchListener(fuel2TableTouch);

                    }

                }
                b++;
                a++;
            }

            // Add row to table
            fuel2Table.addView(newRow);
        }
        // b equals rowCount after the loop, so cellCount is rowCount*columnCount.
        cellCount = b*columnCount;
        for (int j= 0;j<(b*(columnCount));j++) {

            fuel2OverlayLabels[j] = new TextView(getApplicationContext());
            fuel2OverlayLabels[j].setText("");

            fuel2OverlayLabels[j].setTextColor(fuel2TableCells[j].getTextColors());
            fuel2OverlayLabels[j].setTextSize(11);
            fuel2OverlayLabels[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            fuel2OverlayLabels[j].setId(j+5500);
            fuel2Frame.addView(fuel2OverlayLabels[j]);
        }

    }


    /**
     * Fills fuelTempTable with a header row and 15 temperature rows of 3 cells, using the arrays
     * sized at declaration.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildFuelTempTable() {

        int g = 0;

        int h = 1;

        int cellNumber = 0;

        for (int k = 0; k <= fuelTempRows; k++) {


            TableRow newRow = new TableRow(getApplicationContext());
            if (k == 0) {
                for (int j = 0; j <= fuelTempColumns; j++) {

                    fuelTempTableHeaders[j] = new TextView(getApplicationContext());

                    fuelTempTableHeaders[j].setTextColor(Color.BLACK);
                    fuelTempTableHeaders[j].setBackgroundColor(Color.WHITE);
                    fuelTempTableHeaders[j].setTextSize(13);
                    fuelTempTableHeaders[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    fuelTempTableHeaders[j].setId(3000 + j);

                    switch (j) {
                        case 0:
                            fuelTempTableHeaders[j].setText("");
                            // The label column is 1.3 cellWidths wide and each data column 1.5.
                            // With cellWidth 100 that is 130 and 150 pixels, truncated to int.
                            fuelTempTableHeaders[j].setWidth((int) (cellWidth * 1.3));
                            break;

                        case 1:
                            fuelTempTableHeaders[j].setText("TPS<20%");
                            fuelTempTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 2:
                            fuelTempTableHeaders[j].setText(">50%<");
                            fuelTempTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 3:
                            fuelTempTableHeaders[j].setText(">80%");
                            fuelTempTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                    }
                    // The header row is 0.8 cellHeight and the row labels below use 0.65.
                    fuelTempTableHeaders[j].setHeight((int) (cellHeight * 0.8));
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    fuelTempTableHeaders[j].setLayoutParams(params);

                    newRow.addView(fuelTempTableHeaders[j]);
                    fuelTempTableHeaders[j].setClickable(true);
                    if (j > 0) {
                        fuelTempTableHeaders[j].setOnTouchListener(fuelTempTableTouch);
                    }
                }
                fuelTempTableHeaders[0].setOnLongClickListener(headerLongClick);
            } else {

                for (int j = 0; j <= fuelTempColumns; j++) {


                    if (j == 0) {
                        fuelTempRowLabels[h] = new TextView(getApplicationContext());
                        // Temperatures descend by 10 from the top: row 1 reads "140 'c" and row 15
                        // reads "0 'c".
                        fuelTempRowLabels[h].setText((150 - (h*10))+" 'c");
                        fuelTempRowLabels[h].setTextColor(Color.BLACK);
                        fuelTempRowLabels[h].setBackgroundColor(Color.WHITE);
                        fuelTempRowLabels[h].setTextSize(14);

                        fuelTempRowLabels[h].setGravity(Gravity.RIGHT);

                        fuelTempRowLabels[h].setId(3100+h);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuelTempRowLabels[h].setLayoutParams(params);
                        newRow.addView(fuelTempRowLabels[h]);
                        fuelTempRowLabels[h].setHeight((int) (cellHeight * 0.65));
                        fuelTempRowLabels[h].setOnClickListener(fuelTempRowLabelClick);

                    } else {


                        // Column-major like the other grids: with 15 rows, column j=2 in row g=3
                        // gives 18, and indices run 0..44.
                        cellNumber = ((j - 1) * (fuelTempRows)) + g; // cells in column-by-column order
                        fuelTempTableCells[cellNumber] = new TextView(getApplicationContext());
                      fuelTempTableCells[cellNumber].setText("0");



                        fuelTempTableCells[cellNumber].setTextColor(Color.BLUE);
                        fuelTempTableCells[cellNumber].setBackgroundColor(Color.WHITE);

                        switch (screenSizeTier) {
                            case 1:
                                fuelTempTableCells[cellNumber].setTextSize(14);
                                break;
                            case 2:
                                fuelTempTableCells[cellNumber].setTextSize(15);
                                break;
                            case 3:
                                fuelTempTableCells[cellNumber].setTextSize(16);
                                break;
                        }
                        fuelTempTableCells[cellNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        // IDs 3000+j, 3100+h and 3200+index keep the three kinds of view apart for
                        // this fixed 15×3 size.
                        fuelTempTableCells[cellNumber].setId(cellNumber+3200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuelTempTableCells[cellNumber].setLayoutParams(params);

                        newRow.addView(fuelTempTableCells[cellNumber]);
                        fuelTempTableCells[cellNumber].setClickable(true);

                        fuelTempTableCells[cellNumber].setOnTouchListener(fuelTempTableTouch);
                    }
                }

               h++;
                    g++;

            }
            fuelTempTable.addView(newRow);
        }
       // g equals fuelTempRows after the loop, so fuelTempCellCount is 15*3 = 45.
       fuelTempCellCount =  g*(fuelTempColumns);
    }

    /**
     * Requires fuelVoltRows and fuelVoltColumns to be set first, with fuelVoltTableCells
     * holding rows*columns entries, fuelVoltTableHeaders columns+1 and fuelVoltRowLabels rows+1. Index 0 of
     * fuelVoltRowLabels is never used.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "RtlHardcoded"})
    public void
    buildFuelVoltTable() {

        int g = 0;

        int h = 1;

        int cellNumber = 0;


        for (int k = 0; k <= fuelVoltRows; k++) {


            TableRow newRow = new TableRow(getApplicationContext());
            if (k == 0) {
                for (int j = 0; j <= fuelVoltColumns; j++) {

                    fuelVoltTableHeaders[j] = new TextView(getApplicationContext());

                    fuelVoltTableHeaders[j].setTextColor(Color.BLACK);
                    fuelVoltTableHeaders[j].setBackgroundColor(Color.WHITE);
                    fuelVoltTableHeaders[j].setTextSize(13);
                    fuelVoltTableHeaders[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    fuelVoltTableHeaders[j].setId(4000 + j);

                    // Only columns 0..3 get a heading and width; any column beyond 3 gets neither.
                    switch (j) {
                        case 0:
                            fuelVoltTableHeaders[j].setText("");
                            fuelVoltTableHeaders[j].setWidth((int) (cellWidth * 1.3));
                            break;

                        case 1:
                            fuelVoltTableHeaders[j].setText("%");
                            fuelVoltTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 2:
                            fuelVoltTableHeaders[j].setText(">50%<");
                            fuelVoltTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 3:
                            fuelVoltTableHeaders[j].setText(">80%");
                            fuelVoltTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                    }
                    fuelVoltTableHeaders[j].setHeight((int) (cellHeight * 0.8));
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    fuelVoltTableHeaders[j].setLayoutParams(params);

                    newRow.addView(fuelVoltTableHeaders[j]);
                    fuelVoltTableHeaders[j].setClickable(true);
                    if (j > 0) {
                        fuelVoltTableHeaders[j].setOnTouchListener(fuelVoltTableTouch);
                    }
                }
                fuelVoltTableHeaders[0].setOnLongClickListener(headerLongClick);
            } else {

                for (int j = 0; j <= fuelVoltColumns; j++) {


                    if (j == 0) {
                        fuelVoltRowLabels[h] = new TextView(getApplicationContext());
                        // Voltage labels rise by 0.5 from 10.0: h=1 gives "10.0 'v " and h=3 gives
                        // "11.0 'v ", because the double is concatenated as text.
                        fuelVoltRowLabels[h].setText("" +(0.5* h+9.5)+" 'v ");
                        fuelVoltRowLabels[h].setTextColor(Color.BLACK);
                        fuelVoltRowLabels[h].setBackgroundColor(Color.WHITE);
                        fuelVoltRowLabels[h].setTextSize(14);

                        fuelVoltRowLabels[h].setGravity(Gravity.RIGHT);

                        // IDs 4000+j, 4100+h and 4200+index stay distinct while fuelVoltRows is
                        // below 100.
                        fuelVoltRowLabels[h].setId(4100+h);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuelVoltRowLabels[h].setLayoutParams(params);
                        newRow.addView(fuelVoltRowLabels[h]);
                        fuelVoltRowLabels[h].setHeight((int) (cellHeight * 0.9));
                        fuelVoltRowLabels[h].setOnClickListener(fuelVoltRowLabelClick);

                    } else {


                        cellNumber = ((j - 1) * (fuelVoltRows)) + g; // cells in column-by-column order
                        fuelVoltTableCells[cellNumber] = new TextView(getApplicationContext());
                      fuelVoltTableCells[cellNumber].setText("0");



                        fuelVoltTableCells[cellNumber].setTextColor(Color.BLUE);
                        fuelVoltTableCells[cellNumber].setBackgroundColor(Color.WHITE);

                        switch (screenSizeTier) {
                            case 1:
                                fuelVoltTableCells[cellNumber].setTextSize(14);
                                break;
                            case 2:
                                fuelVoltTableCells[cellNumber].setTextSize(15);
                                break;
                            case 3:
                                fuelVoltTableCells[cellNumber].setTextSize(16);
                                break;
                        }
                        fuelVoltTableCells[cellNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        fuelVoltTableCells[cellNumber].setId(cellNumber+4200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fuelVoltTableCells[cellNumber].setLayoutParams(params);

                        newRow.addView(fuelVoltTableCells[cellNumber]);
                        fuelVoltTableCells[cellNumber].setClickable(true);

                        fuelVoltTableCells[cellNumber].setOnTouchListener(fuelVoltTableTouch);
                    }
                }

                h++;
                    g++;

            }
            fuelVoltTable.addView(newRow);
        }
        // Records the row count this grid was built with.
        fuelVoltBuiltRowCount = fuelVoltRows;
        fuelVoltCellCount = fuelVoltRows * fuelVoltColumns;
    }

    /**
     * Builds a 10-row, 2-column panel of empty green-on-grey texts in runTable, with no ids or
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildRunTable() {

        int h = 0;

        // 10 rows of 2 cells fill detailTexts[0..19] row by row, so the array needs at least 20
        // entries.
        for (int rr = 0; rr <= 9; rr++) {

            TableRow newRow = new TableRow(getApplicationContext());
            for (int j = 0; j <= 1; j++) {


                detailTexts[h] = new TextView(getApplicationContext());

                detailTexts[h].setText("");


                detailTexts[h].setTextColor(Color.GREEN);

                // Modes outside 1..3 keep the default text size.
                switch (screenSizeTier) {
                    case 1:
                        detailTexts[h].setTextSize(21);
                        break;
                    case 2:
                        detailTexts[h].setTextSize(23);
                        break;
                    case 3:
                        detailTexts[h].setTextSize(25);
                        break;
                }
                detailTexts[h].setBackgroundColor(Color.DKGRAY);
                // Each cell is half the grid width and a fourteenth of its height, by integer
                // division. With screenHeight 1400 each row is 100 pixels, so the 10 rows use 1000
                // of it.
                detailTexts[h].setWidth(screenWidth/2);
                detailTexts[h].setHeight(screenHeight/14);
                detailTexts[h].setGravity(Gravity.TOP| Gravity.LEFT);

                LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                params.setMargins(1, 1, 1, 1);
                detailTexts[h].setLayoutParams(params);

                newRow.addView(detailTexts[h]);


                h++;

            }
            runTable.addView(newRow);
        }
    }
    private int ticksSinceGpsFix;
    private TextView infoText;
    private TextView captionText;

    public int displayState;
    private TextView[] runMaxRpmLabels;
    private TextView[] mainMaxRpmLabels;
    private TextView[] limitMaxRpmLabels;
    public byte byteValueV;

    private int delayTicks;
    public int counterB;
    private int cellColumnS;
    private int run15Value;
    private int run11Value;
    private int run12Value;
    private int sensor6Centivolts;
    private int run13Value;
    private float[] gpsSamples;

    private int gpsSpeedKmh, run1Value, run2Value, run5Value, run9Value, run6Value, run8Value, run14Value;

    private float gpsSpeed;

    /**
     * Restores black background and white text on all six block-3 views, including the two that
     * resetStartValueColors also resets.
     */
    public void resetIdleValueColors() {
        idleValue1.setBackgroundColor(Color.BLACK);
        idleValue2.setBackgroundColor(Color.BLACK);
        idleValue3.setBackgroundColor(Color.BLACK);
        idleValue4.setBackgroundColor(Color.BLACK);

        idleValue1.setTextColor(Color.WHITE);
        idleValue2.setTextColor(Color.WHITE);
        idleValue3.setTextColor(Color.WHITE);
        idleValue4.setTextColor(Color.WHITE);

        startValue1.setBackgroundColor(Color.BLACK);
        startValue2.setBackgroundColor(Color.BLACK);

        startValue1.setTextColor(Color.WHITE);
        startValue2.setTextColor(Color.WHITE);
    }
    /**
     * Restores the default black and white colors on the eight block-4 views, including the ABS,
     * AFR limit and auxiliary views.
     */
    public void resetLimitValueColors() {
        limitValue1.setBackgroundColor(Color.BLACK);
        limitValue2.setBackgroundColor(Color.BLACK);
        limitValue3.setBackgroundColor(Color.BLACK);
        limitValue4.setBackgroundColor(Color.BLACK);
        limitValue5.setBackgroundColor(Color.BLACK);
        limitValue6.setBackgroundColor(Color.BLACK);
        limitValue7.setBackgroundColor(Color.BLACK);
        limitValue8.setBackgroundColor(Color.BLACK);

        limitValue1.setTextColor(Color.WHITE);
        limitValue2.setTextColor(Color.WHITE);
        limitValue3.setTextColor(Color.WHITE);
        limitValue4.setTextColor(Color.WHITE);
        limitValue5.setTextColor(Color.WHITE);
        limitValue6.setTextColor(Color.WHITE);
        limitValue7.setTextColor(Color.WHITE);
        limitValue8.setTextColor(Color.WHITE);
    }
    /**
     * Resets only startValue1 and startValue2, leaving the first four block-3 views colored as
     * they are.
     */
    public void resetStartValueColors() {
        startValue1.setBackgroundColor(Color.BLACK);
        startValue2.setBackgroundColor(Color.BLACK);

        startValue1.setTextColor(Color.WHITE);
        startValue2.setTextColor(Color.WHITE);
    }
    /**
     * Restores default colors on the seven acceleration views of block 1.
     */
    public void resetAccValueColors() {
        accValue1.setBackgroundColor(Color.BLACK);
        accValue2.setBackgroundColor(Color.BLACK);
        accValue3.setBackgroundColor(Color.BLACK);
        accValue4.setBackgroundColor(Color.BLACK);
        accValue5.setBackgroundColor(Color.BLACK);
        accValue6.setBackgroundColor(Color.BLACK);
        accValue7.setBackgroundColor(Color.BLACK);

        accValue1.setTextColor(Color.WHITE);
        accValue2.setTextColor(Color.WHITE);
        accValue3.setTextColor(Color.WHITE);
        accValue4.setTextColor(Color.WHITE);
        accValue5.setTextColor(Color.WHITE);
        accValue6.setTextColor(Color.WHITE);
        accValue7.setTextColor(Color.WHITE);
    }
    /**
     * Restores default colors on block-2 views 1 to 7. afrDutyText is not touched.
     */
    public void resetAfrValueColors() {
        afrValue1.setBackgroundColor(Color.BLACK);
        afrValue2.setBackgroundColor(Color.BLACK);
        afrValue3.setBackgroundColor(Color.BLACK);
        afrValue4.setBackgroundColor(Color.BLACK);
        afrValue5.setBackgroundColor(Color.BLACK);
        afrValue6.setBackgroundColor(Color.BLACK);
        afrValue7.setBackgroundColor(Color.BLACK);

        afrValue1.setTextColor(Color.WHITE);
        afrValue2.setTextColor(Color.WHITE);
        afrValue3.setTextColor(Color.WHITE);
        afrValue4.setTextColor(Color.WHITE);
        afrValue5.setTextColor(Color.WHITE);
        afrValue6.setTextColor(Color.WHITE);
        afrValue7.setTextColor(Color.WHITE);
    }

    /**
     * Turns the raw integer readings into fixed-width text by splitting them into decimal digits,
     * padding leading zeros with spaces. The digit fields are scratch values that each block
     * overwrites, so no value carries over from one block to the next.
     */
    @SuppressLint("SetTextI18n")
    public void refreshRunData() {
        int displayValueInt;

        /////////  GPS
        try {
            if (locationManager != null) {
                // ticksSinceGpsFix goes up on every refresh. Once it passes 30, the status shows GPS_wait,
                // the speed is zeroed and the counter starts again. gpsWaitCount stops at 30000.
                ticksSinceGpsFix++;
                if (ticksSinceGpsFix > 30) {
                    gpsStatusText = " GPS_wait ";
                    ticksSinceGpsFix = 0;
                    if (gpsWaitCount < 30000) gpsWaitCount++;
                    gpsSpeed = 0;
                }
                // The cast truncates the speed, so 59.9 shows as 59. maxSpeedKmh keeps the highest
                // speed seen and is never lowered here.
                gpsSpeedKmh = (int) gpsSpeed;
                if (maxSpeedKmh < gpsSpeedKmh) maxSpeedKmh = gpsSpeedKmh;

            } else {
                gpsStatusText = " GPS_OFF ";
                gpsSpeedKmh = 0;
                gpsSpeed = 0;
                gpsWaitCount = 0;

                // gpsSamples needs at least 10 entries. A shorter or null array throws here, and
                // the catch turns that into GPS_Err2.
                for (byte j = 0; j < 10; j++) {
                    gpsSamples[j] = 0;
                }
            }
        } catch (Exception e) {
            gpsStatusText = " GPS_Err2 ";
        }

        // Integer division rounds down to tens and the literal "0" is appended, so 1234 shows as
        // "1230".
        detailTexts[0].setText(getString(R.string.run1) + " " + (engineRpm / 10) + "0");

        detailTexts[1].setText(getString(R.string.run_r1) + " " + (maxRpm / 10) + "0");

        runMaxRpmLabels[0].setText("Max: " + (maxRpm / 10) + "0");
        mainMaxRpmLabels[0].setText("Max: " + (maxRpm / 10) + "0");
        limitMaxRpmLabels[0].setText("Max: " + (maxRpm / 10) + "0");
        // The ones digit is dropped, so 1234 shows as "123 %" and 567 as "  56 %".
        digitHigh = tpsTenths / 1000;
        digitMid = (tpsTenths % 1000) / 100;
        digitLow = (tpsTenths % 100) / 10;
        digitOnes = tpsTenths % 10;
        if (digitHigh == 0) {
            detailTexts[2].setText(getString(R.string.run2) + "  " + digitMid + digitLow + " %");
        } else {
            detailTexts[2].setText(getString(R.string.run2) + digitHigh + digitMid + digitLow + " %");
        }

        // Hundreds and tens are blanked while they are leading zeros, so 7 shows as "    7 kpa"
        // and 105 as "105 kpa".
        displayValueInt = mapKpa;
        digitHigh = displayValueInt / 100;
        digitMid = (displayValueInt % 100) / 10;
        digitLow = displayValueInt % 10;
        if (digitHigh == 0) {
            detailTexts[3].setText(getString(R.string.run3) + "  ");
        } else {
            detailTexts[3].setText(getString(R.string.run3) + digitHigh);
        }
        if (digitMid == 0 && digitHigh == 0) {
            detailTexts[3].setText(detailTexts[3].getText() + "  ");
        } else {
            detailTexts[3].setText(detailTexts[3].getText() + "" + digitMid);
        }
        detailTexts[3].setText(detailTexts[3].getText() + "" + digitLow + " kpa");

        // The value is shown in tenths: 123 gives "12.3" and 45 gives "   4.5".
        displayValueInt = afrTenths;
        digitHigh = displayValueInt / 100;
        digitMid = (displayValueInt % 100) / 10;
        digitLow = displayValueInt % 10;

        if (digitHigh == 0) {
            detailTexts[5].setText(getString(R.string.run4) + "   " + digitMid + "." + digitLow);
        } else {
            detailTexts[5].setText(getString(R.string.run4) + " " + digitHigh + digitMid + "." + digitLow);
        }

        // Values below 50 are multiplied by 10 and then divided, so they stay as they are. Larger
        // values lose their last digit. So 40 shows "  0.40 ms", 250 becomes 25 and shows "  0.25
        // ms", and 400 also shows "  0.40 ms".
        displayValue = injectionMicros;
        if (displayValue < 50) {
            displayValue = (displayValue * 10);
        }
        displayValue = displayValue / 10;
        displayValueInt = displayValue;
        digitHigh = displayValueInt / 1000;
        digitMid = (displayValueInt % 1000) / 100;
        digitLow = (displayValueInt % 100) / 10;
        digitOnes = displayValueInt % 10;
        if (digitHigh == 0) {
            detailTexts[4].setText(getString(R.string.run5) + "  " + digitMid + "." + digitLow + digitOnes + " ms");
        } else {
            detailTexts[4].setText(getString(R.string.run5) + digitHigh + digitMid + "." + digitLow + digitOnes + " ms");
        }
        // detailTexts must hold at least 20 entries, because indexes up to 19 are written.
        detailTexts[18].setText("SP: " + gpsSpeedKmh + " km/h");
        detailTexts[19].setText("Max: " + maxSpeedKmh + " km/h");

        // This body runs exactly once.
        do
        {
            // values are stored with an offset of 1000 (zero means unset)
            displayValue = ignitionRaw;
            // With the offset of 1000, 1123 shows as "12.3 '" and 950 shows as "- 5.0 '". Zero is
            // treated as 1000 and shows as 0.0.
            if (displayValue == 0) displayValue = 1000;
            if (displayValue >= 1000) {
                displayValue = (displayValue - 1000);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    detailTexts[6].setText(getString(R.string.run6) + "   " + digitMid + "." + digitLow + " '");
                } else {
                    detailTexts[6].setText(getString(R.string.run6) + " " + digitHigh + digitMid + "." + digitLow + " '");
                }
            } else {
                displayValue = (1000 - displayValue);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    detailTexts[6].setText(getString(R.string.run6) + "- " + digitMid + "." + digitLow + " '");
                } else {
                    detailTexts[6].setText(getString(R.string.run6) + "-" + digitHigh + digitMid + "." + digitLow + " '");
                }
            }

            int value4 = countReading;
            detailTexts[7].setText(getString(R.string.run9) + " " + value4);

            // temperatures are stored with an offset of 100 (zero means unset)
            displayValue = coolantTempRaw;
            // With the offset of 100, 125 shows "25 'c" and 90 shows " -10 'c". A raw zero shows
            // as 0 rather than -100.
            if (displayValue == 0) displayValue = 100;
            String tempStr;
            if (displayValue >= 100) {
                displayValue = (displayValue - 100);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    tempStr = getString(R.string.run7) + "   ";
                } else {
                    tempStr = getString(R.string.run7) + " " + digitHigh;
                }
            } else {
                displayValue = (100 - displayValue);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    tempStr = getString(R.string.run7) + " -";
                } else {
                    tempStr = getString(R.string.run7) + " -" + digitHigh;
                }
            }
            // The tens digit is blanked only when both it and the hundreds digit are zero, so
            // single-digit temperatures keep their padding width.
            if (digitMid == 0 && digitHigh == 0) {
                tempStr = tempStr + "  ";
            } else {
                tempStr = tempStr + "" + digitMid;
            }
            detailTexts[8].setText(tempStr + digitLow + " 'c");

            displayValue = airTempRaw;
            if (displayValue == 0) displayValue = 100;
            if (displayValue >= 100) {
                displayValue = (displayValue - 100);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    tempStr = getString(R.string.run8) + "   ";
                } else {
                    tempStr = getString(R.string.run8) + " " + digitHigh;
                }
            } else {
                displayValue = (100 - displayValue);
                displayValueInt = displayValue;
                digitHigh = displayValueInt / 100;
                digitMid = (displayValueInt % 100) / 10;
                digitLow = displayValueInt % 10;
                if (digitHigh == 0) {
                    tempStr = getString(R.string.run8) + " -";
                } else {
                    tempStr = getString(R.string.run8) + " -" + digitHigh;
                }
            }
            if (digitMid == 0 && digitHigh == 0) {
                tempStr = tempStr + "  ";
            } else {
                tempStr = tempStr + "" + digitMid;
            }
            detailTexts[9].setText(tempStr + digitLow + " 'c");

            // These readings are in hundredths of a volt, and the hundreds part is printed in
            // full, so 1234 shows as "12.34 v" and 98 as "0.98 v".
            displayValue = (sensor1Centivolts);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[10].setText(getString(R.string.run11) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");
            displayValue = (sensor2Centivolts);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[11].setText(getString(R.string.run12) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            displayValue = (sensor3Centivolts);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[12].setText(getString(R.string.run13) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            displayValue = (sensor4Centivolts);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[13].setText(getString(R.string.run14) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            // batteryDeciVolts is shown in tenths of a volt, for example 123 as "12.3 v".
            displayValue = (batteryDeciVolts);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            String displayStr;
            if (digitHigh == 0) {
                displayStr = getString(R.string.run10) + "   " + digitMid + "." + digitLow + " v";
            } else {
                displayStr = getString(R.string.run10) + " " + digitHigh + digitMid + "." + digitLow + " v";
            }
            detailTexts[14].setText(displayStr);

            // trim value is stored with an offset of 100
            int afrTrim = afrTrimRaw;
            // The sign is inverted around the offset: 105 shows " -5", 95 shows " +5", and both 0
            // and 100 show 0. A negative raw value falls into the "+" branch and shows above 100.
            if (afrTrim > 100) {
                afrTrim = (afrTrimRaw - 100);
                displayStr = " -" + afrTrim;
            } else if (afrTrim == 0) {
                displayStr = "  0";
            } else {
                if (afrTrim < 100) {
                    afrTrim = (100 - afrTrimRaw);
                    displayStr = " +" + afrTrim;
                } else {
                    afrTrim = (afrTrimRaw - 100);
                    displayStr = "  " + afrTrim;
                }
            }
            afrDutyText.setText(getString(R.string.afr_str_trim) + displayStr);
            fuelVoltMenuPage.setText(getString(R.string.fuel_volt_str) + "_" + detailTexts[14].getText() + " " + afrDutyText.getText().toString());

            displayValue = sensor5Centivolts;
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[15].setText(getString(R.string.run15) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");


            displayValue = sensor6Centivolts;
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[16].setText(getString(R.string.run16) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");


        } while (false);

    }
    /**
     * Handles the system's download-complete broadcast. It resolves the finished download to a
     * local path and hands it to loadFile(), or shows an error.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context receiverContext, Intent broadcastIntent) {
            if (broadcastIntent != null) {
                // Any other intent action is ignored.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(broadcastIntent.getAction())) {
                    long l = broadcastIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                    DownloadManager downloadManager = (DownloadManager) receiverContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    TextUtils.isEmpty(downloadManager.getMimeTypeForDownloadedFile(l));
                    Uri uri = null;
                    try {
                        // A SecurityException leaves uri null. The exception text is then
                        // immediately replaced by " Download ERROR" below.
                        uri = downloadManager.getUriForDownloadedFile(l);
                    } catch (SecurityException securityException) {
                        downloadStatusText.setText(" E : " + securityException);
                    }
                    if (uri != null) {
                        // delayTicks is set before the file is loaded.
                        delayTicks = 50;

                        String path = getPathFromUri(receiverContext, uri);
                        downloadStatusText.setText(getString(R.string.download_path) + ":" + path);
                        // The path is stored before loadFile() is called, so anything that call
                        // reads from selectedFilePath already sees the new file.
                        selectedFilePath = path;
                        loadFile();
                    } else {
                        downloadStatusText.setText(" Download ERROR");
                    }
                }
            }
        }
    }
}
