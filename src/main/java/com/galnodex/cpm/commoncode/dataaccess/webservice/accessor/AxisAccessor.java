/*
 * Resolves per-service web service settings from ConfigurationProperties using keys of the form
 * serviceName plus ".url" or ".timeoutMillis"; subclasses call getUrl and getTimeoutMillis when
 * building their clients.
 */
package com.galnodex.cpm.commoncode.dataaccess.webservice.accessor;

import com.galnodex.cpm.commoncode.embarq.properties.ConfigurationProperties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AxisAccessor {
	private static final String DEFAULT = "defaultWebService";
	private static final String HARD_TIMEOUT = "66000";
	private Logger logger ;
	private Logger getLogger(){
		if (logger == null){
			logger = Logger.getLogger(getClass());
		}
		return logger;
	}
	
	/**
	 * Tries the service's own key, then defaultWebService.timeoutMillis, then 66000; a non-digit
	 * value such as "-5" or "30s" also falls back to 66000, while a digit string beyond int range
	 * still throws from parseInt.
	 */
	public int getTimeoutMillis(String serviceName){
		String value = ConfigurationProperties.getInstance().getKey(serviceName + ".timeoutMillis");
		if (StringUtils.isEmpty(value)){
			getLogger().warn("could not find timeout specified for service " + serviceName + ", will try using default");
			value = ConfigurationProperties.getInstance().getKey(DEFAULT + ".timeoutMillis");
			if (StringUtils.isEmpty(value)){
				getLogger().warn("could not find timeout specified for default " + DEFAULT  + ", resorting to hardcoded default");
				value = HARD_TIMEOUT;
			}
		}
		if (!StringUtils.isNumeric(value)){
			getLogger().warn("timeout value not numeric, resorting to hardcoded default");
			value = HARD_TIMEOUT;
		}
		return Integer.parseInt(value);
	}
	
	public String getUrl(String serviceName){
		return ConfigurationProperties.getInstance().getKey(serviceName + ".url");
	}
}
