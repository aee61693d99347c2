package com.lanvelix.newmobilebank.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.FileUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告工具：启动页（全屏）广告和登录页横幅广告。
 * <p>
 * Splash ads are requested on every start, their images are downloaded into PAGE_ADV_DIR and the
 * list is saved to a file there, so the next start can show an ad before any request returns.
 * Login ads are kept in memory (advList); their images are cached by BitmapManager in
 * LOGIN_ADV_DIR. Both folders sit under UniqueKey.HOME_ADV_SAVEURL, whose loose files belong to
 * the home banner (AdvService).
 */
public class AdvUtil {

	/** 启动页广告图片和列表文件的目录 */
	static final String PAGE_ADV_DIR = UniqueKey.HOME_ADV_SAVEURL + "page/";

	/** 登录页广告图片的目录 */
	static final String LOGIN_ADV_DIR = UniqueKey.HOME_ADV_SAVEURL + "login/";

	/** 保存启动页广告列表的文件名 */
	static final String ADV_LIST_FILE = "advs.json";

	/** 登录页广告列表 */
	public static ArrayList<AdvInfo> advList;

	/** 请求启动页广告列表，结果（311 / 1080）发给 handler */
	public static void loadAdvList(Handler handler) {
		ThreadUtil.run(new RequestHomeAdvListTask(handler));
	}

	/** 请求登录页广告列表，结果（311 / 1080）发给 handler */
	public static void requestAdvs(Handler handler) {
		ThreadUtil.run(new RequestLoginAdvListTask(handler));
	}

	/** 请求启动页广告的详情，结果（33 / 34）发给 handler */
	public static void loadPageAdvs(Handler handler, String advId) {
		ThreadUtil.run(new AdvDetailFullScreenTask(advId, handler));
	}

	/** 请求登录页广告的详情，结果（33 / 34）发给 handler */
	public static void loadLoginAdvs(Handler handler, String advId) {
		ThreadUtil.run(new AdvDetailBannerTask(advId, handler));
	}

	public static List<AdvInfo> getAdvList() {
		return advList;
	}

	/**
	 * Joins the common image folder and the file name, e.g. ("http://h/ad", "a.jpg") gives
	 * "http://h/ad/a.jpg". A folder that already ends with the name is returned as it is, and an
	 * empty part gives "".
	 */
	public static String joinPath(String dirPath, String fileName) {
		String path = "";
		if (dirPath == null || dirPath.length() == 0 || fileName == null || fileName.length() == 0) {
			LoggerUtil.debug("AdvUtil", ".............路径或文件名为空");
		} else if (dirPath.endsWith(fileName)) {
			path = dirPath;
		} else {
			if (!dirPath.endsWith("/")) {
				dirPath = dirPath + "/";
			}
			path = dirPath + fileName;
		}
		return path;
	}

	/**
	 * Downloads each ad's image into PAGE_ADV_DIR (an image already there is kept) and records the
	 * local path as the ad's imgPath. Runs on the caller's thread.
	 */
	public static void preloadAdvImages(ArrayList<AdvInfo> advs) {
		if (advs == null) {
			return;
		}
		for (AdvInfo advInfo : advs) {
			String url = advInfo.getDetailpath();
			if (url == null || url.length() == 0) {
				continue;
			}
			String imgPath = PAGE_ADV_DIR + fileName(url);
			if (!new File(imgPath).exists()) {
				try {
					CBCommunicationHelper.downloadToFile(url, imgPath, null);
				} catch (Exception e) {
					LoggerUtil.debug("AdvUtil", "广告图片下载失败: " + url);
					continue;
				}
			}
			advInfo.setImgPath(imgPath);
		}
	}

	/** 删除启动页广告目录中不属于这些广告的图片 */
	public static void deleteUnusedPageFiles(ArrayList<AdvInfo> advs) {
		deleteUnusedFiles(PAGE_ADV_DIR, advs);
	}

	/** 删除登录页广告目录中不属于这些广告的图片 */
	public static void deleteUnusedLoginFiles(ArrayList<AdvInfo> advs) {
		deleteUnusedFiles(LOGIN_ADV_DIR, advs);
	}

	private static void deleteUnusedFiles(String dir, ArrayList<AdvInfo> advs) {
		if (advs == null) {
			return;
		}
		Set<String> used = new HashSet<String>();
		used.add(ADV_LIST_FILE);
		for (AdvInfo advInfo : advs) {
			String url = advInfo.getDetailpath();
			if (url != null && url.length() > 0) {
				used.add(fileName(url));
			}
		}
		File[] files = FileUtil.dirFiles(dir);
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && !used.contains(file.getName())) {
				file.delete();
			}
		}
	}

	/** 把启动页广告列表保存到文件，下次启动时由 loadAdvInfo 读取 */
	public static void saveAdvsToFile(ArrayList<AdvInfo> advs) {
		JSONArray array = new JSONArray();
		if (advs != null) {
			for (AdvInfo advInfo : advs) {
				try {
					array.put(new JSONObject(advInfo.toJSON()));
				} catch (JSONException e) {
					LoggerUtil.debug("AdvUtil", e.getMessage());
				}
			}
		}
		writeFile(new File(PAGE_ADV_DIR, ADV_LIST_FILE), array.toString());
	}

	/**
	 * The first saved splash ad, or null when nothing was saved. A damaged file throws
	 * JSONException.
	 */
	public static AdvInfo loadAdvInfo() throws JSONException {
		List<AdvInfo> advs = readAdvs();
		return advs.isEmpty() ? null : advs.get(0);
	}

	/**
	 * Drops an ad (matched by ID) from the saved list and deletes its image. When no ad is left,
	 * "hasData" is cleared so the splash shows its default image.
	 */
	public static void removeAdvInfo(AdvInfo advInfo) {
		if (advInfo == null) {
			return;
		}
		ArrayList<AdvInfo> kept = new ArrayList<AdvInfo>();
		try {
			for (AdvInfo saved : readAdvs()) {
				if (saved.getID() == null || !saved.getID().equals(advInfo.getID())) {
					kept.add(saved);
				}
			}
		} catch (JSONException e) {
			LoggerUtil.debug("AdvUtil", e.getMessage());
		}
		if (advInfo.getImgPath() != null && advInfo.getImgPath().length() > 0) {
			new File(advInfo.getImgPath()).delete();
		}
		saveAdvsToFile(kept);
		if (kept.isEmpty()) {
			PhoneUtil.saveValueToSharedPreferences("hasData", false);
		}
	}

	/**
	 * Shows the first login ad in the view. A cached image is set at once; otherwise the view is
	 * filled (and made visible) when BitmapManager has loaded it.
	 */
	public static void showAdvImages(LoginActivity activity, AdvImageView imageView) {
		if (activity == null || activity.isFinishing() || advList == null || advList.isEmpty()) {
			return;
		}
		AdvInfo advInfo = advList.get(0);
		Bitmap bitmap = BitmapManager.getInstance().loadBitmap(advInfo.getDetailpath(),
				LOGIN_ADV_DIR, new AdvImageLoadCallback(imageView));
		if (bitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	private static List<AdvInfo> readAdvs() throws JSONException {
		List<AdvInfo> advs = new ArrayList<AdvInfo>();
		String content = readFile(new File(PAGE_ADV_DIR, ADV_LIST_FILE));
		if (content == null || content.length() == 0) {
			return advs;
		}
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			AdvInfo advInfo = new AdvInfo();
			advInfo.fromJSON(array.getJSONObject(i).toString());
			advs.add(advInfo);
		}
		return advs;
	}

	/** Last segment of the url, the same name DiskCache gives a cached image. */
	private static String fileName(String url) {
		String name = FileUtil.getFileNameFromUrl(url);
		return name == null ? url : name;
	}

	private static void writeFile(File file, String content) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileUtil2.writeTextEncoded(file.getPath(), content, "UTF-8");
		} catch (Exception e) {
			LoggerUtil.debug("AdvUtil", "广告列表保存失败: " + e.getMessage());
		}
	}

	private static String readFile(File file) {
		try {
			byte[] data = FileUtil2.readBytes(file.getPath());
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			LoggerUtil.debug("AdvUtil", "广告列表读取失败: " + e.getMessage());
			return null;
		}
	}
}
