package com.miberix;

/**
 * Fault-code table for description list 4004. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class WiperTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
