/*
 * Supplies a fixed table that pairs numeric fault codes with readable descriptions of the faults
 * they report. The entries cover air mass, boost, temperature, pedal, fuel rail, injector, glow
 * plug, fan, heater, immobilizer and control unit faults. The table lives entirely inside one
 * static method, so no state is shared between calls or between callers. Each call builds the
 * whole table again, and the caller owns the result. Entries are grouped by the component they
 * describe, and related open, short and supply voltage faults sit next to each other.
 */
package com.miberix;

/**
 * Holds no fields and is never instantiated by the code shown here; its only member is the static
 * factory below. Nothing here checks or enforces the codes, so adding or changing an entry means
 * editing the array literal directly. A new code can go anywhere in the literal, but placing it
 * with its component group keeps the table readable. Descriptions are plain strings shown as
 * written, including the parenthesised notes on some entries.
 */
public class FaultCodeTable9 {
    /**
     * Returns a newly allocated array on every call, because the array creation expression sits in
     * the return statement. Each element is also a new FaultCode built from an int literal and a
     * String, so a caller can reorder, sort or overwrite the returned array without changing what
     * any other caller receives. The price of that independence is rebuilding every entry on each
     * call, so code that looks up faults many times pays the allocation repeatedly. The array
     * always has the same length and content, and it is never null or empty.
     */
    public static FaultCode[] getFaultCodes() {
        // Codes are written as hexadecimal int literals, so their numeric values differ from the
        // digits shown. For example, 0x0102 evaluates to 256 + 2 = 258, and 0x1105 evaluates to
        // 4096 + 256 + 5 = 4357. To show a code with the digits it has here, format it back as
        // four hexadecimal digits, for instance with String.format("%04X", code). The array is not
        // in strict numeric order: 0x0102 comes before 0x0100 in the first group, so a binary
        // search over this array as returned would not work, and a lookup should scan it or sort a
        // copy first. Descriptions are not unique. "ECU Fault" appears under many codes, and
        // "Brake Lamp Signal Fault" appears under both 0x1571 and 0x1572. A reverse lookup from
        // description to code can therefore match more than one entry, and the code value should
        // be the lookup key.
        return new FaultCode[] {
                new FaultCode(0x0102, "Low HFM Sensor Signal (Circuit Open)"),
                new FaultCode(0x0100, "Air Mass Flow (HFM) Malfunction"),
                new FaultCode(0x0103, "High HFM Sensor Signal (Circuit Short)"),

                new FaultCode(0x0105, "Supply Voltage Fault to Booster Pressure Sensor"),
                new FaultCode(0x0106, "High Booster Pressure Sensor Signal"),
                new FaultCode(0x0107, "Booster Pressure Sensor Open/GND Short"),
                new FaultCode(0x0108, "Booster Pressure Sensor Short"),
                new FaultCode(0x0109, "Low Booster Pressure Sensor Signal"),

                new FaultCode(0x0110, "Intake Air Temperature Circuit Malfunction - Source Power Problem"),
                new FaultCode(0x0112, "Intake Air Temperature Circuit Malfunction - Open"),
                new FaultCode(0x0113, "Intake Air Temperature Circuit Malfunction - Short"),

                new FaultCode(0x0115, "Supply Voltage Fault to Coolant Temperature Sensor"),
                new FaultCode(0x0117, "Coolant Temperature Sensor Malfunction - Open"),
                new FaultCode(0x0118, "Coolant Temperature Sensor Malfunction - Short"),

                new FaultCode(0x0120, "Accelerator Pedal Sensor #1 Malfunction - Supply Voltage Fault"),
                new FaultCode(0x0122, "Accelerator Pedal Sensor #1 Malfunction - Open"),
                new FaultCode(0x0123, "Accelerator Pedal Sensor #1 Malfunction - Short"),

                new FaultCode(0x0180, "Fuel temperature sensor - Malfunction"),
                new FaultCode(0x0182, "Fuel temperature sensor - Short to Ground"),
                new FaultCode(0x0183, "Fuel temperature sensor - Short to B+"),

                new FaultCode(0x0190, "Supply Voltage Fault to Fuel Rail Pressure Sensor"),
                new FaultCode(0x0191, "Fuel Rail Pressure Sensor Signal Fault"),
                new FaultCode(0x0192, "Fuel Rail Pressure Sensor Malfunction - Open"),
                new FaultCode(0x0193, "Fuel Rail Pressure Sensor Malfunction - Short"),

                new FaultCode(0x0201, "Injector #1 Circuit Open"),
                new FaultCode(0x0202, "Injector #2 Circuit Open"),
                new FaultCode(0x0203, "Injector #3 Circuit Open"),
                new FaultCode(0x0204, "Injector #4 Circuit Open"),
                new FaultCode(0x0205, "Injector #5 Circuit Open"),

                new FaultCode(0x0215, "Main Relay Fault - Stuck"),
                new FaultCode(0x0219, "Too Small Clearance of Crank Angle Sensor"),

                new FaultCode(0x0220, "Accelerator Pedal Sensor #2 Malfunction - Supply Voltage Fault"),
                new FaultCode(0x0222, "Accelerator Pedal Sensor #2 Malfunction - Open"),
                new FaultCode(0x0223, "Accelerator Pedal Sensor #2 Malfunction - Short"),

                new FaultCode(0x0245, "Turbo Charger Actuator Circuit Fault - Short"),
                new FaultCode(0x0246, "Turbo Charger Actuator Circuit Fault - Short to B+"),

                new FaultCode(0x0251, "IMV Driver Circuit Malfunction - Short"),
                new FaultCode(0x0253, "IMV Driver Circuit Malfunction - Short to Ground"),
                new FaultCode(0x0255, "IMV Driver Circuit Malfunction - Open"),

                new FaultCode(0x0263, "Injector #1 Balancing Fault"),
                new FaultCode(0x0266, "Injector #2 Balancing Fault"),
                new FaultCode(0x0269, "Injector #3 Balancing Fault"),
                new FaultCode(0x0272, "Injector #4 Balancing Fault"),
                new FaultCode(0x0275, "Injector #5 Balancing Fault"),

                new FaultCode(0x0325, "Accelerometer #1 (Knock Sensor) Malfunction"),
                new FaultCode(0x0330, "Accelerometer #2 (Knock Sensor) Malfunction"),

                new FaultCode(0x0335, "No Crank Signals"),
                new FaultCode(0x0336, "Too Large Clearance of Crank Angle Sensor"),

                new FaultCode(0x0341, "Cam Position Sensor Malfunction (Poor Synchronization)"),
                new FaultCode(0x0344, "Cam Position Sensor Malfunction"),
                new FaultCode(0x0372, "Crank Angle Sensor Malfunction"),

                new FaultCode(0x0400, "EGR Control Valve Fault"),

                new FaultCode(0x0560, "Battery Voltage Malfunction"),
                new FaultCode(0x0562, "Low Battery Voltage"),
                new FaultCode(0x0563, "High Battery Voltage"),

                new FaultCode(0x0571, "Brake Pedal Switch Fault"),

                new FaultCode(0x0606, "ECU Watchdog Fault"),

                new FaultCode(0x0633, "Immobilizer Fault (refer to immobilizer section)"),

                new FaultCode(0x0641, "ECU Supply Voltage 1 Fault (5 V)"),
                new FaultCode(0x0642, "ECU Supply Voltage 1 Fault - Low (5 V)"),
                new FaultCode(0x0643, "ECU Supply Voltage 1 Fault - High (5 V)"),

                new FaultCode(0x0651, "ECU Supply Voltage 2 Fault (5 V)"),
                new FaultCode(0x0652, "ECU Supply Voltage 2 Fault - Low (5 V)"),
                new FaultCode(0x0653, "ECU Supply Voltage 2 Fault - High (5 V)"),

                new FaultCode(0x0671, "#1 Glow Plug Fault - Open"),
                new FaultCode(0x0672, "#2 Glow Plug Fault - Open"),
                new FaultCode(0x0673, "#3 Glow Plug Fault - Open"),
                new FaultCode(0x0674, "#4 Glow Plug Fault - Open"),
                new FaultCode(0x0675, "#5 Glow Plug Fault - Open"),

                new FaultCode(0x0685, "Main Relay Malfunction"),

                new FaultCode(0x0697, "ECU Supply Voltage Fault (2.5 V)"),
                new FaultCode(0x0698, "ECU Supply Voltage Fault - Low (2.5 V)"),
                new FaultCode(0x0699, "ECU Supply Voltage Fault - High (2.5 V)"),

                new FaultCode(0x0700, "TCU Signal Fault"),
                new FaultCode(0x0704, "Clutch switch malfunction"),

                new FaultCode(0x1105, "Barometric Sensor Circuit Short"),
                new FaultCode(0x1106, "Booster Pressure Sensor Malfunction"),
                new FaultCode(0x1107, "Barometric Sensor Circuit Short/GND Short"),
                new FaultCode(0x1108, "Barometric Sensor Circuit Short"),
                new FaultCode(0x1109, "Booster Pressure Sensor Initial Check Fault"),

                new FaultCode(0x1115, "Coolant Temperature Sensor Malfunction"),
                new FaultCode(0x1120, "Accelerator Pedal Sensor #1 Malfunction"),
                new FaultCode(0x1121, "Accelerator Pedal Sensor #2 Malfunction"),
                new FaultCode(0x1122, "Accelerator Pedal Sensor Malfunction (Limp Home Mode)"),
                new FaultCode(0x1123, "Accelerator Pedal Sensor Malfunction (Torque Mode)"),
                new FaultCode(0x1124, "Accelerator Pedal Sensor Malfunction - Stuck"),

                new FaultCode(0x1148, "Accelerometer (Knock Sensor) Learning Fault"),
                new FaultCode(0x1149, "Too High Water Level in Fuel Filter"),

                new FaultCode(0x1170, "Torque Trim Fault - High"),

                new FaultCode(0x1171, "#1 Injector MDP Malfunction"),
                new FaultCode(0x1172, "#2 Injector MDP Malfunction"),
                new FaultCode(0x1173, "#3 Injector MDP Malfunction"),
                new FaultCode(0x1174, "#4 Injector MDP Malfunction"),
                new FaultCode(0x1175, "#5 Injector MDP Malfunction"),

                new FaultCode(0x1190, "Fuel Rail Pressure Sensor Initial Signal Fault"),
                new FaultCode(0x1191, "Pressure Build Up - Too Slow"),
                new FaultCode(0x1192, "Fuel Rail Pressure Sensor Initial Signal Fault - Low"),
                new FaultCode(0x1193, "Fuel Rail Pressure Sensor Initial Signal Fault - High"),

                new FaultCode(0x1201, "Injector #1 Circuit Short"),
                new FaultCode(0x1202, "Injector #2 Circuit Short"),
                new FaultCode(0x1203, "Injector #3 Circuit Short"),
                new FaultCode(0x1204, "Injector #4 Circuit Short"),
                new FaultCode(0x1205, "Injector #5 Circuit Short"),

                new FaultCode(0x1235, "VGT Operation Fault"),
                new FaultCode(0x1252, "Too High IMV Pressure"),
                new FaultCode(0x1253, "Minimum Rail Pressure Control Malfunction (IMV Fault)"),
                new FaultCode(0x1254, "Maximum Rail Pressure Control Malfunction (IMV Fault)"),
                new FaultCode(0x1256, "Too Small Transfer Pressure Fuel in Rail Pressure System"),
                new FaultCode(0x1257, "Too Large Transfer Pressure Fuel in Rail Pressure System"),
                new FaultCode(0x1258, "Too Small High Pressure Fuel in Rail Pressure System"),
                new FaultCode(0x1259, "Too Large High Pressure Fuel in Rail Pressure System"),

                new FaultCode(0x1286, "Low Resistance for Injector #1 wiring harness"),
                new FaultCode(0x1287, "High Resistance for Injector #1 wiring harness"),
                new FaultCode(0x1288, "Low Resistance for Injector #2 wiring harness"),
                new FaultCode(0x1289, "High Resistance for Injector #2 wiring harness"),
                new FaultCode(0x1290, "Low Resistance for Injector #3 wiring harness"),
                new FaultCode(0x1291, "High Resistance for Injector #3 wiring harness"),
                new FaultCode(0x1292, "Low Resistance for Injector #4 wiring harness"),
                new FaultCode(0x1293, "High Resistance for Injector #4 wiring harness"),
                new FaultCode(0x1294, "Low Resistance for Injector #5 wiring harness"),
                new FaultCode(0x1295, "High Resistance for Injector #5 wiring harness"),

                new FaultCode(0x1405, "EGR Solenoid Valve Short Malfunction - Short"),
                new FaultCode(0x1406, "EGR Solenoid Valve Malfunction - Short"),

                new FaultCode(0x1480, "Condenser Fan #1 Circuit Malfunction - Open"),
                new FaultCode(0x1481, "Condenser Fan #1 Circuit Malfunction - Short"),
                new FaultCode(0x1482, "Condenser Fan #1 Circuit Malfunction - Short to Ground"),

                new FaultCode(0x1500, "Vehicle Speed Fault"),
                new FaultCode(0x1526, "Condenser Fan #2 Circuit Malfunction - Open"),
                new FaultCode(0x1527, "Condenser Fan #2 Circuit Malfunction - Short"),
                new FaultCode(0x1528, "Condenser Fan #2 Circuit Malfunction - Short to Ground"),

                new FaultCode(0x1530, "#1 Heater operating circuit - Open"),
                new FaultCode(0x1531, "#1 Heater operating circuit - Short"),
                new FaultCode(0x1532, "#1 Heater operating circuit - Short to Ground"),
                new FaultCode(0x1534, "#2 Heater operating circuit - Open"),
                new FaultCode(0x1535, "#2 Heater operating circuit - Short"),
                new FaultCode(0x1536, "#2 Heater operating circuit - Short to Ground DI10-48"),

                new FaultCode(0x1540, "Air Conditioner Operating Circuit Fault - Open"),
                new FaultCode(0x1541, "Air Conditioner Operating Circuit Fault - Short"),
                new FaultCode(0x1542, "Air Conditioner Operating Circuit Fault - Short to Ground"),

                new FaultCode(0x1571, "Brake Lamp Signal Fault"),
                new FaultCode(0x1572, "Brake Lamp Signal Fault"),

                new FaultCode(0x1600, "ECU Shut Down Fault"),
                new FaultCode(0x1601, "ECU Fault"),
                new FaultCode(0x1602, "ECU Fault"),
                new FaultCode(0x1603, "ECU Fault"),
                new FaultCode(0x1604, "ECU Fault"),
                new FaultCode(0x1605, "ECU Fault"),
                new FaultCode(0x1606, "ECU Fault"),
                new FaultCode(0x1607, "ECU Injector Cut Fault"),
                new FaultCode(0x1608, "ECU Fault"),

                new FaultCode(0x1611, "Injector Bank #1 Malfunction - Low Voltage"),
                new FaultCode(0x1612, "Injector Bank #1 Malfunction - High Voltage"),

                new FaultCode(0x1614, "ECU C2I/MDP Fault"),
                new FaultCode(0x1615, "ECU Fault"),
                new FaultCode(0x1616, "ECU Fault"),
                new FaultCode(0x1618, "Injector Bank #2 Malfunction - Low Voltage"),
                new FaultCode(0x1619, "Injector Bank #2 Malfunction - High Voltage"),

                new FaultCode(0x1620, "ECU Fault"),
                new FaultCode(0x1621, "ECU Fault"),
                new FaultCode(0x1622, "ECU Fault"),

                new FaultCode(0x1630, "Wrong response from Immobilizer (refer to immobilizer section)"),
                new FaultCode(0x1631, "Immobilizer Fault (refer to immobilizer section)"),
                new FaultCode(0x1632, "Immobilizer Fault (refer to immobilizer section)"),
                new FaultCode(0x1633, "Immobilizer Fault (refer to immobilizer section)"),
                new FaultCode(0x1634, "Immobilizer Fault (refer to immobilizer section)"),
                new FaultCode(0x1635, "No response from Immobilizer (refer to immobilizer section)"),
                new FaultCode(0x1636, "Immobilizer Fault (refer to immobilizer section)"),

                new FaultCode(0x1671, "#1 Glow Plug Fault - Short (+B)"),
                new FaultCode(0x1672, "#2 Glow Plug Fault - Short (B+)"),
                new FaultCode(0x1673, "#3 Glow Plug Fault - Short (B+)"),
                new FaultCode(0x1674, "#4 Glow Plug Fault - Short (B+)"),
                new FaultCode(0x1675, "#5 Glow Plug Fault - Short (B+)"),
                new FaultCode(0x1676, "Glow Plug Communication Fault"),
                new FaultCode(0x1677, "Glow Plug Controller Fault"),
                new FaultCode(0x1678, "Glow Plug Malfunction - Open"),
                new FaultCode(0x1679, "Glow Plug Malfunction - Short"),

                new FaultCode(0x1680, "Glow Plug Malfunction - Short to Ground")
        };
    }
}
