/*
 * The four badge positions are distinct single bits (1, 2, 4, 8), so they can be OR-combined and
 * tested with AND.
 */
package com.prileria.layouts;

public interface IBadgeView
{
	int POSITION_TOPLEFT = 1;
	int POSITION_TOPRIGHT = 2;
	int POSITION_BOTTOMLEFT = 4;
	int POSITION_BOTTOMRIGHT = 8;

	void setBadgeRadius(int radius);

	void setBadgePadding(int padding);

	void setBadgeColor(int color);

	void setBadgeMargin(int margin);

	void setBadgePostion(int postion);

	void setBadgeResource(int resId);

	void showBadge();

	void hideBadge();
}
