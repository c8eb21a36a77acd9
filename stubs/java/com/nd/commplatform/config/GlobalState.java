package com.nd.commplatform.config;

import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's GlobalState (outside code that can't be had): the label of the
 * purchase pages' count row, under both names the pages use.
 */
public class GlobalState {

	public static final int countLabel = R.string.nd3_pay_label_count;

	public static final int quantityLabel = countLabel;
}
