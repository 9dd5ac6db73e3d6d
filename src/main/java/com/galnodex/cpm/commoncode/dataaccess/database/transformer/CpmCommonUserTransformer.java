/*
 * Binds user identity, attribute, status and security-hint values into prepared statements and
 * maps result sets into CpmCommonUser, CpmCommonHint and CpmCommonAttribute objects. Callers
 * prepare the SQL, call the matching populate method, execute it, and pass any result set to a
 * build method. The build methods read columns by position, so the column order in the SELECT must
 * match. Update methods bind the new values before the key columns. Every SQLException is logged
 * and rethrown as a CustomException with code "99".
 */
package com.galnodex.cpm.commoncode.dataaccess.database.transformer;

import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonAttribute;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonHint;
import com.galnodex.cpm.commoncode.dataaccess.domain.CpmCommonUser;
import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Transforms Java objects to DB and DB values to Java objects
 */
public class CpmCommonUserTransformer extends DataBaseTransformer {
	/**
	 * Private to this class, so its errors are logged under this class's name rather than
	 * DataBaseTransformer's.
	 */
	private Logger logger = null;
	/**
	 * This fixed value is bound at the fourth position on hint insert and the third on hint
	 * update, so both statements write the same constant.
	 */
	private static final String NONCANNED_HINT_VALUE = "";
	
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(CpmCommonUserTransformer.class);
		}
		return logger;
	}
	
	/**
	 * Populate insert identity
	 * 
	 * @param statement Insert identity prepared
	 * statement 
	 * @param id
	 * @param login
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @param identityStatus Associated identity status
	 * @param createdBy
	 * @throws CustomException
	 */
	public void populateInsertIdentity(PreparedStatement statement,
			String id, String login, String firstName, String lastName, 
			String email, String identityStatus, String createdBy) throws CustomException {
		
	    // The positions differ from the argument order: login is bound at position 4, after the
	    // first and last names.
	    try {
	    // set statement parameters
	    	statement.setString(1, id);
	    	statement.setString(2, firstName);
	    	statement.setString(3, lastName);
	    	statement.setString(4, login);
	    	statement.setString(5, email);
	    	statement.setString(6, identityStatus);
	    	statement.setString(7, createdBy);
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	/**
	 * Binds the new value and updatedBy first, then userId and the attribute name at positions 3
	 * and 4, so the key follows the SET values. attribute must not be null, because its getters
	 * are called directly.
	 */
	public void populateUpdateAttribute(PreparedStatement statement, String userId,
			CpmCommonAttribute attribute, String updatedBy) throws CustomException {
		try {
			statement.setString(1, attribute.getValue());
			statement.setString(2, updatedBy);
			statement.setString(3, userId);
			statement.setString(4, attribute.getName());
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * Unlike the update, positions run userId, name, value, createdBy in argument order.
	 */
	public void populateInsertAttribute(PreparedStatement statement, String userId,
			CpmCommonAttribute attribute, String createdBy) throws CustomException {
		try {
			statement.setString(1, userId);
			statement.setString(2, attribute.getName());
			statement.setString(3, attribute.getValue());
			statement.setString(4, createdBy);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds userId at position 1 and the attribute string at position 2.
	 */
	public void populateDeleteAttribute(PreparedStatement statement, String userId,
			String attribute) throws CustomException {
		try {
			statement.setString(1, userId);
			statement.setString(2, attribute);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	
	/**
	 * Reads only the first row and maps columns 1 to 9 onto id, login, first and last name, email,
	 * status, and the created, updated and last-accessed dates; any extra rows are ignored. No row
	 * raises CustomException code "-7". That is not a SQLException, so it passes through the catch
	 * unchanged.
	 */
	public CpmCommonUser buildUser(ResultSet resultSet) throws CustomException {
		CpmCommonUser cpmCommonUser = new CpmCommonUser();
		try {
			if (resultSet.next()) {
				cpmCommonUser.setId(resultSet.getString(1));
				cpmCommonUser.setLogin(resultSet.getString(2));
				cpmCommonUser.setFirstName(resultSet.getString(3));
				cpmCommonUser.setLastName(resultSet.getString(4));
				cpmCommonUser.setEmailAddress(resultSet.getString(5));
				cpmCommonUser.setIdentityStatus(resultSet.getString(6));
				cpmCommonUser.setCreatedDate(resultSet.getString(7));
				cpmCommonUser.setUpdatedDate(resultSet.getString(8));
				cpmCommonUser.setLastAccessedDate(resultSet.getString(9));
			} else {
				throw new CustomException("-7","Invalid Input Data: User Login Name does not exist ");
			}
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
		return cpmCommonUser;
	}

	
	/**
	 * Builds one hint per row from columns 1 to 3 as id, question and answer. An empty result
	 * gives an empty list.
	 */
	public List<CpmCommonHint> buildHints(ResultSet resultSet) throws CustomException {
		List<CpmCommonHint> hints = new ArrayList<CpmCommonHint>();
		try {
			CpmCommonHint hint = null;
			while (resultSet.next()) {
				hint = new CpmCommonHint();
				hint.setId(resultSet.getString(1));
				hint.setQuestion(resultSet.getString(2));
				hint.setAnswer(resultSet.getString(3));
				
				hints.add(hint);
			}
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
		return hints;
	}
	
	/**
	 * Columns 1 and 2 become name and value. Rows with the same name are kept as separate entries,
	 * in row order.
	 */
	public List<CpmCommonAttribute> buildAttributes(ResultSet resultSet) throws CustomException {
		List<CpmCommonAttribute> attributes = new ArrayList<CpmCommonAttribute>();
		try {
			CpmCommonAttribute attribute = null;
			while (resultSet.next()) {
				attribute = new CpmCommonAttribute();
				attribute.setName(resultSet.getString(1));
				attribute.setValue(resultSet.getString(2));

				attributes.add(attribute);
			}
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
		return attributes;
	}
	
	/**
	 * Each of first name, last name and email falls back to the value already on user when the
	 * argument is null or empty, because StringUtils.isEmpty treats both alike. A caller can
	 * therefore change one field by passing the others empty. For example, firstName null and
	 * lastName "X" bind user.getFirstName() at position 1 and "X" at position 2.
	 */
	public void populateUpdateIdentity(PreparedStatement statement,
			CpmCommonUser user, String firstName, String lastName, String email, 
			String updated) throws CustomException {

		try {
			// if no new value was passed in then keep the user's current value
			if ( StringUtils.isEmpty(firstName)) {
				statement.setString(1, user.getFirstName());
				getLogger().trace("using firstName="+user.getFirstName());
			} else {
				statement.setString(1, firstName);
				getLogger().trace("using firstName="+firstName);
			}

			if ( StringUtils.isEmpty(lastName)) {
				statement.setString(2, user.getLastName());
				getLogger().trace("using lastName="+user.getLastName());
			} else {
				statement.setString(2, lastName);
				getLogger().trace("using lastName="+lastName);
			}

			if ( StringUtils.isEmpty(email)) {
				statement.setString(3, user.getEmailAddress());
				getLogger().trace("using email="+user.getEmailAddress());
			} else {
				statement.setString(3, email);
				getLogger().trace("using email="+email);
			}

			statement.setString(4, updated);
			// The user's id is always read here as the key, so user must not be null even when all
			// three new values are supplied.
			statement.setString(5, user.getId());
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * The argument order is userId, status, updatedBy, but status is bound first and userId
	 * last.
	 */
	public void populateUpdateStatusStatement(PreparedStatement statement,
			String userId, String status, String updatedBy)
			throws CustomException {
		try {
			statement.setString(1, status);
			statement.setString(2, updatedBy);
			statement.setString(3, userId);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
	
	/**
	 * Binds the identity id, then the hint's question and answer, then the fixed constant at
	 * position 4. hint must not be null.
	 */
	public void populateInsertHintIdentity(PreparedStatement statement, String identityId, 
			CpmCommonHint hint) throws CustomException {
		try {
			statement.setString(1, identityId);
			statement.setString(2, hint.getQuestion());
			statement.setString(3, hint.getAnswer());
			statement.setString(4, NONCANNED_HINT_VALUE);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}

	/**
	 * The hint id is bound last, at position 5, after the user id. The same fixed value is bound
	 * at position 3 as on insert.
	 */
	public void populateUpdateHint(PreparedStatement statement, String userId,
			CpmCommonHint hint) throws CustomException {
		try {
			statement.setString(1, hint.getQuestion());
			statement.setString(2, hint.getAnswer());
			statement.setString(3, NONCANNED_HINT_VALUE);
			statement.setString(4, userId);
			statement.setString(5, hint.getId());
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}

	}
	
}
