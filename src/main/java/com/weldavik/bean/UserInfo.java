/*
 * Envelope whose data is a list of user records, each the base UserInfo entity plus a background
 * image, report count, brief and verifyCode.
 */
package com.weldavik.bean;

import com.lanvanor.energyring.entities.UserInfoBaseEntity;
import com.raltania.model.Envelope;
import java.util.List;

/** User record (/user/GetInfoByUserid). */
public class UserInfo extends Envelope<List<UserInfo.DataBean>> {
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
