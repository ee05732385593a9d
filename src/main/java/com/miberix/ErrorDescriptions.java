/*
 * Builds a fresh table pairing numeric fault codes with description text, starting with code 0.
 */
package com.miberix;

public class ErrorDescriptions {

    /**
     * Each call allocates a new array and new entries.
     */
    public static FaultCode[] getErrorDescriptions()   {
        FaultCode[] errorCodes = new FaultCode[] {

            new FaultCode(0, "Нет описания"),
            new FaultCode(399972, "Ошибка достоверности сигнала"),
            new FaultCode(399969, "Ошибка расчета сигнала"),
        };

        return errorCodes;
    }

}
