package com.weldavik.bean;

import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import java.util.List;

/** User record (/user/GetInfoByUserid). */
public class UserInfo {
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

	public static class DataBean extends UserInfoBaseEntity.UserInfo {
		private String BackgroundImg;
		private int ReportNum;
		private String Brief;
		private String verifyCode;

		public String getBackgroundImg() {
			return BackgroundImg;
		}

		public int getReportNum() {
			return ReportNum;
		}

		public String getBrief() {
			return Brief;
		}

		public String getVerifyCode() {
			return verifyCode;
		}
	}
}
