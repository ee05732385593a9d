/*
 * Builds the app's dialogs on request from an integer id; createDialogById maps each id to one
 * private builder and returns a new, unshown Dialog for the caller to show. Most builders inflate
 * one of the shared layouts (alert_dialog, alert_dialog_tank_2, alert_dialog_3buttons or
 * ok_dialog), attach listener objects to button1 and button2, and tint buttons and texts from the
 * colours saved in ColorPickerActivity at build time. The builders that use an edit-text layout
 * store that layout's text field in the static primaryEditText (and, for two-field layouts,
 * secondaryEditText) so code outside the dialog can reach it. The rest are a ProgressDialog, two
 * AlertDialog.Builder single-choice lists and a title-only notice.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogFactory {
    /**
     * Static and shared by every builder that inflates alert_dialog, alert_dialog_tank_2 or
     * alert_dialog_3buttons: each such build overwrites it with the new layout's ad_edit_text. It
     * therefore points at the field of the most recently built dialog, not at the one on screen.
     * Builders using ok_dialog, the progress dialog or the list dialogs leave it as it was.
     */
    public static EditText primaryEditText;
    /**
     * Assigned only by createTwoFieldDialog (id 39) and createTwoFieldDialogAlt (id 37). Every
     * other builder leaves it unchanged, so it keeps the field of the last two-field dialog built,
     * or null if none has been built yet.
     */
    public static EditText secondaryEditText;

    /**
     * Used for id 10. Shows a one-entry list with OK and Cancel buttons. The list tap, the OK
     * button and the Cancel button each go to a separate listener, and only the list and OK
     * listeners receive the context.
     */
    private static Dialog createEventIndicationDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] options = {"<Пусто>"};
        DialogInterface.OnClickListener outerEvent = new PlainDismissListener();
        DialogInterface.OnClickListener positiveAction = new JournalChoiceListener(context);
        DialogInterface.OnClickListener selectionHandler = new ChoiceSelectListener(context);
        // A checked index of -1 means no entry starts selected. Tapping the single placeholder
        // entry calls ChoiceSelectListener with which = 0.
        builder.setSingleChoiceItems(options, -1, selectionHandler);
        // OK is the positive button and Cancel is the neutral one, so no negative button exists.
        // create() only builds the dialog, and showing it is left to the caller.
        return builder.setTitle("Индикация события")
                      .setPositiveButton("OK", positiveAction)
                      .setNeutralButton("Отмена", outerEvent)
                      .create();
    }

    /**
     * Each call builds a fresh dialog, so no instance is reused between calls. Several ids share
     * one builder: 1 and 11 both give the progress dialog, 3 and 31 give
     * createEditDialogWithContext, and 33, 36 and 136 give createSimpleEditDialog. For example,
     * dialogType 36 lands on case 36 and returns createSimpleEditDialog(context). Any id without a
     * case, such as 13 or 20, returns null, so callers must handle a null result.
     */
    public static Dialog createDialogById(int dialogType, Context context) {
        // Stays null when no case matches, because the switch has no default branch.
        Dialog result = null;

        // Every case ends in break, so exactly one builder runs per matching id and none falls
        // through.
        switch (dialogType) {
            case 0: result = createSingleChoiceEmptyDialog(context); break;
            case 1: result = createProgressDialog(context); break;
            case 2: result = createEditDialog(context); break;
            case 3: result = createEditDialogWithContext(context); break;
            case 4: result = createOkMessageDialog(context); break;
            case 5: result = createNotExecutedDialog(context); break;
            case 6: result = createIgnitionOffDialog(context); break;
            case 7: result = createEditDialogWithFlash(context); break;
            case 8: result = createEngineStopDialog(context); break;
            case 9: result = createEmergencyFirmwareDialog(context); break;
            case 10: result = createEventIndicationDialog(context); break;
            case 11: result = createProgressDialog(context); break;
            case 12: result = createWarningDialog(context); break;
            case 15: result = createResetDoneDialog(context); break;
            case 31: result = createEditDialogWithContext(context); break;
            case 32: result = createEditDialogWithContextAlt(context); break;
            case 33: result = createSimpleEditDialog(context); break;
            case 34: result = createEditDialogThird(context); break;
            case 35: result = createEditDialogFourth(context); break;
            case 36: result = createSimpleEditDialog(context); break;
            case 37: result = createTwoFieldDialogAlt(context); break;
            case 38: result = createEditDialogAltTwo(context); break;
            case 39: result = createTwoFieldDialog(context); break;
            case 40: result = createEditDialogAlt(context); break;
            case 41: result = createPressOkDialog(context); break;
            case 100: result = createConfirmSaveDialog(context); break;
            case 101: result = createResetConfirmDialog(context); break;
            case 102: result = createThreeButtonDialog(context); break;
            case 103: result = createTestConditionsDialog(context); break;
            case 131: result = createColorSchemeDialog(context); break;
            case 136: result = createSimpleEditDialog(context); break;
        }

        return result;
    }

    /**
     * Used for ids 1 and 11: a horizontal bar with the message "Ожидание" that shows activity
     * without a measured amount.
     */
    private static Dialog createProgressDialog(Context context) {
        ProgressDialog progressIndicator = new ProgressDialog(context);
        progressIndicator.setMessage("Ожидание");
        progressIndicator.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With STYLE_HORIZONTAL and indeterminate mode on, the bar draws this app drawable instead
        // of a fill level. That is why no max or progress value is set.
        progressIndicator.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_indeterminate_horizontal));
        progressIndicator.setIndeterminate(true);
        // Not cancelable, so the back key does not close it. The code that shows it must call
        // dismiss() when the wait ends.
        progressIndicator.setCancelable(false);
        return progressIndicator;
    }

    /**
     * Used for id 2. It is the pattern most builders below follow: inflate alert_dialog, wire
     * button1 (OK) and button2 (Cancel), tint, and return the AlertDialog unshown. Here the text
     * field is made visible for input, the OK button runs FloatInputConfirmListener and the Cancel
     * button runs SkipDialogListener.
     */
    private static Dialog createEditDialog(Context context) {
        Dialog result;

        // The AlertDialog is created first and given the inflated view through setView, so the
        // custom layout replaces the builder's standard title and buttons.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        // The view is inflated with a null parent, so the dialog window sizes the root view rather
        // than a parent's layout params.
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        // Only the input builders force the field visible. Builders that only store it leave its
        // visibility as the layout declares it.
        primaryEditText.setVisibility(View.VISIBLE);
        // Reads the int "button0" from the private preferences file "EditText_back_alert_dialog",
        // or 0 when the key is absent. Only the exact value 1 switches the field to the edit_text
        // drawable. A value of 0, 2 or any other leaves the layout's own background.
        SharedPreferences preferences = context.getSharedPreferences("EditText_back_alert_dialog", Context.MODE_PRIVATE);
        int backColor = preferences.getInt("button0", 0);
        if (backColor == 1) primaryEditText.setBackgroundResource(R.drawable.edit_text);

        // The listener gets both the dialog and the context, so it can work with this dialog
        // instance. The Cancel listener gets only the dialog.
        View.OnClickListener listener0 = new FloatInputConfirmListener(dialog, context);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new SkipDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        // findViewById returns the same button views that just received listeners, so styling them
        // here does not replace those listeners.
        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        // Color.BLACK is 0xFF000000, so OR-ing it sets the alpha byte to 0xFF and keeps the RGB
        // bits. For example, a saved 0x00336699 becomes 0xFF336699 and a saved 0x80112233 becomes
        // 0xFF112233, so the colour always draws fully opaque. The static values are copied once,
        // and a later change in ColorPickerActivity does not restyle a dialog that is already
        // built.
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        // Both buttons share the background colour, and the header and message share the text
        // colour.
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        // A null transformation method clears any text transformation, such as the all-caps style
        // a theme may give buttons, so labels show exactly as written.
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        // The AlertDialog is returned as its Dialog supertype and is not shown here.
        result = dialog;
        return result;
    }

    /**
     * Used for id 40. It has the same layout, visible field and preference-driven background as
     * createEditDialog. Only the listeners differ: OK runs JournalFloatInputListener and Cancel
     * runs WaitDialogListener.
     */
    private static Dialog createEditDialogAlt(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        primaryEditText.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("EditText_back_alert_dialog", Context.MODE_PRIVATE);
        int backColor = preferences.getInt("button0", 0);
        if (backColor == 1) primaryEditText.setBackgroundResource(R.drawable.edit_text);

        // This listener receives the context as well as the dialog, like the OK listener of id 2.
        View.OnClickListener listener0 = new JournalFloatInputListener(dialog, context);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new WaitDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 38. It matches createEditDialog except for its listeners:
     * ConfirmEditPairListener on OK and CloseEditPairListener on Cancel.
     */
    private static Dialog createEditDialogAltTwo(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        primaryEditText.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("EditText_back_alert_dialog", Context.MODE_PRIVATE);
        int backColor = preferences.getInt("button0", 0);
        if (backColor == 1) primaryEditText.setBackgroundResource(R.drawable.edit_text);

        // Constructor order here is dialog, then context, the same as the other input builders.
        // The confirm-only builders below pass context first.
        View.OnClickListener listener0 = new ConfirmEditPairListener(dialog, context);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new CloseEditPairListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 39. It inflates alert_dialog_tank_2, which has two text fields, and stores them
     * in primaryEditText and secondaryEditText. OK runs ConfirmTwoFieldListener and Cancel runs
     * CloseTwoFieldListener.
     */
    private static Dialog createTwoFieldDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog_tank_2, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        primaryEditText.setVisibility(View.VISIBLE);
        // The second field comes from ad_edit_text1 and is also forced visible, so both inputs
        // always show.
        secondaryEditText = (EditText) view.findViewById(R.id.ad_edit_text1);
        secondaryEditText.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("EditText_back_alert_dialog", Context.MODE_PRIVATE);
        int backColor = preferences.getInt("button0", 0);
        // A single preference value drives both fields, so they get the edit_text background
        // together or not at all.
        if (backColor == 1) {
            primaryEditText.setBackgroundResource(R.drawable.edit_text);
            secondaryEditText.setBackgroundResource(R.drawable.edit_text);
        }

        View.OnClickListener listener0 = new ConfirmTwoFieldListener(dialog, context);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new CloseTwoFieldListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 37. It has the same two-field layout and background rule as
     * createTwoFieldDialog, with ConfirmTwoFieldAltListener on OK and CloseDialogListener on
     * Cancel.
     */
    private static Dialog createTwoFieldDialogAlt(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog_tank_2, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        primaryEditText.setVisibility(View.VISIBLE);
        secondaryEditText = (EditText) view.findViewById(R.id.ad_edit_text1);
        secondaryEditText.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("EditText_back_alert_dialog", Context.MODE_PRIVATE);
        int backColor = preferences.getInt("button0", 0);
        if (backColor == 1) {
            primaryEditText.setBackgroundResource(R.drawable.edit_text);
            secondaryEditText.setBackgroundResource(R.drawable.edit_text);
        }

        View.OnClickListener listener0 = new ConfirmTwoFieldAltListener(dialog, context);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new CloseDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for ids 3 and 31: a confirmation with no input handling. The text field is stored but
     * not made visible, and the preference background is not applied. OK runs ResetZeroListener,
     * which receives context before dialog, and Cancel runs CancelDialogListener.
     */
    private static Dialog createEditDialogWithContext(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater ni = LayoutInflater.from(context);
        View view = ni.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        // Stored only so primaryEditText tracks this layout. Its visibility is left as the layout
        // declares it.
        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);

        View.OnClickListener listener0 = new ResetZeroListener(context, dialog);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new CancelDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 32. It has the same confirm-only shape as createEditDialogWithContext, with
     * SettingsServiceConfirmListener on OK and HideDialogListener on Cancel.
     */
    private static Dialog createEditDialogWithContextAlt(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);

        View.OnClickListener listener0 = new SettingsServiceConfirmListener(context, dialog);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new HideDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Confirms the switch to manual colour-scheme mode. The message depends on
     * ColorPickerActivity.currentSchema: 0 names scheme 2, 1 names scheme 1, and any other value gives the
     * generic text.
     */
    private static Dialog createColorSchemeDialog(Context context) {
        // Used for id 131. It has the confirm-only shape, with JournalSettingConfirmListener on OK
        // and ExitDialogListener on Cancel. Unlike most builders it also sets its own header and
        // message.
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);

        View.OnClickListener listener0 = new JournalSettingConfirmListener(context, dialog);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new ExitDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        header.setText("Выполнить");
        content.setText("Переключение цветовых схем будет изменено на Ручную");

        // currentSchema is read once while the dialog is built, so changing it while the dialog is
        // open does not update the message. For example, a value of 5 matches neither test and
        // leaves the generic text.
        if (ColorPickerActivity.currentSchema == 0) content.setText("Переключение цветовых схем будет изменено на ручное, Схема 2");
        else {
            if (ColorPickerActivity.currentSchema == 1) content.setText("Переключение цветовых схем будет изменено на ручное, Схема 1");
            else content.setText("Переключение цветовых схем будет изменено на Ручную");
        }

        // The transformation is cleared after the texts are set. Order does not matter here,
        // because the buttons keep the labels from the layout.
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 34. It has the confirm-only shape, with ServiceListConfirmListener on OK and
     * BackDialogListener on Cancel, and leaves the layout's own texts.
     */
    private static Dialog createEditDialogThird(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);

        View.OnClickListener listener0 = new ServiceListConfirmListener(context, dialog);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new BackDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for id 35. It is the same as createEditDialogThird but wires
     * ServiceListConfirmListenerB27 to OK and EndDialogListener to Cancel.
     */
    private static Dialog createEditDialogFourth(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);

        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);

        View.OnClickListener listener0 = new ServiceListConfirmListenerB27(context, dialog);
        view.findViewById(R.id.button1).setOnClickListener(listener0);
        View.OnClickListener listener1 = new EndDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(listener1);

        Button okButton = (Button) view.findViewById(R.id.button1);
        Button cancelButton = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView content = (TextView) view.findViewById(R.id.ad_text2);
        int backColorValue = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColorValue = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColorValue);
        cancelButton.setBackgroundColor(backColorValue);
        header.setTextColor(textColorValue);
        content.setTextColor(textColorValue);
        okButton.setTransformationMethod(null);
        cancelButton.setTransformationMethod(null);

        result = dialog;
        return result;
    }

    /**
     * Used for ids 33, 36 and 136. Both buttons get listeners built from the dialog alone
     * (ClearDialogListener and FinishDialogListener), so no context reaches them from this
     * builder. The local named builder is the created AlertDialog, not an AlertDialog.Builder.
     */
    private static Dialog createSimpleEditDialog(Context context) {
        Dialog result;

        AlertDialog builder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog, null);
        builder.setView(view);
        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        View.OnClickListener yesListener = new ClearDialogListener(builder);
        view.findViewById(R.id.button1).setOnClickListener(yesListener);
        View.OnClickListener noListener = new FinishDialogListener(builder);
        view.findViewById(R.id.button2).setOnClickListener(noListener);
        Button button = (Button) view.findViewById(R.id.button1);
        Button button1 = (Button) view.findViewById(R.id.button2);
        TextView textView = (TextView) view.findViewById(R.id.ad_text1);
        TextView textView2 = (TextView) view.findViewById(R.id.ad_text2);
        int backColor = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColor = Color.BLACK | ColorPickerActivity.savedColor2;
        button.setBackgroundColor(backColor);
        button1.setBackgroundColor(backColor);
        textView.setTextColor(textColor);
        textView2.setTextColor(textColor);
        button.setTransformationMethod(null);
        button1.setTransformationMethod(null);
        result = builder;
        return result;
    }

    /**
     * Used for id 7. It has the confirm-only shape, with TaxiResetListener on OK, which receives
     * the context, and NoDialogListener on Cancel.
     */
    private static Dialog createEditDialogWithFlash(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View mas = inflater.inflate(R.layout.alert_dialog, null);
        dialog.setView(mas);
        primaryEditText = (EditText) mas.findViewById(R.id.ad_edit_text);
        View.OnClickListener okListener = new TaxiResetListener(context, dialog);
        mas.findViewById(R.id.button1).setOnClickListener(okListener);
        View.OnClickListener noListener = new NoDialogListener(dialog);
        mas.findViewById(R.id.button2).setOnClickListener(noListener);
        Button btok = (Button) mas.findViewById(R.id.button1);
        Button btno = (Button) mas.findViewById(R.id.button2);
        TextView ct0 = (TextView) mas.findViewById(R.id.ad_text1);
        TextView ct1 = (TextView) mas.findViewById(R.id.ad_text2);
        int intcolor = Color.BLACK | ColorPickerActivity.savedColor0;
        int drawcolor = Color.BLACK | ColorPickerActivity.savedColor2;
        btok.setBackgroundColor(intcolor);
        btno.setBackgroundColor(intcolor);
        ct0.setTextColor(drawcolor);
        ct1.setTextColor(drawcolor);
        btok.setTransformationMethod(null);
        btno.setTransformationMethod(null);
        result = dialog;
        return result;
    }

    /**
     * Used for id 100. The buttons are relabelled "Да" and "Нет", and both get listeners that take
     * the context. The "Нет" button therefore runs FileExplorerReadListener rather than a plain
     * close.
     */
    private static Dialog createConfirmSaveDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View genColor = inflater.inflate(R.layout.alert_dialog, null);
        dialog.setView(genColor);

        primaryEditText = (EditText) genColor.findViewById(R.id.ad_edit_text);
        View.OnClickListener positiveHandler = new FileExplorerModeListener(context, dialog);
        genColor.findViewById(R.id.button1).setOnClickListener(positiveHandler);
        View.OnClickListener negativeHandler = new FileExplorerReadListener(context, dialog);
        genColor.findViewById(R.id.button2).setOnClickListener(negativeHandler);

        Button btOk = (Button) genColor.findViewById(R.id.button1);
        Button btNo = (Button) genColor.findViewById(R.id.button2);
        TextView textHeader = (TextView) genColor.findViewById(R.id.ad_text1);
        TextView textBody = (TextView) genColor.findViewById(R.id.ad_text2);
        int itemColor = Color.BLACK | ColorPickerActivity.savedColor0;
        int fontColor = Color.BLACK | ColorPickerActivity.savedColor2;
        btOk.setBackgroundColor(itemColor);
        btNo.setBackgroundColor(itemColor);
        textHeader.setTextColor(fontColor);
        textBody.setTextColor(fontColor);

        btOk.setText("Да");
        btNo.setText("Нет");
        textHeader.setText("Сохранить текущие средние и журналы ?");
        // Clearing the message leaves only the header question, replacing whatever text the layout
        // declares.
        textBody.setText("");
        btOk.setTransformationMethod(null);
        btNo.setTransformationMethod(null);
        result = dialog;

        return result;
    }

    /**
     * Used for id 102. It inflates alert_dialog_3buttons, but only button1 and button2 are looked
     * up, wired and tinted here. Loading runs FileExplorerSelectListener and cancelling runs
     * DoneDialogListener.
     */
    private static Dialog createThreeButtonDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View root = li.inflate(R.layout.alert_dialog_3buttons, null);
        dialog.setView(root);

        primaryEditText = (EditText) root.findViewById(R.id.ad_edit_text);
        View.OnClickListener onPositive = new FileExplorerSelectListener(context, dialog);
        root.findViewById(R.id.button1).setOnClickListener(onPositive);
        View.OnClickListener onNegative = new DoneDialogListener(dialog);
        root.findViewById(R.id.button2).setOnClickListener(onNegative);

        Button okButton = (Button) root.findViewById(R.id.button1);
        Button addButton = (Button) root.findViewById(R.id.button2);

        TextView header = (TextView) root.findViewById(R.id.ad_text1);
        TextView content = (TextView) root.findViewById(R.id.ad_text2);
        int backColor = Color.BLACK | ColorPickerActivity.savedColor0;
        int textColor = Color.BLACK | ColorPickerActivity.savedColor2;
        okButton.setBackgroundColor(backColor);
        addButton.setBackgroundColor(backColor);
        header.setTextColor(textColor);
        content.setTextColor(textColor);

        okButton.setText("Загрузить");
        addButton.setText("Отмена");
        header.setText("Выбор действия");
        // The long warning is set in code, so it replaces any message text the layout declares.
        content.setText("Для корректной работы нового ПО перед его загрузкой будет выполнен общий сброс. При необходимости сохраните настройки МК, а после обновления ПО проведите восстановление настроек");
        okButton.setTransformationMethod(null);
        addButton.setTransformationMethod(null);
        result = dialog;

        return result;
    }

    /**
     * Used for id 101: confirmation of a general reset. OK runs FileExplorerGeneralResetListener
     * and Cancel runs FileExplorerOptionListener, and both listeners receive the context.
     */
    private static Dialog createResetConfirmDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View content = li.inflate(R.layout.alert_dialog, null);
        dialog.setView(content);

        primaryEditText = (EditText) content.findViewById(R.id.ad_edit_text);
        View.OnClickListener onSelect = new FileExplorerGeneralResetListener(context, dialog);
        content.findViewById(R.id.button1).setOnClickListener(onSelect);
        View.OnClickListener onClose = new FileExplorerOptionListener(context, dialog);
        content.findViewById(R.id.button2).setOnClickListener(onClose);

        Button checkButton = (Button) content.findViewById(R.id.button1);
        Button returnButton = (Button) content.findViewById(R.id.button2);
        TextView header = (TextView) content.findViewById(R.id.ad_text1);
        TextView message = (TextView) content.findViewById(R.id.ad_text2);
        int uiColor = Color.BLACK | ColorPickerActivity.savedColor0;
        int hue = Color.BLACK | ColorPickerActivity.savedColor2;
        checkButton.setBackgroundColor(uiColor);
        returnButton.setBackgroundColor(uiColor);
        header.setTextColor(hue);
        message.setTextColor(hue);

        checkButton.setText("ОК");
        returnButton.setText("Отмена");
        header.setText("Выполнить?");
        message.setText("Общий сброс: Все установки будут сброшены на заводские!");
        checkButton.setTransformationMethod(null);
        returnButton.setTransformationMethod(null);
        result = dialog;

        return result;
    }

    /**
     * Used for id 103. It lists test preconditions, with ConfirmDialogListener on OK and
     * OkDialogListener on Cancel, and neither listener gets a context.
     */
    private static Dialog createTestConditionsDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View fake = inflater.inflate(R.layout.alert_dialog, null);
        dialog.setView(fake);
        primaryEditText = (EditText) fake.findViewById(R.id.ad_edit_text);
        View.OnClickListener okListener = new ConfirmDialogListener(dialog);
        fake.findViewById(R.id.button1).setOnClickListener(okListener);
        View.OnClickListener cancelListener = new OkDialogListener(dialog);
        fake.findViewById(R.id.button2).setOnClickListener(cancelListener);
        Button hbtok = (Button) fake.findViewById(R.id.button1);
        Button hbtno = (Button) fake.findViewById(R.id.button2);
        TextView ht0 = (TextView) fake.findViewById(R.id.ad_text1);
        TextView ht1 = (TextView) fake.findViewById(R.id.ad_text2);
        int interf = Color.BLACK | ColorPickerActivity.savedColor0;
        int hack = Color.BLACK | ColorPickerActivity.savedColor2;
        hbtok.setBackgroundColor(interf);
        hbtno.setBackgroundColor(interf);
        ht0.setTextColor(hack);
        ht1.setTextColor(hack);

        hbtok.setText("ОК");
        hbtno.setText("Отмена");
        ht0.setText("Условия теста:");
        // Each "\n" starts a new line, so the message shows as four lines, one per condition.
        ht1.setText("-Замок включен\n-Двигатель остановлен\n-Заряд ВВБ более 58%\n-Темпер.ВВБ >20С, Ток ВВБ >5А");
        hbtok.setTransformationMethod(null);
        hbtno.setTransformationMethod(null);
        result = dialog;

        return result;
    }

    /**
     * Used for id 41. It asks whether to apply the styling to all indicators on the page, with
     * JournalConfirmListener on "Да" and JournalCancelListener on "Нет", and both receive the
     * context.
     */
    private static Dialog createPressOkDialog(Context context) {
        Dialog result;

        AlertDialog dlg = new AlertDialog.Builder(context).create();
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.alert_dialog, null);
        dlg.setView(view);
        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        View.OnClickListener onConfirm = new JournalConfirmListener(context, dlg);
        view.findViewById(R.id.button1).setOnClickListener(onConfirm);
        View.OnClickListener onCancel = new JournalCancelListener(context, dlg);
        view.findViewById(R.id.button2).setOnClickListener(onCancel);
        Button okBtn = (Button) view.findViewById(R.id.button1);
        Button noBtn = (Button) view.findViewById(R.id.button2);
        TextView header = (TextView) view.findViewById(R.id.ad_text1);
        TextView msg = (TextView) view.findViewById(R.id.ad_text2);
        int color = Color.BLACK | ColorPickerActivity.savedColor0;
        int txtColor = Color.BLACK | ColorPickerActivity.savedColor2;
        okBtn.setBackgroundColor(color);
        noBtn.setBackgroundColor(color);
        header.setTextColor(txtColor);
        msg.setTextColor(txtColor);
        okBtn.setText("Да");
        noBtn.setText("Нет");
        header.setText("По кнопке 'ОК'");
        msg.setText("Применить оформление ко всем индикаторам на странице");
        okBtn.setTransformationMethod(null);
        noBtn.setTransformationMethod(null);
        result = dlg;

        return result;
    }

    /**
     * Used for id 15: a notice built on ok_dialog that uses only ad_text1. No listener is attached
     * and cancelability is left at its default, so the back key or code elsewhere closes it.
     */
    private static Dialog createResetDoneDialog(Context context) {
        Dialog result;

        AlertDialog dlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.ok_dialog, null);
        dlg.setView(dialogView);
        TextView textView = (TextView) dialogView.findViewById(R.id.ad_text1);
        int backColor = Color.BLACK | ColorPickerActivity.savedColor0;
        int fontColor = Color.BLACK | ColorPickerActivity.savedColor2;
        // Only the text colour is applied, because this layout's button is not looked up here.
        textView.setTextColor(fontColor);
        textView.setText("Общий сброс произведен!");
        result = dlg;

        return result;
    }

    /**
     * Used for id 4. It has the same ok_dialog notice shape as createResetDoneDialog, with the
     * text "OK".
     */
    private static Dialog createOkMessageDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ok_dialog, null);
        dialog.setView(view);
        TextView txt = (TextView) view.findViewById(R.id.ad_text1);
        int fift = Color.BLACK | ColorPickerActivity.savedColor0;
        int txt0 = Color.BLACK | ColorPickerActivity.savedColor2;
        txt.setTextColor(txt0);
        txt.setText("OK");
        result = dialog;

        return result;
    }

    /**
     * Used for id 5. The view is inflated before the dialog is created, which is harmless because
     * setView runs after both exist.
     */
    private static Dialog createNotExecutedDialog(Context context) {
        Dialog result;

        AlertDialog dialog;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ok_dialog, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        TextView txt = (TextView) view.findViewById(R.id.ad_text1);
        int fift = Color.BLACK | ColorPickerActivity.savedColor0;
        int txt0 = Color.BLACK | ColorPickerActivity.savedColor2;
        txt.setTextColor(txt0);
        txt.setText("Не выполнено");
        result = dialog;

        return result;
    }

    /**
     * Used for id 9. It shows only a title, with no buttons, and is not cancelable, so neither the
     * back key nor the user can close it. Only a dismiss() call from code removes it.
     */
    private static Dialog createEmergencyFirmwareDialog(Context context) {
        Dialog result;
        result = new AlertDialog.Builder(context)
                .setTitle("Для аварийной прошивки передерните питание МК\nПосле сообщения о подключении повторите попытку")
                .setCancelable(false)
                .create();
        return result;
    }

    /**
     * Used for id 12: a warning on the alert_dialog layout. Both buttons are wired and tinted,
     * then hidden, so the dialog shows just the header and message, and the back key (cancelable
     * by default) or code elsewhere closes it.
     */
    private static Dialog createWarningDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog, null);
        dialog.setView(view);
        primaryEditText = (EditText) view.findViewById(R.id.ad_edit_text);
        View.OnClickListener okListener = new RetryDialogListener(dialog);
        view.findViewById(R.id.button1).setOnClickListener(okListener);
        View.OnClickListener cancelListener = new QuitDialogListener(dialog);
        view.findViewById(R.id.button2).setOnClickListener(cancelListener);
        Button hbtok = (Button) view.findViewById(R.id.button1);
        Button hbtno = (Button) view.findViewById(R.id.button2);
        TextView ht0 = (TextView) view.findViewById(R.id.ad_text1);
        TextView ht1 = (TextView) view.findViewById(R.id.ad_text2);
        int interf = Color.BLACK | ColorPickerActivity.savedColor0;
        int hack = Color.BLACK | ColorPickerActivity.savedColor2;
        hbtok.setBackgroundColor(interf);
        hbtno.setBackgroundColor(interf);
        ht0.setTextColor(hack);
        ht1.setTextColor(hack);
        hbtok.setText("ОК");
        hbtno.setText("Отмена");
        // GONE, unlike INVISIBLE, also frees the buttons' layout space, so the message area closes
        // up.
        hbtok.setVisibility(View.GONE);
        hbtno.setVisibility(View.GONE);
        ht0.setText("Внимание!");
        ht1.setText("Прошивка не поддерживается\n данным устройством МРС-800,\nиспользуйте соответствующую программу");
        result = dialog;

        return result;
    }

    /**
     * Used for id 6. It is an ok_dialog notice with no listeners, like createNotExecutedDialog,
     * differing only in its text.
     */
    private static Dialog createIgnitionOffDialog(Context context) {
        Dialog result;

        AlertDialog dialog;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ok_dialog, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        TextView txt = (TextView) view.findViewById(R.id.ad_text1);
        int fift = Color.BLACK | ColorPickerActivity.savedColor0;
        int txt0 = Color.BLACK | ColorPickerActivity.savedColor2;
        txt.setTextColor(txt0);
        txt.setText("Выключите зажигание");
        result = dialog;

        return result;
    }

    /**
     * Used for id 8. It is an ok_dialog notice with the same shape as createOkMessageDialog and
     * its own text.
     */
    private static Dialog createEngineStopDialog(Context context) {
        Dialog result;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ok_dialog, null);
        dialog.setView(view);
        TextView txt = (TextView) view.findViewById(R.id.ad_text1);
        int fift = Color.BLACK | ColorPickerActivity.savedColor0;
        int txt0 = Color.BLACK | ColorPickerActivity.savedColor2;
        txt.setTextColor(txt0);
        txt.setText("Заглушите двигатель");
        result = dialog;

        return result;
    }

    /**
     * Used for id 0. It is a list with one placeholder entry and only a neutral Cancel button, so
     * a choice takes effect only through SettingChoiceListener when the entry is tapped.
     */
    private static Dialog createSingleChoiceEmptyDialog(Context context) {
        Dialog result;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] items = {"<Пусто>"};
        DialogInterface.OnClickListener no = new DialogDismissListener();
        DialogInterface.OnClickListener sel = new SettingChoiceListener(context);
        // A checked index of -1 starts with nothing selected, so the listener fires only on a real
        // tap, with which = 0 for the sole entry.
        builder.setSingleChoiceItems(items, -1, sel);
        builder.setTitle("Alert dialog");
        builder.setNeutralButton("Отмена", no);
        result = builder.create();

        return result;
    }
}
