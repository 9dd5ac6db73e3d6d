/*
 * Removes a user identity with its dependent rows and customer-profile associations, deletes the
 * matching login from an external security identity store, and records order details in a
 * delete-order table before orders are removed. Entry points without a Connection parameter open
 * one through CleanupAccessor, run the delete steps on it, commit, and on any failure log, roll
 * back and rethrow as CustomException. Overloads that take a Connection leave commit, rollback and
 * close to the caller. Each single-table delete binds one id through executeDeleteById.
 * Associations are handled as voice-mail parent/child trees, where child entries are deleted and
 * parent entries are unassigned.
 */
package com.galnodex.cpm.commoncode.dataaccess.combined.handler;

import com.galnodex.cpm.commoncode.dataaccess.combined.accessor.CleanupAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.JdbcClient;
import com.galnodex.cpm.commoncode.dataaccess.database.accessor.RetrievalAccessor;
import com.galnodex.cpm.commoncode.dataaccess.database.handler.RetrievalHandler;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.DataBaseTransformer;
import com.galnodex.cpm.commoncode.dataaccess.database.transformer.RetrievalTransformer;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAssociation;
import com.galnodex.cpm.commoncode.dataaccess.domain.DeleteProfUtil;
import com.galnodex.cpm.commoncode.dataaccess.webservice.handler.ClearTrustIdentityHandler;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class CleanupHandler
{

	/**
	 * Created lazily by getLogger. The field is not static, so each instance builds its own
	 * reference on first use.
	 */
	private Logger logger = null;
	/**
	 * Bound next to the user id in deleteCustomerOrder when a primary profile's entries are
	 * deleted by creator.
	 */
	private static String CREATEDBYUSERLOGINNAME= "ACATOO";
	
	private Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getLogger(CleanupHandler.class);
		}
		return logger;
	}

	/**
	 * Each call builds a new RetrievalHandler. Callers run this before any delete, so the login
	 * can still be looked up for deleteSecurityIdentity, which runs last.
	 */
	private String getLoginForUserId(Connection connection, String userId) throws CustomException
	{
		RetrievalHandler retrievalHandler = new RetrievalHandler();
		return retrievalHandler.getLogin(connection, userId);
	}

	/**
	 * Closes the statement, whether the delete succeeds or fails.
	 */
	private int executeDeleteById(JdbcClient accessor, DataBaseTransformer transformer, String id,
			PreparedStatement statement) throws CustomException
	{
		try
		{
			// Binds the single id parameter. The returned count is the update count from
			// executeUpdate, and the finally block closes the statement even when binding throws.
			transformer.populateStatementById(statement, id);
			return (accessor.executeUpdate(statement));
		}
		finally
		{
			accessor.closePreparedStatement(statement);
		}
	}

	/**
	 * Runs the Connection overload on one connection, commits only after every step succeeds, and
	 * rolls back otherwise. It returns 1 whenever it completes, so callers learn about failure
	 * only through the exception.
	 */
	public int deleteIdentity(String userId) throws CustomException
	{
		int numDeleted = 1;

		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = null;
		try
		{
			connection = accessor.getConnection(false);
			deleteIdentity(connection, userId);
			accessor.commitChanges(connection);
		}
		catch (CustomException e)
		{
			getLogger().error("error deleting identity " + userId, e);
			accessor.doRollback(connection);
			throw e;
		}
		catch (Throwable t)
		{
			getLogger().error("error deleting identity " + userId, t);
			accessor.doRollback(connection);
			// Any non-CustomException failure is wrapped with code "100" and the throwable's
			// toString text. The full stack trace appears only in the log line above.
			throw new CustomException("100", t.toString());
		}
		finally
		{
			accessor.closeConnection(connection);
		}

		return (numDeleted);
	}
	
	
	/**
	 * Dependent rows (hints, groups, attributes) are removed before the user row, all on the
	 * caller's connection and uncommitted. The external delete runs last, so a failed database
	 * step throws before the security store is touched. The caller must commit or roll back.
	 */
	public int deleteIdentity(Connection connection, String userId) throws CustomException
	{
		int numDeleted = 1;
				try
				{
					String login = getLoginForUserId(connection, userId);

					deleteHints(connection, userId);
					deleteGroups(connection, userId);
					deleteAttributes(connection, userId);
					deleteUser(connection, userId);

					// A failure here still throws, so a caller that rolls back on exceptions
					// undoes the database deletes above. An external delete that succeeded cannot
					// be undone that way.
					deleteSecurityIdentity(login);
				}
				catch (CustomException e)
				{
					getLogger().error("error deleting identity " + userId, e);
					throw e;
				}
				catch (Throwable t)
				{
					getLogger().error("error deleting identity " + userId, t);
					throw new CustomException("100", t.toString());
				}

		return (numDeleted);
	}

	/**
	 * Uses the caller's connection and does not commit. It returns the number of hint rows the
	 * statement removed.
	 */
	public int deleteHints(Connection connection, String userId) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		PreparedStatement statement = accessor.getDeleteUserHintsStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, userId, statement);
		getLogger().trace("deleted " + numDeleted + " hints for identity " + userId);
		return (numDeleted);
	}

	/**
	 * Same sequence as deleteIdentity, but the given associations are scrubbed first on the same
	 * connection. Association and user deletes therefore commit or roll back together. It returns
	 * 1 on success.
	 */
	public int deleteUserAndAssociations(String userId, List<CpmCommonAssociation> associations) throws CustomException
	{
		int numDeleted = 1;

		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = null;
		try
		{
			connection = accessor.getConnection(false);
			//first scrub all associations
			scrubAssociations(connection, associations);
			//delete everything associated with user

			String login = getLoginForUserId(connection, userId);

			deleteHints(connection, userId);
			deleteGroups(connection, userId);
			deleteAttributes(connection, userId);
			deleteUser(connection, userId);

			deleteSecurityIdentity(login);

			accessor.commitChanges(connection);

		}
		catch (CustomException e)
		{
			getLogger().error("error deleting identity " + userId, e);
			accessor.doRollback(connection);
			throw e;
		}
		catch (Throwable t)
		{
			getLogger().error("error deleting identity " + userId, t);
			accessor.doRollback(connection);
			throw new CustomException("100", t.toString());
		}
		finally
		{
			accessor.closeConnection(connection);
		}

		return (numDeleted);
	}

	private int deleteGroups(Connection connection, String userId) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		PreparedStatement statement = accessor.getDeleteUserGroupsStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, userId, statement);
		getLogger().trace("deleted " + numDeleted + " groups for identity " + userId);

		return (numDeleted);
	}

	private int deleteAttributes(Connection connection, String userId) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		PreparedStatement statement = accessor.getDeleteUserAttributesStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, userId, statement);

		getLogger().trace("deleted " + numDeleted + " attributes for identity " + userId);
		return (numDeleted);
	}

	private void deleteUser(Connection connection, String userId) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		PreparedStatement statement = accessor.getDeleteUserStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, userId, statement);
		getLogger().trace("deleted " + numDeleted + " identities for " + userId);
	}

	/**
	 * A failed delete is ignored only when isLoginAvailable then reports the login as available,
	 * which the log treats as not found. Otherwise the original exception is rethrown. An
	 * exception from isLoginAvailable itself propagates.
	 */
	private void deleteSecurityIdentity(String login) throws CustomException
	{
		ClearTrustIdentityHandler handler = new ClearTrustIdentityHandler();
		try
		{
			handler.deleteUser(login);
		}
		catch (CustomException e)
		{
			if (!handler.isLoginAvailable(login))
			{
				throw e;
			}
			//won't error if user not found
			getLogger().info("user " + login + " not found in RSA-CT to delete, skipping this");
		}
	}

	/**
	 * Residential associations go through scrubAssociations so voice-mail trees are handled. All
	 * other associations get the plain six-table delete by id. Both paths commit on one
	 * connection, and the method returns 1 on success.
	 */
	public int deleteAssociation(CpmCommonAssociation association) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = null;
		try
		{
			connection = accessor.getConnection(false);

			if (association.isResidential())
			{
				List<CpmCommonAssociation> associations = new ArrayList<CpmCommonAssociation>();
				associations.add(association);
				scrubAssociations(connection, associations);
			}
			else
			{
				deleteAssociation(connection, association.getId());
			}

			accessor.commitChanges(connection);
		}
		catch (CustomException e)
		{
			getLogger().error("error deleting association " + association, e);
			accessor.doRollback(connection);
			throw e;
		}
		catch (Throwable t)
		{
			getLogger().error("error deleting association " + association, t);
			accessor.doRollback(connection);
			throw new CustomException("100", t.toString());
		}
		finally
		{
			accessor.closeConnection(connection);
		}

		return (1);
	}

	// Records the primary and secondary orders of the user in the delete order table, then deletes the secondary orders
	public int deleteProfAndRecords(String userLogin) throws CustomException
	{
		getLogger().info("Entering deleteProfAndRecords method ");
		int numDeleted = 0;
		List<DeleteProfUtil> userIdObjects = null;
		List<DeleteProfUtil> custRecordObjects = null;
		Long userId = null;
		String ordNumber = null;
		String accNumber = null;
		String createDate = null;
		String deleteDate = null;
		RetrievalHandler rh = new RetrievalHandler();
		// A second handler instance, used only to call deleteCustOrd.
		CleanupHandler ch = new CleanupHandler();
		RetrievalAccessor accessor = new RetrievalAccessor();
		// Opened before the try block, so a failure here escapes without the error log and
		// wrapping below.
		Connection conn = accessor.getConnection(true);
		RetrievalTransformer transformer = new RetrievalTransformer();
		try{
		
		// Maps the login to the identity id that every later lookup and delete uses. A null
		// identity raises a NullPointerException, which the generic catch wraps with code "100".
		String cpmSeUserId = rh.getIdentityByLogin(userLogin, false).getId();
		getLogger().info("Get UserId");
	
		// A null result logs an error and leaves the return value at 0. An empty list sets it to
		// 1, inserts nothing, and still reads secondary orders.
		userIdObjects = rh.getProfForId(conn, accessor, transformer, cpmSeUserId);
		
		getLogger().info("Get Primary Order");
		if (userIdObjects != null)
		{
			numDeleted = 1;
			for (DeleteProfUtil util : userIdObjects)
			{
				userId = util.getUserId();
				ordNumber = util.getOrdNum();
				accNumber = util.getAccNum();
				createDate = util.getCrDate();
				deleteDate = util.getDelDate();
				// Both date strings must match format's pattern. A mismatch throws
				// IllegalArgumentException, and null text fails in SimpleDateFormat. Either is
				// caught by the Exception branch and rethrown as code "100".
				Date formattedCreateDate = format(createDate);
				Date formattedDeleteDate = format(deleteDate);
					
				getLogger().info("UserId =" + userId + " OrderNumber =" + ordNumber + " AccountNumber=" + accNumber
						+ " CreateDate=" + formattedCreateDate + " DeleteDate=" + formattedDeleteDate);
					
				getLogger().info("Inserting primary order to DeleteOrderRecord Table");
				rh.insertIntoDelOrdRec(ordNumber, userId, accNumber, formattedDeleteDate, formattedCreateDate);
			}

			// Fetched through the handler without conn. The inserts and the deleteCustOrd call
			// below do not share this method's connection, and this method never commits or rolls
			// back.
			custRecordObjects = rh.getCustOrd(cpmSeUserId);
			

			getLogger().info("Get Secondary Order");
			if (custRecordObjects != null)
			{
				for (DeleteProfUtil util : custRecordObjects)
				{
					userId = util.getUserId();
					ordNumber = util.getOrdNum();
					accNumber = util.getAccNum();
					createDate = util.getCrDate();
					deleteDate = util.getDelDate();
					Date formattedCreateDate = format(createDate);
					Date formattedDeleteDate = format(deleteDate);
					getLogger().info("UserId =" + userId + " OrderNumber =" + ordNumber + " AccountNumber=" + accNumber
							+ " CreateDate=" + formattedCreateDate + " DeleteDate=" + formattedDeleteDate);
						
					getLogger().info("Inserting secondary order to DeleteOrderRecord Table");
					rh.insertIntoDelOrdRec(ordNumber, userId, accNumber, formattedDeleteDate, formattedCreateDate);
				}
				// Runs only when secondary rows were returned, after every one of them has been
				// recorded. It opens its own connection inside deleteCustOrd.
				ch.deleteCustOrd(cpmSeUserId);
				getLogger().info("Deleted secondary order");
				accessor.closeConnection(conn);
			}
			
			
		}
		else
		{
			getLogger().error("no Profiles for userId " + cpmSeUserId);
		}
		}
		catch(CustomException e){
			getLogger().error("error deleting records of " + userLogin, e);
			throw e;
		}
		catch(Exception e){
			getLogger().error("error deleting records of " + userLogin, e);
			throw new CustomException("100", e.toString());
		}
		finally{
			accessor.closeConnection(conn);
		}
		// Returns 1 when the primary lookup returned a list, even an empty one, and 0 when it
		// returned null.
		return(numDeleted);
	
	}
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", for example "2020-01-31 14:05:00". The result is a
	 * java.sql.Date built from that instant. If parsing fails, an IllegalArgumentException carries
	 * the parse error.
	 */
	public Date format(String str_date)
	{
    DateFormat formatter ; 
    // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
    // threads.
    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
    java.util.Date date = null;
	try {
		date = formatter.parse(str_date);
	} catch (ParseException e) {
		throw new IllegalArgumentException(e);
	}
	java.sql.Date sqlDate = new java.sql.Date(date.getTime());
	return sqlDate;
	}

	// Authuser cleanup for APP
	public int deleteAuthUserAttr(String userId) throws CustomException
	{
		getLogger().info("Entering inside deleteAuthUserAttr method");
		CleanupAccessor accessor = new CleanupAccessor();
		Connection connection = accessor.getConnection(true);		
		DataBaseTransformer transformer = new DataBaseTransformer();
		try {
			/* getting Statement Object for Delete authuser attribute */
			PreparedStatement statement = accessor.deleteAuthUser(connection);
			int numDeleted = executeDeleteById(accessor, transformer, userId, statement);
			getLogger().trace("deleted " + numDeleted + " hints for identity " + userId);
			return (numDeleted);
		} finally {
			accessor.closeConnection(connection);
		}

	}

	// Customer Order Cleanup for APP
	public int deleteCustOrd(String userId) throws CustomException
	{
		getLogger().info("Entering inside deleteCustOrd method");
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();	
		Connection connection = accessor.getConnection(true);		
		try {
			/* getting Statement Object for Delete Customer Order */
			PreparedStatement statement = accessor.deleteCustOrdSt(connection);
			int numDeleted = executeDeleteById(accessor, transformer, userId, statement);
			getLogger().trace("deleted " + numDeleted + " hints for identity " + userId);
			return (numDeleted);
		} finally {
			accessor.closeConnection(connection);
		}
	}

	/**
	 * Non-voice-mail entries and plain voice-mail entries are fully deleted. A voice-mail ATN
	 * parent has its children deleted and is itself unassigned. For an MTN parent M with children
	 * A (an ATN parent with children x and y) and z, x and y are deleted through recursion, A is
	 * unassigned, z is deleted, then M is unassigned.
	 */
	private void scrubAssociations(Connection connection, List<CpmCommonAssociation> associations) throws CustomException
	{
		RetrievalHandler retrievalHandler = new RetrievalHandler();

		for (CpmCommonAssociation association : associations)
		{
			if (association.isVoiceMailAssociation())
			{
				if (association.isVoiceMailAtnParentAssociation())
				{
					// Children are read through RetrievalHandler, not through the connection
					// passed in.
					List<CpmCommonAssociation> children
							= retrievalHandler.getChildAssociations(association.getId());
					for (CpmCommonAssociation child : children)
					{
						deleteAssociation(connection, child.getId());
					}
					unassignAssociation(connection, association.getId());
				}
				else
				{
					if (association.isVoiceMailMtnParentAssociation())
					{
						List<CpmCommonAssociation> children
								= retrievalHandler.getChildAssociations(association.getId());
						for (CpmCommonAssociation child : children)
						{
							if (child.isVoiceMailAtnParentAssociation())
							{
								List<CpmCommonAssociation> greatGrands
										= retrievalHandler.getChildAssociations(child.getId());
								// The grandchildren pass through the same rules, so an ATN parent
								// among them gets its own children deleted and is unassigned too.
								scrubAssociations(connection, greatGrands);
								unassignAssociation(connection, child.getId());
							}
							else
							{
								deleteAssociation(connection, child.getId());
							}
						}
						unassignAssociation(connection, association.getId());
					}
					else
					{
						deleteAssociation(connection, association.getId());
					}
				}
			}
			else
			{
				deleteAssociation(connection, association.getId());
			}
		}
	}

	/**
	 * Runs on the caller's connection without committing. The six deletes share one accessor and
	 * transformer, and the customer profile row is removed last, after its roles, attributes, app
	 * data, hierarchy links and order.
	 */
	public void deleteAssociation(Connection connection, String id) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		deleteCustomerProfileAppRoles(connection, accessor, transformer, id);
		deleteCustomerProfileAttributes(connection, accessor, transformer, id);
		deleteAppData(connection, accessor, transformer, id);
		deleteProfileHierarchyAppAssoc(connection, accessor, transformer, id);
		// Order details are looked up by profile id and audited inside this step, before the
		// profile row itself is deleted on the next line.
		deleteCustomerOrder(connection, accessor, transformer, id);
		deleteCustomerProfile(connection, accessor, transformer, id);
	}

	private int deleteCustomerProfileAppRoles(Connection connection, CleanupAccessor accessor,
			DataBaseTransformer transformer, String id) throws CustomException
	{
		PreparedStatement statement = accessor.getDeleteAssociationRolesStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("deleted from cust_prfl_app_role " + id);

		return numDeleted;
	}

	private int deleteCustomerProfileAttributes(Connection connection, CleanupAccessor accessor,
			DataBaseTransformer transformer, String id) throws CustomException
	{
		PreparedStatement statement = accessor.getDeleteAssociationAttributesStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("deleted from customerprofile_attrib " + id);

		return numDeleted;
	}

	private int deleteAppData(Connection connection, CleanupAccessor accessor, DataBaseTransformer transformer, String id)
			throws CustomException
	{
		PreparedStatement statement = accessor.getDeleteAssociationAppDataStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("deleted from appdata " + id);

		return numDeleted;
	}

	private int deleteProfileHierarchyAppAssoc(Connection connection, CleanupAccessor accessor,
			DataBaseTransformer transformer, String id) throws CustomException
	{
		PreparedStatement statement = accessor.getDeleteAssociationHierarchyAppAssocStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("deleted from profilehierarchyappassoc " + id);

		return numDeleted;
	}

	private int deleteCustomerProfile(Connection connection, CleanupAccessor accessor, DataBaseTransformer transformer,
			String id) throws CustomException
	{
		PreparedStatement statement = accessor.getDeleteAssociationStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("deleted from customerprofile " + id);

		return numDeleted;
	}

	/**
	 * Binds the id to the unassign statement through the same helper as the deletes. The returned
	 * count is whatever executeUpdate reports for that statement.
	 */
	private int unassignAssociation(Connection connection, String id) throws CustomException
	{
		CleanupAccessor accessor = new CleanupAccessor();
		DataBaseTransformer transformer = new DataBaseTransformer();

		PreparedStatement statement = accessor.getUnassignAssociationStatement(connection);
		int numDeleted = executeDeleteById(accessor, transformer, id, statement);
		getLogger().trace("unassigned association " + id);

		return numDeleted;
	}
	/*Records the order of the customer profile in the audit table, then deletes it*/
	public int deleteCustomerOrder(Connection connection, CleanupAccessor accessor, DataBaseTransformer transformer, String id) throws CustomException{
		int numDeleted = 0;
		RetrievalHandler handler = new RetrievalHandler();
		PreparedStatement statement = null;
		try{
			// The current time becomes the delete date in the audit row. The create date comes
			// from the stored text through format.
			java.util.Date javaDate = Calendar.getInstance().getTime();
			Date currentDate = new java.sql.Date(javaDate.getTime());
			DeleteProfUtil delprofutil = handler.getCustomerOrderDetailsByCustomerProfileId(id);
			// Missing details or a null or empty order number skip both the audit insert and the
			// delete, log a warning and return 0.
			if(null!= delprofutil  &&  null != delprofutil.getOrdNum() && !delprofutil.getOrdNum().isEmpty()){
			getLogger().info("Inserting delete order details  to audit table");
			handler.insertIntoDelOrdRec(delprofutil.getOrdNum(), delprofutil.getUserId(),
					delprofutil.getAccNum(), currentDate,
					format(delprofutil.getCrDate()));
			// A primary profile deletes entries by the order's user id together with
			// CREATEDBYUSERLOGINNAME rather than by profile id. Its update count is not captured,
			// so this path returns 0.
			if(delprofutil.isPrimary()){				
				/*Primary profile: delete the user's customer profile entries created by CREATEDBYUSERLOGINNAME */
	    	  statement = accessor.deleteCustomerProfileByUserIdAndCreateUsr(connection);
	    	  transformer.populateStatementByIdAndValue(statement, delprofutil.getUserId(),CREATEDBYUSERLOGINNAME);
	    	  accessor.executeUpdate(statement);
	    	  getLogger().trace("Order deleted for the customeprofileId "+ id);
			
			}else{
				// A non-primary profile deletes its order by profile id and returns that update
				// count.
				statement = accessor.deleteCustomerOrderByCustomerProfileId(connection);
				numDeleted = executeDeleteById(accessor, transformer, id, statement);
				getLogger().trace("Order deleted for the customeprofileId "+ id);
			}
			}else{
				getLogger().warn("Order details not available for the customerprofile "+ id );
			}
			
			
		}catch(CustomException e){
			// The exception is logged as both message and throwable, then rethrown as is. Other
			// exceptions become code "100" below.
			getLogger().error(e,e);
			throw e;
		}catch(Exception e){
			getLogger().error(e,e);
			throw new CustomException("100", e.toString());
		}finally{
			accessor.closePreparedStatement(statement);
		}
		
		return numDeleted;
	}

}
