/*
 * Single enum instance holding one mutable address string; getApiUrl returns null until setApiUrl
 * is called.
 */
package com.torvira.api;

/**
 * [描述]: 服务接口相关地址配置
 */

public enum InitApiUrl {
    INSTANCE;
    
    private String apiUrl;
    
    public final String getApiUrl() {
        return apiUrl;
    }
    
    public final void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
    
}
