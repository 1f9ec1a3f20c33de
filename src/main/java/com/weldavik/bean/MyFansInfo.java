/*
 * Envelope whose data is a list of fan rows, each a MyFirendEntity with an added brief text.
 */
package com.weldavik.bean;

import com.lanvanor.energyring.entities.MyFirendListEntity;
import com.raltania.model.Envelope;
import java.util.List;

/** My fans (/user/HeartMe). */
public class MyFansInfo extends Envelope<List<MyFansInfo.DataBean>> {
	public static class DataBean extends MyFirendListEntity.MyFirendEntity {
		private String brief;

		public String getBrief() {
			return brief;
		}
	}
}
