package com.miberix;

/**
 * Fault-code table for protocol 131. Its descriptions are not in the project, so the table is
 * empty and every lookup answers "Нет описания".
 */
public class DiagnosticCodes2 {
    public static FaultCode[] getFaultCodes() {
        return new FaultCode[] {
        };
    }
}
