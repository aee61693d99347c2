/*
 * Gson TypeToken subclass that fixes List<PaymentCity> as its generic supertype. Its getType()
 * returns the parameterized type used to parse city-list JSON.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.PaymentCity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PaymentCityListTypeToken extends TypeToken<List<PaymentCity>>{
    private final PaymentCityActivity activity;
    
    PaymentCityListTypeToken(PaymentCityActivity paymentCityActivity) {
        this.activity = paymentCityActivity;
    }
}
