/*
 * Builds and hands out a fixed table that pairs numeric diagnostic trouble codes with readable
 * descriptions, with no other state or logic. The single static method is the only way in and
 * needs no setup or call order. Callers get an array of FaultCode pairs and do any searching or
 * display themselves. Entries run in ascending code order, with comment markers grouping the later
 * and hybrid ranges. Codes 0x1437, 0x1455 and 0x3115 each appear twice with different text, so a
 * search that stops at the first match returns only the earlier description.
 */
package com.miberix;

/**
 * DiagnosticTroubleCodes provides functions and data relating to diagnostic
 * trouble codes
 *
 */
public class DiagnosticTroubleCodes {

	/**
	 * Return a list of the standard diagnostic trouble codes
	 * 
	 * @return an array of the standard diagnostic trouble codes
	 */
	public static FaultCode[] getTroubleCodes() {
		// The array literal is evaluated on every call, so each caller gets a new array and may
		// reorder or replace its slots without changing later results. Frequent lookups should
		// keep one result instead of calling again. Each code is a hex literal whose four digits
		// match the code's printed digits, so 0x0420 is the int 1056, not 420, and a search with
		// decimal 420 finds nothing. Descriptions use Unicode escapes for en dashes, curly quotes
		// and degree signs, so printing them needs an output encoding that can represent those
		// characters.
		return new FaultCode[] {
				new FaultCode(0x0101, "Mass Air Flow Circuit Range/Performance Problem"),
				new FaultCode(0x0102, "Mass Air Flow Circuit Malfunction (Low Input \u2013 Cor \u201c04)"),
				new FaultCode(0x0103, "Mass Air Flow Circuit Malfunction (High Input \u2013 Cor \u201c04)"),
				new FaultCode(0x0105, "Manifold Absolute Pressure/Barometric Pressure Circuit Malfunction / 31"),
				new FaultCode(0x0106, "Manifold Absolute Pressure Circuit Problem / 31"),

				new FaultCode(0x0110, "Intake Air Temperature (IAT) Circuit Malfunction / 24"),
				new FaultCode(0x0112, "Intake Air Temperature (IAT) Circuit Low Input \u2013 Cor \u201804"),
				new FaultCode(0x0113, "Intake Air Temperature (IAT) Circuit High Input \u2013 Cor \u201804"),

				new FaultCode(0x0115, "Engine Coolant Temperature Circuit Malfunction / 22"),
				new FaultCode(
						0x0116,
						"Engine Coolant Temperature Circuit Range/Performance Problem (after Engine Operates at Least 20 Minutes, Engine Coolant Temp. Sensor Value is 86\u00b0F aka 30\u00b0C or less)"),
				new FaultCode(0x0117, "Engine Coolant Temperature Circuit Low Input"),
				new FaultCode(0x0118, "Engine Coolant Temperature Circuit High Input"),

				new FaultCode(0x0120, "Throttle/Pedal Position Sensor/Switch A Circuit Malfunction / 41"),
				new FaultCode(0x0121, "Throttle/Pedal Position Sensor/Switch A Circuit Range/Performance Problem / 41"),
				new FaultCode(0x0122, "Throttle/Pedal Position Sensor/Switch A Circuit Low Input \u2013 Cor \u201804"),
				new FaultCode(0x0123, "Throttle/Pedal Position Sensor/Switch A Circuit High Input \u2013 Cor \u201804"),

				new FaultCode(0x0125, "Insufficient Coolant Temperature for Closed Loop Fuel Control"),

				new FaultCode(0x0128,
						"Thermostat Malfunction (Coolant Temperature below Thermostat Regulating Temperature)"),

				new FaultCode(0x0130, "O2 Sensor Circuit Malfunction (Bank 1 Sensor 1) / 21"),
				new FaultCode(0x0133, "O2 Sensor Circuit Slow Response (Bank 1 Sensor 1)"),
				new FaultCode(0x0134, "Oxygen Sensor Circuit no activity Detected (Bank 1 Sensor 1) \u2013 Cor \u201804"),

				new FaultCode(0x0135, "O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 1) /21"),

				new FaultCode(0x0136, "O2 Sensor Circuit Malfunction (Bank 1 Sensor 2) / 27"),
				new FaultCode(0x0139, "O2 Sensor Circuit Slow Response (Bank 1 Sensor 2)"),
				new FaultCode(0x0141, "O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 2)"),

				new FaultCode(0x0142, "O2 Sensor Circuit Malfunction (Bank 1 Sensor 3)"),

				new FaultCode(0x0147, "O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 3)"),

				new FaultCode(0x0150, "O2 Sensor Circuit Malfunction (Bank 2 Sensor 1) / 28"),
				new FaultCode(0x0153, "O2 Sensor Circuit Slow Response (Bank 2 Sensor 1)"),
				new FaultCode(0x0155,
						"O2 Sensor Heater Circuit Malfunction (Bank 2 Sensor 1) or Oxygen Sensor Heater Current is Less than 0.25 amp, or Exceeds 2 amps or Voltage Drop for the Heater Exceeds 5 Volts (Cam.)"),

				new FaultCode(0x0156, "O2 Sensor Circuit Malfunction (Bank 2 Sensor 2)"),

				new FaultCode(0x0159, "O2 Sensor Circuit Slow Response (Bank 2 Sensor 2)"),

				new FaultCode(0x0161, "O2 Sensor Heater Circuit Malfunction (Bank 2 Sensor 2) / 28"),

				new FaultCode(0x0162, "O2 Sensor Circuit Malfunction (Bank 2 Sensor 3)"),
				new FaultCode(0x0167, "O2 Sensor Heater Circuit Malfunction (Bank 2 Sensor 3)"),

				new FaultCode(0x0170, "Fuel Trim Malfunction"),
				new FaultCode(0x0171, "System too Lean (Fuel Trim) (tens cars) / 25"),
				new FaultCode(0x0172, "System too Rich (Fuel Trim) / 26"),
				new FaultCode(0x0174, "System too Lean (A/F Lean Malfunction, Bank2) / 25"),
				new FaultCode(0x0175, "System too Rich (Bank2) 26"),
				new FaultCode(0x0176, "Fuel Composition Sensor Circuit Malfunction"),
				new FaultCode(0x0180, "Fuel Temperature Sensor A Circuit Malfunction"),
				new FaultCode(0x0190, "Fuel Rail Pressure Sensor Circuit Malfunction / 49"),
				new FaultCode(0x0191, "Fuel Rail Pressure Sensor 15 Circuit Range/Performance (Vist.) / 49"),

				new FaultCode(0x0201, "Cylinder No. 1 Misfires Continuously"),
				new FaultCode(0x0202, "Cylinder No. 2 Misfires Continuously"),
				new FaultCode(0x0203, "Cylinder No. 3 Misfires Continuously"),
				new FaultCode(0x0204, "Cylinder No. 4 Misfires Continuously"),
				new FaultCode(0x0205, "Cylinder No. 5 Misfires Continuously"),
				new FaultCode(0x0206, "Cylinder No. 6 Misfires Continuously"),

				new FaultCode(0x0300,
						"Random/Multiple Cylinder Misfire Detected or Misfiring Of Multiple Cylinders During Same 200- 1000 Engine Revolutions"),
				new FaultCode(0x0301, "Cylinder 1 Misfire Detected"),
				new FaultCode(0x0302, "Cylinder 2 Misfire Detected"),
				new FaultCode(0x0303, "Cylinder 3 Misfire Detected"),
				new FaultCode(0x0304, "Cylinder 4 Misfire Detected"),
				new FaultCode(0x0305, "Cylinder 5 Misfire Detected"),
				new FaultCode(0x0306, "Cylinder 6 Misfire Detected"),
				new FaultCode(0x0307, "Cylinder 7 Misfire Detected"),
				new FaultCode(0x0308, "Cylinder 8 Misfire Detected"),
				new FaultCode(0x0309, "Cylinder 9 Misfire Detected"),
				new FaultCode(0x0310, "Cylinder 10 Misfire Detected"),
				new FaultCode(0x0311, "Cylinder 11 Misfire Detected"),
				new FaultCode(0x0312, "Cylinder 12 Misfire Detected"),

				new FaultCode(0x0325, "Knock Sensor 1 Circuit Malfunction / 52 (Bank 1 or Single Sensor on Cor \u201904)"),
				new FaultCode(0x0327, "Knock Sensor 1 Circuit Low Input (Bank 1 or Single Sensor) - Cor \u201904)"),
				new FaultCode(0x0328, "Knock Sensor 1 Circuit High Input (Bank 1 or Single Sensor) - Cor \u201904)"),

				new FaultCode(0x0330, "Knock Sensor 2 Circuit Malfunction (Bank 2) / 55"),

				new FaultCode(0x0335, "Crankshaft Position Sensor A Circuit Malfunction / 12 or 13 (?)"),
				new FaultCode(
						0x0336,
						"Crankshaft Position Sensor A Circuit Range/Performance or Deviation in Crankshaft & Camshaft Position Sensor Signals (Cam.)"),
				new FaultCode(0x0339, "Crankshaft Position Sensor A Circuit Intermittet \u2013 Cor \u201804"),

				new FaultCode(0x0340, "Camshaft Position Sensor Circuit Malfunction (Mar.,Cam. Cor \u201804) / 12"),
				new FaultCode(0x0341,
						"Camshaft Position Sensor Circuit Range/Performance (Bank 1 or Single Sensor) \u2013 Cor \u201804"),
				new FaultCode(0x0351, "Ignition Coil \u201cA\u201d Primary/Secondary Circuit \u2013 Cor \u201804"),
				new FaultCode(0x0352, "Ignition Coil \u201cB\u201d Primary/Secondary Circuit \u2013 Cor \u201804"),
				new FaultCode(0x0353, "Ignition Coil \u201cC\u201d Primary/Secondary Circuit \u2013 Cor \u201804"),
				new FaultCode(0x0354, "Ignition Coil \u201cD\u201d Primary/Secondary Circuit \u2013 Cor \u201804"),

				new FaultCode(0x0385, "Crankshaft Position Sensor B Circuit Malfunction"),

				new FaultCode(0x0400, "Exhaust Gas Recirculation Flow Malfunction"),
				new FaultCode(
						0x0401,
						"Exhaust Gas Recirculation Flow Insufficient Detected With Engine Warm & Driven at 50 MPH for 3-5 Minutes, EGR Gas Sensor Value does Not Exceed Ambient Air Temperature By 72\u00b0F aka 40\u00b0C (Cam.) / 71"),
				new FaultCode(0x0402, "Exhaust Gas Recirculation Flow Excessive Detected"),
				new FaultCode(0x0403, "Exhaust Gas Recirculation Circuit Malfunction / 71"),

				new FaultCode(0x0410, "Secondary Air Infection System Malfunction"),
				new FaultCode(0x0411, "Secondary Air Injection System Incorrect Flow Detected."),
				new FaultCode(0x0412, "Secondary Air Infection System Switching Valve A Circuit Malfunction"),

				new FaultCode(
						0x0420,
						"Catalyst System Efficiency Below Threshold (Bank 1) - With Engine Warm & Driven at 20-50 MPH for 5 Minutes, Heated Oxygen Sensors Have Same Wave Patterns (Cam.)"),
				new FaultCode(0x0430, "Catalyst System Efficiency Below Threshold (Bank 2)"),

				new FaultCode(0x0440, "Evaporative Emission Control System Malfunction"),
				new FaultCode(0x0441, "Evaporative Emission Control System Incorrect Purge Flow"),
				new FaultCode(0x0442, "Evaporative Emission Control System Leak Detected (Small Leak)"),
				new FaultCode(0x0443, "Evaporative Emission Control System Purge Control Valve Circuit Malfunction"),
				new FaultCode(0x0446, "Evaporative Emission Control System Vent Control Malfunction"),

				new FaultCode(0x0450, "Evaporative Emission Control System Pressure Sensor Malfunction"),
				new FaultCode(0x0451, "Evaporative Emission Control System Pressure Sensor Range/Performance"),
				new FaultCode(0x0452, "Evaporative Emission Control System Pressure Sensor Low Input \u2013 Cor \u201804"),
				new FaultCode(0x0453, "Evaporative Emission Control System Pressure Sensor High Input \u2013 Cor \u201804"),
				new FaultCode(0x0456,
						"Evaporative Emission Control System Leak Detected (Very Small Leak)"),

				new FaultCode(0x0500, "Vehicle Speed Sensor Malfunction / 42 (Sensor \u201cA\u201d on Cor \u201904)"),
				new FaultCode(0x0505,
						"Idle Control System Malfunction or Idle Speed Varies Greatly from ECM Target Speed"),
				new FaultCode(0x0510, "Closed Throttle Position Switch Malfunction"),
				new FaultCode(0x0511, "Idle Air Control Circuit \u2013 Cor \u201804"),

				new FaultCode(
						0x0550,
						"Power Steering Pressure Sensor Circuit Malfunction or Closed Throttle Position Switch Does Not Turn On when Vehicle is Driven"),
				new FaultCode(0x0560, "System Voltage \u2013 Cor \u201804"),

				new FaultCode(0x0605, "Internal Control Module Read Only Memory (ROM) Error"),
				new FaultCode(0x0606, "ECM/PCM Processor"),

				new FaultCode(0x0617, "Starter Relay Circuit High \u2013 Cor \u201804"),

				new FaultCode(0x0705,
						"Transmission Range Sensor Circuit Malfunction (PRNDL Input) - Cor \u201804"),
				new FaultCode(0x0710, "Transmission Fluid Temperature Sensor Circuit malfunction"),
				new FaultCode(0x0711, "Transmission Fluid Temperature Sensor Circuit Range / Performance"),
				new FaultCode(0x0715, "Input/Turbine Speed Sensor Circuit Malfunction (Mar.)"),

				new FaultCode(0x0724, "Brake Switch \u201cB\u201d Circuit High \u2013 Cor \u201804"),
				new FaultCode(0x0725, "Engine Speed Input Circuit Malfunction"),

				new FaultCode(0x0740, "ECT ECU Malfunction"),
				new FaultCode(0x0741, "Totque Converter Clutch Solenoid Performance (Shift Solenoid Valve SL) - Cor \u201804"),

				new FaultCode(0x0750, "Shift Solenoid A (SL1) Malfunction or Shift Solenoid A/B Malfunction"),
				new FaultCode(0x0751, "Shift Solenoid A perfgormance (Shift Solenoid Valve S1) - Cor \u201804"),
				new FaultCode(0x0753, "Shift Solenoid A (SL1) Electrical Malfunction"),

				new FaultCode(0x0755,
						"Shift Solenoid B (SL2) Malfunction or During Normal Driving, Gear Required By ECM Does Not Match Actual Gear (Cam.)"),
				new FaultCode(0x0756, "Shift Solenoid B perfgormance (Shift Solenoid Valve S2) - Cor \u201804"),
				new FaultCode(0x0758, "Shift Solenoid B (SL2) Electrical Malfunction"),

				new FaultCode(0x0760, "Shift Solenoid C Malfunction"),
				new FaultCode(0x0763, "Shift Solenoid C Electrical"),

				new FaultCode(0x0765, "Shift Solenoid D (S4 or Shift Solenoid Valve No. 4) Malfunction"),
				new FaultCode(0x0768, "Shift Solenoid D (S4 or Shift Solenoid Valve No. 4) Electrical"),

				new FaultCode(0x0770, "Shift Solenoid E (Lock-Up Solenoid, also called SL solenoid) Malfunction"),
				new FaultCode(0x0773, "Shift Solenoid E (Lock-Up Solenoid) Electrical Circuit Malfunction"),
				new FaultCode(0x0850, "Park/Neutral Switch Input Circuit \u2013 Cor \u201804"),
				new FaultCode(0x0973,
						"Shift Solenoid \u201cA\u201d control Citcuit Low (Shift Solenoid Valve S1) - Cor \u201804"),
				new FaultCode(0x0974,
						"Shift Solenoid \u201cA\u201d control Citcuit High (Shift Solenoid Valve S1) - Cor \u201804"),
				new FaultCode(0x0976,
						"Shift Solenoid \u201cB\u201d control Citcuit Low (Shift Solenoid Valve S2) - Cor \u201804"),
				new FaultCode(0x0977,
						"Shift Solenoid \u201cB\u201d control Citcuit High (Shift Solenoid Valve S2) - Cor \u201804"),

				new FaultCode(0x1100, "Atmospheric Press Sensor Malfunction"),
				new FaultCode(0x1101, "Atmospheric Press Sensor Circuit Range / Performance"),

				new FaultCode(0x1105, "Combustion Press Sensor Malfunction"),

				new FaultCode(0x1120, "Accelerator Pedal Position Sensor Circuit Malfunction / 19"),
				new FaultCode(0x1121, "Accelerator Pedal Position Sensor Range/Performance Problem / 19"),

				new FaultCode(0x1125, "Throttle Control Motor Circuit Malfunction / 89"),
				new FaultCode(0x1126, "Magnetic Clutch Circuit Malfunction / 89"),
				new FaultCode(0x1127, "ETCS Actuator Power Source Circuit Malfunction / 89"),
				new FaultCode(0x1128, "Throttle Control Motor Lock Malfunction / 89"),
				new FaultCode(0x1129, "Electric Throttle Control System Malfunction / 89"),
				new FaultCode(0x1130, "A/F Sensor Circuit Range/Performance Malfunction (Bank 1 Sensor 1)"),
				new FaultCode(0x1133, "A/F Sensor Circuit Response Malfunction (Bank 1 Sensor 1)"),
				new FaultCode(0x1135, "A/F Sensor Heater Circuit Malfunction (Bank 1 Sensor 1)"),
				new FaultCode(0x1136, "A/F Sensor Circuit Malfunction (Bank 1 Sensor 2)"),
				new FaultCode(0x1139, "A/F Sensor Circuit Slow Response (Bank 1 Sensor 2)"),
				new FaultCode(0x1141, "A/F Sensor Heater Circuit Malfunction (Bank 1 Sensor 2)"),
				new FaultCode(0x1150, "A/F Sensor Circuit Range/Performance Malfunction (Bank 2 Sensor 1)"),
				new FaultCode(0x1153, "A/F Sensor Circuit Response Malfunction (Bank 2 Sensor 1)"),
				new FaultCode(0x1155, "A/F Sensor Heater Circuit Malfunction (Bank 2 Sensor 1)"),
				new FaultCode(0x1156, "A/F Sensor Circuit Malfunction (Bank 2 Sensor 2)"),
				new FaultCode(0x1159, "A/F Sensor Circuit Slow Response (Bank 2 Sensor 2)"),
				new FaultCode(0x1161, "A/F Sensor Heater Circuit Malfunction (Bank 2 Sensor 2)"),

				new FaultCode(0x1180, "CNG Pressure Sensor Circuit Malfunction"),
				new FaultCode(0x1185, "CNG Temperature Sensor Circuit Malfunction"),
				new FaultCode(0x1190, "Fuel Pressure Regulator Malfunction"),
				new FaultCode(0x1200, "Fuel Pump Relay/ECU Circuit Malfunction"),
				new FaultCode(0x1205, "Electric Air Pump Circuit Malfunction."),
				new FaultCode(0x1210, "Injector Control Pressure Above Expected Level / 92"),
				new FaultCode(0x1215, "EDU Circuit Malfunction (Ath.) / 97"),
				new FaultCode(0x1220, "Timer Control Circuit Malfunction"),
				new FaultCode(0x1221, "Venturi Control Circuit Malfunction"),
				new FaultCode(0x1225, "Spill Control Circuit Malfunction"),
				new FaultCode(0x1230, "Venturi Position Sensor Malfunction"),
				new FaultCode(0x1235, "High Pressure Fuel Pump Circuit Malfunction or \u201cFuel Pump Control Out Of Range\u201d / 78"),
				new FaultCode(0x1240, "Fuel Shutoff Valve Circuit for Delivery Pipe Malfunction"),
				new FaultCode(0x1245, "Fuel Shutoff Valve Circuit for Pressure Regulator Malfunction"),
				new FaultCode(0x1300, "Igniter Circuit Malfunction / 14"),
				new FaultCode(0x1305, "Igniter No. 2 Circuit Malfunction / 15"),
				new FaultCode(0x1310, "Igniter No. 3 Circuit Malfunction /15"),
				new FaultCode(0x1315, "Igniter No. 4 Circuit Malfunction"),
				new FaultCode(0x1320, "Igniter No. 5 Circuit Malfunction"),
				new FaultCode(0x1325, "Igniter No. 6 Circuit Malfunction"),
				new FaultCode(0x1330, "Igniter No. 7 Circuit Malfunction"),
				new FaultCode(0x1335,
						"Crankshaft Position Sensor (CKP) Circuit Malfunction (During engine running) (Vist., Cam.) / 13"),
				new FaultCode(0x1340,
						"Igniter No. 8 Circuit Malfunction (1998-2000 Land Cruiser & 2000 Tundra)"),
				new FaultCode(0x1345, "VVT (Variable Valve Timing) Sensor/Camshaft Position Sensor Circ. Malfunction (Bank1)"),
				new FaultCode(
						0x1346,
						"VVT (Variable Valve Timing) Sensor/Camshaft Position Sensor Circuit Range/Performance Problem (Bank 1) / 18"),
				new FaultCode(0x1349, "VVT (Variable Valve Timing) System Malfunction (Bank 1) 22 / 59"),
				new FaultCode(0x1350, "VVT (Variable Valve Timing) Sensor/Camshaft Position Sensor Circ. Malfunction (Bank2)"),
				new FaultCode(0x1351,
						"VVT (Variable Valve Timing) Sensor/Camshaft Position Sensor Circuit Range/Performance Problem (Bank 2)"),
				new FaultCode(0x1354, "VVT (Variable Valve Timing) System Malfunction (Bank 2)"),
				new FaultCode(0x1357, "Exhaust VVT Sensor/Camshaft Position Sensor Circuit Malfunction (Bank 1)"),
				new FaultCode(0x1358, "Exhaust VVT Sensor/Camshaft Position Sensor Circuit Malfunction (Bank 2)"),
				new FaultCode(0x1360, "Exhaust VVT Sensor/Camshaft Position Sensor Circuit Malfunction (Bank 1)"),
				new FaultCode(0x1365, "Exhaust VVT Sensor/Camshaft Position Sensor Circuit Malfunction (Bank 2)"),

				new FaultCode(0x1400, "Sub Throttle Position Sensor Circuit Malfunction"),
				new FaultCode(0x1401, "Sub Throttle Position Sensor Circuit Range/Performance Problem"),
				new FaultCode(0x1405, "Turbo Pressure Sensor Circuit Malfunction"),
				new FaultCode(0x1406, "Turbo Pressure Sensor Circuit Range/Performance Problem"),
				new FaultCode(0x1410, "EGR Valve Position Sensor Circuit Malfunction"),
				new FaultCode(0x1411, "EGR Valve Position Sensor Circuit Range/Performance Problem"),
				new FaultCode(0x1415, "Air Pump Circuit Malfunction/ (AIR) System Bank 1 / 58"),
				new FaultCode(0x1416, "Port Air Circuit Malfunction/ (AIR) System Bank 2 / 58"),
				new FaultCode(0x1420, "Intake Constrictor CTRL Circuit Open or Short"),
				new FaultCode(0x1430, "Vacuum Sensor for HC Adsorber and Catalyst (HCAC) System Circuit Malfunction (HV)"),
				new FaultCode(0x1431, "Vacuum Sensor for HC Adsorber and Catalyst (HCAC) System Circuit Range/Performance Problem"),
				new FaultCode(0x1436, "Toyota-HCAC-System By-Pass Value Impromevent-Open Malfunction (Pri)"),
				new FaultCode(0x1437, "Toyota-HCAC-System By-Pass Valve Close Malfunction"),
				new FaultCode(0x1437, "Vacuum Line Malfunction (HV)"),

				new FaultCode(0x1455, "Vapor Reducing Fuel Tank System Malfunction"),
				new FaultCode(0x1455, "Vapor Reducing Fuel Tank System Leak Detected (Small Leak) (HV)"),
				new FaultCode(0x1500, "Starter Signal Circuit Malfunction"),
				new FaultCode(0x1505, "Switch Signal Malfunction"),
				new FaultCode(0x1510, "Boost Pressure Control Malfunction"),
				new FaultCode(0x1511, "Boost Pressure Low Malfunction"),
				new FaultCode(0x1512, "Boost Pressure High Malfunction"),
				new FaultCode(0x1515, "Inter Cooler System Malfunction"),
				new FaultCode(0x1520, "Stop Light Switch Circuit Malfunction (A/T)"),
				new FaultCode(0x1525, "Resolver Circuit Malfunction"),
				new FaultCode(0x1565, "Cruise Control Main Switch Circuit Malfunction"),
				new FaultCode(0x1566, "Input Signal Circuit Abnormal or Cruise Control Main Switch Circuit Fault"),
				new FaultCode(0x1600, "ECM BATT Malfunction"),
				new FaultCode(0x1605, "Knock Control CPU Malfunction"),
				new FaultCode(0x1610, "Combustion Control CPU Malfunction"),
				new FaultCode(0x1620, "ECT1 Signal Circuit Malfunction"),
				new FaultCode(0x1625, "ESA1 Signal Circuit Malfunction"),
				new FaultCode(0x1626, "ESA2 Signal Circuit Malfunction"),
				new FaultCode(0x1627, "ESA3 Signal Circuit Malfunction"),
				new FaultCode(0x1630, "Traction Control System Malfunction"),
				new FaultCode(0x1633, "ECM Malfunction (ETCS Circuit) or Electronic Throttle Control System (ETCS) Circuit ECM Malfunction"),
				new FaultCode(0x1636, "HV ECU Malfunction"),
				new FaultCode(0x1637, "E(G?)STP signal Malfunction (ESTP Signal Malfunction \u2013 Pri)"),
				new FaultCode(0x1645, "Body ECU Malfunction"),
				new FaultCode(0x1650, "Fuel Pressure Up VSV Circuit Malfunction"),
				new FaultCode(0x1651, "VSV For ACIS Circuit Malfunction"),
				new FaultCode(0x1652, "IACV Control Circuit Malfunction"),
				new FaultCode(0x1653, "SCV Circuit Malfunction / 58"),
				new FaultCode(0x1654, "Idle Up VSV Circuit Malfunction"),
				new FaultCode(0x1655, "Idle Purge VSV Circuit Malfunction"),
				new FaultCode(0x1656, "OCV (Oil Control Valve) Circuit Malfunction (Bank 1) / 39"),
				new FaultCode(0x1657, "Purge Cut VSV Circuit Malfunction"),
				new FaultCode(0x1658, "Waste Gate Valve Control Circuit Malfunction"),
				new FaultCode(0x1659, "Super Charger Control Circuit Malfunction"),
				new FaultCode(0x1660, "Air Bleed Control Circuit Malfunction"),
				new FaultCode(0x1661, "Exhaust Gas Control Valve Control Circuit Malfunction"),
				new FaultCode(0x1662, "Exhaust Bypass Valve Control Circuit Malfunction"),
				new FaultCode(0x1663, "OCV (Oil Control Valve) Circuit Malfunction (Bank 2)"),
				new FaultCode(0x1666, "Intake Air Control VSV No.2 Circuit Malfunction"),
				new FaultCode(0x1667, "TCV Circuit Malfunction"),
				new FaultCode(0x1668, "VSV for AICV Circuit Malfunction"),
				new FaultCode(0x1690, "OCV For VVTL Circuit Malfunction (Bank 1)"),
				new FaultCode(0x1692, "OCV For VVTL Open Malfunction (Bank 1)"),
				new FaultCode(0x1693, "OCV For VVTL Close Malfunction (Bank 1)"),
				new FaultCode(0x1695, "OCV For VVTL Circuit Malfunction (Bank 2)"),
				new FaultCode(0x1697, "OCV For VVTL Open Malfunction (Bank 2)"),
				new FaultCode(0x1698, "OCV For VVTL Close Malfunction (Bank 2)"),
				new FaultCode(0x1700, "Speed Sensor No.2 Malfunction"),
				new FaultCode(0x1705, "NC2 (Direct Clutch Speed Sensor) Revolution Sensor Circuit malfunction or Direct Clutch Speed Sensor Output is 300 RPM or less with Vehicle at 20 MPH or more & with Park/Neutral Position Switch Off"),
				new FaultCode(0x1710, "Steering Sensor Circuit Malfunction"),
				new FaultCode(0x1715, "Rear Wheel Sensor Circuit Malfunction"),
				new FaultCode(0x1720, "DC Clutch Forced Release Circuit Malfunction"),
				new FaultCode(0x1725, "NT Revolution Sensor or Input Turbine Speed Sensor Circuit Malfunction"),
				new FaultCode(0x1730, "NC Revolution Sensor Circuit Malfunction or Counter Gear Speed Sensor Circuit Fault"),
				new FaultCode(0x1735, "Right Front Speed Sensor Circuit Malfunction"),
				new FaultCode(0x1740, "Left Front Speed Sensor Circuit Malfunction"),
				new FaultCode(0x1745, "Transmission Fluid Temperature Sensor No.2 Circuit Malfunction"),
				new FaultCode(0x1753, "Shift Solenoid No.4 Circuit Malfunction"),
				new FaultCode(0x1755, "Linear Solenoid for Lock Up Ctrl Circ. Malfunction"),
				new FaultCode(0x1760, "Linear Solenoid for Line Pressure Control Circuit Malfunction or Shift Solenoid Valve SLT Fault or Linear Solenoid for Lock-Up Control Circuit Malfunction"),
				new FaultCode(0x1765, "Linear Solenoid 24 for Accumulator Pressure Control Circuit Malfunction "),
				new FaultCode(0x1770, "Deferential Lock Solenoid No.1 Circuit Malfunction"),
				new FaultCode(0x1775, "Deferential Lock Solenoid No.2 Circuit Malfunction"),
				new FaultCode(0x1780, "Park/Neutral Position (PNP) Switch malfunction (A/T only)"),
				new FaultCode(0x1782, "Transfer L4 SW Circuit Malfunction"),
				new FaultCode(0x1783, "Transfer N SW Circuit Malfunction"),
				new FaultCode(0x1785, "Auto Clutch System Malfunction"),
				new FaultCode(0x1790, "ST Solenoid (Shift solenoid valve ST) Circuit Malfunction"),
				new FaultCode(0x1793, "Shift Solenoid ST Circuit Malfunction"),
				new FaultCode(0x1800, "Automatic Transmission Operation Circuit Malfunction"),
				new FaultCode(0x1805, "Communication (between EFI ECU and Transmission ECU) Circuit Malfunction"),
				new FaultCode(0x1810, "Communication for Torque Control Circuit Malfunction"),
				new FaultCode(0x1820, "NIN Sensor Circuit Malfunction"),
				new FaultCode(0x1825, "NOUT Sensor Circuit Malfunction"),
				new FaultCode(0x1845, "PTO Sensor Circuit Malfunction"),
				new FaultCode(0x1885, "SLS Circuit Malfunction"),
				new FaultCode(0x1888, "SLS Circuit Malfunction"),
				new FaultCode(0x1890, "SLC Circuit Malfunction"),
				new FaultCode(0x1891, "SLC Circuit Malfunction"),
				new FaultCode(0x1895, "DSU Circuit Malfunction"),
				/*
				 * Cor '04 codes
				 */
				new FaultCode(0x2195, "Oxygen Sensor Signal Stuck Lean (Bank 1 Sensor 1) \u2013 Cor \u201804"),
				new FaultCode(0x2196, "Oxygen Sensor Signal Stuck Rich (Bank 1 Sensor 1) \u2013 Cor \u201804"),
				new FaultCode(0x2716,
						"Pressure Control Solenoid \u201cD\u201d Electrical (Shift Solenoid Valve SLT) - Cor \u201804"),
				new FaultCode(0x2769,
						"Torque Converter Clutch Solenoid Circuit Low (Shift Solenoid Valve SL) \u2013 Cor \u201804"),
				new FaultCode(0x2770,
						"Torque Converter Clutch Solenoid Circuit High (Shift Solenoid Valve SL) - Cor \u201804"),
				/*
				 * Hybrid Codes
				 */
				new FaultCode(0x3000, "HV Battery Malfunction"),
				new FaultCode(0x3001, "26 Battery ECU malfunction"),
				new FaultCode(0x3002, "HV ECU communication malfunction"),
				new FaultCode(0x3004, "Power Cable Malfunction"),
				new FaultCode(0x3005, "High voltage fuse snapped [sic] 27"),
				new FaultCode(0x3006, "Battery SOC are uneven 28"),
				new FaultCode(0x3009, "Leak detected 29 (Electric leak from high\u2013voltage"),
				new FaultCode(0x3010, "Battery total resistance malfunction"),
				new FaultCode(0x3011, "to P3029 Battery block malfunction 30"),
				new FaultCode(0x3030, "Battery voltage detective line snapped [sic]"),
				new FaultCode(0x3060, "Battery temperature sensor circuit malfunction"),
				new FaultCode(0x3076, "Abnormal air flow by battery cooling fan"),
				new FaultCode(0x3077, "Battery cooling fan motor circuit malfunction"),
				new FaultCode(0x3100, "HV ECU Malfunction"),
				new FaultCode(0x3101, "Engine System Malfunction"),
				new FaultCode(0x3105, "Battery ECU Communication Circuit Malfunction"),
				new FaultCode(0x3106, "ECM Communication Circuit Malfunction"),
				new FaultCode(0x3107, "Airbag ECU Communication Circuit Malfunction"),
				new FaultCode(0x3108, "A/C Amplifier Communication Circuit Malfunction"),
				new FaultCode(0x3109, "32 Brake ECU Communication Circuit Malfunction"),
				new FaultCode(0x3110, "IGCT relay is always closed"),
				new FaultCode(0x3115, "33 HV battery current sensor malfunction"),
				new FaultCode(0x3115, "System Main Relay Malfunction"),
				new FaultCode(0x3120, "HV Transaxle Malfunction"),
				new FaultCode(0x3125, "34 Converter & Inverter Assembly Malfunction"),
				new FaultCode(0x3130, "Inverter Cooling System Malfunction"),
				new FaultCode(0x3135, "Circuit Breaker Sensor Malfunction"),
				new FaultCode(0x3140, "Interlock Malfunction"),
				new FaultCode(0x3145, "Vehicle Speed Sensor Circuit Malfunction")

		};
	}

}
