package com.torvira.control;

/**
 * 放大的图片拖过边缘时通知翻页
 */
public interface OnPageChangeingListener {

	/**
	 * @param isSubtraction true时翻到前一页
	 */
	void OnPageChangeing(boolean isSubtraction);
}
