package com.lanvelix.newmobilebank.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash ads saved after a request are what the next start shows; an ad whose image cannot be
 * shown is dropped, and with none left the splash falls back to its default image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationExtension.class)
public class AdvUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		if (CBConstant.PATH_RELEASE == null) {
			CBConstant.PATH_RELEASE = tmp.newFolder("release").getPath() + "/";
		}
	}

	@Test
	public void savedAdsLoadInOrderAndRemovedOnesDropOut() throws Exception {
		File imageA = tmp.newFile("a.jpg");
		ArrayList<AdvInfo> advs = new ArrayList<AdvInfo>();
		advs.add(adv("A1", imageA.getPath(), "menu?href=5001000"));
		advs.add(adv("B2", tmp.newFile("b.jpg").getPath(), ""));
		AdvUtil.saveAdvsToFile(advs);
		PhoneUtil.saveValueToSharedPreferences("hasData", true);

		AdvInfo shown = AdvUtil.loadAdvInfo();
		assertEquals("A1", shown.getID());
		assertEquals(imageA.getPath(), shown.getImgPath());
		assertEquals("menu?href=5001000", shown.getSubjecturl());
		assertEquals("http://host/ad/A1.jpg", shown.getDetailpath());

		AdvUtil.removeAdvInfo(shown);
		assertFalse(imageA.exists());
		assertEquals("B2", AdvUtil.loadAdvInfo().getID());
		assertTrue(PhoneUtil.getValueFromSharedPreferences("hasData", false));

		AdvUtil.removeAdvInfo(AdvUtil.loadAdvInfo());
		assertNull(AdvUtil.loadAdvInfo());
		assertFalse(PhoneUtil.getValueFromSharedPreferences("hasData", true));
	}

	private static AdvInfo adv(String id, String imgPath, String subjectUrl) {
		AdvInfo info = new AdvInfo();
		info.setID(id);
		info.setHomepath(id + ".jpg");
		info.setDetailpath(AdvUtil.joinPath("http://host/ad", info.getHomepath()));
		info.setSubjecturl(subjectUrl);
		info.setImgPath(imgPath);
		return info;
	}
}
