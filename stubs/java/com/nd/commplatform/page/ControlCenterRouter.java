package com.nd.commplatform.page;

/**
 * Stand-in for the 91 platform SDK's page.ControlCenterRouter: the same router as
 * controlcenter.ControlCenterRouter, under the name its callers import.
 */
public class ControlCenterRouter extends com.nd.commplatform.controlcenter.ControlCenterRouter {
}
