/*
 * Response wrapper holding a success flag, a message, a code and a list of DataBean records, with
 * plain getters and setters that mirror each field and add no logic. DataBean combines
 * notification fields, the A_ID and A_CONTENT fields with a use_id and nickname, an image string
 * and the RowNum and RowCounts fields. Any record may fill only some of these, and the fields left
 * unset stay null or zero.
 */
package com.weldavik.bean;

import java.util.List;

public class CommentInfo {

	private boolean IsSuccess;
	private String Msg;
	private int Code;
	/**
	 * Null until setData is called; getData returns this same list, not a copy.
	 */
	private List<DataBean> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public void setData(List<DataBean> Data) {
		this.Data = Data;
	}

	/**
	 * Every field is private and reached only through the accessors below, none of which validates
	 * or converts its value.
	 */
	public static class DataBean {

		private String NotifyContent;
		private String NotifyTime;
		/**
		 * Held as an int rather than a boolean, so callers compare it against numeric values.
		 */
		private int NotifyIsRead;


		private int A_ID;
		private String A_CONTENT;
		private int use_id;
		private String nickname;

		/**
		 * RowNum and RowCounts are plain ints with no link between them in this class; nothing
		 * checks that one stays within the other.
		 */
		private int RowNum;
		private String FirstImg;

		private int RowCounts;

		public int getRowNum() {
			return RowNum;
		}

		public void setRowNum(int RowNum) {
			this.RowNum = RowNum;
		}

		public String getNotifyContent() {
			return NotifyContent;
		}

		public void setNotifyContent(String NotifyContent) {
			this.NotifyContent = NotifyContent;
		}

		public String getNotifyTime() {
			return NotifyTime;
		}

		public void setNotifyTime(String NotifyTime) {
			this.NotifyTime = NotifyTime;
		}

		public int getNotifyIsRead() {
			return NotifyIsRead;
		}

		public void setNotifyIsRead(int NotifyIsRead) {
			this.NotifyIsRead = NotifyIsRead;
		}

		public int getA_ID() {
			return A_ID;
		}

		public void setA_ID(int A_ID) {
			this.A_ID = A_ID;
		}

		public String getA_CONTENT() {
			return A_CONTENT;
		}

		public void setA_CONTENT(String A_CONTENT) {
			this.A_CONTENT = A_CONTENT;
		}

		public int getUse_id() {
			return use_id;
		}

		public void setUse_id(int use_id) {
			this.use_id = use_id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getFirstImg() {
			return FirstImg;
		}

		public void setFirstImg(String FirstImg) {
			this.FirstImg = FirstImg;
		}

		public int getRowCounts() {
			return RowCounts;
		}

		public void setRowCounts(int RowCounts) {
			this.RowCounts = RowCounts;
		}

	}
}
