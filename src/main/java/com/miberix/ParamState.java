/*
 * Describes one measured engine or trip parameter by taking the same position from a set of
 * parallel static tables (code, names, units, scale type, range, step, limit, kind) and turns a
 * stored row of raw integers into display floats. The constructor fixes every table-derived field
 * once, and getScaledValues then relies on scaleType to choose the conversion. Raw rows come from
 * Params_soft_multiscreen2, from either paramHistory or chartData, so that data must already be
 * filled before scaling is asked for.
 */
package com.miberix;

import android.content.Context;

public class ParamState {

    public int index = 0;   // индекс в таблице
    public int code = 1;    // код параметра
    public String longName = "";
    public String shortName = "";
    public String englishName = "";
    public String unit = "";
    public String unitAlt = "";
    public int scaleType = 0;  // способ масштабирования, см. getScaledValues
    public float minValue = 0;  // минимальное значение
    public float maxValue = 100;  // максимальное значение
    public int step = 10;
    public int limit = 0;
    public String suffix = "";
    public float offset = 0;
    public int kind = 0;

    /**
     * Static, so one 5 by 130 by 120 block is shared by every instance rather than held per
     * parameter.
     */
    public static int[][][] values = new int[5][130][120];

    /**
     * The tables below are parallel: position i in each one describes the same parameter, so
     * editing one table means editing all of them at the same position. This table has 40 entries;
     * codes 10 to 16 and 36 are skipped, so a code is not its position plus one. For example,
     * position 9 gives code 17, long name "Температура ОЖ", unit °С, scaleType 5, range -10 to
     * 110, step 12, limit 29 and kind 0.
     */
    private static final int[] codes={1,2,3,4,5,6,7,8,9,17,18,19,20,21,22,23,24,25,26,27,28,
					29,30,31,32,33,34,35,37,38,39,40,41,42,43,44,45,46,47,48};
    public static final String[] longNamesRu ={"Скорость","Обороты","Впрыск","Расход /100 км","Расход /час","Остаток топлива в баке",
					"Температура наружного воздуха","Прогноз пробега на остатке топлива",
					"Напряжение бортсети","Температура ОЖ","Расход воздуха","Давление ВК",
					"Дроссельная заслонка","Положение регулятора ХХ","Напряжение ДК1","Напряжение ДК2",
					"Температура ВК","Угол опережения зажигания","Коррекция УОЗ (Микас)",
					"Нагрузка на двигатель","VAF сенсор","Электромагнитный клапан","Коррекция правая",
					"Коррекция левая","Напряжение на ДДК","Дроссельная заслонка 2",
					"Давление топлива фактическое","Температура АКПП","Режим АКПП","Температура масла двигателя",
					"Избыточное давление турбины","Давление масла","Моточасы","Пробег за поездку","Скорость сред. за поездку",
					"Время поездки","Расход сред. за поездку","Топливо за поездку","Стоимость поездки","Давление хладагента кондиционера"};
    public static final String[] shortNamesRu ={"Скорость","Обороты","Впрыск","Расход","Расход","Бак","ТНВ","Прогноз",
					"Напряжение","ТОЖ","Расх.возд.","Давл.ВК","Дроссель","РХХ","ДК1","ДК2","ТВВ","УОЗ","корр УОЗ",
					"Нагрузка","VAF","ЭМК","Корр.прав","Корр.лев","Давл.Конд.","Дроссель2","Давл.топл.","T\u0435\u043c\u043f.\u0410\u041a\u041f\u041f"
						,"Режим АКПП","Темп.масла","Давл.Турб.","Давл.масла","Моточасы","Пробег/П","Скорость/П",
					"Время/П","Расход/П","Топливо/П","Стоимость/П","Давл.конд."};
    private static final String[] englishNames ={"Speed","RPM","Inj","Fuel Flow","Fuel Flow","Fuel Level","Air temp","Range",
					"Voltage","Coolant","MAF","MAP","Throttle","\u00a0IAC","O2S1","O2S2","Intake Air","Timing Adv","Timing Adv t","Load",
					"VAF","\u0421SV","F/T 1","F/T 2","A/C Press","Throttle2","Fuel Press","Trans temp","Режим АКПП","Темп.масла","Давл.Турб.","Давл.масла",
			"Моточасы","Пробег/П","Скорость/П","Время/П","Расход/П","Топливо/П","Стоимость/П","Давл.конд."};
    public static final String[] units ={"км/час","об/мин","мсек","л/100","л/час","л","\u00b0\u0421","км","В","\u00b0\u0421","кг/час","кПа","%",
					"%","В","В","\u00b0\u0421","град","град","%","В","%","В","В","В","%","кПа","\u00b0\u0421","","\u00b0\u0421","кПа","кПа","час","км","км/час","мин","л/100","л","уе","Бар",};
    private static final int[] kinds={0,0,2,1,2,0,0,0,1,0,1,0,0,0,2,2,0,1,1,0,2,0,2,2,2,0,0,0,0,0,0,0,0,1,0,0,1,1,0,1};
    private static final String[] unitsAlt ={"km/h","rpm*100","ms","l/100km","l/h","l","\u00b0\u0421","km","V","\u00b0\u0421","kg/h","kPa","%"
					,"%","V","V","\u00b0\u0421","deg","deg","%","V","%","V","V","V","%","kPa","\u00b0\u0421","","\u00b0\u0421","кПа","кПа","час",
			"км",
			"км/час","мин","л/100","л","уе","Бар"};
    private static final int[] scaleTypes ={1,0,2,4,3,1,5,1,4,5,4,1,1,1,2,2,5,6,7,1,2,1,2,2,4,1,5,5,16,5,5,5,1,104,101,102,104,104,1,4};
    private static final float[] minValues={0,0,0,0,0,0,-20,0,0,-10,0,0,0,0,0,0,-10,-20,-50,0,0,0,0,0,0,0,0,-20,0,-20,-200,0,0,0,0,
			0,0,0,0,0};
    private static final float[] maxValues ={220,7000,10,20,10,70,40,600,16,110,100,200,100,100,4.5f,4.5f,110
		,60,50,100,5f,100,5f,5f,5f,100,5000,160,14,160,200,800,1000,
			600,
			220,600,20,100,1000,20};
    private static final int[] steps={11,7,10,10,10,7,6,10,8,12,10,10,10,10,4,4,12,8,10,10,10,10,10,10,12,10,10,9,15,9,10,10,10,
			10,11,10,10,10,10,10};
    private static final int[] limits={11,13,15,17,19,21,23,25,27,29,33,35,43,48,39,41,31,50,62,37,52,54,60,58,56,46,64,66,
			80,81,83,85,87,69,71,72,74,76,78,128};

    /**
     * Indexed by the same position as intervalNames; the two lists share one order, with 0.25 s
     * placed after 60 s.
     */
    public static final String[] intervalNamesRu = new String[]{"1 c\u0435\u043a", "10 сек", "30 сек", "60 сек", "0.25 сек", "2 сек", "5 сек"};
    public static final String[] intervalNames = new String[]{"1c", "10с", "30с", "60с", "0.25с", "2с", "5с"};
    /**
     * Holds the same seven labels sorted by duration, so a given position here does not name the
     * same interval as in the two lists above.
     */
    public static final String[] intervalNamesAlt = new String[]{"0.25 сек", "1 c\u0435\u043a", "2 сек", "5 сек", "10 сек", "30 сек", "60 сек"};
    public static final String[] modeNames = new String[]{"Фикс.Макс/Мин", "Авто Макс", "Авто Макс/Мин"};

    /**
     * index must be within the tables (0 to 39 for codes), or the first lookup throws
     * ArrayIndexOutOfBoundsException. suffix and offset are not set here and keep their defaults,
     * an empty string and 0.
     */
    public ParamState(Context context, int index) {
        this.index = index;
        this.code = codes[index];
        this.longName = longNamesRu[index];
        this.shortName = shortNamesRu[index];
        this.englishName = englishNames[index];
        this.unit = units[index];
        this.unitAlt = unitsAlt[index];
        this.scaleType = scaleTypes[index];
        this.minValue = minValues[index];
        this.maxValue = maxValues[index];
        this.step = steps[index];
        this.limit = limits[index];
        this.kind = kinds[index];

    }

    // 16-битное беззнаковое значение в знаковое
    private int toSigned(int unsignedInt) {
        // Treats the low 16 bits as two's complement: 65535 becomes -1, 32768 becomes -32768, and
        // 32767 stays 32767. Input above 65535 is not wrapped.
        return unsignedInt >= 32768 ? unsignedInt - 65536 : unsignedInt;
    }

    // масштабирование сырых значений строки в float по scaleType
    public float[] getScaledValues(int time, int type) {
        // Always 120 values, one per column of the source row, so the source row needs at least
        // 120 entries.
        float[] resultArray = new float[120];
        // type 0 reads the history table, and any other type reads chartData; time selects the
        // row.
        boolean isHistory = (type == 0);
        for (int i = 0; i < 120; i++) {
            int rawValue = isHistory ? Params_soft_multiscreen2.paramHistory[time][i] :
                    Params_soft_multiscreen2.chartData[time][i];
            // Conversion per scaleType. Types 0, 1, 101 and 102 keep the raw value. Type 2 divides
            // by 100 (1234 gives 12.34). Type 3 divides by 10 in integers first, which drops the
            // hundredths (1234 gives 123, then 12.3). Type 104 is an unsigned tenth (1234 gives
            // 123.4). Types 4 and 6 are signed tenths (65526 gives -1.0). Type 5 is a signed whole
            // value. Type 7 is signed halves (65526 gives -5.0). Type 16 keeps 0 to 12 as they
            // are, maps 20 to 13 and 30 to 14, and turns anything else into 0. An unknown
            // scaleType always gives 0.
            resultArray[i] = scaleType == 0 ? rawValue :
                    scaleType == 1 ? rawValue :
                            scaleType == 2 ? (float) rawValue / 100 :
                                    scaleType == 3 ? (float) (rawValue / 10) / 10 :
                                            scaleType == 4 ? (float) toSigned(rawValue) / 10 :
                                                    scaleType == 104 ? (float) rawValue / 10 :
                                                            scaleType == 5 ? toSigned(rawValue) :
                                                                    scaleType == 6 ? (float) toSigned(rawValue) / 10 :
                                                                            scaleType == 7 ? (float) toSigned(rawValue) / 2 :
                                                                                    scaleType == 101 ? rawValue :
                                                                                            scaleType == 102 ? rawValue :
                                                                                                    scaleType == 16 ? (rawValue == 0 ? 0 :  // AKPP
                                                                                                            rawValue == 1 ? 1f :
                                                                                                                    rawValue == 2 ? 2f :
                                                                                                                            rawValue == 3 ? 3f :
                                                                                                                                    rawValue == 4 ? 4f :
                                                                                                                                            rawValue == 5 ? 5f :
                                                                                                                                                    rawValue == 6 ? 6f :
                                                                                                                                                            rawValue == 7 ? 7f :
                                                                                                                                                                    rawValue == 8 ? 8f :
                                                                                                                                                                            rawValue == 9 ? 9f :
                                                                                                                                                                            rawValue == 10 ? 10f :
                                                                                                                                                                                    rawValue == 11 ? 11f :
                                                                                                                                                                                            rawValue == 12 ? 12f :
                                                                                                                                                                                                    rawValue == 20 ? 13f :
                                                                                                                                                                                                            rawValue == 30 ? 14f : 0) : 0;
        }
        return resultArray;
    }


}
