/*
 * Keeps per-business item records (url, version, update) in a signed business.xml document.
 * initialize() loads the document using license data; on failure it restores once from a backup
 * file named by a digest, and after a successful load it refreshes that backup. Items are looked
 * up by a url normalized through extractPath. The "update" attribute holds four "|"-separated
 * fields, and a second field of "r" or "f" counts as ready. updateVersion writes a new version and
 * resets the update info, and save() persists the document.
 */
package com.lanvelix.cbframework.config;

import android.text.TextUtils;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.cbframework.common.util.HashedXmlDocument;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CertificateKeyStore;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.dom.DOMElement;

public enum BusinessConfig {

	INSTANCE;
	private HashedXmlDocument businessDoc;
	private Element rootElement;
	/**
	 * Matches items whose update attribute has "i" as its third character, which is the second
	 * field when the first field is one character long. For example, "u|i||0" matches.
	 */
	private final String UPDATE_XPATH = String.format("//%s[substring(@%s,3,1)='%s']", "item", "update", "i");

	public static String extractPath(String url, String preFix, boolean appendPre) {
		String path = null;
		if (url != null) {
			path = url.trim();
			String[] comp = path.split("\\|");
			if (comp.length == 2 && preFix != null) {
				if (!preFix.equals(comp[0]))
					return null;
				path = comp[1];
			}
			try {
				URI u = new URI(path);
				if (preFix != null && appendPre) {
					path = new StringBuilder(preFix).append("|").append(u.getPath()).toString();
				} else {
					path = u.getPath();
				}
			} catch (URISyntaxException e) {
				CBLogger.t(e);
				path = null;
			}
		}
		return path;
	}

	/**
	 * Only arrays of exactly four fields are joined; for example, {"i","r","","0"} becomes
	 * "i|r||0". Any other length gives null.
	 */
	public static String joinFields(String[] fields) {
		String updateValue = null;
		if (fields.length == 4) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				sb.append(fields[i]).append("|");
			}
			sb.setLength(sb.length() - 1);
			updateValue = sb.toString();
		}
		return updateValue;
	}

	/**
	 * 配置信息的初始化,加载失败时尝试从备份中恢复并重试
	 * 
	 * @throws CBInitializationException
	 */
	public static void initialize() throws CBInitializationException {
		byte[] licenseData = CertificateKeyStore.INSTANCE.signLicense("business.xml");

		File file = new File(CBConstant.PATH_RELEASE + "business.xml");
		File backupFile = new File(CBConstant.PATH_RELEASE + CertificateKeyStore.digestToHex(file.getAbsolutePath(), "business.xml".getBytes()));
		// Trace of the loop. At count 0 the file is loaded. If that fails, count becomes 1, the
		// backup is copied over the file and the load is retried. If the copy fails, count becomes
		// 2 and the load is retried once more. A further failure raises count to 3 and throws, so
		// there are at most three load attempts.
		int count = 0;
		while (true) {
			switch (count) {
			case 1:
				// 发生异常后的第一次重试，试图从备份中恢复
				try {
					FileUtil2.copyFile(backupFile, file);
				} catch (IOException e) {
					count++;
				}
				break;
			default:
				break;
			}
			if (count > 2) {
				throw new CBInitializationException(INSTANCE.getClass().getName() + "初始化失败!");
			}
			if (INSTANCE.loadDocument(licenseData)) {
				// 备份已经更新的配置数据
				if (count != 1) {
					try {
						FileUtil2.copyFile(file, backupFile);
					} catch (IOException e) {
						CBLogger.d("备份配置文件失败: " + e.getMessage());
					}
				}
				return;
			}
			count++;
		}
	}

	/**
	 * index must be 0 to 3. Nothing changes if the item is missing or its update value is absent
	 * or does not split into four fields.
	 */
	public static void setField(String url, int index, String value) {
		Element el = findItem(url);
		String[] fields = el != null ? splitUpdateInfo(el.attributeValue("update", null)) : null;
		if (el != null && fields != null) {
			fields[index] = value;
			el.addAttribute("update", joinFields(fields));
		}
	}

	public static void setVersion(String url, String version) {
		Element el = findItem(url);
		if (el == null) {
			// A new item stores its url in normalized form so that findItem matches it later.
			el = new DOMElement("item");
			el.addAttribute("url", extractPath(url, "html", true));
			INSTANCE.rootElement.add(el);
		}
		el.addAttribute("version", version);
	}

	public static void setUpdateInfo(String url, String[] fields) {
		Element el = findItem(url);
		// A null fields array does nothing and does not create the item.
		if (fields != null) {
			if (el == null) {
				el = new DOMElement("item");
				el.addAttribute("url", extractPath(url, "html", true));
				INSTANCE.rootElement.add(el);
			}
			el.addAttribute("update", joinFields(fields));
		}
	}

	private boolean loadDocument(byte[] licenseData) {
		businessDoc = new HashedXmlDocument(CBConstant.PATH_RELEASE + "business.xml", false, licenseData);
		if (businessDoc.isValid()) {
			// Items loaded with "i" as the second update field are reset to "r".
			for (Element el : (List<Element>) businessDoc.selectNodes(UPDATE_XPATH)) {
				String[] fields = splitUpdateInfo(el.attributeValue("update"));
				fields[1] = "r";
				el.addAttribute("update", joinFields(fields));
			}
			rootElement = businessDoc.getRootElement();
			return true;
		}
		return false;
	}

	public static String[] getUpdateInfo(String url) {
		Element el = findItem(url);
		return el != null ? splitUpdateInfo(el.attributeValue("update", null)) : null;
	}

	public static Element findItem(String url) {
		String path = extractPath(url, "html", true);
		return (Element) INSTANCE.businessDoc.selectSingleNode(String.format("//%s[@%s='%s']", "item", "url", path));
	}

	public static void updateVersion(String url, String newVer) {
		// 更新业务的版本信息与更新状态信息
		if (!TextUtils.isEmpty(newVer)) {
			// The item and old version are read before setVersion writes, so the branch below sees
			// the previous state.
			Element el = findItem(url);
			String oldVer = getVersion(url);
			setVersion(url, newVer);
			// A new item or one with no earlier version gets "i|r||0". A version that differs
			// according to compareMacAddresses gets "u|r||0". An equal version leaves the update
			// info untouched.
			if ((el == null) || (oldVer == null)) {
				setUpdateInfo(url, new String[] { "i", "r", "", "0" });
			} else if (MacAddressUtil.compareMacAddresses(oldVer, newVer) != 0) {
				setUpdateInfo(url, new String[] { "u", "r", "", "0" });
			}
		}
	}

	public static boolean hasUpdateItems() {
		return INSTANCE.businessDoc.selectSingleNode(INSTANCE.UPDATE_XPATH) != null;
	}

	public static String getVersion(String url) {
		Element element = findItem(url);
		return element != null ? element.attributeValue("version", null) : null;
	}

	public static void save() {
		if (INSTANCE.businessDoc != null) {
			INSTANCE.businessDoc.save();
		}
	}

	public static boolean isReady(String url) {
		String[] fields = getUpdateInfo(url);
		return fields != null && ("r".equals(fields[1]) || "f".equals(fields[1]));
	}

	/**
	 * Returns null for a null value or for any count other than four. For example, "a|b|c|" splits
	 * into only three fields because trailing empty strings are dropped.
	 */
	private static String[] splitUpdateInfo(String updateValue) {
		String[] fields = updateValue != null ? updateValue.split("\\|") : null;
		return fields != null && fields.length != 4 ? null : fields;
	}

}
