/*
 * Encrypts a token's data string and decrypts such strings back into tokens, handing the cipher
 * work to CryptoUtil and the parsing of decrypted text to TokenFactory. Both directions pass the
 * same 16-byte key from getSomeBytes, rebuilt from the two error-message constants on every call,
 * so any edit to those constants changes the key the cipher calls receive. Failures reach callers
 * as CustomException with a code, and encryptToken logs per-step timings at info level.
 */
package com.galnodex.cpm.commoncode.passwordmanagement;

import com.galnodex.cpm.commoncode.domain.token.Token;
import com.galnodex.cpm.commoncode.domain.token.TokenFactory;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;
import com.qwest.esec.crypto.CryptoUtil;

import org.apache.log4j.Logger;

/**
 * will handle the decryption and encryption of tokens
 * 
 * 
 */
public class TokenUtility {
	/**
	 * These texts also feed the key in getSomeBytes, so their wording must stay as is;
	 * encryptionError needs at least 37 characters and decryptionError at least 18.
	 */
	private final static String encryptionError 		= "Failure to encrypt the data provided : ";
	private final static String decryptionError 		= "Could not decrypt the token data : ";
	private Logger logger = null;
	
	/**
	 * The logger is created on first use.
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(TokenUtility.class);
		}
		
		return logger;
	}
	
	//derives the 16 byte key by xor-ing parts of the two error messages
	private byte[] getSomeBytes() {
		// Characters 21 to 36 and 2 to 17 give two 16-character strings, one per key byte.
		String s1 = TokenUtility.encryptionError.substring(21, 37);
		String s2 = TokenUtility.decryptionError.substring(2, 18);
		byte[] someBytes = new byte[16];
		
		for (int i=0;i < someBytes.length;i++) {
			// Each byte is the low 8 bits of the XOR of the characters at the same position in the
			// two substrings.
			byte b = (byte)(s1.charAt(i) ^ s2.charAt(i));
			someBytes[i] = b;
		}
		return someBytes;
	}

		
	/**
	 * Encrypts the data of the given token.
	 * 
	 * @param token the token whose data string gets encrypted
	*/
	
	public String encryptToken(Token token) throws CustomException 
	{
		String encryptedToken = null;
		// start times the whole call while localStart marks the beginning of each step, so each
		// info line reports one step's duration.
		long start = System.currentTimeMillis();
		long localStart = start;
		
		
		try
		{
			CryptoUtil util = new CryptoUtil();
			long end = System.currentTimeMillis();
			long timeTaken = end - localStart;
            localStart = end;

            getLogger().info("Entering the TokenUtility CryptoUtil util [" +timeTaken + "ms] returning: ");

            
            String unencryptedToken = token.getDataAsString();
			end = System.currentTimeMillis();
			timeTaken = end - localStart;
            localStart = end;

            getLogger().info("Entering the TokenUtility unencryptedToken  [" +timeTaken + "ms] returning: ");

			
			localStart = end;
			
			getLogger().trace("string to encrypt has length: " + unencryptedToken.length());
			
			 encryptedToken = util.encryptChars(unencryptedToken.toCharArray(), getSomeBytes());
			end = System.currentTimeMillis();
			timeTaken = end - localStart;
            localStart = end;

            getLogger().info("Entering the TokenUtility unencryptedToken  [" +timeTaken + "ms] returning: ");

			
			getLogger().trace("encrypted version created");
			
		}
		catch (Exception e)
		{
			// Any failure, including a null token, is wrapped as code 1002 carrying only the
			// exception's text.
			throw new CustomException("1002", e.toString()); 
		}
		
		long end = System.currentTimeMillis();
		long timeTaken = end - start;
        
        getLogger().info("Entering the TokenUtility Done[" +timeTaken + "ms] returning: ");

		
		return encryptedToken;
	}
	
	/**
	 * Decrypts the given string and builds a token from the result.
	 **/

	public Token decryptToken(String encryptedToken) throws CustomException 
	{
		Token token = null;
		try 
		{
			CryptoUtil util = new CryptoUtil();

			getLogger().trace("decrypting token string");
			
			String unencryptedTokenString = util.decryptString(encryptedToken, getSomeBytes());
			
			getLogger().trace("token string decrypted");
			
			// The decrypted text is turned back into a token by TokenFactory.
			token = new TokenFactory().buildToken(unencryptedTokenString);

			
		} 
		catch (CustomException e) 
		{
			// A CustomException raised inside the try is rethrown as is so its own code survives;
			// any other failure becomes code 1000.
			throw e;
		}
		catch (Exception e)
		{
			throw new CustomException("1000", e.toString()); 
		}
		
		return token;
	}
}
