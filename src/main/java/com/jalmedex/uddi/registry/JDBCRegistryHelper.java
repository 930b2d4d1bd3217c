/*
 * Persists UDDI registry objects (business entities, services, binding templates, tModels, their
 * keyed references, contacts and discovery URLs) in relational tables and reads them back as
 * uddi4j objects. Every statement is built as SQL text, with values quoted through escapeSql or
 * sqlValue, and runs through executeUpdate or executeQuery, each of which opens its own connection
 * via connect and closes it afterwards. The store methods flatten each object into column maps and
 * insert them, some first deleting or updating the rows they replace. The find, get and mapRS
 * methods run SELECTs and rebuild objects row by row, issuing further queries for nested parts.
 * Columns with the UC suffix hold upper-cased copies written at store time, which
 * appendCaseFindQualifiers targets for case-insensitive search.
 */
package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.config.JDBCConfig;
import com.jalmedex.uddi.config.RegistryConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.HostingRedirector;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.InstanceParms;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.Address;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.business.Contact;
import org.uddi4j.datatype.business.Contacts;
import org.uddi4j.datatype.business.Email;
import org.uddi4j.datatype.business.Phone;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;

/**
 * this class is used to persist the UDDI ServiceRecord in the database<br>
 * <br>
 * the information for the JDBC drivers is located in the JDBCConfig class <br>
 * 
 * @see com.jalmedex.uddi.config.JDBCConfig <br>
 * <br>
 * This helper uses the registry logger to output the debugging information<br>
 */
public class JDBCRegistryHelper implements DBObjectNames {

	/**
	 * Shared by every method; debug messages are built only inside isDebugEnabled checks, so their
	 * string concatenation costs nothing when debug logging is off.
	 */
	private static final Logger logger
		= LogControl.getLogger("JDBCRegistryHelper");

	/**
	 * doubles single quotes so a value can be placed inside an SQL string literal
	 */
	private static String escapeSql(String value) {
		// Example: it's becomes it''s, which SQL reads back as it's inside the quotes. A null
		// value passes through as null, so callers that concatenate the result get the text null;
		// sqlValue handles null before calling this.
		return value == null ? null : value.replace("'", "''");
	}

	/** The SQL literal of a column value: NULL, or the escaped text in quotes. */
	private static String sqlValue(String value) {
		// Used for the SET and VALUES lists so that a null map entry stores SQL NULL rather than
		// text; for example null gives NULL and a'b gives 'a''b'.
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}

	/** The time now, as LastUpdated holds it: text that sorts in time order. */
	private static String lastUpdated() {
		// The pattern gives year-month-day, a space, then hours:minutes:seconds.milliseconds, all
		// fixed width and zero padded, so comparing two values as text orders them as in time;
		// appendDateFindQualifiers sorts on this column.
		return String.format("%tF %<tT.%<tL", new Date());
	}

	/**
	 * Returns an open connection or null: null when the configured driver class is null or
	 * getConnection throws, in both cases after logging. Credentials are passed only when username
	 * and password are both non-null, otherwise the URL alone is used. A failed Class.forName is
	 * only logged, and the connection attempt still goes ahead with whatever drivers DriverManager
	 * already knows.
	 */
	public static Connection connect(String connectionURL) {
		JDBCConfig jdbcConfig = RegistryConfig.getHandle().getJDBCConfig();

		String driverClass = jdbcConfig.getDriverClass();
		String username = jdbcConfig.getUsername();
		String password = jdbcConfig.getPassword();

		if (driverClass != null) {
			try {
				// Loading the class lets a driver that registers itself during class
				// initialisation be found by DriverManager before getConnection runs.
				Class.forName(driverClass);

			} catch (ClassNotFoundException cnfe) {
				if (logger.isDebugEnabled()) {
					logger.debug(
						"Could not instantiate Driver class: " + driverClass);
				}
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Driver class read as null " + driverClass);
			}
		}

		Connection connection = null;
		if (logger.isDebugEnabled()) {
			logger.debug(
				"Connecting to database using JDBC driver: " + driverClass);
		}

		if (jdbcConfig.getDriverClass() != null) {

			try {
				// check to see if credentials supplied 
				if (username != null && password != null) {
					if (logger.isDebugEnabled()) {
						logger.debug(
							"Trying to connect to database with connectURL : "
								+ connectionURL);
					}

					connection =
						DriverManager.getConnection(
							connectionURL,
							username,
							password);
				} else { //no credentials supplied 

					if (logger.isDebugEnabled()) {
						logger.debug(
							"No credentials supplied: Trying to connect to database with connectURL : "
								+ connectionURL);
					}
					connection = DriverManager.getConnection(connectionURL);
				}
			} catch (SQLException ex) {
				logger.error(
					"No credentials supplied: Trying to connect to database with connectURL : "
						+ connectionURL,
					ex);
			}
		} else {
			logger.error("DataSourceName cannot be null");
		}
		return connection;
	}

	/**
	 * The connection that connect gave, or an SQLException when it gave none, for the reason
	 * that connect has logged.
	 */
	private static Connection connected(Connection ctn) throws SQLException {
		// Turning a null connection into an SQLException lets the try-with-resources callers
		// handle a missing connection and a failing statement in one catch block, with one message
		// and one exception type.
		if (ctn == null) {
			throw new SQLException("No connection to the database");
		}
		return ctn;
	}

	/**
	 * executes an SQL update
	 */
	public static int executeUpdate(String sql) {
		JDBCConfig jdbcConfig = RegistryConfig.getHandle().getJDBCConfig();

		// -1 is only a start value: on success the driver's row count replaces it, and on failure
		// the method throws instead of returning it. Each call runs on a fresh connection, so
		// statements already run by a store method are not undone when a later one fails.
		int returnValue = -1;
		if (logger.isDebugEnabled()) {
			logger.debug("Executing SQL update: query  " + sql);
		}

		// Each call opens a connection of its own through connect. The statement and the
		// connection are closed when done, also when the update fails.
		try (Connection ctn = connected(connect(jdbcConfig.getDatabaseUrl()));
			Statement stm =
				ctn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_UPDATABLE)) {
			returnValue = stm.executeUpdate(sql);
		} catch (SQLException ex) {
			logger.error(
				"Unable to execute update for sql : " + sql,
				ex);
			// the update is not done, so the request that asked for it fails
			throw new IllegalStateException("Unable to execute update : " + ex.getMessage(), ex);
		}
		return returnValue;
	}

	/**
	 * builds and executes an SQL update of the rows matching the qualifiers
	 */
	public static int executeUpdate(
		String tableName,
		HashMap qualifiers,
		HashMap values) {

		// Builds UPDATE table SET c1 = v1, c2 = v2 WHERE q1 = 'k1' AND q2 = 'k2'. Both maps must
		// be non-empty, because the trims below assume at least one trailing comma and one
		// trailing AND.
		String colName = "";
		String colValue = "";

		StringBuffer sqlSB = new StringBuffer();
		sqlSB.append("UPDATE " + tableName + " SET");

		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			colName = (String) it.next();
			colValue = (String) values.get(colName);
			sqlSB.append(" " + colName + " = " + sqlValue(colValue) + ",");
		}

		// Drops the comma after the last assignment. Example: values {Name: A, NameUC: null} give
		// SET Name = 'A', NameUC = NULL, in the map's iteration order.
		sqlSB.setLength(sqlSB.length() - 1);
		sqlSB.append(" WHERE");

		for (Iterator it = qualifiers.keySet().iterator(); it.hasNext();) {
			colName = (String) it.next();
			colValue = (String) qualifiers.get(colName);
			// Unlike the SET values, qualifier values always go in as quoted text, never as NULL.
			sqlSB.append(" " + colName + " = '" + escapeSql(colValue) + "' AND");
		}

		String sql = sqlSB.toString();
		// Cuts the final AND but keeps the space before it. Example: values {Name: A} and
		// qualifiers {TModelKey: k} give UPDATE TModel SET Name = 'A' WHERE TModelKey = 'k'
		// followed by a space.
		sql = sql.substring(0, sql.length() - 3);

		return executeUpdate(sql);
	}

	/**
	 * builds and executes an SQL insert
	 */
	public static int executeUpdate(String tableName, HashMap values) {

		// Builds INSERT INTO table(c1,c2) VALUES(v1,v2) from one map. The map must be non-empty,
		// since the trim after the column list assumes a trailing comma there.
		String colName = "";
		String colValue = "";

		StringBuffer sqlSB = new StringBuffer();
		sqlSB.append("INSERT INTO " + tableName + "(");

		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			colName = (String) it.next();
			colValue = (String) values.get(colName);
			sqlSB.append(colName + ",");
		}

		sqlSB.setLength(sqlSB.length() - 1);
		sqlSB.append(") VALUES(");

		// Iterates the same unmodified map a second time, so the values come out in the same order
		// as the column names. Example: {A: x, B: null} gives INSERT INTO T(A,B) VALUES('x',NULL).
		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			colName = (String) it.next();
			colValue = (String) values.get(colName);
			sqlSB.append(sqlValue(colValue) + ",");
		}

		String sql = sqlSB.toString();
		// Replaces the last comma with the closing parenthesis.
		sql = sql.substring(0, sql.length() - 1) + ")";

		return JDBCRegistryHelper.executeUpdate(sql);
	}

	public static void executeDelete(
		String pk,
		String tableName,
		String pkName) {
		// Deletes every row whose key column equals pk, which may be no row at all; the row count
		// from executeUpdate is not passed back to the caller.
		String sql =
			"DELETE FROM "
				+ tableName
				+ " WHERE "
				+ pkName
				+ "='"
				+ escapeSql(pk)
				+ "'";
		JDBCRegistryHelper.executeUpdate(sql);
	}

	/**
	 * executes an SQL query and returns an OfflineResultSet
	 */
	public static OfflineResultSet executeQuery(String sql) {
		JDBCConfig jdbcConfig = RegistryConfig.getHandle().getJDBCConfig();

		if (logger.isDebugEnabled()) {
			logger.debug("Executing SQL query : " + sql);
		}
		OfflineResultSet offlineResultSet = null;
		// Each call opens a connection of its own through connect. The ResultSet, the Statement
		// and the connection are closed when done, also when the query fails.
		try (Connection ctn = connected(connect(jdbcConfig.getDatabaseUrl()));
			Statement stm =
				ctn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			ResultSet resultSet = stm.executeQuery(sql)) {
			// The OfflineResultSet is built here, inside the try, because the ResultSet, Statement
			// and connection are all closed when the block ends; callers afterwards read rows only
			// through getRowCount and getValueAt on it.
			offlineResultSet = new OfflineResultSet(resultSet);
		} catch (SQLException ex) {
			logger.error(
				"Unable to execute query for sql : " + sql,
				ex);
			// there is no result, so the request that asked for it fails
			throw new IllegalStateException("Unable to execute query : " + ex.getMessage(), ex);
		}
		// offlineResultSet is non-null here, since every failure above has already thrown.
		if (logger.isDebugEnabled()) {
			logger.debug(
				"SQL query results : "
					+ offlineResultSet.getRowCount());
		}

		return offlineResultSet;
	}

	/**
	 * find method used by UDDI <br>
	 * <br>
	 * @param name the authorized name we are looking for <br>
	 * @param tableName the table to search <br>
	 * @param colName the column holding the authorized name <br>
	 * <br>
	 * @return the rows that correspond to the authorized name <br>
	 */
	public static OfflineResultSet findByAuthorizedName(
		String name,
		String tableName,
		String colName) {
		if (logger.isDebugEnabled()) {
			logger.debug("findByAuthorizedName(" + name + ")");
		}

		StringBuffer sqlSB = new StringBuffer();

		// Example: name x, table BusinessEntity and column AuthorizedName give SELECT * FROM
		// BusinessEntity WHERE AuthorizedName='x'. Table and column names are inserted as given;
		// only the value is escaped.
		sqlSB.append("SELECT * FROM " + tableName + " WHERE");
		sqlSB.append(" " + colName + "='" + escapeSql(name) + "'");

		return JDBCRegistryHelper.executeQuery(sqlSB.toString());
	}

	/**
	 * Same query shape as findByAuthorizedName: every row whose pkName column equals pk, returned
	 * unmapped for one of the mapRS methods.
	 */
	public static OfflineResultSet findByPrimaryKey(
		String pk,
		String tableName,
		String pkName) {
		if (logger.isDebugEnabled()) {
			logger.debug("findByPrimaryKey(" + pk + ")");
		}

		StringBuffer sqlSB = new StringBuffer();

		sqlSB.append("SELECT * FROM " + tableName + " WHERE");
		sqlSB.append(" " + pkName + "='" + escapeSql(pk) + "'");

		return JDBCRegistryHelper.executeQuery(sqlSB.toString());
	}

	/**
	 * Builds one BusinessEntity per row, in row order, from the row's own columns only; contacts,
	 * bags and services are loaded separately through findContactVector, the keyed reference
	 * getters and getBusinessServicesVector.
	 */
	public static Vector mapRSToBEVector(OfflineResultSet rs) {
		Vector beVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			BusinessEntity be = new BusinessEntity();
			be.setAuthorizedName(rs.getValueAt("AuthorizedName", i));
			be.setBusinessKey(rs.getValueAt("BusinessKey", i));
			be.setDefaultDescriptionString(rs.getValueAt(
				"Description",
				i));
			// The Name object is set first so that getDefaultName() on the next line returns it to
			// receive the row's text.
			be.setDefaultName(new Name());
			be.getDefaultName().setText(rs.getValueAt("Name", i));
			be.setOperator(rs.getValueAt("OperatorSite", i));

			beVector.add(be);
		}
		return beVector;
	}

	/**
	 * Each row becomes a KeyedReference from KeyName, KeyValue and TModelKey; an empty result
	 * gives an empty Vector, which mapRSToBSVector still places in a CategoryBag.
	 */
	public static Vector mapRSToKRVector(OfflineResultSet rs) {
		Vector krVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			KeyedReference kr = new KeyedReference();
			kr.setKeyName(rs.getValueAt("KeyName", i));
			kr.setKeyValue(rs.getValueAt("KeyValue", i));
			kr.setTModelKey(rs.getValueAt("TModelKey", i));
			krVector.add(kr);
		}
		return krVector;
	}

	/**
	 * Builds lightweight BusinessInfo objects from BusinessKey, Description and Name, with no
	 * further queries; getBusinessInfo is the variant that also loads service infos.
	 */
	public static Vector mapRSToBIVector(OfflineResultSet rs) {
		Vector biVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			BusinessInfo bi = new BusinessInfo();
			bi.setBusinessKey(rs.getValueAt("BusinessKey", i));
			bi.setDefaultDescriptionString(rs.getValueAt(
				"Description",
				i));
			bi.setName(rs.getValueAt("Name", i));
			// only an empty service info is set here
			ServiceInfos sInfos = new ServiceInfos();
			bi.setServiceInfos(sInfos);

			biVector.add(bi);
		}
		return biVector;
	}

	/**
	 * One ServiceInfo per row from BusinessKey, Name and ServiceKey, with no further queries.
	 */
	public static Vector mapRSToSIVector(OfflineResultSet rs) {
		Vector siVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			ServiceInfo si = new ServiceInfo();
			si.setBusinessKey(rs.getValueAt("BusinessKey", i));
			si.setName(rs.getValueAt("Name", i));
			si.setServiceKey(rs.getValueAt("ServiceKey", i));

			siVector.add(si);
		}

		return siVector;

	}

	/**
	 * Each row becomes a full BusinessService: besides its own columns it runs one query for its
	 * category references and one for its binding templates, and each binding template runs one
	 * more for its tModel instances, so n services cost at least 2n further queries.
	 */
	public static Vector mapRSToBSVector(OfflineResultSet rs) {
		Vector bsVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			BusinessService bs = new BusinessService();
			bs.setBusinessKey(rs.getValueAt("BusinessKey", i));
			bs.setDefaultDescriptionString(rs.getValueAt(
				"Description",
				i));

			// A row with a null Name still gets a Name object holding the fixed text Made up name,
			// so getServiceInfos and other callers always find a default name.
			if (rs.getValueAt("Name", i) != null) {
				bs.setDefaultName(new Name(rs.getValueAt("Name", i)));
			} else {
				bs.setDefaultName(new Name("Made up name"));
			}

			bs.setServiceKey(rs.getValueAt("ServiceKey", i));

			// get the CategoryBag
			OfflineResultSet catRS =
				JDBCRegistryHelper.executeQuery(
					"SELECT * FROM Service_KeyedReference WHERE ServiceKey='"
						+ escapeSql(bs.getServiceKey())
						+ "'");

			CategoryBag catBag = new CategoryBag();
			catBag.setKeyedReferenceVector(mapRSToKRVector(catRS));
			bs.setCategoryBag(catBag);

			// get the BindingTemplates
			OfflineResultSet bindRS =
				JDBCRegistryHelper.executeQuery(
					"SELECT * FROM BindingTemplate WHERE ServiceKey='"
						+ escapeSql(bs.getServiceKey())
						+ "'");

			BindingTemplates bts = new BindingTemplates();
			bts.setBindingTemplateVector(mapRSToBTVector(bindRS));
			bs.setBindingTemplates(bts);

			bsVector.add(bs);
		}
		return bsVector;

	}

	/**
	 * Rebuilds each binding template from its row, then queries TModelInstanceInfo by its
	 * BindingKey and turns each instance row into a TModelInstanceInfo whose InstanceDetails
	 * carries the overview doc, instance parms and instance description that storeBindingTemplates
	 * stored flat.
	 */
	public static Vector mapRSToBTVector(OfflineResultSet rs) {
		Vector btVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			BindingTemplate bt = new BindingTemplate();
			// The access point takes the URL text and its URL type; storeBindingTemplates writes
			// other as the type when none was given, so rows stored through it never have an empty
			// type.
			bt.setAccessPoint(
				new AccessPoint(
					rs.getValueAt(
						"AccessPointUrl",
						i),
					rs.getValueAt(
						"AccessPointUrlType",
						i)));
			bt.setBindingKey(rs.getValueAt("BindingKey", i));
			bt.setDefaultDescriptionString(rs.getValueAt(
				"Description",
				i));

			// only marks that a hosting redirector exists, its binding key is not restored
			if (rs.getValueAt("HostingRedirector", i) != null) {
				bt.setHostingRedirector(new HostingRedirector());
			}

			bt.setServiceKey(rs.getValueAt("ServiceKey", i));

			TModelInstanceDetails details = new TModelInstanceDetails();

			Vector tmiiVector = new Vector();

			String tmiiSQL =
				"SELECT * FROM TModelInstanceInfo WHERE BindingKey='"
					+ escapeSql(bt.getBindingKey())
					+ "'";
			OfflineResultSet tmiiRS =
				JDBCRegistryHelper.executeQuery(tmiiSQL);
			// An empty result leaves an empty instance vector, so every returned template still
			// carries a TModelInstanceDetails object.
			for (int j = 0; j < tmiiRS.getRowCount(); j++) {
				TModelInstanceInfo info = new TModelInstanceInfo();
				info.setDefaultDescriptionString(
					tmiiRS.getValueAt(
						"Description",
						j));
				info.setTModelKey(
					tmiiRS.getValueAt("TModelKey", j));
				InstanceDetails iDetails = new InstanceDetails();
				OverviewDoc ovvwDoc = new OverviewDoc();
				ovvwDoc.setDefaultDescriptionString(
					tmiiRS.getValueAt(
						"OverviewDesc",
						j));

				ovvwDoc.setOverviewURL(
					tmiiRS.getValueAt("OverviewURL", j));

				iDetails.setOverviewDoc(ovvwDoc);
				InstanceParms iParms = new InstanceParms();
				iParms.setText(
					tmiiRS.getValueAt("InstanceParms", j));
				iDetails.setInstanceParms(iParms);
				iDetails.setDefaultDescriptionString(
					tmiiRS.getValueAt("InstanceDesc", j));
				info.setInstanceDetails(iDetails);
				tmiiVector.add(info);
			}
			details.setTModelInstanceInfoVector(tmiiVector);
			bt.setTModelInstanceDetails(details);

			btVector.add(bt);
		}
		return btVector;
	}

	/**
	 * Maps TModel rows from their own columns; category and identifier references are not rebuilt
	 * here, getTModelKeyedReferenceVector reads them per classification.
	 */
	public static Vector mapRSToTMVector(OfflineResultSet rs) {
		Vector tmVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			TModel tm = new TModel();

			tm.setAuthorizedName(
				rs.getValueAt("AuthorizedName", i));
			tm.setDefaultDescriptionString(
				rs.getValueAt("Description", i));
			tm.setName(rs.getValueAt("Name", i));
			tm.setOperator(rs.getValueAt("OperatorSite", i));
			// the OverviewDoc is stored flattened,
			// rebuild it into an overview doc object
			OverviewDoc ovvwDoc = new OverviewDoc();
			ovvwDoc.setOverviewURL(
				rs.getValueAt("OverviewUrl", i));
			ovvwDoc.setDefaultDescriptionString(
				rs.getValueAt("OverviewDesc", i));
			tm.setOverviewDoc(ovvwDoc);
			tm.setTModelKey(rs.getValueAt("TModelKey", i));

			tmVector.add(tm);
		}
		return tmVector;
	}

	/**
	 * Each row becomes one DiscoveryURL with its text and use type, in row order.
	 */
	public static Vector mapRSToDUVector(OfflineResultSet rs) {
		Vector duVector = new Vector();

		for (int i = 0; i < rs.getRowCount(); i++) {

			DiscoveryURL du = new DiscoveryURL();
			du.setText(rs.getValueAt("DiscoveryUrl", i));
			du.setUseType(rs.getValueAt("UseType", i));

			duVector.add(du);

		}
		return duVector;
	}

	// loading the addresses of a contact, one query per contact

	private static Vector getAddressVectorForContact(String contactKey) {
		// Each address row yields exactly five address lines, AddressLine1 to AddressLine5 in
		// order, including null entries for lines that were never stored.
		Vector addressVector = new Vector();

		String sql =
			"SELECT * FROM Contact_Address WHERE ContactKey='"
				+ escapeSql(contactKey)
				+ "'";
		OfflineResultSet rs = executeQuery(sql);

		for (int i = 0; i < rs.getRowCount(); i++) {
			Address address = new Address();

			address.setSortCode(rs.getValueAt("SortCode", i));
			address.setUseType(rs.getValueAt("UseType", i));
			Vector addressLines = new Vector();
			addressLines.add(0, rs.getValueAt("AddressLine1", i));
			addressLines.add(1, rs.getValueAt("AddressLine2", i));
			addressLines.add(2, rs.getValueAt("AddressLine3", i));
			addressLines.add(3, rs.getValueAt("AddressLine4", i));
			addressLines.add(4, rs.getValueAt("AddressLine5", i));
			address.setAddressLineVector(addressLines);
			address.setAddressLineStrings(addressLines);

			addressVector.add(address);
		}

		return addressVector;
	}

	/**
	 * Loads the email rows of one contact; the Address column holds the email text itself.
	 */
	private static Vector getEmailVectorForContact(String contactKey) {
		Vector emailVector = new Vector();

		String sql =
			"SELECT * FROM Contact_Email WHERE ContactKey='"
				+ escapeSql(contactKey)
				+ "'";
		OfflineResultSet rs = executeQuery(sql);

		for (int i = 0; i < rs.getRowCount(); i++) {
			Email email = new Email();

			email.setText(rs.getValueAt("Address", i));
			email.setUseType(rs.getValueAt("UseType", i));

			emailVector.add(email);
		}

		return emailVector;
	}

	/**
	 * Loads the phone rows of one contact, with PhoneNumber as the text.
	 */
	private static Vector getPhoneVectorForContact(String contactKey) {
		Vector phoneVector = new Vector();
		String sql =
			"SELECT * FROM Contact_Phone WHERE ContactKey='"
				+ escapeSql(contactKey)
				+ "'";
		OfflineResultSet rs = executeQuery(sql);

		for (int i = 0; i < rs.getRowCount(); i++) {
			Phone phone = new Phone();

			phone.setText(rs.getValueAt("PhoneNumber", i));
			phone.setUseType(rs.getValueAt("UseType", i));

			phoneVector.add(phone);
		}

		return phoneVector;
	}

	/**
	 * Returns only the ContactKey strings of the rows, without loading any addresses, emails or
	 * phones.
	 */
	public static Vector mapRSToContactKeysVector(OfflineResultSet rs) {
		Vector contactVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			contactVector.add(rs.getValueAt("ContactKey", i));
		}
		return contactVector;
	}
	/**
	 * For each contact row this runs three more queries, for addresses, emails and phones keyed by
	 * that row's ContactKey, so n contacts cost 3n queries beyond the one that produced rs.
	 */
	public static Vector mapRSToContactVector(OfflineResultSet rs) {
		Vector contactVector = new Vector();
		for (int i = 0; i < rs.getRowCount(); i++) {
			Contact contact = new Contact();

			String contactKey = rs.getValueAt("ContactKey", i);

			contact.setAddressVector(getAddressVectorForContact(contactKey));
			contact.setEmailVector(getEmailVectorForContact(contactKey));
			contact.setPhoneVector(getPhoneVectorForContact(contactKey));
			contact.setDefaultDescriptionString(
				rs.getValueAt("Description", i));
			contact.setPersonName(rs.getValueAt("PersonName", i));
			contact.setUseType(rs.getValueAt("UseType", i));

			contactVector.add(contact);
		}
		return contactVector;
	}

	/**
	 * Returns a business's keyed references of one classification; storeBusinessKeyedReferences
	 * writes categorization or identifier into the Classification column, so those are the values
	 * that match any rows.
	 */
	public static Vector getBusinessKeyedReferenceVector(
		String businessKey,
		String classification) {
		Vector keyRefVector = new Vector();
		String sql =
			"SELECT * FROM Business_KeyedReference WHERE BusinessKey='"
				+ escapeSql(businessKey)
				+ "' AND "
				+ "Classification"
				+ "='"
				+ escapeSql(classification)
				+ "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		for (int i = 0; i < rs.getRowCount(); i++) {
			KeyedReference ref = new KeyedReference();
			ref.setKeyName(rs.getValueAt("KeyName", i));
			ref.setKeyValue(rs.getValueAt("KeyValue", i));
			ref.setTModelKey(rs.getValueAt("TModelKey", i));

			keyRefVector.add(ref);
		}

		return keyRefVector;
	}

	/**
	 * The SQL compares the literal categorization with the classification argument, so rows come
	 * back only when classification is exactly categorization; any other value, for example
	 * identifier, gives an empty Vector.
	 */
	public static Vector getServiceKeyedReferenceVector(
		String serviceKey,
		String classification) {
		Vector keyRefVector = new Vector();
		String sql =
			"SELECT * FROM Service_KeyedReference WHERE ServiceKey='"
				+ escapeSql(serviceKey)
				+ "' AND "
				// the table holds the category bag alone, so each of its rows is a categorization
				+ "'categorization'"
				+ "='"
				+ escapeSql(classification)
				+ "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		for (int i = 0; i < rs.getRowCount(); i++) {
			KeyedReference ref = new KeyedReference();
			ref.setKeyName(rs.getValueAt("KeyName", i));
			ref.setKeyValue(rs.getValueAt("KeyValue", i));
			ref.setTModelKey(rs.getValueAt("TModelKey", i));

			keyRefVector.add(ref);
		}

		return keyRefVector;
	}

	public static Vector getTModelKeyedReferenceVector(
		String tModelKey,
		String classification) {
		Vector keyRefVector = new Vector();
		String sql =
			"SELECT * FROM TModel_KeyedReference WHERE TModelKey='"
				+ escapeSql(tModelKey)
				+ "' AND "
				+ "Classification"
				+ "='"
				+ escapeSql(classification)
				+ "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		if (logger.isDebugEnabled()) {
			logger.debug(
				"Number of results : " + rs.getRowCount());
		}

		for (int i = 0; i < rs.getRowCount(); i++) {
			KeyedReference ref = new KeyedReference();
			ref.setKeyName(rs.getValueAt("KeyName", i));
			ref.setKeyValue(rs.getValueAt("KeyValue", i));
			// In this table TModelKey is the owning tModel and TMO_TModelKey the tModel the
			// reference points to, as storeTModelKeyedReferences writes them, so the reference's
			// own key comes from TMO_TModelKey.
			ref.setTModelKey(rs.getValueAt("TMO_TModelKey", i));

			keyRefVector.add(ref);
		}

		return keyRefVector;
	}

	/**
	 * Reads all binding templates of a service together with their tModel instance infos through
	 * mapRSToBTVector.
	 */
	public static Vector getBindingTemplatesVector(String serviceKey) {
		String sql =
			"SELECT * FROM BindingTemplate WHERE ServiceKey='"
				+ escapeSql(serviceKey)
				+ "'";

		OfflineResultSet btRS = JDBCRegistryHelper.executeQuery(sql);
		return mapRSToBTVector(btRS);
	}

	/**
	 * Returns only contact keys; findContactVector is the variant that loads full contacts for a
	 * BusinessEntity.
	 */
	public static Vector getBusinessContactKeysVector(String businessKey) {
		String sql =
			"SELECT * FROM Contact WHERE BusinessKey='" + escapeSql(businessKey) + "'";

		OfflineResultSet cRS = JDBCRegistryHelper.executeQuery(sql);
		return JDBCRegistryHelper.mapRSToContactKeysVector(cRS);
	}

	/**
	 * Full services with category bags and binding templates, built through mapRSToBSVector.
	 */
	public static Vector getBusinessServicesVector(String businessKey) {
		String sql =
			"SELECT * FROM BusinessService WHERE BusinessKey='"
				+ escapeSql(businessKey)
				+ "'";
		OfflineResultSet bsRS = JDBCRegistryHelper.executeQuery(sql);
		return mapRSToBSVector(bsRS);
	}

	public static Vector getDiscoveryURLVector(String businessKey) {
		String sql =
			"SELECT * FROM DiscoveryURL WHERE BusinessKey='"
				+ escapeSql(businessKey)
				+ "'";
		OfflineResultSet duRS = JDBCRegistryHelper.executeQuery(sql);
		return mapRSToDUVector(duRS);
	}

	/**
	 * Null when no TModel row has this key, otherwise built from the first row's name.
	 * storeTModels uses this as its test for choosing between update and insert.
	 */
	public static TModelInfo getTModelInfo(String tmodelKey) {
		String sql =
			"SELECT * FROM TModel WHERE TModelKey='" + escapeSql(tmodelKey) + "'";

		OfflineResultSet tmRS = JDBCRegistryHelper.executeQuery(sql);
		Vector tmVector = mapRSToTMVector(tmRS);

		if (tmVector.size() == 0) {
			return null;
		} else {
			TModel tmodel = (TModel) tmVector.get(0);
			return new TModelInfo(tmodelKey, tmodel.getNameString());
		}
	}

	public static BusinessInfo getBusinessInfo(String businessKey) {
		// the business name is the defaultName
		String sql =
			"SELECT * FROM BusinessEntity WHERE BusinessKey='" + escapeSql(businessKey) + "'";

		// Null when the business row is missing; otherwise its name plus service infos, which
		// getServiceInfos gets by loading every full service of the business.
		OfflineResultSet beRS = JDBCRegistryHelper.executeQuery(sql);
		Vector beVector = mapRSToBEVector(beRS);

		if (beVector.size() == 0) {
			return null;
		} else {
			BusinessEntity be = (BusinessEntity) beVector.get(0);
			return new BusinessInfo(
				businessKey,
				be.getDefaultNameString(),
				getServiceInfos(businessKey));
		}
	}

	/**
	 * Takes key and default name from each of the business's services. Because it goes through
	 * getBusinessServicesVector, the category and binding queries for every service run too,
	 * though only key and name are kept.
	 */
	public static ServiceInfos getServiceInfos(String businessKey) {
		Vector bsVector = getBusinessServicesVector(businessKey);
		Vector siVector = new Vector();
		BusinessService bs;
		ServiceInfo sinfo;

		for (int i = 0; i < bsVector.size(); i++) {
			bs = (BusinessService) bsVector.get(i);
			sinfo =
				new ServiceInfo(
					bs.getServiceKey(),
					bs.getDefaultNameString());
			sinfo.setBusinessKey(businessKey);
			siVector.add(sinfo);
		}
		ServiceInfos sinfos = new ServiceInfos();
		sinfos.setServiceInfoVector(siVector);

		return sinfos;
	}

	/**
	 * Returns the entity built from the first matching row, or null when no row has this business
	 * key.
	 */
	public static BusinessEntity findBusinessByPrimaryKey(String keyValue) {
		String sql =
			"SELECT * FROM BusinessEntity WHERE BusinessKey='"
				+ escapeSql(keyValue)
				+ "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		Vector entityVector = mapRSToBEVector(rs);
		if (entityVector.size() > 0) {
			return (BusinessEntity) entityVector.get(0);
		}

		return null;
	}

	/**
	 * Loads the full contacts of be, with their addresses, emails and phones; be must be non-null,
	 * since its business key is read directly.
	 */
	public static Vector findContactVector(BusinessEntity be) {
		String sql =
			"SELECT * FROM Contact WHERE BusinessKey='" + escapeSql(be.getBusinessKey()) + "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);

		return JDBCRegistryHelper.mapRSToContactVector(rs);
	}

	/**
	 * First matching service with its category bag and binding templates, or null when none
	 * matches.
	 */
	public static BusinessService findServiceByPrimaryKey(String keyValue) {
		String sql =
			"SELECT * FROM BusinessService WHERE ServiceKey='"
				+ escapeSql(keyValue)
				+ "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		Vector serviceVector = mapRSToBSVector(rs);
		if (serviceVector.size() > 0) {
			return (BusinessService) serviceVector.get(0);
		}

		return null;
	}

	/**
	 * First matching tModel built by mapRSToTMVector, or null when no row has this key.
	 */
	public static TModel findTModelByPrimaryKey(String keyValue) {
		String sql = "SELECT * FROM TModel WHERE TModelKey='" + escapeSql(keyValue) + "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		Vector tmodelVector = mapRSToTMVector(rs);

		if (tmodelVector.size() > 0) {
			return (TModel) tmodelVector.get(0);
		}

		return null;
	}

	/**
	 * First matching binding template with its tModel instance infos, or null when none matches.
	 */
	public static BindingTemplate findBindingTemplateByPrimaryKey(String keyValue) {
		String sql =
			"SELECT * FROM BindingTemplate WHERE BindingKey='" + escapeSql(keyValue) + "'";

		OfflineResultSet rs = JDBCRegistryHelper.executeQuery(sql);
		Vector templateVector = mapRSToBTVector(rs);

		if (templateVector.size() > 0) {
			return (BindingTemplate) templateVector.get(0);
		}

		return null;
	}

	/**
	 * Appends an ORDER BY built from the find qualifiers' texts: the name sort first, then the
	 * date sort on LastUpdated. Example: sortByNameDesc with sortByDateAsc gives sql ORDER BY Name
	 * DESC, LastUpdated ASC. When both directions of one kind are given, ascending wins for name
	 * and descending wins for date; with no sort qualifier sql is returned unchanged.
	 */
	public String appendDateFindQualifiers(Vector fqVector, String sql) {
		Vector texts = new Vector();
		for (int i = 0; i < fqVector.size(); i++) {
			texts.add(((FindQualifier) fqVector.get(i)).getText());
		}
		String orderBy = " ORDER BY ";

		// do the name sort
		if (texts.contains("sortByNameAsc")) {
			sql = sql + orderBy + "Name ASC";
			// After a name sort the date key follows with a comma instead of a second ORDER BY.
			orderBy = ", ";
		} else if (texts.contains("sortByNameDesc")) {
			sql = sql + orderBy + "Name DESC";
			orderBy = ", ";
		}

		// do the date sort
		if (texts.contains("sortByDateDesc")) {
			sql = sql + orderBy + "LastUpdated DESC";

		} else if (texts.contains("sortByDateAsc")) {
			sql = sql + orderBy + "LastUpdated ASC";

		}

		return sql;
	}

	/**
	 * Appends a comparison to sql, which must end with a column name such as Name. Without
	 * caseSensitiveMatch the column gets the UC suffix, selecting the upper-cased copy the store
	 * methods write, and the search text is upper-cased as well; without exactNameMatch it becomes
	 * a LIKE prefix match. Example: WHERE Name with search ab and no qualifiers gives WHERE NameUC
	 * LIKE 'AB%'; with both qualifiers it gives WHERE Name='ab'.
	 */
	public String appendCaseFindQualifiers(
		Vector fqVector,
		String sql,
		String sqlSearch) {
		boolean caseSensitive = false;
		boolean exactName = false;

		FindQualifier fq = null;

		for (int i = 0; i < fqVector.size(); i++) {
			fq = (FindQualifier) fqVector.get(i);
			if ("caseSensitiveMatch".equals(fq.getText())) {
				caseSensitive = true;
			} else if ("exactNameMatch".equals(fq.getText())) {
				exactName = true;
			}
		}

		if (!caseSensitive) {
			sql = sql + "UC";
			sqlSearch = sqlSearch.toUpperCase();
		}

		if (exactName) {
			sql = sql + "=";
		} else {
			sql += " LIKE ";
		}

		// The search text is escaped before quoting; in the LIKE form any % or _ it contains still
		// works as a pattern character.
		sql = sql + "'" + escapeSql(sqlSearch);
		if (!exactName) {
			sql = sql + "%";
		}
		sql = sql + "'";

		return sql;
	}

	/*
	 * storage methods
	*/

	public static void storeBusinessEntities(Vector entities) {
		// Inserts each entity's row, then its category and identifier references, its contacts
		// with their addresses, emails and phones, and its discovery URLs. Each contact, address,
		// email, phone and discovery URL row gets a new key from RegistryHelper.getUUID, and every
		// row is inserted, nothing is deleted or updated first.
		boolean debugEnabled = logger.isDebugEnabled();
		BusinessEntity entityToSave = null;

		for (Iterator it = entities.iterator(); it.hasNext();) {
			// setting the business entity info
			entityToSave = (BusinessEntity) it.next();
			String bKey = entityToSave.getBusinessKey();

			HashMap valueMap = new HashMap();
			valueMap.put("BusinessKey", bKey);
			// Name and its upper-case copy NameUC are set only when a default name exists; NameUC
			// is the column appendCaseFindQualifiers searches when caseSensitiveMatch is absent.
			if (entityToSave.getDefaultNameString() != null) {
				valueMap.put("Name", entityToSave.getDefaultNameString());
				valueMap.put(
					"NameUC",
					entityToSave.getDefaultNameString().toUpperCase());
			}
			valueMap.put("Description", entityToSave.getDefaultDescriptionString());
			valueMap.put("AuthorizedName", entityToSave.getAuthorizedName());
			valueMap.put("OperatorSite", entityToSave.getOperator());

			valueMap.put("LastUpdated", lastUpdated());

			executeUpdate("BusinessEntity", valueMap);

			// storing the BusinessCategories
			CategoryBag categoryBag = entityToSave.getCategoryBag();
			if (categoryBag != null) {
				storeCategoryBag(entityToSave, categoryBag);
			}

			// storing the Identifiers
			IdentifierBag idBag = entityToSave.getIdentifierBag();
			if (idBag != null) {
				storeIdentifierBag(entityToSave, idBag);
			}

			// stored the contacts 
			if (entityToSave.getContacts() != null) {
				//stored the contacts
				Contacts contacts = entityToSave.getContacts();

				Vector contactVector = contacts.getContactVector();

				// store the pieces of the contacts
				for (Iterator contactIt = contactVector.iterator();
					contactIt.hasNext();
					) {
					Contact contact = (Contact) contactIt.next();
					// This key is created once per contact and reused as ContactKey for the
					// contact's addresses, emails and phones below, which is how the getters find
					// them again.
					String contactKey = RegistryHelper.getUUID();
					HashMap contactMap = new HashMap(contactVector.size());

					// saving the contact itself
					contactMap.put("ContactKey", contactKey);
					contactMap.put("BusinessKey", entityToSave.getBusinessKey());

					// The person name must be present, since its text is read without a null
					// check.
					contactMap.put(
						"PersonName",
						contact.getPersonName().getText());
					contactMap.put(
						"Description",
						contact.getDefaultDescriptionString());
					contactMap.put("UseType", contact.getUseType());

					executeUpdate("Contact", contactMap);

					// storing the contact address
					Vector addressVector = contact.getAddressVector();
					for (Iterator addressIt = addressVector.iterator();
						addressIt.hasNext();
						) {
						HashMap addressMap = new HashMap();

						Address address = (Address) addressIt.next();

						addressMap.put(
							"ContactAddressKey",
							RegistryHelper.getUUID());
						addressMap.put("ContactKey", contactKey);
						addressMap.put("SortCode", address.getSortCode());
						addressMap.put("UseType", address.getUseType());

						Vector addressLineVector =
							address.getAddressLineStrings();

						// up to five address lines are stored
						for (int line = 0; line < 5 && line < addressLineVector.size(); line++) {
							addressMap.put(
								"AddressLine" + (line + 1),
								addressLineVector.get(line));
						}

						executeUpdate("Contact_Address", addressMap);
					}

					// storing the contact emails
					Vector emailVector = contact.getEmailVector();
					for (Iterator emailIt = emailVector.iterator();
						emailIt.hasNext();
						) {
						HashMap emailMap = new HashMap();

						Email email = (Email) emailIt.next();

						emailMap.put(
							"ContactEmailKey",
							RegistryHelper.getUUID());
						emailMap.put("ContactKey", contactKey);
						emailMap.put("UseType", email.getUseType());
						emailMap.put("Address", email.getText());

						executeUpdate("Contact_Email", emailMap);
					}

					// storing the contact phones
					Vector phoneVector = contact.getPhoneVector();
					for (Iterator phoneIt = phoneVector.iterator();
						phoneIt.hasNext();
						) {
						HashMap phoneMap = new HashMap();

						Phone phone = (Phone) phoneIt.next();

						phoneMap.put(
							"ContactPhoneKey",
							RegistryHelper.getUUID());
						phoneMap.put("ContactKey", contactKey);
						phoneMap.put("UseType", phone.getUseType());
						phoneMap.put("PhoneNumber", phone.getText());

						executeUpdate("Contact_Phone", phoneMap);
					}
				}
			}

			// store the discovery urls if any
			if (entityToSave.getDiscoveryURLs() != null) {
				DiscoveryURLs discUrls = entityToSave.getDiscoveryURLs();

				Vector discUrlVector = discUrls.getDiscoveryURLVector();

				for (Iterator discUrlIt = discUrlVector.iterator();
					discUrlIt.hasNext();
					) {
					DiscoveryURL discURL = (DiscoveryURL) discUrlIt.next();
					HashMap discURLMap = new HashMap();
					discURLMap.put("DiscoveryUrl", discURL.getText());
					discURLMap.put("UseType", discURL.getUseType());
					discURLMap.put("BusinessKey", bKey);
					discURLMap.put(
						"DiscoveryUrlKey",
						RegistryHelper.getUUID());

					JDBCRegistryHelper.executeUpdate("DiscoveryURL", discURLMap);
				}

				if (debugEnabled) {
					if (entityToSave.getDefaultNameString() != null) {
						logger.debug(
							"saved businessEntity "
								+ entityToSave.getDefaultNameString()
								+ " "
								+ entityToSave.getBusinessKey());
					}
				}
			}
		}
	}

	/*
	 * the storage for a business Service
	 */
	public static void storeBusinessServices(Vector services) {
		// Inserts each service row, then deletes every Service_KeyedReference row for its key
		// before storing the current category bag, so the stored references afterwards are exactly
		// those of the bag.
		boolean debugEnabled = logger.isDebugEnabled();
		BusinessService serviceToSave = null;

		for (Iterator it = services.iterator(); it.hasNext();) {
			serviceToSave = (BusinessService) it.next();

			String sKey = serviceToSave.getServiceKey();

			HashMap valueMap = new HashMap();
			valueMap.put("ServiceKey", sKey);
			valueMap.put("BusinessKey", serviceToSave.getBusinessKey());
			valueMap.put("Name", serviceToSave.getDefaultNameString());
			if (serviceToSave.getDefaultNameString() != null) {
				valueMap.put(
					"NameUC",
					serviceToSave.getDefaultNameString().toUpperCase());
			}
			valueMap.put("Description", serviceToSave.getDefaultDescriptionString());

			valueMap.put("LastUpdated", lastUpdated());

			executeUpdate("BusinessService", valueMap);

			// if this is an update remove the Categories

			executeDelete(sKey, "Service_KeyedReference", "ServiceKey");

			CategoryBag categoryBag = serviceToSave.getCategoryBag();
			if (categoryBag != null) {
				storeCategoryBag(serviceToSave, categoryBag);
			}

			if (debugEnabled) {
				logger.debug(
					"saved businessService "
						+ serviceToSave.getDefaultNameString()
						+ " "
						+ serviceToSave.getServiceKey());
			}
		}
	}

	/**
	 * stores binding templates
	*/
	public static void storeBindingTemplates(Vector templates) {
		boolean debugEnabled = logger.isDebugEnabled();

		for (Iterator it = templates.iterator(); it.hasNext();) {
			BindingTemplate templateToSave = (BindingTemplate) it.next();

			// a stored binding with this key is replaced by this one
			executeDelete(templateToSave.getBindingKey(), "TModelInstanceInfo", "BindingKey");
			// Instance rows are deleted before the binding row they refer to by BindingKey; saving
			// the same binding key twice thus leaves only the latest template and instances.
			executeDelete(templateToSave.getBindingKey(), "BindingTemplate", "BindingKey");

			HashMap valueMap = new HashMap();

			valueMap.put("BindingKey", templateToSave.getBindingKey());
			valueMap.put("ServiceKey", templateToSave.getServiceKey());
			valueMap.put("Description", templateToSave.getDefaultDescriptionString());

			// The access point must be non-null; its URL type falls back to other when null or
			// empty.
			String type = templateToSave.getAccessPoint().getURLType();
			// default the URL type when none is given
			if (type == null || type.length() == 0)
				type = "other";
			valueMap.put("AccessPointUrlType", type);

			valueMap.put(
				"AccessPointUrl",
				templateToSave.getAccessPoint().getText());

			HostingRedirector hr = templateToSave.getHostingRedirector();
			if (hr != null) {
				// Only the redirector's binding key goes into the row.
				valueMap.put("HostingRedirector", hr.getBindingKey());
			}

			valueMap.put("LastUpdated", lastUpdated());

			executeUpdate("BindingTemplate", valueMap);

			// get the TModelInstance Info
			TModelInstanceDetails tmid =
				templateToSave.getTModelInstanceDetails();
			// The template must carry TModelInstanceDetails; an empty instance vector stores no
			// instance rows.
			Vector tmVector = tmid.getTModelInstanceInfoVector();
			for (Iterator tmIt = tmVector.iterator(); tmIt.hasNext();) {
				TModelInstanceInfo tminfo =
					(TModelInstanceInfo) tmIt.next();

				InstanceDetails details = tminfo.getInstanceDetails();

				// These empty-text defaults make a missing InstanceDetails, parms or overview doc
				// store '' rather than NULL; desc and docDesc can still become NULL when their
				// getters return null.
				String parmsText = "";
				String docURL = "";
				String docDesc = "";
				String desc = "";

				if (details != null) {
					desc = details.getDefaultDescriptionString();

					if (details.getInstanceParms() != null) {
						parmsText = details.getInstanceParms().getText();
					}

					if (details.getOverviewDoc() != null) {
						OverviewDoc ovvwDoc = details.getOverviewDoc();
						docURL = ovvwDoc.getOverviewURLString();
						docDesc = ovvwDoc.getDefaultDescriptionString();
					}

				}

				HashMap instanceMap = new HashMap();

				// Each instance row gets a new key, since the delete above has removed the earlier
				// rows for this binding.
				instanceMap.put("TMInstanceKey", RegistryHelper.getUUID());
				instanceMap.put(
					"BindingKey",
					templateToSave.getBindingKey());
				instanceMap.put("TModelKey", tminfo.getTModelKey());
				instanceMap.put(
					"Description",
					tminfo.getDefaultDescriptionString());
				instanceMap.put("InstanceDesc", desc);
				instanceMap.put("InstanceParms", parmsText);
				instanceMap.put("OverviewDesc", docDesc);
				instanceMap.put("OverviewURL", docURL);

				executeUpdate("TModelInstanceInfo", instanceMap);
			}
			if (debugEnabled) {
				logger.debug(
					"saved bindingTemplates "
						+ templateToSave.getDefaultDescriptionString()
						+ " "
						+ templateToSave.getBindingKey());
			}
		}
	}

	public static void storeTModels(Vector tModels) {
		// Updates an existing TModel row or inserts a new one, chosen by a lookup through
		// getTModelInfo. On update it first deletes all the tModel's keyed references,
		// categorization and identifier alike, so the bags stored below replace them rather than
		// add to them.
		Iterator it = tModels.iterator();

		String key = null;

		TModel tModelToSave = null;
		while (it.hasNext()) {
			//saving the TModel
			tModelToSave = (TModel) it.next();
			key = tModelToSave.getTModelKey();

			// map holds the values
			HashMap valueMap = new HashMap();

			valueMap.put("TModelKey", key);

			valueMap.put(
				"AuthorizedName",
				tModelToSave.getAuthorizedName());
			valueMap.put(
				"Description",
				tModelToSave.getDefaultDescriptionString());

			valueMap.put("Name", tModelToSave.getNameString());
			if (tModelToSave.getNameString() != null) {
				valueMap.put(
					"NameUC",
					tModelToSave.getNameString().toUpperCase());
			}

			valueMap.put("OperatorSite", tModelToSave.getOperator());
			valueMap.put("LastUpdated", lastUpdated());

			// With no overview doc, OverviewDesc and OverviewUrl stay out of the map, so an update
			// leaves those columns as they were and an insert leaves them to the column default.
			if (tModelToSave.getOverviewDoc() != null) {
				valueMap.put(
					"OverviewDesc",
					tModelToSave.getOverviewDoc().getDefaultDescriptionString());
				valueMap.put(
					"OverviewUrl",
					tModelToSave.getOverviewDoc().getOverviewURLString());
			}

			if (JDBCRegistryHelper.getTModelInfo(key) != null) {
				// map holds the qualifiers
				HashMap qualifiers = new HashMap();
				qualifiers.put("TModelKey", key);

				executeUpdate("TModel", qualifiers, valueMap);

				// if this is an update remove the Categories
				executeDelete(
					key,
					"TModel_KeyedReference",
					"TModelKey");
			} else {
				executeUpdate("TModel", valueMap);
			}

			// saving the categorization

			CategoryBag categoryBag = tModelToSave.getCategoryBag();
			if (categoryBag != null) {
				storeCategoryBag(tModelToSave, categoryBag);
			}

			// saving the Identifiers
			IdentifierBag identifierBag =
				tModelToSave.getIdentifierBag();
			if (identifierBag != null) {
				storeIdentifierBag(tModelToSave, identifierBag);
			}
		}
	}

	/**
	 * Stores an entity's category bag as Business_KeyedReference rows marked categorization, which
	 * getBusinessKeyedReferenceVector reads back with that classification.
	 */
	public static void storeCategoryBag(
		BusinessEntity entity,
		CategoryBag bag) {
		Vector keyRefVector = bag.getKeyedReferenceVector();

		storeBusinessKeyedReferences(
			keyRefVector,
			entity.getBusinessKey(),
			"categorization");
	}

	/**
	 * Identifier counterpart of the entity's category bag: same table, rows marked identifier.
	 */
	public static void storeIdentifierBag(
		BusinessEntity entity,
		IdentifierBag bag) {
		Vector keyRefVector = bag.getKeyedReferenceVector();

		storeBusinessKeyedReferences(
			keyRefVector,
			entity.getBusinessKey(),
			"identifier");
	}

	/**
	 * Service references are stored without a classification column;
	 * getServiceKeyedReferenceVector treats every such row as a categorization.
	 */
	public static void storeCategoryBag(
		BusinessService service,
		CategoryBag bag) {
		Vector keyRefVector = bag.getKeyedReferenceVector();

		storeServiceKeyedReferences(
			keyRefVector,
			service.getServiceKey());
	}

	/**
	 * Stores a tModel's category bag as TModel_KeyedReference rows marked categorization.
	 */
	public static void storeCategoryBag(TModel tModel, CategoryBag bag) {
		Vector keyRefVector = bag.getKeyedReferenceVector();

		storeTModelKeyedReferences(
			keyRefVector,
			tModel.getTModelKey(),
			"categorization");
	}

	/**
	 * Identifier counterpart for a tModel: same table, rows marked identifier.
	 */
	public static void storeIdentifierBag(TModel tModel, IdentifierBag bag) {
		Vector keyRefVector = bag.getKeyedReferenceVector();

		storeTModelKeyedReferences(
			keyRefVector,
			tModel.getTModelKey(),
			"identifier");
	}

	/**
	 * Inserts one row per reference with a new BEKeyedReference key. Key name and key value must
	 * be non-null, because their upper-case copies for KeyNameUC and KeyValueUC are computed
	 * directly; rows are only added, so older references stay unless the caller removes them
	 * first.
	 */
	public static void storeBusinessKeyedReferences(
		Vector keyRefVector,
		String businessKey,
		String classification) {
		// store the keyed ReferenceVector
		for (Iterator it = keyRefVector.iterator(); it.hasNext();) {
			KeyedReference ref = (KeyedReference) it.next();

			HashMap valueMap = new HashMap();
			valueMap.put("BEKeyedReference", RegistryHelper.getUUID());
			valueMap.put("BusinessKey", businessKey);
			valueMap.put("KeyName", ref.getKeyName());
			valueMap.put("KeyNameUC", ref.getKeyName().toUpperCase());
			valueMap.put("KeyValue", ref.getKeyValue());
			valueMap.put("KeyValueUC", ref.getKeyValue().toUpperCase());
			valueMap.put("TModelKey", ref.getTModelKey());
			valueMap.put("Classification", classification);

			executeUpdate("Business_KeyedReference", valueMap);
		}
	}

	/**
	 * Same row layout as storeBusinessKeyedReferences without a classification;
	 * storeBusinessServices deletes the service's old rows before calling this.
	 */
	public static void storeServiceKeyedReferences(
		Vector keyRefVector,
		String serviceKey) {
		// store the keyed ReferenceVector
		for (Iterator it = keyRefVector.iterator(); it.hasNext();) {
			KeyedReference ref = (KeyedReference) it.next();

			HashMap valueMap = new HashMap();
			valueMap.put("BSKeyedReference", RegistryHelper.getUUID());

			valueMap.put("ServiceKey", serviceKey);
			valueMap.put("KeyName", ref.getKeyName());
			valueMap.put("KeyNameUC", ref.getKeyName().toUpperCase());
			valueMap.put("KeyValue", ref.getKeyValue());
			valueMap.put("KeyValueUC", ref.getKeyValue().toUpperCase());
			valueMap.put("TModelKey", ref.getTModelKey());

			executeUpdate("Service_KeyedReference", valueMap);
		}
	}

	/**
	 * The owning tModel's key goes into TModelKey and the referenced tModel's key into
	 * TMO_TModelKey, which getTModelKeyedReferenceVector reads back as the reference's key.
	 */
	public static void storeTModelKeyedReferences(
		Vector keyRefVector,
		String tModelKey,
		String classification) {
		// store the keyed ReferenceVector
		for (Iterator it = keyRefVector.iterator(); it.hasNext();) {
			KeyedReference ref = (KeyedReference) it.next();

			HashMap valueMap = new HashMap();
			valueMap.put("TMKeyedReference", RegistryHelper.getUUID());

			valueMap.put("TModelKey", tModelKey);
			valueMap.put("TMO_TModelKey", ref.getTModelKey());
			valueMap.put("KeyName", ref.getKeyName());
			valueMap.put("KeyNameUC", ref.getKeyName().toUpperCase());
			valueMap.put("KeyValue", ref.getKeyValue());
			valueMap.put("KeyValueUC", ref.getKeyValue().toUpperCase());
			valueMap.put("Classification", classification);

			executeUpdate("TModel_KeyedReference", valueMap);
		}
	}
}
