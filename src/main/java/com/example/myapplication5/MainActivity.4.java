package com.example.myapplication5;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private TableLayout gridTable;
    private int[][] dataGrid;
    private TableLayout fuelTable01c;
    private TableLayout bottomTable;

    private int currentValue;
    public short columnCount = 6;

    private int cellHeight, cellWidth, columnStep, cellStep;
    private int modeValue;
    private TextView[] topAnchorCells, bottomAnchorCells, sideAnchorCells;
    private TextView[] group1Labels;
    private TextView[] group2LabelViews, bottomCells;
    private int currentColumn;
    private int levelValue;
    private byte resetFlag;
    public short rowCount = 10;
    private ImageButton upButton, downButton;
    private TextView labelView;
    private TextView statusLabel, footerLabel1;


    /**
     * Places each top label over its anchor cell, sized to 70% of the cell width (100 px gives
     * 70). The screen locations read as zero until layout has finished, so this must run after it.
     */
    private void alignTopCells() {
        int[] coordinates = new int[2];
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = group1Labels[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            group1Labels[i].getLayoutParams().height = cellHeight;
            group1Labels[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            topAnchorCells[i].getLocationOnScreen(coordinates);
            int xStart1 = coordinates[0];
            // The anchor's raw screen x is used as is, so labels line up only when their parent
            // starts at the screen's left edge.
            group1Labels[i].setX(xStart1);
            int yStart1 = coordinates[1];
            fuelTable01c.getLocationOnScreen(coordinates);
            // Makes y relative to fuelTable01c by subtracting that table's screen y.
            yStart1 -= coordinates[1];
            group1Labels[i].setY(yStart1);
        }
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = bottomCells[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            bottomCells[i].getLayoutParams().height = cellHeight;
            bottomCells[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            bottomAnchorCells[i].getLocationOnScreen(coordinates);
            int xStart1 = coordinates[0];
            bottomCells[i].setX(xStart1);
            int yStart1 = coordinates[1];
            bottomTable.getLocationOnScreen(coordinates);
            yStart1 -= coordinates[1];
            bottomCells[i].setY(yStart1);
        }
    }

    /**
     * Every array indexed here needs at least columnCount * rowCount entries, which is 60 with the
     * defaults.
     */
    private void refreshCells() {
        if (resetFlag == 0) {
            // Row 5 holds the write position, row 6 the sample count (max 5), row 7 the average
            dataGrid[dataGrid[5][currentColumn]][currentColumn] = currentValue;
            if (dataGrid[6][currentColumn] < 5) dataGrid[6][currentColumn]++;
            dataGrid[7][currentColumn] = dataGrid[0][currentColumn] + dataGrid[1][currentColumn] + dataGrid[2][currentColumn] + dataGrid[3][currentColumn] + dataGrid[4][currentColumn] + dataGrid[5][currentColumn];
            // The count is at least 1 after the step above, so this never divides by zero. Integer
            // division drops the remainder.
            dataGrid[7][currentColumn] /= dataGrid[6][currentColumn];
            dataGrid[5][currentColumn]++; if (dataGrid[5][currentColumn] >= 5) dataGrid[5][currentColumn] = 0;
            for (int i = 0; i < columnCount * rowCount; i++) {
                // Averages are in tenths, so 123 shows as "12.3". Values of 50 or less leave all
                // three labels blank.
                if (dataGrid[7][i] > 50) {
                    group1Labels[i].setText(dataGrid[7][i] / 10 + "." + dataGrid[7][i] % 10);
                    bottomCells[i].setText(dataGrid[7][i] / 10 + "." + dataGrid[7][i] % 10);
                    group2LabelViews[i].setText("ign");
                } else {
                    group1Labels[i].setText("");
                    bottomCells[i].setText("");
                    group2LabelViews[i].setText("");
                }
            }

        } else {
            // Clears all eight rows for every cell, not only the current column.
            for (int i = 0; i < columnCount * rowCount; i++) {
                dataGrid[0][i] = 0;
                dataGrid[1][i] = 0;
                dataGrid[2][i] = 0;
                dataGrid[3][i] = 0;
                dataGrid[4][i] = 0;
                dataGrid[5][i] = 0;
                dataGrid[6][i] = 0;
                dataGrid[7][i] = 0;
                group1Labels[i].setText("");
                bottomCells[i].setText("");
                group2LabelViews[i].setText("");
            } resetCounters();
        }
    }

    /**
     * Same placement as alignTopCells, with y taken relative to gridTable.
     */
    private void alignSideCells() {
        int[] coordinates = new int[2];
        for (int i = 0; i < columnCount * rowCount; i++) {
            ViewGroup.LayoutParams layoutParams = group2LabelViews[i].getLayoutParams();
            layoutParams.width = (int) (cellWidth * 0.7);
            group2LabelViews[i].getLayoutParams().height = cellHeight;
            group2LabelViews[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            sideAnchorCells[i].getLocationOnScreen(coordinates);
            int xStart2 = coordinates[0];
            group2LabelViews[i].setX(xStart2);
            int yStart1 = coordinates[1];
            gridTable.getLocationOnScreen(coordinates);
            yStart1 -= coordinates[1];
            group2LabelViews[i].setY(yStart1);
        }
    }

}
