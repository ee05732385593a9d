/*
 * Looks up the text for a fault code in a FaultCode table chosen by the numeric id given to the
 * constructor. The switch maps many ids onto shared tables; for example 1, 22, 62, 63, 103 to 105,
 * 220 and 1000 all use RussianCodeTable, and any id not listed gets GenericTable.defaultItems().
 * getDescription scans the chosen table, while getInstance and clearInstance manage a single
 * shared static lookup.
 */
package com.miberix;

public class WarningStrings {
	private static WarningStrings instance = null;

	/**
	 * Returned whenever no description is found, including when the table is null.
	 */
	private final String NO_INFO = "Нет описания";

	private FaultCode[] entries = null;

	public WarningStrings(int id) {

		// Several ids reuse one table: 81 and 1281 both load FaultCodeTable13, and 2001 loads the
		// same FaultCodeTable11 as 82 to 96.
		switch (id) {
		case 36:
			entries = FinishTask.getTroubleCodes();
			break;
		case 50:
			entries = RetryTask.getFaultCodes();
			break;
		case 49:
		case 18:
			entries = FaultCodeTable2.getFaultCodes();
			break;
		case 37:
		case 38:
			entries = CleanupTask.getFaultCodes();
			break;
		case 21:
			entries = ResumeTask.getFaultCodes();
			break;
		case 31:
		case 32:
		case 33:
			entries = EngineCodeTable.getEngineCodes();
			break;
		case 11:
		case 44:
		case 16:
			entries = FaultCatalog2.getFaultCodes();
			break;
		case 12:
		case 111:
		case 112:
		case 113:
			entries = DiagnosticTroubleCodes.getTroubleCodes();
			break;
		case 151:
			entries = FaultMessages.getMessages();
			break;
		case 152:
			entries = FaultCodeTable14.allFaultCodes();
			break;
		case 141:
		case 142:
			entries = DiagnosticCodes.getTroubleCodes();
			break;
		case 13:
			entries = TroubleCodeTable.getTroubleCodes();
			break;
		case 29:
			entries = TransmissionCodeTable.getTransmissionCodes();
			break;
		case 41:
		case 45:
		case 61:
			entries = VerifyTask.getEngineCodes();
			break;
		case 1:
		case 22:
		case 62:
		case 63:
		case 103:
		case 104:
		case 105:
		case 220:
			entries = RussianCodeTable.getRussianCodes();
			break;
		case 42:
			entries = FaultCodeTable5.getFaultCodes();
			break;
		case 43:
		case 46:
		case 48:
			entries = FaultCodeTable6.getFaultCodes();
			break;
		case 47:
			entries = FaultCodeTable7.getFaultCodes();
			break;
		case 131:
			entries = DiagnosticCodes2.getFaultCodes();
			break;
		case 132:
		case 133:
			entries = FaultCodeTable8.getFaultCodes();
			break;
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
			entries = FaultCodeTable9.getFaultCodes();
			break;
		case 64:
			entries = FaultCodeTable10.getFaultCodes();
			break;
		case 65:
			entries = FaultCodeTable12.getFaultCodes();
			break;
		case 81:
			entries = FaultCodeTable13.getFaultCodes();
			break;
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
			entries = FaultCodeTable11.getFaultDescriptions();
			break;
		case 1281:
			entries = FaultCodeTable13.getFaultCodes();
			break;
		case 2000:
			entries = ErrorDescriptions.getErrorDescriptions();
			break;
		case 2001:
			entries = FaultCodeTable11.getFaultDescriptions();
			break;
		case 101:
		case 116:
		case 117:
		case 118:
		case 139:
			entries = DtcTable.getAll();
			break;

		case 14:
			entries = EngineTable.getCodes();
			break;
		case 3001:
			entries = TransmissionTable.getCodes();
			break;
		case 3002:
			entries = WheelTable.getCodes();
			break;
		case 17:
			entries = MirrorTable.getCodes();
			break;
		case 51:
			entries = HornTable.getCodes();
			break;
		case 1000:
			entries = RussianCodeTable.getRussianCodes();
			break;
		default:
			entries = GenericTable.defaultItems();
			break;
		}

	}

	/**
	 * Returns the description of the first entry whose code matches, unlike DescriptionListLookup,
	 * which collects every match; if a table has duplicate codes, the later entries are never
	 * returned.
	 */
	public String getDescription(int code) {
		String s = NO_INFO;

		int index = -1;
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				if (code == entries[i].code) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				s = entries[index].description;
			} else {
				s = NO_INFO;
			}
		}
		return s;
	}

	/**
	 * Always builds a fresh lookup for id and makes it the shared instance; a reference obtained
	 * earlier keeps its own table, while the next caller sees the newest id.
	 */
	public static WarningStrings getInstance(int id) {
		if (instance == null) {
			instance = new WarningStrings(id);
		} else {
			instance = null;
			instance = new WarningStrings(id);
		}
		return instance;
	}

	/**
	 * Drops the shared instance; the id argument is not used.
	 */
	public static void clearInstance(int id) {
		instance = null;
	}

}
