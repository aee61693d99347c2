package com.lanvelix.cbframework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashedXmlDocumentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] key = "business.xml-key".getBytes(StandardCharsets.UTF_8);

	@Test
	public void acceptsOnlyTheUnchangedFileSealedWithItsKey() throws Exception {
		File file = folder.newFile("business.xml");
		Files.write(file.toPath(), "<config><item url=\"html|a/b\" version=\"1\" update=\"i|r||0\"/></config>"
				.getBytes(StandardCharsets.UTF_8));
		String path = file.getPath();

		// 未封存的文件可以读入，但无效
		HashedXmlDocument plain = new HashedXmlDocument(path, false);
		assertFalse(plain.isValid());
		plain.setKey(key);
		plain.save();

		HashedXmlDocument sealed = new HashedXmlDocument(path, false, key);
		assertTrue(sealed.isValid());
		assertEquals("1", ((Element) sealed.selectSingleNode("//item[@url='html|a/b']")).attributeValue("version"));
		assertFalse(new HashedXmlDocument(path, false, "menu.xml-key".getBytes(StandardCharsets.UTF_8)).isValid());
		assertFalse(new HashedXmlDocument(path, false, null).isValid());

		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace("version=\"1\"", "version=\"2\"").getBytes(StandardCharsets.UTF_8));
		assertFalse(new HashedXmlDocument(path, false, key).isValid());
	}
}
