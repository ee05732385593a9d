package com.miberix;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host behaviour: Activity.showDialog as the platform runs it: a managed dialog is made by onCreateDialog and
 * created at once (Dialog.dispatchOnCreate, which puts an AlertDialog's view into its window), and
 * onPrepareDialog runs on every showDialog, before the dialog is shown. Robolectric's
 * ShadowActivity calls onPrepareDialog only the first time and on a dialog not yet created, so the
 * screens' onPrepareDialog (dialog.getWindow().findViewById) finds no views, and a value
 * shown a second time is not refreshed, unlike on a device. dismissDialog / removeDialog stay
 * ShadowActivity's (same dialog table). Registered in src/test/resources/robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowPlatformDialogs extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle bundle) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        ReflectionHelpers.setField(ShadowActivity.class, this, "lastShownDialogId", id);
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, bundle));
            if (dialog == null) return false;
            ReflectionHelpers.callInstanceMethod(Dialog.class, dialog, "dispatchOnCreate", ClassParameter.from(Bundle.class, null));
            dialogs.put(id, dialog);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, bundle));
        dialog.show();
        return true;
    }
}
