/*
 * Registration result holding the PUID that RegisterBuilder copies from a code-1 response.
 */
package com.torvira.api.bean;

public class UserRegister extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	private String puid;

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}
	
}
