/*
 * Parses XML into a dom4j Document from either a file location or a stream, replacing external
 * entities with empty content before reading.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.IoUtil;

import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlParseUtil {
	
	
	
	public static Document parse(String fileUri) throws DocumentException{
		InputStream in = FileUtil2.openInputStream(fileUri);
		try {
			// The stream opened here is closed even when parsing throws.
			return parse(in);
		} finally {
			IoUtil.closeQuietly(in);
		}
	}
	
	public static Document parse(InputStream in) throws DocumentException{
		SAXReader sax_read = new SAXReader();
		// external entities resolve to empty content instead of being fetched
		sax_read.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The stream is not closed here, so closing it stays with the caller.
		return sax_read.read(in);
	}
}
