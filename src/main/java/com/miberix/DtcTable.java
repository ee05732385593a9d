package com.miberix;

/**
 * Fault-code table for protocols 101, 116, 117, 118 and 139. Its descriptions are not in the
 * project, so the table is empty and every lookup answers "Нет описания".
 */
public class DtcTable {
    public static FaultCode[] getAll() {
        return new FaultCode[] {
        };
    }
}
