package com.nd.commplatform.entry;

import java.util.List;

/**
 * Stand-in for the 91 platform SDK's NdTag (outside code that can't be had): a command tag carried
 * by a message, its command id and parameters.
 */
public class NdTag {

	private int cmdId;
	private List<String> params;

	public NdTag(int cmdId, List<String> params) {
		this.cmdId = cmdId;
		this.params = params;
	}

	public int getCmdId() {
		return cmdId;
	}

	public List<String> getParams() {
		return params;
	}
}
