package com.weldavik.bean;

import java.util.List;

/** Daily-PK history rows. */
public class PkHistoryInfo {
	private boolean IsSuccess;
	private List<DataBean> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean {
		private String name;
		private String picUrl;
		private String RI_DATE;
		private int TCount;

		public String getName() {
			return name;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getRI_DATE() {
			return RI_DATE;
		}

		public int getTCount() {
			return TCount;
		}
	}
}
