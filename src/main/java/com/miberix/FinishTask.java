package com.miberix;

/**
 * Fault-code table for protocol 36. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class FinishTask {
    public static FaultCode[] getTroubleCodes() {
        return new FaultCode[] {
        };
    }
}
