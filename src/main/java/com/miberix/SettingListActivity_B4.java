/*
 * Shows a list of device parameters, where each row is a label followed by its current value
 * decoded from MainActivity.pageTable, and lets the user change them. All per-row arrays are
 * parallel and indexed by the row position, which is kept in numberPosition. A tap on a row goes
 * through onValueChanged, which sends a command packet and starts a wait thread, or opens a choice
 * list or dialog. A chosen value comes back through onActivityResult into resetAlertFlag, which
 * scales it, encodes it with ParameterEncoder and broadcasts it. alertValue is the shared slot
 * holding the current row's raw value between these steps.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

// This is the EBU parameter settings screen

public class SettingListActivity_B4 extends SettingListActivity_B0 {

    // this is the parameter label list for the "parameter settings" window
    private static final String [] paramLabels = {
       "Тип замка ",//0
       "Уровень вирт. замка",//1
       "Измерение скорости",
       "Измерение расхода",
       "Измерение оборотов",
       "Измерение вн.темп.",
       "Газ/бензин включен",
       "Прогноз пробега",
       "Расход/100 ручн.",
       "Полярность форс.",
       "Тахометр",//10
       "Бак тип",//11
       "Контроль бака",//12
       "Размер бака",//13
       "Размер бака для газа",//14
       "Габариты",//15
       "Упр.ближним светом",
       "Использовать журнал ошибок",
       "Инверсия входа габариты",//18
       "Коррекция ДУТ на Ubat",
       "Задержка обмена",
	   "Способ расчета расхода для ГБО ",
	   "Скорость включения вентилятора ",
       "Использовать кондиционер",
       "Тип, только для протокола М74"
    };

 // list entries shown on screen: label plus current value
 private static String [] displayLabels = {
         "Тип замка ",//0
         "Уровень вирт. замка",//1
         "Измерение скорости",
         "Измерение расхода",
         "Измерение оборотов",
         "Измерение внешней температуры",
         "Газ/бензин включен",
         "Прогноз пробега",
         "Расход/100 ручн.",
         "Полярность форс.",
         "Тахометр",//10
         "Бак тип",//11
         "Контроль бака",//12
         "Размер бака",//13
         "Размер бака для газа",//14
         "Габариты",//15
         "Упр.ближним светом",
         "Использовать журнал ошибок",
         "Инверсия входа габариты",//18
         "Коррекция ДУТ на Ubat",
         "Задержка обмена",
         "Способ расчета расхода для ГБО ",
         "Скорость включения вентилятора",
         "Использовать кондиционер",
         "Тип, только для протокола М74"
 };

 /* how each option is edited:
 0 - list of choices
 2 - value entered as text
 */
 static final int[] valueTypes = {
         0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0
 };

 /**
  * Command code for each row; when it is non-zero, tapping the row sends PacketBuilder.build(code)
  * and starts the wait thread instead of opening an editor directly.
  */
 private static final int[] actionCodes= { //command code sent when an item is selected
         20, 20, 17, 17, 17, 17, 20, 17, 24, 17, 17, 24, 24, 24, 24, 20, 20, 70, 20, 20, 20, 20, 17, 20, 20
 };

 /**
  * First argument to ParameterEncoder.buildFrame when a changed value is sent for the row at the
  * same index.
  */
 private static final int[] multipliers = {
         10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10
 };

 /**
  * Second argument to buildFrame for the same row; it is zero for rows 5, 6 and 15 through 24.
  */
 private static final int[] bitMasks = {
         0x10, 0x30, 0x20, 0x22, 0x21, 0, 0, 0x70, 0x20, 0x73, 0x31, 0x2E, 0x32, 0x2F, 0x2F,
         0, 0, 0, 0, 0, 0, 0, 0, 0, 0
 };

 /**
  * Parameter code passed to buildFrame, one per row in paramLabels order.
  */
 private static final int [] paramCodes = {
         0x900,
         0x931,
         0x612,
         0x613,
         0x614,
         0x617,
         0x908,
         0x611,
         0x303,
         0x631,
         0x632,
         0x302,
         0x301,
         0x304,
         0x305,
         0x905,
         0x907,
         0xA00,
         0x90A,
         0x90F,
         0x910,
         0x911,
         0x64E,
         0x914,
         0x915
 };

 /**
  * Width the encoder is told to use; it is 2 for rows 8, 13, 14 and 22 and 1 for every other row,
  * matching readSizes.
  */
 private static final int[] byteWidths = {//this is byte length of EBU parameters
         1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1
 };
 /*
 this array shows index of byte where actual value is stored
  when a parameter is parsed out of the EBU information
 */
 static final int[] byteOffsets = {
         3, 14, 8, 9, 10, 61, 4, 7, 45, 12, 13, 41, 40, 47, 59, 3, 3, 3, 4, 4, 5, 5, 99, 5, 5
 };

 /*
this array shows the byte width of parameter when reading EBU information.
  */
 static final int[] readSizes = {
         1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1
 };

 /**
  * Page of MainActivity.pageTable (first index) that each row is read from, paired with
  * byteOffsets for the byte inside that page; for example, row 17 reads page 8, byte 3. After a
  * write, the value is also copied into lastIndex.
  */
 private   static final  int[] tableIndices = {
         0, 0, 1, 1, 1, 1, 0, 1, 2, 1, 1, 2, 2, 2, 2, 0, 0, 8, 0, 0, 0, 0, 1, 0, 0
 };

 /**
  * Choices for row 0; the value is masked with 1, so only its low bit picks the entry.
  */
 private final static String [] modeNames = {
         "Физический",
         "Виртуальный"};

 /**
  * Choices for row 1; the stored value runs from 1 to 3, so the display subtracts 1 and the list
  * editors decrement alertValue before using it as an index.
  */
 private static final String [] levelNames = {"1","2","3"};
 /**
  * Choices for row 2, indexed directly by the stored value.
  */
 private final static String [] sourceNames = {"ЭБУ","Датчик"};

 /**
  * Choices for rows 3 and 4, indexed directly by the stored value.
  */
 private static final String [] injectorSourceNames = {"ЭБУ","Форсунка"};

 /**
  * Choices for row 7, indexed directly by the stored value.
  */
 private static final String [] averageModes = {"По среднему расходу","По последним 10км","Вручную"};
 private static final String [] inputSources = {"От ЭБУ","Вход Зажиг","Вход ДС","Габариты","Смешанный"};
 /**
  * Choices for row 9, indexed directly by the stored value.
  */
 private static final String [] signNames = {"Положительный","Отрицательный"};
 /**
  * Choices for row 10, indexed by the value divided by 2: stored 4 gives index 2, stored 2 gives
  * 1, and stored 0 or 1 gives 0.
  */
 private static final String [] pressureSteps = {"1","2","4"};
 /**
  * Row 12 choices when ecuType is non-zero; the id 0 dialog also always uses this list.
  */
 private static final String [] linearModesWithRaw = {"Лин.по 2 точкам", "Лин.по 7 точкам","Тарированный","С ЭБУ без калибровки"};
 /**
  * Row 12 choices when ecuType is 0; in the display, values above 2 are reset to 0 before the
  * lookup.
  */
 private static final String[] linearModes3 = {"Лин.по 2 точкам", "Лин.по 7 точкам", "Тарированный"};
 /**
  * Row 11 option sets are picked by ecuType: Basic for 0, this list for 1 and for any type above
  * 3, Ext for 2 and Full for 3. A value past the end of the chosen list is reset to 0.
  */
 private static final String [] fuelSensorTypes = {"Расчетный", "ДУТ","ЭБУ"};
 private static final String [] fuelSensorTypesBasic = {"Расчетный", "ДУТ"};
 private static final String [] fuelSensorTypesExt = {"Расчетный", "ДУТ","ЭБУ","ЭБУ 2"};
 private static final String [] fuelSensorTypesFull = {"Расчетный", "ДУТ","ЭБУ","ЭБУ 2","ЭБУ 3"};
 private static final String [] injectorNames = injectorSourceNames;
 /**
  * Choices for row 5, indexed directly by the stored value.
  */
 private static final String [] motionModes = {"Стандартно","В движении"};
 /**
  * Choices for row 6, picked by the low bit of the value.
  */
 private static final String [] noYes = {"Нет","Да"};
 private static final String [] vehicleModels = {"не запрашивать","Pajero Sport","Outlander","Nissan Patrol","Chevrolet Captiva"};
 /**
  * Choices for row 15, picked by bit 0x20 of the stored byte.
  */
 private static final String [] gabaritTypes = {"Физ","ЭБУ"};//источник габаритных огней
 /**
  * Choices for row 16, picked by bit 0x80.
  */
 private static final String [] lightFlags = {"Нет","Да"};
 /**
  * Choices for row 17, picked by the low bit.
  */
 private static final String [] errorLogFlags = {"Нет","Да"};
 /**
  * Choices for row 18, picked by bit 4.
  */
 private static final String [] inversionFlags = {"Нет","Да"};//инверсия входа габаритов

 /**
  * Choices for row 19, picked by bit 0x80; a cleared bit shows entry 0.
  */
 private static final String [] dutCorrectionModes = {"делать","нет"};//коррекция ДУТ на Убат
 /**
  * Choices for row 20, picked by the low bit.
  */
 private static final String [] exchangeDelayModes = {"Нет","Есть"};//задержка обмена
 /**
  * Choices for row 21, picked by bit 0x02.
  */
 private static final String [] gboCalcModes = {"1","2"};//способ расчета ГБО

 private static final String[] acModes = {"Стандартный","Мицу"};
 /**
  * Choices for row 23, picked by bit 0x40.
  */
 private static final String [] acFlags = {"Нет","Да"};//использовать кондиционер
 /**
  * Choices for row 24, picked by bit 0x80.
  */
 private static final String [] protocolNames = {"М74К","МE17.9.7"};

 // selects which option lists are offered for fuel sensor and tank control
public static int ecuType = 0;

 Runnable updateRunnable = new SettingReadB4Task(this);

 /**
  * Each call starts a new thread running SettingWaitB4Task on this activity, so the wait after a
  * sent command runs off the UI thread.
  */
 protected void runInBackground() {
     new Thread(new SettingWaitB4Task( this)).start();
 }//runInBackground

/**
 * Receives the user's choice for the current row (a list index or a typed number, as a float),
 * converts it to the integer the device stores, applies per-row side effects, then encodes and
 * broadcasts it.
 */
@Override
protected void resetAlertFlag(float result) {
        // The base class runs first, before any conversion or sending done here.
        super.resetAlertFlag(result);
        int intVal = 0;
        // Row 8 is kept in tenths: 7.5 becomes 75, and 7.55 becomes 75 because the cast truncates.
        if (numberPosition == 8) {
            intVal = (int) (result * 10.0f);
        }
        else if (numberPosition == 1) {
            intVal = (int) (result + 1.0f);
        } else {
            // All other rows are truncated toward zero, so 12.9 is sent as 12.
            intVal = (int) result;
        }

        // Choosing the first entry (0) for row 0 shows a notice about an extra connection.
        if (numberPosition == 0) {
            if (intVal == 0)
                Toast.makeText(this, "Требуется дополнительное подключение см. инструкцию", Toast.LENGTH_SHORT).show();
        }

        // Switching row 6 to 1 shows a longer notice about resetting the accumulated displays.
        if ((numberPosition == 6) && (intVal == 1)) {
            Toast.makeText(this, "Выполните сброс накопительных дисплеев. Требуется подключение к бензиновой и к газовой форсункам(кроме М12)", Toast.LENGTH_LONG).show();
        }//сброс дисплеев

        // Row 13 is also saved locally as "bak5" in the "multiscreens" preferences file.
        if (numberPosition == 13)
        {
            SharedPreferences.Editor pref = this.getSharedPreferences("multiscreens", Context.MODE_PRIVATE)
                    .edit();
            pref.putInt("bak5", intVal);
            // commit writes synchronously, so the stored value is in place before the frame is
            // sent.
            pref.commit();
        }
        //code below sends changed parameter value to the meter
        byte[] bytesToSend = ParameterEncoder.buildFrame(multipliers[numberPosition]
                , bitMasks[numberPosition], byteWidths[numberPosition]
                , paramCodes[numberPosition], intVal);

        // The frame is broadcast before the background task starts, so the task runs after the
        // value has been sent.
        broadcastResult(bytesToSend);
        startBackgroundTask();
        // Remembers which pageTable page holds the changed row.
        lastIndex = tableIndices[numberPosition];
    }//resetAlertFlag
   /**
    * Rebuilds displayLabels[index0] from paramLabels, blankText and the current alertValue, so
    * callers must load alertValue for that row first, as onDataCleared does. Text rows (type 2)
    * print the number; list rows (type 0) map it to an option name, often through a bit mask.
    */
   void updateItemText(int index0) {
        if (valueTypes[index0] == 2) {
            // Row 8 is stored in tenths, so a raw 75 is shown as 7.5 followed by the litre suffix.
            if (index0 == 8) {
                float fv = alertValue / 10.0f;
                String strFl = String.valueOf( paramLabels[index0]);
                strFl +=  blankText;
                strFl += (fv);
                strFl += " л";
                displayLabels[index0] = (strFl);
            } else
            if (index0 == 13) {
                String f4 = String.valueOf( paramLabels[index0]);
                f4 += blankText;
                f4 += alertValue;
                f4 += " л";
                displayLabels[index0] = f4;
            } else
            if (index0 == 14) {
                String f5 = String.valueOf( paramLabels[index0]);
                f5 += blankText;
                f5 += alertValue;
                f5 += " л";
                displayLabels[index0] = f5;
            } else {
                // Other text rows, such as row 22, show the raw number with no unit.
                String ss = String.valueOf( paramLabels[index0]);
                ss += blankText;
                ss += alertValue;
                displayLabels[index0] = ss;
            }
        }//valueTypes[index0]==2
        if (valueTypes[index0] == 0) {
            if (index0 == 0) {
                String ss = String.valueOf( paramLabels[index0]);
                ss += blankText;
                // Masking with 1 keeps the index within the two-entry list.
                ss += ( modeNames[alertValue & 1]);
                displayLabels[index0] = ss;
            } if (index0 == 1) {
                String ss1 = String.valueOf( paramLabels[index0]);
                ss1 += blankText;
                // A stored 2 becomes index 1, which shows "2".
                ss1 += levelNames[alertValue - 1];
                displayLabels[index0] = ss1;
            } if (index0 == 2) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += (sourceNames[alertValue]);
                displayLabels[index0] = ss2;
            }
            if ((index0 == 4)||(index0 == 3)) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += ( injectorSourceNames[alertValue]);
                displayLabels[index0] = ss2;
            }
            if (index0 == 5) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += (motionModes[alertValue]);
                displayLabels[index0] = ss2;

            }
            if (index0 == 6) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += (noYes[alertValue & 1]);
                displayLabels[index0] = ss2;
            }//газ/бензин включен

            if (index0 == 7) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += (averageModes[alertValue]);
                displayLabels[index0] = ss2;
            }
            if (index0 == 9) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                ss2 += (signNames[alertValue]);
                displayLabels[index0] = ss2;
            }
            if (index0 == 10) {
                String ss2 = String.valueOf( paramLabels[index0]);
                ss2 += blankText;
                // For example, a stored 4 gives index 2, which shows "4".
                ss2 += (pressureSteps[alertValue/2]);
                displayLabels[index0] = ss2;
            }
            if (index0 == 12) {
                // Row 12 depends on row 13's low byte at page 2, byte 47; while that byte is zero,
                // the row shows dashes instead of a mode.
                if (MainActivity.pageTable[tableIndices[13]][byteOffsets[13]] == 0){
                    String strf = String.valueOf( paramLabels[index0]);
                strf += blankText;
                strf += "- - -";
                displayLabels[index0] = strf;}else {
                    if (ecuType == 0) {
                        // The clamp overwrites the shared alertValue, so anything reading it
                        // afterwards sees 0, not the raw value.
                        if (alertValue > 2) alertValue = 0;
                        String ss2 = String.valueOf(paramLabels[index0]);
                        ss2 += blankText;
                        ss2 += (linearModes3[alertValue]);
                        displayLabels[index0] = ss2;
                    } else {
                        String ss2 = String.valueOf(paramLabels[index0]);
                        ss2 += blankText;
                        ss2 += (linearModesWithRaw[alertValue]);
                        displayLabels[index0] = ss2;
                    }
                }
            }

            if (index0 == 11) {
                // The ecuType chain here matches the one in openParameterList, so the displayed
                // text and the offered list use the same option set.
                if (ecuType == 0){
                    if (alertValue > 1) alertValue = 0;
                    String ss2= String.valueOf( paramLabels[index0]);
                    ss2+=blankText;
                    ss2+=(fuelSensorTypesBasic[alertValue]);
                    displayLabels[index0]=ss2;
                }

                else {
                    if (ecuType == 1)
                    {
                        if (alertValue > 2) alertValue = 0;
                        String ss2 = String.valueOf(paramLabels[index0]);
                        ss2 += blankText;
                        ss2 += (fuelSensorTypes[alertValue]);
                        displayLabels[index0] = ss2;

                    }
                    else
                        if (ecuType == 2)
                        {
                            if (alertValue > 3) alertValue = 0;
                        String ss2= String.valueOf( paramLabels[index0]);
                        ss2+=blankText;
                        ss2+=(fuelSensorTypesExt[alertValue]);
                        displayLabels[index0]=ss2;}
                            else
                                if (ecuType == 3)
                                {
                                    if (alertValue > 4) alertValue = 0;
                                    String ss2= String.valueOf( paramLabels[index0]);
                                    ss2+=blankText;
                                    ss2+=(fuelSensorTypesFull[alertValue]);
                                    displayLabels[index0]=ss2;}

                                else { // other ECU types
                                    if (alertValue > 2) alertValue = 0;
                                    String ss2= String.valueOf( paramLabels[index0]);
                                    ss2+=blankText;
                                    ss2+=(fuelSensorTypes[alertValue]);
                                    displayLabels[index0]=ss2;}
                }
            }
            if (index0 == 15) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                // For example, 0x25 & 0x20 gives 0x20, divided by 0x20 gives 1, which shows the
                // second entry; 0x05 gives 0, which shows the first.
                int n = (alertValue & 0x20)/0x20;
                ss2+=(gabaritTypes[n]);
                displayLabels[index0]=ss2;
            }

            if (index0 == 16) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                // The same mask-and-divide pattern turns bit 0x80 into 0 or 1.
                int n = (alertValue & 0x80)/0x80;
                ss2+=(lightFlags[n]);
                displayLabels[index0]=ss2;
            }
            if (index0 == 17) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                ss2+=(errorLogFlags[alertValue & 1 ]);
                displayLabels[index0]=ss2;
            }
            if (index0 == 18) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                int n = (alertValue & 4)/4;
                ss2+=(inversionFlags[n]);
                displayLabels[index0]=ss2;
            }
               //коррекция ДУТ на Ubat
            if (index0 == 19) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                int n = (alertValue & 0x80)/0x80;
                ss2+=(dutCorrectionModes[n]);
                displayLabels[index0]=ss2;
            }
            //задержка обмена
            if (index0 == 20) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                // Dividing by 1 leaves the masked low bit as the index.
                int n = (alertValue & 1)/1;
                ss2+=(exchangeDelayModes[n]);
                displayLabels[index0]=ss2;
            }

            if (index0 == 21)
            {   String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                int n = (alertValue & 0x02)/0x02;
                ss2+=(gboCalcModes[n]);
                displayLabels[index0]=ss2;
            }

            if (index0 == 23) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                int n = (alertValue & 0x40)/0x40;
                ss2+=(acFlags[n]);
                displayLabels[index0]=ss2;
            }
            //тип протокола
            if (index0 == 24) {
                String ss2= String.valueOf( paramLabels[index0]);
                ss2+=blankText;
                int n = (alertValue & 0x80)/0x80;
                ss2+=(protocolNames[n]);
                displayLabels[index0]=ss2;
            }
        }//valueTypes[index0]==0
   }

    /**
     * Builds the option names for numberPosition and opens ParametrListActivity with request code
     * 1, which onActivityResult handles. alertValue, adjusted to a list index, is passed as the
     * current selection.
     */
    public void openParameterList() {
        String popupSuffix ="";
        ArrayList<String> arrS = new ArrayList<String>();
        String [] currentOptions=null;
        String[] labelChars = new String[0];

        // The if blocks are separate, so each one tests numberPosition; only the block for the
        // current row adds entries.
        if (numberPosition == 0) {
            currentOptions=modeNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        if (numberPosition == 1) {
            currentOptions=levelNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            // Shifts a stored 1 to 3 into a list index 0 to 2; resetAlertFlag adds the 1 back.
            alertValue--;//virtual switch containts 1-2-3 values
        }
        if (numberPosition == 2) {
                currentOptions=sourceNames;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        if ((numberPosition == 4)||(numberPosition == 3)) {
            currentOptions=injectorSourceNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        if (numberPosition == 5) {
            currentOptions=motionModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        if (numberPosition == 6) {
                currentOptions=noYes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

            if (numberPosition == 7) {
                currentOptions=averageModes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            if (numberPosition == 9) {
                currentOptions=signNames;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            if (numberPosition == 10) {
                currentOptions=pressureSteps;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                // Halving makes a stored 4 preselect index 2 ("4") and a stored 2 preselect index
                // 1.
                alertValue/=2;//два и четыре в одной опции
            }
            if (numberPosition == 12) {
                currentOptions=linearModesWithRaw;
                // ecuType 0 gets the three-entry list; any other type gets the four-entry one.
                if (ecuType == 0)
                {
                    String[] currentOptions3 = linearModes3;
                    for (int i=0;i<currentOptions3.length;i++){arrS.add( currentOptions3[i]); }
                }
            else
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }}
            if (numberPosition == 11) {
                currentOptions=fuelSensorTypes;
                String[] currentOptionsBasic = fuelSensorTypesBasic;
                String[] currentOptionsExt = fuelSensorTypesExt;
                String[] currentOptionsFull = fuelSensorTypesFull;
                // Uses the same ecuType selection as updateItemText, so the list matches the
                // displayed value.
                if (ecuType == 0) {
                    for (int i = 0; i < currentOptionsBasic.length; i++) {
                        arrS.add(currentOptionsBasic[i]);
                    }
                }
                else
                    if (ecuType == 1)
                {
                    for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                }
                    else
                        if (ecuType == 2) {
                            for (int i = 0; i < currentOptionsExt.length; i++) {
                                arrS.add(currentOptionsExt[i]);
                            }
                        }
                    else
                            if (ecuType == 3) {
                                for (int i = 0; i < currentOptionsFull.length; i++) {
                                    arrS.add(currentOptionsFull[i]);
                                }
                            }
                        else{
                    for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                }
            }

            if (numberPosition == 15) {
                currentOptions=gabaritTypes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            if (numberPosition == 16) {
                currentOptions=lightFlags;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                // Row 16's hint is appended to the window header.
                popupSuffix =" (Да- включите зажиг. и габар.)";
            }
            if (numberPosition == 17) {
                currentOptions=errorLogFlags;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            if (numberPosition == 18) {
                currentOptions=inversionFlags;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }

            if (numberPosition == 19) {
                currentOptions=dutCorrectionModes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            //задержка
            if (numberPosition == 20) {
                currentOptions=exchangeDelayModes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            //расход гбо
            if (numberPosition == 21) {
                currentOptions=gboCalcModes;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            //кондиционер
            if (numberPosition == 23) {
                currentOptions=acFlags;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }
            //протоколы
            if (numberPosition == 24) {
                currentOptions=protocolNames;
                for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
            }

            // Converts the collected names to an array for the Intent extra. For rows with no list
            // (8, 13, 14, 22), labelChars stays empty and the header falls back to the no-data
            // text.
            if(arrS.size()!=0)
            {
                String[] lc=new String[arrS.size()];
                for( int i=0;i<arrS.size();i++){lc[i]=arrS.get(i); }
                labelChars = lc;
            }
            String header;
            String currentParameterLabel = paramLabels[numberPosition];
            currentParameterLabel +=  popupSuffix;
            if (labelChars.length!= 0)
                header = currentParameterLabel;
            else
                header = "Нет данных";
        // Sends the header, a fixed 0, the option array and the current index to the list screen.
        Intent i = new Intent(getApplicationContext(), ParametrListActivity.class);
            i.putExtra("window_header", header);
            i.putExtra("number_indicator_in", 0);
            i.putExtra("list_to_adapter", labelChars);
            i.putExtra("tip_indicator_in", alertValue);
            startActivityForResult(i, 1);


    }//openParameterList

    /**
     * Handles a row tap: it stores the row in numberPosition for every later step, then either
     * sends the row's command and waits, or opens the editor chosen by valueTypes.
     */
    @Override
    protected void onValueChanged(int index)
    {
        // The base class is notified before numberPosition changes.
        super.onValueChanged(index);
        numberPosition=index;
        // With a non-zero code, the packet is broadcast before the wait thread starts; with zero,
        // type 0 opens the list screen and other types open the dialog whose id equals the type.
        if (actionCodes[numberPosition]!=0)// sends the command of the selected item
        {
            byte [] packet =
                    PacketBuilder.build(actionCodes[numberPosition]);

            broadcastResult(packet);

            runInBackground();
        }
        else
            if (valueTypes[numberPosition]==0)
                openParameterList();
            else
            this.showDialog(valueTypes[numberPosition]);
    }//onValueChanged
    /*
    method used for updating EBU parameter window entries with actual data
     */
   @Override
protected void onDataCleared()
   {
       // Refreshes every row from MainActivity.pageTable, reading each value into alertValue and
       // then rebuilding that row's text.
       int i=0;
       for( i=0;i<paramLabels.length;i++)
       {
           if(readSizes[i]==1)  {
               // One-byte rows take the byte at page tableIndices[i], offset byteOffsets[i], and
               // pass it through toSignedByte.
               alertValue = MainActivity.pageTable[tableIndices[i]][byteOffsets[i]];
           alertValue=toSignedByte(alertValue);
           }
           else if(readSizes[i]==2) {
               // Two-byte rows are little-endian: bytes 0x2C and 0x01 give 44 + 256 = 300, which
               // row 8 shows as 30.0.
               alertValue = MainActivity.pageTable[tableIndices[i]][byteOffsets[i]] +
                       256 * MainActivity.pageTable[tableIndices[i]][byteOffsets[i]+1];
           alertValue=toSignedShort(alertValue);
           }//здесь парам. из 16 бит
           else if(readSizes[i]==4) {
               // Four bytes are combined low byte first and their bits reinterpreted as a float in
               // alertValueFloat, while alertValue keeps the raw integer.
               alertValue = MainActivity.pageTable[tableIndices[i]][byteOffsets[i]] +
                       256 * MainActivity.pageTable[tableIndices[i]][byteOffsets[i]+1] +
                       65536*MainActivity.pageTable[tableIndices[i]][byteOffsets[i]+2]+
               16777216* MainActivity.pageTable[tableIndices[i]][byteOffsets[i]+3];
               alertValueFloat=Float.intBitsToFloat(alertValue);
           }
           // Called once per row, after that row's alertValue is set.
           updateItemText(i);

       }

   }
   
   @Override
    public void onPause() {
        super.onPause();
    }
   @Override
    public void onResume() {
        super.onResume();
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    // Request code 1 matches openParameterList. The chosen int is cast to float so
                    // list choices and typed numbers share resetAlertFlag.
                    resetAlertFlag((float) data.getExtras().getInt(ParametrListActivity.deviceAddressKey));
                }
                break;
            default:
                break;
        }
    }//onActivityResult

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The adapter is given the static displayLabels array, which updateItemText rewrites in
        // place.
        adapter = new LabelPairAdapter( this, displayLabels);
        setListAdapter(adapter);
        // ecuType is read before onDataCleared, so rows 11 and 12 are decoded with the right
        // option sets; without the extra it defaults to 0.
        ecuType = getIntent().getIntExtra("ECU_bak",0);

        // Fills every row's text with the current table contents when the screen opens.
        this.onDataCleared();


    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }



    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A tap passes the row position straight to onValueChanged.
        onValueChanged( position );
    }//onListItemClick
/**
 * Fills the shown dialog for the current row, by id: 3 is a plain confirm, 31 is an on/off
 * confirm, 2 is numeric entry and 0 is a single-choice list.
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog)
{
    super.onPrepareDialog(id, dialog);
    String dialogTitle, dialogMessage;
    // Id 3 puts the row label in the message and sets fixed title texts.
    if(id==3)
    {
        ((AlertDialog)dialog).setMessage(paramLabels[numberPosition]);//вопрос
        dialog.setTitle("Выполнить");//заголовок
        TextView tv1 = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
        tv1.setText("Выполнить");
    }

    if(id==31)
    {
        // pendingAlert chooses the wording: 0 shows the switch-on text, and any other value shows
        // the switch-off text.
        if(this.pendingAlert == 0)
        {
            dialogTitle = paramLabels[numberPosition] + ": Включить";
            dialogMessage = paramLabels[numberPosition] + ": Включить";
            ((AlertDialog)dialog).setMessage(dialogMessage);//вопрос
            dialog.setTitle("Выполнить");//заголовок
            TextView tt1 = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
            tt1.setText("Выполнить");
            TextView tt2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
            tt2.setText(dialogTitle);
        }
        else
        {
            dialogTitle = paramLabels[numberPosition] + ": Выключить";
            dialogMessage = paramLabels[numberPosition] + ": Выключить";
            ((AlertDialog)dialog).setMessage(dialogMessage);//вопрос
            dialog.setTitle("Выполнить");
            TextView tt1 = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);
            tt1.setText("Выполнить");//подзаголовок
            TextView tt2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
            tt2.setText(dialogTitle);
        }
    }//id==31

    // The numeric dialog pre-fills DialogFactory.primaryEditText with the current value in the
    // same units the row displays.
    if(id ==2) // enter number as parameter value
    {
        ((AlertDialog)dialog).setMessage(paramLabels[numberPosition]);//вопрос
        dialog.setTitle("Введите значение");
        String itemTitle = paramLabels[numberPosition];
        // Row 8 is shown and pre-filled in tenths, so a stored 75 appears as 7.5.
        if(numberPosition == 8)
        {   float fv=(alertValue)/10.0f;
            ((AlertDialog)dialog).setMessage(paramLabels[numberPosition]+" :"+fv+" л");
            itemTitle =paramLabels[numberPosition]+" :"+fv+" л";
            DialogFactory.primaryEditText.setText(""+fv+"");
        }
        else if(numberPosition == 13)
        {
            ((AlertDialog)dialog).setMessage(paramLabels[numberPosition]+" :"+alertValue+" л");
            itemTitle=paramLabels[numberPosition]+" :"+alertValue+" л";
            DialogFactory.primaryEditText.setText(""+alertValue+"");
        }
        else if(numberPosition == 14)
        {
            ((AlertDialog)dialog).setMessage(paramLabels[numberPosition]+" :"+alertValue+" л");
            itemTitle=paramLabels[numberPosition]+" :"+alertValue+" л";
            DialogFactory.primaryEditText.setText(""+alertValue+"");
        }
        else {
            ((AlertDialog) dialog).setMessage(paramLabels[numberPosition] + " :" + alertValue);
            itemTitle = paramLabels[numberPosition] + " :" + alertValue;
            DialogFactory.primaryEditText.setText("" + alertValue);
        }
        // Moves the cursor to the end of the pre-filled text, so typing adds to the value.
        int pos = DialogFactory.primaryEditText.getText().length();
        DialogFactory.primaryEditText.setSelection(pos, pos);

        TextView tv1 = (TextView)dialog.getWindow().findViewById(R.id.ad_text1);//this is title of dialog
        tv1.setText("Введите значение");
        TextView tv2 = (TextView)dialog.getWindow().findViewById(R.id.ad_text2);
        tv2.setText(itemTitle);
    }
    // The single-choice dialog builds the same kind of name list as openParameterList, then checks
    // and scrolls to alertValue.
    if(id ==0) // this is where to devise a dialog with several strings
    {
        String[] currentOptions=null;
        ArrayList<String> arrS = new ArrayList<String>();
        if(numberPosition == 0) //тип замка
        {
            currentOptions = modeNames;
            for (int i = 0; i < currentOptions.length; i++) {
                arrS.add(currentOptions[i]);
            }

        }

        else if(numberPosition == 1) //уровень виртуального замка
        {
            currentOptions = levelNames;
            for (int i = 0; i < currentOptions.length; i++) {
                arrS.add(currentOptions[i]);
            }
            // Decremented here as well, so the checked item is the 0-based index.
            alertValue--;//virtual switch containts 1-2-3 values
        }
            else if(numberPosition == 2) //speed measurement source
        {
            currentOptions = sourceNames;
            for (int i = 0; i < currentOptions.length; i++) {
                arrS.add(currentOptions[i]);
            }
        }


        else if ((numberPosition == 4)||(numberPosition == 3))
        {
            currentOptions = injectorSourceNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        else if(numberPosition == 5)
        {
            currentOptions = motionModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }

        }
        else if(numberPosition == 6) //"газ/бензин включен"
        {
            currentOptions = noYes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }

        }
        else if(numberPosition == 7) //прогноз пробега
        {
            currentOptions = averageModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        else if(numberPosition == 9) //полярность форсунки
             {
            currentOptions = signNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
             }
            else if(numberPosition == 10) //тахометр
             {   currentOptions =pressureSteps;//two and four in one row
                 for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                 // Halved so a stored 2 or 4 checks entry 1 or 2.
                 alertValue/=2;
             }
                else if(numberPosition == 12) //контроль бака
                {
                    // This dialog always offers the four-entry list, whatever ecuType is.
                    currentOptions = linearModesWithRaw;
                    for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                }
                else if(numberPosition == 11) //тип бака
                {  currentOptions =fuelSensorTypes;
                    for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
                }
        else if(numberPosition == 15) //габариты
        {
            currentOptions = gabaritTypes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        else if(numberPosition == 16) //ближний свет
        {
            currentOptions = lightFlags;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        else if(numberPosition == 17) //журнал ошибок
        {
            currentOptions = errorLogFlags;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        //инверсия
        else if(numberPosition == 18)
        {
            currentOptions =  inversionFlags;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        else if(numberPosition == 19) //коррекция ДУТ на Ubat
        {
            currentOptions =  dutCorrectionModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        //задержка обмена
        else if(numberPosition == 20)
        {
            currentOptions = exchangeDelayModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }
        //расход гбо
        else if(numberPosition == 21)
        {
            currentOptions = gboCalcModes;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        //кондиционер
        else if(numberPosition == 23)
        {
            currentOptions = acFlags;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        //протокол
        else if(numberPosition == 24)
        {
            currentOptions = protocolNames;
            for( int i=0;i<currentOptions.length;i++){arrS.add( currentOptions[i]); }
        }

        // Uses the platform single-choice row layout so setItemChecked shows the current choice.
        ArrayAdapter<String> adapt = new ArrayAdapter(getBaseContext(), android.R.layout.select_dialog_singlechoice, android.R.id.text1, arrS);

            ((AlertDialog) dialog).getListView().setAdapter( adapt);//here the dialog receives adapter

            ((AlertDialog) dialog).getListView().setItemChecked(alertValue, true);
            ((AlertDialog) dialog).getListView().setSelection(alertValue);

        // The dialog title is the row label.
        dialog.setTitle( paramLabels[numberPosition]);
    }//id ==0

}//onPrepareDialog

}//class SettingListActivity_B4
