/*
 * Pairs a numeric fault code with its text description.
 */
package com.miberix;

public class FaultCode {
    public int code;
    public String description;

    public FaultCode(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
