/*
 * Shows a fixed 16-row table of monitor and status values decoded from the int array passed as the
 * serviceMonitor extra. onCreate stores the array in the static dataValues before calling
 * buildItems, which reads single bits and whole values from it. The resulting rows are bound to a
 * DtcAdapter with the same layout and keys as the trouble-code list.
 */
package com.miberix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceListActivity_B3 extends Activity
{
    private static final String[] labels;
    private static final String[] statusTexts;
    private static final String[] onOffTexts;
    /**
     * Replaced by the Intent array in onCreate; buildItems reads indices 0 to 6, so the array
     * needs at least seven entries.
     */
    public static int[] dataValues;
    ListView listView;
    DtcAdapter adapter;
    ArrayList items;
    Map currentItem;
    final String keyText = "text";
    final String keyImage = "image";

    static {
        // Row order is fixed: buildItems pairs each label index with one particular bit or element
        // of dataValues.
        labels = new String[] { "Кол-во сохраненных ошибок", "Состояние лампы «CheckEngine»", "Монитор пропусков зажигания", "Монитор топливной системы", "Комплексный мониторинг компонентов", "Монитор катализатора", "Монитор нагретого катализатора", "Монитор улавливания паров бензина", "Монитор системы вторичного воздуха", "Монитор кондиционера", "Монитор датчика кислорода", "Монитор нагревателя датчика кислорода", "Монитор EGR", "Состояние топливной системы №1", "Состояние топливной системы №2", "Состояние вторичного воздуха" };
        // Indexed by a status bit: 0 selects the first text and 1 the second.
        statusTexts = new String[] { "Завершен", "Не завершен" };
        onOffTexts = new String[] { "Выкл", "Вкл" };
        ServiceListActivity_B3.dataValues = new int[8];
    }
    
    /**
     * Builds a new list on every call. Element 3 holds a count in its low seven bits and an on/off
     * bit in bit 7. For example, 0x83 gives rows reading 3 and the second onOffTexts entry.
     */
    private void buildItems() {
        this.items = new ArrayList();
        String valText = String.valueOf(ServiceListActivity_B3.dataValues[3] & 0x7F);
        this.currentItem = new HashMap();
        this.currentItem.put("text", " " + valText);
        this.currentItem.put("image", " " + ServiceListActivity_B3.labels[0]);
        this.items.add(this.currentItem);
        int bitVal = (ServiceListActivity_B3.dataValues[3] & 0x80) >> 7;
        valText = ServiceListActivity_B3.onOffTexts[bitVal];
        this.currentItem = new HashMap();
        this.currentItem.put("text", " " + valText);
        this.currentItem.put("image", " " + ServiceListActivity_B3.labels[1]);
        this.items.add(this.currentItem);
        // Rows 2 to 4: bits 0 to 2 of element 2 say whether each monitor is present, and bits 4 to
        // 6 give its status. For element 2 = 0x22, row 2 has bit 0 clear and shows the Нет text,
        // while row 3 has bit 1 set and status bit 5 set, giving the second status text.
        for (int i = 2; i < 5; ++i) {
            int bitHigh = ServiceListActivity_B3.dataValues[2] >> i - 2 & 0x1;
            if (bitHigh == 0) {
                valText = "Нет";
            }
            else {
                final int bitLow = ServiceListActivity_B3.dataValues[2] >> i + 2 & 0x1;
                valText = ServiceListActivity_B3.statusTexts[bitLow];
            }
            this.currentItem = new HashMap();
            this.currentItem.put("text", " " + valText);
            this.currentItem.put("image", " " + ServiceListActivity_B3.labels[i]);
            this.items.add(this.currentItem);
        }
        // Rows 5 to 12: bit n of element 1 marks presence and the same bit n of element 0 gives
        // the status, with n running from 0 to 7.
        for (int i = 5; i < 13; ++i) {
            int bitHigh = ServiceListActivity_B3.dataValues[1] >> i - 5 & 0x1;
            if (bitHigh == 0) {
                valText = "Нет";
            }
            else {
                final int bitLow = ServiceListActivity_B3.dataValues[0] >> i - 5 & 0x1;
                valText = ServiceListActivity_B3.statusTexts[bitLow];
            }
            this.currentItem = new HashMap();
            this.currentItem.put("text", " " + valText);
            this.currentItem.put("image", " " + ServiceListActivity_B3.labels[i]);
            this.items.add(this.currentItem);
        }
        // Element 5 feeds row 13 and element 4 feeds row 14. Only the single values 1, 2, 4, 8 and
        // 16 map to text; anything else, including combined bits, shows ---. Values 2 and 16
        // produce the same text.
        valText = "---";
        if (ServiceListActivity_B3.dataValues[5] == 1) {
            valText = "Разомкнута";
        }
        else if (ServiceListActivity_B3.dataValues[5] == 2) {
            valText = "Замкнута";
        }
        else if (ServiceListActivity_B3.dataValues[5] == 4) {
            valText = "Разомкнута врем.";
        }
        else if (ServiceListActivity_B3.dataValues[5] == 8) {
            valText = "Разомкнута неиспр.";
        }
        else if (ServiceListActivity_B3.dataValues[5] == 16) {
            valText = "Замкнута";
        }
        this.currentItem = new HashMap();
        this.currentItem.put("text", " " + valText);
        this.currentItem.put("image", " " + ServiceListActivity_B3.labels[13]);
        this.items.add(this.currentItem);
        valText = "---";
        if (ServiceListActivity_B3.dataValues[4] == 1) {
            valText = "Разомкнута";
        }
        else if (ServiceListActivity_B3.dataValues[4] == 2) {
            valText = "Замкнута";
        }
        else if (ServiceListActivity_B3.dataValues[4] == 4) {
            valText = "Разомкнута врем.";
        }
        else if (ServiceListActivity_B3.dataValues[4] == 8) {
            valText = "Разомкнута неиспр.";
        }
        else if (ServiceListActivity_B3.dataValues[4] == 16) {
            valText = "Замкнута";
        }
        this.currentItem = new HashMap();
        this.currentItem.put("text", " " + valText);
        this.currentItem.put("image", " " + ServiceListActivity_B3.labels[14]);
        this.items.add(this.currentItem);
        // Element 6 feeds row 15, and only the values 1, 2 and 4 are recognised.
        valText = "---";
        if (ServiceListActivity_B3.dataValues[6] == 1) {
            valText = "К катализатору";
        }
        else if (ServiceListActivity_B3.dataValues[6] == 2) {
            valText = "От катализатора";
        }
        else if (ServiceListActivity_B3.dataValues[6] == 4) {
            valText = "Не активна.";
        }
        this.currentItem = new HashMap();
        this.currentItem.put("text", " " + valText);
        this.currentItem.put("image", " " + ServiceListActivity_B3.labels[15]);
        this.items.add(this.currentItem);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.param_list);
        // Stored before buildItems runs, because buildItems reads the static array rather than the
        // Intent.
        ServiceListActivity_B3.dataValues = this.getIntent().getIntArrayExtra("serviceMonitor");
        this.buildItems();
        final String[] from = { "text", "image" };
        final int[] to = { R.id.label_dtc, R.id.label_descr };
        this.adapter = new DtcAdapter(this, this.items, R.layout.dtc_item_custom, from, to);
        this.listView = (ListView)this.findViewById(R.id.lvSimple);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(0);
    }
}
