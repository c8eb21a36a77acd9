package com.nd.commplatform.action;

/**
 * Stand-in for the 91 platform SDK's action.CardRecharge: the same component as
 * recharge.CardRecharge, under the name ProductBuyContent imports.
 */
public class CardRecharge extends com.nd.commplatform.recharge.CardRecharge {
}
