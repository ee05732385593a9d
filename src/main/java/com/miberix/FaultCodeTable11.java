package com.miberix;

/**
 * Fault-code table for protocols 82 to 96 and table 2001. Its descriptions are not in the project,
 * so the table is empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable11 {
    public static FaultCode[] getFaultDescriptions() {
        return new FaultCode[] {
        };
    }
}
