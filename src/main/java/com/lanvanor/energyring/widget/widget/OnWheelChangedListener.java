package com.lanvanor.energyring.widget.widget;

/**
 * Wheel changed listener interface. <br>
 * The onChanged() method is called whenever current wheel positions is changed
 * Usage public class ColorSelector extends Activity implements
 * OnWheelChangedListener { WheelVerticalView red = (WheelVerticalView)
 * findViewById(R.id.red); red.addChangingListener(this); }
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel 该滚轮被改变
     * @param oldValue previous value
     * @param newValue new value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
