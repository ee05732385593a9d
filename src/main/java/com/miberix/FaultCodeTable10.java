package com.miberix;

/**
 * Fault-code table for protocol 64. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class FaultCodeTable10 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
