package com.nd.commplatform.core;

/**
 * Stand-in for the 91 platform SDK's core.PaymentReporter: the same component as
 * util.PaymentReporter, under the name the platform activities import.
 */
public class PaymentReporter extends com.nd.commplatform.util.PaymentReporter {
}
