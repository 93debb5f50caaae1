package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

// View fields and the routine that turns raw readings from the byte buffer into labelled text on the screen.
public class MainActivity extends AppCompatActivity
{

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
    private TextView valueLabel;
    private TextView auxTextViewB;
    private int cellCount;
    private TextView auxTextViewF;
    private View panelView;
    private TextView infoView2;
    private TextView block4Text1;
    private TextView block4Text2;
    private TextView auxTextViewD;
    private ImageButton imageButtonL2;
    private ImageButton imageButtonL3;
    private TextView new_AFR_Text;
    private int groupCount;
    private TextView labelS7Lower;
    private View afrView;
    private TextView block4Text4;
    private TextView afrLimitText;
    private TextView block4Text6;
    private TextView absText;
    private TextView block4Text8;
    private byte statusFlag;
    private TextView statusLabel;
    private int downloadTick;
    /**
     * Holds raw readings indexed by slot; the highest slot read or written here is 2044, well
     * inside 4500.
     */
    private byte[] buffer = new byte[4500];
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
                switch ((short) (buffer[2] & 0xff)) {
                    case 0: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_1));
                        break;
                    }
                    case 1: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_2));
                        break;
                    }
                    case 2: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_3));
                        break;
                    }
                    case 3: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_4));
                        break;
                    }
                    case 4: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_5));
                        break;
                    }
                    case 5: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_6));
                        break;
                    }
                    case 6: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_7));
                        break;
                    }
                    case 7: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_8));
                        break;
                    }
                    case 8: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_9));
                        break;
                    }
                    case 9: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_10));
                        break;
                    }
                    case 10: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_11));
                        break;
                    }
                    case 11: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_12));

                        break;
                    }
                    case 12: {
                        block4Text4.setText(getString(R.string.lim_str_4) + " " + getString(R.string.oxg_type_13));

                        break;
                    }

                }

                break;
            }

            case 3: {
                // The byte is not masked, so values of 128 and up are negative. Like anything
                // above 12, they match no case and leave the text unchanged.
                switch ((short) (buffer[3])) {
                    case 0: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_0));

                        break;
                    }
                    case 1: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_1));

                        break;
                    }
                    case 2: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_2));

                        break;
                    }
                    case 3: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_3));

                        break;
                    }
                    case 4: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_4));

                        break;
                    }
                    case 5: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_5));

                        break;
                    }
                    case 6: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_6));

                        break;
                    }
                    case 7: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_7));

                        break;
                    }
                    case 8: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_8));

                        break;
                    }
                    case 9: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_9));

                        break;
                    }
                    case 10: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_10));

                        break;
                    }
                    case 11: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_11));

                        break;
                    }
                    case 12: {
                        block4Text6.setText(getString(R.string.lim_str_6) + " " + getString(R.string.coil_12));

                        break;
                    }


                }

                break;
            }

            case 7: {
                short shortS7Lower = (short) (buffer[7] & 0xff);

                // Slot 8 is set to one below slot 7 each time this reading is shown, so 90 stores
                // 89. A 0 wraps to 255 unsigned.
                buffer[8] = (byte) (buffer[7] - 1);

                block4Text2.setText(getString(R.string.lim_str_2) + " " + shortS7Lower + " 'c");

                break;
            }

            case 9: {
                // A byte times 100 tops out at 25500, which still fits in a short. Bytes 0..5 show
                // OFF and 6 shows 600 rpm.
                short value = (short) ((short) (buffer[9] & 0xff) * 100);

                if (value > 500) {
                    auxTextViewD.setText(getString(R.string.lim_str_3) + " " + value + " rpm");

                } else {
                    auxTextViewD.setText(getString(R.string.lim_str_3) + " OFF");
                }
                break;
            }

            case 19: {
                // Shows rpm only from byte 11 (1100) upward.
                short value = (short) ((short) (buffer[19] & 0xff) * 100);

                if (value > 1000) {
                    accV3View.setText(getString(R.string.part_rpm) + " " + value + " rpm");

                } else {
                    accV3View.setText(getString(R.string.part_rpm) + " OFF");
                }
                break;
            }
            case 20: {
                short value = (short) (buffer[20] & 0xff);

                if (value > 0) {
                    // The stored byte is shown negated, so 15 shows "-15 deg". Zero shows the
                    // no-degree text instead.
                    accV4View.setText(getString(R.string.part_deg) + " " + (0 - value) + " deg");

                } else {
                    accV4View.setText(getString(R.string.part_deg) + " " + getString(R.string.part_no_deg));
                }

                break;
            }
            case 21: {
                // Stored with an offset of 100: 120 shows "+20 %" and 80 shows "-20 %". Zero and
                // negatives carry no '+'.
                short value = (short) ((short) (buffer[21] & 0xff) - 100);

                if (value > 0) {
                    accV5View.setText(getString(R.string.part_fuel) + " +" + value + " %");

                } else {
                    if (value < 0) {
                        accV5View.setText(getString(R.string.part_fuel) + " " + value + " %");
                    } else {
                        accV5View.setText(getString(R.string.part_fuel) + " " + value + " %");
                    }
                }

                break;
            }

            case 30: {
                short value = (short) ((short) (buffer[30] & 0xff) * 100);

                // Every display of reading 30 overwrites slots 89 and 31 with 200, whatever they
                // held.
                buffer[89] = (byte) 200;
                buffer[31] = (byte) 200;

                // Shows rpm only from byte 31 (3100) upward.
                if (value > 3000) {
                    block4Text1.setText(getString(R.string.lim_str_1) + " " + value + " rpm");

                } else {
                    block4Text1.setText(getString(R.string.lim_str_1) + " OFF");
                }
                break;
            }

            case 34: {
                short value = (short) ((short) (buffer[34] & 0xff) * 100);

                block3Text5.setText(getString(R.string.start_str_1) + " " + value + " us");

                break;
            }

            case 38: {
                short value = (short) ((short) (buffer[38] & 0xff) * 100);

                accTimeText.setText(getString(R.string.acc_str_1) + " " + value + " us");

                break;
            }

            case 40: {
                // Only the value 1 means NON ABS; every other byte shows ABS.
                if ((short) (buffer[40] & 0xff) == 1) {
                    absText.setText(getString(R.string.lim_str_7) + " NON ABS");
                } else {
                    absText.setText(getString(R.string.lim_str_7) + " ABS");
                }

                break;
            }

            case 44: {
                // 16-bit value: high byte at 43, low byte at 44
                short value = (short) ((short) ((short) (buffer[43] & 0xff) * 256) + (buffer[44] & 0xff));

                block3Text3.setText(getString(R.string.idel_str_3) + " " + value);

                break;
            }

            case 45: {
                short value = (short) (buffer[45] & 0xff);

                block3Text4.setText(getString(R.string.idel_str_4) + " " + value);

                break;
            }

            case 47: {

                // Uses the upper nibble only, so 0x35 shows "ON_3" and 0x0F shows OFF.
                if ((buffer[47] & 0xff) / 16 == 0) {
                    block3Text1.setText(getString(R.string.idel_str_1) + " OFF");
                } else {
                    block3Text1.setText(getString(R.string.idel_str_1) + " ON_" + (buffer[47] & 0xff) / 16);
                }
                break;
            }


            case 52: {
                // Offset of 50 gives a range of -50..205, so 140 shows 90.
                short value = (short) ((short) (buffer[52] & 0xff) - 50);


                accel2V2Text.setText(getString(R.string.afr_str1_2) + "  " + value + " 'c");


                break;
            }

            case 54: {
                short value = (short) (buffer[54] & 0xff);


                accel2V3Text.setText(getString(R.string.afr_str1_3) + "  " + value + " 'sec");


                break;
            }


            case 77: {
                // Masks the upper nibble. Any bit set there shows OFF and a clear nibble shows ON.
                short value = (short) ((short) (buffer[77] & 0xff) & (short) (240));

                if (value > 0) {
                    accel2V1Text.setText(getString(R.string.afr_str1_1) + " OFF");
                } else {
                    accel2V1Text.setText(getString(R.string.afr_str1_1) + " ON");
                }

                break;
            }

            case 171: {
                // Offset of 50: 70 shows "+20 %" and 50 shows "0 %" without a sign.
                short value = (short) ((short) (buffer[171] & 0xff) - 50);

                if (value > 0) {
                    accText.setText(getString(R.string.acc_str_3) + " +" + value + " %");
                } else {
                    if (value < 0) {
                        accText.setText(getString(R.string.acc_str_3) + " " + value + " %");
                    } else {
                        accText.setText(getString(R.string.acc_str_3) + " " + value + " %");
                    }
                }

                break;
            }


            case 180: {
                double afrOffset = (short) (buffer[180] & 0xff);

                // Offset 50 in tenths: 65 shows "+1.5 afr", 35 shows "-1.5 afr" and 50 shows "0.0
                // afr".
                afrOffset = (afrOffset - 50.0) / 10.0;

                if (afrOffset > 0.0) {
                    afrLimitText.setText(getString(R.string.lim_str_5) + " +" + afrOffset + " afr");
                } else {
                    afrLimitText.setText(getString(R.string.lim_str_5) + "  " + afrOffset + " afr");
                }

                break;
            }

            case 273: {
                // Offset of 44, so 44 shows 0.
                short value = (short) ((short) (buffer[273] & 0xff) - 44);

                accV7View.setText(getString(R.string.acc_str_4) + "  " + value);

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
                    accel2V5Text.setText(getString(R.string.afr_str1_5) + "  " + value / 10 + "." + value % 10);
                } else {
                    accel2V5Text.setText(getString(R.string.afr_str1_5) + " OFF");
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
                    accel2V6Text.setText(getString(R.string.afr_str1_6) + "  " + value / 10 + "." + value % 10);
                } else {
                    accel2V6Text.setText(getString(R.string.afr_str1_6) + " OFF");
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
                    accel2V7Text.setText(getString(R.string.afr_str1_7) + "  " + value / 10 + "." + value % 10);
                } else {
                    accel2V7Text.setText(getString(R.string.afr_str1_7) + " OFF");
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

                accel2V4Text.setText(getString(R.string.afr_str1_4) + "  " + value + "");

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
                short value = (short) ((short) ((short) (buffer[1964] & 0xff) * 10) + 500);

                block3Text2.setText(getString(R.string.idel_str_2) + " " + value + " rpm");


                break;
            }

            case 1984: {
                // Copies slot 1984 into 1985..2002.
                for (short index = 1; index < 19; index = (short) (index + 1)) {
                    buffer[1984 + index] = buffer[1984];
                }

                // Offset of 100, so 100 shows 0.
                short value = (short) ((short) (buffer[1984] & 0xff) - 100);


                block3Text6.setText(getString(R.string.start_str_2) + " " + value);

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

                short value = (short) ((short) (buffer[2021] & 0xff) * 100);


                accRpmText.setText(getString(R.string.acc_str_2) + " " + value + " rpm");

                // Also refresh the reading of slot 19
                value = (short) ((short) (buffer[19] & 0xff) * 100);

                if (value > 1000) {
                    accV3View.setText(getString(R.string.part_rpm) + " " + value + " rpm");

                } else {
                    accV3View.setText(getString(R.string.part_rpm) + " OFF");
                }

                break;
            }

            case 2044: {
                // Only the low nibble counts, so the sign of the unmasked byte does not matter.
                // Nibble 1 and 2 pick a named variant; everything else shows NON.
                short value = (short) (buffer[2044] & (short) (15));

                if (value == 1) {
                    block4Text8.setText(getString(R.string.lim_str_8) + " GDR155-ABS");
                } else {
                    if (value == 2) {
                        block4Text8.setText(getString(R.string.lim_str_8) + " GDR155-R");
                    } else {
                        block4Text8.setText(getString(R.string.lim_str_8) + " NON");
                    }
                }

                break;
            }
        }
    }
}
