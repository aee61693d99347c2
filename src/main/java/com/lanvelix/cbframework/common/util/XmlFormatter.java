package com.lanvelix.cbframework.common.util;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XmlFormatter {
    /**
     * 缩进格式的XML文本(用于日志)；null元素为空串
     */
    public static String formatXml(Element element) {
        if (element == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        try {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(element);
            writer.flush();
        } catch (IOException e) {
            return element.asXML();
        }
        return out.toString();
    }
}
