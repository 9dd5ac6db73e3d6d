/*
 * Base class of the transformers. It binds a single id, a date, or an id and value pair into
 * prepared statements, and reduces result sets to a boolean, string, int or list of strings,
 * always read from column 1. Its logger is private, so failures here are logged under this class's
 * name even when a subclass instance calls the method. A SQLException becomes CustomException code
 * "99".
 */
package com.galnodex.cpm.commoncode.dataaccess.database.transformer;

import com.galnodex.cpm.commoncode.embarq.exception.CustomException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataBaseTransformer {
	private Logger logger = null;
	
	private Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger(DataBaseTransformer.class);
		}
		return logger;
	}

	public void populateStatementById(PreparedStatement statement, int id) throws CustomException {
	    try {
	    	statement.setInt(1, id);
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	public void populateStatementById(PreparedStatement statement, String id) throws CustomException {
	    try {
	    	statement.setString(1, id);
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	/**
	 * date is in epoch milliseconds; it is wrapped in a java.sql.Date and bound at position 1.
	 */
	public void populateStatementByDate(PreparedStatement statement, long date) throws CustomException {
	    try {
	    	statement.setDate(1, new java.sql.Date(date));
	    } catch (SQLException sqle) {
	    	getLogger().error(sqle, sqle);
	    	throw new CustomException("99", "Internal Sql Exception");
	    }
	 }
	
	/**
	 * Returns null for null input; otherwise returns a java.sql.Date holding the same millisecond
	 * value.
	 */
	public Date convertDate(java.util.Date date) {
		Date sqlDate = null;
		if ( date != null ) {
			sqlDate = new Date(date.getTime());
		}
		return sqlDate;
	}


  	/**
  	 * Expects at least one row and treats its first column as a count: 3 gives true and 0 gives
  	 * false. An empty result raises CustomException code "100", which passes out of the catch
  	 * because it is not a SQLException.
  	 */
  	public boolean getExists(ResultSet resultSet) throws CustomException {
  		int exists = 0;
  		try {
  			if ( resultSet.next() ) {
  				exists = resultSet.getInt(1);
  			} else {
  				throw new CustomException("100", "Internal Failure In Service");
  			}
  			return exists > 0;
  		} catch (SQLException e) {
  			getLogger().error(e,e);
  			throw new CustomException("99", "Internal Sql Exception");
  		}
	}

  	/**
  	 * Reads every row and keeps the last row's column 1. One row gives its value, and no rows give
  	 * null.
  	 */
  	public String getString(ResultSet resultSet) throws CustomException {
  		String s = null;
  		try {
  			while ( resultSet.next() ) {
  				s =  resultSet.getString(1);
  			}
  			return s;
  		} catch (SQLException e) {
  			getLogger().error(e,e);
  			throw new CustomException("99", "Internal Sql Exception");
  		}
	}

  	/**
  	 * Collects column 1 of every row in order. Duplicates and SQL NULLs are kept, and no rows give
  	 * an empty list.
  	 */
  	public List<String> getStringList(ResultSet resultSet) throws CustomException {
  		List<String> s = new ArrayList<String>();
  		try {
  			while ( resultSet.next() ) {
  				s.add(resultSet.getString(1));
  			}
  			return s;
  		} catch (SQLException e) {
  			getLogger().error(e,e);
  			throw new CustomException("99", "Internal Sql Exception");
  		}
	}

  	/**
  	 * As in getString, the last row wins. No rows give 0, and a SQL NULL also reads as 0 under
  	 * JDBC getInt.
  	 */
  	public int getInt(ResultSet resultSet) throws CustomException {
  		int ret = 0;
  		try {
  			while ( resultSet.next() ) {
  				ret = resultSet.getInt(1);
  			}
  		} catch (SQLException e) {
  			getLogger().error(e,e);
  			throw new CustomException("99", "Internal Sql Exception");
  		}
  		return ret;
  	}

	public void populateStatementByIdAndValue(PreparedStatement statement,
			long id, String value) throws CustomException {
		try {
			// id is bound as a long at position 1 and value as a string at position 2.
			statement.setLong(1, id);
			statement.setString(2, value);
		} catch (SQLException e) {
			getLogger().error(e,e);
			throw new CustomException("99", "Internal Sql Exception");
		}
	}
}
