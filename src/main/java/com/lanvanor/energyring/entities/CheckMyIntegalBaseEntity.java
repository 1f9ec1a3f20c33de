/*
 * Response wrapper whose Data payload is a single integer value.
 */
package com.lanvanor.energyring.entities;

public class CheckMyIntegalBaseEntity extends BaseEntity {

	private int Data;

	public int getData() {
		return Data;
	}

	public void setData(int Data) {
		this.Data = Data;
	}
}
