package com.lanvanor.energyring.widget.widget;

/**
 * 滚轮点击直接监听器接口
 * 	public class ColorSelector Implements OnWheelClickedListener {
 * 
 * 		WheelView red = (WheelView) findViewById(R.id.red);
 *		Red. addClickingListener (this); 
 * 	}
 * 
 */
public interface OnWheelClickedListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the item index
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
