package com.miberix;

/**
 * Fault-code table for description list 4002. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class OilTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
