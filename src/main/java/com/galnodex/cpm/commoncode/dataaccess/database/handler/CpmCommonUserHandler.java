/*
 * Manages user identity rows, their name/value attributes and their hints. Most operations follow
 * one pattern: the accessor prepares a statement, the transformer binds its parameters, the
 * accessor executes it, and the statement is closed. Methods that take a Connection run on it and
 * leave commit, rollback and closing to the caller. Methods that take only a login first look up
 * the user through RetrievalHandler, then open their own connection and close it in finally.
 * setAttribute works as an upsert, and the email-update stamps, the bad_email flag, last-viewed
 * and device-id values are all written through it.
 */
package com.galnodex.cpm.commoncode.dataaccess.database.handler;

import com.galnodex.cpm.commoncode.dataaccess.combined.handler.CleanupHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.CpmCommonUserAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.CpmCommonUserTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CpmCommonUserHandler {
	private Logger logger = null;

	private Logger getLogger() {
		if (logger == null)
			logger = Logger.getLogger(CpmCommonUserHandler.class);
		return logger;
	}
	
	//can be called externally; uses a new accessor and transformer
	public String createUser(Connection c, String loginId,String firstName,String lastName,String email,String status,String createdBy) throws CustomException {
		// All statements run on connection c; committing or rolling back the creation is up to the
		// caller.
		return createUser(c,new CpmCommonUserAccessor(),new CpmCommonUserTransformer(),loginId,firstName,lastName,email,status, createdBy);
	}	
	
	public String createUser(Connection c, CpmCommonUserAccessor accessor, CpmCommonUserTransformer transformer, String loginId,String firstName,String lastName,String email,String status, String createdBy) throws CustomException {
		// Takes the next id from the database and inserts the identity row under it. It then
		// stamps the two email-update attributes, tagged "idCreate - " plus createdBy, and returns
		// the id. Everything shares connection c, so one rollback by the caller undoes the whole
		// creation.
		String id=getNextUserId(c,accessor,transformer);	
		PreparedStatement statement=accessor.getInsertIdentityStatement(c);
		transformer.populateInsertIdentity(statement,id,loginId,firstName,lastName,email,status, createdBy);
		int rowsImpacted=accessor.executeUpdate(statement);
		getLogger().trace("inserted "+rowsImpacted+" identities for "+id);
		accessor.closePreparedStatement(statement);
		Date now = new Date();
		updateEmailLastUpdated(c,accessor,transformer,id,now, "idCreate - "+createdBy);
		return id;
	}
	
	private String getNextUserId(Connection c, CpmCommonUserAccessor accessor, CpmCommonUserTransformer transformer) throws CustomException {
		// Runs the next-id query and lets the transformer turn the result into the id string. The
		// result set is closed before its statement.
		PreparedStatement statement=accessor.getNextUserIdStatement(c);
		ResultSet rs=accessor.executeQuery(statement);
		String id=transformer.getString(rs);
		getLogger().trace("have next id of "+id);
		accessor.closeResultSet(rs);
		accessor.closePreparedStatement(statement);
		return id;
	}
	
	public void updateEmailLastUpdated(Connection c, String userId, Date date, String who) throws CustomException {
		updateEmailLastUpdated(c,new CpmCommonUserAccessor(), new CpmCommonUserTransformer(),userId,date, who);
	}
	
	private void updateEmailLastUpdated(Connection c,CpmCommonUserAccessor accessor, CpmCommonUserTransformer transformer,String userId,Date date, String who) throws CustomException {
		// Writes two attributes from one date: the epoch milliseconds as a decimal string, so 1500
		// ms gives "1500", and the Date.toString text. The attribute object can be reused because
		// setAttribute has already executed its statement before the name and value change.
		CpmCommonAttribute a=new CpmCommonAttribute();
		a.setName("last email update millis");
		a.setValue(""+date.getTime());
		setAttribute(c,accessor,transformer,userId,a, who);
		a.setName("last email update string");
		a.setValue(date.toString());
		setAttribute(c,accessor,transformer,userId,a, who);
	}
	
	public void setAttribute(Connection c,String userId,CpmCommonAttribute attribute, String who) throws CustomException {
		setAttribute(c,new CpmCommonUserAccessor(),new CpmCommonUserTransformer(),userId,attribute, who);
	}
	
	public void setAttribute(Connection c,CpmCommonUserAccessor accessor,CpmCommonUserTransformer transformer,String userId,CpmCommonAttribute attribute, String who) throws CustomException {
		// Updates the named attribute first and inserts only when the update changed no rows. The
		// first call for a name on a user therefore inserts, and later calls update in place. Each
		// statement is closed right after it runs.
		PreparedStatement update=accessor.getUpdateAttributeStatement(c);
		transformer.populateUpdateAttribute(update,userId,attribute, who);
		int rowsImpacted=accessor.executeUpdate(update);
		getLogger().trace("updated "+rowsImpacted+" attributes for "+userId+" ("+attribute.getName()+")");
		accessor.closePreparedStatement(update);
		if (rowsImpacted==0){
			PreparedStatement insert=accessor.getInsertAttributeStatement(c);
			transformer.populateInsertAttribute(insert,userId,attribute, who);
			rowsImpacted=accessor.executeUpdate(insert);
			accessor.closePreparedStatement(insert);
			getLogger().trace("inserted "+rowsImpacted+" attributes for "+userId+" ("+attribute.getName()+")");
		}
	}
	
	public void deleteAttribute(Connection c,CpmCommonUserAccessor accessor,CpmCommonUserTransformer transformer,String userId,String name) throws CustomException {
		// Removing a name the user does not have changes zero rows and is not treated as an error.
		PreparedStatement delete=accessor.getDeleteAttributeStatement(c);
		transformer.populateDeleteAttribute(delete,userId,name);
		int rowsImpacted=accessor.executeUpdate(delete);
		getLogger().trace("deleted "+rowsImpacted+" attributes for "+userId+" ("+name+")");
		accessor.closePreparedStatement(delete);
	}
	
	//retrieval methods
	public CpmCommonUser getUserByLogin(String loginId,boolean includeHints) throws CustomException {
		return new RetrievalHandler().getIdentityByLogin(loginId,includeHints);
	}
	
	public CpmCommonUser getUserByUserId(String userId) throws CustomException {		
		return new RetrievalHandler().getIdentityByUserId(userId);		
	}
	
	public List<String> getUserIdsForEmail(String email) throws CustomException {
		// Collects the id of each identity found for the email, in the order the retrieval returns
		// them.
		List<CpmCommonUser> identities=new RetrievalHandler().getIdentitiesForEmail(email);
		List<String> userIds=new ArrayList<String>();
		Iterator<CpmCommonUser> it=identities.iterator();
		while (it.hasNext()){
			CpmCommonUser i=it.next();
			userIds.add(i.getId());
		}
		return userIds;
	}
	
	//business/related methods
	public void markEmailBad(String userId,String email, String who) {
		// Stores the email in the user's "bad_email" attribute on a connection of its own.
		// Failures are logged and not passed on. The connection is closed in every case, and
		// closeConnection ignores the null left when opening fails.
		CpmCommonUserAccessor accessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer transformer=new CpmCommonUserTransformer();
		Connection connection=null;
		try {
			connection=accessor.getConnection();
			CpmCommonAttribute a=new CpmCommonAttribute();
			a.setName("bad_email");
			a.setValue(email);
			setAttribute(connection,accessor,transformer,userId,a, who);
		} catch (CustomException e) {
			getLogger().error("error marking bad email address "+email,e);
		} finally {
			accessor.closeConnection(connection);				
		}
	}

	/**
	 * The email is lower-cased before the empty check; a null email stays null. When an email is
	 * given, the email-updated attributes are refreshed and any bad_email
	 * flag is removed before the identity row is updated.
	 */
	public void updateUser(Connection c, CpmCommonUser identity, String ldapUserId, String firstName, String lastName, String emailAddress, String who) throws CustomException {
		String cleanedEmailAddress=StringUtils.lowerCase(emailAddress);
		CpmCommonUserAccessor accessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer transformer=new CpmCommonUserTransformer();
		if (StringUtils.isNotEmpty(cleanedEmailAddress)){
			updateEmailLastUpdated(c, identity.getId(), new Date(), "idUpdate - "+who);
			// The bad_email check reads the attributes held by the passed identity, not the
			// database, so the flag is removed only if the identity was loaded with its
			// attributes.
			Iterator<CpmCommonAttribute> it=identity.getAttributes().iterator();
			while (it.hasNext()){
				CpmCommonAttribute a=it.next();
				if (a.getName().equals("bad_email")){
					deleteAttribute(c, accessor, transformer, identity.getId(), "bad_email");
				}
			}
		}
		// Runs whether or not an email was given, binding the lower-cased email, which may be
		// null, with the names. ldapUserId appears only in the trace message.
		PreparedStatement statement=accessor.getUpdateIdentityStatement(c);
		transformer.populateUpdateIdentity(statement, identity, firstName, lastName, cleanedEmailAddress, who);
		int rowsImpacted=accessor.executeUpdate(statement);
		getLogger().trace("updateUser updated "+rowsImpacted+" record for "+identity.getId()+"("+ldapUserId+")");
		accessor.closePreparedStatement(statement);
	}
	
	public void updateStatus(Connection c, String userId, String status, String who) throws CustomException {
		// The changed-row count is only traced, so a user id that matches nothing passes without
		// error.
		CpmCommonUserAccessor accessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer transformer=new CpmCommonUserTransformer();
		PreparedStatement statement=accessor.getUpdateIdentityStatusStatement(c);
		transformer.populateUpdateStatusStatement(statement, userId, status, who);
		int rowsImpacted=accessor.executeUpdate(statement);
		getLogger().trace("updateStatus updated "+rowsImpacted+" record for "+userId);
		accessor.closePreparedStatement(statement);
	}	
	
	public void setHint(Connection c, String userIdDb, CpmCommonHint hint) throws CustomException {
		// A hint without an id replaces the user's hints: all are deleted through CleanupHandler,
		// then the new one is inserted, or none if it is empty, which leaves the user with no
		// hints. A hint with an id updates that record and must match exactly one row.
		// CustomException passes through unchanged. Any other Throwable, such as the
		// NullPointerException from a null hint, becomes CustomException code "100" carrying its
		// toString text.
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		try {
			if(StringUtils.isEmpty(hint.getId())){
				CleanupHandler cleanupHndlr = new CleanupHandler();
				cleanupHndlr.deleteHints(c, userIdDb);
				setHint(c, userAccessor, userTransformer, userIdDb, hint);
			}else{
				updateHint(c, userAccessor, userTransformer, userIdDb, hint);
			}
		} catch (CustomException e) {
			getLogger().error("error setting hint on "+userIdDb,e);
			throw e;
		} catch (Throwable t) {
			getLogger().error("error setting hint on "+userIdDb,t);
			throw new CustomException("100", t.toString());
		}
	}
	
	private void setHint(Connection c, CpmCommonUserAccessor userAccessor, CpmCommonUserTransformer userTransformer, String userIdDb, CpmCommonHint hint) throws CustomException {
		// Only a non-null hint that reports itself non-empty gets inserted.
		if (hint!=null && !hint.isEmpty()){
			// need to insert
			PreparedStatement statement=userAccessor.getInsertHintStatement(c);
			userTransformer.populateInsertHintIdentity(statement,userIdDb,hint);
			int rowsImpacted=userAccessor.executeUpdate(statement);
			getLogger().trace("inserted "+rowsImpacted+" hints for "+userIdDb);
			userAccessor.closePreparedStatement(statement);
		} else {
			getLogger().trace("hint empty: "+hint+" so skipping insert");
		}
	}
	
	private void updateHint(Connection c, CpmCommonUserAccessor userAccessor, CpmCommonUserTransformer userTransformer, String userIdDb, CpmCommonHint hint) throws CustomException {
		
		PreparedStatement statement=userAccessor.getUpdateHintStatement(c);
		getLogger().trace("setting parameters in SQL using userId of "+userIdDb+" and "+hint);
		userTransformer.populateUpdateHint(statement,userIdDb,hint);
		int count=userAccessor.executeUpdate(statement);
		// Closing before the count check releases the statement even when the exception below is
		// thrown.
		userAccessor.closePreparedStatement(statement);
		// Exactly one row must change, or code "200" is thrown.
		if (count==1) {
			getLogger().trace("updated hint for "+userIdDb);
		} else {
			throw new CustomException("200","Could not update the hint, no record found to update");
		}
	}
	
	public void setLastViewed(Connection c,String userIdDb,String lastViewed, String who) throws CustomException {
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		// A CustomException from the write is logged and not passed on, so callers see no failure.
		try {
			CpmCommonAttribute attribute=new CpmCommonAttribute();
			attribute.setName("CurrentlyManaging");
			attribute.setValue(lastViewed);
			setAttribute(c,userAccessor,userTransformer,userIdDb,attribute, who);
		} catch (CustomException e) {
			getLogger().error("error setting last viewed",e);
		}		
	}
	
	public void setLastViewed(String loginId,String lastViewed, String who) throws CustomException {
		// The user lookup sits outside the try, so a lookup failure reaches the caller, while a
		// failed write is only logged.
		CpmCommonUser user=getUserByLogin(loginId, false);
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		Connection c=null;
		try {
			c=userAccessor.getConnection();
			CpmCommonAttribute attribute=new CpmCommonAttribute();
			attribute.setName("CurrentlyManaging");
			attribute.setValue(lastViewed);
			setAttribute(c,userAccessor,userTransformer,user.getId(),attribute, who);
		} catch (CustomException e) {
			getLogger().error("error setting last viewed for "+loginId,e);
		} finally {
			userAccessor.closeConnection(c);
		}		
	}
	
	public void setDeviceIdUserLevel(String loginId,String deviceId, String who,String UserId_Name) throws CustomException {
		// Unlike setLastViewed, a failed write here is logged and then rethrown.
		CpmCommonUser user=getUserByLogin(loginId, false);
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		Connection c=null;
		try {
			c=userAccessor.getConnection();
			CpmCommonAttribute attribute=new CpmCommonAttribute();
			// The caller's suffix becomes part of the name, so UserId_Name "web" stores the device
			// id under "DeviceId_web", keeping one value per suffix per user.
			attribute.setName("DeviceId_"+UserId_Name);
			attribute.setValue(deviceId);
			setAttribute(c,userAccessor,userTransformer,user.getId(),attribute, who);
		} catch (CustomException e) {
			getLogger().error("error setting setDeviceIdUserLevel for "+loginId,e);
			throw e;
		} finally {
			userAccessor.closeConnection(c);
		}		
	}
	public void deleteUserAttribute(String loginId,String userKeyName, String who) throws CustomException {
		// Deletes on a connection opened and closed here. A name the user lacks is not an error,
		// and failures are logged and rethrown.
		CpmCommonUser user=getUserByLogin(loginId, false);
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		Connection c=null;
		try {
			c=userAccessor.getConnection();
			deleteAttribute(c, userAccessor, userTransformer, user.getId(), userKeyName);
		} catch (CustomException e) {
			getLogger().error("error deleting user attribute for login  "+loginId,e);
			throw e;
		} finally {
			userAccessor.closeConnection(c);
		}		
	}
	
	
	public void setUserAttribute(String loginId,String userKeyName, String who,String userKeyValue) throws CustomException {
		// Upserts any named attribute with the given value through setAttribute, on a connection
		// opened and closed here. Failures are logged and rethrown.
		CpmCommonUser user=getUserByLogin(loginId, false);
		CpmCommonUserAccessor userAccessor=new CpmCommonUserAccessor();
		CpmCommonUserTransformer userTransformer=new CpmCommonUserTransformer();
		Connection c=null;
		try {
			c=userAccessor.getConnection();
			CpmCommonAttribute attribute=new CpmCommonAttribute();
			attribute.setName(userKeyName);
			attribute.setValue(userKeyValue);
			setAttribute(c,userAccessor,userTransformer,user.getId(),attribute, who);
		} catch (CustomException e) {
			getLogger().error("error setting setUserAttribute "+loginId,e);
			throw e;
		} finally {
			userAccessor.closeConnection(c);
		}		
	}
	
	
}
