/*
 * Gives Gson the full parameterized type List<Country> through getType(), so CountryLoadTask can
 * parse the country list into Country objects.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Country;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 *
 * 文件名称 : CountryListTypeToken.java<br>
 * 模块描述 : 国家列表类型<br>
 *
 */
class CountryListTypeToken extends TypeToken<List<Country>> {
    final CountryLoadTask loadTask;

    CountryListTypeToken(CountryLoadTask loadTask) {
        this.loadTask = loadTask;
    }

}
