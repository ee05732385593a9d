package com.miberix;

/**
 * Fault-code table for protocols 11, 16 and 44. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class FaultCatalog2 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
