package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen that loads, shows and saves grids of numeric cells, colours them by value, and closes the
 * Bluetooth socket on exit.
 */
public class MainActivity extends AppCompatActivity {
    private TextView labelView;
    private TextView statusLabel, lowerLabel;
    private ImageButton clearButton, upButton;
    private int cellCount;
    private int activeSlotCount;


    public int cellHeight2;
    private int displayMode;

    private int cellsCCount;
    /**
     * Sized 3 * 15 + 1 = 46. colorLockA has the same length and indexes, so activeSlotCount must
     * not exceed 46.
     */
    private TextView[] cellsA = new TextView[3 * 15 + 1];
    private TextView[] cellsC;
    private TextView[] cellsM;
    private TextView[] cellsO;
    private TextView[] cellsQ;
    private TextView[] group1Labels;
    private TextView[] group2LabelViews;
    private TextView[] bottomCells;
    private TextView contentView, fileOpenPathLabel;
    private String downloadPath2;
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
    private BluetoothSocket bluetoothSocket;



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
                            exitFlag = 1;
                            try {
                                connectionFlag = 0;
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
     * Loads the file at downloadPath2. It accepts the file only if its first line is 6144, 12288,
     * 12291 or 12293 characters long. Otherwise it shows a toast and the views stay cleared.
     */
    private void loadFile() {
        String textRead = "";
        String stringRead = "";
        // Cleared first so that a rejected or failed load leaves no stale content or path.
        contentView.setText("");
        fileOpenPathLabel.setText("");

        try {
            Environment.getExternalStorageDirectory();
            FileReader fileReaderHandle = new FileReader(downloadPath2);
            BufferedReader bufferedReader = new BufferedReader(fileReaderHandle);
            // On an empty file readLine returns null and length() throws. The catch then shows the
            // open-error toast.
            stringRead = bufferedReader.readLine();
            int len = stringRead.length();
            if (!(len == 6144 || len == 12288 || len == 12291 || len == 12293)) {
                Toast.makeText(MainActivity.this, getString(R.string.open_not_format), Toast.LENGTH_SHORT).show();
            } else {
                while (stringRead != null) {
                    // Every line, the first one included, gets a trailing newline, so textRead
                    // always ends with "\n".
                    textRead = textRead + stringRead + "\n";
                    stringRead = bufferedReader.readLine();
                }
                // Lengths 12291 and 12293 are shown as read. Lengths 6144 and 12288 are trimmed
                // and prefixed with one space.
                if (len == 12291 || len == 12293) {
                    contentView.setText(textRead);
                } else {
                    contentView.setText(" " + textRead.trim());
                }
                // statusLabel receives the untrimmed text before parseHexInput is called.
                statusLabel.setText(textRead);
                parseHexInput();
                // The path is shown only after parsing finished without an exception.
                fileOpenPathLabel.setText(downloadPath2);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getString(R.string.open_err), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveFile() {
        String saveFileName;
        File dirFile;
        File fileNameH;
        boolean descInputFlag = false;
        OutputStream outStream;
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMdd");

        saveFileName = fileNameView.getText().toString();
        if (saveFileName.length() > 0) {
            dirFile = new File(Environment.getExternalStoragePublicDirectory(File.separator + getString(R.string.fd_name_str)) + "");
            fileNameH = new File(dirFile, saveFileName);
            try {
                dirFile.mkdirs();
                // kk counts hours 1 to 24, so a save at 00:30 gets the time part 2430.
                hourFormat.applyPattern("yyyyMMdd_kkmm");
                // Append is false, so a second save under the same name within the same minute
                // overwrites the first.
                outStream = new FileOutputStream(fileNameH + "@" + hourFormat.format(new Date()) + ".htx", false);
                // formatHexOutput runs first, and the bytes written are read from statusLabel
                // after it returns.
                formatHexOutput();
                // getBytes() encodes with the platform default charset.
                byte[] bytes = statusLabel.getText().toString().getBytes();
                outStream.write(bytes);
                outStream.close();
                Toast.makeText(this, getString(R.string.save_w2), Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException e) {
            }
        } else {
            descInputFlag = true;
        }
        if (descInputFlag) {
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
        return sdkInt >= 24 ? configuration.getLocales().get(0) : configuration.locale;
    }

    // Colours each unlocked cell of the chosen group on a blue-green-red scale by its value.
    @SuppressLint("ResourceAsColor")
    private void updateColors(byte param1) {
        // Every branch turns cell value times a factor into p, then maps it. Below 256 it runs
        // blue to cyan (blue 255-p). From 256 to 512 it runs green to yellow (red p-256). Above
        // 512 it runs yellow to red (green 255-(p-512)). Example: value 40 with factor 8 gives
        // p=320 and rgb(64,255,0).
        if (param1 == 4) {
            // parseInt throws NumberFormatException on empty or non-numeric cell text, and nothing
            // in this method catches it.
            for (int colorUpdate4a = 0; colorUpdate4a < cellsCCount; colorUpdate4a++) {
                if (colorLockC[colorUpdate4a] == 0) {
                    String temp_color = cellsC[colorUpdate4a].getText().toString();
                    // With factor 8, p reaches 512 at value 64, and text turns white from value 79
                    // (632 gives green 135).
                    int parsedColor = Integer.parseInt(temp_color) * 8;
                    short red, green, blue;
                    if (parsedColor < 256)
                    {
                        red = 0;
                    } else {
                        if (parsedColor > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (parsedColor - 256);
                        }
                    }
                    if (parsedColor < 512)
                        green = 255;
                    else
                        green = (short) (255 - (parsedColor - 512));

                    if (parsedColor < 256)
                        blue = (short) (255 - parsedColor);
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

                    cellsC[colorUpdate4a].setBackgroundColor(Color.rgb(red, green, blue));
                    // White text needs red 255 and green below 140, which means p above 627.
                    if (red == 255 && green < 140) {
                        cellsC[colorUpdate4a].setTextColor(Color.WHITE);
                    } else {
                        cellsC[colorUpdate4a].setTextColor(Color.BLUE);
                    }
                }
            }
        } else if (param1 == 3) {
            // Group 3 colours only the first activeSlotCount cells.
            int displayedLimitA = activeSlotCount;
            for (int colorUpdate3 = 0; colorUpdate3 < displayedLimitA; colorUpdate3++) {
                if (colorLockA[colorUpdate3] == 0) {
                    String temp_color = cellsA[colorUpdate3].getText().toString();
                    int parsedColor = Integer.parseInt(temp_color) * 8;
                    short red, green, blue;
                    if (parsedColor < 256)
                    {
                        red = 0;
                    } else {
                        if (parsedColor > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (parsedColor - 256);
                        }
                    }
                    if (parsedColor < 512)
                        green = 255;
                    else
                        green = (short) (255 - (parsedColor - 512));

                    if (parsedColor < 256)
                        blue = (short) (255 - parsedColor);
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

                    cellsA[colorUpdate3].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        cellsA[colorUpdate3].setTextColor(Color.WHITE);
                    } else {
                        cellsA[colorUpdate3].setTextColor(Color.BLUE);
                    }
                }
            }

        } else if (param1 == 2) {
            int paramUpdate6 = cellCount;
            for (int colorUpdate2a = 0; colorUpdate2a < paramUpdate6; colorUpdate2a++) {
                if (colorLockQ[colorUpdate2a] == 0) {
                    String temp_color = cellsQ[colorUpdate2a].getText().toString();
                    // Offset 20 and factor 12 make value -20 pure blue (p=0). Value 1 gives p=252,
                    // value 23 saturates red at p=516, and text turns white from value 33 (636
                    // gives green 131).
                    int parsedColor = (Integer.parseInt(temp_color) + 20) * 12;
                    short red, green, blue;
                    if (parsedColor < 256)
                    {
                        red = 0;
                    } else {
                        if (parsedColor > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (parsedColor - 256);
                        }
                    }
                    if (parsedColor < 512)
                        green = 255;
                    else
                        green = (short) (255 - (parsedColor - 512));

                    if (parsedColor < 256)
                        blue = (short) (255 - parsedColor);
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

                    cellsQ[colorUpdate2a].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        cellsQ[colorUpdate2a].setTextColor(Color.WHITE);
                        // The label at the same index copies the cell's text colour, so
                        // group2LabelViews must hold at least cellCount entries.
                        group2LabelViews[colorUpdate2a].setTextColor(cellsQ[colorUpdate2a].getTextColors());
                    } else {
                        cellsQ[colorUpdate2a].setTextColor(Color.BLUE);
                        group2LabelViews[colorUpdate2a].setTextColor(cellsQ[colorUpdate2a].getTextColors());
                    }

                }
            }
        } else if (param1 == 1) {
            int paramUpdate5 = cellCount;
            for (int colorUpdate1 = 0; colorUpdate1 < paramUpdate5; colorUpdate1++) {
                if (colorLockM[colorUpdate1] == 0) {
                    String temp_color = cellsM[colorUpdate1].getText().toString();
                    // With factor 6, red saturates from value 86 (p=516), and text turns white
                    // from value 105 (630 gives green 137). Group 5 uses the same factor.
                    int parsedColor = Integer.parseInt(temp_color) * 6;
                    short red, green, blue;
                    if (parsedColor < 256)
                    {
                        red = 0;
                    } else {
                        if (parsedColor > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (parsedColor - 256);
                        }
                    }
                    if (parsedColor < 512)
                        green = 255;
                    else
                        green = (short) (255 - (parsedColor - 512));

                    if (parsedColor < 256)
                        blue = (short) (255 - parsedColor);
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

                    cellsM[colorUpdate1].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        cellsM[colorUpdate1].setTextColor(Color.WHITE);
                        // group1Labels mirrors cellsM by index and needs at least cellCount
                        // entries.
                        group1Labels[colorUpdate1].setTextColor(cellsM[colorUpdate1].getTextColors());
                    } else {
                        cellsM[colorUpdate1].setTextColor(Color.BLUE);
                        group1Labels[colorUpdate1].setTextColor(cellsM[colorUpdate1].getTextColors());
                    }
                }
            }
        } else if (param1 == 5) {   //color O
            int paramUpdate5 = cellCount;
            for (int colorUpdate5 = 0; colorUpdate5 < paramUpdate5; colorUpdate5++) {
                if (colorLockO[colorUpdate5] == 0) {
                    String temp_color = cellsO[colorUpdate5].getText().toString();
                    int parsedColor = Integer.parseInt(temp_color) * 6;
                    short red, green, blue;
                    if (parsedColor < 256)
                    {
                        red = 0;
                    } else {
                        if (parsedColor > 512)
                        {
                            red = 255;
                        } else {
                            red = (short) (parsedColor - 256);
                        }
                    }
                    if (parsedColor < 512)
                        green = 255;
                    else
                        green = (short) (255 - (parsedColor - 512));

                    if (parsedColor < 256)
                        blue = (short) (255 - parsedColor);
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

                    cellsO[colorUpdate5].setBackgroundColor(Color.rgb(red, green, blue));
                    if (red == 255 && green < 140) {
                        cellsO[colorUpdate5].setTextColor(Color.WHITE);
                        // bottomCells mirrors cellsO by index and needs at least cellCount
                        // entries.
                        bottomCells[colorUpdate5].setTextColor(cellsO[colorUpdate5].getTextColors());
                    } else {
                        cellsO[colorUpdate5].setTextColor(Color.BLUE);
                        bottomCells[colorUpdate5].setTextColor(cellsO[colorUpdate5].getTextColors());
                    }
                }
            }
        }
    }

}
