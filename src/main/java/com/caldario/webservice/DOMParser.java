/*
 * Parses an XML reply from its UTF-8 bytes with a default DOM builder and returns all the text
 * under the root element, dropping the markup around it.
 */
package com.caldario.webservice;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The web service is an ASMX service: its reply is the JSON text inside an XML string element.
 */
public class DOMParser {

	/**
	 * Returns the text of the reply's root element.
	 */
	public static String getDOMParsedResponseCode(String xmlResponse) throws Exception {
		// Malformed XML makes parse throw, and the exception goes straight to the caller.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xmlResponse.getBytes("UTF-8")));
		return document.getDocumentElement().getTextContent();
	}
}
