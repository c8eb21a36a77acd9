/*
 * Callback pair for a balance update, passing a message on success or failure.
 */
package com.ixrivik.MultimodeBilling.network;

public interface UpdateBalance {
    
    void getUpdateBalanceSucess(String mess);
    void getUpdateBalanceFailed(String mess);
    
}
