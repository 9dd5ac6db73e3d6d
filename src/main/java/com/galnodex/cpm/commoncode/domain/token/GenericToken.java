/*
 * Token whose payload is an ordered list of name/value attributes, serialized as "name~value"
 * pairs joined by "|". Token.getDataAsString prepends the type, version and expiration to
 * getPayload, and TokenFactory strips that header and hands the rest to setPayload. Subclasses
 * reach their fields through getAttributeValue and setAttributeValue, so any value they keep in
 * attributes is carried in the serialized form.
 */
package com.galnodex.cpm.commoncode.domain.token;

import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the most basic type of token. No attempt has been made in it to check
 * the validity of data.. it is basically a key, value token.
 */
public class GenericToken extends Token {

	/**
	 * Order matters because getPayload writes attributes in list order; lookups return the first
	 * attribute with a matching name.
	 */
	private List<CpmCommonAttribute> attributeList;
	private Logger logger = null;

	/**
	 * Lazily creates the logger
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(GenericToken.class);
		}
		return logger;
	}

	public void setAttributeList(List<CpmCommonAttribute> attributeList) {
		this.attributeList = attributeList;
		getLogger().trace(
				"attribute list set... " + attributeList.size()
						+ " attribute(s) in it");
	}

	/**
	 * Created on first use, so callers always get a list that they can add to.
	 */
	public List<CpmCommonAttribute> getAttributeList() {
		if (attributeList == null) {
			attributeList = new ArrayList<CpmCommonAttribute>();
		}

		return attributeList;
	}

	/**
	 * Linear scan that returns the first match, or null when no attribute has that name.
	 */
	public String getAttributeValue(String name) {
		String value = null;

		for (CpmCommonAttribute attribute : getAttributeList()) {
			if (attribute.getName().equals(name)) {
				value = attribute.getValue();
				break; // jump out, as we are done
			}
		}

		return value;
	}

	/**
	 * Updates the first attribute with this name in place, or appends a new one, so repeated calls
	 * with the same name keep a single entry; the value passed in is returned unchanged.
	 */
	public String setAttributeValue(String name, String value) {
		boolean found = false;
		for (CpmCommonAttribute attribute : getAttributeList()) {
			if (attribute.getName().equals(name)) {
				found = true;
				attribute.setValue(value);
				break; // jump out, as we are done
			}
		}

		if (!found) {
			CpmCommonAttribute attribute = new CpmCommonAttribute();
			attribute.setName(name);
			attribute.setValue(value);
			getAttributeList().add(attribute);
		}

		return value;
	}

	@Override
	public TokenType getTokenType() {
		return TokenType.GENERIC;
	}

	/**
	 * Example: attributes login=bob and x=1 give "login~bob|x~1"; an empty list gives "".
	 */
	@Override
	public String getPayload() {
		StringBuffer buffer = new StringBuffer();
		boolean firstFlag = true;
		for (CpmCommonAttribute attribute : getAttributeList()) {
			getLogger().trace("processing attribute " + attribute);
			if (firstFlag) {
				firstFlag = false;
			} else {
				buffer.append("|");
			}

			buffer.append(attribute.getName() + "~" + attribute.getValue());
		}

		String payload = buffer.toString();
		getLogger().trace("built string to represent payload data: " + payload);
		return payload;
	}

	/**
	 * Each "|" segment is split at its first "~": "a~b~c|d~" gives a with value "b~c" and d with
	 * value "". A segment with no "~" makes substring fail, and trailing empty segments are
	 * dropped by split. Names containing "~" or values containing "|" will not round-trip.
	 */
	@Override
	public void setPayload(String data) throws CustomException {
		try {
			List<CpmCommonAttribute> attributes = new ArrayList<CpmCommonAttribute>();
			if (data.length() > 0) {
				for (String attDataWrapper : data.split("\\|")) {
					getLogger().trace(
							"attempting to process: " + attDataWrapper);
					CpmCommonAttribute attribute = new CpmCommonAttribute();
					// name and value are separated by the first "~"
					int delimIndex = attDataWrapper.indexOf("~");
					attribute.setName(attDataWrapper.substring(0, delimIndex));
					attribute.setValue(attDataWrapper
							.substring(delimIndex + 1));

					// add to list
					attributes.add(attribute);
				}
			}

			// now set it all in
			setAttributeList(attributes);
		} catch (Throwable t) {
			getLogger().error(
					"failed to set the parse the data back into a TokenData object",
					t);
			// Every parse failure, including null data, is reported to callers as this single
			// code.
			throw new CustomException(
					"1000",
					"The token was corrupt and could not be validated");
		}
	}
}
