package com.miberix;

/**
 * Fault-code table for protocols 41, 45 and 61. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class VerifyTask {
    public static FaultCode[] getEngineCodes() {
        return new FaultCode[] {
        };
    }
}
