package com.miberix;

/**
 * Fault-code table for protocol 47. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class FaultCodeTable7 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
