package com.lanvanor.energyring.widget.widget;

/**
 * Wheel scrolling listener interface. <br>
 * 滚轮滚动 监听器 接口 onScrollingStarted() 
 * 
 * ： 回调方法要被拉起当滚动 开始 
 * onScrollingFinished（）：  回调方法要被拉起当滚动 结束
 * 	public class Test Implements OnWheelScrollListener {
 * 		@ Override 
 * 		public void onScrollingStarted (WheelView wheel) {}
 * 		@ Override 
 * 		public void onScrollingFinished (WheelView wheel) {}
 * 	}
 * @see WheelView
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
