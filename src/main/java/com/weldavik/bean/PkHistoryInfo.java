/*
 * Envelope of daily PK history rows, each with a name, a picture URL, the date string RI_DATE and
 * the integer count TCount.
 */
package com.weldavik.bean;

import com.raltania.model.Envelope;
import java.util.List;

/** Daily-PK history rows. */
public class PkHistoryInfo extends Envelope<List<PkHistoryInfo.DataBean>> {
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
