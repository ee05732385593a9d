package com.miberix;

/**
 * Fault-code table for protocol 152. Its descriptions are not in the project, so the table is
 * empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable14 {
    public static FaultCode[] allFaultCodes() {
        return new FaultCode[] {
        };
    }
}
