package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 保存在文件中的JSON对象(UTF-8文本)。读写键值用JSONObject的方法，save()写回文件。
 */
public class JsonFile extends JSONObject {
    private final String path;

    /**
     * 读入文件中的JSON对象；文件不存在时为空对象
     */
    public JsonFile(String path) throws JSONException {
        this(path, false);
    }

    /**
     * @param create true -- 新建空对象，不读入文件；false -- 读入文件(不存在时为空对象)
     */
    public JsonFile(String path, boolean create) throws JSONException {
        super(new JSONTokener(create ? "{}" : readText(path)));
        this.path = path;
    }

    private static String readText(String path) {
        try {
            byte[] data = FileUtil2.readBytes(path);
            if (data != null) {
                return new String(data, "UTF-8");
            }
        } catch (Exception e) {
            CBLogger.t(e);
        }
        return "{}";
    }

    public void save() {
        try {
            FileUtil2.writeBytes(path, toString().getBytes("UTF-8"));
        } catch (Exception e) {
            CBLogger.t(e);
        }
    }
}
