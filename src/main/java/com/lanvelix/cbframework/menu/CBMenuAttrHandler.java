package com.lanvelix.cbframework.menu;

/**
 * 菜单属性处理器，由MenuConfig登记
 */
public interface CBMenuAttrHandler {
}
