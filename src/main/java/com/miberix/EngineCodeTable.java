/*
 * Supplies a fixed table of engine fault codes with English descriptions, built as a fresh
 * FaultCode array on every call. Codes are written in hex, and the comment beside each entry gives
 * its decimal value, for example 0x2B = 2×16+11 = 43. Entries run in non-decreasing code order,
 * and callers receive the whole array to search themselves, since no lookup method is defined
 * here.
 */
package com.miberix;

public class EngineCodeTable {
    /**
     * A new array and new FaultCode objects are created on each invocation. A caller that edits or
     * reorders the result does not affect later calls, but the full table is allocated every time.
     */
    public static FaultCode[] getEngineCodes() {
        // Some codes appear more than once. 0x1F and 0x20 are listed both as the manifold pressure
        // sensor and as the turbo boost sensor, and 0x29, 0x2B and 0x34 each pair a non-diesel
        // meaning with a diesel one. A search by code can therefore match several entries, and one
        // that stops at the first match returns whichever comes first. 0x0C, decimal 12, is the
        // entry described as Normal.
        return new FaultCode[] {
                new FaultCode(0x0C, "Normal"), 			//12
                new FaultCode(0x0D, "O2 Sensor"), 			//13
                new FaultCode(0x0E, "Water Temperature Sensor"), 	//14
                new FaultCode(0x0F, "Water Temperature Sensor"), 	//15
                new FaultCode(0x15, "Throttle Position Sensor"), 	//21
                new FaultCode(0x16, "Throttle Position Sensor"), 	//22
                new FaultCode(0x17, "Air Temperature Sensor"), 		//23
                new FaultCode(0x18, "Vehicle Speed Sensor"), 		//24
                new FaultCode(0x19, "Air Temperature Sensor"), 		//25
                new FaultCode(0x1A, "Oxygen sensor Malfinction Bank2"), //26
                new FaultCode(0x1A, "Oxygen sensor Malfinction Bank2"), //26
                new FaultCode(0x1B, "Compensation Resistance Signal (Diesel)"), //27
                new FaultCode(0x1C, "Glow Plug Relay Signal (Diesel)"), //28
                new FaultCode(0x1F, "Manifold Pressure Sensor"), 	//31
                new FaultCode(0x1F, "Boost Sensor Signal (Turbo)"), 	//31
                new FaultCode(0x20, "Manifold Pressure Sensor"), 	//32
                new FaultCode(0x20, "Boost Sensor Signal (Turbo)"), 	//32
                new FaultCode(0x21, "Mass Airflow Sensor"), 		//33
                new FaultCode(0x22, "Mass Airflow Sensor"), 		//34
                new FaultCode(0x23, "NE Sensor (Diesel only)"), 	//35
                new FaultCode(0x29, "Timer Control Valve Signal (Diesel)"), //41
                new FaultCode(0x29, "Ignition signal system"), 	//41
                new FaultCode(0x2A, "Crank Angle Sensor"), 		//42
                new FaultCode(0x2B, "Knock Sensor circuit malfunction"), //43
                new FaultCode(0x2B, "Starter Signal (Diesel)"), 	//43
                new FaultCode(0x2C, "Idle switch"), 			//44
                new FaultCode(0x2D, "Idle Switch"), 			//45
                new FaultCode(0x33, "Exhaust Gas Recirc Valve"), 	//51
                new FaultCode(0x34, "Leaking Injector"), 		//52
                new FaultCode(0x34, "Spill Valve Signal (Diesel)"), 	//52
                new FaultCode(0x3D, "shift solenoid N1 system open circuit"), //61
                new FaultCode(0x3E, "shift solenoid N1 system short circuit"), //62
                new FaultCode(0x3F, "shift solenoid N2 system open circuit"), //63
                new FaultCode(0x40, "shift solenoid N2 system short circuit"), //64
                new FaultCode(0x41, "lock up solenoid circuit open"), //65
                new FaultCode(0x42, "lock up solenoid circuit short"), //66
                new FaultCode(0x48, "shift switch system multifunction"), //72
                new FaultCode(0x4B, "Vehicle Speed Sensor"), 		//75
                new FaultCode(0x4C, "Input shaft speed sensor"), 	//76
                new FaultCode(0x4C, "Input shaft speed sensor"), 	//76
        };
    }
}
