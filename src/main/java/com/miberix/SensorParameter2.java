/*
 * Holds a set of parallel tables, each 40 entries long, that describe one vehicle parameter per
 * index: codes, names, units, scaling formula, display range, width, position and display mode.
 * The constructor copies row ik of every table into instance fields, so a SensorParameter2 object
 * is a snapshot of one parameter. scaleValues then turns 120 raw integer samples, taken from one
 * of two series arrays, into floats using that parameter's formula code. The static tables are
 * filled at class initialization, before any constructor can run.
 */
package com.miberix;

import android.content.Context;

public class SensorParameter2 {
    /**
     * Shared 5 by 256 by 120 sample store; its last dimension matches the 120 samples that
     * scaleValues handles.
     */
    public static int[][][] sampleTable = new int[5][256][120];

    /**
     * Codes 10 to 16 and 36 are absent, so an index differs from its code after the first nine,
     * e.g. index 9 holds code 17.
     */
    private static final int[] pidCodes = {
            1, 2, 3, 4, 5, 6, 7, 8, 9,
            17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
            37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48
    };

    /**
     * Entry i here and entry i in every other table describe the same parameter, so all of them
     * must stay 40 long and in the same order.
     */
    public static final String[] fullNames = {
            "Скорость",
            "Обороты",
            "Впрыск",
            "Расход /100 км",
            "Расход /час",
            "Остаток топлива в баке",
            "Температура наружного воздуха",
            "Прогноз пробега на остатке топлива",
            "Напряжение бортсети",
            "Температура ОЖ",
            "Расход воздуха",
            "Давление ВК",
            "Дроссельная заслонка",
            "Положение регулятора ХХ",
            "Напряжение ДК1",
            "Напряжение ДК2",
            "Температура ВК",
            "Угол опережения зажигания",
            "Коррекция УОЗ (Микас)",
            "Нагрузка на двигатель",
            "VAF сенсор",
            "Электромагнитный клапан",
            "Коррекция правая",
            "Коррекция левая",
            "Напряжение на ДДК",
            "Дроссельная заслонка 2",
            "Давление топлива фактическое",
            "Температура АКПП",
            "Режим АКПП",
            "Температура масла двигателя",
            "Избыточное давление турбины",
            "Давление масла",
            "Моточасы",
            "Пробег за поездку",
            "Скорость сред. за поездку",
            "Время поездки",
            "Расход сред. за поездку",
            "Топливо за поездку",
            "Стоимость поездки",
            "Давление хладагента кондиционера"
    };

    /**
     * Keep in step with fullNames; several entries, such as both fuel flows, share one short
     * label.
     */
    public static final String[] shortNames = {
            "Скорость", "Обороты", "Впрыск", "Расход", "Расход", "Бак", "ТНВ", "Прогноз",
            "Напряжение", "ТОЖ", "Расх.возд.", "Давл.ВК", "Дроссель", "РХХ", "ДК1", "ДК2",
            "ТВВ", "УОЗ", "корр УОЗ", "Нагрузка", "VAF", "ЭМК", "Корр.прав", "Корр.лев",
            "Давл.Конд.", "Дроссель2", "Давл.топл.", "Tемп.АКПП", "Режим АКПП", "Темп.масла", "Давл.Турб.", "Давл.масла","Моточасы",
            "Пробег/П", "Скорость/П", "Время/П", "Расход/П", "Топливо/П", "Стоимость/П", "Давл.конд."
    };

    private static final String[] englishNames = {
            "Speed",
            "RPM",
            "Inj",
            "Fuel Flow",
            "Fuel Flow",
            "Fuel Level",
            "Air temp",
            "Range",
            "Voltage",
            "Coolant",
            "MAF",
            "MAP",
            "Throttle",
            "\u00a0IAC",
            "O2S1",
            "O2S2",
            "Intake Air",
            "Timing Adv",
            "Timing Adv t",
            "Load",
            "VAF",
            "\u0421SV",
            "F/T 1",
            "F/T 2",
            "A/C Press",
            "Throttle2",
            "Fuel Press",
            "Trans temp",
            "Режим АКПП",
            "Темп.масла",
            "Давл.Турб.",
            "Давл.масла",
            "Моточасы",
            "Пробег/П",
            "Скорость/П",
            "Время/П",
            "Расход/П",
            "Топливо/П",
            "Стоимость/П",
            "Давл.конд."};

    /**
     * Index 28 has no unit because its formula 16 yields a mode number rather than a measurement.
     */
    public static final String[] units = {
            "км/час", "об/мин", "мсек", "л/100", "л/час", "л", "°С", "км", "В", "°С",
            "кг/час", "кПа", "%", "%", "В", "В", "°С", "град", "град", "%",
            "В", "%", "В", "В", "В", "%", "кПа", "°С", "", "°С", "кПа", "кПа","час",
            "км", "км/час", "мин", "л/100", "л", "уе", "Бар"
    };

    private static final String[] englishUnits = {
            "km/h",
            "rpm*100",
            "ms",
            "l/100km",
            "l/h",
            "l",
            "°С",
            "km",
            "V",
            "°С",
            "kg/h",
            "kPa",
            "%",
            "%",
            "V",
            "V",
            "°С",
            "deg",
            "deg",
            "%",
            "V",
            "%",
            "V",
            "V",
            "V",
            "%",
            "кPa",
            "°С",
            "",
            "°С",
            "кПа",
            "кПа","час",
            "км",
            "км/час",
            "мин",
            "л/100",
            "л",
            "уе",
            "Бар"
    };

    /**
     * Selects the branch in scaleValues: 0, 1, 101 and 102 pass the raw value through, 2 divides
     * by 100, 3 and 104 divide by 10 unsigned, 4 and 6 divide by 10 signed, 5 is signed, 7 halves
     * signed, and 16 maps mode codes.
     */
    private static final int[] formulas = {
            1, 0, 2, 4, 3, 1, 5, 1, 4, 5, 4, 1, 1, 1, 2, 2, 5, 6, 7, 1, 2, 1, 2, 2, 4,
            1, 5, 5, 16, 5, 5, 5, 1, 104, 101, 102, 104, 104, 1, 4
    };

    /**
     * Lower limit of the display range for each index; parameters that can go below zero have
     * negative minimums.
     */
    private static final float[] minValues = {
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -20.0F, 0.0F, 0.0F, -10.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -10.0F, -20.0F, -50.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -20.0F, 0.0F, -20.0F, -200.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
    };

    /**
     * Upper limit paired with minValues at the same index, e.g. index 28 tops out at 14, the
     * highest value formula 16 can produce.
     */
    private static final float[] maxValues = {
            220.0F, 7000.0F, 10.0F, 20.0F, 10.0F, 70.0F, 40.0F, 600.0F, 16.0F, 110.0F,
            100.0F, 200.0F, 100.0F, 100.0F, 4.5F, 4.5F, 110.0F, 60.0F, 50.0F, 100.0F,
            5.0F, 100.0F, 5.0F, 5.0F, 5.0F, 100.0F, 5000.0F, 160.0F,14.0F, 160.0F, 200.0F, 800.0F,1000.0F,
            600, 220, 600, 20, 100, 1000, 20
    };

    private static final int[] widths = {
            11, 7, 10, 10, 10, 7, 6, 10, 8, 12, 10, 10, 10, 10, 4, 4, 12, 8, 10,
            10, 10, 10, 10, 10, 12, 10, 10, 9, 15,9,10,
            10, 10,10,11,10,10,10,10,10
    };

    private static final int[] positions = {
            11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 33, 35, 43, 48, 39, 41, 31, 50,
            62, 37, 52, 54, 60, 58, 56, 46, 64, 66, 80,81,83,
            85,87,69,71,72,74,76,78, 128
    };

    /**
     * intervalLabels and shortIntervalLabels list the intervals in the same order, while
     * intervalOptions sorts them ascending, so an index into one is not an index into the other.
     */
    public static final String[] intervalLabels = {"1 cек", "10 сек", "30 сек", "60 сек", "0.25 сек", "2 сек", "5 сек"};

    public static final String[] shortIntervalLabels = {"1c", "10с", "30с", "60с", "0.25с", "2с", "5с"};

    public static final String[] intervalOptions = {"0.25 сек", "1 cек", "2 сек", "5 сек", "10 сек", "30 сек", "60 сек"};

    public static final String[] graphModes = {"Фикс.Макс/Мин", "Авто Макс", "Авто Макс/Мин"};

    /**
     * These defaults are overwritten by the constructor, except note and offset.
     */
    public int index = 0;
    public int pidCode = 1;

    public String fullName = "";
    public String shortName = "";
    public String englishName = "";

    public String unit = "";
    public String englishUnit = "";

    public int formula = 0;

    public float minValue = 0.0F;
    public float maxValue = 100.0F;

    public int width = 10;
    public int position = 0;

    /**
     * The constructor never assigns note or offset, so they keep these values.
     */
    public String note = "";
    public float offset = 0.0F;

    public int displayMode = 0;

    /**
     * ik must be 0 to 39 because every table has 40 entries; any other value throws
     * ArrayIndexOutOfBoundsException on the first lookup. The context argument is not read.
     */
    public SensorParameter2(Context context, int ik) {
        this.index = ik;

        this.pidCode = pidCodes[ik];

        this.fullName = fullNames[ik];
        this.shortName = shortNames[ik];
        this.englishName = englishNames[ik];

        this.unit = units[ik];
        this.englishUnit = englishUnits[ik];

        this.formula = formulas[ik];

        this.minValue = minValues[ik];
        this.maxValue = maxValues[ik];

        this.width = widths[ik];
        this.position = positions[ik];
        // displayModes is declared further down, but its static block runs at class
        // initialization, so the array is already filled here.
        this.displayMode = displayModes[ik];
    }

    // 16-битное значение как число со знаком
    private int toSigned(int value) {
        // Expects a 16-bit value in 0 to 0xFFFF; anything from 0x8000 up is shifted down by
        // 0x10000, e.g. 0xFFF6 (65526) becomes -10.
        int result=value;
        if ( value  >= 0x8000 ) result=result-0x10000;
        return result;
    }

    /**
     * All 40 entries start at 0; the block below sets mode 1 or 2 only for the listed indices and
     * leaves every other index at 0.
     */
    private static final int[] displayModes = new int[40] ;
    static {

        displayModes[2] = 2;// Впрыск

        displayModes[3] = 1;  // Расход /100 км
        displayModes[4] = 2;  // Расход /час
        displayModes[8] = 1;  // Напряжение бортсети
        displayModes[10] = 1; // Расход воздуха
        displayModes[14] = 2; // Напряжение ДК1
        displayModes[15] = 2; // Напряжение ДК2
        displayModes[17] = 1; // Угол опережения зажигания
        displayModes[18] = 1; // Коррекция УОЗ (Микас)
        displayModes[20] = 2; // VAF сенсор
        displayModes[22] = 2; // Коррекция правая
        displayModes[23] = 2; // Коррекция левая
        displayModes[24] = 2; // Напряжение на ДДК
        displayModes[33] = 1; // Пробег за поездку
        displayModes[36] = 1; // Расход сред. за поездку
        displayModes[37] = 1; // Топливо за поездку
        displayModes[39] = 1; // Давление хладагента кондиционера
    }


    public float[] scaleValues(int k) {
        // A k of 0 selects series0 and any other k selects series1.
        return scaleValues(k, Graf_multiscreen.series0, Graf_multiscreen.series1);
    }

    // Офлайн-экран графиков строит свои графики по своим массивам, а не по массивам Graf_multiscreen
    public float[] getChartData(int k) {
        return scaleValues(k, Graf_multiscreen_offline.channel1Values, Graf_multiscreen_offline.channel2Values);
    }

    /**
     * Allocates a new 120-element result on each call, so both input series need at least 120
     * entries.
     */
    float[] scaleValues(int k, int[] series0, int[] series1) {
        float[] result = null;
        int i;
        result = new float[120];
        for (int j = 0; j < 120; j++) {
            // Only k equal to 0 reads the first series; every other value, including negative
            // ones, reads the second.
            if (k==0) i=series0[j]; else i=series1[j];
            if (this.formula == 0) {
                result[j] = i;
            } else if (this.formula == 1) {
                    result[j] = i;
            } else if (this.formula == 2) {
                    result[j] = i / 100.0f;
            } else if (this.formula == 3) {
                    // The integer division runs first and drops the last digit, e.g. 1237 becomes
                    // 123 and then 12.3, not 12.37.
                    result[j] = i / 10 / 10.0f;
            }else if (this.formula == 4) {
                // Reads the sample as signed before scaling, e.g. 0xFFF6 gives -10 and then -1.0.
                result[j] = toSigned(i) / 10.0f;
            } else if (this.formula == 104) {
                // Code 104 must be tested before the greater-than-4 branch; inside that branch it
                // would match nothing and produce 0.
                result[j] = i / 10.0f;
            }else if (this.formula > 4) {
                if (this.formula == 5) {
                    result[j] = toSigned(i);
                } else if (this.formula == 6) {
                    result[j] = toSigned(i) / 10.0f;
                } else if (this.formula == 7) {
                    // Gives half-unit steps, e.g. 0xFFFB gives -5 and then -2.5.
                    result[j] = toSigned(i) / 2.0f;
                } else if (this.formula == 101) {
                    result[j] = i;
                } else if (this.formula == 102) {
                    result[j] = i;
                } else if (this.formula == 16) {
                    // Codes 0 to 12 map to themselves, 0x14 maps to 13 and 0x1E maps to 14, so the
                    // result fits the 0 to 14 range of index 28; any other code becomes 0.
                    if (i==0) result[j] = 0.0F;
                    else if (i==1) result[j] = 1.0F;
                    else if (i==2) result[j] = 2.0F;
                    else if (i==3) result[j] = 3.0F;
                    else if (i==4) result[j] = 4.0F;
                    else if (i==5) result[j] = 5.0F;
                    else if (i==6) result[j] = 6.0F;
                    else if (i==7) result[j] = 7.0F;
                    else if (i==8) result[j] = 8.0F;
                    else if (i==9) result[j] = 9.0F;
                    else if (i==10) result[j] = 10.0F;
                    else if (i==11) result[j] = 11.0F;
                    else if (i==12) result[j] = 12.0F;
                    else if (i==0x14) result[j] = 13.0F;
                    else if (i==0x1E) result[j] = 14.0F;
                    else result[j] = 0.0F;
                } else {
                    // Any unlisted formula code above 4 yields 0 for every sample.
                    result[j] = 0.0F;
                }
            } else {
                // Codes 0 to 4 are all handled above, so only negative formula codes reach this
                // branch.
                result[j] = 0.0F;
            }
        }
        return result;
    }

}
