/*
 * Writes text log and record files into one fixed folder under external storage, and turns raw
 * integer readings into scaled floats. scaleValue looks up a conversion code in parameterTypes by
 * parameter index and applies it. writeLog and writeDataLog append a line on every call, and
 * writeDataLog first puts a header row built from parameterNames and parameterUnits into a file it
 * has just created. writeTripRecord, writeDtcRecord and writeWarningRecord write a header and one
 * message only when the file does not exist yet. Each writer checks that storage is mounted,
 * creates its folder, opens the file in append mode and returns 1 on success, otherwise 0.
 */
package com.miberix;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class SdLogWriter {

	/**
	 * writeTripRecord joins these with ';' in this order to form its header row, so the order here
	 * is the column order.
	 */
	public static final String[] tripHeaders = { "Номер записи", //0
		"Дата и время записи", //1
		"Пробег, км", //2
		"Время в пути", //3
		"Расход топлива, л", //4
		"Ср.скорость, км/час", //5
		"Ср.расход л/100", //6
		"Ср.расход л/час", //7
		"Стоимость" }; //8
		
	/**
	 * Joined with ';' into the header row of writeDtcRecord.
	 */
	public static final String[] dtcHeaders = { "Номер записи", //0
		"Дата и время фиксации", //1
		"Код ошибки", //2
		"Описание" }; //3
		
	/**
	 * Joined with ';' into the two-column header row of writeWarningRecord.
	 */
	public static final String[] warningHeaders = { "Время фиксации", "Предупреждение" };
		
	/**
	 * Indexed from 0, so each trailing //n mark is one more than the real index; writeDataLog
	 * pairs name i with parameterUnits[i], and scaleValue uses the same index into parameterTypes.
	 */
	public static final String[] parameterNames =
		{
				"Скорость",//1
				"Обороты",//2
				"Время впрыска",//3
				"Мгновенный расход топлива на 100 км пробега",//4
				"Мгновенный расход топлива на 1 час работы",//5
				"Остаток топлива в баке",//6
				"Температура наружного воздуха",//7
				"Прогноз пробега на остатке топлива",//8
				"Напряжение бортсети",//9
				"Температура охлаждающей жидкости",//10
				"Температура воздуха во впускном коллекторе",//11
				"Расход воздуха",//12
				"Давление воздуха во впускном коллекторе",//13
				"Расчетная нагрузка на двигатель",//14
				"Напряжение на датчике кислорода 1",//15
				"Напряжение на датчике кислорода 2",//16
				"Положение дроссельной заслонки",//17
				"Активность дросселя",//18
				"Положение дроссельной заслонки 2",//19
				"Положение регулятора холостого хода",//20
				"Угол опережения зажигания",//21
				"VAF сенсор",//22
				"Электро-магнитный клапан",//23
				"Напряжение на датчике давления кондиционера",//24
				"Коррекция левая",//25
				"Коррекция правая",//26
				"Коррекция угла опережения зажигания( Микас)",//27
				"Давление топлива фактическое",//28
				"Температура масла АКПП",//29
				"Текущее состояние выхода управления ближним светом",//30
				"Поездка – пробег",//31
				"Поездка – средняя скорость",//32
				"Поездка – время",//33
				"Поездка – средний расход на 100 км",//34
				"Поездка – расход",//35
				"Поездка  - стоимость",//36
				"Режим КПП",//37
				"Температура масла двигателя",//38
				"Избыточное давление турбины",//39
				"Давление масла двигателя",//40
				"Моточасы"//41
			};
	/**
	 * writeDataLog reads parameterUnits[i] for every index of parameterNames, so this array must
	 * be at least as long; both hold 41 entries.
	 */
	public static final String[] parameterUnits =
		{
				"км/час",//1
				"об/мин",//2
				"мсек",//3
				"л/100",//4
				"л/час",//5
				"л",//6
				"°С",//7
				"км",//8
				"В",//9
				"С",//10
				"С",//11
				"кг/час",//12
				"кПа",//13
				"%",//14
				"В",//15
				"В",//16
				"%",//17
				"",//18
				"%",//19
				"Шаги",//20
				"Град",//21
				"В",//22
				"%",//23
				"В",//24
				"В",//25
				"В",//26
				"Град",//27
				"кПа",//28
				"",//29
				"Выкл/Вкл",//30
				"км",//31
				"км/час",//32
				"мин",//33
				"л",//34
				"л",//35
				"УЕ",//36
				"N",//37
				"С",//38
				"кПа",//39
				"кПа",//40
				"час"//41
			};
	
	/**
	 * One conversion code per parameter, read by scaleValue at the same 0-based index as
	 * parameterNames; for example index 36 (marked //37) holds 16 and index 26 (marked //27) holds
	 * 7.
	 */
	private static final int[] parameterTypes =
		{
			1,1,2,4,2,1,5,1,4,5,5,4,5,5,2,2,1,1,5,1,4,2,5,4,2,2,7,5,5,1,4,1,1,4,4,1,16,5,5,5,5		
			};

	private static final Pattern slashPattern = Pattern.compile("/");
	
	/**
	 * paramNumber is a 0-based index, and a value outside parameterTypes throws
	 * ArrayIndexOutOfBoundsException; for example type 2 turns raw 1234 into 12.34, and type 4
	 * turns raw 65526 into -10 and then -1.0.
	 */
	public static float scaleValue(int pIntValue, int paramNumber) {
		float fValue = 0.0F;
		int paramType = parameterTypes[paramNumber];
		switch(paramType) {
			case 1:	// тип - целое, и так сойдет
				fValue = pIntValue;
				break;
			case 2:	// тип - два знака
				fValue = (float) pIntValue / 100;
				break;
			// The integer division runs first and drops the last digit: 1234 becomes 123 and then
			// 12.3.
			case 3:	// тип - целое деление на 10, затем деление на 10
				fValue = pIntValue / 10 / 10.0F;
				break;
			case 4:	// тип - signed, 1 знак
				fValue = (float) toSigned16(pIntValue) / 10;
				break;
			case 104:
				fValue = (float) pIntValue/10;
				break;
			case 5:	// тип - signed и так сойдет
				fValue = toSigned16(pIntValue);
				break;
			case 6:	// тип - signed, 1 знак
				fValue = (float) toSigned16(pIntValue) / 10;
				break;
			case 7:	// тип - signed, деление на 2
				// Raw 65535 reads as -1 and becomes -0.5, while raw 7 becomes 3.5.
				fValue = (float) toSigned16(pIntValue) / 2;
				break;
			case 101:
				fValue = pIntValue;
				break;
			case 102:
				fValue = pIntValue;
				break;
			// Raw 0 to 12 map to themselves, 20 maps to 13 and 30 maps to 14; the inner switch has
			// no default, so any other raw value leaves fValue at its initial 0.0F.
			case 16: // КПП
				switch(pIntValue){
				case 0:
					fValue = 0.0F;
					break;
				case 1:
					fValue = 1.0F;
					break;
				case 2:
					fValue = 2.0F;
					break;
				case 3:
					fValue = 3.0F;
					break;
				case 4:
					fValue = 4.0F;
					break;
				case 5:
					fValue = 5.0F;
					break;
				case 6:
					fValue = 6.0F;
					break;
				case 7:
					fValue = 7.0F;
					break;
				case 8:
					fValue = 8.0F;
					break;
				case 9:
					fValue = 9.0F;
					break;
				case 10:
					fValue = 10.0F;
					break;
				case 11:
					fValue = 11.0F;
					break;
				case 12:
					fValue = 12.0F;
					break;
				case 20:
					fValue = 13.0F;
					break;
				case 30:
					fValue = 14.0F;
					break;
			}
			break;
			// Unknown codes pass the raw value through unscaled.
			default:
				fValue = pIntValue;
		}
		return fValue;
	}
	
	/**
	 * Reads the low 16-bit range as two's complement, so 32768 becomes -32768 and 65535 becomes
	 * -1, while values below 32768 stay as they are.
	 */
	private static int toSigned16(int pIntValue) {
		return (pIntValue >= 32768) ?  pIntValue - 65536 : pIntValue;
	}
	
	/**
	 * Appends one line "HH:mm:ss.SSS (source)<tab>message" to sFileName; this is the only writer
	 * that puts sSource into the output, and it returns 0 when storage is not mounted or any
	 * IOException occurs.
	 */
	public static int writeLog(String sFileName, String sSource, String sMessage) {
		
		int res = 1;
		   // проверяем доступность SD
		   if (!Environment.getExternalStorageState().equals(
		     Environment.MEDIA_MOUNTED)) {
		    Log.e("myLogs", "SD-карта не доступна: "
		      + Environment.getExternalStorageState());
		    return 0;
		   }
		   // получаем путь к SD
		   File sdPath = Environment.getExternalStorageDirectory();
		   // добавляем свой каталог к пути
		   sdPath = new File(sdPath.getAbsolutePath() +
				   String.format("/Android/media/%s/files/",
						   "com.multitronics"));
		   // создаем каталог
		   if (!sdPath.exists()) sdPath.mkdirs();
		   
		   // The result of mkdirs is not checked; if the folder is missing, createNewFile or
		   // FileWriter throws an IOException, and the catch turns it into 0.
		   File sdFile = new File(sdPath, sFileName);
		   try {
			if (!sdFile.exists()) sdFile.createNewFile();
			  //BufferedWriter for performance, true to set append to file flag
			  SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
			  Date curTime = new Date();
			  String time = timeFormatter.format(curTime);
			  
			  // Append mode keeps earlier lines, and closing in finally releases the file even
			  // when append throws; that exception still reaches the outer catch.
			  BufferedWriter buf = new BufferedWriter(new FileWriter(sdFile, true)); 
			  try {
				  buf.append(time + " (" + sSource + ")"+ "\t" + sMessage + "\n");
			  } finally {
				  buf.close();
			  }
		} catch (IOException e) {
			res = 0;
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * Builds the header as "name,unit;name,unit;..." on every call, though only a file created by
	 * this call gets it; each row starts with an HH:mm:ss time and ';', header row included.
	 */
	public static int writeDataLog(String sFileName, String sSource, String sMessage) {
		int result = 0;
		   
		   String csvHeader = "";
		   for(int i = 0; i < parameterNames.length; i++) {
			   csvHeader += (parameterNames[i] + "," + parameterUnits[i]);
			   if (i < parameterNames.length - 1) csvHeader += ";";
		   } 
		   
		// проверяем доступность SD
		   if (!Environment.getExternalStorageState().equals(
		     Environment.MEDIA_MOUNTED)) {
		    Log.e("myLogs", "SD-карта не доступна: "
		      + Environment.getExternalStorageState());
		   } else {
			   // получаем путь к SD
			   File sdPath = Environment.getExternalStorageDirectory();
			   // добавляем свой каталог к пути
			   sdPath = new File(sdPath.getAbsolutePath() +
					   String.format("/Android/media/%s/files/",
							   "com.multitronics"));
			   // создаем каталог
			   if (!sdPath.exists()) sdPath.mkdirs();
			   
			   File sdFile = new File(sdPath, sFileName);
			   try {
				// Set only when this call creates the file, so the header goes in once, at the
				// top, and later calls add data rows only.
				boolean isNewFile = false;
				if (!sdFile.exists()) {
				   sdFile.createNewFile();
				   isNewFile = true;
				}
				  //BufferedWriter for performance, true to set append to file flag
				  SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
				  Date curTime = new Date();
				  String time = timeFormatter.format(curTime);
				  
				  BufferedWriter buf = new BufferedWriter(new FileWriter(sdFile, true));
				  String text = "";
				  if (isNewFile) text += time + ";" + csvHeader + "\n"; 
				  text += time + ";" + sMessage + "\n";
				  try {
					  buf.append(text);
				  } finally {
					  buf.close();
				  }
				  // Reached only after the write and close succeed; an unmounted card or an
				  // IOException leaves result at 0.
				  result = 1;
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }	
		return result;
	}
	
	/**
	 * Writes into the trip subfolder; sSource is ignored and no time is added, so sMessage must
	 * carry its own columns.
	 */
	public static int writeTripRecord(String sFileName, String sSource, String sMessage) {
		int result = 0;
		
		String csvHeader = "";
		   for(int i = 0; i < tripHeaders.length; i++) {
			   csvHeader += tripHeaders[i];
			   if (i < tripHeaders.length - 1) csvHeader += ";";
		   } 
		   
		// проверяем доступность SD
		   if (!Environment.getExternalStorageState().equals(
		     Environment.MEDIA_MOUNTED)) {
		    Log.e("myLogs", "SD-карта не доступна: "
		      + Environment.getExternalStorageState());
		   } else {
			   // получаем путь к SD
			   File sdPath = Environment.getExternalStorageDirectory();
			   // добавляем свой каталог к пути
			   sdPath = new File(sdPath.getAbsolutePath() +
					   String.format("/Android/media/%s/files//trip/",
							   "com.multitronics"));
			   // создаем каталог
			   if (!sdPath.exists()) sdPath.mkdirs();
			   
			   File sdFile = new File(sdPath, sFileName);
			   try {
				// Writing happens only for a new file, so each file name holds one header and one
				// record; when the file already exists nothing is written and the method returns
				// 0.
				if (!sdFile.exists()) {
					sdFile.createNewFile();
					  //BufferedWriter for performance, true to set append to file flag
					  BufferedWriter buf = new BufferedWriter(new FileWriter(sdFile, true));
					  String text = "";
					  text += csvHeader + "\n"; 
					  text += sMessage + "\n";
					  try {
						  buf.append(text);
					  } finally {
						  buf.close();
					  }
					  result = 1;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }	
		return result;
	}
	
	/**
	 * Same one-record-per-file pattern as writeTripRecord, with the dtc subfolder and the four
	 * dtcHeaders columns; an existing file is left untouched and gives 0.
	 */
	public static int writeDtcRecord(String sFileName, String sSource, String sMessage) {
		int result = 0;
		
		String csvHeader = "";
		   for(int i = 0; i < dtcHeaders.length; i++) {
			   csvHeader += dtcHeaders[i];
			   if (i < dtcHeaders.length - 1) csvHeader += ";";
		   } 
		   
		// проверяем доступность SD
		   if (!Environment.getExternalStorageState().equals(
		     Environment.MEDIA_MOUNTED)) {
		    Log.e("myLogs", "SD-карта не доступна: "
		      + Environment.getExternalStorageState());
		   } else {
			   // получаем путь к SD
			   File sdPath = Environment.getExternalStorageDirectory();
			   // добавляем свой каталог к пути
			   sdPath = new File(sdPath.getAbsolutePath() +
					   String.format("/Android/media/%s/files//dtc/",
							   "com.multitronics"));
			   // создаем каталог
			   if (!sdPath.exists()) sdPath.mkdirs();
			   
			   File sdFile = new File(sdPath, sFileName);
			   try {
				if (!sdFile.exists()) {
					sdFile.createNewFile();
					  //BufferedWriter for performance, true to set append to file flag
					  BufferedWriter buf = new BufferedWriter(new FileWriter(sdFile, true));
					  String text = "";
					  text += csvHeader + "\n"; 
					  text += sMessage + "\n";
					  try {
						  buf.append(text);
					  } finally {
						  buf.close();
					  }
					  result = 1;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }	
		return result;
	
	}
	
	/**
	 * Same pattern in the warnings subfolder with a two-column header; like the other record
	 * writers it returns 1 only when it created the file and wrote to it.
	 */
	public static int writeWarningRecord(String sFileName, String sSource, String sMessage) {
		int result = 0;
		
		String csvHeader = "";
		   for(int i = 0; i < warningHeaders.length; i++) {
			   csvHeader += warningHeaders[i];
			   if (i < warningHeaders.length - 1) csvHeader += ";";
		   } 
		   
		// проверяем доступность SD
		   if (!Environment.getExternalStorageState().equals(
		     Environment.MEDIA_MOUNTED)) {
		    Log.e("myLogs", "SD-карта не доступна: "
		      + Environment.getExternalStorageState());
		   } else {
			   // получаем путь к SD
			   File sdPath = Environment.getExternalStorageDirectory();
			   // добавляем свой каталог к пути
			   sdPath = new File(sdPath.getAbsolutePath() +
					   String.format("/Android/media/%s/files/warnings/",
							   "com.multitronics"));
			   // создаем каталог
			   if (!sdPath.exists()) sdPath.mkdirs();
			   
			   File sdFile = new File(sdPath, sFileName);
			   try {
				if (!sdFile.exists()) {
					sdFile.createNewFile();
					  //BufferedWriter for performance, true to set append to file flag
					  BufferedWriter buf = new BufferedWriter(new FileWriter(sdFile, true));
					  String text = "";
					  text += csvHeader + "\n"; 
					  text += sMessage + "\n";
					  try {
						  buf.append(text);
					  } finally {
						  buf.close();
					  }
					  result = 1;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }	
		return result;
	
	}

}
