package com.miberix;

/**
 * Fault-code table for description list 4003. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class CoolantTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
