package com.galnodex.cpm.commoncode.passwordmanagement;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Generates passwords that follow the generation password policy.
 */
public class PasswordGenerator
{

	private PasswordPolicy policy;
	private HashSet<String> usedCharacterSetNames;
	private int[] countPerCharacterSet;
	private Random randomNumberGenerator;

	public PasswordGenerator()
	{
		super();
		reset();
	}

	private void reset() {
		policy = PasswordPolicyManager.getInstance().getGenerationPolicy();

		randomNumberGenerator = new SecureRandom();
		countPerCharacterSet = new int[policy.getCharacterSets().size()];
		usedCharacterSetNames = new HashSet<String>();
	}

	//build password based on the password policy
	public String createPassword(String login)
	{
		// The password starts at exactly the minimum length. conformToPolicy may append
		// characters, so the result can be longer.
		char[] passwordArray = new char[policy.getMinlength()];
		for (int i=0;i<policy.getMinlength();i++) {
			// Passes the index of the last filled character. For the first character this is -1,
			// which skips the repeat check.
			passwordArray[i] = getNextCharacter(passwordArray, i-1);
		}
		String passwordString = new String(passwordArray);
        String validPassword = conformToPolicy(passwordString);
        // Clears the per-set counts and used names, and re-reads the generation policy, so the
        // next call starts from zero.
        reset();
        return validPassword;
	}

	private char getNextCharacter(char[] passwordArray, int index) {
		int characterSetIndex = randomNumberGenerator.nextInt(policy.getCharacterSets().size());
		CharacterSet characterSet = policy.getCharacterSets().get(characterSetIndex);
		int characterIndex = randomNumberGenerator.nextInt(characterSet.getValues().length());
		char nextCharacter = characterSet.getValues().charAt(characterIndex);

		//check for repeating characters, and if any are found take the next character in the sequence for the
		//character set. wrap character sets to beginning when necessary
		int maxRepeatingCharacters = policy.getMaxRepeatingCharacters();
		// Looks back over the last maxRepeatingCharacters characters. If all of them equal the
		// candidate, adding it would make a run one longer than allowed. For example, with a limit
		// of 2 and "aa" already present, a further 'a' is replaced.
		if (maxRepeatingCharacters>0 && index >= 0) {
			boolean repeating = true;
			for (int i=index;i>index-maxRepeatingCharacters;i--) {
				if (i<0 || nextCharacter != passwordArray[i]) {
					repeating = false;
					break;
				}
			}
			if (repeating) {
				// Takes the next character in the set and wraps to the start. A set with a single
				// value yields the same character again.
				characterIndex = (characterIndex+1)%characterSet.getValues().length();
				nextCharacter = characterSet.getValues().charAt(characterIndex);
			}
		}

		// Counts go to the set that was drawn, even if the character also occurs in another set.
		countPerCharacterSet[characterSetIndex]++;
		usedCharacterSetNames.add(characterSet.getName());

		return nextCharacter;
	}
	

	/**
	 * This method ensures compliance to the password policy this includes making sure
	 * number of character sets required is met and minimum required for each character set is met
	 * */
	private String conformToPolicy(String password) {
		char[] oneCharArray = new char[1];
		for (int index = 0; index < policy.getCharacterSets().size(); index++) {
			CharacterSet characterSet = policy.getCharacterSets().get(index);

			// Appends characters at the end until this set's minimum is met. Its counts include
			// the characters drawn in createPassword.
			while (characterSet.getMinimumRequired() > countPerCharacterSet[index]) {
				int characterIndex = randomNumberGenerator.nextInt(1000)%characterSet.getValues().length();
				oneCharArray[0] = characterSet.getValues().charAt(characterIndex);
				//an appended character that would repeat too often is replaced by the next one in the set
				int maxRepeatingCharacters = policy.getMaxRepeatingCharacters();
				if (maxRepeatingCharacters>0 && password.endsWith(StringUtils.repeat(new String(oneCharArray), maxRepeatingCharacters))) {
					oneCharArray[0] = characterSet.getValues().charAt((characterIndex+1)%characterSet.getValues().length());
				}
				countPerCharacterSet[index]++;
				usedCharacterSetNames.add(characterSet.getName());
				password += new String(oneCharArray);
			}
		}

		// Each pass adds one character from a set not yet used. The loop ends only if the required
		// number does not exceed the number of distinct set names.
		while (policy.getNumberOfCharacterSetsRequired() > usedCharacterSetNames.size()) {
			int randomValue = randomNumberGenerator.nextInt(1000);
			int index = randomValue % policy.getCharacterSets().size();
			CharacterSet characterSet = policy.getCharacterSets().get(index);
			// Steps cyclically to the next unused set. The outer loop guarantees at least one
			// unused set exists.
			while (usedCharacterSetNames.contains(characterSet.getName())) {
				index = (index+1)%policy.getCharacterSets().size();
				characterSet = policy.getCharacterSets().get(index);
			}

			// The same random value that chose the set also picks the character.
			int characterIndex = randomValue%characterSet.getValues().length();
			oneCharArray[0] = characterSet.getValues().charAt(characterIndex);
			countPerCharacterSet[index]++;
			password += new String(oneCharArray);
			usedCharacterSetNames.add(characterSet.getName());
		}
		return password;
	}

}
