/*
 * Describes one displayed parameter by its position in a set of lookup tables, and turns raw bytes
 * from W_ConnectivityReceiver into a number and then into display text. The constructor copies the
 * entry at the given index from each table into public fields. readValue reads a 16-bit
 * little-endian word (or k_value/d_value for two special addresses), scales it by kind and stores
 * the result in lastValue. format calls readValue, renders that number as text according to the
 * same kind, and stores the text in displayValue.
 */
package com.miberix;

public class Parameter {

    /**
     * Values are copied into pid. The constructor pairs each entry with the entry at the same
     * position in every other table, so inserting or removing one here shifts every later
     * parameter unless all tables change together.
     */
    private static final int[] pids = new int[]{
            0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x11,0x12,0x13,0x14,0x15,0x16,0x17,0x18,
            0x19,0x1A,0x1B,0x1C,0x1D,0x1E,0x1F,0x20,0x21,0x22,0x23,0x25,0x26,0x27,0x28,0x29,0x2A,
            0x2B,0x2C,0x2D,0x2E,0x2F,0x30
    };

    /**
     * names and shortNames are public, unlike englishNames, so these labels can be read without
     * creating an instance.
     */
    public static final String[] names = {"Скорость","Обороты","Впрыск","Расход /100 км","Расход /час","Остаток топлива в баке",
            "Температура наружного воздуха","Прогноз пробега на остатке топлива","Напряжение бортсети","Температура ОЖ",
            "Расход воздуха","Давление ВК","Дроссельная заслонка","Положение регулятора ХХ","Напряжение ДК1","Напряжение ДК2",
            "Температура ВК","Угол опережения зажигания","Коррекция УОЗ (Микас)","Нагрузка на двигатель","VAF сенсор",
            "Электромагнитный клапан","Коррекция правая","Коррекция левая","Напряжение на ДДК","Дроссельная заслонка 2",
            "Давление топлива фактическое","Температура АКПП","Режим АКПП",
            "Температура масла двигателя","Избыточное давление турбины","Давление масла","Моточасы",
            "Пробег за поездку","Скорость сред. за поездку","Время поездки","Расход сред. за поездку",
            "Топливо за поездку","Стоимость поездки","Давление хладагента кондиционера",
    };
    public static final String[] shortNames = {"Скорость","Обороты","Впрыск","Расход","Расход","Бак","ТНВ","Прогноз","Напряжение","ТОЖ",
            "Расх.возд.","Давл.ВК","Дроссель","РХХ","ДК1","ДК2","ТВВ","УОЗ","корр УОЗ","Нагрузка","VAF","ЭМК","Корр.прав","Корр.лев","Давл.Конд.",
            "Дроссель2","Давл.топл.","T\u0435мп.АКПП","Режим АКПП","Темп.масла","Давл.Турб.","Давл.масла","Моточасы",
            "Пробег/П","Скорость/П","Время/П","Расход/П","Топливо/П","Стоимость/П","Давл.конд.",
    };
    private static final String[] englishNames = {"Speed","RPM","Inj","Fuel Flow","Fuel Flow","Fuel Level","Air temp",
            "Range","Voltage","Coolant","MAF","MAP","Throttle","\u00a0IAC","O2S1","O2S2","Intake Air",
            "Timing Adv","Timing Adv t","Load","VAF","\u0421SV","F/T 1","F/T 2","A/C Press","Throttle2",
            "Fuel Press","Trans temp","Режим АКПП",
            "Темп.масла","Давл.Турб.","Давл.масла","Моточасы",
            "Пробег/П","Скорость/П","Время/П","Расход/П","Топливо/П","Стоимость/П","Давл.конд.",
    };

    /**
     * units is the table the constructor copies into unit.
     */
    public static final String[] units = {"км/час","об/мин","мсек","л/100","л/час","л","\u00b0\u0421","км","В","\u00b0\u0421","кг/час",
            "кПа","%","%","В","В","\u00b0\u0421","град","град","%","В","%","В","В","В","%","k\u041f\u0430","\u00b0\u0421","","\u00b0\u0421","кПа","кПа",
            "час","км","км/час","чч:мм","л/100","л","уе","Бар"
    };
    /**
     * altUnits repeats units except for the entry after "км/час", where "мин" takes the place of
     * "чч:мм". The constructor does not read this table.
     */
    public static final String[] altUnits = {"км/час","об/мин","мсек","л/100","л/час","л","\u00b0\u0421","км","В","\u00b0\u0421","кг/час",
            "кПа","%","%","В","В","\u00b0\u0421","град","град","%","В","%","В","В","В","%","k\u041f\u0430","\u00b0\u0421","","\u00b0\u0421","кПа","кПа",
            "час","км","км/час","мин","л/100","л","уе","Бар"
    };
    private static final String[] englishUnits = {"km/h","rpm*100","ms","l/100km","l/h","l","\u00b0\u0421","km","V","\u00b0\u0421","kg/h",
            "kPa","%","%","V","V","\u00b0\u0421","deg","deg","%","V","%","V","V","V","%","kPa","\u00b0\u0421","","\u00b0\u0421","кПа","кПа",
            "час","км","км/час","чч:мм","л/100","л","уе","Бар"
    };

    /**
     * Kind codes choose both the scaling in readValue and the rendering in format. For example,
     * 0x02 divides by 100, 0x04 reads signed tenths, 0x10 decodes a mode byte and 0x66 prints
     * hours and minutes. A kind that neither method lists reads as 0.0.
     */
    private static final int[] kinds = {0x01,0,0x02,0x04,0x03,0x01,0x05,0x01,0x04,0x05,0x04,0x01,0x01,0x01,0x02,0x02,0x05,
            0x06,0x07,0x01,0x02,0x01,0x02,0x02,0x04,0x01,0x05,0x05,0x10,0x05,0x05,0x05,0x01,0x68,0x65,0x66,0x68,0x68,0x01,0x04
    };

    /**
     * The bounds and widths are copied unchanged into minValue, maxValue and width. Nothing in
     * this class clamps a reading to them.
     */
    private static final float[] minValues = {0,0,0,0,0,0,-20,0,0,-10,0,0,0,0,0,0,-10,-20,-50,0,0,0,
            0,0,0,0,0,-20,0,-20,-200,0,0,0,0,0,0,0,0,0
    };
    private static final float[] maxValues = {220,7000,10,20,10,70,40,600,16,110,100,200,100,100,4,4,
            110,60,50,100,5,100,5,5,12,100,1000,160,14,160,200,800,1000,600,220,600,20,100,1000,20
    };

    private static final int[] widths = {11,7,10,10,10,7,6,10,8,12,10,10,10,10,4,4,12,8,10,10,10,10,10,10,12,
            10,10,9,15,9,10,10,10,10,11,10,10,10,10,10
    };

    /**
     * These are offsets into W_ConnectivityReceiver.dc before the 0x38 shift. The low byte sits at
     * address+0x38 and the high byte right after it, so address 0x0B reads dc[0x43] and dc[0x44].
     */
    private static final int[] addresses = {0x0B,0x0D,0x0F,0x11,0x13,0x15,0x17,0x19,0x1B,0x1D,0x21,0x23,0x2B,0x30,
            0x27,0x29,0x1F,0x32,0x3E,0x25,0x34,0x36,0x3C,0x3A,0x38,0x2E,0x40,0x42,0x50,0x51,0x53,0x55,0x57,0x45,0x47,0x48,
            0x4A,0x4C,0x4E,0x98
    };

    public int index=0;
    public int pid = 0x01;
    public String name="";
    public String shortName="";
    public String englishName="";
    public String unit = "";
    public String text="";
    public String englishUnit="";
    public int kind=0;
    public float minValue=0;
    public float maxValue=100;
    public int width=10;
    public int address = 0x00;
    public String displayValue = "";
    public float lastValue = 0;

    /**
     * A pindex outside the tables throws ArrayIndexOutOfBoundsException. displayValue and
     * lastValue keep their defaults until format or readValue runs.
     */
    public Parameter(int pindex) {
        index = pindex; pid = pids[index]; name = names[index]; shortName = shortNames[index]; englishName = englishNames[index];
        unit = units[index]; englishUnit = englishUnits[index]; kind = kinds[index];
        minValue = minValues[index]; maxValue = maxValues[index]; width = widths[index];
        address=addresses[index];
    }


    /**
     * Treats the low 16 bits as two's complement, so 0xFFF6 (65526) becomes -10 while 0x7FFF stays
     * 32767.
     */
    private int toSigned(int v){
        if (v >= 0x8000) {
            v=v - 0x10000;
        }
        return v;
    }
    /**
     * Each call rereads the receiver buffer through readValue. Kinds 0, 1, 5, 6, 7 and 0x65 are
     * cast to int, which drops any fraction toward zero (-1.5 becomes "-1"). Other unlisted kinds
     * fall through to String.valueOf(float), giving text such as "2.72".
     */
    public String format(int multiplier) {
        float pValue=0.0f;
        pValue = readValue(multiplier);
        String result="";
        if (kind == 0) {
            result =String.valueOf((int) pValue);
        } else if (kind == 1) {
            result =String.valueOf((int) pValue);
        } else if (kind == 5) {
            result =String.valueOf((int) pValue);
        } else if (kind == 6) {
            result =String.valueOf((int) pValue);
        } else if (kind == 7) {
            result =String.valueOf((int) pValue);
        } else if (kind == 0x65) {
            result =String.valueOf((int) pValue);
        } else if (kind == 0x66) {
            // The value is treated as minutes: 125 becomes 7500 seconds, 7500/3600 gives 2 hours
            // and (7500%3600)/60 gives 5 minutes, so the text is "02:05".
            int tmr=(int)(pValue*60.0F);
          result =String.format("%02d", tmr/3600)+":"+String.format("%02d", (tmr%3600)/60);
        } else if (kind == 0x10) {
            // Codes 0 to 9 print as digits and 10 to 14 as letters; any other code prints "0".
            // Because readValue maps the raw byte 0x14 to 13, that byte is shown as "D".
            switch ((int)pValue){
                case 0x00: result = "0"; break;
                case 0x01: result = "1"; break;
                case 0x02: result = "2"; break;
                case 0x03: result = "3"; break;
                case 0x04: result ="4"; break;
                case 0x05: result = "5"; break;
                case 0x06: result = "6"; break;
                case 0x07: result = "7"; break;
                case 0x08: result = "8"; break;
                case 0x09: result ="9"; break;
                case 0x0A: result = "P"; break;
                case 0x0B: result ="N"; break;
                case 0x0C: result = "P/N"; break;
                case 0x0D: result ="D";break;
                case 0x0E: result = "R"; break;
                default: result="0";
            }
        } else {
            result =String.valueOf(pValue);
        }
        displayValue=result;
        return result;
    }


    /**
     * Returns the scaled reading and also records it in lastValue. The result depends on the
     * current contents of the static receiver fields, so two calls in a row can differ.
     */
    public float readValue(int multiplier) {
        int value = 0x00;
        int bitValues=0x00;
        // Addresses 0xfd and 0xfe take a whole value from k_value or d_value instead of the byte
        // buffer. value then stays 0, so kinds 0x65 and 0x10 read 0 for these addresses.
        if(address==0xfd) bitValues=W_ConnectivityReceiver.k_value;
        else if (address==0xfe) bitValues=W_ConnectivityReceiver.d_value;
        else {
            // The two bytes form a little-endian word: low byte 0x10 and high byte 0x01 give
            // 1*256+16 = 272, which kind 2 turns into 2.72.
            value = W_ConnectivityReceiver.dc[address+0x38];
            int h = W_ConnectivityReceiver.dc[address+0x38+1];
            bitValues = h * 256 + value;

        }
        float pValue=0.0f;
        if (kind==0) {
            pValue=bitValues;
        } else if (kind==1) {
            pValue=bitValues;
        } else if (kind==2) {
            pValue=bitValues/100.0F;
        } else if (kind==3) {
            // Integer division drops the last digit before scaling, so 1234 becomes 123 and then
            // 12.3, where kind 2 would give 12.34.
            pValue=(bitValues/10)/10.0F;
        } else if (kind==4) {
            // Signed kinds pass through toSigned first. A word of 0xFFF6 therefore reads as -1.0
            // here, -10 for kind 5 and -5.0 for kind 7.
            pValue=toSigned(bitValues)/10.0F;
        } else if (kind==0x68) {
            pValue=bitValues/10.0F;
        } else if (kind==5) {
            pValue=toSigned(bitValues);
        } else if (kind==6) {
            pValue=toSigned(bitValues)/10.0F;
        } else if (kind==7) {
            pValue=toSigned(bitValues)/2.0F;
        } else if (kind==0x65) {
            // Only the low byte counts for this kind; the high byte read into h is ignored.
            pValue=value;
        } else if (kind==0x66) {
            pValue=bitValues;
        } else if (kind==0x10) {
            // Switches on the low byte alone. Codes 0 to 0x0C keep their own value, 0x14 and 0x1E
            // map to 13 and 14, and any other byte reads as 0.
            switch (value){
                case 0x00: pValue = 0.0f; break;
                case 0x01: pValue = 1.0f; break;
                case 0x02: pValue = 2.0f; break;
                case 0x03: pValue = 3.0f; break;
                case 0x04: pValue =4.0f; break;
                case 0x05: pValue = 5.0f; break;
                case 0x06: pValue = 6.0f; break;
                case 0x07: pValue = 7.0f; break;
                case 0x08: pValue = 8.0f; break;
                case 0x09: pValue =9.0f; break;
                case 0x0A: pValue = 10.0f; break;
                case 0x0B: pValue =11.0f; break;
                case 0x0C: pValue = 12.0f; break;
                case 0x14: pValue =13.0f;break; //D
                case 0x1E: pValue = 14.0f; break; //R
                default: pValue=0.0f;
            }
        } else {
            pValue=0.0f;
        }
        lastValue = pValue;
        return pValue;
    }

}
