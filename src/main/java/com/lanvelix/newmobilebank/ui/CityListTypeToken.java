/*
 * Gives Gson the full parameterized type List<City> through getType(), so PlaceAreaLoadTask can
 * parse the city list from its JSON text.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.City;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 文件名称 : CityListTypeToken.java<br>
 * 模块描述 : 城市列表类型<br>
 * 
 */
class CityListTypeToken extends TypeToken<List<City>> {
        final PlaceAreaLoadTask loadTask;

        CityListTypeToken(PlaceAreaLoadTask loadTask) {
                this.loadTask = loadTask;
        }

}
