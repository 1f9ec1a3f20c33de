package com.weldavik.bean;

/** Reply of /pk/AddOrCancelFriend. */
public class AddOrCancleFocusInfo {
	private boolean IsSuccess;

	public boolean isIsSuccess() {
		return IsSuccess;
	}
}
