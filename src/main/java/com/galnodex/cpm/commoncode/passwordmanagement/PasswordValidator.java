/*
 * Checks a candidate password against the validation policy, one rule per public method, so
 * callers pick which rules to apply and combine the boolean results. The policy is taken from the
 * shared PasswordPolicyManager once, in the constructor, so a later reload is not seen by an
 * existing validator. Character classification goes through private lookups that scan the policy's
 * character sets in list order and stop at the first set containing the character, so a character
 * listed in several sets counts only for the earliest one.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class PasswordValidator {
	private PasswordPolicy policy;
	private static Logger logger = Logger.getLogger(PasswordValidator.class);
	public PasswordValidator() {
		policy = PasswordPolicyManager.getInstance().getValidationPolicy();
	}

	public boolean isValidForMinLength(String password) {
		return password.length() >= policy.getMinlength();
	}

	public boolean isValidForMaxLength(String password) {
		boolean valid = true;
		//if maxLength is smaller than minLength, the max length check is skipped
		if (policy.getMaxlength() < policy.getMinlength())
			policy.setMaxlength(0);
		// A maximum of zero or less means no upper bound; e.g. min 8 and max 6 is zeroed above, so
		// a 40-character password passes.
		if (policy.getMaxlength()>0)
			valid = password.length() <= policy.getMaxlength();

		return valid;
	}

	public boolean containsOnlyValidCharacters(String password) {
		boolean valid = true;
		char[] oneCharArray = new char[1];
		// An empty password passes; the first character found in no set fails the whole string.
		for (int charIndex = 0; charIndex < password.length(); charIndex++) {
			oneCharArray[0] = password.charAt(charIndex);
			if (! isValidChar(new String(oneCharArray))) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	public boolean containsMinimumNumberOfCharacterSets(String password) {
		boolean valid = true;
		// A required count of zero or less disables this check. Characters in no set add nothing,
		// so 'ab1!' with only letter and digit sets counts two sets.
		if (policy.getNumberOfCharacterSetsRequired()>0) {
			HashSet<String> usedCharacterSetNames = new HashSet<String>();
			char[] oneCharArray = new char[1];
			CharacterSet characterSet;
			for (int charIndex = 0; charIndex < password.length(); charIndex++) {
				oneCharArray[0] = password.charAt(charIndex);
				characterSet = getCharacterSet(new String(oneCharArray));
				if (characterSet != null)
					usedCharacterSetNames.add(characterSet.getName());
			}
			valid = usedCharacterSetNames.size() >= policy.getNumberOfCharacterSetsRequired();
		}
		return valid;
	}

	public boolean containsRequiredCharacterSets(String password) {
		// Counts are indexed like the policy's set list; each character adds to the first set that
		// holds it, and characters in no set are ignored.
		int[] countPerCharacterSet = new int[policy.getCharacterSets().size()];
		char[] oneCharArray = new char[1];
		int index;
		for (int charIndex = 0; charIndex < password.length(); charIndex++) {
			oneCharArray[0] = password.charAt(charIndex);
			index = getIndexofCharacterSet(new String(oneCharArray));
			if (index != -1)
				countPerCharacterSet[index]++;
		}
		boolean valid = true;
		// Every set is held to its own MinimumRequired; e.g. a digit set requiring 2 fails 'abc1'
		// with a count of 1.
		for (int index2 = 0; index2 < policy.getCharacterSets().size(); index2++) {
			CharacterSet characterSet = policy.getCharacterSets().get(index2);
			if (characterSet.getMinimumRequired() > countPerCharacterSet[index2]) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	public boolean isValidForRepeatingCharacters(String password) {
		boolean valid = true;
		int maxRepeatingCharacters = policy.getMaxRepeatingCharacters();
		// Runs only when the limit is positive and the password is longer than it, since a shorter
		// password cannot hold a run of limit+1.
		if (maxRepeatingCharacters>0 && password.length() > maxRepeatingCharacters) {
			char[] charArray = new char[maxRepeatingCharacters+1];
			// Starting at the limit is enough because any run of limit+1 equal characters ends at
			// that index or later; each step searches the whole password for limit+1 copies of the
			// current character. E.g. limit 2 and 'xaaab': at i=2 'aaa' is found and the password
			// fails.
			for (int i=maxRepeatingCharacters;i<password.length();i++) {
				char currentCharacter = password.charAt(i);
				for (int j=0;j<maxRepeatingCharacters+1;j++) {
					charArray[j] = currentCharacter;
				}
				String stringToCheck = new String(charArray);
				if (password.indexOf(stringToCheck) != -1) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}

	public boolean isValidForProfileData(String username, String firstName, String lastName, String emailAddress, String password) {
		boolean valid = true;
		ArrayList<String> chunkList = new ArrayList<String>();
		// -1, or a value not below the password length, compares the whole password; a smaller
		// positive N compares every N-character window, e.g. N=3 on 'Abcd' gives 'abc' and 'bcd';
		// zero or another negative adds no chunks, so the password passes.
		if (policy.getValidateAgainstProfileData()==-1 || policy.getValidateAgainstProfileData() >= password.length())
			chunkList.add(password.toLowerCase());
		else if (policy.getValidateAgainstProfileData()>0) {
			int stringLength = policy.getValidateAgainstProfileData();
			for (int i=0;i<=password.length()-stringLength;i++) {
				chunkList.add(password.substring(i,i+stringLength).toLowerCase());
			}
		}
			
		// All comparisons are lowercase substring tests; null profile fields are skipped, and the
		// first chunk found in any field fails the password.
		for (String chunk : chunkList) {
			logger.info("evaluating password chunk");
			
			if (username != null && username.toLowerCase().indexOf(chunk) != -1) {
				valid = false;
				logger.info("password invalid because a chunk matched in login of "+username);
				break;
			}
			if (firstName != null && firstName.toLowerCase().indexOf(chunk) != -1) {
				valid = false;
				logger.info("password invalid because a chunk matched in firstName of "+firstName);
				break;
			}
			if (lastName != null && lastName.toLowerCase().indexOf(chunk) != -1) {
				valid = false;
				logger.info("password invalid because a chunk matched in lastName of "+lastName);
				break;
			}
			if (emailAddress != null && emailAddress.toLowerCase().indexOf(chunk) != -1) {
				valid = false;
				logger.info("password invalid because a chunk matched in emailAddress of "+emailAddress);
				break;
			}
		}  
		
		return valid;
	}

	private boolean isValidChar(String character) {
		boolean valid = false;
		for (CharacterSet characterSet : policy.getCharacterSets()) {
			if (characterSet.getValues().indexOf(character) != -1) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	private CharacterSet getCharacterSet(String character) {
		CharacterSet characterSet = null;
		for (CharacterSet set : policy.getCharacterSets()) {
			if (set.getValues().indexOf(character) != -1) {
				characterSet = set;
				break;
			}
		}
		return characterSet;
	}

	/**
	 * Returns -1 when no set contains the character, which containsRequiredCharacterSets leaves
	 * uncounted.
	 */
	private int getIndexofCharacterSet(String character) {
		int index = -1;
		for (int i=0;i<policy.getCharacterSets().size();i++) {
			if (policy.getCharacterSets().get(i).getValues().indexOf(character) != -1) {
				index = i;
				break;
			}
		}
		return index;
	}
	
}
