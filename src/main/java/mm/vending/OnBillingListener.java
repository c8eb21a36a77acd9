package mm.vending;

/**
 * 计费监听接口。
 * Billing listener
 */
public interface OnBillingListener {
    /**
     * 计费状态码枚举。
     * Billing status code enum
     */
    public enum StatusCode {
        // 计费成功
        // Billing succeeds
        SUCCEED,

        // 解析错误
        // Parse error
        BILL_PARSE_FAIL,

        // 通信错误
        // Network error
        BILL_NETWORK_FAIL,

        // 无法弹出计费对话框
        // Pop up dialog failed
        BILL_INTERNAL_FAIL,

        // 订购密码验证失败
        // Password invalid
        BILL_PW_FAIL,

        // 无效的会话ID
        // Invalid session ID
        BILL_INVALID_SESSION,

        // 计费中心繁忙
        // Billing center busy
        BILL_CSSP_BUSY,

        // 无效的计费许可证
        // Invalid billing license
        BILL_INVALID_LICENSE,

        // 无效的计费用户
        // Invalid billing subscriber
        BILL_INVALID_USER,

        // 无效的应用
        // Invalid application
        BILL_INVALID_APP,

        // 许可证错误
        // License error
        BILL_LICENSE_ERROR,

        // 无效的counter签名
        // Invalid MAC
        BILL_INVALID_SIGN,

        // 能力未开通
        // Billing capability not enabled
        BILL_NO_ABILITY,

        /**
         * Purchase sends INVALID_ORDERCOUNT when checkAndOrder gets a count of 0 or less. It sends
         * BILL_INTERNAL_FAIL when the billing dialog cannot be shown, and CancelPayClickListener
         * sends BILL_CANCEL_FAIL.
         */
        BILL_NO_APP,

        /**
         * Each constant's ordinal follows its place in this list. Inserting one shifts every later
         * ordinal.
         */
        BILL_UNDEFINED_ERROR,

        // 计费次数无效
        // Invalid order count
        INVALID_ORDERCOUNT,

        // 超过可购买次数
        // Shopping limit is reached
        ORDERCOUNT_LIMIT,

        // SDK异常
        // SDK internal error
        BILL_SDK_ERROR,

        // 共有错误
        BILL_NO_BUSINESS,

        // 用户取消计费
        // Billing cancelled by the user
        BILL_CANCEL_FAIL
    }

    /**
     * 计费完成后回调该方法。
     * The method is called after billing finishes.
     *
     * @param result 计费状态码，{@link StatusCode}<br>
     *               Status code of billing status.
     */
    void onBillingFinish(StatusCode result);
}
