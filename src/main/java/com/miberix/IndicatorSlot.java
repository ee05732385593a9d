package com.miberix;

/**
 * Один индикатор пользовательского экрана 2 (Params_soft_multiscreen2): номер, вид, параметр,
 * страница, положение для книжной и альбомной ориентации, код размера, тип (0 цифры, 1 прибор,
 * 2 график), фон и период графика. Хранится в списке Params_soft_multiscreen2.indicators и
 * сохраняется в настройки List_All_f20..24.
 */
public class IndicatorSlot {
	public int number;
	public Gauge_0 gauge;
	public int paramIndex;
	public int page;
	public int portraitLeft;
	public int portraitTop;
	public int landscapeLeft;
	public int landscapeTop;
	public int sizeCode;
	public int gaugeType;
	public int backgroundStyle;
	public int period;

	public IndicatorSlot(int number, Gauge_0 gauge, int paramIndex, int page, int portraitLeft, int portraitTop,
			int landscapeLeft, int landscapeTop, int sizeCode, int gaugeType, int backgroundStyle, int period) {
		this.number = number;
		this.gauge = gauge;
		this.paramIndex = paramIndex;
		this.page = page;
		this.portraitLeft = portraitLeft;
		this.portraitTop = portraitTop;
		this.landscapeLeft = landscapeLeft;
		this.landscapeTop = landscapeTop;
		this.sizeCode = sizeCode;
		this.gaugeType = gaugeType;
		this.backgroundStyle = backgroundStyle;
		this.period = period;
	}
}
