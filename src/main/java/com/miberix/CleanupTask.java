package com.miberix;

/**
 * Fault-code table for protocols 37 and 38. Its descriptions are not in the project, so the table
 * is empty and every lookup answers "Нет описания".
 */
public class CleanupTask {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
