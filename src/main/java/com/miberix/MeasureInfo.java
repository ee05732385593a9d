/*
 * Holds the label and unit shown for a measure; type indexes two parallel six-entry arrays, so any
 * value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
 */
package com.miberix;

public class MeasureInfo {
	private final static String[] labels = { "Стоимость", "Время", "Пробег",
			" Время скор.", "Пробег скор.", "Всего" };
	private final static String[] units = { " ", "", "км", "", "км", "" };
	public String label = "";
	public String unit = "";
	public int type = 0;

	public MeasureInfo(int type) {
		this.type = type;
		label = labels[type];
		unit = units[type];
	}
}
