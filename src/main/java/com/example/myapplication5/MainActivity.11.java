package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.Driven_F1_1.R;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private TextView firstStatusView;
    private TextView eleventhStatusView;
    private TextView dtcStatuText;
    private TextView colorSwatch9;
    private TextView fifthStatusView;
    private TextView colorSwatch10;
    public byte primaryLevel;
    private int gpsWaitCount;
    private int activeSlotCount;
    private TextView secondStatusView;
    private TextView fuel2StatuText;
    private byte idleDisplayMode;
    private int idleTimeout;
    private TextView thirteenthStatusView;
    private TextView eighthStatusView;
    private int cellCountC;
    private TextView infoStatuText;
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
    private int cellCount;
    private TextView valueLabel;
    private View firstPanel;
    private TextView tagLabel;
    private TextView colorSwatch8;
    private TextView extraLabel;
    private ImageButton secondImageButton;
    private ImageButton fourthImageButton;
    private TextView noteLabel;
    private int secondaryCount;
    private TextView hintLabel;
    private View secondPanel;
    private TextView colorSwatch12;
    private TextView colorSwatch13;
    private TextView colorSwatch14;
    private TextView colorSwatch6;
    public byte statusValue;
    private byte connectionValue;
    public int stateCode;
    private TextView seventhStatusView;
    private TextView statusText;
    private TextView fourteenthStatusView;
    private TextView fourthStatusView;
    public byte secondaryLevel;
    private int busyCounter;
    public int dtcCount;
    private TextView ninthStatusView;
    private int saveProgress;
    private byte saveDoneTicks;
    public short rowCount = 10;
    private byte[] buffer = new byte[4500];
    public byte rErrorLevel = 0;
    public byte sErrorLevel = 0;
    /**
     * 3 * 15 + 1 = 46 entries. The loops over these arrays are bounded by activeSlotCount, which
     * must not exceed 46.
     */
    private TextView[] cellsA = new TextView[3 * 15 + 1];
    private byte[] selectionA = new byte[3 * 15 + 1];
    private TextView[] cellsC;
    private byte[] selectionC;
    private TextView[] cellsM;
    private TextView[] cellsO;
    private byte[] selectionO;
    private byte[] selectionM;
    private byte[] selectionQ;
    private TextView[] rowLabels;
    private byte[] selectionRows;
    private TextView[] rowLabelsMirror;
    private TextView[] cellsQ;
    private String gpsStatusText;
    private View.OnTouchListener touchListener;

    @SuppressLint("SetTextI18n")
    private void adjustChannelValue(int channel, int direction) {
        switch (channel) {
            case 3:
                if (direction == 1) { // Up
                    for (int i = 0; i < activeSlotCount; i++) {
                        if (selectionA[i] == 1) {
                            // The cell text must be a plain integer, or parseInt throws
                            // NumberFormatException. The limit is checked before each step, so a
                            // value that starts in range stays in -50..150.
                            int val = Integer.parseInt(cellsA[i].getText().toString());
                            if (val < 150) cellsA[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    for (int i = 0; i < activeSlotCount; i++) {
                        if (selectionA[i] == 1) {
                            int val = Integer.parseInt(cellsA[i].getText().toString());
                            if (val > -50) cellsA[i].setText("" + (val - 1));
                        }
                    }
                } else {
                    return;
                }
                // Channels 2 to 5 pass their own number to fillBuffer, but channel 1 passes 0.
                fillBuffer(3, 0);
                break;

            case 4:
                if (direction == 1) {
                    for (int i = 0; i < cellCountC; i++) {
                        if (selectionC[i] == 1) {
                            int val = Integer.parseInt(cellsC[i].getText().toString());
                            if (val < 150) cellsC[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) {
                    for (int i = 0; i < cellCountC; i++) {
                        if (selectionC[i] == 1) {
                            int val = Integer.parseInt(cellsC[i].getText().toString());
                            if (val > -90) cellsC[i].setText("" + (val - 1));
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
                        if (selectionQ[i] == 1) {
                            int val = Integer.parseInt(cellsQ[i].getText().toString());
                            if (val < 40) cellsQ[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) {
                    for (int i = 0; i < cellCount; i++) {
                        if (selectionQ[i] == 1) {
                            int val = Integer.parseInt(cellsQ[i].getText().toString());
                            if (val > -20) cellsQ[i].setText("" + (val - 1));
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
                        if (selectionRows[i] == 1) {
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
                        // 152 reads "15200". The labels are indexed from 1, and rowLabels[k] shows
                        // buffer[758 + k - 1].
                        rowLabels[k].setText("" + (buffer[758 + k - 1] & 0x000000FF) * 100);
                        rowLabelsMirror[k].setText(rowLabels[k].getText());
                    }
                    for (int i = 0; i < cellCount; i++) {
                        if (selectionM[i] == 1) {
                            int val = Integer.parseInt(cellsM[i].getText().toString());
                            if (val < 160) cellsM[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    // Lower selected rows, keeping each preceding row at least 2 below its successor
                    for (int i = 1; i <= rowCount; i++) {
                        if (selectionRows[i] == 1) {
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
                        rowLabels[k].setText("" + (buffer[758 + k - 1] & 0x000000FF) * 100);
                        rowLabelsMirror[k].setText(rowLabels[k].getText());
                    }
                    for (int i = 0; i < cellCount; i++) {
                        if (selectionM[i] == 1) {
                            int val = Integer.parseInt(cellsM[i].getText().toString());
                            if (val > 0) cellsM[i].setText("" + (val - 1));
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
                        if (selectionO[i] == 1) {
                            int val = Integer.parseInt(cellsO[i].getText().toString());
                            if (val < 150) cellsO[i].setText("" + (val + 1));
                        }
                    }
                } else if (direction == 0) { // Down
                    for (int i = 0; i < cellCount; i++) {
                        if (selectionO[i] == 1) {
                            int val = Integer.parseInt(cellsO[i].getText().toString());
                            if (val > 0) cellsO[i].setText("" + (val - 1));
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
        colorSwatch1.setBackgroundColor(targetColor);
        // Text and background get the same color, so each swatch shows as a solid block.
        colorSwatch1.setTextColor(targetColor);
        colorSwatch2.setBackgroundColor(targetColor);
        colorSwatch2.setTextColor(targetColor);
        colorSwatch3.setBackgroundColor(targetColor);
        colorSwatch3.setTextColor(targetColor);
        accelPoint4Text.setBackgroundColor(targetColor);
        accelPoint4Text.setTextColor(targetColor);
        colorSwatch5.setBackgroundColor(targetColor);
        colorSwatch5.setTextColor(targetColor);
        colorSwatch6.setBackgroundColor(targetColor);
        colorSwatch6.setTextColor(targetColor);
        valueLabel.setBackgroundColor(targetColor);
        valueLabel.setTextColor(targetColor);
        colorSwatch8.setBackgroundColor(targetColor);
        colorSwatch8.setTextColor(targetColor);
        colorSwatch9.setBackgroundColor(targetColor);
        colorSwatch9.setTextColor(targetColor);
        colorSwatch10.setBackgroundColor(targetColor);
        colorSwatch10.setTextColor(targetColor);
        colorSwatch11.setBackgroundColor(targetColor);
        colorSwatch11.setTextColor(targetColor);
        colorSwatch12.setBackgroundColor(targetColor);
        colorSwatch12.setTextColor(targetColor);
        colorSwatch13.setBackgroundColor(targetColor);
        colorSwatch13.setTextColor(targetColor);
        colorSwatch14.setBackgroundColor(targetColor);
        colorSwatch14.setTextColor(targetColor);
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
                // primaryLevel and secondaryLevel are signed bytes shown times 5, so 10 reads as
                // 50. The checks run in order, so only the first matching condition is shown.
                if (primaryLevel < 50) {
                    this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.bt07) + (primaryLevel * 5));
                } else if (secondaryLevel < 50) {
                    this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.bt08) + (secondaryLevel * 5));
                } else if (rErrorLevel > 95) {
                    this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.R_error_str));
                } else if (sErrorLevel > 95) {
                    this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01) + getString(R.string.S_error_str));
                } else {
                    this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01));
                }
                break;
            case 2:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt09) + statusValue);
                break;
            case 3:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt10) + statusValue);
                break;
            case 4:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt02));
                break;
            case 5:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt01));
                break;
            case 6:
                this.statusText.setText(getString(R.string.status_str) + "該裝置不支援藍芽");
                break;
            case 7:
                this.statusText.setText(getString(R.string.status_str) + "");
                break;
            case 8:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt03) + connectionValue + getString(R.string.bt04) + statusValue);
                break;
            case 9:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt05));
                break;
            case 10:
                this.statusText.setText(getString(R.string.status_str) + getString(R.string.bt06));
                break;
            default:
                break;
        }

        if (dtcCount > 0) {
            this.statusText.setText(this.statusText.getText() + " - " + getString(R.string.dtc_statu_now));
        }

        if (busyCounter > 0) {
            // While busy, this reloads a 10-call countdown, so "100 %" keeps showing for the next
            // 10 updates after busyCounter drops to 0.
            saveDoneTicks = 10;
            // Integer percent of a 2070-step save, so 1035 gives 50. The result truncates, so 100
            // appears only once saveProgress reaches 2070.
            int progressPercent = saveProgress * 100 / 2070;
            this.statusText.setText(this.statusText.getText() + " " + getString(R.string.save_eep_statu_now) + " " + progressPercent + " %");
        } else if (saveDoneTicks > 0) {
            saveDoneTicks--;
            this.statusText.setText(this.statusText.getText() + " " + getString(R.string.save_eep_statu_now) + " 100 %");
        }

        if (idleDisplayMode == 1) {
            this.statusText.setText(this.statusText.getText() + " L: " + idleTimeout);
        }

        // This is always appended. A null gpsStatusText is concatenated as "null".
        this.statusText.setText(this.statusText.getText() + gpsStatusText + gpsWaitCount);

        // 更新其他狀態視圖
        firstStatusView.setText(this.statusText.getText());
        secondStatusView.setText(this.statusText.getText());
        thirdStatusView.setText(this.statusText.getText());
        fourthStatusView.setText(this.statusText.getText());
        fifthStatusView.setText(this.statusText.getText());
        fuel2StatuText.setText(this.statusText.getText());
        seventhStatusView.setText(this.statusText.getText());
        eighthStatusView.setText(this.statusText.getText());
        ninthStatusView.setText(this.statusText.getText());
        dtcStatuText.setText(this.statusText.getText());
        eleventhStatusView.setText(this.statusText.getText());
        infoStatuText.setText(this.statusText.getText());
        thirteenthStatusView.setText(this.statusText.getText());
        fourteenthStatusView.setText(this.statusText.getText());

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

}
