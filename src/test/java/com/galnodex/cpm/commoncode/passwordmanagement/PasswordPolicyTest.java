/*
 * Checks PasswordGenerator output against every PasswordValidator rule, then tries each rule on
 * inputs just inside and just outside its limit, and the profile-data check on passwords that do
 * or don't contain the user's names.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Generated passwords meet the policy of passwordpolicy.xml; each broken rule is caught. */
public class PasswordPolicyTest {

	private final PasswordValidator validator = new PasswordValidator();

	@Test
	public void generatedPasswordPassesEveryCheck() {
		PasswordGenerator generator = new PasswordGenerator();
		// Fifty passwords are checked so that more of the generator's output is tested; each
		// assertion shows the failing password as its message.
		for (int i = 0; i < 50; i++) {
			String password = generator.createPassword("jdoe");
			assertTrue(password, validator.isValidForMinLength(password));
			assertTrue(password, validator.isValidForMaxLength(password));
			assertTrue(password, validator.containsOnlyValidCharacters(password));
			assertTrue(password, validator.containsMinimumNumberOfCharacterSets(password));
			assertTrue(password, validator.containsRequiredCharacterSets(password));
			assertTrue(password, validator.isValidForRepeatingCharacters(password));
		}
	}

	@Test
	public void eachRuleRejectsItsBreak() {
		// Length limits: 7 characters fail and 8 pass; 33 characters fail and 32 pass.
		assertFalse(validator.isValidForMinLength("abc1234"));
		assertTrue(validator.isValidForMinLength("abc12345"));
		assertFalse(validator.isValidForMaxLength("abcdefghij1234567890abcdefghij123"));
		assertTrue(validator.isValidForMaxLength("abcdefghij1234567890abcdefghij12"));
		// The "!" is outside the allowed characters.
		assertFalse(validator.containsOnlyValidCharacters("abc123!x"));
		assertFalse(validator.containsMinimumNumberOfCharacterSets("abcdefgh"));
		// With one letter and seven digits the required sets fail; with two letters and six digits
		// they pass.
		assertFalse(validator.containsRequiredCharacterSets("a1234567"));
		assertTrue(validator.containsRequiredCharacterSets("ab123456"));
		// Three identical characters in a row fail; the same three x's split apart pass.
		assertFalse(validator.isValidForRepeatingCharacters("ab1xxx23"));
		assertTrue(validator.isValidForRepeatingCharacters("ab1xx2x3"));
	}

	@Test
	public void passwordResemblingProfileDataFails() {
		// The fifth argument is the password checked; "Xsmith12" contains the last name, and
		// "9john8Q7" contains the first name in lower case, so the match ignores case.
		assertFalse(validator.isValidForProfileData("jsmith77", "John", "Smith", "js@example.com", "Xsmith12"));
		assertFalse(validator.isValidForProfileData("jdoe", "John", "Doe", "john.doe@example.com", "9john8Q7"));
		assertTrue(validator.isValidForProfileData("jsmith77", "John", "Smith", "js@example.com", "Qw9rt5Zp"));
	}
}
