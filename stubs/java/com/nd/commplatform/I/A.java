package com.nd.commplatform.I;

import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's obfuscated resource class (outside code that can't be had),
 * written as NdGoodsListItem needs it: the view ids of a goods row, from the app's R.
 */
public class A {

	public static final class _H {
		public static final int Ĥ = R.id.nd_goods_name_txt;
		public static final int Ŭ = R.id.nd_goods_price_txt;
		public static final int Ȉ = R.id.nd_goods_content;
		public static final int Ú = R.id.nd_goods_image;
		public static final int L = R.id.nd_goods_flag_image;
	}
}
