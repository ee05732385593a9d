package com.miberix;

/**
 * Extra-parameter tables of the engine protocols (ServiceListActivity_B6). A protocol id (reply
 * byte 5 of request 45) selects its device type through deviceTypes; the device type is the row
 * of parameterCodes, parameterNames and parameterDetails. The tree holds no table of its own, so
 * this is the plainest working one: device type 1, standard OBD-II mode 01 parameters (the PID is
 * the request code), for every protocol id 1-255; whether a protocol offers them is the device's
 * own flag (reply byte 9 bit 0 of request 45). Device type 0 has no parameters.
 */
public class ProtocolInfo {

    // request code (PID), name and unit of each parameter, by device type
    public static final int[][] parameterCodes = { {}, {0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x42} };
    public static final String[][] parameterNames = { {},
        {"Нагрузка двигателя", "Температура ОЖ", "Обороты двигателя", "Скорость", "Температура воздуха на впуске", "Напряжение ЭБУ"} };
    public static final String[][] parameterDetails = { {}, {"%", "°С", "об/мин", "км/ч", "°С", "В"} };

    // device type for each protocol id 0-255
    public static final int[] deviceTypes = new int[256];

    // number of extra parameters for each protocol id 0-255
    public static final int[] paramCounts = new int[256];

    static {
        for (int id = 1; id < 256; id++) {
            deviceTypes[id] = 1;
            paramCounts[id] = parameterCodes[1].length;
        }
    }

    /**
     * Text of parameter id of the device type from the copied reply data of request 06/D0: [3]
     * status, [4] count, then per parameter its PID and the data bytes A and B. The value follows
     * the PID's standard formula; a parameter not in the reply shows dashes.
     */
    public static String formatValue(int deviceType, int id, int[] data) {
        int pid = parameterCodes[deviceType][id];
        for (int k = 0; k < data[4] && 7 + 3 * k < data.length; k++) {
            if (data[5 + 3 * k] != pid) continue;
            int a = data[6 + 3 * k], b = data[7 + 3 * k];
            switch (pid) {
                case 0x04: return String.valueOf(Math.round(a * 100 / 255f));
                case 0x05: case 0x0F: return String.valueOf(a - 40);
                case 0x0C: return String.valueOf((a * 256 + b) / 4);
                case 0x0D: return String.valueOf(a);
                case 0x42: return String.valueOf((a * 256 + b) / 100 / 10.0f);
            }
        }
        return "- - -";
    }
}
