package com.miberix;

/**
 * Fault-code table for table 3002. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class WheelTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
