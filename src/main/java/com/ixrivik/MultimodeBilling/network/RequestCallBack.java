/*
 * Receives a command ID with either its parsed result or a failure message.
 */
package com.ixrivik.MultimodeBilling.network;

public interface RequestCallBack {

	public void wostore_success(int command, Object _obj);

	public void wostore_fail(int command, Object _obj);

}
