package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.log.CBLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件(java.util.Properties格式，UTF-8)。流由调用者关闭。
 */
public class ConfigProperties {
    private final Properties properties = new Properties();

    public ConfigProperties(InputStream input) {
        try {
            properties.load(new InputStreamReader(input, "UTF-8"));
        } catch (IOException e) {
            CBLogger.t(e);
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
