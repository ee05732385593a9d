package com.miberix;

/**
 * Fault-code table for protocol 51. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class HornTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
