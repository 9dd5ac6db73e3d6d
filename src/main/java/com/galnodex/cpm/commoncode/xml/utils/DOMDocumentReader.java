package com.galnodex.cpm.commoncode.xml.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses an XML stream into a DOM document and reads elements and their text from it.
 */
public class DOMDocumentReader {

	private Document document;

	public DOMDocumentReader(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
		// The parse happens in the constructor, so a malformed stream fails here and no reader
		// exists.
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
	}

	/**
	 * Returns the first element named tagName whose sub element subTagName holds the given value,
	 * or null when none does.
	 */
	public Element getElementByTagNameWithSubElementValue(String tagName, String subTagName, String value) {
		// Matches every element of that name anywhere in the document, in document order.
		NodeList elements = document.getElementsByTagName(tagName);
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			// value must not be null; elements lacking the sub element give null and never match.
			if (value.equals(getElementValue(element, subTagName))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns the trimmed text of the first element named tagName below parent, or null when there
	 * is none.
	 */
	public String getElementValue(Element parent, String tagName) {
		// Searches all descendants, not only direct children, so a same-named element nested
		// deeper can be the one read.
		NodeList elements = parent.getElementsByTagName(tagName);
		if (elements.getLength() == 0) {
			return null;
		}
		// getTextContent joins the text of all nested elements before trimming.
		return elements.item(0).getTextContent().trim();
	}
}
