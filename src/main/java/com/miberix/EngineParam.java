/*
 * Describes one engine parameter by copying the entry at a given index from a set of parallel
 * static tables: its PID code, Russian and English labels, units, conversion type, display range,
 * width, position and group. getValues then takes 120 raw integer samples for one screen from
 * Params_soft_multiscreen, either the current values or the buffered ones. It turns each sample
 * into a float using the conversion type the constructor stored. Separate static arrays hold the
 * labels for time intervals and display modes.
 */
package com.miberix;

import android.content.Context;

public class EngineParam {
    public int index = 0;
    public int code = 1;
    public String longName = "";
    public String shortName = "";
    public String englishName = "";
    public String unit = "";
    public String englishUnit = "";
    /**
     * Selects the branch in getValues. The codes written in hex in the conversionTypes table are
     * 101 (0x65), 102 (0x66) and 104 (0x68).
     */
    public int conversionType = 0;
    /**
     * The constructor replaces this 0 to 100 default with the table entry, so index 0 gets 0 to
     * 220.
     */
    public float minValue = 0.0f;
    public float maxValue = 100.0f;
    public int width = 10;
    public int position = 0;
    /**
     * The constructor sets neither note nor scale, so they keep the initial values given here.
     */
    public String note = "";
    public float scale = 0.0f;
    public int groupId = 0;
    public static int[][][] paramTable = new int[5][130][120];

    /**
     * Entry i here lines up with entry i of pidCodes, shortNames, units and every other
     * per-parameter table, and together they describe one parameter.
     */
    public static final String[] longNames = {"Скорость", "Обороты", "Впрыск", "Расход /100 км", "Расход /час",
            "Остаток топлива в баке", "Температура наружного воздуха", "Прогноз пробега на остатке топлива",
            "Напряжение бортсети", "Температура ОЖ", "Расход воздуха", "Давление ВК", "Дроссельная заслонка",
            "Положение регулятора ХХ", "Напряжение ДК1", "Напряжение ДК2", "Температура ВК",
            "Угол опережения зажигания", "Коррекция УОЗ (Микас)", "Нагрузка на двигатель", "VAF сенсор",
            "Электромагнитный клапан", "Коррекция правая", "Коррекция левая", "Напряжение на ДДК",
            "Дроссельная заслонка 2", "Давление топлива фактическое", "Температура АКПП", "Режим АКПП",
            "Температура масла двигателя", "Избыточное давление турбины", "Давление масла", "Моточасы",
            "Пробег за поездку", "Скорость сред. за поездку", "Время поездки", "Расход сред. за поездку",
            "Топливо за поездку", "Стоимость поездки", "Давление хладагента кондиционера"};

    public static final String[] shortNames = {"Скорость", "Обороты", "Впрыск", "Расход", "Расход", "Бак", "ТНВ",
            "Прогноз", "Напряжение", "ТОЖ", "Расх.возд.", "Давл.ВК", "Дроссель", "РХХ", "ДК1", "ДК2", "ТВВ",
            "УОЗ", "корр УОЗ", "Нагрузка", "VAF", "ЭМК", "Корр.прав", "Корр.лев", "Давл.Конд.", "Дроссель2",
            "Давл.топл.", "Tемп.АКПП", "Режим АКПП", "Темп.масла", "Давл.Турб.", "Давл.масла", "Моточасы",
            "Пробег/П", "Скорость/П", "Время/П", "Расход/П", "Топливо/П", "Стоимость/П", "Давл.конд."};

    /**
     * The index must be in range for every table, or an ArrayIndexOutOfBoundsException is thrown
     * partway through the assignments. For example, index 9 gives code 17, unit "°С", conversion
     * type 5 and a range of -10 to 110.
     */
    public EngineParam(Context context, int index) {
        this.index = index;
        this.code = pidCodes[index];
        this.longName = longNames[index];
        this.shortName = shortNames[index];
        this.englishName = englishNames[index];
        this.unit = units[index];
        this.englishUnit = englishUnits[index];
        this.conversionType = conversionTypes[index];
        this.minValue = minValues[index];
        this.maxValue = maxValues[index];
        this.width = widths[index];
        this.position = positions[index];
        this.groupId = groupIds[index];
    }

    // Interprets an unsigned 16-bit value as signed.
    private int toSigned(int value) {
        // Expects a value from 0 to 65535. 65535 becomes -1, 32768 becomes -32768, and 32767 stays
        // as it is.
        return value >= 32768 ? value - 65536 : value;
    }

    public float[] getValues(int screenNumber, int mode) {
        float[] values = new float[120];
        // Mode 0 reads lastValues, and every other mode reads valueBuffer.
        boolean useCurrentValues = mode == 0;

        // The count is fixed at 120, so the row for screenNumber in whichever source array is
        // chosen must hold at least 120 entries.
        for (int i = 0; i < 120; i++) {
            int rawValue = useCurrentValues
                    ? Params_soft_multiscreen.lastValues[screenNumber][i]
                    : Params_soft_multiscreen.valueBuffer[screenNumber][i];

            // A conversion type with no case here writes nothing, so every slot keeps the 0.0f it
            // got when the array was created.
            switch (this.conversionType) {
                case 0:
                    values[i] = rawValue;
                    break;
                case 1:
                    values[i] = rawValue;
                    break;
                case 2:
                    values[i] = rawValue / 100.0f;
                    break;
                case 3:
                    // The integer division drops the last digit first. For example, 1234 becomes
                    // 123 and then 12.3, where case 2 would give 12.34.
                    values[i] = (rawValue / 10) / 10.0f;
                    break;
                case 4:
                    // The raw value is read as signed before scaling, so 65526 becomes -10 and
                    // then -1.0.
                    values[i] = toSigned(rawValue) / 10.0f;
                    break;
                case 104:
                    // Scales like case 4 but without the sign step, so 65526 gives 6552.6 here.
                    values[i] = rawValue / 10.0f;
                    break;
                case 5:
                    values[i] = toSigned(rawValue);
                    break;
                case 6:
                    values[i] = toSigned(rawValue) / 10.0f;
                    break;
                case 7:
                    // Halves the signed value, so 65535 gives -0.5 and 100 gives 50.0.
                    values[i] = toSigned(rawValue) / 2.0f;
                    break;
                case 101:
                    values[i] = rawValue;
                    break;
                case 102:
                    values[i] = rawValue;
                    break;
                case 16:
                    // Raw codes 0 through 12 pass through unchanged, 20 maps to 13, 30 maps to 14
                    // and any other code gives 0. Index 28 is the only table entry with type 16,
                    // and its max of 14 matches the highest mapped value.
                    switch (rawValue) {
                        case 0:
                            values[i] = 0.0f;
                            break;
                        case 1:
                            values[i] = 1.0f;
                            break;
                        case 2:
                            values[i] = 2.0f;
                            break;
                        case 3:
                            values[i] = 3.0f;
                            break;
                        case 4:
                            values[i] = 4.0f;
                            break;
                        case 5:
                            values[i] = 5.0f;
                            break;
                        case 6:
                            values[i] = 6.0f;
                            break;
                        case 7:
                            values[i] = 7.0f;
                            break;
                        case 8:
                            values[i] = 8.0f;
                            break;
                        case 9:
                            values[i] = 9.0f;
                            break;
                        case 10:
                            values[i] = 10.0f;
                            break;
                        case 11:
                            values[i] = 11.0f;
                            break;
                        case 12:
                            values[i] = 12.0f;
                            break;
                        case 20:
                            values[i] = 13.0f;
                            break;
                        case 30:
                            values[i] = 14.0f;
                            break;
                        default:
                            values[i] = 0.0f;
                            break;
                    }
                    break;
            }
        }
        return values;
    }

    private static final int[] pidCodes = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48
    };

    /**
     * From index 28 onward these entries repeat the Russian text of shortNames.
     */
    private static final String[] englishNames = {
            "Speed", "RPM", "Inj", "Fuel Flow", "Fuel Flow", "Fuel Level", "Air temp", "Range", "Voltage",
            "Coolant", "MAF", "MAP", "Throttle", "\u00a0IAC", "O2S1", "O2S2", "Intake Air", "Timing Adv",
            "Timing Adv t", "Load", "VAF", "\u0421SV", "F/T 1", "F/T 2", "A/C Press", "Throttle2", "Fuel Press",
            "Trans temp", "Режим АКПП", "Темп.масла", "Давл.Турб.", "Давл.масла", "Моточасы",
            "Пробег/П", "Скорость/П", "Время/П", "Расход/П", "Топливо/П", "Стоимость/П", "Давл.конд."
    };

    public static final String[] units = {
            "км/час", "об/мин", "мсек", "л/100", "л/час", "л", "°С", "км", "В", "°С", "кг/час", "кПа",
            "%", "%", "В", "В", "°С", "град", "град", "%", "В", "%", "В", "В", "В", "%", "кПа", "°С", "",
            "°С", "кПа", "кПа", "час", "км", "км/час", "мин", "л/100", "л", "уе", "Бар"
    };

    /**
     * From index 30 onward these units repeat the Russian strings in units.
     */
    private static final String[] englishUnits = {
            "km/h", "rpm*100", "ms", "l/100km", "l/h", "l", "°С", "km", "V", "°С", "kg/h", "kPa", "%", "%",
            "V", "V", "°С", "deg", "deg", "%", "V", "%", "V", "V", "V", "%", "kPa", "°С", "", "°С",
            "кПа", "кПа", "час", "км", "км/час", "мин", "л/100", "л", "уе", "Бар"
    };

    /**
     * Integer codes that are read by the switch in getValues, one per parameter index.
     */
    private static final int[] conversionTypes = {
            1, 0, 2, 4, 3, 1, 5, 1, 4, 5, 4, 1, 1, 1, 2, 2, 5, 6, 7, 1, 2, 1, 2, 2, 4, 1, 5, 5, 16, 5,
            5, 5, 1, 0x68, 0x65, 0x66, 0x68, 0x68, 1, 4
    };

    private static final float[] minValues = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -20.0f, 0.0f, 0.0f, -10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -10.0f, -20.0f, -50.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -20.0f, 0.0f,
            -20.0f, -200.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
    };

    /**
     * Paired by index with minValues, so index 28 gets 0 to 14 and index 30 gets -200 to 200.
     */
    private static final float[] maxValues = {
            220.0f, 7000.0f, 10.0f, 20.0f, 10.0f, 70.0f, 40.0f, 600.0f, 16.0f, 110.0f, 100.0f, 200.0f,
            100.0f, 100.0f, 4.5f, 4.5f, 110.0f, 60.0f, 50.0f, 100.0f, 5.0f, 100.0f, 5.0f, 5.0f, 5.0f,
            100.0f, 5000.0f, 160.0f, 14.0f, 160.0f, 200.0f, 800.0f, 1000.0f, 600.0f, 220.0f, 600.0f,
            20.0f, 100.0f, 1000.0f, 20.0f
    };

    /**
     * Copied per index into width. Values range from 4 for the two oxygen-sensor voltages to 15
     * for index 28.
     */
    private static final int[] widths = {
            11, 7, 10, 10, 10, 7, 6, 10, 8, 12, 10, 10, 10, 10, 4, 4, 12, 8, 10, 10, 10, 10, 10, 10, 12,
            10, 10, 9, 15, 9, 10, 10, 10, 10, 11, 10, 10, 10, 10, 10
    };

    private static final int[] positions = {
            11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 33, 35, 43, 48, 39, 41, 31, 50, 62, 37, 52, 54, 60,
            58, 56, 46, 64, 66, 80, 81, 83, 85, 87, 69, 71, 72, 74, 76, 78, 128
    };

    /**
     * timeOptions and timeOptionsShort list the same intervals in the same order. timeOptionsAlt
     * is sorted in ascending order, so the same index can name a different interval; index 0 is 1
     * second in the first two arrays but 0.25 seconds here.
     */
    public static final String[] timeOptions = {
            "1 cек", "10 сек", "30 сек", "60 сек", "0.25 сек", "2 сек", "5 сек"
    };

    public static final String[] timeOptionsShort = {
            "1c", "10с", "30с", "60с", "0.25с", "2с", "5с"
    };

    public static final String[] timeOptionsAlt = {
            "0.25 сек", "1 cек", "2 сек", "5 сек", "10 сек", "30 сек", "60 сек"
    };

    /**
     * Copied per index into groupId. Each entry is 0, 1 or 2.
     */
    private static final int[] groupIds = {
            0, 0, 2, 1, 2, 0, 0, 0, 1, 0, 1, 0, 0, 0, 2, 2, 0, 1, 1, 0, 2, 0, 2, 2, 2, 0, 0, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 1, 1, 0, 1
    };

    /**
     * Three display mode labels, indexed from 0.
     */
    public static final String[] modeNames = {
            "Фикс.Макс/Мин", "Авто Макс", "Авто Макс/Мин"
    };
}
