package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that copies numeric cell text into a 4500-byte buffer at fixed offsets, lists
 * directories for a file picker, and queues downloads.
 */
public class MainActivity extends AppCompatActivity {
    private TextView valueLabel;
    private View panelView;
    public short columnCount = 6;
    public short rowCount = 10;
    /**
     * Byte layout used by fillBuffer: 96..152, 211 onward, 290..744, 758..792, 793..1247,
     * 2048..2502.
     */
    private byte[] buffer = new byte[4500];
    byte cellsAPerRow = 15;
    /**
     * 46 slots, while fillBuffer reads indices 0..44.
     */
    private TextView[] cellsA = new TextView[3 * 15 + 1];
    public int cellHeight2;
    byte angleColumns;
    byte angleRows;
    private TextView[] conditionCells;
    private byte fileMode;
    private TextView[] angleCells;
    private TextView[] upperCells;
    private TextView[] settingCells;
    private List<String> fileNames;
    private List<String> filePaths;
    private List<Map<String, Object>> fileItems;
    private Map<String, Object> listItem;
    private String iconKey;
    private String nameKey;
    private File[] currentFiles;
    private int[] fileIcons;
    private TextView statusLabel;
    private TextView labelView;
    private TextView headerView;
    private TextView infoView2;
    private ImageButton upButton;
    private ImageButton downButton;
    private int cellCount;
    private View.OnTouchListener touchListener;

    //Заполнение массива данными
    private void fillBuffer(int param1, int param2) {
        // Copies one table of on-screen cells into buffer, chosen by param1: 0x04 angles at 211,
        // 0x03 three rows at 96, 0x02 conditions at 793, 0x00/0x01 settings at 290, 0x05 at 2048.
        // Other values write nothing. Each cell must hold integer text, or Integer.parseInt throws
        // NumberFormatException and bytes written before it stay changed.
        int displayIndex;    //номер ячейки для вывода на экран
        int bufferIndex;    //номер ячейки в массиве данных для записи
        int outerLoopIndex;        //номер строки
        int innerLoopIndex;        //номер ячейки в строке
        int valueHex;
        String valueStr;
        if (param1 == 0x04) {
            //Таблица angleRows x angleColumns ячеек, значения со смещением +100, с позиции 211
            displayIndex = 0;
            bufferIndex = 211;
            for (outerLoopIndex = 0; outerLoopIndex < angleRows; outerLoopIndex++) {
                for (innerLoopIndex = 0; innerLoopIndex < angleColumns; innerLoopIndex++) {
                    valueStr = angleCells[displayIndex].getText().toString();
                    // Stored as (byte)(value + 100): -100 becomes 0, 27 becomes 127, 28 becomes
                    // 0x80. Values above 155 or below -228 wrap.
                    valueHex = Integer.parseInt(valueStr) + 100;
                    buffer[bufferIndex] = (byte) valueHex;
                    displayIndex++;
                    bufferIndex++;
                }
            }
        } else if (param1 == 0x03) {
            //3 строки по 19 байт с позиции 96; после ячеек строки повторяется ее последняя ячейка
            displayIndex = 0;
            bufferIndex = 96;
            for (outerLoopIndex = 0; outerLoopIndex < 3; outerLoopIndex++) {
                // Each row is 19 bytes: 15 cells, then the row's last cell (cellsA 14, 29 or 44)
                // repeated 4 times. With 3 rows that is 57 bytes at 96..152.
                for (innerLoopIndex = 0; innerLoopIndex < (15 + 4); innerLoopIndex++) {
                    if (innerLoopIndex < cellsAPerRow) {
                        valueStr = cellsA[displayIndex].getText().toString();
                        valueHex = Integer.parseInt(valueStr) + 100;
                        buffer[bufferIndex] = (byte) valueHex;
                        displayIndex++;
                    } //for innerLoopIndex
                    else {
                        switch (outerLoopIndex) {
                            case 0:
                                valueStr = cellsA[14].getText().toString();
                                valueHex = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) valueHex;
                                break;
                            case 1:
                                valueStr = cellsA[29].getText().toString();
                                valueHex = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) valueHex;
                                break;
                            case 2:
                                valueStr = cellsA[44].getText().toString();
                                valueHex = Integer.parseInt(valueStr) + 100;
                                buffer[bufferIndex] = (byte) valueHex;
                                break;
                        } //switch
                    } //if
                    bufferIndex++;
                } //for innerLoopIndex
            } //for outerLoopIndex
        } else if (param1 == 0x02) {
            //Таблица условий: 13 строк по 35 байт с позиции 793, значения со смещением +100
            bufferIndex = 0;
            displayIndex = 0;
            // The grid is 13 rows of 35 bytes, so 455 bytes at 793..1247. With columnCount = 6 and
            // rowCount = 10, rows 0..5 take 10 cells each plus a copy of the last one. Row 6
            // repeats row 5. Rows 7..12 and columns 11..34 keep their earlier contents.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {    //Строка из ячеек condition
                            valueStr = conditionCells[displayIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) valueHex;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            //Повтор последней строки ячеек
                            valueStr = conditionCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) valueHex;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            // displayIndex - 1 is the cell just written for this row, so rowCount
                            // must be at least 1.
                            valueStr = conditionCells[displayIndex - 1].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 793] = (byte) valueHex;
                        } else if (outerLoopIndex == columnCount) {
                            // The cell after the duplicated row copies the byte 35 positions back,
                            // which is the same column of the previous row. That byte was itself
                            // filled from that row's last cell.
                            buffer[bufferIndex + 793] = (byte) buffer[bufferIndex + 793 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (valueHex = rowCount + 1; valueHex < 35; valueHex++) {
                // & 0xFF reads the previous byte as unsigned 0..255 so the +2 step does not go
                // negative past 0x7F.
                buffer[758 + valueHex] = (byte) ((buffer[758 + valueHex - 1] & 0xFF) + 2);
            }
        } else if (param1 == 0x01 || param1 == 0x00) {    //Заполняю массив установок с позиции 290
            //без смещения +100
            bufferIndex = 0;
            displayIndex = 0;
            // Same grid as the condition table, but at 290..744 and with no +100 offset. Values
            // -128..127 keep their sign, and 128..255 are stored as the same unsigned byte.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {
                            valueStr = settingCells[displayIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) valueHex;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            valueStr = settingCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) valueHex;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            valueStr = settingCells[displayIndex - 1].getText().toString();
                            valueHex = Integer.parseInt(valueStr);
                            buffer[bufferIndex + 290] = (byte) valueHex;
                        } else if (outerLoopIndex == columnCount) {
                            buffer[bufferIndex + 290] = (byte) buffer[bufferIndex + 290 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (valueHex = rowCount + 1; valueHex < 35; valueHex++) {
                buffer[758 + valueHex] = (byte) ((buffer[758 + valueHex - 1] & 0xFF) + 2);
            }
        } //TABLE_О
        else if (param1 == 0x05) {
            bufferIndex = 0;
            displayIndex = 0;
            // Same grid at 2048..2502, with +100 offset.
            for (outerLoopIndex = 0; outerLoopIndex < 13; outerLoopIndex++) { //12+1
                for (innerLoopIndex = 0; innerLoopIndex < 35; innerLoopIndex++) {   //2*16+2+1
                    if (innerLoopIndex < rowCount) {
                        if (outerLoopIndex < columnCount) {
                            valueStr = upperCells[displayIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[2048 + bufferIndex] = (byte) valueHex;
                            displayIndex++;
                        } else if (outerLoopIndex < columnCount + 1) {
                            valueStr = upperCells[(columnCount - 1) * rowCount + innerLoopIndex].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[2048 + bufferIndex] = (byte) valueHex;
                        }
                    } else if (innerLoopIndex < rowCount + 1) { //Столбец после ячеек строки - одна штука
                        if (outerLoopIndex < columnCount) {
                            valueStr = upperCells[displayIndex - 1].getText().toString();
                            valueHex = Integer.parseInt(valueStr) + 100;
                            buffer[bufferIndex + 2048] = (byte) valueHex;
                        } else if (outerLoopIndex == columnCount) {
                            buffer[bufferIndex + 2048] = (byte) buffer[bufferIndex + 2048 - 35];
                        }
                    }
                    bufferIndex++;
                }
            }
            //вычисление SUM первого элемента
            buffer[758 + rowCount] = (byte) 0xAC;
            //каждый следующий байт на 2 больше предыдущего
            for (valueHex = rowCount + 1; valueHex < 35; valueHex++) {
                buffer[758 + valueHex] = (byte) ((buffer[758 + valueHex - 1] & 0xFF) + 2);
            }
        } //param1==5
    } //Заполняю массив

    //Получение списка директорий и файлов по указанному пути
    private void loadDirectory(String startDir) {
        // Lists startDir into fileItems/filePaths. Modes 1..4 are handled, and any other fileMode
        // leaves the lists cleared.
        String cur_dir = "";
        String[] dirArray;
        String dirTemp = "";
        int k;

        fileItems.clear();
        filePaths.clear();
        if (fileMode == 4) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            // split drops trailing empty parts. "/" gives length 0 and maps to the external
            // storage root. "/a/b" gives ["", "a", "b"], and the loop from k = 1 rebuilds "/a/b/".
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                cur_dir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    dirTemp += "/" + dirArray[k];
                }
                cur_dir = dirTemp + "/";
            }
            // The "/" and ".." entries are added for any directory except the filesystem root.
            // Root has no parent, and getParent would return null there.
            if (!cur_dir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                // Index 0 jumps to root and index 1 to the parent, so directory entries start at
                // index 2 whenever the two are present.
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                // File drops the trailing slash, so "/a/b/" gives parent "/a".
                filePaths.add(1, new File(cur_dir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            // listFiles returns null when cur_dir is not a readable directory, and then only the
            // two navigation entries are listed. The order of entries is not sorted.
            currentFiles = new File(cur_dir).listFiles();

            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        // fileIcons[0] marks directories and the navigation entries, and
                        // fileIcons[1] marks plain files.
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        } else if (fileMode == 3) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                cur_dir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    dirTemp += "/" + dirArray[k];
                }
                cur_dir = dirTemp + "/";
            }
            if (!cur_dir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                filePaths.add(1, new File(cur_dir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            currentFiles = new File(cur_dir).listFiles();
            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        } else if (fileMode == 1 || fileMode == 2) {
            String root_sd = Environment.getExternalStorageDirectory() + "/Float_ECU/";
            dirArray = startDir.split("/");
            for (String iteratorI : dirArray) {
            }
            if (dirArray.length == 0) {
                cur_dir = Environment.getExternalStorageDirectory() + "/";
            } else {
                for (k = 1; k < dirArray.length; k++) {
                    dirTemp += "/" + dirArray[k];
                }
                cur_dir = dirTemp + "/";
            }
            //В режиме 1 используется исходный путь без изменений
            if (fileMode == 1) {
                // Mode 1 lists startDir as given, ignoring the rebuilt path. Mode 2 uses the
                // rebuilt one.
                cur_dir = startDir;
            }


            if (!cur_dir.equals("/")) {
                listItem = new HashMap<>();
                fileNames.add("/");
                filePaths.add(0, "/");
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "/");
                fileItems.add(listItem);
                listItem = new HashMap<>();
                fileNames.add("..");
                filePaths.add(1, new File(cur_dir).getParent());
                listItem.put(iconKey, fileIcons[0]);
                listItem.put(nameKey, "..");
                fileItems.add(listItem);
            }
            currentFiles = new File(cur_dir).listFiles();
            //Формирую список для вывода на экран
            if (currentFiles != null) {
                for (k = 0; k < currentFiles.length; k++) {
                    listItem = new HashMap<>();
                    fileNames.add(currentFiles[k].getName());
                    filePaths.add(currentFiles[k].getPath());
                    if (currentFiles[k].isDirectory()) {
                        listItem.put(iconKey, fileIcons[0]);    //folder
                    } else {
                        listItem.put(iconKey, fileIcons[1]);    //file
                    }
                    listItem.put(nameKey, currentFiles[k].getName());
                    fileItems.add(listItem);
                }
            }
        }
    }

    /**
     * Queues url through the system DownloadManager into the public Downloads folder and returns
     * at once. The download id is not kept, so completion is not tracked here.
     */
    @SuppressLint("SetTextI18n")
    //Скачивание файла в папку Downloads
    private void downloadFile(String url, String fileName, String name_local) {
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // Allowed over both Wi-Fi and mobile data, including metered and roaming connections.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // The destination name is always "tempE.htx", whatever the file names passed in.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tempE.htx");
        downloadManager.enqueue(request);
    }
}
