package com.miberix;

/**
 * Fault-code table for protocol 13. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class TroubleCodeTable {
    public static FaultCode[] getTroubleCodes() {
        return new FaultCode[] {
        };
    }
}
