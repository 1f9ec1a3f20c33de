/*
 * Response wrapper holding a success flag, a message, a code and a list of DataBean records. Each
 * DataBean carries nine int counters and flags with plain getters and setters and no logic. Any
 * field the caller never sets stays zero, so zero cannot be told apart from a missing value.
 */
package com.weldavik.bean;

import java.util.List;

public class MyListCount {

	private boolean IsSuccess;
	private String Msg;
	private int Code;
	/**
	 * Null until setData is called, and returned as the same list rather than a copy.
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

	public static class DataBean {

		private int FenSiCount;
		private int GuanZhuCount;
		/**
		 * Stored as an int rather than a boolean, like every other field in this class.
		 */
		private int IsGuanZhu;
		private int NLQCount;
		private int EveryDayPK;
		private int JinJiePk;
		private int TuiJianCount;
		private int AS_CONTINUONS;
		private int MsgCount;

		public int getFenSiCount() {
			return FenSiCount;
		}

		public void setFenSiCount(int FenSiCount) {
			this.FenSiCount = FenSiCount;
		}

		public int getGuanZhuCount() {
			return GuanZhuCount;
		}

		public void setGuanZhuCount(int GuanZhuCount) {
			this.GuanZhuCount = GuanZhuCount;
		}

		public int getIsGuanZhu() {
			return IsGuanZhu;
		}

		public void setIsGuanZhu(int IsGuanZhu) {
			this.IsGuanZhu = IsGuanZhu;
		}

		public int getNLQCount() {
			return NLQCount;
		}

		public void setNLQCount(int NLQCount) {
			this.NLQCount = NLQCount;
		}

		public int getEveryDayPK() {
			return EveryDayPK;
		}

		public void setEveryDayPK(int EveryDayPK) {
			this.EveryDayPK = EveryDayPK;
		}

		public int getJinJiePk() {
			return JinJiePk;
		}

		public void setJinJiePk(int JinJiePk) {
			this.JinJiePk = JinJiePk;
		}

		public int getTuiJianCount() {
			return TuiJianCount;
		}

		public void setTuiJianCount(int TuiJianCount) {
			this.TuiJianCount = TuiJianCount;
		}

		public int getAS_CONTINUONS() {
			return AS_CONTINUONS;
		}

		public void setAS_CONTINUONS(int AS_CONTINUONS) {
			this.AS_CONTINUONS = AS_CONTINUONS;
		}

		public int getMsgCount() {
			return MsgCount;
		}

		/**
		 * The parameter name differs in case from the field, so the assignment needs no this
		 * prefix.
		 */
		public void setMsgCount(int msgCount) {
			MsgCount = msgCount;
		}
	}
}
