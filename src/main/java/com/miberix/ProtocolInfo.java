package com.miberix;

/**
 * Extra-parameter tables of the engine protocols (ServiceListActivity_B6). A protocol id (reply
 * byte 5 of request 45) selects its device type through deviceTypes; the device type is the row
 * of parameterCodes, parameterNames and parameterDetails. The tree holds no parameter table for
 * any protocol, so every protocol has paramCounts 0 and device type 0 with an empty row:
 * ProtocolParamsHandler then reports that the protocol has no extra parameters.
 */
public class ProtocolInfo {

    // device type for each protocol id 0-255
    public static final int[] deviceTypes = new int[256];

    // number of extra parameters for each protocol id 0-255
    public static final int[] paramCounts = new int[256];

    // request code, name and detail of each parameter, by device type
    public static final int[][] parameterCodes = { {} };
    public static final String[][] parameterNames = { {} };
    public static final String[][] parameterDetails = { {} };

    /**
     * Text of parameter id of the device type from the copied reply data: the reply byte that
     * follows the three header bytes at the parameter's position, in decimal.
     */
    public static String formatValue(int deviceType, int id, int[] data) {
        int offset = 3 + id;
        if (offset < 0 || offset >= data.length) {
            return "- - -";
        }
        return String.valueOf(data[offset]);
    }
}
