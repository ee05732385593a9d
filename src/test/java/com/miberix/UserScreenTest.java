package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 13 and 14: the user screens (Params_soft_multiscreen with Journal_setting_P1, Params_soft_multiscreen2). */
public class UserScreenTest extends LiveScreenTest {

    private static ChartSlot widget(int number) {
        for (ChartSlot w : Params_soft_multiscreen.widgetList) if (w.page == 0 && w.number == number) return w;
        return null;
    }

    private static IndicatorSlot indicator(int number) {
        for (Object o : Params_soft_multiscreen2.indicators) {
            IndicatorSlot s = (IndicatorSlot) o;
            if (s.page == 0 && s.number == number) return s;
        }
        return null;
    }

    @Test
    public void userScreenOneAddsAnIndicatorAndItsEditorChangesTheParameter() throws Exception {
        Params_soft_multiscreen screen = openFromMain(10, Params_soft_multiscreen.class);
        screen.onOptionsItemSelected(new RoboMenuItem(5));                 // "Добавить"
        Host.run(200);
        assertNotNull(widget(0));
        assertTrue(waitFor(() -> "62".equals(shown(widget(0).gauge, "valueText2")), 10000));

        // a tap opens the indicator editor; its first row picks the parameter, OK applies it
        widget(0).gauge.performClick();
        Journal_setting_P1 editor = opened(Journal_setting_P1.class, 100);
        shadowOf(editor.getListView()).performItemClick(0);
        pick(editor, 9);                                                   // "Температура ОЖ"
        editor.findViewById(R.id.buttonOK).performClick();
        returnResult(editor, screen);
        assertEquals(9, widget(0).sensorIndex);
        assertTrue(waitFor(() -> "91".equals(shown(widget(0).gauge, "valueText2")), 10000));
    }

    @Test
    public void userScreenTwoAddsDragsEditsAndDeletesAnIndicator() throws Exception {
        Params_soft_multiscreen2 screen = openFromMain(11, Params_soft_multiscreen2.class);
        assertNotNull("empty screen shows its help", started(about_soft2.class));
        screen.onOptionsItemSelected(new RoboMenuItem(5));                 // "Добавить"
        Host.run(200);
        assertNotNull(indicator(0));
        assertTrue(waitFor(() -> "62".equals(shown(indicator(0).gauge, "valueText2")), 10000));

        // edit: tap -> action list "Выбор параметра" -> parameter list "Температура ОЖ"
        indicator(0).gauge.performClick();
        pick(screen, 0);
        pick(screen, 9);
        assertEquals(9, indicator(0).paramIndex);
        assertTrue(waitFor(() -> "91".equals(shown(indicator(0).gauge, "valueText2")), 10000));

        // drag: a long press picks the indicator up, the finger moves it (steps of 5 px)
        View gauge = indicator(0).gauge;
        int left = indicator(0).portraitLeft, top = indicator(0).portraitTop;
        assertTrue(gauge.performLongClick());
        long t = SystemClock.uptimeMillis();
        gauge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        gauge.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 140, 0));
        assertEquals((left + 60) / 5 * 5, indicator(0).portraitLeft);
        assertEquals((top + 40) / 5 * 5, indicator(0).portraitTop);

        // delete: tap -> action list "Удалить"
        indicator(0).gauge.performClick();
        pick(screen, 5);
        assertEquals(null, indicator(0));
    }
}
