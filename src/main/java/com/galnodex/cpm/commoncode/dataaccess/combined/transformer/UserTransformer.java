package com.galnodex.cpm.commoncode.dataaccess.combined.transformer;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UserTransformer {
	private Logger logger = null;

	/**
	 * The logger is created on first use, not when the object is built.
	 */
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(UserTransformer.class);
		}
		return logger;
	}

	/**
	 * Fills the three placeholders of a login-change statement in order: new login, then user
	 * name, then user id; the statement's SQL must expect that order.
	 */
	public void populateChangeLogin(
			PreparedStatement ps,
			String userId,
			String newLogin,
			String userName)
						throws CustomException {
		try {
			ps.setString(1, newLogin);
			ps.setString(2, userName);
			ps.setString(3, userId);

		} catch (SQLException sqle) {
			// Any SQL failure is logged and rethrown as a CustomException with code "99", so
			// callers never see the SQLException itself.
			getLogger().error(sqle, sqle);
			throw new CustomException("99",
					"Internal Sql Exception");
		}
	}
}
