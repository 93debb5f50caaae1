package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private static int permissionRequestCode = 1;
    private ImageButton accelBtn3;
    private BluetoothSocket bluetoothSocket;
    private ListView btList;
    private ListView menuList;
    private ListAdapter menuAdapter;
    private String downloadPath;
    private int btFoundCount;
    private int sdkVersion;
    private int intValueQ;
    private int intValueR;
    private byte connectPending;
    private int intValueT;
    private View mainView;
    private View dirView;
    private byte menuSelection;
    private View fileSaveView;
    private byte pageInitStep;
    private View idleView;
    private int intValueX;
    private byte ignPageInitStep;
    private View dtcView;
    private View fuelTempView;
    private byte activeSlot;
    private View fuelVoltView;
    private Button scanButton;
    private TextView auxLabel;
    private View runDataView;
    private View startView;
    private View limitView;
    private TextView btTopText;
    private View accView;
    private View fuelView;
    private View ignView;
    private View bluetoothView;
    private View infoView;
    private View instructionsView;
    private View webPageView;
    private View fuel2View;
    private TextView statusLabel;
    private ImageButton decreaseButtonB;
    private View afrView;
    private TextView block4Text6;
    private byte startupMode;
    private byte disconnectRequested;
    private ImageButton returnButton;
    private TextView timerLabel;
    private byte connectRetry;
    private byte androidLevel;
    private WebView webView;
    private Button startButton;
    public int displayValue;
    private byte selectedDeviceIndex;
    private TextView versionLabel;
    private int downloadTick;
    public byte bluetoothPermissionState;
    private Button actionButton;
    private byte viewState;
    private byte devCount;
    public byte batVoltProg;
    public byte connectionState;
    private TextView downloadStatusText;
    private byte bluetoothReady;
    public byte linkState;
    private ImageButton cancelButton;
    public byte adjustIndex;
    public byte writeState;
    public byte readState;
    private int scanTimeout;
    private int sysLanguage;
    private int foundCount;
    private Handler uiHandler = new Handler();
    private String[] deviceAddresses = new String[100];
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private String[] menuItems = new String[14];
    private ArrayList<String> deviceEntries;
    private int scanProgress;
    private int connectAttempts;
    private View.OnClickListener actionClickListener;
    private BroadcastReceiver bluetoothReceiver;
    private final Runnable pollRunnable;
    private View.OnClickListener startClickListener;

//------------------------------------------------------------------Main
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "ResourceAsColor"})
    @Override

    protected void onCreate( Bundle timer ) {
        super.onCreate( timer );

        sdkVersion = Build.VERSION.SDK_INT;
        // Android versions are grouped into four levels: below API 21 is 1, 21 to 28 is 2, 29 is
        // 3, and 30 and above is 4.
        if (sdkVersion < 21) {
            androidLevel = 1;   //below Android 5
        } else if (sdkVersion >= 21 && sdkVersion <=28) {
            androidLevel = 2;   //Android 5 to 9
        } else if (sdkVersion == 29) {
            androidLevel = 3;   //Android 10
        } else {
            androidLevel = 4;   //Android 11 and above
        }
//------saved language (default English)---------------
        SharedPreferences Language = getSharedPreferences("Language", 0);
        // A saved 0 or a missing key means English and 1 means simplified Chinese. Any other value
        // leaves the locale as getLocale found it.
        sysLanguage = Language.getInt("Language", 0);
//--------------update language------------------------
        getLocale(this);
        // The locale is applied before any layout is inflated, so every inflated view picks up
        // strings in the chosen language.
        if(sysLanguage==0) {
            applyLocale(this, Locale.ENGLISH);
        }
        else if(sysLanguage==1) {
            applyLocale(this, Locale.SIMPLIFIED_CHINESE);
        }
        LayoutInflater mInflater = getLayoutInflater();
//--------------Import layout------------------
        mainView = mInflater.inflate( R.layout.activity_main, null ,false);
        idleView = mInflater.inflate( R.layout.idel, null ,false);
        startView = mInflater.inflate( R.layout.start, null ,false);
        limitView = mInflater.inflate( R.layout.limit, null ,false);
        accView = mInflater.inflate( R.layout.acc, null ,false);
        afrView = mInflater.inflate( R.layout.afr, null ,false);
        fuelView = mInflater.inflate( R.layout.fuel, null ,false);
        ignView = mInflater.inflate( R.layout.ign, null ,false);
        bluetoothView = mInflater.inflate( R.layout.bluetooth, null ,false);
        fileSaveView = mInflater.inflate( R.layout.file_save, null ,false);
        dirView = mInflater.inflate( R.layout.file_man, null ,false);
        dtcView = mInflater.inflate( R.layout.dtc_tab, null ,false);
        infoView = mInflater.inflate( R.layout.info, null ,false);
        fuelTempView = mInflater.inflate( R.layout.fuel_temp, null ,false);
        fuelVoltView = mInflater.inflate( R.layout.fuel_volt, null ,false);
        runDataView = mInflater.inflate( R.layout.run_data, null ,false);
        instructionsView = mInflater.inflate( R.layout.instructions, null ,false);
        webPageView = mInflater.inflate( R.layout.web, null ,false);
        fuel2View = mInflater.inflate( R.layout.fuel_2, null ,false);

        setContentView( mainView );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_NOSENSOR );        //--------  Force orientation
        //Set Always ON---------------------------------------
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // findViews must run after the main layout is set, because versionLabel, menuList, the
        // buttons and the other widget fields are used straight after this.
        findViews();
        versionLabel.setText(getString(R.string.info_1) +"v3.2");
        int currentSdk = sdkVersion;
        startupMode=8;
       // The fourteen entries fill menuItems exactly. Because an ArrayAdapter returns the position
       // as the row id, menu position n arrives as arg3 == n in the click handler.
       menuItems[0]=getString(R.string.menu_str_0);
       menuItems[1]=getString(R.string.menu_str_1);
       menuItems[2]=getString(R.string.menu_str_12);
       menuItems[3]=getString(R.string.menu_str_122);
       menuItems[4]=getString(R.string.menu_str_2);
       menuItems[5]=getString(R.string.menu_str_3);
       menuItems[6]=getString(R.string.menu_str_5);
       menuItems[7]=getString(R.string.menu_str_6);
       menuItems[8]=getString(R.string.menu_str_15);
       menuItems[9]=getString(R.string.menu_str_7);
       menuItems[10]=getString(R.string.menu_str_9);
       menuItems[11]=getString(R.string.menu_str_10);
       menuItems[12]=getString(R.string.menu_str_11);
       menuItems[13]=getString(R.string.menu_str_13);

//==============================================================ListAdapter
       menuAdapter= new ArrayAdapter<String>(this,R.layout.list_item1, menuItems);
       menuList.setAdapter((ArrayAdapter) menuAdapter);
       //------------------button_Start&Continue---------
       startButton.setOnClickListener(startClickListener);
       actionButton.setOnClickListener(actionClickListener);
       updateStatusText((byte)7);
       batVoltProg = 0;
       bluetoothPermissionState =  0;
       readState =0;
       writeState =0;
//-------------timer
        timerLabel=(TextView)findViewById(R.id.timer_label);
        // Removing pending callbacks before posting keeps only one poll chain queued. The first
        // tick runs after 100 ms.
        uiHandler.removeCallbacks(pollRunnable);
        uiHandler.postDelayed(pollRunnable, 100);
//------BLUETOOTH-------------------------------------
        IntentFilter intent2 = new IntentFilter();
        intent2.addAction(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, intent2);
        IntentFilter intent3 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, intent3);
//---------Bluetooth scan button
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while the adapter is off. The permission request always comes
                // before the readiness check.
                if (bluetoothAdapter.isEnabled()) {
                    requestLocationPermission();
                    int messageId;
                    // Each scan clears the found counters, the list rows and all 100 address
                    // slots, so results from an earlier scan never mix with new ones.
                    if(bluetoothReady==1)  {
                        btFoundCount = 0;
                        scanButton.setText(getString(R.string.bt_list_scan) + " " + btFoundCount);
                        btList.setAdapter(null);
                        devCount = 0;
                        // Clear the list of previously added devices----------------
                        deviceEntries.clear();
                        btTopText.setText(getString(R.string.bt_list_main) + " " + getString(R.string.bt_list_tilt2));
                        //----------Cancel Bluetooth Discovery-----------
                        if (bluetoothAdapter.isDiscovering()) {
                            bluetoothAdapter.cancelDiscovery();
                        }
                        // Any discovery still running is cancelled first, so startDiscovery below
                        // begins a fresh scan.
                        scanTimeout = 500;
                        foundCount = 0;
                        scanProgress = 0;
                        connectAttempts = 0;
                        // The byte counter is safe here because 100 is below the byte limit of
                        // 127.
                        for (byte i = 0; i < 100; i++) {
                            deviceAddresses[i] = "";
                        }
                        bluetoothAdapter.startDiscovery();
                        messageId = R.string.bt_list_scan2;
                    }
                    else {
                        messageId = R.string.bt_list_scan3;
                    }
                    Toast toast = Toast.makeText(MainActivity.this, getString(messageId), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
//================================================================
        webView = (WebView)webPageView.findViewById(R.id.webview);
        downloadStatusText = (TextView)webPageView.findViewById(R.id.web_label);
        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        settings.setDisplayZoomControls(false);// 隐藏缩放按钮
        settings.setJavaScriptEnabled(true);// 可用JS
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题

        // Download completion arrives as a broadcast and is handled by DownloadCompleteReceiver,
        // not by the WebView client.
        BroadcastReceiver completeReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link by itself. Only links
                // ending in ".htx" start a download, and only once downloadTick is above 40.
                // Resetting it to 0 ignores repeat taps until it passes 40 again.
                if (downloadTick > 40 && url.endsWith(".htx")) {
                    downloadTick = 0;
                    downloadStatusText.setText("start download NOW");
                    downloadFile(url, downloadPath, "txt");
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                downloadStatusText.setText( " Load Finished " );
            }
        });
        //----------Main menu list==------------------------------------------
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3 ) {
                // Both fields are cleared first, so pages that set no slot leave activeSlot at 0.
                activeSlot = 0;
                menuSelection =0;
                // Cases that end with break fall through to the pageInitStep reset below. Cases
                // that return skip it.
                switch((int)arg3 ){
                    case 0:
                        adjustIndex = 0;
                        activeSlot = 1;
                        viewState = 1;
                        // The selection is the position plus one, so position 0 gives 1 and
                        // position 9 gives 10.
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( runDataView );
                        break;

                    case 1:
                        adjustIndex = 0;
                        activeSlot = 1;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        setContentView( fuelView );
                        break;

                    case 2:  //chtemp
                        adjustIndex = 0;
                        activeSlot = 3;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        setContentView( fuelTempView );
                        break;

                    case 3:  //chsvlt
                        adjustIndex = 0;
                        activeSlot = 4;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        setContentView( fuelVoltView );
                        break;

                    case 4:  //sign
                        adjustIndex = 0;
                        activeSlot = 2;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( ignView );
                        // The ignition page has its own init step, so it resets ignPageInitStep
                        // and returns before the shared pageInitStep reset.
                        ignPageInitStep =0;
                        return;
                    case 5:  //idle
                        adjustIndex = 0;
                        resetBlock3Colors();
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( idleView );
                        return;
                    case 6:  //accset
                        adjustIndex = 0;
                        resetBlock1Colors();
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( accView );
                        return;
                    case 7:  //alimset
                        adjustIndex = 0;
                        resetBlock4Colors();
                        viewState = 1;
                       block4Text6.setVisibility(View.INVISIBLE);
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( limitView );
                        return;
                    case 8:  //afr
                        adjustIndex = 0;
                        resetBlock2Colors();
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( afrView );
                        return;
                    case 9: //DTC
                        adjustIndex = 0;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView( dtcView);
                        return;

                    case 10: //FileSave
                        adjustIndex = 0;
                        viewState = 1;
                        // The file save page sets selection 1 instead of position plus one.
                        menuSelection =  1;
                        setContentView( fileSaveView);
                        return;

                    case 11:
                        AlertDialog.Builder alertDlg = new AlertDialog.Builder( MainActivity.this);
                        //切换语言的dialog里的item名称
                        final String[] laguages = new String[]{"English","中文"};
                        SharedPreferences mlanguage = getSharedPreferences("Language", 0);
                        //获取保存的语言设置
                        final int langues = mlanguage.getInt("Language", 0);
                        alertDlg.setSingleChoiceItems(laguages, langues, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An open socket is closed before the restart. disconnectRequested
                                // and connectionState are set first so the link is marked as
                                // dropped. An IOException on close is ignored.
                                if(bluetoothSocket!=null){
                                    disconnectRequested = 1;
                                    updateStatusText((byte)10);
                                    connectionState= 0;
                                    try{
                                        bluetoothSocket.close();
                                    }catch(IOException e){
                                    }
                                }
                                //把切换的语言保存起来
                                SharedPreferences mlanguage = getSharedPreferences("Language", 0);
                               // The choice is saved before the restart, because onCreate reads
                               // this key to pick the locale.
                               mlanguage.edit().putInt("Language", which).apply();
                                //对话框消失
                                dialog.dismiss();
                                //将当前语言置为被选择语言
                                if (which == 1) {
                                    applyLocale(MainActivity.this, Locale.SIMPLIFIED_CHINESE);
                                } else {
                                    applyLocale(MainActivity.this, Locale.ENGLISH);
                                }
                                // CLEAR_TOP with this same activity recreates it, which runs
                                // onCreate again and re-inflates every page in the new language.
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = alertDlg.create();
                        alertDialog.show();

                        return;
                    case 12: //INFO
                        adjustIndex = 0;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        setContentView(infoView);
                        return;
                    case 13: //howTo
                        adjustIndex = 0;
                        viewState=1;
                        setContentView(instructionsView);
                        return;
                    case 14: //chfeul2
                        adjustIndex = 0;
                        activeSlot = 5;
                        viewState = 1;
                        menuSelection =  (byte) (arg3 + 1);
                        //-------------
                        setContentView(fuel2View );
                        break;
                    default:
                        return;
                }
                // This reset is reached only by the data pages (positions 0 to 3 and 14). Each of
                // them starts its own initialisation from step 0.
                pageInitStep = 0;
            }
        });
        //---------------bluetooth_connect------------

        btList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                if (bluetoothAdapter.isEnabled()) {
                    // Discovery is cancelled before a device is chosen, because an ongoing scan
                    // slows down a new connection.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                }
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
                // The row position is stored as a byte, so it stays valid only up to 127 rows.
                // deviceAddresses holds at most 100.
                selectedDeviceIndex = (byte) arg3;
                connectRetry = 0;
                // This handler only raises the pending flag. It opens no connection itself.
                connectPending = 1;  //connect
            }
        });
        accelBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView( mainView );   // gofor to gMain screen
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
        decreaseButtonB.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                viewState = 0;
                setContentView(mainView);   // gofor to gMain screen
            }
        });
    }
//============================================Main_Key Back=======================================================================

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }
    //-------------------------Back key handling-------------------
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view;  // Declare a local variable for view inside the onKeyUp method

            // viewState 2 is a page reached from file save, 1 is a page opened from the menu, and
            // 0 is the main screen. Back steps one level up.
            if (viewState == 2) {
                viewState = 1;
                view = fileSaveView;  // Assign view accordingly
            } else if (viewState == 1) {
                menuSelection = 0;
                viewState = 0;
                view = mainView;  // Assign view accordingly
            } else {
                // On the main screen, Back is handled by the exit confirmation and its result is
                // returned.
                return confirmExit();
            }
            setContentView(view);
            return false;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode ){
            // Only the first grant result is checked. Bluetooth starts only when that permission
            // was not denied.
            if ( grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED ) {
                startBluetooth();
            }
        }
    }
}
