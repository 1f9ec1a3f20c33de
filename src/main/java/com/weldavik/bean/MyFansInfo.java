package com.weldavik.bean;

import com.lanvanor.energyring.entities.MyFirendListEntity;
import java.util.List;

/** My fans (/user/HeartMe). */
public class MyFansInfo {
	private boolean IsSuccess;
	private int Total;
	private List<DataBean> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public int getTotal() {
		return Total;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean extends MyFirendListEntity.MyFirendEntity {
		private String brief;

		public String getBrief() {
			return brief;
		}
	}
}
