package com.weldavik.bean;

import com.lanvanor.energyring.entities.OthersFansAttentionBaseEntity;
import java.util.List;

/** A user's follows or fans (/Member/GetFriendsList). */
public class OtherUserFansOrFocusInfo {
	private boolean IsSuccess;
	private List<DataBean> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean extends OthersFansAttentionBaseEntity.DetailEntity {
	}
}
