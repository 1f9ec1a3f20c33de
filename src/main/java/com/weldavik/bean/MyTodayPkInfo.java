/*
 * Response wrapper whose Data holds a single DataBean rather than a list, alongside a success
 * flag, a message and a code. DataBean carries int flag and id fields, an untyped pkImg, a list of
 * ReportItemInfoBean entries and a list of picture strings. Each ReportItemInfoBean holds an id, a
 * name, a picture string, a unit, a number, an order value and a like flag. Every class here only
 * stores and returns values through plain accessors.
 */
package com.weldavik.bean;

import java.util.List;

public class MyTodayPkInfo {

	private boolean IsSuccess;
	private String Msg;
	/**
	 * A single object rather than a list, unlike the other response wrappers; it is null until
	 * set.
	 */
	private DataBean Data;
	private int Code;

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

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public static class DataBean {

		private int isHeart;
		private int userId;
		/**
		 * Typed as Object, so callers must check or cast its runtime type before using it.
		 */
		private Object pkImg;
		private List<ReportItemInfoBean> reportItemInfo;
		/**
		 * Kept separate from reportItemInfo; nothing in this class ties the two lists' sizes or
		 * orders together.
		 */
		private List<String> reportPicList;

		public int getIsHeart() {
			return isHeart;
		}

		public void setIsHeart(int isHeart) {
			this.isHeart = isHeart;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public Object getPkImg() {
			return pkImg;
		}

		public void setPkImg(Object pkImg) {
			this.pkImg = pkImg;
		}

		public List<ReportItemInfoBean> getReportItemInfo() {
			return reportItemInfo;
		}

		public void setReportItemInfo(List<ReportItemInfoBean> reportItemInfo) {
			this.reportItemInfo = reportItemInfo;
		}

		public List<String> getReportPicList() {
			return reportPicList;
		}

		public void setReportPicList(List<String> reportPicList) {
			this.reportPicList = reportPicList;
		}

		/**
		 * Static nested class, so its instances need no enclosing DataBean.
		 */
		public static class ReportItemInfoBean {

			private int repItemId;
			private String RI_Name;
			private String RI_Pic;
			private String RI_Unit;
			private int RI_Num;
			/**
			 * Stored as given; this class never sorts items by it.
			 */
			private int orderNum;
			/**
			 * An int flag rather than a boolean, defaulting to zero when never set.
			 */
			private int hasLike;

			public int getRepItemId() {
				return repItemId;
			}

			public void setRepItemId(int repItemId) {
				this.repItemId = repItemId;
			}

			public String getRI_Name() {
				return RI_Name;
			}

			public void setRI_Name(String RI_Name) {
				this.RI_Name = RI_Name;
			}

			public String getRI_Pic() {
				return RI_Pic;
			}

			public void setRI_Pic(String RI_Pic) {
				this.RI_Pic = RI_Pic;
			}

			public String getRI_Unit() {
				return RI_Unit;
			}

			public void setRI_Unit(String RI_Unit) {
				this.RI_Unit = RI_Unit;
			}

			public int getRI_Num() {
				return RI_Num;
			}

			public void setRI_Num(int RI_Num) {
				this.RI_Num = RI_Num;
			}

			public int getOrderNum() {
				return orderNum;
			}

			public void setOrderNum(int orderNum) {
				this.orderNum = orderNum;
			}

			public int getHasLike() {
				return hasLike;
			}

			public void setHasLike(int hasLike) {
				this.hasLike = hasLike;
			}
		}
	}
}
