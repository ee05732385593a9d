/*
 * Holds fixed lookup tables that turn raw diagnostic data arrays into labelled text, and converts
 * one field of such an array into a display string. Each data section is described by parallel
 * arrays that give, per field, a title, a start element in the int data array, a type code, a bit
 * number and a unit. The static blocks fill these arrays and then gather them into five
 * two-dimensional tables (titleTables, offsetTables, typeTables, bitTables, unitTables), each
 * indexed first by a slot and then by a field. slotIndexes maps a code from 0 to 254 to such a
 * slot. formatValue reads the type and offset for a slot and field, decodes the field either
 * through decodeValue or by reading the data directly, and picks the text form from the type code.
 */
package com.miberix;

/**
 * Every member is static and there is no per-instance state. All tables are filled once, during
 * class initialisation, following the textual order of the field initialisers and static blocks.
 */
public class VehicleParameters {

    /**
     * Holds 27 labels; units below holds 27 unit strings that line up with these by position, so
     * entry 0 here (vehicle speed) pairs with km/h there. Both arrays are separate from the slot
     * tables that formatValue reads, so editing them does not change what formatValue outputs.
     */
    public static final String [] transmissionTerms = new String[]{
            "Скорость автомобиля",
            "Скорость вращения двигателя",
            "Время впрыска",
            "Мгновенный расход топлива на 100 км пробега",
            "Мгновенный расход топлива на 1 час работы",
            "Остаток топлива в баке",
            "Температура наружного воздуха",
            "Прогноз пробега на остатке топлива",
            "Напряжение бортсети",
            "Температура охлаждающей жидкости",
            "Температура воздуха во впускном коллекторе",
            "Расход воздуха",
            "Давление воздуха во впускном коллекторе",
            "Расчетная нагрузка на двигатель",
            "Напряжение на датчике кислорода 1",
            "Напряжение на датчике кислорода 2",
            "Положение дроссельной заслонки",
            "Активность дросселя",
            "Положение дроссельной заслонки 2",
            "Положение регулятора холостого хода",
            "Угол опережения зажигания",
            "MAF сенсор",
            "Электро-магнитный клапан",
            "Напряжение на датчике давления кондиционера",
            "Коррекция левая",
            "Коррекция правая",
            "Коррекция угла опережения зажигания (Микас)"
    };
    /**
     * Maps a code, given as the array index 0 to 254, to a row of the combined tables. Any code
     * not set in the first static block holds 0, which selects row 0.
     */
    public static final int[] slotIndexes;
    /**
     * Titles for row 0 of titleTables. formatValue pairs them by index with the transmissionTerm
     * offset, type, bit and unit arrays, not with the transmissionTerms labels.
     */
    public static final String[] descriptions;
    /**
     * Start element inside the data array for each row-0 field. It is read together with the type
     * at the same index to know how many elements the field covers.
     */
    private static final int[] transmissionTermOffsets;
    /**
     * Row-0 type codes; this row uses only 3, 5 and 1.
     */
    private static final int[] transmissionTermTypes;
    /**
     * Zero-filled to the length of the offsets array. Only type 13 fields read a bit number, and
     * row 0 has none, so no entry is set.
     */
    private static final int[] transmissionTermBits;
    /**
     * One unit string per row-0 field; it is blank where the field has no unit.
     */
    private static final String[] transmissionTermUnitNames;
    /**
     * Titles for row 1 of the combined tables.
     */
    public static final String[] pressureDescriptions;
    private static final int[] pressureOffsets;
    private static final int[] pressureTypes;
    private static final int[] pressureBits;
    private static final String[] pressureUnitNames;
    /**
     * Titles for row 2 of the combined tables.
     */
    public static final String[] akppValueDescriptions;
    private static final int[] akppValueOffsets;
    private static final int[] akppValueTypes;
    private static final int[] akppValueBits;
    private static final String[] akppValueUnitNames;
    /**
     * Titles for row 3 of the combined tables.
     */
    public static final String[] akppSignalDescriptions;
    private static final int[] akppSignalOffsets;
    private static final int[] akppSignalTypes;
    private static final int[] akppSignalBits;
    private static final String[] akppSignalUnitNames;
    /**
     * Titles for row 4 of the combined tables.
     */
    public static final String[] cvtDescriptions;
    private static final int[] cvtOffsets;
    private static final int[] cvtTypes;
    private static final int[] cvtBits;
    private static final String[] cvtUnitNames;
    /**
     * Titles for row 5 of the combined tables.
     */
    public static final String[] cvtAgingDescriptions;
    private static final int[] cvtAgingOffsets;
    private static final int[] cvtAgingTypes;
    private static final int[] cvtAgingBits;
    private static final String[] cvtAgingUnitNames;
    /**
     * Titles for row 6 of the combined tables.
     */
    public static final String[] akppAgingDescriptions;
    private static final int[] akppAgingOffsets;
    private static final int[] akppAgingTypes;
    private static final int[] akppAgingBits;
    private static final String[] akppAgingUnitNames;
    /**
     * Titles for row 7 of the combined tables.
     */
    public static final String[] transmissionStateDescriptions;
    private static final int[] transmissionStateOffsets;
    private static final int[] transmissionStateTypes;
    private static final int[] transmissionStateBits;
    private static final String[] transmissionStateUnitNames;
    /**
     * Titles for row 8 of the combined tables.
     */
    public static final String[] wheelSpeedStatusDescriptions;
    private static final int[] wheelSpeedStatusOffsets;
    private static final int[] wheelSpeedStatusTypes;
    private static final int[] wheelSpeedStatusBits;
    private static final String[] wheelSpeedStatusUnitNames;
    /**
     * Titles for row 9 of the combined tables.
     */
    public static final String[] actuatorDescriptions;
    private static final int[] actuatorOffsets;
    private static final int[] actuatorTypes;
    private static final int[] actuatorBits;
    private static final String[] actuatorUnitNames;
    /**
     * Titles for row 10 of the combined tables.
     */
    public static final String[] protectionDescriptions;
    private static final int[] protectionOffsets;
    private static final int[] protectionTypes;
    private static final int[] protectionBits;
    private static final String[] protectionUnitNames;
    /**
     * Titles for row 11 of the combined tables.
     */
    public static final String[] particulateFilterDescriptions;
    private static final int[] particulateFilterOffsets;
    private static final int[] particulateFilterTypes;
    private static final int[] particulateFilterBits;
    private static final String[] particulateFilterUnitNames;
    /**
     * Titles for row 12 of the combined tables.
     */
    public static final String[] wheelSpeedNames;
    private static final int[] wheelSpeedNameOffsets;
    private static final int[] wheelSpeedNameTypes;
    private static final int[] wheelSpeedNameBits;
    private static final String[] wheelSpeedNameUnits;
    /**
     * Titles used by every row from 13 to 29; those 17 rows all refer to this same array.
     */
    public static final String[] tirePressureSensorNames;
    private static final int[] tirePressureSensorOffsets;
    private static final int[] tirePressureSensorTypes;
    private static final int[] tirePressureSensorBits;
    private static final String[] tirePressureSensorUnitNames;
    public static final String[] tirePressureWheelNames;
    private static final int[] tirePressureWheelOffsets;
    private static final int[] tirePressureWheelTypes;
    private static final int[] tirePressureWheelBits;
    private static final String[] tirePressureWheelUnitNames;
    /**
     * Row r holds the titles for slot r. The row order must match offsetTables, typeTables,
     * bitTables and unitTables, because formatValue and the unit lookup use the same slot and
     * field index in all five tables.
     */
    public static final String[][] titleTables;
    /**
     * The element count a field spans depends on its type. Types 3, 4, 5, 6 and 8 read two
     * elements from the offset, types 1 and 21 read four, and types above 9 read one. An offset
     * table therefore has to leave room for each field before the next one starts.
     */
    public static final int[][] offsetTables;
    /**
     * Type codes choose both how a field is decoded and how its text is written in formatValue.
     */
    public static final int[][] typeTables;
    /**
     * Bit numbers are only consulted for type 13 fields; entries for any other type are ignored.
     */
    public static final int[][] bitTables;
    /**
     * Unit text per field, kept apart from the value string that formatValue returns.
     */
    public static final String[][] unitTables;
    /**
     * 27 unit strings that pair by position with transmissionTerms; several degree and volt
     * entries repeat the same text.
     */
    public static final String[] units = new String[]{
            "км/час",
            "об/мин",
            "мС",
            "л/100км",
            "л/час",
            "л",
            "°С",
            "км",
            "Вольт",
            "°С",
            "°С",
            "кг/час",
            "кПа",
            "%",
            "Вольт",
            "Вольт",
            "%",
            "да/нет",
            "%",
            "шаг/%",
            "град",
            "Вольт",
            "да/нет",
            "Вольт",
            "ед",
            "ед",
            "град"
    };


    /**
     * Names keyed by code and written ten per row, so the entry at row r and column c (both
     * counted from 0) is code 10r+c. For example, "Январь" is code 41 and "Stels" is code 220.
     * Blank strings mark codes with no name. The array holds 256 entries (codes 0 to 255), and the
     * last one is "Универс.".
     */
    public static final String[] protocolNames = new String[]{
            "", "CAN", "", "", "", "", "", "", "", "",
            "", "M74CAN", "CAN Toyota", "EDC16 Iveco", "J1939", "CAN Ford", "", "", "", "",
            "", "Крайслер", "J1850", "", "", "", "", "TOBD1", "", "Микас",
            "", "ДЭУ-1", "ДЭУ-2", "ДЭУ-3", "", "", "Nissan", "Aveo", "Aveo 2", "",
            "", "Январь", "Микас 7.6", "Микас 11", "M74", "Бош M7.9.7", "Микас 11E3", "М12", "Микас 10.3", "UAZ1797",
            "EDC16 ЗМЗ", "", "", "", "", "", "", "", "", "",
            "", "Бош M7.0", "Sonata", "Tiggo", "Subaru", "Рено", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "GreatWall", "VAG 1", "VAG 2", "VAG 3", "VAG 4", "VAG 5", "VAG 6", "VAG 7", "VAG 8",
            "VAG 9", "VAG 10", "VAG 11", "VAG 12", "VAG 13", "VAG 14", "VAG CE", "", "", "",
            "", "Mitsu3", "", "OBD2Q", "OBD2S", "OBD2P", "", "", "", "",
            "", "Toyota", "Daihatsu", "Toyota 1", "", "", "Mitsu 1", "Mitsu 2", "Mitsu 5", "",
            "", "Opel 1", "Opel 2", "Opel 3", "Opel 4", "Opel 5", "Opel 6", "Opel 7", "Opel 8", "",
            "", "SsYong бен", "SsYong диз", "", "", "", "", "", "", "Mitsu 4",
            "", "Consult1", "Consult1D", "", "", "", "", "", "", "",
            "", "Honda", "Suzuki", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "Stels", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "Универс."
    };

    // Decodes a raw data section into the displayed string for the given slot and section.
    public static String formatValue(int slot, int section, int[] data){
        // Preconditions: slot must index one of the 30 rows of the combined tables, section must
        // be a field of that row, and data must reach the field's last element; otherwise an
        // ArrayIndexOutOfBoundsException is thrown. The returned text carries no unit, because
        // units live separately in unitTables.
        String number = "";
        // The type code decides how many elements are read and which branch below formats the
        // result.
        int dataType = typeTables[slot][section];
        int startOffset = offsetTables[slot][section];
        // exactValue is used only by types above 9, and value only by types 9 and below.
        int exactValue = 0;
        float value = 0;
        // Types above 9 take the single element at the offset unchanged, so their bit and code
        // fields live in one element. Types 1 and 21 also go through decodeValue, which returns 0
        // for them; their own branches below read four elements.
        if (dataType > 9) {
            exactValue = data[startOffset];
        } else {
            // Numeric types are decoded from a little-endian 16-bit word
            value = decodeValue(slot, section, data);
        }
        // The signed word is printed as a whole number, so elements 0x9C, 0xFF give -100. The cast
        // is exact because decodeValue does not scale type 5.
        if (dataType == 5){
            number = String.valueOf((int) value);
        } else if (dataType == 6) {
            // Types 6 and 4 both print tenths with one decimal, so elements 0xEA, 0x00 give 234
            // and then "23.4". String.format uses the default locale, so the decimal separator can
            // be a comma.
            number = String.format("%.1f", value);
        } else if (dataType == 3){
            // Hundredths with two decimals: elements 0x10, 0x27 give 10000 and print "100.00".
            number = String.format("%.2f", value);
        } else if (dataType == 4){
            number = String.format("%.1f", value);
        } else if (dataType == 8) {
            // Thousandths with three decimals: elements 0xE8, 0x03 give 1000 and print "1.000".
            number = String.format("%.3f", value);
        } else if (dataType == 10){
            // Codes 16 and 2 produce the same closed text. Any unlisted value, including 0, stays
            // "---".
            number = "---";
            if (exactValue == 16) number = "Замкнута";
            else if (exactValue == 4) number = "Разомкнута врем.";
            else if (exactValue == 8) number = "Разомкнута неиспр.";
            else if (exactValue == 2) number = "Замкнута";
            else if (exactValue == 1) number = "Разомкнута";
        } else if (dataType == 15) {
            // Values 0 to 5 each name a mode; 6 and above stay "---".
            number = "---";
            if (exactValue == 0) number = "Стоп";
            else if (exactValue == 1) number = "Прокрутка";
            else if (exactValue == 2) number = "ХХ";
            else if (exactValue == 3) number = "Мощностной";
            else if (exactValue == 4) number = "Частичная нагрузка";
            else if (exactValue == 5) number = "Отсечка";
        } else if (dataType == 16) {
            // Values 0 to 9 print as the digit, and 10, 11, 12, 20 and 30 print as gear letters.
            // Anything else, including 13 to 19, prints "--".
            if (exactValue == 0) number = "0";
            else if (exactValue == 1) number = "1";
            else if (exactValue == 2) number = "2";
            else if (exactValue == 3) number = "3";
            else if (exactValue == 4) number = "4";
            else if (exactValue == 5) number = "5";
            else if (exactValue == 6) number = "6";
            else if (exactValue == 7) number = "7";
            else if (exactValue == 8) number = "8";
            else if (exactValue == 9) number = "9";
            else if (exactValue == 10) number = "P";
            else if (exactValue == 11) number = "N";
            else if (exactValue == 12) number = "P/N";
            else if (exactValue == 20) number = "D";
            else if (exactValue == 30) number = "R";
            else number = "--";
        } else if (dataType == 17) {
            // Only the low two bits count, so 0x05 (binary 101, low bits 01) gives the idle text.
            // Low bits 11 keep "--".
            number = "--";
            if ((exactValue & 3) == 0) number = "Част.нагрузка";
            else if ((exactValue & 3) == 1) number = "ХХ";
            else if ((exactValue & 3) == 2) number = "Полная нагрузка";
        } else if (dataType == 12) {
            // Only codes 1, 2 and 4 are named; any combination or other value stays "---".
            number = "---";
            if (exactValue == 1) number = "К катализатору";
            else if (exactValue == 2) number = "От катализатора";
            else if (exactValue == 4) number = "Не активна.";
        } else if (dataType == 13) {
            // Shift binds tighter than &, so this evaluates (exactValue >> bit) & 1. With bit 4
            // and exactValue 0x30, 0x30 >> 4 = 3 and 3 & 1 = 1, which gives "Да". A bit entry that
            // was never set is 0 and tests the lowest bit.
            number = (exactValue >> bitTables[slot][section] & 1) == 1 ? "Да" : "Нет";
        } else if (dataType == 14) {
            // The element is printed as is, with no sign handling and no scaling.
            number = String.valueOf(exactValue);
        } else if (dataType == 18) {
            // The element is read as a signed byte, so 200 prints -56 and 100 prints 100.
            number = String.valueOf(toSignedByte(exactValue));
        } else if (dataType == 19) {
            number = "---";
            // Each named code has exactly one bit set. A value with several bits set, such as 3,
            // gives "---".
            if (exactValue == 1) number = "P";
            else if (exactValue == 2) number = "R";
            else if (exactValue == 4) number = "N";
            else if (exactValue == 8) number = "D";
            else if (exactValue == 16) number = "4";
            else if (exactValue == 32) number = "3";
            else if (exactValue == 64) number = "2";
            else if (exactValue == 128) number = "1";
        } else if (dataType == 20) {
            // The default covers 0 and every unlisted value, combinations of bits included.
            number = "Нормальный";
            if (exactValue == 1) number = "Эконом";
            else if (exactValue == 2) number = "Средний";
            else if (exactValue == 4) number = "Спорт";
            else if (exactValue == 8) number = "Повыш.1";
            else if (exactValue == 16) number = "Повыш.2";
            else if (exactValue == 32) number = "Пониж";
            else if (exactValue == 64) number = "up&Dn";
            else if (exactValue == 128) number = "Зима";
        } else if (dataType == 22) {
            // Every listed code is a multiple of 16, and 80 and 96 both read "engage". Any other
            // value, including 0 or a value with low bits set, yields "Shifted".
            number = "Shifted";
            if (exactValue == 16) number = "PreLoad";
            else if (exactValue == 32) number = "Disengage";
            else if (exactValue == 48) number = "Disengaged";
            else if (exactValue == 64) number = "Sinhronise";
            else if (exactValue == 80) number = "engage";
            else if (exactValue == 96) number = "engage";
            else if (exactValue == 112) number = "up&DBL_Clutching";
            else if (exactValue == 128) number = "Shifted_nogear";
        } else if (dataType == 23) {
            // Codes 1 to 4 are named; any other value stays "---".
            number = "---";
            if (exactValue == 1) number = "Открыт";
            else if (exactValue == 2) number = "Закрыт";
            else if (exactValue == 3) number = "Проскальз";
            else if (exactValue == 4) number = "Синхрон";
        } else if (dataType == 24) {
            // Any nonzero value, not only 1, reads as on.
            number = exactValue == 0 ? "Выкл" : "Вкл";
        } else if (dataType == 25) {
            number = "---";
            // Only 0 and 255 are named; any other value shows "---".
            if (exactValue == 0) number = "Завершено";
            else if (exactValue == 255) number = "Производилось";
        } else if (dataType == 26) {
            // Masks bits 1 to 3 and divides by 2 to shift them down, so the result is 0 to 7. For
            // example, 0x0B (1011) & 0x0E = 0x0A, and 0x0A / 2 = 5. Bit 0 and bits 4 to 7 are left
            // for other fields that share the element, as in protection row field 0 and fields 2
            // to 5.
            number = ((exactValue&0x0E)/2)+"";
        } else if (dataType == 27) {
            // Signed 16-bit value in tenths
            int signed = toSignedWord(exactValue);
            // Prints tenths with one decimal, so an exactValue of 125 prints "12.5".
            number = String.format("%.1f", signed / 10.0f);
        }else if (dataType == 1){
            // Four elements from the offset, least significant first, so 0x10, 0x27, 0x00, 0x00
            // give 10000. The sum uses int arithmetic, so a top element of 128 or more wraps to a
            // negative number.
            number = String.valueOf(data[startOffset + 3] * 0x1000000 +
                    data[startOffset + 2] * 0x10000 +
                    data[startOffset + 1] * 0x100 +
                    data[startOffset]);
        }
        else if (dataType == 21){
            // Builds the same four-element little-endian int as type 1.
            int hex = data[startOffset + 3] * 0x1000000 +
                    data[startOffset + 2] * 0x10000 +
                    data[startOffset + 1] * 0x100 +
                    data[startOffset];
            // Uppercase hex without leading zeros, so elements 0xAB, 0x01, 0, 0 give 0x1AB and
            // print "1AB". A negative int prints as eight hex digits of its two's complement.
            number = Integer.toHexString(hex).toUpperCase();
        }else {
            // Any type code not matched above ends here. value is set only by decodeValue, which
            // returns 0 for codes it does not scale and is not called for codes above 9, so such
            // fields print "0.0".
            number = String.valueOf(value);
        }
        return number;
    }

    /**
     * Reads two elements from the field's offset as a little-endian word (low element first),
     * makes it signed with toSignedWord, and scales it by type: type 3 divides by 100, types 4 and
     * 6 by 10, type 8 by 1000, and type 5 is not scaled. Every other type returns 0. The read of
     * data[offset + 1] happens for every type, so the data array must reach that element even when
     * the result is 0.
     */
    public static float decodeValue(int slot, int section, int[] data){
        float value = 0;
        int dataType = typeTables[slot][section];
        int startOffset = offsetTables[slot][section];
        // Elements 0x34, 0x12 give 0x1234 = 4660. The sum assumes each element is 0 to 255; a
        // larger element would spill into the high part.
        int exactValue = data[startOffset] + data[startOffset + 1] * 256;
        if (dataType == 3){
            // Casting to float before dividing keeps the fraction, whereas integer division would
            // drop it. For example, word 0xFF9C is 65436, which is -100 signed, and -100 / 100 =
            // -1.0.
            value = ((float)(toSignedWord(exactValue)) / 100);
        } else if (dataType == 4){
            value = ((float)(toSignedWord(exactValue)) / 10);
        } else if (dataType == 5){
            value = toSignedWord(exactValue);
        } else if (dataType == 6){
            value = ((float)(toSignedWord(exactValue)) / 10);
        } else if (dataType == 8){
            value = ((float)(toSignedWord(exactValue)) / 1000);
        }
        return value;
    }

    // Normalize unsigned 16-bit value to signed range [-32768, 32767]
    private static int toSignedWord(int value) {
        // 0xFFFF (65535) becomes -1, 0x8000 becomes -32768 and 0x7FFF stays 32767. Inputs above
        // 0xFFFF are not folded any further.
        return (value >= 0x8000) ? (value - 0x10000) : value;
    }

    // Normalize unsigned 8-bit value to signed range [-128, 127]
    private static int toSignedByte(int value) {
        // 0xC8 (200) becomes -56, 0x80 becomes -128 and 0x7F stays 127.
        return (value >= 0x80) ? (value - 0x100) : value;
    }
    static{
        // 255 entries cover codes 0 to 254. Java zero-fills the array, so every code not assigned
        // below maps to row 0. Both decimal and hex literals appear: 65 and 0x65 (101) are
        // different codes, mapping to rows 12 and 1.
        int[] table=new int[255];
        // Several codes share row 1: 1, 21, 22, 37, 0x65 and 0x67 to 0x69.
        table[1]=1;
        table[11]=2;
        table[12]=7;
        table[13]=10;
        table[15]=16;
        table[16]=17;
        table[17]=19;
        table[18]=20;
        table[21]=1;
        table[22]=1;
        table[36]=13;
        table[37]=1;
        table[38]=11;
        table[44]=2;
        table[45]=3;
        table[48]=4;
        table[49]=5;
        table[50]=6;
        table[51]=18;
        table[65]=12;
        table[0x65]=1;
        table[0x67]=1;
        table[0x68]=1;
        table[0x69]=1;
        table[0x6F]=8;
        table[0x70]=9;
        table[0x83]=14;
        table[0x84]=15;
        // Code 0xDC is 220, whose protocolNames entry reads "Stels". It maps to row 21, one of the
        // rows that hold the tire-pressure sensor arrays.
        table[0xDC]=21;
        // The field is assigned only after the array is fully filled, so the final field is set
        // exactly once.
        slotIndexes=table;
    }
    static{
        // Row 0 has thirteen fields. Each is a 16-bit word at the odd elements 3 to 25, except the
        // last, which is a four-byte type 1 counter at elements 27 to 30.
        descriptions=new String[]{
                "Мощность, развиваемая двигателем",
                "SLIP REV–проскальзывание в гидротрансформаторе",
                "GEAR RATIO–передаточное отношение вариатора",
                "VENG TRQ–крутящий момент",
                "TRQ RTO–передаточное отношение",
                "SEC PRESS–давление во вторичном контуре вариатора",
                "PRI PRESS–давление в первичном контуре вариатора",
                "ATF TEMP–температура масла вариатора",
                "STM STEP–положение степ-мотора",
                "LINE PRS–давление LINE",
                "TGT SEC PRESS–целевое давление во вторичном контуре вариатора",
                "ISOLT1–ток на соленоиде блокировки гидротрансформатора",
                "CVTF DETERIORATION DATE–счетчик износа масла вариатора"
        };
        transmissionTermOffsets=new int[]{3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27};
        transmissionTermTypes=new int[]{3, 5, 3, 5, 3, 3, 3, 5, 5, 3, 3, 5, 1};
        // Every bits array below is created with the same length as its offsets array, so each
        // field has an entry, and any entry not assigned afterwards is bit 0.
        transmissionTermBits=new int[transmissionTermOffsets.length];
        transmissionTermUnitNames=new String[]{
                "Hp",
                "",
                "",
                "Н*м",
                "",
                "МПа",
                "МПа",
                "°С",
                "",
                "МПа",
                "МПа",
                "mA",
                ""
        };
        pressureDescriptions=new String[]{
                "Сигнал датчика давления в бустере вторичного шкива",
                "Сигнал датчика давления первичного шкива",
                "Обороты первичного шкива CVT",
                "Обороты вторичного шкива CVT",
                "Скольжение в гидротрансформаторе CVT",
                "Реальное переменное передаточное отношение в CVT",
                "Значение Ускорения",
                "Крутящий Момент двигателя",
                "Значение корректировки крутящего момента двигателя",
                "Значение выходного крутящего момента",
                "Передаточное отношение крутящего момента",
                "Давление в бустере вторичного шкива",
                "Давление в бустере первичного шкива",
                "Температура масла CVT, C",
                "Целевое значение скорости первичного шкива",
                "Целевое значение передаточного отношения",
                "Целевое значение шагового двигателя (степмотор)",
                "Реальное значение шагового двигателя (степмотор)",
                "Целевое значение перепада давления LU",
                "Целевое значение давления в главной магистрали",
                "Целевое значение давления в бустере вторичного шкива",
                "Ток на выходе электромагнитного клапана блокировки гидротрансформатора",
                "Регистрируемый ток электромагнитного клапана блокировки гидротрансформатора",
                "Выходной сигнал электромагнитного клапана включения блокировки гидротрансформатора (LU/SEL)",
                "Отображение состояния электромагнитного клапана включения блокировки гидротрансформатора (LU/SEL)",
                "Сигнализатор режима Ds",
                "Сигнализатор режима SP",
                "Сигнал исполнительного механизма системы ABS",
                "Сигнал включения TCL",
                "Сигнал исполнительного механизма системы AS\u0421",
                "Счетчик старения масла CVT"
        };
        // Fields 0 to 22 are 16-bit words at the odd elements 3 to 47. Fields 23 to 29 are flags
        // in the single elements 49 to 53, with three of them sharing element 53. Field 30 is a
        // four-byte counter at elements 55 to 58.
        pressureOffsets=new int[]{3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47, 49, 50, 51, 52, 53, 53, 53, 55};
        pressureTypes=new int[]{3, 3, 5, 5, 5, 3, 5, 5, 5, 5, 3, 3, 3, 5, 5, 3, 5, 5, 3, 3, 3, 5, 5, 13, 13, 13, 13, 13, 13, 13, 1};
        pressureBits=new int[pressureOffsets.length];
        // Field 27 keeps the default bit 0 of element 53, while fields 28 and 29 test bits 4 and 6
        // of that same element.
        pressureBits[23]=4;
        pressureBits[24]=4;
        pressureBits[25]=4;
        pressureBits[26]=3;
        pressureBits[28]=4;
        pressureBits[29]=6;
        pressureUnitNames=new String[]{
                "В",
                "В",
                "Об/мин",
                "Об/мин",
                "Об/мин",
                "",
                "м/с2",
                "Нм",
                "Нм",
                "Нм",
                "",
                "МПа",
                "МПа",
                "°С",
                "Об/мин",
                "",
                "",
                "",
                "МПа",
                "МПа",
                "МПа",
                "мА",
                "мА",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        akppValueDescriptions=new String[]{
                "Напряжение датчика TPS/APS/LPS",
                "АКПП Обороты входного вала",
                "АКПП Обороты выходного вала",
                "Датчик температуры масла АКПП",
                "Выходное напряжение реле контроля АКПП",
                "Количество сцепления демпфера буксования",
                "АКПП Паркинг-Нейтраль",
                "АКПП Задний ход",
                "АКПП Первая передача",
                "АКПП Вторая передача",
                "АКПП Третья передача",
                "АКПП Четвертая передача",
                "АКПП Пятая передача",
                "Реж.раб.солен.клап.зам.изм.напр.",
                "Реж.раб.солен.клап.пониж.передачи",
                "Реж.раб.второго эл-магн.клапана",
                "Скважность эл-магн. клап. повыш.Передачи",
                "Реж.раб.солен.клапана уменьш.",
                "Скважность эл-магн.клапана DCC",
                "Реле компрессора кондиционера"
        };
        // Element 15 holds seven flags (fields 6 to 12) on bits 0 to 5 and bit 7. Fields 13 to 18
        // are single signed elements at 16 to 21, and field 19 is bit 3 of element 22.
        akppValueOffsets=new int[]{3, 5, 7, 9, 11, 13, 15, 15, 15, 15, 15, 15, 15, 16, 17, 18, 19, 20, 21, 22};
        // Type 18 fields show a signed element with a "%" unit, so element 0xF6 (246) prints -10.
        akppValueTypes=new int[]{3, 5, 5, 5, 3, 5, 13, 13, 13, 13, 13, 13, 13, 18, 18, 18, 18, 18, 18, 13};
        akppValueBits=new int[akppValueOffsets.length];
        // Field 6 keeps the default bit 0, and field 12 skips to bit 7, leaving bit 6 of element
        // 15 unread by this row.
        akppValueBits[7]=1;
        akppValueBits[8]=2;
        akppValueBits[9]=3;
        akppValueBits[10]=4;
        akppValueBits[11]=5;
        akppValueBits[12]=7;
        akppValueBits[19]=3;
        akppValueUnitNames=new String[]{
                "В",
                "Об/мин",
                "Об/мин",
                "°С",
                "В",
                "Об/мин",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "%",
                "%",
                "%",
                "%",
                "%",
                "%",
                ""
        };
        akppSignalDescriptions=new String[]{
                "Температура масла АКПП",
                "Обороты на входном валу АКПП",
                "Обороты на выходном валу АКПП",
                "Проскальзывание муфты ГТ",
                "Ошибка проскальзывания муфты ГТ",
                "Крутящий момент",
                "Текущая передача",
                "Скважность клапана SLS",
                "Скважность клапана SLT",
                "Скважность клапана SLU",
                "Ток клапана SLS факт.",
                "Ток клапана SLS желаем.",
                "Ток клапана SLT факт.",
                "Ток клапана SLT желаем.",
                "Ток клапана SLU факт.",
                "Ток клапана SLU желаем.",
                "Проскальзывание входной муфты",
                "Calculated Grade",
                "Разгон автомобиля факт.",
                "Разгон автомобиля расч.",
                "Передаточное число",
                "Макс. Крутящий момент",
                "Давление клапана SLS заданное",
                "Давление клапана SLT заданное",
                "Давление клапана SLU заданное",
                "Положение селектора АКПП",
                "Ошибка сигнала кр.момента",
                "Ошибка сигнала Intend TP",
                "Ошибка сигнала оборотов дв.",
                "Ошибка сигнала ТОЖ",
                "Ошибка сигнала темп. Воздуха",
                "Ошибка сигнала ДЗ",
                "Ошибка сигнала ComTorque",
                "Ошибка сигнала атм.давления",
                "Круиз контроль задействован",
                "Цикл прогрева OBD закончен",
                "Цикл вождения OBD закончен",
                "Состояние PRNDL верно",
                "Температура масла КП верна",
                "Скорость верна",
                "Скорость турб. колеса верна",
                "Состояние тек.передачи верно",
                "Состояние гидротрансформатора",
                "Лампа сервиса КП",
                "Идет перекл. Передачи",
                "Stall Torque Reduction",
                "Управл.блокировкой муфты ГТ",
                "Лампа MIL",
                "Режим просрочки сервиса КП",
                "Ошибка понижения кр.момента",
                "Состояние д.педали тормоза",
                "Состояние круиз контроля",
                "Команда клапану перекл.1",
                "Команда клапану перекл.2",
                "Команда клапану перекл.3",
                "Команда клапану перекл.4",
                "Команда клапану перекл.5",
                "Режим переключения передач"
        };
        // Fields 0 to 5 are words at 3 to 13, and fields 6 to 9 are single elements at 15 to 18.
        // Fields 10 to 24 are words at the odd elements 19 to 47, and field 25 is the single
        // selector element at 49. Fields 26 to 56 are flags packed into elements 50 to 56, and
        // field 57 is a mode code at element 57.
        akppSignalOffsets=new int[]{3, 5, 7, 9, 11, 13, 15, 16, 17, 18, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47, 49, 50, 50, 50, 50, 50, 50, 50, 50, 51, 51, 51, 52, 52, 52, 52, 52, 53, 53, 53, 53, 53, 53, 54, 54, 55, 55, 56, 56, 56, 56, 56, 57};
        // Fields 18 and 19 are type 4 (tenths) and field 20 is type 3 (hundredths); fields 25 and
        // 57 use the bit-coded selector and mode tables of types 19 and 20.
        akppSignalTypes=new int[]{5, 5, 5, 5, 5, 5, 14, 14, 14, 14, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 3, 5, 5, 5, 5, 19,
                13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13,
                13, 13, 13, 13, 13, 13, 20};
        // Fields that share an element differ only by bit number. Element 50 carries fields 26 to
        // 33 on bits 0 to 7, and element 56 carries fields 52 to 56 on bits 0 to 4. Fields 26, 42,
        // 48 and 52 keep the default bit 0.
        akppSignalBits=new int[akppSignalOffsets.length];
        akppSignalBits[27]=1;
        akppSignalBits[28]=2;
        akppSignalBits[29]=3;
        akppSignalBits[30]=4;
        akppSignalBits[31]=5;
        akppSignalBits[32]=6;
        akppSignalBits[33]=7;
        akppSignalBits[34]=1;
        akppSignalBits[35]=6;
        akppSignalBits[36]=7;
        akppSignalBits[37]=1;
        akppSignalBits[38]=2;
        akppSignalBits[39]=4;
        akppSignalBits[40]=5;
        akppSignalBits[41]=6;
        akppSignalBits[43]=1;
        akppSignalBits[44]=2;
        akppSignalBits[45]=3;
        akppSignalBits[46]=4;
        akppSignalBits[47]=7;
        akppSignalBits[49]=2;
        akppSignalBits[50]=5;
        akppSignalBits[51]=6;
        akppSignalBits[53]=1;
        akppSignalBits[54]=2;
        akppSignalBits[55]=3;
        akppSignalBits[56]=4;
        akppSignalUnitNames=new String[]{
                "°С",
                "Об/мин",
                "Об/мин",
                "Об/мин",
                "Об/мин",
                "Нм",
                "",
                "%",
                "%",
                "%",
                "мА",
                "мА",
                "мА",
                "мА",
                "мА",
                "мА",
                "Об/мин",
                "%",
                "м/с2",
                "м/с2",
                "",
                "Нм",
                "кПа",
                "кПа",
                "кПа",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        cvtDescriptions=new String[]{
                "Температура масла CVT, C",
                "Счетчик старения масла CVT"
        };
        // A temperature word at elements 3 to 4 and a counter made of four elements at 7 to 10;
        // elements 5 and 6 are not read by this row.
        cvtOffsets=new int[]{3, 7};
        cvtTypes=new int[]{5, 1};
        cvtBits=new int[cvtOffsets.length];
        cvtUnitNames=new String[]{
                "°С",
                ""
        };
        cvtAgingDescriptions=new String[]{
                "Счетчик старения масла CVT"
        };
        // A single type 1 counter built from elements 3 to 6.
        cvtAgingOffsets=new int[]{3};
        cvtAgingTypes=new int[]{1};
        cvtAgingBits=new int[cvtAgingOffsets.length];
        cvtAgingUnitNames=new String[]{
                ""
        };
        akppAgingDescriptions=new String[]{
                "Счетчик старения масла АКПП"
        };
        akppAgingOffsets=new int[]{3};
        // Type 21 shows the same four elements, 3 to 6, in uppercase hex rather than decimal.
        akppAgingTypes=new int[]{21};
        akppAgingBits=new int[akppAgingOffsets.length];
        akppAgingUnitNames=new String[]{
                ""
        };
        transmissionStateDescriptions=new String[]{
                "Минимальный крутящий момент",
                "Максимальный крутящий момент",
                "Температура сцепления",
                "Скорость ПП колеса",
                "Скорость ПЛ колеса",
                "Скорость ЗП колеса",
                "Скорость ЗЛ колеса",
                "Ток привода выбора передачи",
                "Ток привода включения передачи",
                "Флаг активности АБС",
                "Флаг активности ЕСП",
                "Средние обороты входного вала КПП",
                "Обучение КПП",
                "Счетчик включения сцепления",
                "Парковочный тормоз",
                "Активный режим функции противопроскальзывания",
                "Активный режим противобуксовочной функции",
                "Состояние КПП",
                "Состояние сцепления"
        };
        // Fields 3 to 8 are type 4 tenths, and fields 9 and 10 are single elements at 21 and 22.
        // Field 13 is a four-byte counter that fills elements 27 to 30. Flags follow at 31 and 32,
        // then the two state codes (types 22 and 23) at 33 and 34.
        transmissionStateOffsets=new int[]{3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 22, 23, 25, 27, 31, 32, 32, 33, 34};
        transmissionStateTypes=new int[]{5, 5, 5, 4, 4, 4, 4, 4, 4, 14, 14, 5, 5, 1, 13, 13, 13, 22, 23};
        transmissionStateBits=new int[transmissionStateOffsets.length];
        // Element 31 is tested at bit 1, and element 32 at bits 6 and 7.
        transmissionStateBits[14]=1;
        transmissionStateBits[15]=6;
        transmissionStateBits[16]=7;
        transmissionStateUnitNames=new String[]{
                "Нм",
                "Нм",
                "°С",
                "Км/час",
                "Км/час",
                "Км/час",
                "Км/час",
                "A",
                "A",
                "",
                "",
                "Об/мин",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        wheelSpeedStatusDescriptions=new String[]{
                "Скорость переднего левого колеса",
                "Скорость переднего правого колеса",
                "Скорость заднего левого колеса",
                "Скорость заднего правого колеса",
                "Скорость автомобиля",
                "Переключатель стоп-сигнала",
                "Статус ПЛ впускного клапана",
                "Статус ПЛ выпускного клапана",
                "Статус ПП впускного клапана",
                "Статус ПП выпускного клапана",
                "Статус ЗЛ впускного клапана",
                "Статус ЗЛ выпускного клапана",
                "Статус ЗП впускного клапана",
                "Статус ЗП выпускного клапана",
                "Сигнал электродвигателя насоса",
                "Статус реле клапана",
                "Статус заполнения гидросистемы",
                "Размерность шин"
        };
        // Element 14 holds eight valve flags on bits 0 to 7 (fields 6 to 13). Element 15 holds two
        // flags on bits 6 and 7. Field 17 is a word at elements 17 to 18.
        wheelSpeedStatusOffsets=new int[]{3, 5, 7, 9, 11, 13, 14, 14, 14, 14, 14, 14, 14, 14, 15, 15, 16, 17};
        // The speeds are type 4 tenths, so word 1234 shows "123.4". Field 5 is an on/off element,
        // and field 16 uses the 0/255 status code of type 25.
        wheelSpeedStatusTypes=new int[]{4, 4, 4, 4, 4, 24, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 25, 5};
        wheelSpeedStatusBits=new int[wheelSpeedStatusOffsets.length];
        wheelSpeedStatusBits[7]=1;
        wheelSpeedStatusBits[8]=2;
        wheelSpeedStatusBits[9]=3;
        wheelSpeedStatusBits[10]=4;
        wheelSpeedStatusBits[11]=5;
        wheelSpeedStatusBits[12]=6;
        wheelSpeedStatusBits[13]=7;
        wheelSpeedStatusBits[14]=6;
        wheelSpeedStatusBits[15]=7;
        wheelSpeedStatusUnitNames=new String[]{
                "км/час",
                "км/час",
                "км/час",
                "км/час",
                "км/час",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "мм"
        };
        actuatorDescriptions=new String[]{
                "ОС заданного положения МР подмешивания",
                "ОС заданного положения МР воздухораспределения",
                "ОС текущего  положения МР подмешивания",
                "ОС текущего  положения МР воздухораспределения",
                "Положение регулятора температуры",
                "Положение регулятора воздухораспределения",
                "Положение регулятора воздухораспределения",
                "Скважность ШИМ сигнала",
                "Побитовое управление моторедукторами",
                "Побитное значение состояния выключателей",
                "Температура на выходе испарителя",
                "Температура в салоне",
                "АЦП переключателя температуры",
                "АЦП переключателя воздухораспределения",
                "АЦП переключателя скорости вентилятора"
        };
        // Ten single elements at 3 to 12, two temperature words at 13 to 14 and 15 to 16, then
        // three single elements at 17 to 19.
        actuatorOffsets=new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 17, 18, 19};
        actuatorTypes=new int[]{14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 5, 5, 14, 14, 14};
        actuatorBits=new int[actuatorOffsets.length];
        actuatorUnitNames=new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "°С",
                "°С",
                "",
                "",
                ""
        };
        protectionDescriptions=new String[]{
                "Режим охранной сигнализации",
                "Количество обученных пультов ДУ",
                "Режим использ нештатной автономной охранной сирены",
                "Режим разбл.дверей по выкл.зажигания",
                "Режим без охранной сигнализации (только бл дверей)",
                "Режим быстрой разблокировки",
                "Счетчик ошибок записи в EEPROM",
                "Счетчик блок/разблок при перегретых моторедукторах",
                "Счетчик сигналов от ПДУ с рассинхр. Счетчиком",
                "Ток через моторедукторы при посл.срабатывании ",
                "Напряжение при посл.срабатывании моторедукторов ",
                "Ток через лампы поворотов при посл.срабатывании ",
                "Напряжение на лампах поворотов при посл.срабатывании ",
                "Колво срабатывания сигнализации за последний цикл",
                "Срабатывание от открывания капота",
                "Срабатывание от открывания багажника",
                "Срабатывание от открывания двери",
                "Срабатывание от поворота ключа в двери",
                "Срабатывание от включения зажигания",
                "Срабатывание от дополнительного датчика",
                "Срабатывание от пропадания питания на БУ",
                "Оставшееся колво срабатываний от доп датчика до его откл.",
                "Вход разблокировки от БУ подушками безопастности",
                "Вход сигнализатора открытой двери",
                "Вход сигнализатора открытого багажника",
                "Вход сигнализатора открытого капота",
                "Вход датчика блокировки двери водителя",
                "Вход состояния реле звукового сигнала",
                "Вход состояния кнопки обогрева заднего стекла",
                "Вход состояния дополнительного датчика"
        };
        // Element 3 packs fields 0 to 5: field 0 on bit 0, field 1 as a three-bit count in bits 1
        // to 3, and fields 2 to 5 on bits 4 to 7. Element 12 carries seven flags on bits 0, 1, 2,
        // 4, 5, 6 and 7. Element 14 carries four flags on bits 2, 3, 6 and 7, and element 15 four
        // on bits 0 to 3.
        protectionOffsets=new int[]{3, 3, 3, 3, 3, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12, 12, 12, 12, 12, 12, 13, 14, 14, 14, 14, 15, 15, 15, 15};
        // Fields 9 to 12 are type 27, each taken from one element at 7 to 10, and are shown in
        // tenths with the A and V units.
        protectionTypes=new int[]{13, 26, 13, 13, 13, 13, 14, 14, 14, 27, 27, 27, 27, 14, 13, 13, 13, 13, 13, 13, 13, 14, 13, 13, 13, 13, 13, 13, 13, 13};
        protectionBits=new int[protectionOffsets.length];
        protectionBits[2]=4;
        protectionBits[3]=5;
        protectionBits[4]=6;
        protectionBits[5]=7;
        protectionBits[15]=1;
        protectionBits[16]=2;
        protectionBits[17]=4;
        protectionBits[18]=5;
        protectionBits[19]=6;
        protectionBits[20]=7;
        protectionBits[22]=2;
        protectionBits[23]=3;
        protectionBits[24]=6;
        protectionBits[25]=7;
        protectionBits[27]=1;
        protectionBits[28]=2;
        protectionBits[29]=3;
        protectionUnitNames=new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "А",
                "В",
                "А",
                "В",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        particulateFilterDescriptions=new String[]{
                "Масса сажи",
                "Температура на входе",
                "Диф давление",
                "Счетчик успешных регенераций"
        };
        particulateFilterOffsets=new int[]{3, 5, 7, 9};
        // Soot mass is type 3, so word 1250 prints "12.50"; the other three fields are
        // whole-number words.
        particulateFilterTypes=new int[]{3, 5, 5, 5};
        particulateFilterBits=new int[particulateFilterOffsets.length];
        particulateFilterUnitNames=new String[]{
                "грамм",
                "С",
                "мБар",
                "шт"
        };
        wheelSpeedNames=new String[]{
                "Скорость ПЛ колеса",
                "Скорость ПП колеса",
                "Скорость ЗЛ колеса",
                "Скорость ЗП колеса"
        };
        wheelSpeedNameOffsets=new int[]{3, 5, 7, 9};
        // The four speeds are type 4 tenths read from the words at elements 3, 5, 7 and 9.
        wheelSpeedNameTypes=new int[]{4, 4, 4, 4};
        wheelSpeedNameBits=new int[wheelSpeedNameOffsets.length];
        wheelSpeedNameUnits=new String[]{
                "км/ч",
                "км/ч",
                "км/ч",
                "км/ч"
        };
        tirePressureSensorNames=new String[]{
                "Давление в шине Датчик 1",
                "Давление в шине Датчик 2",
                "Давление в шине Датчик 3",
                "Давление в шине Датчик 4",
                "Давление в шине Датчик 5"
        };
        // Five 16-bit words at elements 3 to 12, printed as whole numbers.
        tirePressureSensorOffsets=new int[]{3, 5, 7, 9, 11};
        tirePressureSensorTypes=new int[]{5, 5, 5, 5, 5};
        tirePressureSensorBits=new int[tirePressureSensorOffsets.length];
        tirePressureSensorUnitNames=new String[]{
                "кПа",
                "кПа",
                "кПа",
                "кПа",
                "кПа"
        };
        tirePressureWheelNames=new String[]{
                "Давление в шине ПЛ колеса",
                "Давление в шине ПП колеса",
                "Давление в шине ЗЛ колеса",
                "Давление в шине ЗП колеса"
        };
        // Four words at elements 3, 5, 7 and 9, matching the offsets and types of the first four
        // sensor fields.
        tirePressureWheelOffsets=new int[]{3, 5, 7, 9};
        tirePressureWheelTypes=new int[]{5, 5, 5, 5};
        tirePressureWheelBits=new int[tirePressureWheelOffsets.length];
        tirePressureWheelUnitNames=new String[]{
                "кПа",
                "кПа",
                "кПа",
                "кПа"
        };
    }
    static{
        // This block must come after the block above, because static initialisers run in source
        // order and running it earlier would store null rows. Rows 13 to 29 are the same array
        // object, so a change made through one of those rows shows in all of them.
        titleTables=new String[][]{
                descriptions,
                pressureDescriptions,
                akppValueDescriptions,
                akppSignalDescriptions,
                cvtDescriptions,
                cvtAgingDescriptions,
                akppAgingDescriptions,
                transmissionStateDescriptions,
                wheelSpeedStatusDescriptions,
                actuatorDescriptions,
                protectionDescriptions,
                particulateFilterDescriptions,
                wheelSpeedNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames,
                tirePressureSensorNames
        };
    }
    static{
        // Same row order as titleTables: row r here gives the start elements for the titles in row
        // r there.
        offsetTables=new int[][]{
                transmissionTermOffsets,
                pressureOffsets,
                akppValueOffsets,
                akppSignalOffsets,
                cvtOffsets,
                cvtAgingOffsets,
                akppAgingOffsets,
                transmissionStateOffsets,
                wheelSpeedStatusOffsets,
                actuatorOffsets,
                protectionOffsets,
                particulateFilterOffsets,
                wheelSpeedNameOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets,
                tirePressureSensorOffsets
        };
    }
    static{
        // Row r gives the type codes for the fields of row r in the other combined tables.
        typeTables=new int[][]{
                transmissionTermTypes,
                pressureTypes,
                akppValueTypes,
                akppSignalTypes,
                cvtTypes,
                cvtAgingTypes,
                akppAgingTypes,
                transmissionStateTypes,
                wheelSpeedStatusTypes,
                actuatorTypes,
                protectionTypes,
                particulateFilterTypes,
                wheelSpeedNameTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes,
                tirePressureSensorTypes
        };
    }
    static{
        // Rows 13 to 29 share one bits array; its entries are all 0, since no sensor field is type
        // 13.
        bitTables=new int[][]{
                transmissionTermBits,
                pressureBits,
                akppValueBits,
                akppSignalBits,
                cvtBits,
                cvtAgingBits,
                akppAgingBits,
                transmissionStateBits,
                wheelSpeedStatusBits,
                actuatorBits,
                protectionBits,
                particulateFilterBits,
                wheelSpeedNameBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits,
                tirePressureSensorBits
        };
    }
    static{
        // Holds 30 rows like the other four tables, so any slot that slotIndexes yields, 0 to 21,
        // is valid in all five.
        unitTables=new String[][]{
                transmissionTermUnitNames,
                pressureUnitNames,
                akppValueUnitNames,
                akppSignalUnitNames,
                cvtUnitNames,
                cvtAgingUnitNames,
                akppAgingUnitNames,
                transmissionStateUnitNames,
                wheelSpeedStatusUnitNames,
                actuatorUnitNames,
                protectionUnitNames,
                particulateFilterUnitNames,
                wheelSpeedNameUnits,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames,
                tirePressureSensorUnitNames
        };
    }
}
