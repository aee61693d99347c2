/*
 * Gives Gson the full parameterized type HashSet<Area> through getType(), so PlaceAreaLoadTask can
 * parse the area list into a set of Area objects.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Area;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

/**
 * 文件名称 : AreaSetTypeToken.java<br>
 * 模块描述 : 地区集合类型<br>
 * 
 */
class AreaSetTypeToken extends TypeToken<HashSet<Area>> {
        final PlaceAreaLoadTask loadTask;

        AreaSetTypeToken(PlaceAreaLoadTask loadTask) {
                this.loadTask = loadTask;
        }

}
