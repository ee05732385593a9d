/*
 * Supplies a fixed table of engine fault codes with Russian descriptions, returned as a newly
 * built FaultCode array on each call. Unlike the engine and transmission tables, these codes go
 * past one byte, up to 0x1612. Each hex literal's digits spell the four-digit code as written,
 * rather than its decimal value. Entries are unique and in strictly ascending order.
 */
package com.miberix;

public class RussianCodeTable {
    /**
     * Each call allocates the array anew, so a caller may modify its copy without affecting other
     * callers.
     */
    public static FaultCode[] getRussianCodes() {
        // Reading the literal as hex matters for display. 0x0171, the lean-mixture entry, holds
        // the int 256+112+1 = 369, so printing it in decimal gives 369, while formatting it as
        // four hex digits gives back 0171. Neighbouring codes share one subject: 0x0201 to 0x0204
        // cover the injector circuits of cylinders 1 to 4, and 0x0301 to 0x0304 cover misfires,
        // each also naming a second cylinder in brackets.
        return new FaultCode[]{
                new FaultCode(0x0100, "Неисправность цепи датчика расхода воздуха"),
                new FaultCode(0x0105, "Неисправность цепи датчика давления"),
                new FaultCode(0x0110, "Неисправность цепи датчика температуры воздуха"),
                new FaultCode(0x0115, "Неисправность цепи датчика температуры охлаждающей жидкости"),
                new FaultCode(0x0120, "Неисправность цепи датчикаположения дросселя"),
                new FaultCode(0x0130, "Неисправность цепи датчика кислорода №1"),
                new FaultCode(0x0136, "Неисправность цепи датчика кислорода №2"),
                new FaultCode(0x0171, "Система слишком бедная"),
                new FaultCode(0x0172, "Система слишком богатая"),
                new FaultCode(0x0201, "Неисправность цепи управления форсункой 1 цилиндра"),
                new FaultCode(0x0202, "Неисправность цепи управления форсункой 2 цилиндра"),
                new FaultCode(0x0203, "Неисправность цепи управления форсункой 3 цилиндра"),
                new FaultCode(0x0204, "Неисправность цепи управления форсункой 4 цилиндра"),
                new FaultCode(0x0217, "Температура двигателя выше предельно допустимой"),
                new FaultCode(0x0219, "Обороты двигателя выше предельно допустимых"),
                new FaultCode(0x0230, "Неисправность цепи  топливного реле"),
                new FaultCode(0x0301, "Пропуски воспламенения в 1 (4) цилиндре"),
                new FaultCode(0x0302, "Пропуски воспламенения в 2 (3) цилиндре"),
                new FaultCode(0x0303, "Пропуски воспламенения в 3 (2) цилиндре"),
                new FaultCode(0x0304, "Пропуски воспламенения в 4 (1) цилиндре"),
                new FaultCode(0x0335, "Неисправность цепи датчика синхронизации КВ"),
                new FaultCode(0x0340, "Обрыв датчика фазы"),
                new FaultCode(0x0350, "Замыкание на землю цепи катушки зажигания"),
                new FaultCode(0x0351, "Неисправность цепи  1 канала зажигания"),
                new FaultCode(0x0352, "Неисправность цепи 2 канала зажигания"),
                new FaultCode(0x0403, "Неисправность цепи  клапана рециркуляции"),
                new FaultCode(0x0405, "Низкий/Высокий уровень сигнала с датчика положения клапана рециркуляции"),
                new FaultCode(0x0480, "Неисправность цепи  реле вентилятора охлаждения"),
                new FaultCode(0x0500, "Обрыв датчика скорости автомобиля"),
                new FaultCode(0x0505, "Неисправность регулятора холостого хода"),
                new FaultCode(0x0560, "Низкое/Высокое  бортовое напряжение"),
                new FaultCode(0x0603, "Ошибка EEPROM"),
                new FaultCode(0x0606, "Неустранимая неисправность контроллера управления"),
                new FaultCode(0x0650, "Неисправность цепи  лампы «CHECK ENGINE»"),
                new FaultCode(0x0654, "Неисправность цепи сигнала тахометра"),
                new FaultCode(0x1170, "Низкий/Высокий уровень сигнала СО-потенциометр"),
                new FaultCode(0x1230, "Неисправность цепи  главного реле"),
                new FaultCode(0x1530, "Неисправность цепи  реле кондиционера"),
                new FaultCode(0x1612, "Ошибка сброса блока управления")
        };
    }
}
