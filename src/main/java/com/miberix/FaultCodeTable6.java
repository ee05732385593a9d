package com.miberix;

/**
 * Fault-code table for protocols 43, 46 and 48. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable6 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
