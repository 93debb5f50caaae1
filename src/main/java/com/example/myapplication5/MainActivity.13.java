package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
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

import com.Driven_F1_1.R;

public class MainActivity extends AppCompatActivity {

    private static final int REQ_ENABLE_BLUETOOTH = 0;

    public  short rowCount = 10;
    public short columnCount = 6;

    private TableLayout gridTable;
    private FrameLayout labelFrame;

    private TextView statusLabel;
    private TextView footerLabel4;

    private ImageButton downButton;

    private int cellCount;
    private int cellWidth;
    private int cellHeight;

    // A non-zero skip flag swallows the next click of its button once.
    private byte skipF5Click;
    private byte skipF4Click;
    private byte skipF52Click;
    private byte skipF42Click;
    private byte skipTf5Click;
    private byte skipTf4Click;

    public byte outputState;
    public byte levelOne;

    private byte skipG5Click;
    private byte skipG4Click;

    private byte skipVf4Click;
    private byte skipVf5Click;

    private byte linkStep;

    private byte skipLetterClick;

    private byte textSizeMode;

    private byte skipSideClick;

    public byte offsetTwo = 0;
    public byte offsetOne = 0;
    public byte btnPressed;
    public byte btnFlag;
    public  byte levelTwo;
    public  int counter;

    private TextView[] headerCells;
    private TextView[] rowLabelCells;
    private TextView[] valueCells;
    private TextView[] group2LabelViews;

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private View.OnTouchListener cellTouchListener;
    private View.OnLongClickListener headerLongClick;

    /**
     * Routes a click to onButtonClick unless its skip flag is set. Every branch clears its flag
     * afterwards, so a set flag swallows exactly one click.
     */
    public void handleButtonClick(int viewId){
        switch(viewId) {
            default:
                break;
            // All ten letter buttons share skipLetterClick, so one set flag swallows the next
            // click on any of them, not on one chosen button.
            case R.id.bta4:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.bta5:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btaf4:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btaf5:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btb4:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btb5:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btc4:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btc5:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btd4:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btd5:
                if (skipLetterClick == 0) {
                    onButtonClick(viewId);
                    skipLetterClick = 0;
                } else {
                    skipLetterClick = 0;
                }
                break;
            case R.id.btf4:
                if (skipF4Click == 0) {
                    onButtonClick(viewId);
                }
                // updateColors runs even when the click was swallowed. The group numbers are f4/f5
                // = 1, g = 2, tf = 3, vf = 4 and f42/f52 = 5.
                updateColors((byte) 1);
                skipF4Click = 0;

                break;
            case R.id.btf42:
                if (skipF42Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 5);
                skipF42Click = 0;
                break;
            case R.id.btf5:
                if (skipF5Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 1);
                skipF5Click = 0;
                break;
            case R.id.btf52:
                if (skipF52Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 5);
                skipF52Click = 0;

                break;
            // btf6, btf62, btf7, btf72, btg6 and btg7 share skipSideClick the same way the letter
            // buttons share theirs.
            case R.id.btf6:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);
                    skipSideClick = 0;
                } else {
                    skipSideClick = 0;
                }
                break;
            case R.id.btf62:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);
                    skipSideClick = 0;
                } else {
                    skipSideClick = 0;
                }
                break;
            case R.id.btf7:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);
                    skipSideClick = 0;
                } else {
                    skipSideClick = 0;
                }
                break;
            case R.id.btf72:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);

                    skipSideClick = 0;

                } else {
                    skipSideClick = 0;
                }
                break;
            case R.id.btg4:
                if (skipG4Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 2);
                skipG4Click = 0;
                break;
            case R.id.btg5:
                if (skipG5Click == 0) {

                    onButtonClick(viewId);


                }
                updateColors((byte) 2);
                skipG5Click = 0;

                break;
            case R.id.btg6:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);
                    skipSideClick = 0;
                } else {
                    skipSideClick = 0;
                }
                break;
            case R.id.btg7:
                if (skipSideClick == 0) {
                    onButtonClick(viewId);
                    skipSideClick = 0;
                } else {
                    skipSideClick = 0;
                }
                break;

            case R.id.bttf4:
                if (skipTf4Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 3);
                skipTf4Click = 0;
                break;
            case R.id.bttf5:
                if (skipTf5Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 3);
                skipTf5Click = 0;
                break;
            // These three buttons have no skip flag and always reach onButtonClick.
            case R.id.bttf6:
            case R.id.btvf7:
            case R.id.bttf7:

                onButtonClick(viewId);
                break;
            case R.id.btvf4:
                if (skipVf4Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 4);

                skipVf4Click = 0;
                break;
            case R.id.btvf5:
                if (skipVf5Click == 0) {
                    onButtonClick(viewId);
                }
                updateColors((byte) 4);
                skipVf5Click = 0;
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
                // Request code 0 equals REQ_ENABLE_BLUETOOTH, which lets onActivityResult
                // recognise the answer.
                startActivityForResult(enableBtIntent, 0);
            }
        }
        updateStatusText((byte) 6);
    }

    @Override
    public void onBackPressed() {
    }
    @SuppressLint("SetTextI18n")
    public void buildTable() {
        int i;
        int ii;
        LinearLayout.LayoutParams lp;
        int j=0;int i2 = 1;

        for (i = 0; i <= rowCount; i++) {
            TableRow row = new TableRow(getApplicationContext());
            if(i == 0){ for (ii = 0; ii <= columnCount; ii++) {
                headerCells[ii] = new TextView(getApplicationContext());
                if(ii > 0) {
                    // The header reads 25, 35, ..., 75 for columnCount 6. Cell 0 is the corner and
                    // keeps empty text.
                    headerCells[ii].setText("" + ((ii-1) * 10 + 25));
                }
                headerCells[ii].setTextColor(Color.BLACK);
                headerCells[ii].setBackgroundColor(Color.WHITE);
                headerCells[ii].setTextSize(13);
                int i5 = Gravity.TOP;
                int i4 = Gravity.CENTER_HORIZONTAL;
                int i3 = i4 | i5;
                headerCells[ii].setGravity(i3);
                // View IDs by range: header 2000+, row labels 2101+, values 2200+, frame labels
                // 2500+. With 10 x 6 they end at 2006, 2110, 2259 and 2559. The ranges stay apart
                // only while rowCount < 100 and columnCount * rowCount <= 300.
                headerCells[ii].setId(ii+2000);
                headerCells[ii].setWidth(cellWidth);
                headerCells[ii].setHeight(cellHeight);
                // -1 is MATCH_PARENT for width and height. The 1-pixel margins leave a gap around
                // every cell.
                lp = new TableRow.LayoutParams(-1, -1);
                lp.setMargins(1, 1, 1, 1);
                headerCells[ii].setLayoutParams(lp);
                row.addView(headerCells[ii]);
                if (ii > 0) {
                    headerCells[ii].setClickable(true);

                }   }
                headerCells[0].setOnLongClickListener(headerLongClick);
                // Modes 1 to 3 shrink only the corner cell to 11. Any other mode keeps it at 13.
                switch(textSizeMode){ default:break;
                    case 1:headerCells[0].setTextSize(11);
                        break;
                    case 2:headerCells[0].setTextSize(11);
                        break;
                    case 3:headerCells[0].setTextSize(11);
                        break;
                }}else{
                for (ii = 0; ii <= columnCount; ii++) {
                    if (ii == 0) {
                        rowLabelCells[i2] = new TextView(getApplicationContext());
                        // Row labels read 2000, 3000, ..., 11000 for rows 1 to 10.
                        rowLabelCells[i2].setText("" + (i2 * 1000 + 1000));

                        rowLabelCells[i2].setTextColor(Color.BLACK);
                        rowLabelCells[i2].setBackgroundColor(Color.WHITE);
                        rowLabelCells[i2].setTextSize(12);
                        rowLabelCells[i2].setGravity(Gravity.CENTER);
                        rowLabelCells[i2].setId(i2+2100);
                        lp = new TableRow.LayoutParams(-1, -1);
                        lp.setMargins(1, 1, 1, 1);
                        rowLabelCells[i2].setLayoutParams(lp);
                        row.addView(rowLabelCells[i2]);
                    } else {
                        // Cells are stored column by column.
                        int index = (ii - 1) * rowCount + j;
                        valueCells[index] = new TextView(getApplicationContext());
                        valueCells[index].setText("0");
                        valueCells[index].setTextColor(Color.BLUE);
                        valueCells[index].setBackgroundColor(Color.WHITE);
                        // Modes 1 to 3 give sizes 14 to 16. Any other mode leaves the platform
                        // default size.
                        switch(textSizeMode){ default:break;
                        case 1:valueCells[index].setTextSize(14);
                               break;
                        case 2:valueCells[index].setTextSize(15);
                            break;
                        case 3:valueCells[index].setTextSize(16);
                            break;
                        }
                        valueCells[index].setGravity(Gravity.TOP | Gravity.RIGHT);
                        valueCells[index].setId(index+2200);
                        lp = new TableRow.LayoutParams(-1, -1);
                        lp.setMargins(1, 1, 1, 1);
                        valueCells[index].setLayoutParams(lp);
                        row.addView(valueCells[index]);
                        valueCells[index].setClickable(true);
                        valueCells[index].setOnTouchListener(cellTouchListener);
                    }
                }
                j++;
                i2++;
            }
            gridTable.addView(row);}
        // Creates one frame label per value cell, with the same count and order as valueCells.
        // Each starts with empty text.
        for (ii = 0; ii < (columnCount*rowCount); ii++) {
            group2LabelViews[ii] = new TextView(getApplicationContext());
            group2LabelViews[ii].setText("");
            group2LabelViews[ii].setTextColor(group2LabelViews[ii].getTextColors());
            group2LabelViews[ii].setTextSize(11);
                int i1 = Gravity.BOTTOM;
                int i0 = Gravity.CENTER_HORIZONTAL;
                int i01 = i0 | i1;
                group2LabelViews[ii].setGravity(i01);
            group2LabelViews[ii].setId(ii+2500);
            labelFrame.addView(group2LabelViews[ii]);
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
                        levelOne=50;
                         levelTwo=50;
                         counter=0;
                         btnFlag=0;
                         btnPressed=0;
                         offsetOne=0;
                         offsetTwo=0;
                    }   }
                break;}   }
}
