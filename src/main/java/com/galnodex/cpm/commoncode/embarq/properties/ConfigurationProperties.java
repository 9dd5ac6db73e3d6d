package com.galnodex.cpm.commoncode.embarq.properties;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Used to load and manage servicesconfig.properties file
 * 
 */
public class ConfigurationProperties {
	
	
	/**
	 * Constant to store properties file name
	 */
	private static final String CONFIG_FILE = "servicesconfig.properties";
	
	/**
	 * Logger object to maintain logs for this class
	 */
	private static Logger logger=Logger.getLogger(ConfigurationProperties.class);
	
	/**
	 * This singleton object holds reference to ConfigurationProperties
	 */
	private static ConfigurationProperties instance = new ConfigurationProperties();
	
	/**
	 * This is the properties object to store key-value pairs read from property file
	 */
	private Properties properties;
	
	/**
	 * Private constructor - loads the default properties file, as this class follows the singleton pattern
	 */
	private ConfigurationProperties(){
		// The singleton is created when the class is initialised, so this runs once and a missing
		// file leaves properties null rather than failing class loading.
		logger.info("initializing ConfigurationProperties");
		if ( properties == null ){
			logger.info("static properties == null, executing loadProperties()");
			loadProperties(CONFIG_FILE);
		}
	}

	/**
	 * This method is responsible for loading the servicesconfig.properties file and storing them into properties object
	 * @param propertiesFileName - config file name to be loaded
	 * @return true on successfully storing the properties, else false
	 */
	private boolean loadProperties(String propertiesFileName) {

		InputStream input = null;

		boolean success = false;

		logger.info("ConfigurationProperties.loadProperties() starting");

		// if empty, use default properties file name
		if ( StringUtils.isEmpty(propertiesFileName) ){
			logger.info("using default properties file " + CONFIG_FILE);
			propertiesFileName = CONFIG_FILE;
		}

		try {

			ClassLoader loader = this.getClass().getClassLoader();
			input = loader.getResourceAsStream(propertiesFileName);

			if (input != null) {

				synchronized (this) {

					// A fresh Properties object is filled and assigned, so keys dropped from the
					// file disappear on reload instead of lingering.
					properties = new Properties();
					properties.load(input);

				}

				// Reached only when the resource was found and parsed; a missing resource returns
				// false with the previous properties left in place.
				success = true;
				logger.info("ConfigurationProperties.loadProperties() loaded " + properties.size() + " properties.");
			}

		} catch (Exception e) {
			logger.error("failed to load properties file" + propertiesFileName, e);

			// Any load failure clears all keys, so getKey will throw a NullPointerException until
			// a later reload succeeds.
			properties = null;
		} finally {
			if ( input != null ) {
				try {
					input.close();
				}
				catch (IOException ioe ) {
					logger.warn(ioe);
				}
			}
		}

		return success;
	}

	/**
	 * This method can be used to reload the servicesconfig.properties file manually
	 * @param propertiesFileName - config file name to be loaded
	 * @throws CustomException
	 */
	public void reloadProperties(String propertiesFileName) throws CustomException {

		logger.info("executing request to reload the properties file");

		boolean success = loadProperties(propertiesFileName);

		// Checked before success, so a parse failure reports an internal failure while a missing
		// file reports resource not found.
		if ( properties == null ){
			throw new CustomException("0", "Internal Failure In Service"); 
		}

		if ( !success ) {
			throw new CustomException("0", "resource file not found"); 
		}

	}

	/**
	 * This method is used to get the singleton ConfigurationProperties instance.
	 * 
	 * @return instance of ConfigurationProperties
	 */
	public static ConfigurationProperties getInstance(){
		return instance;
	}

	/**
	 * This method is used to get the value for particular key
	 * @param key
	 * @return value of the given key
	 */
	public synchronized String getKey(String key){

		// Returns null for an unknown key; throws a NullPointerException if no file was ever
		// loaded.
		return properties.getProperty(key);

	}

}
