package com.lanvelix.cbframework;

import android.app.Application;

import com.lanvelix.cbframework.common.util.ConfigProperties;
import com.lanvelix.cbframework.common.util.IoUtil;

import java.io.InputStream;

/**
 * 框架常量。地址取自随应用发布的配置 res/raw/cbframework_config，本地目录位于应用的文件目录下。
 * 由 initialization() 在框架初始化时填写。
 */
public class CBConstant {
    /** 资源发布目录(data.zip解压目录、menu.xml、business.xml、模板)，以"/"结尾 */
    public static String PATH_RELEASE;
    /** 资源备份目录，以"/"结尾 */
    public static String PATH_BACKUP;
    /** 服务器基地址，以"/"结尾 */
    public static String URL_BASE;
    /** 资源下载基地址，以"/"结尾 */
    public static String URL_DATA;
    /** 注销请求地址(相对URL_BASE) */
    public static String URL_LOGOUT;
    /** 错误报告请求地址(相对URL_BASE) */
    public static String URL_BUGREPORT;
    /** 资源清单更新检查地址(相对URL_BASE) */
    public static String URL_MANIFESTUPDATE;

    public static void initialization() {
        Application app = FrameworkManager2.getApplication();
        String root = app.getFilesDir().getAbsolutePath();
        PATH_RELEASE = root + "/release/";
        PATH_BACKUP = root + "/backup/";

        InputStream is = app.getResources().openRawResource(R.raw.cbframework_config);
        try {
            ConfigProperties config = new ConfigProperties(is);
            URL_BASE = config.getProperty("url_base");
            URL_DATA = config.getProperty("url_data");
            URL_LOGOUT = config.getProperty("url_logout");
            URL_BUGREPORT = config.getProperty("url_bugreport");
            URL_MANIFESTUPDATE = config.getProperty("url_manifestupdate");
        } finally {
            IoUtil.closeQuietly(is);
        }
    }
}
