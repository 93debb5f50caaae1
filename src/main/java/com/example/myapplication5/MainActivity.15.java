package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity whose grids are built in code from TextViews: two rowCount×columnCount grids, a fixed
 * 15×3 grid, a grid of configurable size and a 10×2 text panel. Each grid uses its own ID range.
 */
public class MainActivity extends AppCompatActivity {

    private TextView firstScaledLabel;
    private TextView idleBt0001;
    private FrameLayout firstOverlayFrame;
    private TextView thirdScaledLabel;
    private TableLayout fuelTable01c;
    private FrameLayout secondOverlayFrame;
    private TextView fourthScaledLabel;
    private TableLayout gridTableD;
    private TextView accelBt0001;
    private TextView ignBt0001;
    private TableLayout bottomTable;
    private TextView seventhScaledLabel;
    private int activeSlotCount;
    private TextView eighthScaledLabel;
    private TextView fuelBt0001;
    private TextView tenthScaledLabel;
    private int gridWidth;
    private TextView fuel2Bt0001;
    private int gridHeight;
    private TextView accel2Bt0001;
    private int cellWidth;
    private TableLayout gridTableC;
    private int cellHeight;
    private int fourthTableRowCount;
    private TextView footerLabel1;
    private TextView footerLabel2;
    private TextView footerLabel3;
    private TextView footerLabel4;
    private TableLayout gridTableE;
    private ImageButton upButton;
    private ImageButton downButton;
    private TextView statusLabel;
    private int cellCount;
    private TextView valueLabel;
    private View panelView;
    /**
     * Values 1..3 select the cell text sizes; any other value leaves the defaults.
     */
    private byte textSizeMode;
    public byte bluetoothPermissionState;
    /**
     * These count data columns and rows only; the header row and label column add one each.
     */
    public short columnCount = 6;
    public short rowCount = 10;
    byte thirdTableRows = 15;
    byte thirdTableColumns = 3;

    /**
     * These sizes use the literals 3 and 15 rather than thirdTableColumns and thirdTableRows, so
     * changing either field also needs these sizes changed. Cells use indices 0..44.
     */
    private TextView[] thirdTableCells = new TextView[(3 * 15) + 1];
    private TextView[] thirdTableHeaders = new TextView[3 + 1];
    /**
     * Row labels are stored from index 1, so index 0 stays empty.
     */
    private TextView[] thirdTableRowLabels = new TextView[15 + 1];
    byte fourthTableRows;
    byte fourthTableColumns;
    private TextView[] fourthTableCells;
    private TextView[] fourthTableHeaders;
    private TextView[] groupViews;
    private TextView[] firstTableCells;
    private TextView[] group1Labels;
    private TextView[] secondTableCells;
    private TextView[] bottomCells;
    private TextView[] firstTableHeaders;
    private TextView[] firstTableRowLabels;
    private TextView[] secondTableHeaders;
    private TextView[] secondTableRowLabels;
    private TextView[] detailTexts;
    private byte dataTextSize;
    private View.OnClickListener fourthRowLabelClick;
    private View.OnClickListener thirdRowLabelClick;
    private View.OnClickListener secondRowLabelClick;
    private View.OnClickListener firstRowLabelClick;
    private View.OnLongClickListener headerLongClick;
    private View.OnTouchListener firstTableTouch;
    private View.OnTouchListener touchListener;
    private View.OnTouchListener fourthTableTouch;
    private View.OnTouchListener thirdTableTouch;

    /**
     * Fills fuelTable01c with a header row and rowCount data rows, each holding a label plus
     * columnCount cells, then sizes the labels and adds overlays. Needs firstTableHeaders of
     * columnCount+1, firstTableRowLabels of rowCount+1, and firstTableCells and group1Labels of
     * rowCount*columnCount entries. Each call appends another full set of rows to the table.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildFirstTable(){

        int hash= 0;

        int point= 1;
        int cellssNumber=0;

            for (int  m= 0;m<=rowCount ; m++) {

                TableRow newRow = new TableRow(getApplicationContext());

                if (m==0){
                    for (int k = 0;k<=columnCount ; k++){

                        firstTableHeaders[k] = new TextView(getApplicationContext());

                        if (k>0) {
                            // Column headings run 25, 35, 45 in steps of 10, so with columnCount 6
                            // the last is 75. Column 0 is the corner and stays blank.
                            firstTableHeaders[k].setText("" + ((k-1)*10+25));
                        }

                    firstTableHeaders[k].setTextColor(Color.BLACK);
                    firstTableHeaders[k].setBackgroundColor(Color.WHITE);
                    firstTableHeaders[k].setTextSize(13);
                    firstTableHeaders[k].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // IDs are headers 1000+k, row labels 1100+point, cells 1200+index and overlays
                    // 1500+index. They stay distinct while columnCount and rowCount are below 100
                    // and the cell count is at most 300.
                    firstTableHeaders[k].setId(k+1000);
                    // TableLayout sizes a column to its widest cell, so these header widths set
                    // the grid's column widths. cellHeight is applied only to the header row.
                    firstTableHeaders[k].setWidth(cellWidth);
                    firstTableHeaders[k].setHeight(cellHeight);

                   // Set dimensions, margins etc
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    // A 1-pixel margin leaves gaps between the white cells, and whatever lies
                    // behind the table shows through as grid lines.
                    params.setMargins(1, 1, 1, 1);
                    firstTableHeaders[k].setLayoutParams(params);

                    newRow.addView(firstTableHeaders[k]);
                    firstTableHeaders[k].setClickable(true);
                    if (k>0) {
                        // Only data columns get the touch listener; the corner header gets a
                        // long-click instead.
                        firstTableHeaders[k].setOnTouchListener(firstTableTouch);

                    }
                }
                    // hash is still 0 here because it only advances in data rows, so this styles
                    // the corner header in column 0.
                    firstTableHeaders[hash].setTextSize(11);
                    firstTableHeaders[hash].setOnLongClickListener(headerLongClick);
                }else {

                    for (int k = 0;k<=columnCount ; k++){


                        if (k==0) {
                            firstTableRowLabels[point] = new TextView(getApplicationContext());
                            // Row labels run 2000, 3000 in steps of 1000, so with rowCount 10 the
                            // last row reads 11000.
                            firstTableRowLabels[point].setText("" + (point * 1000 +1000));
                            firstTableRowLabels[point].setTextColor(Color.BLACK);
                            firstTableRowLabels[point].setBackgroundColor(Color.WHITE);
                            firstTableRowLabels[point].setTextSize(12);
                            firstTableRowLabels[point].setGravity(Gravity.CENTER);
                            firstTableRowLabels[point].setId(point+1100);
                            // Set dimensions, margins etc
                            LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            firstTableRowLabels[point].setLayoutParams(params);
                            newRow.addView(firstTableRowLabels[point]);
                           // Row labels take both the long-click shared with the headers and a
                           // plain click.
                           firstTableRowLabels[point].setOnLongClickListener(headerLongClick);
                            firstTableRowLabels[point].setOnClickListener(firstRowLabelClick);
                        }else {


                            // Cells are stored column by column: index = (k-1)*rowCount + hash.
                            // With rowCount 10, column k=3 in data row hash=4 lands at 24, and a
                            // 10×6 grid fills 0..59 with no gaps.
                            cellssNumber = ((k - 1) * (rowCount)) + hash; // cells in column-by-column order
                            firstTableCells[cellssNumber] = new TextView(getApplicationContext());

                            firstTableCells[cellssNumber].setText("0");

                            firstTableCells[cellssNumber].setTextColor(Color.BLUE);
                            firstTableCells[cellssNumber].setBackgroundColor(Color.WHITE);

                            // dataTextSize is overwritten for every cell, so the value left after
                            // the loop sets the labels below. Mode 1 gives cells 14 but
                            // dataTextSize 13. A mode outside 1..3 leaves the cell at its default
                            // size and dataTextSize unchanged.
                            switch (textSizeMode) {
                                case 1:
                                    firstTableCells[cellssNumber].setTextSize(14);
                                    dataTextSize=13;
                                    break;
                                case 2:
                                    firstTableCells[cellssNumber].setTextSize(15);
                                    dataTextSize=15;
                                    break;
                                case 3:
                                    firstTableCells[cellssNumber].setTextSize(16);
                                    dataTextSize=16;
                                    break;
                            }
                            firstTableCells[cellssNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                            firstTableCells[cellssNumber].setId(cellssNumber+1200);

                            // Set dimensions, margins etc
                            LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            params.setMargins(1, 1, 1, 1);
                            firstTableCells[cellssNumber].setLayoutParams(params);
                            newRow.addView(firstTableCells[cellssNumber]);
                            firstTableCells[cellssNumber].setClickable(true);

                            firstTableCells[cellssNumber].setOnTouchListener(firstTableTouch);

                       }

                    }
                    hash++;
                    point++;
                }

                // Add row to table
                fuelTable01c.addView(newRow);
            }

        // hash equals rowCount after the loop, so cellCount is rowCount*columnCount, 60 by
        // default.
        cellCount = hash*columnCount;
        // Must run after the grid loop, since dataTextSize is only assigned inside it.
        firstScaledLabel.setTextSize(dataTextSize);
        idleBt0001.setTextSize(dataTextSize);
        thirdScaledLabel.setTextSize(dataTextSize);
        fourthScaledLabel.setTextSize(dataTextSize);
        accelBt0001.setTextSize(dataTextSize);
        ignBt0001.setTextSize(dataTextSize);
        seventhScaledLabel.setTextSize(dataTextSize);
        eighthScaledLabel.setTextSize(dataTextSize);
        fuelBt0001.setTextSize(dataTextSize);
        tenthScaledLabel.setTextSize(dataTextSize);

        fuel2Bt0001.setTextSize(dataTextSize);
        accel2Bt0001.setTextSize(dataTextSize);
        // One overlay label per cell is added to firstOverlayFrame with ids from 1500; the default
        // 10×6 grid gives 60.
        for (int j= 0;j<(hash*(columnCount));j++) {

            group1Labels[j] = new TextView(getApplicationContext());
            group1Labels[j].setText("");

            // Copies the color of the cell with the same index, so overlay j matches cell j in
            // column-major order. This relies on every index below hash*columnCount having been
            // filled above.
            group1Labels[j].setTextColor(firstTableCells[j].getTextColors());
            group1Labels[j].setTextSize(11);
            group1Labels[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            group1Labels[j].setId(j+1500);
            firstOverlayFrame.addView(group1Labels[j]);
        }
    }
    /**
     * Same layout as buildFirstTable but into gridTableD, with IDs 5000, 5100, 5200 and 5500 and
     * overlays in secondOverlayFrame. Array sizes follow the same rules. dataTextSize is updated
     * here but not applied to any label.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildSecondTable(){

        int b= 0;

        int a= 1;
        int cellssNumber=0;

        for (int  m= 0;m<=rowCount ; m++) {

            TableRow newRow = new TableRow(getApplicationContext());

            if (m==0){
                for (int k = 0;k<=columnCount ; k++){

                    secondTableHeaders[k] = new TextView(getApplicationContext());

                    if (k>0) {
                        secondTableHeaders[k].setText("" + ((k-1)*10+25));
                    }

                    secondTableHeaders[k].setTextColor(Color.BLACK);
                    secondTableHeaders[k].setBackgroundColor(Color.WHITE);
                    secondTableHeaders[k].setTextSize(13);
                    secondTableHeaders[k].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    secondTableHeaders[k].setId(k+5000);
                    secondTableHeaders[k].setWidth(cellWidth);
                    secondTableHeaders[k].setHeight(cellHeight);

                    // Set dimensions, margins etc
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    secondTableHeaders[k].setLayoutParams(params);

                    newRow.addView(secondTableHeaders[k]);
                    secondTableHeaders[k].setClickable(true);
                    if (k>0) {
                        secondTableHeaders[k].setOnTouchListener(touchListener);

                    }
                }
                // b is still 0 here, so this targets the corner header at index 0.
                secondTableHeaders[b].setTextSize(11);
                secondTableHeaders[b].setOnLongClickListener(headerLongClick);
            }else {

                for (int k = 0;k<=columnCount ; k++){


                    if (k==0) {
                        secondTableRowLabels[a] = new TextView(getApplicationContext());
                        secondTableRowLabels[a].setText("" + (a * 1000 +1000));
                        secondTableRowLabels[a].setTextColor(Color.BLACK);
                        secondTableRowLabels[a].setBackgroundColor(Color.WHITE);
                        secondTableRowLabels[a].setTextSize(12);
                        secondTableRowLabels[a].setGravity(Gravity.CENTER);
                        secondTableRowLabels[a].setId(a+5100);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        secondTableRowLabels[a].setLayoutParams(params);
                        newRow.addView(secondTableRowLabels[a]);
                        secondTableRowLabels[a].setOnLongClickListener(headerLongClick);
                        secondTableRowLabels[a].setOnClickListener(secondRowLabelClick);
                    }else {


                        cellssNumber = ((k - 1) * (rowCount)) + b; // cells in column-by-column order
                        secondTableCells[cellssNumber] = new TextView(getApplicationContext());

                        secondTableCells[cellssNumber].setText("0");

                        secondTableCells[cellssNumber].setTextColor(Color.BLUE);
                        secondTableCells[cellssNumber].setBackgroundColor(Color.WHITE);

                        switch (textSizeMode) {
                            case 1:
                                secondTableCells[cellssNumber].setTextSize(14);
                                dataTextSize=13;
                                break;
                            case 2:
                                secondTableCells[cellssNumber].setTextSize(15);
                                dataTextSize=15;
                                break;
                            case 3:
                                secondTableCells[cellssNumber].setTextSize(16);
                                dataTextSize=16;
                                break;
                        }
                        secondTableCells[cellssNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        secondTableCells[cellssNumber].setId(cellssNumber+5200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        secondTableCells[cellssNumber].setLayoutParams(params);
                        newRow.addView(secondTableCells[cellssNumber]);
                        secondTableCells[cellssNumber].setClickable(true);

                        secondTableCells[cellssNumber].setOnTouchListener(touchListener);

                    }

                }
                b++;
                a++;
            }

            // Add row to table
            gridTableD.addView(newRow);
        }
        // b equals rowCount after the loop, so cellCount is rowCount*columnCount.
        cellCount = b*columnCount;
        for (int j= 0;j<(b*(columnCount));j++) {

            bottomCells[j] = new TextView(getApplicationContext());
            bottomCells[j].setText("");

            bottomCells[j].setTextColor(secondTableCells[j].getTextColors());
            bottomCells[j].setTextSize(11);
            bottomCells[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            bottomCells[j].setId(j+5500);
            secondOverlayFrame.addView(bottomCells[j]);
        }

    }


    /**
     * Fills gridTableC with a header row and 15 temperature rows of 3 cells, using the arrays
     * sized at declaration.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildThirdTable() {

        int g = 0;

        int h = 1;

        int cellssNumber = 0;

        for (int k = 0; k <= thirdTableRows; k++) {


            TableRow newRow = new TableRow(getApplicationContext());
            if (k == 0) {
                for (int j = 0; j <= thirdTableColumns; j++) {

                    thirdTableHeaders[j] = new TextView(getApplicationContext());

                    thirdTableHeaders[j].setTextColor(Color.BLACK);
                    thirdTableHeaders[j].setBackgroundColor(Color.WHITE);
                    thirdTableHeaders[j].setTextSize(13);
                    thirdTableHeaders[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    thirdTableHeaders[j].setId(3000 + j);

                    switch (j) {
                        case 0:
                            thirdTableHeaders[j].setText("");
                            // The label column is 1.3 cellWidths wide and each data column 1.5.
                            // With cellWidth 100 that is 130 and 150 pixels, truncated to int.
                            thirdTableHeaders[j].setWidth((int) (cellWidth * 1.3));
                            break;

                        case 1:
                            thirdTableHeaders[j].setText("TPS<20%");
                            thirdTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 2:
                            thirdTableHeaders[j].setText(">50%<");
                            thirdTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 3:
                            thirdTableHeaders[j].setText(">80%");
                            thirdTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                    }
                    // The header row is 0.8 cellHeight and the row labels below use 0.65.
                    thirdTableHeaders[j].setHeight((int) (cellHeight * 0.8));
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    thirdTableHeaders[j].setLayoutParams(params);

                    newRow.addView(thirdTableHeaders[j]);
                    thirdTableHeaders[j].setClickable(true);
                    if (j > 0) {
                        thirdTableHeaders[j].setOnTouchListener(thirdTableTouch);
                    }
                }
                thirdTableHeaders[0].setOnLongClickListener(headerLongClick);
            } else {

                for (int j = 0; j <= thirdTableColumns; j++) {


                    if (j == 0) {
                        thirdTableRowLabels[h] = new TextView(getApplicationContext());
                        // Temperatures descend by 10 from the top: row 1 reads "140 'c" and row 15
                        // reads "0 'c".
                        thirdTableRowLabels[h].setText((150 - (h*10))+" 'c");
                        thirdTableRowLabels[h].setTextColor(Color.BLACK);
                        thirdTableRowLabels[h].setBackgroundColor(Color.WHITE);
                        thirdTableRowLabels[h].setTextSize(14);

                        thirdTableRowLabels[h].setGravity(Gravity.RIGHT);

                        thirdTableRowLabels[h].setId(3100+h);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        thirdTableRowLabels[h].setLayoutParams(params);
                        newRow.addView(thirdTableRowLabels[h]);
                        thirdTableRowLabels[h].setHeight((int) (cellHeight * 0.65));
                        thirdTableRowLabels[h].setOnClickListener(thirdRowLabelClick);

                    } else {


                        // Column-major like the other grids: with 15 rows, column j=2 in row g=3
                        // gives 18, and indices run 0..44.
                        cellssNumber = ((j - 1) * (thirdTableRows)) + g; // cells in column-by-column order
                        thirdTableCells[cellssNumber] = new TextView(getApplicationContext());
                      thirdTableCells[cellssNumber].setText("0");



                        thirdTableCells[cellssNumber].setTextColor(Color.BLUE);
                        thirdTableCells[cellssNumber].setBackgroundColor(Color.WHITE);

                        switch (textSizeMode) {
                            case 1:
                                thirdTableCells[cellssNumber].setTextSize(14);
                                break;
                            case 2:
                                thirdTableCells[cellssNumber].setTextSize(15);
                                break;
                            case 3:
                                thirdTableCells[cellssNumber].setTextSize(16);
                                break;
                        }
                        thirdTableCells[cellssNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        // IDs 3000+j, 3100+h and 3200+index keep the three kinds of view apart for
                        // this fixed 15×3 size.
                        thirdTableCells[cellssNumber].setId(cellssNumber+3200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        thirdTableCells[cellssNumber].setLayoutParams(params);

                        newRow.addView(thirdTableCells[cellssNumber]);
                        thirdTableCells[cellssNumber].setClickable(true);

                        thirdTableCells[cellssNumber].setOnTouchListener(thirdTableTouch);
                    }
                }

               h++;
                    g++;

            }
            gridTableC.addView(newRow);
        }
       // g equals thirdTableRows after the loop, so activeSlotCount is 15*3 = 45.
       activeSlotCount =  g*(thirdTableColumns);
    }

    /**
     * Requires fourthTableRows and fourthTableColumns to be set first, with fourthTableCells
     * holding rows*columns entries, fourthTableHeaders columns+1 and groupViews rows+1. Index 0 of
     * groupViews is never used.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "RtlHardcoded"})
    public void
    buildFourthTable() {

        int g = 0;

        int h = 1;

        int cellssNumber = 0;


        for (int k = 0; k <= fourthTableRows; k++) {


            TableRow newRow = new TableRow(getApplicationContext());
            if (k == 0) {
                for (int j = 0; j <= fourthTableColumns; j++) {

                    fourthTableHeaders[j] = new TextView(getApplicationContext());

                    fourthTableHeaders[j].setTextColor(Color.BLACK);
                    fourthTableHeaders[j].setBackgroundColor(Color.WHITE);
                    fourthTableHeaders[j].setTextSize(13);
                    fourthTableHeaders[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    fourthTableHeaders[j].setId(4000 + j);

                    // Only columns 0..3 get a heading and width; any column beyond 3 gets neither.
                    switch (j) {
                        case 0:
                            fourthTableHeaders[j].setText("");
                            fourthTableHeaders[j].setWidth((int) (cellWidth * 1.3));
                            break;

                        case 1:
                            fourthTableHeaders[j].setText("%");
                            fourthTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 2:
                            fourthTableHeaders[j].setText(">50%<");
                            fourthTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                        case 3:
                            fourthTableHeaders[j].setText(">80%");
                            fourthTableHeaders[j].setWidth((int) (cellWidth * 1.5));
                            break;
                    }
                    fourthTableHeaders[j].setHeight((int) (cellHeight * 0.8));
                    LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    fourthTableHeaders[j].setLayoutParams(params);

                    newRow.addView(fourthTableHeaders[j]);
                    fourthTableHeaders[j].setClickable(true);
                    if (j > 0) {
                        fourthTableHeaders[j].setOnTouchListener(fourthTableTouch);
                    }
                }
                fourthTableHeaders[0].setOnLongClickListener(headerLongClick);
            } else {

                for (int j = 0; j <= fourthTableColumns; j++) {


                    if (j == 0) {
                        groupViews[h] = new TextView(getApplicationContext());
                        // Voltage labels rise by 0.5 from 10.0: h=1 gives "10.0 'v " and h=3 gives
                        // "11.0 'v ", because the double is concatenated as text.
                        groupViews[h].setText("" +(0.5* h+9.5)+" 'v ");
                        groupViews[h].setTextColor(Color.BLACK);
                        groupViews[h].setBackgroundColor(Color.WHITE);
                        groupViews[h].setTextSize(14);

                        groupViews[h].setGravity(Gravity.RIGHT);

                        // IDs 4000+j, 4100+h and 4200+index stay distinct while fourthTableRows is
                        // below 100.
                        groupViews[h].setId(4100+h);
                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        groupViews[h].setLayoutParams(params);
                        newRow.addView(groupViews[h]);
                        groupViews[h].setHeight((int) (cellHeight * 0.9));
                        groupViews[h].setOnClickListener(fourthRowLabelClick);

                    } else {


                        cellssNumber = ((j - 1) * (fourthTableRows)) + g; // cells in column-by-column order
                        fourthTableCells[cellssNumber] = new TextView(getApplicationContext());
                      fourthTableCells[cellssNumber].setText("0");



                        fourthTableCells[cellssNumber].setTextColor(Color.BLUE);
                        fourthTableCells[cellssNumber].setBackgroundColor(Color.WHITE);

                        switch (textSizeMode) {
                            case 1:
                                fourthTableCells[cellssNumber].setTextSize(14);
                                break;
                            case 2:
                                fourthTableCells[cellssNumber].setTextSize(15);
                                break;
                            case 3:
                                fourthTableCells[cellssNumber].setTextSize(16);
                                break;
                        }
                        fourthTableCells[cellssNumber].setGravity(Gravity.TOP | Gravity.RIGHT);
                        fourthTableCells[cellssNumber].setId(cellssNumber+4200);

                        // Set dimensions, margins etc
                        LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.MATCH_PARENT);
                        params.setMargins(1, 1, 1, 1);
                        fourthTableCells[cellssNumber].setLayoutParams(params);

                        newRow.addView(fourthTableCells[cellssNumber]);
                        fourthTableCells[cellssNumber].setClickable(true);

                        fourthTableCells[cellssNumber].setOnTouchListener(fourthTableTouch);
                    }
                }

                h++;
                    g++;

            }
            gridTableE.addView(newRow);
        }
        // Records the row count this grid was built with.
        fourthTableRowCount = fourthTableRows;
    }

    /**
     * Builds a 10-row, 2-column panel of empty green-on-grey texts in bottomTable, with no ids or
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    buildFifthTable() {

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
                switch (textSizeMode) {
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
                // division. With gridHeight 1400 each row is 100 pixels, so the 10 rows use 1000
                // of it.
                detailTexts[h].setWidth(gridWidth/2);
                detailTexts[h].setHeight(gridHeight/14);
                detailTexts[h].setGravity(Gravity.TOP| Gravity.LEFT);

                LinearLayout.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                params.setMargins(1, 1, 1, 1);
                detailTexts[h].setLayoutParams(params);

                newRow.addView(detailTexts[h]);


                h++;

            }
            bottomTable.addView(newRow);
        }
    }
}
