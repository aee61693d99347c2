package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

/**
 * 给予约定的JSON做返回值统一。
 *
 * 调用方提供
 */

public enum JsonBusiness {

    INSTANCE;
    /**
     * --- 返回类型提供 ---
     */
    private JsonBusinessProvider provider;

    /**
     * 返回统一样式的Error类型JSON
     *
     * @param errorCode 错误代码
     * @param message   错误消息
     * @return 错误类型对象
     */

    public static JSONObject getErrorResult(String errorCode, String message) {
        // setProvider must have been called first, or provider is still null here.
        return INSTANCE.provider.getErrorBusiness(errorCode, message);
    }

    /**
     * 判断返回值是否为成功结果
     *
     * @param json 返回值
     * @return true：成功类型的业务对象
     */
    public static boolean isSuccessResult(JSONObject json) {
        return INSTANCE.provider.isSuccess(json);
    }

    public interface JsonBusinessProvider {
        /**
         * 返回成功类型的对象
         *
         * @return 成功类型的对象
         */
        JSONObject getSuccessBusiness();

        /**
         * 返回错误类型的对象
         *
         * @param errorCode 错误Code
         * @param message   错误消息
         * @return 错误类型对象
         */
        JSONObject getErrorBusiness(String errorCode, String message);

        /**
         * 判断返回值是否为成功结果
         *
         * @param json 返回值
         * @return true：成功类型的业务对象
         */
        boolean isSuccess(JSONObject json);
    }

    /**
     * 由应用进行设置
     *
     * @param provider 返回类型的说明
     */

    public void setProvider(JsonBusinessProvider provider) {
        // The provider is kept even when its own success object fails its own check; that case is
        // only logged.
        this.provider = provider;
        //判断数据是否有效
        if (!provider.isSuccess(provider.getSuccessBusiness())) {
            CBLogger.d("JSONBusinessProvider has error!");
        }
    }


}
