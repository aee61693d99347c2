package com.lanvelix.cbframework.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlQueryParser {
    /**
     * 解析查询串 a=1&amp;b=x%20y 为键值表(UTF-8解码)。没有"="的参数值为空串，重复的参数取最后一个。
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if (query == null || query.length() == 0) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            String name = index == -1 ? pair : pair.substring(0, index);
            String value = index == -1 ? "" : pair.substring(index + 1);
            parameters.put(decode(name), decode(value));
        }
        return parameters;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
