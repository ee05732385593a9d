/*
 * Edits the appearance settings of one indicator from a list screen whose rows are titled by
 * paramTitles. openParamList maps a row index to an editor: a list chooser or colour picker
 * started for a result, the Journal_setting_B9 screen, or a numeric input dialog. Chooser results
 * come back through onActivityResult, keyed by request code, and are written straight into static
 * fields of Params_soft_multiscreen; typed numbers pass through applyValue's range checks instead.
 * The dialogs share paramId, which showEditDialog must set before onPrepareDialog and applyValue
 * read it. The OK and Delete buttons hand back the indicator number and id the screen was started
 * with, plus a status code that depends on the static changedFlag.
 */
package com.miberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The settings themselves live in Params_soft_multiscreen, not in this object, and nothing in this
 * class restores earlier values, so leaving by Cancel keeps every change already applied.
 */
public class Journal_setting_P1 extends ListActivity {
    Handler handler;
    ParamListAdapter adapter;
    /**
     * numberIndicator, tipIndicator, tipIndicatorId and actionId are copied from the launching
     * intent in onCreate; numberIndicator and tipIndicatorId are returned unchanged by onclickOK
     * and onclickDelete.
     */
    int numberIndicator = 0;
    int tipIndicatorId = 0;
    int tipIndicator = 0;
    int actionId = 0;
    /**
     * Row index of the numeric field being edited, written by showEditDialog and read by
     * onPrepareDialog and applyValue, so a value typed into the shared dialog goes to whichever
     * field was opened last.
     */
    volatile int paramId = 0;
    volatile float lastValue = 0.0F;
    /**
     * Extra key for the status code that onclickOK and onclickDelete return: 0 means unchanged, 2
     * means changed and 1 means delete.
     */
    public static String deviceAddressKey = "device_address";
    /**
     * Set in onCreate once the list adapter is in place and cleared in onDestroy, so it is null
     * while no screen of this class exists.
     */
    public static Journal_setting_P1 instance = null;
    final String macKey = "mac";
    boolean pending = false;
    Runnable refreshTask;
    public static int pendingState = 0;
    /**
     * Static, so it outlives a screen instance; onCreate resets it, markChanged and markUnchanged
     * set it, and onclickOK turns it into the returned status.
     */
    private static int changedFlag = 0;
    /**
     * The 24 titles line up with cases 0..23 of openParamList; rows 7..9 and 10..12 are the value,
     * name and unit colours of the two colour schemes.
     */
    public static final String[] paramTitles = {
            " Параметр",
            " Размер (стандартные) портрет",
            " Размер (в пикселях)  портрет",
            " Тип",
            " Цвет указателя окна",
            " Цвет фона окна",
            " Цвет фона индикатора",
            " Цвет значения ЦветСх1",
            " Цвет названия ЦветСх1",
            " Цвет ед.изм ЦветСх1",
            " Цвет значения ЦветСх2",
            " Цвет названия ЦветСх2",
            " Цвет ед.изм ЦветСх2",
            " Цвет верхнего порога",
            " Цвет нижнего порога",
            " Цвет рамки",
            " Толщина рамки",
            " Порог верхний вкл/откл",
            " Значение верхнего порога",
            " Порог нижний вкл/откл",
            " Значение нижнего порога",
            " Период графика",
            "Выбор Цвет.Схемы",
            "Применить оформление ко всем индикаторам"
    };
    /**
     * Passed as schema_number to every colour picker opened from openParamList; no code in this
     * class assigns it.
     */
    static int schemaNumber = 1;
    public static final String[] landscapeParamTitles = {
            " Параметр",
            " Размер (стандартные) ландшафт",
            " Размер (в пикселях)  ландшафт",
            " Тип",
            " Цвет указателя окна",
            " Цвет фона окна",
            " Цвет фона индикатора",
            " Цвет значения",
            " Цвет названия",
            " Цвет ед.изм",
            " Цвет верхнего порога",
            " Цвет нижнего порога",
            " Цвет рамки",
            " Толщина рамки",
            " Порог верхний вкл/откл",
            " Значение верхнего порога",
            " Порог нижний вкл/откл",
            " Значение нижнего порога",
            " Период графика",
            "Применить оформление ко всем индикаторам"
    };
    /**
     * Option lists handed to ParametrListActivity as list_to_adapter: periodLabels has 7 entries,
     * tipLabels 5, sizeLabels 6, frameLabels 4 and onOffLabels 2.
     */
    private static final String[] periodLabels = {"0.25 сек", "1 cек", "2 сек", "5 сек", "10 сек", "30 сек", "60 сек"};
    private static final String[] tipLabels = {"Цифры", "Прибор", "График", "Уровень", "Дуга"};
    private static final String[] sizeLabels = {"Крошечный", "Очень маленький", "Маленький", "Средний", "Большой", "Очень большой"};
    private static final String[] frameLabels = {"Нет рамки", "Тонкая", "Средняя", "Широкая"};
    private static final String[] onOffLabels = {"Отключен", "Включен"};

    public Journal_setting_P1() {
        // The refresh task is bound to this screen at construction, before onCreate has created
        // handler.
        this.refreshTask = new JournalSettingP1ReplyTask(this);
    }

    public void markChanged() {
        changedFlag = 1;
    }

    /**
     * Applies a number typed into dialog 40 to the field paramId names; any other paramId passes
     * every check and changes nothing. Thresholds compare strictly, so equal values are refused:
     * with defaultValueMin at 10, an upper value of 10 shows the toast and keeps the old maximum.
     */
    protected void applyValue(float value) {
        if (this.paramId == 18) {
            if (Params_soft_multiscreen.defaultValueMin >= value) {
                this.showToast("Значение верхнего порога должно быть больше нижнего");
            } else {
                Params_soft_multiscreen.defaultValueMax = value;
            }
        }

        // The lower threshold must stay strictly below the current maximum; on refusal the same
        // message as for the upper bound is shown and defaultValueMin is left as it was.
        if (this.paramId == 20) {
            if (Params_soft_multiscreen.defaultValueMax <= value) {
                this.showToast("Значение верхнего порога должно быть больше нижнего");
            } else {
                Params_soft_multiscreen.defaultValueMin = value;
            }
        }

        if (this.paramId == 2) {
            // orientation selects which of the two size fields is edited; openParamList and
            // onActivityResult use the same rule.
            if (Params_soft_multiscreen.orientation == 1) {
                // The cast truncates toward zero, and the value is clamped rather than refused:
                // with minScreenSize 720, 50 stores 100 and 900 stores 720, each with a toast,
                // while 350.7 stores 350. On screens at least 100 px wide the result is therefore
                // a pixel size, never a preset.
                int size = (int) value;
                if (size < 100) {
                    Params_soft_multiscreen.defaultTipSize = 100;
                    this.showToast("Размер должен быть больше 100 pix");
                } else if (size > MainActivity.minScreenSize) {
                    Params_soft_multiscreen.defaultTipSize = MainActivity.minScreenSize;
                    this.showToast("Размер должен быть меньше ширины экрана");
                } else {
                    Params_soft_multiscreen.defaultTipSize = size;
                }
            } else {
                // Same clamping for the field of the other orientation; its upper bound is
                // minScreenSize, not the reduced landscape base computed in onPrepareDialog.
                int size = (int) value;
                if (size < 100) {
                    Params_soft_multiscreen.defaultSizeTwo = 100;
                    this.showToast("Размер должен быть больше 100 pix");
                } else if (size > MainActivity.minScreenSize) {
                    Params_soft_multiscreen.defaultSizeTwo = MainActivity.minScreenSize;
                    this.showToast("Размер должен быть меньше ширины экрана");
                } else {
                    Params_soft_multiscreen.defaultSizeTwo = size;
                }
            }
        }

    }

    /**
     * onActivityResult switches on the request code, which differs from the row index (row 5 uses
     * 3, row 10 uses 55), so both switches must change together. Rows 2, 18, 20 and 23 open a
     * dialog, row 22 starts a screen without a result, and an index outside 0..23 does nothing.
     */
    void openParamList(int item) {
        Intent intent;
        new Intent();

        switch (item) {
            case 0:
                // Only the low 8 bits of tipIndicatorId go out as the indicator number, so 0x0203
                // sends 3; the full id goes separately under tip_indicator_Id.
                item = this.tipIndicatorId & 255;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("number_indicator_in", item);
                intent.putExtra("tip_indicator_in", Params_soft_multiscreen.selectedIndicatorType);
                intent.putExtra("tip_indicator_Id", this.tipIndicatorId);
                intent.putExtra("window_header", "Выбор параметра");
                intent.putExtra("list_to_adapter", SensorParameter.longNames);
                this.startActivityForResult(intent, 0);
                break;
            case 1:
                // The size list opens at the current value of whichever size field orientation
                // selects.
                item = Params_soft_multiscreen.orientation == 1 ? Params_soft_multiscreen.defaultTipSize : Params_soft_multiscreen.defaultSizeTwo;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Выбор размера");
                intent.putExtra("list_to_adapter", sizeLabels);
                this.startActivityForResult(intent, 1);
                break;
            case 2:
                this.showEditDialog(item);
                break;
            case 3:
                item = Params_soft_multiscreen.defaultType;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Выбор типа");
                intent.putExtra("list_to_adapter", tipLabels);
                this.startActivityForResult(intent, 2);
                break;
            // Rows 4 to 15 open the colour picker with the field's current colour and
            // schemaNumber; each row has its own request code, so the picked colour lands in the
            // matching field.
            case 4:
                item = Params_soft_multiscreen.selectedFillColor;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 20);
                break;
            case 5:
                item = Params_soft_multiscreen.selectedColorR;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 3);
                break;
            case 6:
                item = Params_soft_multiscreen.defaultFon;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 4);
                break;
            // Rows 7..9 edit the first scheme's colours with request codes 5..7; rows 10..12 edit
            // the second scheme's colours with 55, 66 and 77.
            case 7:
                item = Params_soft_multiscreen.defaultColP0;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 5);
                break;
            case 8:
                item = Params_soft_multiscreen.defaultColT1;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 6);
                break;
            case 9:
                item = Params_soft_multiscreen.defaultColE2;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 7);
                break;
            case 10:
                item = Params_soft_multiscreen.defaultColP0Alt;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 55);
                break;
            case 11:
                item = Params_soft_multiscreen.defaultColT1Alt;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 66);
                break;
            case 12:
                item = Params_soft_multiscreen.defaultColE2Alt;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 77);
                break;
            case 13:
                item = Params_soft_multiscreen.defaultColMax3;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 8);
                break;
            case 14:
                item = Params_soft_multiscreen.defaultColMin4;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 9);
                break;
            case 15:
                item = Params_soft_multiscreen.defaultColR5;
                intent = new Intent();
                intent.putExtra("color_number", item);
                intent.putExtra("schema_number", schemaNumber);
                intent.setClass(this.getApplicationContext(), ColorPickerActivity_soft.class);
                this.startActivityForResult(intent, 10);
                break;
            // Rows 16, 17, 19 and 21 reuse the list chooser, passing the field's current value as
            // tip_indicator_in.
            case 16:
                item = Params_soft_multiscreen.defaultRimSize;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Рамка");
                intent.putExtra("list_to_adapter", frameLabels);
                this.startActivityForResult(intent, 11);
                break;
            case 17:
                item = Params_soft_multiscreen.defaultEnMax;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Верхний порог значения");
                intent.putExtra("list_to_adapter", onOffLabels);
                this.startActivityForResult(intent, 12);
                break;
            // Threshold values are typed, not picked: showEditDialog sends rows 18 and 20 to
            // dialog 40.
            case 18:
                this.showEditDialog(item);
                break;
            case 19:
                item = Params_soft_multiscreen.defaultEnMin;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Нижний порог значения");
                intent.putExtra("list_to_adapter", onOffLabels);
                this.startActivityForResult(intent, 14);
                break;
            case 20:
                this.showEditDialog(item);
                break;
            case 21:
                item = Params_soft_multiscreen.defaultPeriod;
                intent = new Intent(this, ParametrListActivity.class);
                intent.putExtra("tip_indicator_in", item);
                intent.putExtra("window_header", "Период графика");
                intent.putExtra("list_to_adapter", periodLabels);
                this.startActivityForResult(intent, 16);
                break;
            // Started with startActivity, so no result comes back to onActivityResult for this
            // row.
            case 22:
                intent = new Intent();
                intent.setClass(this.getApplicationContext(), Journal_setting_B9.class);
                this.startActivity(intent);
                break;
            // Row 23 shows dialog 41, which DialogFactory builds; onPrepareDialog leaves it as
            // built.
            case 23:
                this.showEditDialog(item);
        }

    }

    /**
     * Shows message in the app's custom toast layout. The text colour is savedColor2 with its
     * alpha byte forced to 0xFF by OR with 0xFF000000 (-16777216), so a stored colour with zero
     * alpha still shows.
     */
    public void showToast(String message) {
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) this.findViewById(R.id.custom_toast_layout_id));
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.alarm);
        TextView text = (TextView) view.findViewById(R.id.textView1);
        text.setText(message);
        text.setTextColor(ColorPickerActivity.savedColor2 | -16777216);
        view.setBackgroundResource(R.drawable.backrepeat_l);
        // The bitmap is mutated before its tile mode is set, so the repeat mode applies to this
        // view's drawable and not to state shared with other users of the same resource.
        Drawable background = view.getBackground();
        if (background != null && background instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) background;
            drawable.mutate();
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // Duration 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        toast.setView(view);
        toast.show();
    }

    public void markUnchanged() {
        changedFlag = 0;
    }

    /**
     * paramId is stored before showDialog because onPrepareDialog runs inside that call and reads
     * it. Rows 2, 18 and 20 share dialog 40 and row 23 uses 41; any other id only updates paramId.
     */
    void showEditDialog(int id) {
        this.paramId = id;
        if (this.paramId == 18) {
            this.showDialog(40);
        } else if (this.paramId == 20) {
            this.showDialog(40);
        } else if (this.paramId == 23) {
            this.showDialog(41);
        } else if (this.paramId == 2) {
            this.showDialog(40);
        }

    }

    /**
     * resultCode -1 is RESULT_OK. On cancel nothing changes. Every chooser returns its int under
     * ParametrListActivity.deviceAddressKey, and data is assumed to be present whenever the result is OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int value;
        // Each case stores the returned int in the field its request code was opened for in
        // openParamList, as is, without the range checks that applyValue makes.
        switch (requestCode) {
            case 0:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.selectedIndicatorType = value;
                }
                break;
            case 1:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    // Uses the same orientation rule as openParamList, so the size field sent to
                    // the chooser is the one written back, as long as orientation has not changed
                    // in between.
                    if (Params_soft_multiscreen.orientation == 1) {
                        Params_soft_multiscreen.defaultTipSize = value;
                    } else {
                        Params_soft_multiscreen.defaultSizeTwo = value;
                    }
                }
                break;
            case 2:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultType = value;
                }
                break;
            case 3:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.selectedColorR = value;
                }
                break;
            case 4:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultFon = value;
                }
                break;
            case 5:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColP0 = value;
                }
                break;
            case 6:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColT1 = value;
                }
                break;
            case 7:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColE2 = value;
                }
                break;
            case 8:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColMax3 = value;
                }
                break;
            case 9:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColMin4 = value;
                }
                break;
            case 10:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColR5 = value;
                }
                break;
            case 11:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultRimSize = value;
                }
                break;
            case 12:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultEnMax = value;
                }
                break;
            case 16:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultPeriod = value;
                }
                break;
            case 20:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.selectedFillColor = value;
                }
                break;
            case 55:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColP0Alt = value;
                }
                break;
            case 66:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColT1Alt = value;
                }
                break;
            case 77:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultColE2Alt = value;
                }
                break;
            case 14:
                if (resultCode == -1) {
                    value = data.getExtras().getInt(ParametrListActivity.deviceAddressKey);
                    Params_soft_multiscreen.defaultEnMin = value;
                }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // changedFlag is static, so it must be reset here; otherwise a change marked on an earlier
        // visit would make OK report status 2.
        changedFlag = 0;
        this.setContentView(R.layout.param_list_soft);
        Button okButton = (Button) this.findViewById(R.id.buttonOK);
        Button cancelButton = (Button) this.findViewById(R.id.buttonCancel);
        Button deleteButton = (Button) this.findViewById(R.id.buttonDelete);
        int buttonColor = ColorPickerActivity.savedColor0;
        // Each button gets savedColor0 forced opaque by OR with 0xFF000000.
        okButton.setBackgroundColor(-16777216 | buttonColor);
        cancelButton.setBackgroundColor(-16777216 | buttonColor);
        deleteButton.setBackgroundColor(-16777216 | buttonColor);
        this.getListView().setOnItemClickListener(new JournalSettingP1ItemClickListener(this));
        this.handler = new Handler();
        Intent intent = this.getIntent();
        // The launcher must supply extras; a missing int key reads as 0 from the Bundle.
        this.numberIndicator = intent.getExtras().getInt("number_indicator_in");
        this.tipIndicator = intent.getExtras().getInt("tip_indicator_in");
        this.tipIndicatorId = intent.getExtras().getInt("tip_indicator_Id");
        this.actionId = intent.getExtras().getInt("action_Id");
        this.adapter = new ParamListAdapter(this, paramTitles);
        this.setListAdapter(this.adapter);
        instance = this;
    }

    protected Dialog onCreateDialog(int id) {
        // Android builds a dialog once per id and reuses it. DialogFactory owns the shared
        // primaryEditText, so text that changes per showing is set in onPrepareDialog.
        return DialogFactory.createDialogById(id, this);
    }

    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Runs on every showDialog, so dialog 40 is refilled with the current value of the field
     * paramId names before it appears; message stays empty if paramId is none of 2, 18 or 20.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 40) {
            dialog.setTitle("Введите значение");
            String message = "";
            if (this.paramId == 2) {
                // Sizes 0..5 are standard presets; sizes of 100 and more are given in pixels.
                int size = MainActivity.minScreenSize - MainActivity.menuButtonSizePx - MainActivity.statusBarHeight;
                if (Params_soft_multiscreen.orientation == 1) {
                    if (Params_soft_multiscreen.defaultTipSize == 0) {
                        size = MainActivity.minScreenSize / 3 * 80 / 100;
                    } else if (Params_soft_multiscreen.defaultTipSize == 1) {
                        size = MainActivity.minScreenSize / 3;
                    } else if (Params_soft_multiscreen.defaultTipSize == 2) {
                        size = MainActivity.minScreenSize / 2 * 80 / 100;
                    } else if (Params_soft_multiscreen.defaultTipSize == 3) {
                        size = MainActivity.minScreenSize / 2;
                    } else if (Params_soft_multiscreen.defaultTipSize == 4) {
                        size = MainActivity.minScreenSize * 80 / 100;
                    } else if (Params_soft_multiscreen.defaultTipSize == 5) {
                        size = MainActivity.minScreenSize;
                    } else if (Params_soft_multiscreen.defaultTipSize > 5 & Params_soft_multiscreen.defaultTipSize < 100) {
                        size = MainActivity.minScreenSize / 3;
                    } else if (Params_soft_multiscreen.defaultTipSize > MainActivity.minScreenSize) {
                        size = MainActivity.minScreenSize;
                    } else {
                        size = Params_soft_multiscreen.defaultTipSize;
                    }
                } else if (Params_soft_multiscreen.defaultSizeTwo == 0) {
                    size = size / 3 * 80 / 100;
                } else if (Params_soft_multiscreen.defaultSizeTwo == 1) {
                    size /= 3;
                } else if (Params_soft_multiscreen.defaultSizeTwo == 2) {
                    size = size / 2 * 80 / 100;
                } else if (Params_soft_multiscreen.defaultSizeTwo == 3) {
                    size /= 2;
                } else if (Params_soft_multiscreen.defaultSizeTwo == 4) {
                    size = size * 80 / 100;
                } else if (Params_soft_multiscreen.defaultSizeTwo != 5) {
                    if (Params_soft_multiscreen.defaultSizeTwo > 5 & Params_soft_multiscreen.defaultSizeTwo < 100) {
                        size /= 3;
                    } else if (Params_soft_multiscreen.defaultSizeTwo > MainActivity.minScreenSize) {
                        size = MainActivity.minScreenSize;
                    } else {
                        size = Params_soft_multiscreen.defaultSizeTwo;
                    }
                }

                ((AlertDialog) dialog).setMessage("Размер индикатора(pix) " + size);
                message = "Размер индикатора(pix) " + size;
                DialogFactory.primaryEditText.setText("" + size);
            }

            if (this.paramId == 18) {
                ((AlertDialog) dialog).setMessage("Верхний порог " + Params_soft_multiscreen.defaultValueMax);
                message = "Верхний порог " + Params_soft_multiscreen.defaultValueMax;
                DialogFactory.primaryEditText.setText("" + Params_soft_multiscreen.defaultValueMax);
            }

            if (this.paramId == 20) {
                ((AlertDialog) dialog).setMessage("Нижний порог " + Params_soft_multiscreen.defaultValueMin);
                message = "Нижний порог " + Params_soft_multiscreen.defaultValueMin;
                DialogFactory.primaryEditText.setText("" + Params_soft_multiscreen.defaultValueMin);
            }

            // Puts the caret after the prefilled number, so typing extends it instead of inserting
            // at the start.
            int length = DialogFactory.primaryEditText.getText().length();
            DialogFactory.primaryEditText.setSelection(length, length);
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text1)).setText("Введите значение");
            ((TextView) dialog.getWindow().findViewById(R.id.ad_text2)).setText(message);
        }

    }

    protected void onResume() {
        super.onResume();
        // Rebinds the rows after a chooser, colour picker or Journal_setting_B9 returns, since
        // those change the static settings the list may show.
        this.adapter.notifyDataSetChanged();
    }

    public void onclickCancel(View view) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED; edits already
        // written to Params_soft_multiscreen stay.
        this.finish();
    }

    /**
     * Returns RESULT_OK with status 1, together with the indicator number and id received at
     * start.
     */
    public void onclickDelete(View view) {
        Intent intent = new Intent();
        intent.putExtra(deviceAddressKey, 1);
        intent.putExtra("number_indicator_out", this.numberIndicator);
        intent.putExtra("tip_indicator_Id", this.tipIndicatorId);
        this.setResult(-1, intent);
        this.finish();
    }

    public void onclickOK(View view) {
        int state;
        // Status 0 means nothing was marked changed; 2 means markChanged ran after onCreate or the
        // last markUnchanged. Both are returned with RESULT_OK.
        if (changedFlag == 0) {
            state = 0;
        } else {
            state = 2;
        }
        Intent intent = new Intent();
        intent.putExtra(deviceAddressKey, state);
        intent.putExtra("number_indicator_out", this.numberIndicator);
        intent.putExtra("tip_indicator_Id", this.tipIndicatorId);
        this.setResult(-1, intent);
        this.finish();
    }

}
