package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

public class MainActivity extends AppCompatActivity {
    private View.OnTouchListener touchListener; // Khai báo biến là thành viên của lớp
    public short columnCount = 6, rowCount = 10;

    private byte[] dataBuffer = new byte[200], rxBuffer= new byte[2048];


    private int currentLoad, currentRPM;

    byte slot3RowCount=15,slot3ColumnCount=3;
    /**
     * The label arrays are indexed from 1, so they are sized count + 1 and index 0 is left unused.
     */
    private TextView[] slot3ColumnLabels = new TextView[3 + 1],slot3RowLabels=new TextView[15+1];

    byte slot4RowCount;

    private TextView[] slot4ColumnLabels,slot4RowLabels;

    private TextView[] mainColumnLabels,mainRowLabels,slot5ColumnLabels,slot5RowLabels,slot2ColumnLabels,slot2RowLabels;

    private int currentColumn;

    private byte channel5Increase,channel5Decrease,channel1Increase,channel1Decrease,channel4Increase,channel4Decrease,channel3Increase,channel3Decrease,channel2Increase,channel2Decrease,pendingButton;

    private int slot3Value,displayMode,cellCount;

    private TextView statusLabel,valueLabel,infoView2;
    private byte activeSlot;

    private View panelView;
    private TableLayout  fuelTable01c,bottomTable,gridTable,gridTableC,gridTableE;

    private ImageButton mainMarker,slot5Marker,slot3Marker,slot4Marker,backButton;


    private void updateSelection() {
        int buttonId;
        // pendingButton values 1 to 10 map to button ids in this fixed order. Any other value
        // clicks nothing, but the channel flags are still applied.
        switch (pendingButton) {
            case 1:
                buttonId = R.id.bta5;
                onButtonClick(buttonId);
                break;
            case 2:
                buttonId = R.id.bta4;
                onButtonClick(buttonId);
                break;
            case 3:
                buttonId = R.id.btb5;
                onButtonClick(buttonId);
                break;
            case 4:
                buttonId = R.id.btb4;
                onButtonClick(buttonId);
                break;
            case 5:
                buttonId = R.id.btc5;
                onButtonClick(buttonId);
                break;
            case 6:
                buttonId = R.id.btc4;
                onButtonClick(buttonId);
                break;
            case 7:
                buttonId = R.id.btd5;
                onButtonClick(buttonId);
                break;
            case 8:
                buttonId = R.id.btd4;
                onButtonClick(buttonId);
                break;
            case 9:
                buttonId = R.id.btaf5;
                onButtonClick(buttonId);
                break;
            case 10:
                buttonId = R.id.btaf4;
                onButtonClick(buttonId);
                break;

            default:
                break;
        }
        // When both flags of a channel are 1, increase wins. The second argument is 1 for increase
        // and 0 for decrease.
        if (channel5Increase == 1) {
            adjustChannelValue(5, 1);
        } else if (channel5Decrease == 1) {
            adjustChannelValue(5, 0);
        }
        if (channel1Increase == 1) {
            adjustChannelValue(1, 1);
        } else if (channel1Decrease == 1) {
            adjustChannelValue(1, 0);
        }
        if (channel4Increase == 1) {
            adjustChannelValue(4, 1);
        } else if (channel4Decrease == 1) {
            adjustChannelValue(4, 0);
        }
        if (channel3Increase == 1) {
            adjustChannelValue(3, 1);
        } else if (channel3Decrease == 1) {
            adjustChannelValue(3, 0);
        }
        if (channel2Increase == 1) {
            adjustChannelValue(2, 1);
        } else if (channel2Decrease == 1) {
            adjustChannelValue(2, 0);
        }

    }
    @SuppressLint("SetTextI18n")
    private void layoutIndicators() {
        int x = 0, y = 0, a, b, column = 0, row = 0, c, e = 0, f;
        int[] location = new int[2];

        // Labels are parsed as ascending integers. The loop does not break, so the last label not
        // above currentRPM / 10 sets the column.
        for (a = 1; a <= columnCount; a++) {
            b = Integer.parseInt(mainColumnLabels[a].getText().toString());
            c = currentRPM / 10;
            if (c >= b) {
                column = a - 1;
                mainColumnLabels[a].getLocationOnScreen(location);
                x = location[0] + (mainColumnLabels[a].getWidth() / 2 - mainMarker.getWidth() / 2);
                if (a < columnCount) {
                    e = Integer.parseInt(mainColumnLabels[a + 1].getText().toString()) - b;
                    f = c - b;
                    // This snaps the cell index to the nearer column once past the halfway point.
                    // The marker's x is still interpolated and is not snapped.
                    if (f > e / 2) {
                        column++;
                    }
                    // Offset is an integer percent of one column width. With labels 100 and 150, c
                    // = 120 and a width of 60: 20 * 100 / 50 = 40, then 40 * 60 / 100 = 24 px.
                    // Adjacent labels must differ, because e is the divisor.
                    x += (f) * 100 / e * mainColumnLabels[1].getWidth() / 100;
                }
            }
        }
        b = Integer.parseInt(mainColumnLabels[1].getText().toString());
        // At or below the first label, the marker is pinned to the centre of the first column.
        if (currentRPM / 10 <= b) {
            mainColumnLabels[1].getLocationOnScreen(location);
            x = location[0] + (mainColumnLabels[1].getWidth() / 2 - mainMarker.getWidth() / 2);
        }
        b = Integer.parseInt(mainRowLabels[1].getText().toString());
        // The row scan runs only when the first row label is positive. Otherwise y comes only from
        // the fallback below.
        if (b > 0) {
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(mainRowLabels[a].getText().toString());
                if (currentLoad >= b) {
                    row = a - 1;
                    mainRowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    fuelTable01c.getLocationOnScreen(location);
                    // y is taken relative to the table's top, while x stays a screen coordinate.
                    y -= location[1];
                    y += (mainRowLabels[a].getHeight() / 2 - mainMarker.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(mainRowLabels[a + 1].getText().toString()) - b;
                        f = currentLoad - b;
                        if (f > e / 2) {
                            row++;
                        }
                        y += ((f) * 100 / e) * mainRowLabels[1].getHeight() / 100;
                    }

                }
            }
        }
        b = Integer.parseInt(mainRowLabels[1].getText().toString());
        if (currentLoad <= b) {
            mainRowLabels[1].getLocationOnScreen(location);
            y = location[1];
            fuelTable01c.getLocationOnScreen(location);
            y -= location[1];
            if (currentLoad > 0) {
                y += (mainColumnLabels[1].getHeight() / 2 - mainMarker.getHeight() / 2);
            } else {
                // At zero load, the marker sits one marker height above the first row instead of
                // centred on it.
                y -= mainMarker.getHeight();
            }
        }
        mainMarker.setX(x);
        mainMarker.setY(y);
        mainMarker.bringToFront();
        // Cell index counts rows within each column, so with rowCount 10, column 2 and row 3 give
        // 2 * 10 + 3 = 23. Column and row are zero-based here even though the label arrays are
        // read from index 1.
        currentColumn = column * rowCount + row;
        if (activeSlot == 5) {
            // Slot 5 repeats the main-table placement against bottomTable, without snapping or
            // updating currentColumn.
            for (a = 1; a <= columnCount; a++) {
                b = Integer.parseInt(slot5ColumnLabels[a].getText().toString());
                c = currentRPM / 10;
                if (c >= b) {
                    slot5ColumnLabels[a].getLocationOnScreen(location);
                    x = location[0] + (slot5ColumnLabels[a].getWidth() / 2 - slot5Marker.getWidth() / 2);
                    if (a < columnCount) {
                        e = Integer.parseInt(slot5ColumnLabels[a + 1].getText().toString()) - b;
                        f = c - b;
                        x += (f) * 100 / e * slot5ColumnLabels[1].getWidth() / 100;
                    }

                }
            }
            b = Integer.parseInt(slot5ColumnLabels[1].getText().toString());
            if (currentRPM / 10 <= b) {
                slot5ColumnLabels[1].getLocationOnScreen(location);
                x = location[0] + (slot5ColumnLabels[1].getWidth() / 2 - slot5Marker.getWidth() / 2);
            }
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(slot5RowLabels[a].getText().toString());
                if (currentLoad >= b) {
                    slot5RowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    bottomTable.getLocationOnScreen(location);
                    y -= location[1];
                    y += (slot5RowLabels[a].getHeight() / 2 - slot5Marker.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(slot5RowLabels[a + 1].getText().toString()) - b;
                        f = currentLoad - b;
                        y += ((f) * 100 / e) * slot5RowLabels[1].getHeight() / 100;
                    }

                }
            }
            b = Integer.parseInt(slot5RowLabels[1].getText().toString());
            if (currentLoad <= b) {
                slot5RowLabels[1].getLocationOnScreen(location);
                y = location[1];
                bottomTable.getLocationOnScreen(location);
                y -= location[1];

                if (currentLoad > 0) {
                    y += (slot5ColumnLabels[1].getHeight() / 2 - slot5Marker.getHeight() / 2);
                } else {
                    y -= slot5Marker.getHeight();
                }
            }
            slot5Marker.setX(x);
            slot5Marker.setY(y);

        }else if(activeSlot==2) {
            // In slot 2, backButton is the marker that gets positioned on gridTable.
            for (a = 1; a <= columnCount; a++) {
                b = Integer.parseInt(slot2ColumnLabels[a].getText().toString());
                c = (int) currentRPM/ 10;
                if (c >= b) {
                    slot2ColumnLabels[a].getLocationOnScreen(location);
                    x = location[0] + (slot2ColumnLabels[a].getWidth() / 2 - backButton.getWidth() / 2);
                    if (a < columnCount) {
                        e = Integer.parseInt(slot2ColumnLabels[a + 1].getText().toString()) - b;
                        f = c - b;
                        x += (f) * 100 / e * slot2ColumnLabels[1].getWidth() / 100;
                    }

                }
            }
            b = Integer.parseInt(slot2ColumnLabels[1].getText().toString());
            if (currentRPM / 10 <= b) {
                slot2ColumnLabels[1].getLocationOnScreen(location);
                x = location[0] + (slot2ColumnLabels[1].getWidth() / 2 - backButton.getWidth() / 2);
            }
            for (a = 1; a <= rowCount; a++) {
                b = Integer.parseInt(slot2RowLabels[a].getText().toString());
                if (currentLoad >= b) {
                    slot2RowLabels[a].getLocationOnScreen(location);
                    y = location[1];
                    gridTable.getLocationOnScreen(location);
                    y -= location[1];
                    y += (slot2RowLabels[a].getHeight() / 2 - backButton.getHeight() / 2);
                    if (a < rowCount) {
                        e = Integer.parseInt(slot2RowLabels[a + 1].getText().toString()) - b;
                        f = currentLoad - b;
                        y += ((f) * 100 / e) * slot2RowLabels[1].getHeight() / 100;
                    }

                }
            }
            b = Integer.parseInt(slot2RowLabels[1].getText().toString());
            if (currentLoad <= b) {
                slot2RowLabels[1].getLocationOnScreen(location);
                y = location[1];
                gridTable.getLocationOnScreen(location);
                y -= location[1];

                if (currentLoad > 0) {
                    y += (slot2ColumnLabels[1].getHeight() / 2 - backButton.getHeight() / 2);
                } else {
                    y -= backButton.getHeight();
                }
            }
            backButton.setX(x);
            backButton.setY(y);
        }

         else if (activeSlot == 3) {

            for (a = 1; a <= slot3ColumnCount; a++) {
                switch (a) {
                    case 1:
                        // Slot 3 uses fixed column breakpoints 20, 50 and 80 rather than label
                        // text. For currentRPM 650, c is 65, so it falls in column 2 at (65 - 50)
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
                c = currentRPM / 10;
                if (c >= b) {
                    slot3ColumnLabels[a].getLocationOnScreen(location);
                    x = location[0] + (slot3ColumnLabels[a].getWidth() / 2 - slot3Marker.getWidth() / 2);
                    if (a < slot3ColumnCount) {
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
                        x += (f) * 100 / e * slot3ColumnLabels[1].getWidth() / 100;
                    }

                }
            }

            if (currentRPM / 10 <= 20) {
                slot3ColumnLabels[1].getLocationOnScreen(location);
                x = location[0] + (slot3ColumnLabels[1].getWidth() / 2 - slot3Marker.getWidth() / 2);
            }

            // 240 and above pins the marker to row 1, and 100 and below pins it to the last row.
            if (slot3Value >= 240) {
                slot3RowLabels[1].getLocationOnScreen(location);
                y = location[1];
                gridTableC.getLocationOnScreen(location);
                y -= location[1];
                y += (slot3RowLabels[1].getHeight() / 2 - slot3Marker.getHeight() / 2);

            } else if (slot3Value > 100) {
                for (a = 1; a <= slot3RowCount; a++) {
                    // Row a covers values from 250 - 10a upward, so row 1 starts at 240, row 2 at
                    // 230, and row 15 at 100. Only the first match is used. For 234, row 2 matches
                    // at 230.
                    if (slot3Value >= 250 - (a * 10)) {
                        slot3RowLabels[a].getLocationOnScreen(location);
                        y = location[1];
                        gridTableC.getLocationOnScreen(location);
                        y -= location[1];
                        y += (slot3RowLabels[1].getHeight() / 2 - slot3Marker.getHeight() / 2);

                        // Row values fall as rows go down, so the remainder moves the marker up.
                        // For 234, 4 * 100 / 10 = 40 percent of a row height.
                        y -= ((slot3Value % 10) * 100 / 10) * slot3RowLabels[1].getHeight() / 100;
                        // leaves the loop after the first matching row
                        a = 50;
                    }
                }
            } else if (slot3Value <= 100) {
                slot3RowLabels[slot3RowCount].getLocationOnScreen(location);
                y = location[1];
                gridTableC.getLocationOnScreen(location);
                y -= location[1];
                y += (slot3RowLabels[1].getHeight() / 2 - slot3Marker.getHeight() / 2);
            }
            slot3Marker.setX(x);
            slot3Marker.setY(y);
        } else if (activeSlot == 4) {
            slot4ColumnLabels[1].getLocationOnScreen(location);
            // The slot 4 marker x never follows RPM. It sits a quarter of the way across the first
            // column label.
            x = location[0] + (slot4ColumnLabels[1].getWidth() / 4 - slot4Marker.getWidth() / 2);
            if (displayMode >= 150) {
                // slot4RowCount is not set in this class. It must be a valid index into
                // slot4RowLabels.
                slot4RowLabels[slot4RowCount].getLocationOnScreen(location);
                y = location[1];
                gridTableE.getLocationOnScreen(location);
                y -= location[1];
                y += (slot4RowLabels[1].getHeight() / 2 - slot4Marker.getHeight() / 2);
            } else if (displayMode > 100) {
                for (a = 1; a <= slot4RowCount; a++) {

                    // The first a with displayMode below 5a + 95 means row a - 1, whose band
                    // starts at 5(a - 1) + 95. Since displayMode is above 100 here, a is at least
                    // 2, so the row is at least 1. For 112, a is 4, giving row 3.
                    if (displayMode < ((a * 5) + (100 - 5))) {
                        a -= 1;
                        slot4RowLabels[a].getLocationOnScreen(location);
                        y = location[1];
                        gridTableE.getLocationOnScreen(location);
                        y -= location[1];
                        y += (slot4RowLabels[1].getHeight() / 2 - slot4Marker.getHeight() / 2);
                        // Unlike slot 3, row values rise going down, so the remainder is added.
                        // For 112, 2 * 100 / 5 = 40 percent of a row height. If no row matches, y
                        // keeps its earlier value.
                        y += ((displayMode % 5) * 100 / 5) * slot4RowLabels[1].getHeight() / 100;

                        // leaves the loop after the first matching row
                        a = 50;
                    }
                }
            } else {
                slot4RowLabels[1].getLocationOnScreen(location);
                y = location[1];
                gridTableE.getLocationOnScreen(location);
                y -= location[1];
                y += (slot4RowLabels[1].getHeight() / 2 - slot4Marker.getHeight() / 2);
            }
            slot4Marker.setX(x);
            slot4Marker.setY(y);
        }


        // Only the active slot's marker is raised. The main marker was already raised above.
        if (activeSlot == 5) {
            slot5Marker.bringToFront();
        } else if (activeSlot == 3) {
            slot3Marker.bringToFront();
        } else if(activeSlot == 2){
            backButton.bringToFront();
        }
        else if (activeSlot == 4) {
            slot4Marker.bringToFront();
        }
    }




}
