package com.miberix;

/**
 * Fault-code table for protocols 18 and 49. Its descriptions are not in the project, so the table
 * is empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable2 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
