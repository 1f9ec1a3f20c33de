/*
 * Envelope of follow or fan rows whose DataBean adds no fields, so each row carries only
 * DetailEntity's fields.
 */
package com.weldavik.bean;

import com.lanvanor.energyring.entities.OthersFansAttentionBaseEntity;
import com.raltania.model.Envelope;
import java.util.List;

/** A user's follows or fans (/Member/GetFriendsList). */
public class OtherUserFansOrFocusInfo extends Envelope<List<OtherUserFansOrFocusInfo.DataBean>> {
	public static class DataBean extends OthersFansAttentionBaseEntity.DetailEntity {
	}
}
