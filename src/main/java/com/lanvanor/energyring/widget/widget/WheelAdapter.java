package com.lanvanor.energyring.widget.widget;

/**
 * 滚轮界面接口 adapter: 主要提供读取数据的功能
 */
public interface WheelAdapter {
	
	/**
	 * 返回数据的总数量
	 *
	 * @return 数据的总数量
	 */
	int getItemsCount();
	
	/**
	 * 数据根据索引
	 *
	 * @param index 索引
	 * @return 该索引对应的数据
	 */
	String getItem(int index);
	
	/**
	 * 返回数据项的最大长度
	 */
	int getMaximumLength();
}
