package com.miberix;

/**
 * Fault-code table for protocol 14. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class EngineTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
