/*
 * Wheel picker that shows region names taken from city entities.
 */
package com.lanvanor.energyring.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelStraightPicker;
import com.lanvanor.energyring.entities.CityDatabaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区显示组件
 */
public class CityWheelCrossPicker extends WheelStraightPicker {
	public CityWheelCrossPicker(Context context) {
		this(context, null);
	}

	public CityWheelCrossPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		List<String> words = new ArrayList<>();
		// A single blank entry gives the wheel something to draw before any cities are supplied.
		words.add("");
		setData(words);

	}

	public void setCityData(List<CityDatabaseEntity> maps) {
		List<String> shows = new ArrayList<String>();
		for (int i = 0; i < maps.size(); i++) {
			shows.add(maps.get(i).getName());
		}
		setData(shows);
		// Each new list resets the selection to the first name, then the wheel is redrawn.
		setItemIndex(0);
		invalidate();
	}
}
