package mm.vending;

/**
 * 退订监听接口。
 *
 */
/**
 * Unsubscription listener.
 *
 */
public interface OnUnsubscribeListener {
    /**
     * 退订状态码枚举。
     */
    /**
     * Unsubscription status code enum
     */
    public enum StatusCode {
        // 退订成功
        // Unsubscription succeeds
        SUCCEED,

        // 应用的退订权限被禁止
        // Unsubscription denied
        UNSUB_FORBIDDEN,

        // 该用户该业务的已订购数据不存在
        // User's order data does not exist
        UNSUB_NO_ORDER,

        // MMServer错误
        // MMServer error
        UNSUB_INTERNAL_ERROR,

        // 通信错误
        // Network error
        NETWORK_FAIL,

        // 报文错误
        // Parse error
        PARSE_FAIL,

        // SDK异常
        // SDK error
        SDK_ERROR,

        // 共有错误
        NO_BUSINESS,

        // 初始化失败
        // Initialization failed
        SUBSCRIBER_INIT_FAILURE,

        // 用户尚未识别
        // User's cell phone has not been identified
        SUBSCRIBER_NOT_IDENTIFIED
    }

    /**
     * 退订完成后回调该方法。
     * The method is called after unsubscription finishes.
     *
     * @param result 退订状态码，{@link StatusCode}<br>
     *               Status code of unsubscription status.
     */
    void onUnsubscribeFinish(StatusCode result);
}
