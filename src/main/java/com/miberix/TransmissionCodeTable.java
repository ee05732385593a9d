/*
 * Supplies a fixed table of diagnostic codes with descriptions, returned as a newly built
 * FaultCode array on each call. Despite the method name, most entries describe engine sensors,
 * misfires and emission parts. Automatic-transmission signals and valves are grouped from 0x6F to
 * 0x80. Codes are unique and strictly ascending, and all fit in one unsigned byte, the largest
 * being 0x80, or 128.
 */
package com.miberix;

/**
 * The 0x37 entry is the only Russian description and means that no errors are present, so it
 * reports a status rather than a fault.
 */
public class TransmissionCodeTable {
    /**
     * A fresh array per call means that editing the returned entries cannot leak into later
     * callers.
     */
    public static FaultCode[] getTransmissionCodes() {
        // Several numbers overlap with the engine table but carry other meanings: 0x0C is Normal
        // there and the mass airflow sensor here, so a code must be looked up in the table it came
        // from. Descriptions also repeat under different codes, such as the crankshaft position
        // sensor at 0x2E, 0x52 and 0x5F and the front heated oxygen sensor at 0x21 and 0x5B, so a
        // lookup from text to code is not unique. Many strings end in a period or a trailing
        // space, which exact text comparisons must match.
        return new FaultCode[] {
                new FaultCode(0x0B, "Camshaft Position Sensor"),
                new FaultCode(0x0C, "Mass Airflow Sensor"),
                new FaultCode(0x0D, "Engine Coolant Temperature Sensor"),
                new FaultCode(0x0E, "Vehicle Speed Sensor"),
                new FaultCode(0x15, "No Ignition Signal"),
                new FaultCode(0x16, "Fuel ump."),
                new FaultCode(0x17, "Idle Switch"),
                new FaultCode(0x18, "Throttle Valve Switch."),
                new FaultCode(0x19, "Idle Air Control Valve (IACV-AAC)"),
                new FaultCode(0x1C, "Cooling Fan Circuit (Overheat)"),
                new FaultCode(0x1F, "ECM Malfunction"),
                new FaultCode(0x20, "EGR Malfunction"),
                new FaultCode(0x21, "Front Heated Oxygen Sensor"),
                new FaultCode(0x22, "Knock Sensor"),
                new FaultCode(0x23, "EGR Temperature Sensor"),
                new FaultCode(0x24, "EGR Backpressure Transducer"),
                new FaultCode(0x25, "Closed Loop"),
                new FaultCode(0x26, "Right hand bank Closed Loop (B2)."),
                new FaultCode(0x29, "Air Temperature Sensor"),
                new FaultCode(0x2A, "Fuel Temperature Sensor"),
                new FaultCode(0x2B, "Throttle Position Sensor"),
                new FaultCode(0x2D, "Injector Leak."),
                new FaultCode(0x2E, "Crankshaft Position Sensor"),
                new FaultCode(0x33, "Injector Circuit."),
                new FaultCode(0x35, "Oxygen Sensor."),
                new FaultCode(0x36, "A/T Control"),
                new FaultCode(0x37, "Нет ошибок"),
                new FaultCode(0x3F, "No. 6 Cylinder Misfire."),
                new FaultCode(0x40, "No. 5 Cylinder Misfire."),
                new FaultCode(0x41, "No. 4 Cylinder Misfire"),
                new FaultCode(0x42, "No. 3 Cylinder Misfire"),
                new FaultCode(0x43, "No. 2 Cylinder Misfire"),
                new FaultCode(0x44, "No. 1 Cylinder Misfire"),
                new FaultCode(0x47, "Multiple Cylinder Misfire (Random)"),
                new FaultCode(0x48, "Catalyst Malfunction"),
                new FaultCode(0x49, "TWC Function right hand bank."),
                new FaultCode(0x4C, "Fuel Injection System Malfunction"),
                new FaultCode(0x4D, "Rear Heated Oxygen Sensor"),
                new FaultCode(0x52, "Crankshaft Position Sensor"),
                new FaultCode(0x54, "A/T Diag Comm Line"),
                new FaultCode(0x55, "VTC Solenoid Valve"),
                new FaultCode(0x56, "Fuel Injection System Function right hand bank."),
                new FaultCode(0x57, "Canister Control Solenoid Valve Circuit."),
                new FaultCode(0x5B, "Front Heated Oxygen Sensor"),
                new FaultCode(0x5E, "TCC Solenoid Valve"),
                new FaultCode(0x5F, "Crankshaft Position Sensor"),
                new FaultCode(0x62, "Engine Coolant Temperature Sensor"),
                new FaultCode(0x65, "Front Heated Oxygen Sensor Heater Circuit right hand bank."),
                new FaultCode(0x67, "Inhibitor/Neutral Position Switch"),
                new FaultCode(0x69, "EGR & Canister Control Valve"),
                new FaultCode(0x6C, "Canister Purge Control Valve Circuit."),
                new FaultCode(0x6F, "Inhibitor Switch "),
                new FaultCode(0x70, "Vehicle Speed Sensor A/T "),
                new FaultCode(0x71, "A/T 1st Signal "),
                new FaultCode(0x72, "A/T 2nd Signal "),
                new FaultCode(0x73, "A/T 3rd Signal "),
                new FaultCode(0x74, "A/T 4th Signal or TCC "),
                new FaultCode(0x76, "Shift Solenoid/V A "),
                new FaultCode(0x79, "Shift Solenoid/V B "),
                new FaultCode(0x7B, "Overrun Clutch Solenoid Valve "),
                new FaultCode(0x7C, "Torque Converter Clutch Solenoid Valve "),
                new FaultCode(0x7D, "Line Pressure Solenoid Valve "),
                new FaultCode(0x7E, "Throttle Position Sensor A/T "),
                new FaultCode(0x7F, "Engine Speed Signal "),
                new FaultCode(0x80, "Fluid Temperature Sensor "),
        };
    }
}
