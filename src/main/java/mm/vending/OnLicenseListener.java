package mm.vending;

/**
 * 验证监听接口。
 * Certificate validation listener
 */
public interface OnLicenseListener {
    /**
     * 验证状态码枚举。
     * Certificate validation status code enum
     */
    public enum StatusCode {
        // 验证成功
        // Certificate validation succeeds
        SUCCEED,

        // 版权验证失败
        // Copyright verification failed
        COPYRIGHT_VALIDATE_FAIL,

        // 版权解析错误
        // Copyright parse error
        COPYRIGHT_PARSE_FAIL,

        // 版权通信错误
        // Copyright network error
        COPYRIGHT_NETWORK_FAIL,

        // 未找到本地版权
        // Copyright not found
        COPYRIGHT_NOT_FOUND,

        // 未申请鉴权；已申请未下载
        // Authorization has not been applied; Authorization has been applied but not downloaded
        AUTH_NOT_DOWNLOAD,

        // 未验证鉴权；鉴权过期；鉴权不一致
        // Authorization has not been verified;Authorization has expired; Authorization is inconsistent
        AUTH_VALIDATE_FAIL,

        // 解析错误
        // Parse error
        AUTH_PARSE_FAIL,

        // 通信错误
        // Network error
        AUTH_NETWORK_FAIL,

        // 未找到鉴权
        // Authorization not found
        AUTH_NOT_FOUND,

        // 应用禁止
        // Application prohibited
        AUTH_FORBIDDEN,

        // 鉴权已冻结
        // Authorization frozen
        AUTH_FROZEN,

        // 鉴权码错误
        // Incorrect authorization code
        AUTH_PAYCODE_ERROR,

        // 鉴权失败
        // Authorization failed
        AUTH_NO_AUTHORIZATION,

        // 计费中心繁忙
        // Billing center busy
        AUTH_CSSP_BUSY,

        // 其它
        // others
        AUTH_OTHER_ERROR,

        // 无效的鉴权用户
        // Invalid authorization user
        AUTH_INVALID_USER,

        // 无效的计费应用
        // Invalid billing application
        AUTH_INVALID_APP,

        // 许可证错误
        // License error
        AUTH_LICENSE_ERROR,

        // 无效的counter签名
        // Invalid MAC
        AUTH_INVALID_SIGN,

        // 能力未开通
        // Authorization capability not enabled
        AUTH_NO_ABILITY,

        /**
         * Constants without a comment are named as they stand. Their ordinals follow list order,
         * so inserting one shifts all later ones.
         */
        AUTH_NO_APP,

        /**
         * Purchase reports SUBSCRIBER_NOT_CMCC for an unlisted SIM operator and
         * SUBSCRIBER_INIT_FAILURE when SDK init fails. It sends AUTH_NETWORK_FAIL with no active
         * network and SUBSCRIBER_IDENTIFY_TIMEOUT for apply code 3. Other apply codes, and any
         * exception while getting the certificate, give SUBSCRIBER_NOT_IDENTIFIED.
         */
        AUTH_TIME_LIMIT,

        /**
         * checkLicense gets AUTH_NOT_FOUND when a purchase would be needed. AUTH_SDK_ERROR means a
         * check was required but no auth result was available.
         */
        AUTH_UNDEFINED_ERROR,

        // SDK异常
        // SDK internal error
        AUTH_SDK_ERROR,

        // 共有错误
        AUTH_NO_BUSINESS,

        // 非中国移动用户
        // Non-China Mobile user
        SUBSCRIBER_NOT_CMCC,

        // 用户手机尚未识别
        // User's cell phone has not been identified
        SUBSCRIBER_NOT_IDENTIFIED,

        // 中移动验证初始化失败
        // China Mobile verification initialization failed
        SUBSCRIBER_INIT_FAILURE,

        // 中移动验证超时
        // China Mobile verification timed out
        SUBSCRIBER_IDENTIFY_TIMEOUT
    }

    /**
     * 在证书申请之前回调。
     * The method is called before certificate applying.
     */
    void onBeforeApply();
    /**
     * 在证书申请之后回调。
     * The method is called after certificate applying.
     */
    void onAfterApply();

    /**
     * 验证完成后回调该方法。
     * The method is called after certificate validation finishes.
     *
     * @param result 验证状态码，{@link StatusCode}<br>
     *               Status code of certificate validation status.
     */
    void onLicenseFinish(StatusCode result);
}
