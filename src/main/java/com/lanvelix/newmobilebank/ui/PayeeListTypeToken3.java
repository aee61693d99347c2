/*
 * Gives Gson the full parameterized type List<Pagee> through getType(), so PayeeLoadTask can parse
 * the frequent-payee list into Pagee objects.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 文件名称 : PayeeListTypeToken3.java<br>
 * 模块描述 : 常用收款人列表类型<br>
 * 
 */
class PayeeListTypeToken3 extends TypeToken<List<Pagee>> {
        final PayeeLoadTask loadTask;

        PayeeListTypeToken3(PayeeLoadTask loadTask) {
                this.loadTask = loadTask;
        }

}
