/*
 * Loads the generation and validation password policies from the passwordpolicy.xml classpath
 * resource and serves them through one lazily built shared instance. getInstance creates the
 * manager, runs reloadPolicies, and only then publishes it, so a failed load leaves no instance
 * and the next call tries again. reloadPolicies parses the XML once and builds each policy with
 * loadPolicy, which reads the number settings itself and gets the set list from getCharacterSets.
 * The getters hand out the stored policy objects, so a reload or a setter only reaches callers
 * that fetch a policy afterwards.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import com.galnodex.cpm.commoncode.xml.utils.DOMDocumentReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PasswordPolicyManager {
	private static final String NAME = "Name";
	private static final String PASSWORD_POLICY = "PasswordPolicy";
	private static final String POLICY_FILENAME = "passwordpolicy.xml";

	private static PasswordPolicyManager instance;
	private PasswordPolicy generationPolicy;
	private PasswordPolicy validationPolicy;
	private static final String GENERATION_POLICY = "Generation";
	private static final String VALIDATION_POLICY = "Validation";
	
	private Logger logger;

	/**
	 * Synchronized so concurrent first calls build only one manager; instance stays null if
	 * reloadPolicies throws.
	 */
	public static synchronized PasswordPolicyManager getInstance() {
		if (instance==null) {
			PasswordPolicyManager manager = new PasswordPolicyManager();
			manager.reloadPolicies();
			instance = manager;
		}
		return instance;
	}

	public void reloadPolicies() {
		logger = Logger.getLogger(this.getClass());
		ClassLoader loader = getClass().getClassLoader();
		// The name has no leading slash and is resolved by the class loader from the classpath
		// root, so the file must sit at the top level of the classpath.
		InputStream inputStream = loader.getResourceAsStream(POLICY_FILENAME);
		try {
		    DOMDocumentReader domdoc = new DOMDocumentReader(inputStream);

			generationPolicy = loadPolicy(GENERATION_POLICY, domdoc);
			validationPolicy = loadPolicy(VALIDATION_POLICY, domdoc);

		} catch (ParserConfigurationException | SAXException | IOException e) {
			logger.fatal("Error loading password policies", e);
			throw new IllegalStateException("Error loading password policies", e);
		}
	}

	//load the named policy from the xml document
	private PasswordPolicy loadPolicy(String name, DOMDocumentReader domdoc) {
		PasswordPolicy passwordPolicy = new PasswordPolicy();
		// Picks the PasswordPolicy element whose Name child equals the given name, e.g.
		// Generation; when none matches, the returned policy is a fresh object on which no setter
		// was called.
		Element passwordPolicyElement = domdoc.getElementByTagNameWithSubElementValue(PASSWORD_POLICY, NAME, name);
		if (passwordPolicyElement!=null) {
			passwordPolicy.setName(name);

			passwordPolicy.setCharacterSets(getCharacterSets(passwordPolicyElement, domdoc));
			// Each setting goes through Integer.parseInt, so an empty or non-numeric value throws
			// NumberFormatException and stops the reload at that point.
			passwordPolicy.setMaxlength(Integer.parseInt(domdoc.getElementValue(passwordPolicyElement, "MaxLength")));
			passwordPolicy.setMaxRepeatingCharacters(Integer.parseInt(domdoc.getElementValue(passwordPolicyElement, "MaxConsecutiveCharacterRepetition")));
			passwordPolicy.setMinlength(Integer.parseInt(domdoc.getElementValue(passwordPolicyElement, "MinLength")));
			passwordPolicy.setNumberOfCharacterSetsRequired(Integer.parseInt(domdoc.getElementValue(passwordPolicyElement, "NumberOfCharacterSetsRequired")));
			passwordPolicy.setValidateAgainstProfileData(Integer.parseInt(domdoc.getElementValue(passwordPolicyElement, "ValidateAgainstProfileData")));
        } 
		return passwordPolicy;
	}

	private ArrayList<CharacterSet> getCharacterSets(Element policyElement, DOMDocumentReader domdoc) {
		ArrayList<CharacterSet> list = new ArrayList<CharacterSet>();
		// Only the first CharacterSets element below the policy is read. Its CharacterSet children
		// keep document order, and that order gives the indexes the generator counts by and the
		// first-match order the validator uses.
		Element characterSetsElement = (Element)policyElement.getElementsByTagName("CharacterSets").item(0);
		NodeList characterSetElements = characterSetsElement.getElementsByTagName("CharacterSet");
		for (int i=0;i<characterSetElements.getLength();i++) {
			Element characterSetElement = (Element)characterSetElements.item(i);
			String name = domdoc.getElementValue(characterSetElement, "Name");
			String values = domdoc.getElementValue(characterSetElement, "Values");
			String minRequired = domdoc.getElementValue(characterSetElement, "MinimumRequired");
			CharacterSet characterSet = new CharacterSet();
			characterSet.setMinimumRequired(Integer.parseInt(minRequired));
			characterSet.setName(name);
			characterSet.setValues(values);
			list.add(characterSet);
		}
		return list;
	}

	public PasswordPolicy getGenerationPolicy() {
		return generationPolicy;
	}

	public PasswordPolicy getValidationPolicy() {
		return validationPolicy;
	}

	/**
	 * Replaces the stored policy until the next reloadPolicies call overwrites it.
	 */
	public void setGenerationPolicy(PasswordPolicy policy) {
		this.generationPolicy = policy;
	}

	public void setValidationPolicy(PasswordPolicy policy) {
		this.validationPolicy = policy;
	}
}
