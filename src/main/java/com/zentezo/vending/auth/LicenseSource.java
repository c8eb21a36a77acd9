package com.zentezo.vending.auth;

import mm.vending.OnLicenseListener.StatusCode;

/**
 * 授权文件源，包括本地保存和认证服务端等。
 */
public interface LicenseSource {
	
	/**
	 * 根据授权请求查找已授权的内容
	 * @param request 授权请求
	 * @return 授权内容，未找到时返回null
	 */
	public String queryContent(AuthRequest request);
	
	/**
	 * 返回最近一次查询的状态信息
	 * @return 状态码
	 */
	public StatusCode getStatus();

}
