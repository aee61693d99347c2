/*
 * Gives Gson the full parameterized type List<Country> through getType(), so HCountryLoadTask can
 * parse the country list returned for its screen.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Country;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 *
 * 文件名称 : HCountryListTypeToken.java<br>
 * 模块描述 : 国家列表类型<br>
 *
 */
class HCountryListTypeToken extends TypeToken<List<Country>> {
        final HCountryLoadTask loadTask;
        
        HCountryListTypeToken(HCountryLoadTask loadTask) {
                this.loadTask = loadTask;
        }
        
}
