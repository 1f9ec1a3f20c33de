/*
 * Response wrapper whose Data payload is a ChouJiangEntity, which declares no fields.
 */
package com.lanvanor.energyring.entities;

public class ChouJiangBaseEntity extends BaseEntity {

	private ChouJiangEntity Data;

	public ChouJiangEntity getData() {
		return Data;
	}

	public void setData(ChouJiangEntity Data) {
		this.Data = Data;
	}

	public class ChouJiangEntity {
	}
}
