package com.miberix;

/**
 * Fault-code table for protocol 151. Its descriptions are not in the project, so the table is
 * empty and every lookup answers "Нет описания".
 */
public class FaultMessages {
    public static FaultCode[] getMessages() {
        return new FaultCode[] {
        };
    }
}
