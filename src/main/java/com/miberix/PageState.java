/*
 * Label and unit for one trip value, chosen by index from two parallel six-entry tables.
 */
package com.miberix;

public class PageState {

	public int index; 
	public String label = "";
	public String unit = "";
	private static final String[] mLabels = new String[] { "Пробег", "Скорость", "Время", "Расход", "Топливо", "Стоимость" };
	private static final String[] mUnits = new String[] { "км", "км/час", "чч:мм", "л/100", "л", "уе" }; 

	public PageState(int i) {
		// index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		index = i;
		label = mLabels[i];
		unit = mUnits[i];
	}
	
}
