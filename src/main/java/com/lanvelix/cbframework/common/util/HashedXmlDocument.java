package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.log.CBLogger;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 带密钥散列的XML文档。保存时在文档后附加 &lt;!--hash:HEX--&gt;，HEX为以密钥计算的HMAC-SHA256；
 * 读入时用同一密钥验算，不一致、没有散列或没有密钥时文档无效(isValid为false)。
 */
public class HashedXmlDocument {
    private static final String HASH_START = "\n<!--hash:";
    private static final String HASH_END = "-->";

    private final String path;
    private byte[] key;
    private Document document;
    private byte[] content;
    private String hash;

    /**
     * @param path 文件路径
     * @param create true -- 新建空文档，不读入文件；false -- 读入文件(文件不存在或无法解析时文档为空)
     */
    public HashedXmlDocument(String path, boolean create) {
        this(path, create, null);
    }

    public HashedXmlDocument(String path, boolean create, byte[] key) {
        this.path = path;
        this.key = key;
        if (create) {
            document = DocumentHelper.createDocument();
        } else {
            load();
        }
    }

    private void load() {
        try {
            byte[] data = FileUtil2.readBytes(path);
            if (data == null) {
                return;
            }
            // 末尾的散列注释不参与解析与散列
            String text = new String(data, "UTF-8");
            int start = text.lastIndexOf(HASH_START);
            if (start != -1 && text.endsWith(HASH_END)) {
                hash = text.substring(start + HASH_START.length(), text.length() - HASH_END.length());
                content = text.substring(0, start).getBytes("UTF-8");
            } else {
                content = data;
            }
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = reader.read(new ByteArrayInputStream(content));
        } catch (Exception e) {
            CBLogger.d("load xml failed: " + path);
            CBLogger.t(e);
            document = null;
        }
    }

    private String computeHash(byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return CBConverter.bytesToHex(mac.doFinal(data));
    }

    /**
     * 文档已读入，且文件中的散列与以当前密钥验算的结果一致
     */
    public boolean isValid() {
        if (document == null || hash == null || key == null || key.length == 0) {
            return false;
        }
        try {
            return hash.equals(computeHash(content));
        } catch (Exception e) {
            CBLogger.t(e);
            return false;
        }
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * 以当前密钥计算散列并写入文件。没有文档或没有密钥时不写。
     */
    public void save() {
        if (document == null || key == null || key.length == 0) {
            CBLogger.d("xml not saved (no document or key): " + path);
            return;
        }
        try {
            String xml = document.asXML();
            byte[] data = xml.getBytes("UTF-8");
            String newHash = computeHash(data);
            FileUtil2.writeBytes(path, (xml + HASH_START + newHash + HASH_END).getBytes("UTF-8"));
            content = data;
            hash = newHash;
        } catch (Exception e) {
            CBLogger.t(e);
        }
    }

    public Element getRootElement() {
        return document != null ? document.getRootElement() : null;
    }

    public void setRootElement(Element root) {
        if (document == null) {
            document = DocumentHelper.createDocument();
        }
        document.setRootElement(root);
    }

    public List<? extends Node> selectNodes(String xpath) {
        return document != null ? document.selectNodes(xpath) : Collections.<Node>emptyList();
    }

    public Node selectSingleNode(String xpath) {
        return document != null ? document.selectSingleNode(xpath) : null;
    }
}
