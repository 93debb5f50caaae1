package com.example.myapplication5;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.Driven_F1_1.R;
import java.io.IOException;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {    // UUID for the SPP connection over Bluetooth
    static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket bluetoothSocket;
    private TextView idleMenuPage;
    private int counter;
    public byte dataPage;
    public byte floorIndex;
    private int columnStep;
    private int cellStep2;
    private int cellStep;
    private int word5;
    private int word7;
    private int cellColumn;
    private byte reconnectFlag;
    private int word19;
    private View mainView;
    private int word23;
    private byte screenId;
    private int dutyRaw;
    private int word17;
    private View idleView;
    private int word21;
    private View fuelTempView;
    private int word13;
    private int displayMode;
    private byte activeSlot;
    private View fuelVoltView;
    private int afrRaw;
    private View panelView1;
    private int page0Word29;
    private TextView statusLabel;
    private TextView valueLabel;
    private TextView labelView;
    private int page0Word31;
    private int currentValue;
    private View limitView;
    private int page1Word27;
    private View accView;
    private int page0Word33;
    private TextView afrCopyLabel;
    private View fuelView;
    private int page1Word25;
    private View ignView;
    private int page5Word31;
    private TextView infoView2;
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
    private TextView eepLabel;
    private View afrView;
    private byte frameFlag;
    public int bytesAvailable;
    private byte connectFlag;
    private byte connectFailed;
    private byte retryCount;
    public int cellCount;
    private TextView auxTextViewF;
    private TextView headerView;
    private byte selectedDevice;
    private Button actionButton;
    private byte viewState;
    private TextView headerLabel;
    private TextView info3Label;
    public byte btnPressed;
    public byte btnFlag;
    public byte sandIndex;
    private int busyCounter;
    public int counterA;
    private int page4Word33;
    /**
     * Holds one received frame; only the first 127 bytes are read.
     */
    private byte[] rxBuffer = new byte[2048];
    private byte[] auxBuffer = new byte[2048];
    /**
     * Holds up to 23 rows of rowLength bytes each.
     */
    private byte[] buffer = new byte[4500];
    public byte rowLength = 90;
    /**
     * Number of 16-bit words in a frame body; the frame length is 7 + 2*frameBase.
     */
    public short frameBase = 60;
    public byte floorWaitCount = 0;
    public byte sandWaitCount = 0;
    public int parsedWord = 0;
    private String[] deviceAddresses = new String[100];

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private String cacheText;
    private String pathText;
    private String thirdText;
    private String fourthLabel;
    private View.OnTouchListener touchListener;

    private void parsePacket() {int tries=7;
    // A frame is exactly 7 + 2*60 = 127 bytes. Any other length is ignored without changing state.
    if (bytesAvailable==tries+frameBase*2)//PACKET CHECKSUM
    {
        int checksum=0;
        int checksumSum=0;

        for (int i=0;i<1;i++){frameFlag=0;}
        // Capped at 100 so the byte counter cannot wrap past 127.
        if (lastCommand==118){if (floorWaitCount<100){floorWaitCount=  (byte)(floorWaitCount+1);}}
        if (lastCommand==117){if (sandWaitCount<100){sandWaitCount=  (byte)(sandWaitCount+1);}}


        retryCount=0;
        checksum=0;
        checksumSum=0;
        // Sums bytes 5 through 124 in pairs, then adds byte 0; bytes 1 to 4 are never summed. This
        // relies on the summed range (bytesAvailable minus 7) being even, which holds for 127.
        for (int i=(int)tries-2;i<bytesAvailable-2;i++){checksumSum+=(rxBuffer[i]&255); i++; checksumSum+=(rxBuffer[i]&255); }
        checksumSum+=(rxBuffer[0]&255);
        checksum=checksumSum%65536;
        // The last two bytes carry the expected sum, high byte first. For example, bytes 0x12 0x34
        // give 4660, compared with the running sum modulo 65536.
        int packetSum = 256*(rxBuffer[bytesAvailable-2]&255)+(rxBuffer[bytesAvailable-1]&255);
        actionButton.setText (Integer.toString(packetSum)+" "+Integer.toString(checksum));



        // On a mismatch nothing is parsed and no index advances. The wait counters and retryCount
        // above have already been updated.
        if(checksum == packetSum) {
        //set variables: 16-bit words, high byte first, taken as signed shorts
            parsedWord=(short)(rxBuffer[17]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[18]&255);word17=parsedWord;


            parsedWord=(short)(rxBuffer[5]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[6]&255);word5=parsedWord;
            // Keeps the largest word5 seen since the last resetCounters.
            if(cellStep<word5){cellStep=word5;}
            updateReadout((byte) 1, parsedWord);

            parsedWord=(short)(rxBuffer[7]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[8]&255);word7=parsedWord;
            updateReadout((byte) 2, parsedWord);

            parsedWord=(short)(rxBuffer[15]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[16]&255);currentValue =parsedWord;
            updateReadout((byte) 3, parsedWord);

            parsedWord=(short)(rxBuffer[21]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[22]&255);word21=parsedWord;
            updateReadout((byte) 4, parsedWord);

            parsedWord=(short)(rxBuffer[9]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[10]&255);dutyRaw =parsedWord;
            parsedWord=(short)(rxBuffer[19]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[20]&255);word19=parsedWord;
            updateReadout((byte) 5, parsedWord);

            parsedWord=(short)(rxBuffer[23]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[24]&255);word23=parsedWord;
            updateReadout((byte) 52, parsedWord);

            parsedWord=(short)(rxBuffer[11]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[12]&255);cellColumn =parsedWord;
            updateReadout((byte) 6, parsedWord);


            parsedWord=(short)(rxBuffer[13]&255);parsedWord=(short)(parsedWord*256);
            parsedWord+=(rxBuffer[14]&255);word13=parsedWord;
            // the extra words from offset 25 on depend on the current data page
            if (sandIndex==50){
            if (dataPage==0){
                parsedWord=(short)(rxBuffer[25]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[26]&255);afrRaw =parsedWord;


                parsedWord=(short)(rxBuffer[27]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);displayMode =parsedWord;

                parsedWord=(short)(rxBuffer[29]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[30]&255);page0Word29=parsedWord;

                parsedWord=(short)(rxBuffer[31]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[32]&255);page0Word31=parsedWord;

                parsedWord=(short)(rxBuffer[33]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[34]&255);page0Word33 =parsedWord;
            }
            if (dataPage==1){
                parsedWord=(short)(rxBuffer[25]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[26]&255);page1Word25 =parsedWord;
                parsedWord=(short)(rxBuffer[27]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);page1Word27 =parsedWord;
            }

            if (dataPage==2){
                parsedWord=(short)(rxBuffer[27]&255);parsedWord=(short)(parsedWord*256);
                parsedWord+=(rxBuffer[28]&255);
            }
            if (dataPage==3){
                if (btnPressed==0){ if (btnFlag==0){parsedWord=(short)(rxBuffer[25]&255);parsedWord=(short)(parsedWord*256);
                    parsedWord+=(rxBuffer[26]&255);fourthLabel = "" +parsedWord;
                    info3Label.setText( getString(R.string.info_3)+fourthLabel);
                }}}
            // Page 4 must come before page 5 in the sequence, because cacheText feeds the header
            // built on page 5.
            if (dataPage==4) {
                parsedWord = (short) (rxBuffer[33] & 255);
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[34] & 255);page4Word33=parsedWord;
                cacheText = "0" + parsedWord;
            }
            if (dataPage==5) {
                parsedWord = (short) (rxBuffer[25] & 255);
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[26] & 255);
                pathText = "0" + parsedWord;
                parsedWord = (short) (rxBuffer[27] & 255);
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[28] & 255);
                thirdText = "" + parsedWord;
                if (btnPressed==0) {if (btnFlag==0) {headerLabel.setText(getString(R.string.info_2) + cacheText + "," + pathText + "," + thirdText);
                parsedWord=(short)(rxBuffer[33]&255);parsedWord=(short)(parsedWord*256);parsedWord+=(rxBuffer[34]&255);counterA=parsedWord;
                updateDtcList();}}
                parsedWord = (short) (rxBuffer[29] & 255);
                parsedWord = (short) (parsedWord * 256);
                parsedWord += (rxBuffer[30] & 255);busyCounter=parsedWord;
                parsedWord=(short)(rxBuffer[31]&255);parsedWord=(short)(parsedWord*256);parsedWord+=(rxBuffer[32]&255);page5Word31=parsedWord;
            }
            if (dataPage==8){parsedWord=(short)(rxBuffer[27]&255);parsedWord=(short)(parsedWord*256);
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



            headerView.setText(Integer.toString(floorIndex));
            // Rows 0 to 22 each take 90 bytes from frame offsets 35 to 124. That fills at most
            // 23*90 = 2070 bytes of buffer and stops just before the checksum.
            if (floorIndex <=22){ for (short i=0 ;i<rowLength;i++){
                buffer[i+floorIndex*rowLength]=rxBuffer[i+35];
            }
                if (floorIndex==22) {initValueViews(); }}
            if (lastCommand==118){floorIndex=(byte) (floorIndex+1);floorWaitCount=0;
                // 50 marks the floor rows as complete and stops further row copies.
                if (floorIndex>22){floorIndex=50;}}
            // State 1 restarts the floor read once it has finished. State 2 jumps back to row 7.
            // State 3 waits until rows 7 and 8 are read again, then redraws and ends the read.
            if (btnPressed==1){if (floorIndex==50) {floorIndex=0;btnPressed=0;}}
            else if (btnPressed==2){floorIndex=7; btnPressed=3;}

            else if (btnPressed==3) {if (floorIndex==9) {initValueViews(); floorIndex = 50;btnPressed=0;} }

            if (lastCommand==117){sandIndex=(byte) (sandIndex+1);sandWaitCount=0;
                // Finishing the sand rows sets state 2, which triggers the row 7 to 8 reread.
                if (sandIndex>22){sandIndex=50;btnPressed=2; }}

            // advance the data page; the page sequence depends on the current screen
            dataPage=   (byte) (dataPage+1);
            // Resulting page cycles: most screens use 0, 4, 5; screen 1 uses 0, 1, 4, 5; screen 6
            // uses 0, 5, 8; screen 13 runs 0 to 5 once, then loops 2 to 5.
            switch (screenId) {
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
            eepLabel.setText("eep_sand:"+sandIndex+"\neep_floor"+floorIndex);}
        return ;
    }
        }
    /**
     * Clears the running maximum kept in cellStep together with cellStep2.
     */
    private void resetCounters() {
        cellStep2 =0;
        cellStep=0;
    }






    private void connectDevice() {
        connectFlag=0;
        // selectedDevice indexes the 100-entry address table.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddresses[selectedDevice]);
        try {
            bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        try {
            bluetoothSocket.connect();
            reconnectFlag=0;connectFailed=0;


        } catch (IOException exception) {
            connectFailed=1;
            // Counts up to three failed attempts. After that, reconnectFlag is cleared.
            if(retryCount<3){retryCount=  (byte)(retryCount+1);
            }else{reconnectFlag=0;}
            exception.printStackTrace();

        }
        // The screen's layout is shown whether or not the connection succeeded.
        switch (screenId) {
            case 0: setContentView(mainView); break;
            case 1: viewState=1; setContentView(panelView1); break;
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
}
