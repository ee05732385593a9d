package com.miberix;

/**
 * Fault-code table for description list 4001. Its descriptions are not in the project, so the
 * table is empty and every lookup answers "Нет описания".
 */
public class FaultCodeTable15 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
