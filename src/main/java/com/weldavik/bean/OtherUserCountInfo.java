package com.weldavik.bean;

/** "fans,follows,isFollowed,..." (/user/GetPeopleDataInfo). */
public class OtherUserCountInfo {
	private boolean IsSuccess;
	private String Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getData() {
		return Data;
	}
}
