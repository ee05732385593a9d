package com.miberix;

/**
 * Fault-code table for protocol 21. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class ResumeTask {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
