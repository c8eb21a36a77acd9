/*
 * A response model that adds a paid flag to BaseModel's code and message.
 */
package com.torvira.api.bean;

public class Check extends BaseModel {
private boolean paid;// 用户权限

	public boolean isPaid() {
	return paid;
}

	public void setPaid(boolean paid) {
	this.paid = paid;
}
}
