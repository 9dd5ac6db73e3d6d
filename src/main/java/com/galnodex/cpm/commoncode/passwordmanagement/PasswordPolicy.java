/*
 * Holds one password policy's limits and its character sets as mutable properties. The int limits
 * default to 0 and the character set list starts empty but not null, so a policy whose loader
 * never sets the list still returns one that can be iterated.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * One password policy of passwordpolicy.xml, as loaded by PasswordPolicyManager.
 */
public class PasswordPolicy {
	private String name;
	/**
	 * Starts as an empty list; setCharacterSets replaces the reference, so passing null makes
	 * getCharacterSets return null.
	 */
	private List<CharacterSet> characterSets = new ArrayList<CharacterSet>();
	private int maxlength;
	private int minlength;
	private int maxRepeatingCharacters;
	private int numberOfCharacterSetsRequired;
	private int validateAgainstProfileData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the list itself, not a copy, so a caller that adds or removes entries changes this
	 * policy.
	 */
	public List<CharacterSet> getCharacterSets() {
		return characterSets;
	}

	public void setCharacterSets(List<CharacterSet> characterSets) {
		this.characterSets = characterSets;
	}

	public int getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}

	public int getMinlength() {
		return minlength;
	}

	public void setMinlength(int minlength) {
		this.minlength = minlength;
	}

	public int getMaxRepeatingCharacters() {
		return maxRepeatingCharacters;
	}

	public void setMaxRepeatingCharacters(int maxRepeatingCharacters) {
		this.maxRepeatingCharacters = maxRepeatingCharacters;
	}

	public int getNumberOfCharacterSetsRequired() {
		return numberOfCharacterSetsRequired;
	}

	public void setNumberOfCharacterSetsRequired(int numberOfCharacterSetsRequired) {
		this.numberOfCharacterSetsRequired = numberOfCharacterSetsRequired;
	}

	/**
	 * -1 compares the whole password with the profile data, a positive n every n-character piece
	 * of it, 0 nothing.
	 */
	public int getValidateAgainstProfileData() {
		return validateAgainstProfileData;
	}

	public void setValidateAgainstProfileData(int validateAgainstProfileData) {
		this.validateAgainstProfileData = validateAgainstProfileData;
	}
}
