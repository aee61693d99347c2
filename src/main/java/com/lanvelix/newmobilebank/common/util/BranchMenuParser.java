/*
 * Caches the root element of each parsed XML document in a singleton map, keyed by the group
 * string. get parses on a cache miss through XmlParseUtil.parse(group) and returns null if parsing
 * fails. updateMenu always parses again and replaces the cached entry.
 */
package com.lanvelix.newmobilebank.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * manifest文件解析的帮助类
 * 
 *
 */
public enum BranchMenuParser {
    INSTANCE;

    
    public static final String PUBLIC = "public";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String MENU = "menu";
    public static final String ICON = "icon";
    
    private Map<String, Element> map = new HashMap<String, Element>();
    
    public static Element get(String group) {
        Element result = INSTANCE.map.get(group);
        if(result == null) {
            try {
                // A DocumentException is swallowed, so get returns null and nothing is cached. The
                // next call tries to parse again.
                result = updateMenu(group);
            } catch (DocumentException e) {
            }
        }
        return result;
    }
    
    public static Element updateMenu(String group) throws DocumentException {
        Document document = XmlParseUtil.parse(group);
        Element element = document.getRootElement();
        set(group, element);
        return element;
    }
    
    public static Element set(String group, Element element) {
        // Returns the element previously stored for this group, or null if there was none.
        return INSTANCE.map.put(group, element);
    }
    
    @SuppressWarnings("unchecked")
    public static List<Element> getChildElements(Element parent) {
        // dom4j returns the direct child elements as a raw List, hence the unchecked cast.
        return parent.elements();
    }
}
