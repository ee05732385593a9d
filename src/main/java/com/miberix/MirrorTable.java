package com.miberix;

/**
 * Fault-code table for protocol 17. Its descriptions are not in the project, so the table is empty
 * and every lookup answers "Нет описания".
 */
public class MirrorTable {
    public static FaultCode[] getCodes() {
        return new FaultCode[] {
        };
    }
}
