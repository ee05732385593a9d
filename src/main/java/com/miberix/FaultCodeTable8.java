package com.miberix;

/**
 * Fault-code table for protocols 132 and 133. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable8 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
