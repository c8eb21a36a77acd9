package com.nd.commplatform.navigation;

/**
 * Stand-in for the 91 platform SDK's navigation.DisplayMode: the same component as
 * page.DisplayMode, under the name PurchaseConfirmContent imports.
 */
public class DisplayMode extends com.nd.commplatform.page.DisplayMode {
}
