/*
 * Builds a one-entry fault table: code 0 with a no-description text.
 */
package com.miberix;

public class GenericTable {
    public static FaultCode[] defaultItems() {
        FaultCode code0 = new FaultCode(0, "Нет описания");
        return new FaultCode[] {code0};
    }
}
