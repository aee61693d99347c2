package iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析语音听写结果。
 */
public class JsonUtil {

	/**
	 * Joins the best candidate word of each segment of a recognition result, e.g.
	 * {"ws":[{"cw":[{"w":"转账"}]},{"cw":[{"w":"给张三"}]}]} gives "转账给张三". Text that is not
	 * such a result gives "".
	 */
	public static String parserStr(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				if (items.length() > 0) {
					ret.append(items.getJSONObject(0).getString("w"));
				}
			}
		} catch (Exception e) {
			return "";
		}
		return ret.toString();
	}
}
