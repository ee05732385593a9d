/*
 * Turns a numeric code into its text descriptions from one FaultCode table chosen by id: 4001 to
 * 4004 each pick a specific table, and any other id falls back to GenericTable.defaultItems().
 */
package com.miberix;

import java.util.ArrayList;

	public class DescriptionListLookup {
		private static DescriptionListLookup instance = null;
		private FaultCode[] entries = null;

		public DescriptionListLookup(int id) {
			switch (id) {
			case 4001:
				entries = FaultCodeTable15.getFaultCodes();
				break;
			case 4002:
				entries = OilTable.getCodes();
				break;
			case 4003:
				entries = CoolantTable.getCodes();
				break;
			case 4004:
				entries = WiperTable.getCodes();
				break;
			default:
				entries = GenericTable.defaultItems();
				break;
			}
		}

		/**
		 * Each call builds a new lookup for id and replaces the shared instance, so the most
		 * recent id wins.
		 */
		public static DescriptionListLookup getInstance(int id) {
			if (instance == null) {
				instance = new DescriptionListLookup(id);
			} else {
				instance = null;
				instance = new DescriptionListLookup(id);
			}
			return instance;
		}

		/**
		 * Collects every matching entry, so duplicate codes give several descriptions; no match or
		 * a null table gives only the placeholder string.
		 */
		public ArrayList getDescriptions(int code) {
			ArrayList al = new ArrayList();
			int index = -1;
			if (entries != null) {
				for (int i = 0; i < entries.length; i++) {
					if (code == entries[i].code) {
						al.add(entries[i].description);
						index = i;

					}

				}
				if (index < 0)
					al.add("Нет описания");
			} else {
				al.add("Нет описания");
			}
			return al;

		}

		
	}
