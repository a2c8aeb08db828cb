/*
 * Hint positions follow the same bit values as the badge positions, plus a center value.
 */
package com.prileria.layouts;

public interface IHintView
{
	int POSITION_TOPLEFT = 1;
	int POSITION_TOPRIGHT = 2;
	int POSITION_BOTTOMLEFT = 4;
	int POSITION_BOTTOMRIGHT = 8;
	/**
	 * This evaluates to 22, which shares bits 2 and 4 with TOPRIGHT and BOTTOMLEFT, so a bit test
	 * for either of those also matches it.
	 */
	int POSITION_CENTER = 16 | 2 | 4;

	void setHintRadius(int radius);

	void setHintPadding(int padding);

	void setHintColor(int color);

	void setHintMargin(int margin);

	void setHintWidth(int width);

	void setHintTextSize(float size);

	void setHintPostion(int postion);

	void setHintResource(int resId);

	void setHintText(String text);

	void showHint();

	void hideHint();
}
