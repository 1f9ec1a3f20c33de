/*
 * Envelope of followed-user rows; each row reuses the fan row and adds heartedUseid, which the
 * setter lets a screen change locally.
 */
package com.weldavik.bean;

import com.raltania.model.Envelope;
import java.util.List;

/** Users I follow. */
public class MyFocusInfo extends Envelope<List<MyFocusInfo.DataBean>> {
	/** heartedUseid -1 = no longer followed. */
	public static class DataBean extends MyFansInfo.DataBean {
		private int heartedUseid;

		public int getHeartedUseid() {
			return heartedUseid;
		}

		public void setHeartedUseid(int heartedUseid) {
			this.heartedUseid = heartedUseid;
		}
	}
}
