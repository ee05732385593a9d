package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miberix.stubs.DeviceStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** Issue 11 item 4, main screen: each main button and options item opens its screen. */
public class MainButtonsTest extends AppTest {

    private Path car;

    @Override
    protected Path data() {
        try {
            car = Files.createTempFile("car", ".properties");
            Files.copy(DeviceStandIn.dataFile(), car, StandardCopyOption.REPLACE_EXISTING);
            return car;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what the app started; checks its class and that its layout is in place. */
    private static Activity opens(Class<? extends Activity> expected) {
        Activity next = Host.openNext();
        assertNotNull("nothing opened for " + expected.getSimpleName(), next);
        assertEquals(expected, next.getClass());
        ViewGroup content = next.findViewById(android.R.id.content);
        assertTrue(expected.getSimpleName() + " has no layout", content.getChildCount() > 0);
        return next;
    }

    /** The user leaves the screen (back to the main screen). */
    private static void close(Activity a) {
        android.app.Instrumentation host = new android.app.Instrumentation();
        host.callActivityOnPause(a);
        host.callActivityOnStop(a);
        a.finish();
    }

    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        Host.run(50);
    }

    @Test
    public void eachMainButtonAndOptionsItemOpensItsScreen() throws Exception {
        main.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit().putInt("multiscreen_type", 0).commit();
        click(R.id.back_but);
        opens(Params_multiscreen.class);
        click(R.id.back_but2);
        opens(Journal_setting_A_USB.class);
        click(R.id.back_but3);
        opens(ServiceListActivity_A.class);
        click(R.id.back_but4);
        opens(JournalListActivity_A.class);
        click(R.id.back_but5);
        opens(ServiceListActivity_TO.class);
        shadowOf(main).clickMenuItem(5);
        opens(Journal_setting_B8.class);
    }

    @Test
    public void multiscreenButtonOpensTheScreenTypeLastUsed() throws Exception {
        Class<?>[] screens = {Gauge_multiscreen.class, Graf_multiscreen.class, Params_soft_multiscreen.class, Params_soft_multiscreen2.class};
        int[] types = {1, 2, 10, 11};
        for (int i = 0; i < types.length; i++) {
            main.getSharedPreferences("multiscreens", Context.MODE_PRIVATE).edit().putInt("multiscreen_type", types[i]).commit();
            click(R.id.back_but);
            opens(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void tripButtonOpensTheGasScreenOnlyWhenGasIsFitted() throws Exception {
        click(R.id.back_but1);
        Host.run(400);
        close(opens(Trip_multiscreen_nogaz.class));
        Host.run(300);

        String text = new String(Files.readAllBytes(car), "ISO-8859-1").replace("gas.fitted = 0", "gas.fitted = 1");
        Files.write(car, text.getBytes("ISO-8859-1"));
        click(R.id.back_but1);
        Host.run(400);
        opens(Trip_multiscreen.class);
    }
}
