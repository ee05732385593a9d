package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTest {

    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));

    private String text(int widgetId, int view) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(view)).getText().toString();
    }

    /** The home screen opens the widget's configure screen, as it does when the widget is placed or tapped. */
    private static Activity configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.setClass(Host.app(), W_ParametrListActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(W_ParametrListActivity.class, intent).setup().get();
    }

    @Test
    public void widgetShowsTheParameterChosenOnItsConfigureScreen() throws Exception {
        int id = widgets.createWidget(W_SimpleWidgetAppWidgetProvider.class, R.layout.widget_layout);
        // a tap on the widget opens its configure screen
        widgets.getViewFor(id).findViewById(R.id.LyEnableDisable).performClick();
        Host.run(50);
        Activity screen = ColourSchemeTest.openNext();
        assertTrue(screen instanceof W_ParametrListActivity);
        ListView list = screen.findViewById(R.id.param_devices);
        shadowOf(list).performItemClick(8);
        screen.findViewById(R.id.buttonOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(8, Host.app().getSharedPreferences("widget_pref", 0).getInt("widget_count_" + id, -1));
        assertEquals("Напряжение В", text(id, R.id.textEd));

        // the next status poll brings its value
        assertTrue(waitFor(() -> text(id, R.id.BtEnableDisable).equals("14.1"), 5000));
    }

    @Test
    public void cancelledConfigureKeepsTheParameterLinkLossShowsDashesAndDeletingForgetsIt() throws Exception {
        int id = widgets.createWidget(W_SimpleWidgetAppWidgetProvider.class, R.layout.widget_layout);
        assertTrue(waitFor(() -> !text(id, R.id.BtEnableDisable).equals("- - -"), 5000));
        assertEquals("Скорость км/час", text(id, R.id.textEd));
        assertEquals("62", text(id, R.id.BtEnableDisable));

        Activity screen = configure(id);
        shadowOf((ListView) screen.findViewById(R.id.param_devices)).performItemClick(1);
        screen.findViewById(R.id.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, Host.app().getSharedPreferences("widget_pref", 0).getInt("widget_count_" + id, -1));

        device.close();   // the vehicle computer is switched off
        assertTrue(waitFor(() -> text(id, R.id.BtEnableDisable).equals("- - -"), 5000));
        assertEquals("Скорость км/час", text(id, R.id.textEd));

        widgets.getAppWidgetProviderFor(id).onDeleted(Host.app(), new int[] {id});
        assertFalse(Host.app().getSharedPreferences("widget_pref", 0).contains("widget_count_" + id));
    }

    @Test
    public void switchingTheColourSchemeRedrawsTheWidgetInThatSchemesColours() throws Exception {
        Host.app().getSharedPreferences("Setting_color", 0).edit().putInt("color_w2_0", 0xFF00FF00).commit();
        int id = widgets.createWidget(W_SimpleWidgetAppWidgetProvider.class, R.layout.widget_layout);
        assertTrue(waitFor(() -> text(id, R.id.BtEnableDisable).equals("62"), 5000));
        TextView value = widgets.getViewFor(id).findViewById(R.id.BtEnableDisable);
        assertEquals(0xF0FFFFFF, value.getCurrentTextColor());

        main.onOptionsItemSelected(new RoboMenuItem(5));
        Activity b8 = ColourSchemeTest.openNext();
        shadowOf(((ListActivity) b8).getListView()).performItemClick(0);
        Host.run(50);
        value = widgets.getViewFor(id).findViewById(R.id.BtEnableDisable);
        assertEquals(0xF000FF00, value.getCurrentTextColor());
        assertEquals("62", value.getText().toString());
    }
}
