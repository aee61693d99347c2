/*
 * Gives Gson the full type List<Map<String, String>>, so VoiceSearchLoadTask can parse search
 * results into string maps.
 */
package com.lanvelix.newmobilebank.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 *
 * 文件名称 : SearchResultTypeToken.java<br>
 * 模块描述 : 搜索结果列表类型<br>
 *
 */
class SearchResultTypeToken extends TypeToken<List<Map<String, String>>> {
	final VoiceSearchLoadTask loadTask;

	SearchResultTypeToken(VoiceSearchLoadTask loadTask) {
		this.loadTask = loadTask;
	}

}
