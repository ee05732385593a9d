package com.miberix;

/**
 * One entry per display parameter; every static table below is indexed by the same position, so
 * all of them must keep the same length and order.
 */
public class SensorParameter {
    /**
     * Position i holds the protocol code of parameter i. Codes are not contiguous: 10-16 and 36
     * are absent, so a code cannot be used as an index.
     */
    private static final int[] pidCodes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48};
    public static final String[] longNames = {"Скорость", "Обороты", "Впрыск", "Расход /100 км", "Расход /час", "Остаток топлива в баке", "Температура наружного воздуха", "Прогноз пробега на остатке топлива", "Напряжение бортсети", "Температура ОЖ", "Расход воздуха", "Давление ВК", "Дроссельная заслонка", "Положение регулятора ХХ", "Напряжение ДК1", "Напряжение ДК2", "Температура ВК", "Угол опережения зажигания", "Коррекция УОЗ (Микас)", "Нагрузка на двигатель", "VAF сенсор", "Электромагнитный клапан", "Коррекция правая", "Коррекция левая", "Напряжение на ДДК", "Дроссельная заслонка 2", "Давление топлива фактическое", "Температура АКПП", "Режим АКПП", "Температура масла двигателя", "Избыточное давление турбины", "Давление масла", "Моточасы", "Пробег за поездку", "Скорость сред. за поездку", "Время поездки", "Расход сред. за поездку", "Топливо за поездку", "Стоимость поездки", "Давление хладагента кондиционера"};
    public static final String[] shortNames = {"Скорость", "Обороты", "Впрыск", "Расход", "Расход", "Бак", "ТНВ", "Прогноз", "Напряжение", "ТОЖ", "Расх.возд.", "Давл.ВК", "Дроссель", "РХХ", "ДК1", "ДК2", "ТВВ", "УОЗ", "корр УОЗ", "Нагрузка", "VAF", "ЭМК", "Корр.прав", "Корр.лев", "Давл.Конд.", "Дроссель2", "Давл.топл.", "T\u0435\u043c\u043f.АКПП", "Режим АКПП", "Темп.масла", "Давл.Турб.", "Давл.масла", "Моточасы", "Пробег/П", "Скорость/П", "Время/П", "Расход/П", "Топливо/П", "Стоимость/П", "Давл.конд."};
    /**
     * From position 28 on, the entries reuse the Russian short names, so the English name is not
     * always English.
     */
    private static final String[] englishNames = {"Speed", "RPM", "Inj", "Fuel Flow", "Fuel Flow", "Fuel Level", "Air temp", "Range", "Voltage", "Coolant", "MAF", "MAP", "Throttle", "\u00a0IAC", "O2S1", "O2S2", "Intake Air", "Timing Adv", "Timing Adv t", "Load", "VAF", "\u0421SV", "F/T 1", "F/T 2", "A/C Press", "Throttle2", "Fuel Press", "Trans temp", "Режим АКПП", "Темп.масла", "Давл.Турб.", "Давл.масла", "Моточасы", "Пробег/П", "Скорость/П", "Время/П", "Расход/П", "Топливо/П", "Стоимость/П", "Давл.конд."};
    public static final String[] longUnits = {"км/час", "об/мин", "мсек", "л/100", "л/час", "л", "\u00b0\u0421", "км", "В", "\u00b0\u0421", "кг/час", "кПа", "%", "%", "В", "В", "\u00b0\u0421", "град", "град", "%", "В", "%", "В", "В", "В", "%", "кПа", "\u00b0\u0421", "", "\u00b0\u0421", "кПа", "кПа", "час", "км", "км/час", "чч:мм", "л/100", "л", "уе", "Бар"};
    public static final String[] shortUnits = {"км/час", "об/мин", "мсек", "л/100", "л/час", "л", "\u00b0\u0421", "км", "В", "\u00b0\u0421", "кг/час", "кПа", "%", "%", "В", "В", "\u00b0\u0421", "град", "град", "%", "В", "%", "В", "В", "В", "%", "кПа", "\u00b0\u0421", "", "\u00b0\u0421", "кПа", "кПа", "час", "км", "км/час", "мин", "л/100", "л", "уе", "Бар"};
    /**
     * Position 1 reads "rpm*100" while decodeValue returns the raw word for that parameter.
     */
    private static final String[] englishUnits = {"km/h", "rpm*100", "ms", "l/100km", "l/h", "l", "\u00b0\u0421", "km", "V", "\u00b0\u0421", "kg/h", "kPa", "%", "%", "V", "V", "\u00b0\u0421", "deg", "deg", "%", "V", "%", "V", "V", "V", "%", "kPa", "\u00b0\u0421", "", "\u00b0\u0421", "кПа", "кПа", "час", "км", "км/час", "чч:мм", "л/100", "л", "уе", "Бар"};

    public int index;
    public int pid;
    public String name;
    public String shortName;
    public String englishName;
    public String unit;
    public String shortUnit;
    public String englishUnit;
    public int valueType;
    public float minValue;
    public float maxValue;
    public int valueLength;
    public int valueOffset;
    public String formattedValue;
    public float lastValue;

    /**
     * index must lie within 0-39, or the table lookups throw ArrayIndexOutOfBoundsException. The
     * defaults set first are all overwritten from the tables below.
     */
    public SensorParameter(int index) {
        this.index = index;
        this.formattedValue = "";
        this.lastValue = 0.0F;
        this.pid = 1;
        this.name = "";
        this.shortName = "";
        this.englishName = "";
        this.unit = "";
        this.shortUnit = "";
        this.englishUnit = "";
        this.valueType = 0;
        this.minValue = 0.0F;
        this.maxValue = 100.0F;
        this.valueLength = 10;
        this.valueOffset = 0;
        this.pid = pidCodes[index];
        this.name = longNames[index];
        this.shortName = shortNames[index];
        this.englishName = englishNames[index];
        this.unit = longUnits[index];
        this.shortUnit = shortUnits[index];
        this.englishUnit = englishUnits[index];
        this.valueType = valueTypes[index];
        this.minValue = minValues[index];
        this.maxValue = maxValues[index];
        this.valueLength = valueLengths[index];
        this.valueOffset = valueOffsets[index];
    }

    /**
     * Reinterprets an unsigned 16-bit word as two's complement, e.g. 65526 -> -10 and 32767 ->
     * 32767.
     */
    private int toSigned16(int value) {
        return value >= 32768 ? value - 65536 : value;
    }

    /**
     * Reads the shared MainActivity.receivedData buffer at valueOffset and valueOffset+1, so that
     * buffer must hold at least valueOffset+2 entries. Offset 128 at position 39 needs 130. The
     * data argument is not read. The result is also stored in lastValue.
     */
    public float decodeValue(int data) {
        float result = 0.0F;
        // little-endian 16-bit word at valueOffset
        int byte1 = MainActivity.receivedData[this.valueOffset];
        int byte2 = MainActivity.receivedData[this.valueOffset + 1];
        // The buffer entries are used as they are. If they are signed bytes, values above 127
        // arrive negative and the word is wrong. Example: 0x34, 0x12 gives 0x1234 = 4660.
        int word = byte1 + 256 * byte2;

        if (this.valueType == 0) {
            result = (float) word;
        } else if (this.valueType == 1) {
            result = (float) word;
        } else if (this.valueType == 2) {
            result = (float) word / 100.0F;
        } else if (this.valueType == 3) {
            // Integer division drops the last digit before scaling, e.g. 1234 -> 123 -> 12.3, not
            // 12.34.
            result = (float) (word / 10) / 10.0F;
        } else if (this.valueType == 4) {
            result = (float) this.toSigned16(word) / 10.0F;
        } else if (this.valueType == 104) {
            result = (float) word / 10.0F;
        } else if (this.valueType == 5) {
            result = (float) this.toSigned16(word);
        } else if (this.valueType == 6) {
            result = (float) this.toSigned16(word) / 10.0F;
        } else if (this.valueType == 7) {
            result = (float) this.toSigned16(word) / 2.0F;
        } else if (this.valueType == 101) {
            result = (float) byte1;
        } else if (this.valueType == 102) {
            result = (float) word;
        } else if (this.valueType == 16) {
            if (byte1 == 0) {
                result = 0.0F;
            } else if (byte1 == 1) {
                result = 1.0F;
            } else if (byte1 == 2) {
                result = 2.0F;
            } else if (byte1 == 3) {
                result = 3.0F;
            } else if (byte1 == 4) {
                result = 4.0F;
            } else if (byte1 == 5) {
                result = 5.0F;
            } else if (byte1 == 6) {
                result = 6.0F;
            } else if (byte1 == 7) {
                result = 7.0F;
            } else if (byte1 == 8) {
                result = 8.0F;
            } else if (byte1 == 9) {
                result = 9.0F;
            } else if (byte1 == 10) {
                result = 10.0F;
            } else if (byte1 == 11) {
                result = 11.0F;
            } else if (byte1 == 12) {
                result = 12.0F;
            } else if (byte1 == 20) {
                result = 13.0F;
            } else if (byte1 == 30) {
                result = 14.0F;
            }
        }

        this.lastValue = result;
        return result;
    }

    /**
     * Decodes fresh and stores the text in formattedValue. Types 2, 3, 4 and 104 fall through to
     * String.valueOf(float), so the text may carry many decimals.
     */
    public String formatValue(int data) {
        float value = this.decodeValue(data);
        String result;

        if (this.valueType == 0) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 1) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 5) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 6) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 7) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 101) {
            result = String.valueOf((int) value);
        } else if (this.valueType == 102) {
            // Treats the decoded value as minutes. Example: 125 -> 7500 s -> "02:05". Hours are
            // not capped at 24.
            int totalSeconds = (int) (value * 60.0F);
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            result = String.format("%02d", hours) + ":" + String.format("%02d", minutes);
        } else if (this.valueType == 16) {
            int b1 = (int) value;
            if (b1 == 0) {
                result = "0";
            } else if (b1 == 1) {
                result = "1";
            } else if (b1 == 2) {
                result = "2";
            } else if (b1 == 3) {
                result = "3";
            } else if (b1 == 4) {
                result = "4";
            } else if (b1 == 5) {
                result = "5";
            } else if (b1 == 6) {
                result = "6";
            } else if (b1 == 7) {
                result = "7";
            } else if (b1 == 8) {
                result = "8";
            } else if (b1 == 9) {
                result = "9";
            } else if (b1 == 10) {
                // Codes 10-14 are the remapped selector positions from decodeValue. Unknown codes
                // show "0".
                result = "P";
            } else if (b1 == 11) {
                result = "N";
            } else if (b1 == 12) {
                result = "P/N";
            } else if (b1 == 13) {
                result = "D";
            } else if (b1 == 14) {
                result = "R";
            } else {
                result = "0";
            }
        } else {
            result = String.valueOf(value);
        }

        this.formattedValue = result;
        return result;
    }

    /**
     * Decoding mode per parameter position. 0, 1 and 102 give the raw word; 2 divides by 100; 3
     * truncates then divides by 10; 104 divides by 10; 4, 6 and 7 are signed with scale 10, 10 and
     * 2; 5 is signed raw; 101 is the low byte only; 16 is the selector.
     */
    private static final int[] valueTypes = {
        1, // 0
        0, // 1
        2, // 2
        4, // 3
        3, // 4
        1, // 5
        5, // 6
        1, // 7
        4, // 8
        5, // 9
        4, // 10
        1, // 11
        1, // 12
        1, // 13
        2, // 14
        2, // 15
        5, // 16
        6, // 17
        7, // 18
        1, // 19
        2, // 20
        1, // 21
        2, // 22
        2, // 23
        4, // 24
        1, // 25
        5, // 26
        5, // 27
        16, // 28
        5, // 29
        5, // 30
        5, // 31
        1, // 32
        104, // 33
        101, // 34
        102, // 35
        104, // 36
        104, // 37
        1, // 38
        4  // 39
    };

    /**
     * Lower display bound per position. It is not applied to decoded values here.
     */
    private static final float[] minValues = {
        0.0F,    // 0 - Скорость
        0.0F,    // 1 - Обороты
        0.0F,    // 2 - Впрыск
        0.0F,    // 3 - Расход
        0.0F,    // 4 - Расход
        0.0F,    // 5 - Бак
        -20.0F,  // 6 - ТНВ
        0.0F,    // 7 - Прогноз
        0.0F,    // 8 - Напряжение
        -10.0F,  // 9 - ТОЖ
        0.0F,    // 10 - Расх.возд.
        0.0F,    // 11 - Давл.ВК
        0.0F,    // 12 - Дроссель
        0.0F,    // 13 - РХХ
        0.0F,    // 14 - ДК1
        0.0F,    // 15 - ДК2
        -10.0F,  // 16 - ТВВ
        -20.0F,  // 17 - УОЗ
        -50.0F,  // 18 - корр УОЗ
        0.0F,    // 19 - Нагрузка
        0.0F,    // 20 - VAF
        0.0F,    // 21 - ЭМК
        0.0F,    // 22 - Корр.прав
        0.0F,    // 23 - Корр.лев
        0.0F,    // 24 - Давл.Конд.
        0.0F,    // 25 - Дроссель2
        0.0F,    // 26 - Давл.топл.
        -20.0F,  // 27 - Темп.АКПП
        0.0F,    // 28 - Режим АКПП
        -20.0F,  // 29 - Темп.масла
        -200.0F, // 30 - Давл.Турб.
        0.0F,    // 31 - Давл.масла
        0.0F,    // 32 - Моточасы
        0.0F,    // 33 - Пробег/П
        0.0F,    // 34 - Скорость/П
        0.0F,    // 35 - Время/П
        0.0F,    // 36 - Расход/П
        0.0F,    // 37 - Топливо/П
        0.0F,    // 38 - Стоимость/П
        0.0F     // 39 - Давл.конд.
    };

    /**
     * Upper display bound per position. It is not applied to decoded values here.
     */
    private static final float[] maxValues = {
        220.0F,   // 0 - Скорость
        7000.0F,  // 1 - Обороты
        10.0F,    // 2 - Впрыск
        20.0F,    // 3 - Расход
        10.0F,    // 4 - Расход
        70.0F,    // 5 - Бак
        40.0F,    // 6 - ТНВ
        600.0F,   // 7 - Прогноз
        16.0F,    // 8 - Напряжение
        110.0F,   // 9 - ТОЖ
        100.0F,   // 10 - Расх.возд.
        200.0F,   // 11 - Давл.ВК
        100.0F,   // 12 - Дроссель
        100.0F,   // 13 - РХХ
        4.0F,     // 14 - ДК1
        4.0F,     // 15 - ДК2
        110.0F,   // 16 - ТВВ
        60.0F,    // 17 - УОЗ
        50.0F,    // 18 - корр УОЗ
        100.0F,   // 19 - Нагрузка
        5.0F,     // 20 - VAF
        100.0F,   // 21 - ЭМК
        5.0F,     // 22 - Корр.прав
        5.0F,     // 23 - Корр.лев
        12.0F,    // 24 - Давл.Конд.
        100.0F,   // 25 - Дроссель2
        5000.0F,  // 26 - Давл.топл.
        160.0F,   // 27 - Темп.АКПП
        14.0F,    // 28 - Режим АКПП
        160.0F,   // 29 - Темп.масла
        200.0F,   // 30 - Давл.Турб.
        800.0F,   // 31 - Давл.масла
        1000.0F,  // 32 - Моточасы
        600.0F,   // 33 - Пробег/П
        220.0F,   // 34 - Скорость/П
        600.0F,   // 35 - Время/П
        20.0F,    // 36 - Расход/П
        100.0F,   // 37 - Топливо/П
        1000.0F,  // 38 - Стоимость/П
        20.0F     // 39 - Давл.конд.
    };

    /**
     * Per-position value length. It is not read by the code in this class.
     */
    private static final int[] valueLengths = {
        11, 7, 10, 10, 10, 7, 6, 10, 8, 12, 10, 10, 10, 10, 4, 4, 12, 8, 10, 10, 10, 10, 10, 10, 12, 10, 10, 9, 15, 9, 10, 10, 10, 10, 11, 10, 10, 10, 10, 10
    };

    /**
     * Start index into receivedData of each parameter's two-byte word. Some offsets sit one apart
     * (71/72, 80/81), so those words overlap.
     */
    private static final int[] valueOffsets = {
        11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 33, 35, 43, 48, 39, 41, 31, 50, 62, 37, 52, 54, 60, 58, 56, 46, 64, 66, 80, 81, 83, 85, 87, 69, 71, 72, 74, 76, 78, 128
    };
}
