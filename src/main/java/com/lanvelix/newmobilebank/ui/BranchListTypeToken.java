/*
 * Captures List<BranchInfo> for Gson so BranchListLoadTask can parse the FHINFO string; the task
 * field is only stored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.BranchInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BranchListTypeToken extends TypeToken<List<BranchInfo>> {
    final BranchListLoadTask task;

    BranchListTypeToken(BranchListLoadTask task){
        this.task =task;
    }
}
