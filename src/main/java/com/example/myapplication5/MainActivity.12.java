package com.example.myapplication5;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

/**
 * Screen with several grids of numeric cells and a 4500-byte buffer. onButtonClick either
 * interpolates a selected block of cells or steps one buffer entry within fixed bounds.
 */
public class MainActivity extends AppCompatActivity {

    private int activeSlotCount;
    private int group4CellCount;
    private TextView headerLabel;
    private TextView subHeaderLabel;
    private TextView statusLabel;
    private TextView detailLabel;
    private TextView infoLabel;
    private Button actionButton;
    private TextView dynCellView;
    private int cellCount;
    private TextView hintLabel;
    private View dynRect;
    private TextView footerLabel;
    private TextView titleLabel;
    private ImageButton clearButton;
    private ImageButton decreaseButton;
    public int selectedCell;
    private TextView summaryLabel;
    private ImageButton increaseButton;
    /**
     * Picks which buffer entry the paired step buttons change. A value with no matching case
     * leaves the buffer untouched.
     */
    public byte adjustIndex;
    /**
     * Row stride of cellsM, cellsO and cellsQ: cell i + rowCount is directly below cell i.
     */
    public short rowCount = 10;
    /**
     * Most branches read entries as unsigned through & 0xFF. That is why bounds above 127, such as
     * 150 or 250, work even though the stored byte turns negative.
     */
    private byte[] buffer = new byte[4500];
    /**
     * Row stride of cellsA, which holds 3 rows of 15 plus one extra slot, 46 entries in all.
     */
    byte group3RowSize = 15;
    private TextView[] cellsA = new TextView[3 * 15 + 1];
    /**
     * The interpolation branches read this as: [0] is the first selected cell and [1] ends its
     * span in the first row. In column mode [2] is the cell in [0]'s column on the last selected
     * row. In row mode ([2]-[0])/stride counts the rows.
     */
    private int[] group3Range;
    /**
     * Row stride of cellsC. The btvf7 branch divides by it, so it must be nonzero before that
     * button is handled.
     */
    byte group4RowSize;
    private TextView[] cellsC;
    private TextView[] extraCells;
    /**
     * Same three-index layout as group3Range, for cellsC.
     */
    private int[] group4Range;
    private TextView[] cellsM;
    private TextView[] cellsO;
    /**
     * Same three-index layout, for cellsM and cellsO.
     */
    private int[] group1Range;
    /**
     * Same three-index layout, for cellsQ.
     */
    private int[] group2Range;
    private TextView[] cellsQ;
    private View.OnTouchListener cellTouchListener;


    /**
     * Dispatches by view id, and each id matches at most one branch. The adjustChannelValue
     * branches have no return, so control falls through the remaining comparisons without matching
     * again.
     */
    public void onButtonClick(int id) {

        if (id == R.id.btvf4) {
            adjustChannelValue(4,0);
        }
        if (id == R.id.btvf5) {
            adjustChannelValue(4,1);
        }
        if (id == R.id.btvf7) {
            // Needs at least one cell strictly between the ends, or there is nothing to
            // interpolate.
            if (group4Range[2] - group4Range[0] < 2) return;

            int start, end;
            // A single-column start ([0]==[1]) is treated as one span [0]..[2]. If [2] lies more
            // than one stride away, end collapses onto start and the inner loop writes nothing.
            if (group4Range[0] == group4Range[1]) {
                start = group4Range[0];
                end = group4Range[2];
                if (end - start > group4RowSize) {
                    end = start;
                }
            } else {
                start = group4Range[0];
                end = group4Range[1];
            }
            // Interpolate linearly along each row between the selected cells
            int steps = (group4Range[2] - group4Range[0]) / group4RowSize;
            for (int i = 0; i <= steps; i++) {
                // Cell text must parse as an int; empty or non-numeric text throws
                // NumberFormatException.
                int startValue = Integer.parseInt(cellsC[start].getText().toString());
                int endValue = Integer.parseInt(cellsC[end].getText().toString());
                double difference = startValue - endValue;
                double division = (double) (end - start);
                // Per-cell step. With 10 at start, 30 at end and a span of 4, the step is -5, so
                // the three inner cells become 15, 20 and 25.
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    // The cast truncates toward zero. Going from 10 to 11 over a span of 3 gives
                    // 10.33 and 10.67, both written as 10.
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < group4CellCount) {
                        cellsC[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += group4RowSize;
                end += group4RowSize;
                // Stops as soon as either end leaves the grid, so the next pass never parses a
                // cell at or past the count.
                if (start >= group4CellCount || end >= group4CellCount) {
                    break;
                }
            }

            fillBuffer(4,0);

            return;
        }


        // Steps the selected entry down by one, never below its case's floor. The reading is
        // refreshed even when the floor blocked the change.
        if (id == R.id.btd4) {
            int cellViewId= 0;
            switch (adjustIndex) {
                case 1: cellViewId = 38;
                        if ((buffer[cellViewId] & 0xFF) > 0) {
                            buffer[cellViewId]--;
                        }
                    break;
                // Adjusts entry 2021 but refreshes reading 2003.
                case 2: cellViewId = 2021;   if ((buffer[cellViewId] & 0xFF) > 15) {buffer[cellViewId]--;} cellViewId = 2002+1;
                    break;
                case 3: cellViewId = 19;  if ((buffer[cellViewId] & 0xFF) > 10) {buffer[cellViewId]--;} break;
                case 4: cellViewId = 20; if ((buffer[cellViewId] & 0xFF) > 0) {buffer[cellViewId]--;} break;
                case 5: cellViewId = 21; if ((buffer[cellViewId] & 0xFF) > 25) {buffer[cellViewId]--;} break;
                case 6: cellViewId = 171; if ((buffer[cellViewId] & 0xFF) > 40) {buffer[cellViewId]--;} break;
                case 7: cellViewId = 273;  if ((buffer[cellViewId] & 0xFF) > 44) {buffer[cellViewId]--;} break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btd5) {
            
            int cellViewId= 0;
            // Mirror of btd4 with per-case ceilings. Case 2 likewise adjusts 2021 and refreshes
            // 2003.
            switch (adjustIndex) {
                case 1: cellViewId = 38;
                        if ((buffer[cellViewId] & 0xFF) < 80) {
                            buffer[cellViewId]++;
                        }
                    break;
                case 2: cellViewId = 2021;   if ((buffer[cellViewId] & 0xFF) < 120) {buffer[cellViewId]++;} cellViewId = 2002+1; break;
                case 3: cellViewId = 19; if ((buffer[cellViewId] & 0xFF) < 150) {buffer[cellViewId]++;} break;
                case 4: cellViewId = 20; if ((buffer[cellViewId] & 0xFF) < 100) {buffer[cellViewId]++;} break;
                case 5: cellViewId = 21; if ((buffer[cellViewId] & 0xFF) < 175) {buffer[cellViewId]++;} break;
                case 6: cellViewId = 171;  if ((buffer[cellViewId] & 0xFF) < 65) {buffer[cellViewId]++;} break;
                case 7: cellViewId = 273;  if ((buffer[cellViewId] & 0xFF) < 60) {buffer[cellViewId]++;} break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btc4) {

            int cellViewId= 0;
            switch (adjustIndex) {
                case 1: cellViewId = 30; if ((buffer[cellViewId] & 0xFF) > 30) {buffer[cellViewId]--;} break;
                case 2: cellViewId = 7;  if ((buffer[cellViewId] & 0xFF) > 1) {buffer[cellViewId]--;} break;
                case 3: cellViewId = 9;  if ((buffer[cellViewId] & 0xFF) > 5) {buffer[cellViewId]--;} break;
                // Stepping down from 10 lands on 9, which becomes 7. Together with btc5, values 8
                // and 9 are skipped in both directions, within 0..12.
                case 4: cellViewId = 2; if ((buffer[cellViewId] & 0xFF) > 0) {buffer[cellViewId]--; if (buffer[cellViewId] == 9) buffer[cellViewId] = 7;} break;
                case 5: cellViewId = 180; if ((buffer[cellViewId] & 0xFF) > 0) {buffer[cellViewId]--;} break;
                // Signed compare. It holds only while the entry stays within 0..127; the steps
                // here keep it within 0..12.
                case 6: cellViewId = 3; if (buffer[cellViewId] > 0) {buffer[cellViewId]--;} break;
                // Entry 40 is two-state: this button stores 0 and btc5 stores 1.
                case 7: cellViewId = 40; buffer[cellViewId] = 0; break;
                // Only the low nibble is tested. Because it is above 0, subtracting 1 borrows
                // nothing and the high nibble is kept.
                case 8: cellViewId = 2044; if ((buffer[cellViewId] & 0xF) > 0) {buffer[cellViewId]--;} break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btc5) {
            int cellViewId= 0;
            switch (adjustIndex) {
                case 1: cellViewId = 30; if ((buffer[cellViewId] & 0xFF) < 200) {buffer[cellViewId]++;} break;
                case 2: cellViewId = 7;  if ((buffer[cellViewId] & 0xFF) < 200) {buffer[cellViewId]++;} break;
                case 3: cellViewId = 9;  if ((buffer[cellViewId] & 0xFF) < 200) {buffer[cellViewId]++;} break;
                // Stepping up from 7 lands on 8, which becomes 10.
                case 4: cellViewId = 2; if ((buffer[cellViewId] & 0xFF) < 12) {buffer[cellViewId]++; if (buffer[cellViewId] == 8) buffer[cellViewId] = 10;} break;
                case 5: cellViewId = 180; if ((buffer[cellViewId] & 0xFF) < 100) {buffer[cellViewId]++;} break;
                case 6: cellViewId = 3; if (buffer[cellViewId] < 12) {buffer[cellViewId]++;} break;
                case 7: cellViewId = 40; buffer[cellViewId] = 1; break;
                // Keeps the low nibble within 0..2. Below 2 the increment cannot carry into the
                // high nibble.
                case 8: cellViewId = 2044; if ((buffer[cellViewId] & 0xF) < 2) {buffer[cellViewId]++;} break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.bttf4) {
            adjustChannelValue(3,0);
        }
        if (id == R.id.bttf5) {
            adjustChannelValue(3,1);
        }

        if (id == R.id.bttf6) {
            // Column mode needs at least one row between [0] and [2]. With stride 15, a gap of 30
            // gives 2 and passes, while 15 gives 1 and returns.
            if ((group3Range[2] - group3Range[0]) / group3RowSize <= 1) return;

            int start, end;
            start = group3Range[0];
            end = group3Range[2];
            // Interpolate linearly down each column between the selected rows
            int steps = group3Range[1] - group3Range[0];
            for (int i = 0; i <= steps; i++) {
                int startValue = Integer.parseInt(cellsA[start].getText().toString());
                int endValue = Integer.parseInt(cellsA[end].getText().toString());
                double difference = startValue - endValue;
                // Integer division before widening gives the row count. Ends 1 and 31 with stride
                // 15 give 2, so 10 over 30 puts 20 in cell 16.
                double division = (end - start) / group3RowSize;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ group3RowSize; j < end; j += group3RowSize) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < activeSlotCount) {
                        cellsA[j].setText(newValue + "");
                    }
                    counter++;
                }
                start++;
                end++;
                if (start >= activeSlotCount || end >= activeSlotCount) {
                    break;
                }

            }

            fillBuffer(3,0);

            return;
        }

        // Same row interpolation as btvf7, on cellsA with stride group3RowSize and bound
        // activeSlotCount.
        if (id == R.id.bttf7) {
            if (group3Range[2] - group3Range[0] < 2) return;

            int start, end;
            if (group3Range[0] == group3Range[1]) {
                start = group3Range[0];
                end = group3Range[2];
                if (end - start > group3RowSize) {
                    end = start;
                }
            } else {
                start = group3Range[0];
                end = group3Range[1];
            }
            int steps = (group3Range[2] - group3Range[0]) / group3RowSize;
            for (int i = 0; i <= steps; i++) {
                int startValue = Integer.parseInt(cellsA[start].getText().toString());
                int endValue = Integer.parseInt(cellsA[end].getText().toString());
                double difference = startValue - endValue;
                double division = (double) (end - start);
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < activeSlotCount) {
                        cellsA[j].setText(newValue + "");
                    }
                    counter++;
                }
                start += group3RowSize;
                end += group3RowSize;
                if (start >= activeSlotCount || end >= activeSlotCount) {
                    break;
                }
            }

            fillBuffer(3,0);

            return;
        }


        if (id == R.id.btf4) {
            adjustChannelValue(1,0);
        }
        if (id == R.id.btf42) {
            adjustChannelValue(5,0);
        }
        if (id == R.id.btf5) {
            adjustChannelValue(1,1);
        }
        if (id == R.id.btf52) {
            adjustChannelValue(5,1);
        }
        // Column interpolation on cellsM with stride rowCount. btf62 repeats it on cellsO and btg6
        // on cellsQ.
        if (id == R.id.btf6) {
            if ((group1Range[2] - group1Range[0]) / rowCount <= 1) return;
            int start, end;
            start = group1Range[0];
            end = group1Range[2];
            int steps = group1Range[1] - group1Range[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsM[start].getText().toString();
                String endValueStr = cellsM[end].getText().toString();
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
                        cellsM[j].setText(newValue + "");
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
            if ((group1Range[2] - group1Range[0]) / rowCount <= 1) return;
            int start, end;
            start = group1Range[0];
            end = group1Range[2];
            int steps = group1Range[1] - group1Range[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsO[start].getText().toString();
                String endValueStr = cellsO[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (end - start) / rowCount;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ rowCount; j < end; j += rowCount) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        cellsO[j].setText(newValue + "");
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
        // Row interpolation on cellsM. btf72 and btg7 repeat it on cellsO and cellsQ.
        if (id == R.id.btf7) {
            if (group1Range[2] - group1Range[0] < 2) return;
            int start, end;
            if (group1Range[0] == group1Range[1]) {
                start = group1Range[0];
                end = group1Range[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = group1Range[0];
                end = group1Range[1];
            }
            int steps = (group1Range[2] - group1Range[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsM[start].getText().toString();
                String endValueStr = cellsM[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (double) (end - start);
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        cellsM[j].setText(newValue + "");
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
            if (group1Range[2] - group1Range[0] < 2) return;
            int start, end;
            if (group1Range[0] == group1Range[1]) {
                start = group1Range[0];
                end = group1Range[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = group1Range[0];
                end = group1Range[1];
            }
            int steps = (group1Range[2] - group1Range[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsO[start].getText().toString();
                String endValueStr = cellsO[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (double) (end - start);
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        cellsO[j].setText(newValue + "");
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
            adjustChannelValue(2,0);
        }
        if (id == R.id.btg5) {
            adjustChannelValue(2,1);
        }
        if (id == R.id.btg6) {
            if ((group2Range[2] - group2Range[0]) / rowCount <= 1) return;

            int start, end;
            start = group2Range[0];
            end = group2Range[2];
            int steps = group2Range[1] - group2Range[0];
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsQ[start].getText().toString();
                String endValueStr = cellsQ[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (end - start) / rowCount;
                double incrementDecrement = difference / division;

                int counter = 1;
                for (int j = start+ rowCount; j < end; j += rowCount) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        cellsQ[j].setText(newValue + "");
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
            if (group2Range[2] - group2Range[0] < 2) return;

            int start, end;
            if (group2Range[0] == group2Range[1]) {
                start = group2Range[0];
                end = group2Range[2];
                if (end - start > rowCount) {
                    end = start;
                }
            } else {
                start = group2Range[0];
                end = group2Range[1];
            }
            int steps = (group2Range[2] - group2Range[0]) / rowCount;
            for (int i = 0; i <= steps; i++) {
                String startValueStr = cellsQ[start].getText().toString();
                String endValueStr = cellsQ[end].getText().toString();
                int startValue = Integer.parseInt(startValueStr);
                int endValue = Integer.parseInt(endValueStr);
                double difference = startValue - endValue;
                double division = (double) (end - start);
                double incrementDecrement = difference / division;
                int counter = 1;
                for (int j = start+1; j < end; j++) {
                    int newValue = (int)(startValue - incrementDecrement * counter);
                    if (j < cellCount) {
                        cellsQ[j].setText(newValue + "");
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
            if (adjustIndex == 1) {
                int cellViewId;
                cellViewId = 47;
                // The stepped value is the high nibble of entry 47. Subtracting 16 lowers it by
                // one and keeps the low nibble, so 0x33 becomes 0x23. The division is on the
                // signed byte, and the range 0..5 keeps it below 0x80.
                if (buffer[47] / 16 > 0) {
                    buffer[47] = (byte) (buffer[47] - 16);
                } else return;

                showReading((short) cellViewId,(short) buffer[cellViewId],(short) 0);
                return;

            } else if (adjustIndex == 2) {
                int cellViewId;
                cellViewId = 1964;
                // Across both buttons entry 1964 stays within 4..251. The refreshed reading is
                // 1946, not 1964.
                if ((buffer[cellViewId] & 0xFF) >= 5) {
                    buffer[cellViewId] = (byte) (buffer[cellViewId] - 1);
                } else return;

                showReading((short) 1946,(short) 0,(short) 0);

                return;
            } else if (adjustIndex == 3) {
                short cellViewId = 43;
                // Entries 43 (high) and 44 (low) form one big-endian 16-bit value; for example
                // 0x01, 0xF0 is 496. Both buttons keep it within 4..496.
                short value = (short)((short)(buffer[cellViewId] & 0xFF) *256 + (buffer[cellViewId+1] & 0xFF));
                if (value >= 5) {
                    value--;
                } else return;
                buffer[cellViewId] = (byte) (value / 256);
                buffer[cellViewId+1] = (byte) (value % 256);
                // Passes 44, the low byte's index, as the reading id.
                showReading((short) (cellViewId+1),value,(short) 0);

                return;

            } else if (adjustIndex == 4) {
                short cellViewId = 34;
                short pressureValue = (short)(buffer[cellViewId] & 0xFF);
                // The floor is 5, and bta5 caps the entry at 160. Unlike the other cases, the
                // entry is rewritten and the reading refreshed even when unchanged.
                if (pressureValue > 5) {
                    pressureValue--;
                }
                buffer[cellViewId] = (byte) (pressureValue % 256);
                showReading(cellViewId,(short) 0,(short) 0);

                return;

            } else if (adjustIndex == 5) {

                int cellViewId;
                cellViewId = 1984;
                // Both buttons keep entry 1984 within 65..135.
                if ((buffer[cellViewId] & 0xFF) > 65) {
                    buffer[cellViewId]--;
                } else return;

                showReading((short) cellViewId,(short) 0,(short) 0);

                return;

            } else if (adjustIndex == 6) {
                short cellViewId = 45;
                short pressureValue = (short) (buffer[cellViewId] & 0xFF);
                if (pressureValue > 0) {
                    pressureValue--;
                    buffer[cellViewId] = (byte) pressureValue;
                    // Entries 45 and 46 are kept equal, within 0..95.
                    buffer[cellViewId+1] = buffer[cellViewId];
                    // Passes the new value to showReading; the increment in bta5 passes 0 instead.
                    showReading(cellViewId,pressureValue,(short) 0);
                }

                return;
            }

            return;
        }
        if (id == R.id.bta5) {
            if (adjustIndex == 1) {
                int cellViewId;
                cellViewId = 47;
                // Caps the high nibble at 5, so the byte never exceeds 0x5F.
                if (buffer[47] / 16 < 5) {
                    buffer[47] = (byte) (buffer[47] + 16);
                } else return;

                showReading((short) cellViewId,(short) buffer[cellViewId],(short) 0);
                return;
            } else if (adjustIndex == 2) {
                int cellViewId;
                cellViewId = 1964;
                if ((buffer[cellViewId] & 0xFF) <= 250) {
                    buffer[cellViewId] = (byte) (buffer[cellViewId] + 1);
                } else return;

                showReading((short) 1946,(short) 0,(short) 0);

                return;
            } else if (adjustIndex == 3) {
                short cellViewId = 43;
                short value = (short)((short)(buffer[cellViewId] & 0xFF) *256 + (buffer[cellViewId+1] & 0xFF));
                // Since 495 still increments, 496 is the ceiling.
                if (value <= 495) {
                    value++;
                } else return;
                buffer[cellViewId] = (byte) (value / 256);
                buffer[cellViewId+1] = (byte) (value % 256);
                showReading((short) (cellViewId+1),value,(short) 0);

                return;

            } else if (adjustIndex == 4) {
                short cellViewId = 34;
                short pressureValue = (short)(buffer[cellViewId] & 0xFF);
                if (pressureValue < 160) {
                    pressureValue++;
                }
                buffer[cellViewId] = (byte) (pressureValue % 256);
                showReading(cellViewId,(short) 0,(short) 0);

                return;

            } else if (adjustIndex == 5) {

                int cellViewId;
                cellViewId = 1984;
                if ((buffer[cellViewId] & 0xFF) < 135) {
                    buffer[cellViewId]++;
                } else return;

                showReading((short) cellViewId,(short) 0,(short) 0);

                return;

            } else if (adjustIndex == 6) {
                short cellViewId = 45;
                if ((buffer[cellViewId] & 0xFF) < 95) {
                    buffer[cellViewId]++;
                    buffer[cellViewId+1] = buffer[cellViewId];
                } else return;
                showReading(cellViewId,(short) 0,(short) 0);

                return;
            }

            return;
        }

        if (id == R.id.btaf4) {
            int cellViewId= 52;
            switch (adjustIndex) {
                // Clears the whole high nibble and keeps the low one. Together with btaf5 this
                // toggles entry 77 between high nibble 0 and 1.
                case 1: cellViewId = 77; if ((buffer[cellViewId] & 0xF0) > 0) {buffer[cellViewId] &= 0xF;} break;
                // Entry 52 stays within 70..170. With btaf5, entry 54 stays within 0..250 and
                // entry 1619 within 10..100.
                case 2: cellViewId = 52; if ((buffer[cellViewId] & 0xFF) > 70) {buffer[cellViewId]--;} break;
                case 3: cellViewId = 54; if ((buffer[cellViewId] & 0xFF) > 0) {buffer[cellViewId]--;} break;
                case 4: cellViewId = 1619; if ((buffer[cellViewId] & 0xFF) > 10) {buffer[cellViewId]--;} break;
                // Values wrap from 0xA5 down to 115, which is shown as 0
                case 5: cellViewId = 1389; if ((buffer[cellViewId] & 0xFF) >= 201) {buffer[cellViewId] = (byte)0xA5;} if ((buffer[cellViewId] & 0xFF) > 115) {buffer[cellViewId]--;} if ((buffer[cellViewId] & 0xFF) == 115) {buffer[cellViewId] = 0;} break;
                // An entry of 201 or more first resets to 0xA5 (165) and then steps, so 201 goes
                // down to 164. From 116 the step reaches 115, which is stored as 0 and stays 0.
                // This case refreshes reading 1390 for entry 1412.
                case 6: cellViewId = 1412; if ((buffer[cellViewId] & 0xFF) >= 201) {buffer[cellViewId] = (byte)0xA5;} if ((buffer[cellViewId] & 0xFF) > 115) {buffer[cellViewId]--;} if ((buffer[cellViewId] & 0xFF) == 115) {buffer[cellViewId] = 0;} cellViewId = 1390; break;
                // Same stepping on entry 1481, refreshing reading 1391.
                case 7: cellViewId = 1481; if ((buffer[cellViewId] & 0xFF) >= 201) {buffer[cellViewId] = (byte)0xA5;} if ((buffer[cellViewId] & 0xFF) > 115) {buffer[cellViewId]--;} if ((buffer[cellViewId] & 0xFF) == 115) {buffer[cellViewId] = 0;} cellViewId = 1391; break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

        if (id == R.id.btaf5) {
            int cellViewId= 52;
            switch (adjustIndex) {
                // Sets only bit 0x10, and only when the high nibble is clear; a set high nibble is
                // left as is.
                case 1: cellViewId = 77; if ((buffer[cellViewId] & 0xF0) == 0) {buffer[cellViewId] |= 0x10;} break;
                case 2: cellViewId = 52; if ((buffer[cellViewId] & 0xFF) < 170) {buffer[cellViewId]++;} break;
                case 3: cellViewId = 54; if ((buffer[cellViewId] & 0xFF) < 250) {buffer[cellViewId]++;} break;
                case 4: cellViewId = 1619; if ((buffer[cellViewId] & 0xFF) < 100) {buffer[cellViewId]++;} break;
                // Values below 90 restart at 115; reaching 166 jumps to 0xC9
                case 5: cellViewId = 1389; if ((buffer[cellViewId] & 0xFF) < 90) {buffer[cellViewId] = (byte)0x73;} if ((buffer[cellViewId] & 0xFF) < 166) {buffer[cellViewId]++;} if ((buffer[cellViewId] & 0xFF) == 166) {buffer[cellViewId] = (byte)0xC9;} break;
                // An entry below 90, including 0, restarts at 0x73 (115) and then steps to 116. At
                // the top, 165 steps to 166, which is stored as 0xC9 (201), and 201 stays put.
                // Entry 1412 refreshes reading 1390.
                case 6: cellViewId = 1412; if ((buffer[cellViewId] & 0xFF) < 90) {buffer[cellViewId] = (byte)0x73;} if ((buffer[cellViewId] & 0xFF) < 166) {buffer[cellViewId]++;} if ((buffer[cellViewId] & 0xFF) == 166) {buffer[cellViewId] = (byte)0xC9;} cellViewId = 1390; break;
                // Same stepping on entry 1481, refreshing reading 1391.
                case 7: cellViewId = 1481; if ((buffer[cellViewId] & 0xFF) < 90) {buffer[cellViewId] = (byte)0x73;} if ((buffer[cellViewId] & 0xFF) < 166) {buffer[cellViewId]++;} if ((buffer[cellViewId] & 0xFF) == 166) {buffer[cellViewId] = (byte)0xC9;} cellViewId = 1391; break;
                default: return;
            }

            showReading((short) cellViewId,(short) 0,(short) 0);

            return;
        }

    }



}
