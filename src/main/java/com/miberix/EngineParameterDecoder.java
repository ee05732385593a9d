/*
 * Turns a raw diagnostic packet, held as an int array of byte values, into display text for one
 * engine parameter chosen by index. Parallel lookup tables give each index a name, unit, value
 * type, byte offset and flag-bit position. formatParameter either reads one of two status bytes
 * and maps it to a label, or calls decodeValue, which builds a little-endian 16-bit signed value
 * and scales it by type. readBit separately pulls one flag bit from a header byte. Results of the
 * latest call are also left in public static fields for a dialog to read.
 */
package com.miberix;

/**
 * Decoder for engine diagnostic parameters.
 * Supports both byte-type (2-byte) and bit-type (1-bit) value extraction.
 * Contains 41 parameter definitions for diagnostic data display.
 */
public final class EngineParameterDecoder {

    //=================================================================================
    // Data type identifiers
    //=================================================================================

    private static final int TYPE_BYTE_INT = 5;
    /**
     * Codes below 10 are numeric types decoded by decodeValue, while formatParameter sends codes
     * 10 and above to the status-byte branch, so a new numeric code must stay below 10. This code
     * and TYPE_BYTE_SCALED_1DEC_ALT are handled alike: both divide by 10 and print one decimal.
     */
    private static final int TYPE_BYTE_SCALED_1DEC = 6;
    /**
     * Divides the signed raw value by 100, so raw 1234 gives 12.34.
     */
    private static final int TYPE_BYTE_SCALED_2DEC = 3;
    private static final int TYPE_BYTE_SCALED_1DEC_ALT = 4;

    // Status codes read from the first or second byte of the field
    private static final int TYPE_FUEL_STATUS_1 = 10;
    /**
     * Shown from the byte after the field's offset; with the shared offset 17, parameter 0 reads
     * packet[17] and parameter 1 reads packet[18].
     */
    private static final int TYPE_FUEL_STATUS_2 = 11;
    /**
     * Uses the field's first byte like TYPE_FUEL_STATUS_1 but maps it to its own three labels.
     */
    private static final int TYPE_SECONDARY_AIR = 12;

    //=================================================================================
    // Last decoded values (for dialog display)
    //=================================================================================
    public static String lastName = "";
    /**
     * With lastName, these fields are overwritten by every formatParameter call, so they hold only
     * the most recent parameter's data and are shared by all callers.
     */
    public static String lastUnit = "";
    public static String lastText = "";
    /**
     * Written only by decodeValue, so formatting a status parameter leaves the value from whatever
     * numeric parameter was decoded before it.
     */
    public static float lastValue = 0f;

    //=================================================================================
    // Parameter name table
    //=================================================================================
    public static final String[] parameterNames = new String[] {

            "Состояние топливной системы № 1",
            "Состояние топливной системы  № 2",
            "Расчетная нагрузка на двигатель",
            "Температура охлаждающей жидкости",
            "Краткосрочная коррекция подачи топлива, Банк 1",
            "Краткосрочная коррекция подачи топлива, Банк 2",
            "Долгосрочная коррекция подачи топлива, Банк 1",
            "Долгосрочная коррекция подачи топлива, Банк 2",
            "Давление топлива",
            "Давление воздуха во впускном коллекторе",
            "Скорость автомобиля",
            "Скорость вращения двигателя",
            "Угол опережения зажигания",
            "Температура воздуха во впускном коллекторе",
            "Расход воздуха",
            "Положение дроссельной заслонки",
            "Состояние системы вторичного воздуха",
            "Напряжение на датчике кислорода 1",
            "Напряжение на датчике кислорода 2",
            "Время с момента запуска двигателя",
            "Пробег с включенной лампой неисправности",
            "Давление в топливной рампе относительно вакуума во впускном коллекторе",
            "Давление в топливной рампе (высокий диапазон)",
            "Желаемый расход системы EGR",
            "Ошибка регулирования расхода системы EGR",
            "Желаемый уровень продувки паров топлива",
            "Число прогревов двигателя с момента сброса кодов ошибок",
            "Пробег с момента сброса кодов ошибок",
            "Давление паров топлива в системе продувки паров топлива",
            "Атмосферное давление",
            "Температура катализатора Bank1 Sens1",
            "Температура катализатора Bank2 Sens1",
            "Температура катализатора Bank1 Sens2",
            "Температура катализатора Bank2 Sens2",
            "Напряжение питания блока управления",
            "Желаемое значение лямбда",
            "Относительное положение дроссельной заслонки",
            "Температура внешнего воздуха",
            "Желаемое положение привода дросселя",
            "Время с момента включения лампы неисправности",
            "Время с момента сброса кодов неисправности"
    };

    //=================================================================================
    // Unit table
    //=================================================================================
    private static final String[] units = new String[]{" ", " ", "%", "°С", "%", "%", "%", "%", "кПа",
            "кПа", "Км/час", "Об/мин", "Градусы", "°С", "кг/час", "%" ," ", "В" ,"В" ,"сек",
            "км","кПа","кПа","%"," ","%"," ","км","Па","кПа","°С","°С","°С","°С","В","В","%","°С","%","мин","мин"};

    /**
     * Every table from parameterNames through bitShifts is indexed by the same parameter index, so
     * adding or reordering a parameter means editing all of them in step; a mismatch shows up only
     * as a wrong label or an ArrayIndexOutOfBoundsException at run time. Offsets step by 2 because
     * each value spans two bytes.
     */
    private static final int[] valueTypes = new int[]{TYPE_FUEL_STATUS_1, TYPE_FUEL_STATUS_2, TYPE_BYTE_INT, TYPE_BYTE_INT, TYPE_BYTE_INT,
            TYPE_BYTE_INT, TYPE_BYTE_INT, TYPE_BYTE_INT, TYPE_BYTE_INT, TYPE_BYTE_INT,
            TYPE_BYTE_INT, TYPE_BYTE_INT, TYPE_BYTE_SCALED_1DEC, TYPE_BYTE_INT,
            TYPE_BYTE_SCALED_1DEC_ALT, TYPE_BYTE_INT, TYPE_SECONDARY_AIR, TYPE_BYTE_SCALED_2DEC,TYPE_BYTE_SCALED_2DEC,
            TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_SCALED_1DEC,
            TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,
            TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,
            TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_SCALED_1DEC_ALT,
            TYPE_BYTE_SCALED_2DEC,TYPE_BYTE_INT,TYPE_BYTE_INT,TYPE_BYTE_INT,
            TYPE_BYTE_INT,TYPE_BYTE_INT
    };

    //=================================================================================
    // Byte offsets in packet for each parameter value
    //=================================================================================
    private static final int[] byteOffsets = new int[]{17, 17, 19, 21, 23, 25, 27, 29, 31, 33,
            35, 37, 39, 41, 43, 45, 47, 49, 51, 53, 55, 57, 59, 61, 63, 65, 67, 69, 71, 73, 75,
            77, 79, 81, 83, 85, 87, 89, 91, 93, 95 };

    //=================================================================================
    // Packet byte holding each parameter's flag bit
    //=================================================================================
    private static final int[] bitByteIndexes = new int[]{5, 5, 5, 5,  5, 5, 5,6, 6, 6,  6, 6,6,6,
            6,7,7,7,7,8,9,9,9,10,10,10,10,11,11,11,12,12,12,12,13,13,13,13,14,14,14};

    //=================================================================================
    // Bit shift positions for bit-type fields
    //=================================================================================
    private static final int[] bitShifts = new int[41];
    static {
        // Indices 5, 14 and 26 are not assigned here and keep Java's default 0, so readBit returns
        // bit 0 of their byte.
        bitShifts[ 0] = 5;
        bitShifts[ 1] = 5;
        bitShifts[ 2] = 4;
        bitShifts[ 3] = 3;
        bitShifts[ 4] = 2;
        bitShifts[ 6] = 1;
        bitShifts[ 7] = 7;
        bitShifts[ 8] = 6;
        bitShifts[ 9] = 5;
        bitShifts[10] = 3;
        bitShifts[11] = 4;
        bitShifts[12] = 2;
        bitShifts[13] = 1;
        bitShifts[15] = 7;
        bitShifts[16] = 6;
        bitShifts[17] = 4;
        bitShifts[18] = 3;
        bitShifts[19] = 1;
        bitShifts[20] = 7;
        bitShifts[21] = 6;
        bitShifts[22] = 5;
        bitShifts[23] = 4;
        bitShifts[24] = 3;
        bitShifts[25] = 2;
        bitShifts[27] = 7;
        bitShifts[28] = 6;
        bitShifts[29] = 5;
        bitShifts[30] = 4;
        bitShifts[31] = 3;
        bitShifts[32] = 2;
        bitShifts[33] = 1;
        bitShifts[34] = 6;
        bitShifts[35] = 4;
        bitShifts[36] = 3;
        bitShifts[37] = 2;
        bitShifts[38] = 4;
        bitShifts[39] = 3;
        bitShifts[40] = 2;
    }

    //=================================================================================
    // Interpret a 16-bit raw value as signed
    //=================================================================================
    private static int toSigned16(int rawValue) {
        // Expects 0..0xFFFF; values from 0x8000 up are read as two's complement, so 0xFFF6 (65526)
        // minus 0x10000 gives -10.
        if (rawValue < 0x8000) {
            return rawValue;
        }
        return rawValue - 0x10000;
    }

    //=================================================================================
    // Format parameter value as string for display
    //=================================================================================
    public static String formatParameter(int[] packet, int parameterIndex) {
        String displayText = "";
        // An index outside the tables throws ArrayIndexOutOfBoundsException; name and unit are
        // stored before the packet is read, so they change even if a packet read then fails.
        lastName = parameterNames[parameterIndex];
        lastUnit = units[parameterIndex];
        int valueType = valueTypes[parameterIndex];
        int byteOffset = byteOffsets[parameterIndex];
        float numericValue = 0;
        int errorFlags = 0;
        int statusFlags = 0;


        // Same as valueType >= 10: status types take the raw byte at the offset and the one after
        // it, while numeric types go through decodeValue; either way the packet needs at least
        // byteOffset + 2 entries.
        if (valueType > TYPE_FUEL_STATUS_1 - 1) {
            // The post-increment advances byteOffset so the next line reads the following byte.
            errorFlags = packet[byteOffset++];
            statusFlags = packet[byteOffset];
        } else {
            numericValue = decodeValue(packet, parameterIndex);
        }

        // The cast drops any fraction, though values of this type come from an integer raw value
        // and have none.
        if (valueType == TYPE_BYTE_INT) {
            displayText = String.valueOf((int) numericValue);
        }
        else if (valueType == TYPE_BYTE_SCALED_1DEC) {
            displayText = String.format("%.1f", numericValue);
        }
        else if (valueType == TYPE_BYTE_SCALED_2DEC) {
            displayText = String.format("%.2f", numericValue);
        }
        else if (valueType == TYPE_BYTE_SCALED_1DEC_ALT) {
            displayText = String.format("%.1f", numericValue);
        }
        else if (valueType == TYPE_FUEL_STATUS_1) {
            displayText = "---------";
            // Only these exact single-bit values get a label; zero or a byte with several bits set
            // keeps the dashes. Values 2 and 16 both show the same closed-loop text.
            if (errorFlags == 1) {
                displayText = "Разомкнута";
            } else if (errorFlags == 2) {
                displayText = "Замкнута";
            } else if (errorFlags == 4) {
                displayText = "Разомкнута врем.";
            } else if (errorFlags == 8) {
                displayText = "Разомкнута неиспр.";
            } else if (errorFlags == 16) {
                displayText = "Замкнута";
            }

        }
        else if (valueType == TYPE_FUEL_STATUS_2) {
            displayText = "---------";
            // Same mapping as above, applied to the second byte.
            if (statusFlags == 1) {
                displayText = "Разомкнута";
            } else if (statusFlags == 2) {
                displayText = "Замкнута";
            } else if (statusFlags == 4) {
                displayText = "Разомкнута врем.";
            } else if (statusFlags == 8) {
                displayText = "Разомкнута неиспр.";
            } else if (statusFlags == 16) {
                displayText = "Замкнута";
            }

        }
        else if (valueType == TYPE_SECONDARY_AIR) {
            displayText = "---------";
            if (errorFlags == 1) {
                displayText = "К катализатору";
            } else if (errorFlags == 2) {
                displayText = "От катализатора";
            } else if (errorFlags == 4) {
                displayText = "Не активна.";
            }

        }
        else {
            // Fallback for any type code not listed above, printing the float with Java's default
            // formatting.
            displayText = String.valueOf(numericValue);
        }
        // Reached only if no lookup threw; after a failure lastText keeps the previous parameter's
        // text while lastName and lastUnit already show the new one.
        lastText = displayText;

        return displayText;
    }

    //=================================================================================
    // Decode raw value from packet
    //=================================================================================
    public static float decodeValue(int[] packet, int parameterIndex) {
        // Stays 0 for status type codes, so calling this directly for parameter 0, 1 or 16 returns
        // 0 and resets lastValue.
        float result = 0;

        int valueType = valueTypes[parameterIndex];
        int byteOffset = byteOffsets[parameterIndex];

        // Little-endian: the low byte sits at the offset and the high byte after it. Each entry is
        // assumed to be 0..255; bytes 0x2C, 0x01 give 44 + 256 = 300.
        int rawValue = packet[byteOffset] + packet[byteOffset + 1] * 256;

        // For raw 300 the branches give 3.00 here, 30.0 for the two one-decimal types and 300 for
        // TYPE_BYTE_INT; raw 65526 becomes -10 first, giving -0.10, -1.0 or -10.
        if (valueType == TYPE_BYTE_SCALED_2DEC) {
            result = toSigned16(rawValue) / 100.0F;
        }
        else if (valueType == TYPE_BYTE_SCALED_1DEC_ALT) {
            result = toSigned16(rawValue) / 10.0F;
        }
        else if (valueType == TYPE_BYTE_INT) {
            result = (float) toSigned16(rawValue);
        }
        else if (valueType == TYPE_BYTE_SCALED_1DEC) {
            result = toSigned16(rawValue) / 10.0F;
        }
        lastValue = result;
        return result;
    }

    //=================================================================================
    // Read a parameter's flag bit from the packet
    //=================================================================================
    public static int readBit(int[] packet, int parameterIndex) {
        // Uses its own byte-index table rather than byteOffsets, and leaves the last* fields
        // untouched.
        int byteIndex = bitByteIndexes[parameterIndex];
        // Shifts the chosen bit down to position 0 and masks it, so the result is 0 or 1; for
        // parameter 2 (byte 5, shift 4) a packet[5] of 0x30 gives 0x30 >> 4 = 3, and 3 & 1 = 1.
        return (packet[byteIndex] >> bitShifts[parameterIndex]) & 1;
    }
}
