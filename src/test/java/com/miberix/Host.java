package com.miberix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the Android host does for the app under Robolectric, where Robolectric only records the
 * requests: creates and starts the services the app asks for, opens the activity it starts, and
 * lets the main looper run alongside the app's own threads. Used by the start command and tests.
 */
final class Host {

    /** The services the host has created, in order. */
    static final List<Service> services = new ArrayList<>();

    /** The stop requests the host has carried out (Robolectric hands each one out once). */
    static final List<Intent> stopped = new ArrayList<>();

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's own threads run for about ms milliseconds. */
    static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            startServices();
            destroyStoppedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and starts each service the app has asked for since the last call. */
    static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            for (Service s : services) {
                if (s.getClass().getName().equals(intent.getComponent().getClassName())) {
                    s.onStartCommand(intent, 0, services.size());
                    intent = null;
                    break;
                }
            }
            if (intent == null) continue;
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> c = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1);
                services.add(c.get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Destroys each running service the app has stopped since the last call, as Android does. */
    static void destroyStoppedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            stopped.add(intent);
            for (java.util.Iterator<Service> it = services.iterator(); it.hasNext();) {
                Service s = it.next();
                if (s.getClass().getName().equals(intent.getComponent().getClassName())) {
                    s.onDestroy();
                    it.remove();
                }
            }
        }
    }

    /** Stops the services the host started (their threads and the link), for the next run. */
    static void stopServices() {
        while (shadowOf(app()).getNextStartedService() != null) {
            // a start still queued is dropped with the rest of the process
        }
        while (shadowOf(app()).getNextStoppedService() != null) {
            // so is a stop
        }
        stopped.clear();
        for (Service s : services) s.onDestroy();
        services.clear();
    }

    /** Lets the main looper run for about ms milliseconds without starting services (at the end). */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Opens the app's activity that the app asked for next, as the host would; null if none. */
    static Activity openNext() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
            if (next == null) return null;
            // system screens (overlay permission and the like) are not the app's
        } while (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName()));
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What is on the screen: the activity's visible views, then the dialog on top. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        views(activity.getWindow().getDecorView(), out, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            if (dialog instanceof AlertDialog) {
                org.robolectric.shadows.ShadowAlertDialog d = shadowOf((AlertDialog) dialog);
                out.append("title: ").append(d.getTitle()).append('\n');
                out.append("message: ").append(d.getMessage()).append('\n');
            }
            views(dialog.getWindow().getDecorView(), out, "");
        }
        return out.toString();
    }

    private static void views(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        boolean own = view.getClass().getName().startsWith("com.miberix");
        if (!id.isEmpty() || own || view instanceof TextView) {
            out.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) views(group.getChildAt(i), out, indent + "  ");
        }
    }
}
