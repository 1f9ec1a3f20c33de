package com.weldavik.bean;

import java.util.List;

/** Users I follow. */
public class MyFocusInfo {
	private boolean IsSuccess;
	private List<DataBean> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public List<DataBean> getData() {
		return Data;
	}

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
