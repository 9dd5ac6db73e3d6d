/*
 * Caches database lookup values in two synchronized maps. The singleton fills them once when it is
 * created, and reloadDataFromDB can fill them again. Node types are copied from
 * DbConstantsHandler.getNodeNameTypeMap, and app role ids come from eight fixed getAppRoleId
 * calls. The getters only read the maps and never query the database, so they return null for any
 * key that was not loaded.
 */
package com.galnodex.cpm.commoncode.embarq.properties;

import com.galnodex.cpm.commoncode.dataaccess.database.handler.DbConstantsHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DatabaseValues {
	
	private static Logger logger=Logger.getLogger(DatabaseValues.class);
	
	private static final Map<String, String> nodeTypeCDMap = Collections.synchronizedMap(new HashMap<String, String>());
	
	private static final Map<String, String> appRoleCDMap = Collections.synchronizedMap(new HashMap<String, String>());

	private static DatabaseValues instance = new DatabaseValues();
	
	private DatabaseValues()
	{
		reloadDataFromDB();
	}
	
	/**
	 * Returns false only when an unchecked exception escapes a loader, which also skips
	 * loadAppRoleMap if it comes from loadNodeTypeMap. A CustomException is caught inside each
	 * loader, so that map stays empty or partly filled while this still returns true.
	 */
	public boolean reloadDataFromDB() {
		
        boolean success = true;
		
        try
        {
            logger.info("Starting DB cache refresh ...");

            loadNodeTypeMap();
    		
    		loadAppRoleMap();

            logger.info("Completed DB cache refresh.");
        }
        catch (Exception e)
        {
            logger.error("failed to load DB cache", e);
            success = false;
        }
        
        return success;
	}
	
	/**
     * Load all Node Type Name to ID values
     */
    private void loadNodeTypeMap()
    {
        DbConstantsHandler dbconstantsHandler = new DbConstantsHandler();
        
        // Holding the map's own lock across the clear and the refill stops readers from seeing a
        // half-built map, since get on a synchronized map takes this same lock and waits for the
        // refill to end.
        synchronized(nodeTypeCDMap)
        {
        	nodeTypeCDMap.clear();
        	
        	try {
				Map<String,String> nodeTypes = dbconstantsHandler.getNodeNameTypeMap();
				for (String nodeType : nodeTypes.keySet())
				{
					nodeTypeCDMap.put(nodeType, nodeTypes.get(nodeType));
				}
			} catch (CustomException e) {
				logger.error("failed to load node type to node name from hier_node table", e);
			}
        }
    }
    
    /**
     * Load all App Role Code to ID values
     */
    private void loadAppRoleMap()
    {
        DbConstantsHandler dbconstantsHandler = new DbConstantsHandler();
        
        synchronized(appRoleCDMap)
        {
        	appRoleCDMap.clear();
        	
        	try {
				// Each map key equals the second argument passed to getAppRoleId; the first
				// argument is "3" only for key "6" and "2" for the other seven.
				appRoleCDMap.put("6", dbconstantsHandler.getAppRoleId("3","6"));
				appRoleCDMap.put("50", dbconstantsHandler.getAppRoleId("2","50"));
				appRoleCDMap.put("51", dbconstantsHandler.getAppRoleId("2","51"));
				appRoleCDMap.put("1", dbconstantsHandler.getAppRoleId("2","1"));
				appRoleCDMap.put("3", dbconstantsHandler.getAppRoleId("2","3"));
				appRoleCDMap.put("2", dbconstantsHandler.getAppRoleId("2","2"));
				appRoleCDMap.put("4", dbconstantsHandler.getAppRoleId("2","4"));
				appRoleCDMap.put("5", dbconstantsHandler.getAppRoleId("2","5"));

			} catch (CustomException e) {
				logger.error("failed to load app role id from app_role table", e);
			}
        }
    }
	
	public static DatabaseValues getInstance(){
		return instance;
	}

	public String getPortal_orgadmin() {
		return getAppRoleValue("6");
	}

	public String getVoicemail_admin() {
		return getAppRoleValue("50");
	}

	public String getVoicemail_user() {
		return getAppRoleValue("51");
	}
	
	public String getVoicemail_mtnparent() {
		return getAppRoleValue("1");
	}
	
	public String getVoicemail_mtnchild() {
		return getAppRoleValue("2");
	}
	
	public String getVoicemail_atnparent() {
		return getAppRoleValue("3");
	}
	
	public String getVoicemail_atnchild() {
		return getAppRoleValue("4");
	}
	
	public String getVoicemail_voicemail() {
		return getAppRoleValue("5");
	}

	/**
	 * Yields null when the load for this code failed or was never run.
	 */
	private String getAppRoleValue(String appRoleCode) {
		
		String value = appRoleCDMap.get(appRoleCode);
		logger.trace("returning app role value of " + value ) ;
		return value;
	}
	
	/**
	 * The key must match a key returned by getNodeNameTypeMap; anything else gives null.
	 */
	public String getNodeCDNameForNodeTypeId(String nodeType){
		
		return nodeTypeCDMap.get(nodeType);
	}
	
}
