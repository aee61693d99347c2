package iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析语法识别结果。
 */
public class JsonParser {

	/**
	 * Reads a grammar recognition result into the recognised text and its confidence: the best
	 * candidate word of each segment joined, e.g. {"sc":80,"ws":[{"cw":[{"w":"转账"}]},
	 * {"cw":[{"w":"给张三"}]}]} gives {"转账给张三"=80}. The confidence is the result's "sc", or
	 * the first word's when the result has none. Returns null when nothing was recognised or the
	 * text is not a result.
	 */
	public static Map<String, Integer> GetGrammarResult(String json) {
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			StringBuilder text = new StringBuilder();
			int score = -1;
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				if (items.length() > 0) {
					JSONObject best = items.getJSONObject(0);
					text.append(best.getString("w"));
					if (score < 0) {
						score = best.optInt("sc", 0);
					}
				}
			}
			if (text.length() == 0) {
				return null;
			}
			Map<String, Integer> results = new LinkedHashMap<String, Integer>();
			results.put(text.toString(), joResult.optInt("sc", score));
			return results;
		} catch (Exception e) {
			return null;
		}
	}
}
