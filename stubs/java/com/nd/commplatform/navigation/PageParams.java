package com.nd.commplatform.navigation;

/**
 * Stand-in for the 91 platform SDK's navigation.PageParams: the same component as page.PageParams,
 * under the name PurchaseConfirmContent imports.
 */
public class PageParams extends com.nd.commplatform.page.PageParams {

	public PageParams(int requestId) {
		super(requestId);
	}
}
