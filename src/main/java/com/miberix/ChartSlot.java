package com.miberix;

/**
 * Один индикатор пользовательского экрана 1 (Params_soft_multiscreen): номер, вид, параметр,
 * страница, положение в книжной и альбомной ориентации, коды ширины и высоты, тип (0 цифры,
 * 1 прибор, 2 график, 3 уровень, 4 дуга), цвет фона, период графика, цвета значения, названия и
 * единиц для двух цветовых схем и восемь настроек оформления в порядке Gauge_0.configure:
 * цвет верхнего порога, цвет нижнего порога, цвет рамки, толщина рамки, верхний порог вкл,
 * значение верхнего порога, нижний порог вкл, значение нижнего порога.
 * Хранится в списке Params_soft_multiscreen.widgetList и сохраняется в настройки List_All_f0..4.
 */
public class ChartSlot {
	public int number;
	public Gauge_0 gauge;
	public int sensorIndex;
	public int page;
	public int portraitLeft;
	public int portraitTop;
	public int landscapeTop;
	public int landscapeLeft;
	public int widthCode;
	public int heightCode;
	public int gaugeType;
	public int backgroundColor;
	public int chartColorIndex;
	public int primaryColor;
	public int secondaryColor;
	public int accentColor;
	public int altPrimaryColor;
	public int altSecondaryColor;
	public int altAccentColor;
	public int gaugeStyle1;
	public int gaugeStyle2;
	public int gaugeStyle3;
	public int gaugeStyle4;
	public int gaugeStyle5;
	public float gaugeStyle6;
	public int gaugeStyle7;
	public float gaugeStyle8;

	public ChartSlot(int number, Gauge_0 gauge, int sensorIndex, int page,
			int portraitLeft, int portraitTop, int landscapeTop, int landscapeLeft,
			int widthCode, int heightCode, int gaugeType, int backgroundColor, int chartColorIndex,
			int primaryColor, int secondaryColor, int accentColor,
			int altPrimaryColor, int altSecondaryColor, int altAccentColor,
			int gaugeStyle1, int gaugeStyle2, int gaugeStyle3, int gaugeStyle4, int gaugeStyle5,
			float gaugeStyle6, int gaugeStyle7, float gaugeStyle8) {
		this.number = number;
		this.gauge = gauge;
		this.sensorIndex = sensorIndex;
		this.page = page;
		this.portraitLeft = portraitLeft;
		this.portraitTop = portraitTop;
		this.landscapeTop = landscapeTop;
		this.landscapeLeft = landscapeLeft;
		this.widthCode = widthCode;
		this.heightCode = heightCode;
		this.gaugeType = gaugeType;
		this.backgroundColor = backgroundColor;
		this.chartColorIndex = chartColorIndex;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
		this.accentColor = accentColor;
		this.altPrimaryColor = altPrimaryColor;
		this.altSecondaryColor = altSecondaryColor;
		this.altAccentColor = altAccentColor;
		this.gaugeStyle1 = gaugeStyle1;
		this.gaugeStyle2 = gaugeStyle2;
		this.gaugeStyle3 = gaugeStyle3;
		this.gaugeStyle4 = gaugeStyle4;
		this.gaugeStyle5 = gaugeStyle5;
		this.gaugeStyle6 = gaugeStyle6;
		this.gaugeStyle7 = gaugeStyle7;
		this.gaugeStyle8 = gaugeStyle8;
	}
}
