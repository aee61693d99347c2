/*
 * Captures List<Map<String, String>> so Gson can parse the three option lists in
 * TransferOptionsTask; the task field is only stored.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class TransferOptionsTypeToken extends TypeToken<List<Map<String, String>>>
{
    final TransferOptionsTask task;

    TransferOptionsTypeToken(TransferOptionsTask task){
        this.task = task;
    }
}
