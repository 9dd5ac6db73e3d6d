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
	 * Fills the three placeholders of a login-change statement in order: new login, then the
	 * modifying user, then the current login; the statement's SQL must expect that order.
	 */
	public void populateChangeLogin(
			PreparedStatement ps,
			String currentLogin,
			String newLogin,
			String modifiedBy)
						throws CustomException {
		try {
			ps.setString(1, newLogin);
			ps.setString(2, modifiedBy);
			ps.setString(3, currentLogin);

		} catch (SQLException sqle) {
			// Any SQL failure is logged and rethrown as a CustomException with code "99", so
			// callers never see the SQLException itself.
			getLogger().error(sqle, sqle);
			throw new CustomException("99",
					"Internal Sql Exception");
		}
	}
}
