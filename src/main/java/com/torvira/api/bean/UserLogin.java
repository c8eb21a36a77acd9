/*
 * Login result: a BaseModel plus the pUID that LoginBuilder sets only on a code-1 response.
 */
package com.torvira.api.bean;

public class UserLogin extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	//pUID
	private String puid;
	
	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}
}
