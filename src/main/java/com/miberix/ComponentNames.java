package com.miberix;

/**
 * Code text and description of an extra-system fault code, by system table (0-21, the values of
 * ServiceListActivity_B27.paramCodes). The tree holds no per-system description tables, so every
 * table shows the code as four hex digits and gives no description.
 */
public class ComponentNames {

    public static String lookupCode(int table, int code) {
        String hex = Integer.toHexString(code & 0xFFFF).toUpperCase();
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String lookupDescription(int table, int code) {
        return "Нет описания";
    }
}
