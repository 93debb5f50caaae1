package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

public class MainActivity extends AppCompatActivity {

    private LocationManager locationManager;

    private TextView fuelVoltText;
    private int currentValue;

    /**
     * Counts GPS_wait timeouts, capped at 30000 and cleared when the location manager is null.
     */
    private int gpsWaitCount;
    private int gpsRetry;

    private TextView auxTextViewD;
    private TextView absText;
    private TextView accText;
    private TextView infoText;
    private TextView statusLabel;
    private TextView captionText;
    private TextView downloadStatusText;

    private TextView accRpmText;
    private TextView accTimeText;
    private TextView afrLimitText;

    private TextView accel2V1Text;
    private TextView accel2V2Text;
    private TextView accel2V3Text;
    private TextView accel2V4Text;
    private TextView accel2V5Text;
    private TextView accel2V6Text;
    private TextView accel2V7Text;
    private TextView accel2DutyText;

    private TextView accV3View;
    private TextView accV4View;
    private TextView accV5View;
    private TextView accV7View;

    private TextView block4Text1;
    private TextView block4Text2;
    private TextView block4Text4;
    private TextView block4Text6;
    private TextView block4Text8;

    private TextView block3Text1;
    private TextView block3Text2;
    private TextView block3Text3;
    private TextView block3Text4;
    private TextView block3Text5;
    private TextView block3Text6;

    private String downloadPath2;
    private TextView[] detailTexts;

    public int displayState;
    private TextView[] maxTextsPrimary;
    private TextView[] maxTextsSecondary;
    private TextView[] maxTextsTertiary;
    public byte byteValueU;
    public byte byteValueV;

    private int delayTicks;

    public byte byteValueW;
    public byte byteValueX;
    public int counterA;
    public int counterB;

    private int digitHigh;
    private int digitMid;
    private int digitLow;
    private int digitOnes;

    private int cellStep;
    private int cellColumnS;
    /**
     * Highest GPS speed in km/h seen so far, shown as the "Max" speed.
     */
    private int columnStep;
    private String gpsStatusText;

    public int displayValue = 0;

    private int displayMode;

    private int dutyRaw;
    private int afrRaw;
    private int run15Value;
    private int run11Value;
    private int run12Value;
    private int run16Value;
    private int run13Value;
    private float[] gpsSamples;

    private int gpsSpeedKmh, run1Value, run2Value, run5Value, run9Value, run6Value, run8Value, run14Value;

    private float gpsSpeed;

    /**
     * Restores black background and white text on all six block-3 views, including the two that
     * resetBlock5Colors also resets.
     */
    public void resetBlock3Colors() {
        block3Text1.setBackgroundColor(Color.BLACK);
        block3Text2.setBackgroundColor(Color.BLACK);
        block3Text3.setBackgroundColor(Color.BLACK);
        block3Text4.setBackgroundColor(Color.BLACK);

        block3Text1.setTextColor(Color.WHITE);
        block3Text2.setTextColor(Color.WHITE);
        block3Text3.setTextColor(Color.WHITE);
        block3Text4.setTextColor(Color.WHITE);

        block3Text5.setBackgroundColor(Color.BLACK);
        block3Text6.setBackgroundColor(Color.BLACK);

        block3Text5.setTextColor(Color.WHITE);
        block3Text6.setTextColor(Color.WHITE);
    }
    /**
     * Restores the default black and white colors on the eight block-4 views, including the ABS,
     * AFR limit and auxiliary views.
     */
    public void resetBlock4Colors() {
        block4Text1.setBackgroundColor(Color.BLACK);
        block4Text2.setBackgroundColor(Color.BLACK);
        auxTextViewD.setBackgroundColor(Color.BLACK);
        block4Text4.setBackgroundColor(Color.BLACK);
        afrLimitText.setBackgroundColor(Color.BLACK);
        block4Text6.setBackgroundColor(Color.BLACK);
        absText.setBackgroundColor(Color.BLACK);
        block4Text8.setBackgroundColor(Color.BLACK);

        block4Text1.setTextColor(Color.WHITE);
        block4Text2.setTextColor(Color.WHITE);
        auxTextViewD.setTextColor(Color.WHITE);
        block4Text4.setTextColor(Color.WHITE);
        afrLimitText.setTextColor(Color.WHITE);
        block4Text6.setTextColor(Color.WHITE);
        absText.setTextColor(Color.WHITE);
        block4Text8.setTextColor(Color.WHITE);
    }
    /**
     * Resets only block3Text5 and block3Text6, leaving the first four block-3 views colored as
     * they are.
     */
    public void resetBlock5Colors() {
        block3Text5.setBackgroundColor(Color.BLACK);
        block3Text6.setBackgroundColor(Color.BLACK);

        block3Text5.setTextColor(Color.WHITE);
        block3Text6.setTextColor(Color.WHITE);
    }
    /**
     * Restores default colors on the seven acceleration views of block 1.
     */
    public void resetBlock1Colors() {
        accTimeText.setBackgroundColor(Color.BLACK);
        accRpmText.setBackgroundColor(Color.BLACK);
        accV3View.setBackgroundColor(Color.BLACK);
        accV4View.setBackgroundColor(Color.BLACK);
        accV5View.setBackgroundColor(Color.BLACK);
        accText.setBackgroundColor(Color.BLACK);
        accV7View.setBackgroundColor(Color.BLACK);

        accTimeText.setTextColor(Color.WHITE);
        accRpmText.setTextColor(Color.WHITE);
        accV3View.setTextColor(Color.WHITE);
        accV4View.setTextColor(Color.WHITE);
        accV5View.setTextColor(Color.WHITE);
        accText.setTextColor(Color.WHITE);
        accV7View.setTextColor(Color.WHITE);
    }
    /**
     * Restores default colors on block-2 views 1 to 7. accel2DutyText is not touched.
     */
    public void resetBlock2Colors() {
        accel2V1Text.setBackgroundColor(Color.BLACK);
        accel2V2Text.setBackgroundColor(Color.BLACK);
        accel2V3Text.setBackgroundColor(Color.BLACK);
        accel2V4Text.setBackgroundColor(Color.BLACK);
        accel2V5Text.setBackgroundColor(Color.BLACK);
        accel2V6Text.setBackgroundColor(Color.BLACK);
        accel2V7Text.setBackgroundColor(Color.BLACK);

        accel2V1Text.setTextColor(Color.WHITE);
        accel2V2Text.setTextColor(Color.WHITE);
        accel2V3Text.setTextColor(Color.WHITE);
        accel2V4Text.setTextColor(Color.WHITE);
        accel2V5Text.setTextColor(Color.WHITE);
        accel2V6Text.setTextColor(Color.WHITE);
        accel2V7Text.setTextColor(Color.WHITE);
    }

    /**
     * Turns the raw integer readings into fixed-width text by splitting them into decimal digits,
     * padding leading zeros with spaces. The digit fields are scratch values that each block
     * overwrites, so no value carries over from one block to the next.
     */
    @SuppressLint("SetTextI18n")
    public void refreshDisplay() {
        int displayValueInt;

        /////////  GPS
        try {
            if (locationManager != null) {
                // gpsRetry goes up on every refresh. Once it passes 30, the status shows GPS_wait,
                // the speed is zeroed and the counter starts again. gpsWaitCount stops at 30000.
                gpsRetry++;
                if (gpsRetry > 30) {
                    gpsStatusText = " GPS_wait ";
                    gpsRetry = 0;
                    if (gpsWaitCount < 30000) gpsWaitCount++;
                    gpsSpeed = 0;
                }
                // The cast truncates the speed, so 59.9 shows as 59. columnStep keeps the highest
                // speed seen and is never lowered here.
                gpsSpeedKmh = (int) gpsSpeed;
                if (columnStep < gpsSpeedKmh) columnStep = gpsSpeedKmh;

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
        detailTexts[0].setText(getString(R.string.run1) + " " + (run1Value / 10) + "0");

        detailTexts[1].setText(getString(R.string.run_r1) + " " + (cellStep / 10) + "0");

        maxTextsPrimary[0].setText("Max: " + (cellStep / 10) + "0");
        maxTextsSecondary[0].setText("Max: " + (cellStep / 10) + "0");
        maxTextsTertiary[0].setText("Max: " + (cellStep / 10) + "0");
        // The ones digit is dropped, so 1234 shows as "123 %" and 567 as "  56 %".
        digitHigh = run2Value / 1000;
        digitMid = (run2Value % 1000) / 100;
        digitLow = (run2Value % 100) / 10;
        digitOnes = run2Value % 10;
        if (digitHigh == 0) {
            detailTexts[2].setText(getString(R.string.run2) + "  " + digitMid + digitLow + " %");
        } else {
            detailTexts[2].setText(getString(R.string.run2) + digitHigh + digitMid + digitLow + " %");
        }

        // Hundreds and tens are blanked while they are leading zeros, so 7 shows as "    7 kpa"
        // and 105 as "105 kpa".
        displayValueInt = dutyRaw;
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
        displayValueInt = currentValue;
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
        displayValue = run5Value;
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
        detailTexts[19].setText("Max: " + columnStep + " km/h");

        // This body runs exactly once.
        do
        {
            // values are stored with an offset of 1000 (zero means unset)
            displayValue = run6Value;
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

            int value4 = run9Value;
            detailTexts[7].setText(getString(R.string.run9) + " " + value4);

            // temperatures are stored with an offset of 100 (zero means unset)
            displayValue = cellColumnS;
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

            displayValue = run8Value;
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
            displayValue = (run11Value);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[10].setText(getString(R.string.run11) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");
            displayValue = (run12Value);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[11].setText(getString(R.string.run12) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            displayValue = (run13Value);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[12].setText(getString(R.string.run13) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            displayValue = (run14Value);
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[13].setText(getString(R.string.run14) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");

            // displayMode is shown in tenths of a volt, for example 123 as "12.3 v".
            displayValue = (displayMode);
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

            // accel2DutyText is read here before it is rewritten below, so this line carries the
            // trim text from the previous refresh. Moving this line after the trim update would
            // show the current one.
            fuelVoltText.setText(getString(R.string.fuel_volt_str) + "_" + displayStr + " " + accel2DutyText.getText().toString());
            // trim value is stored with an offset of 100
            int afrValue = afrRaw;
            // The sign is inverted around the offset: 105 shows " -5", 95 shows " +5", and both 0
            // and 100 show 0. A negative raw value falls into the "+" branch and shows above 100.
            if (afrValue > 100) {
                afrValue = (afrRaw - 100);
                displayStr = " -" + afrValue;
            } else if (afrValue == 0) {
                displayStr = "  0";
            } else {
                if (afrValue < 100) {
                    afrValue = (100 - afrRaw);
                    displayStr = " +" + afrValue;
                } else {
                    afrValue = (afrRaw - 100);
                    displayStr = "  " + afrValue;
                }
            }
            accel2DutyText.setText(getString(R.string.afr_str_trim) + displayStr);

            displayValue = run15Value;
            displayValueInt = displayValue;
            digitHigh = displayValueInt / 100;
            digitMid = (displayValueInt % 100) / 10;
            digitLow = displayValueInt % 10;

            detailTexts[15].setText(getString(R.string.run15) + " " + digitHigh + "." + digitMid + "" + digitLow + " v");


            displayValue = run16Value;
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
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent != null) {
                // The string literals match DownloadManager.ACTION_DOWNLOAD_COMPLETE,
                // EXTRA_DOWNLOAD_ID and Context.DOWNLOAD_SERVICE. Any other intent action is
                // ignored.
                if ("android.intent.action.DOWNLOAD_COMPLETE".equals(paramIntent.getAction())) {
                    long l = paramIntent.getLongExtra("extra_download_id", -1L);
                    DownloadManager downloadManager = (DownloadManager) paramContext.getSystemService("download");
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

                        String path = getPathFromUri(paramContext, uri);
                        downloadStatusText.setText(getString(R.string.download_path) + ":" + path);
                        // The path is stored before loadFile() is called, so anything that call
                        // reads from downloadPath2 already sees the new file.
                        downloadPath2 = path;
                        loadFile();
                    } else {
                        downloadStatusText.setText(" Download ERROR");
                    }
                }
            }
        }
    }
}
