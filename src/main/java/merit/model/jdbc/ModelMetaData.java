/*
 * Presents database metadata in which the table and column listings come from model catalog tables
 * rather than from the database itself. Nearly every DatabaseMetaData call is passed straight to
 * the wrapped source metadata. getTables and getColumns instead open a connection to a local data
 * source, found by a JNDI name taken from the DSInfo, and query the model tables filtered by the
 * data source id. getTables also loads that id's direction rows into a tree, gives each reachable
 * node its joined id and name paths, and hands that map with the query result to ModelResultSet.
 * Each getLocalConnection call closes the connection opened before it, so one local connection is
 * held at a time.
 */
package merit.model.jdbc;

import com.meritdata.tempo.utils.MupBeanUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.internal.SessionFactoryImpl;

public class ModelMetaData implements DatabaseMetaData {

	/**
	 * Metadata of the source database. Every method not replaced by a model query forwards here,
	 * including getConnection.
	 */
	private DatabaseMetaData srcMetaData;
 
	/**
	 * Supplies the data source id bound into every model query and the JNDI name of the local data
	 * source. setDbInfo replaces it for later calls.
	 */
	private DSInfo dsInfo;

	/**
	 * Connection most recently opened by getLocalConnection, or null before the first model query
	 * or after closeLocalConnection. Result sets returned by getTables and getColumns read through
	 * it.
	 */
	private Connection localConnection;
	
	
	/**
	 * Neither argument is checked. A null srcMetaData fails on the first forwarded call, and a
	 * null dsInfo fails on the first getTables or getColumns.
	 */
	public ModelMetaData(DatabaseMetaData srcMetaData, DSInfo dsInfo) {
		this.srcMetaData = srcMetaData;
		this.dsInfo = dsInfo;
	}

	/**
	 * Both unwrap and isWrapperFor are answered by the source metadata alone, so this wrapper's
	 * own type is not considered.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return srcMetaData.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return srcMetaData.isWrapperFor(iface);
	}

	public boolean allProceduresAreCallable() throws SQLException {
		return srcMetaData.allProceduresAreCallable();
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return srcMetaData.allTablesAreSelectable();
	}

	/**
	 * URL, user name and read-only state describe the source database, not the local data source
	 * that getTables and getColumns query.
	 */
	public String getURL() throws SQLException {
		return srcMetaData.getURL();

	}

	public String getUserName() throws SQLException {

		return srcMetaData.getUserName();
	}

	public boolean isReadOnly() throws SQLException {

		return srcMetaData.isReadOnly();
	}

	public boolean nullsAreSortedHigh() throws SQLException {

		return srcMetaData.nullsAreSortedHigh();
	}

	public boolean nullsAreSortedLow() throws SQLException {

		return srcMetaData.nullsAreSortedLow();
	}

	public boolean nullsAreSortedAtStart() throws SQLException {

		return srcMetaData.nullsAreSortedAtStart();
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {

		return srcMetaData.nullsAreSortedAtEnd();
	}

	/**
	 * Product and driver details also come from the source, while the model queries run over a
	 * connection obtained by a separate JNDI lookup.
	 */
	public String getDatabaseProductName() throws SQLException {

		return srcMetaData.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException {

		return srcMetaData.getDatabaseProductVersion();
	}

	public String getDriverName() throws SQLException {

		return srcMetaData.getDriverName();
	}

	public String getDriverVersion() throws SQLException {

		return srcMetaData.getDriverVersion();
	}

	public int getDriverMajorVersion() {

		return srcMetaData.getDriverMajorVersion();
	}

	public int getDriverMinorVersion() {

		return srcMetaData.getDriverMinorVersion();
	}

	public boolean usesLocalFiles() throws SQLException {

		return srcMetaData.usesLocalFiles();
	}

	public boolean usesLocalFilePerTable() throws SQLException {

		return srcMetaData.usesLocalFilePerTable();
	}

	public boolean supportsMixedCaseIdentifiers() throws SQLException {

		return srcMetaData.supportsMixedCaseIdentifiers();
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {

		return srcMetaData.storesUpperCaseIdentifiers();
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {

		return srcMetaData.storesLowerCaseIdentifiers();
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {

		return srcMetaData.storesMixedCaseIdentifiers();
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {

		return srcMetaData.supportsMixedCaseQuotedIdentifiers();
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {

		return srcMetaData.storesUpperCaseQuotedIdentifiers();
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {

		return srcMetaData.storesLowerCaseQuotedIdentifiers();
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {

		return srcMetaData.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * Quote string and search escape describe the source database. getTables and getColumns apply
	 * their patterns with LIKE on the local data source instead.
	 */
	public String getIdentifierQuoteString() throws SQLException {

		return srcMetaData.getIdentifierQuoteString();
	}

	public String getSQLKeywords() throws SQLException {

		return srcMetaData.getSQLKeywords();
	}

	public String getNumericFunctions() throws SQLException {

		return srcMetaData.getNumericFunctions();
	}

	public String getStringFunctions() throws SQLException {

		return srcMetaData.getStringFunctions();
	}

	public String getSystemFunctions() throws SQLException {

		return srcMetaData.getSystemFunctions();
	}

	public String getTimeDateFunctions() throws SQLException {

		return srcMetaData.getTimeDateFunctions();
	}

	public String getSearchStringEscape() throws SQLException {

		return srcMetaData.getSearchStringEscape();
	}

	public String getExtraNameCharacters() throws SQLException {

		return srcMetaData.getExtraNameCharacters();
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {

		return srcMetaData.supportsAlterTableWithAddColumn();
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {

		return srcMetaData.supportsAlterTableWithDropColumn();
	}

	public boolean supportsColumnAliasing() throws SQLException {

		return srcMetaData.supportsColumnAliasing();
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {

		return srcMetaData.nullPlusNonNullIsNull();
	}

	public boolean supportsConvert() throws SQLException {

		return srcMetaData.supportsConvert();
	}

	public boolean supportsConvert(int fromType, int toType) throws SQLException {

		return srcMetaData.supportsConvert(fromType, toType);
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return srcMetaData.supportsTableCorrelationNames();
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return srcMetaData.supportsDifferentTableCorrelationNames();
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {

		return srcMetaData.supportsExpressionsInOrderBy();
	}

	public boolean supportsOrderByUnrelated() throws SQLException {

		return srcMetaData.supportsOrderByUnrelated();
	}

	public boolean supportsGroupBy() throws SQLException {

		return srcMetaData.supportsGroupBy();
	}

	public boolean supportsGroupByUnrelated() throws SQLException {

		return srcMetaData.supportsGroupByUnrelated();
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {

		return srcMetaData.supportsGroupByBeyondSelect();
	}

	public boolean supportsLikeEscapeClause() throws SQLException {

		return srcMetaData.supportsLikeEscapeClause();
	}

	public boolean supportsMultipleResultSets() throws SQLException {

		return srcMetaData.supportsMultipleResultSets();
	}

	public boolean supportsMultipleTransactions() throws SQLException {

		return srcMetaData.supportsMultipleTransactions();
	}

	public boolean supportsNonNullableColumns() throws SQLException {

		return srcMetaData.supportsNonNullableColumns();
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {

		return srcMetaData.supportsMinimumSQLGrammar();
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {

		return srcMetaData.supportsCoreSQLGrammar();
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {

		return srcMetaData.supportsExtendedSQLGrammar();
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {

		return srcMetaData.supportsANSI92EntryLevelSQL();
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {

		return srcMetaData.supportsANSI92IntermediateSQL();
	}

	public boolean supportsANSI92FullSQL() throws SQLException {

		return srcMetaData.supportsANSI92FullSQL();
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {

		return srcMetaData.supportsIntegrityEnhancementFacility();
	}

	public boolean supportsOuterJoins() throws SQLException {

		return srcMetaData.supportsOuterJoins();
	}

	public boolean supportsFullOuterJoins() throws SQLException {

		return srcMetaData.supportsFullOuterJoins();
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {

		return srcMetaData.supportsLimitedOuterJoins();
	}

	public String getSchemaTerm() throws SQLException {

		return srcMetaData.getSchemaTerm();
	}

	public String getProcedureTerm() throws SQLException {

		return srcMetaData.getProcedureTerm();
	}

	public String getCatalogTerm() throws SQLException {

		return srcMetaData.getCatalogTerm();
	}

	public boolean isCatalogAtStart() throws SQLException {

		return srcMetaData.isCatalogAtStart();
	}

	public String getCatalogSeparator() throws SQLException {

		return srcMetaData.getCatalogSeparator();
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {

		return srcMetaData.supportsSchemasInDataManipulation();
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {

		return srcMetaData.supportsSchemasInProcedureCalls();
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {

		return srcMetaData.supportsSchemasInTableDefinitions();
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {

		return srcMetaData.supportsSchemasInIndexDefinitions();
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {

		return srcMetaData.supportsSchemasInPrivilegeDefinitions();
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {

		return srcMetaData.supportsCatalogsInDataManipulation();
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {

		return srcMetaData.supportsCatalogsInProcedureCalls();
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {

		return srcMetaData.supportsCatalogsInTableDefinitions();
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {

		return srcMetaData.supportsCatalogsInIndexDefinitions();
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {

		return srcMetaData.supportsCatalogsInPrivilegeDefinitions();
	}

	public boolean supportsPositionedDelete() throws SQLException {

		return srcMetaData.supportsPositionedDelete();
	}

	public boolean supportsPositionedUpdate() throws SQLException {

		return srcMetaData.supportsPositionedUpdate();
	}

	public boolean supportsSelectForUpdate() throws SQLException {

		return srcMetaData.supportsSelectForUpdate();
	}

	public boolean supportsStoredProcedures() throws SQLException {

		return srcMetaData.supportsStoredProcedures();
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {

		return srcMetaData.supportsSubqueriesInComparisons();
	}

	public boolean supportsSubqueriesInExists() throws SQLException {

		return srcMetaData.supportsSubqueriesInExists();
	}

	public boolean supportsSubqueriesInIns() throws SQLException {

		return srcMetaData.supportsSubqueriesInIns();
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {

		return srcMetaData.supportsSubqueriesInQuantifieds();
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {

		return srcMetaData.supportsCorrelatedSubqueries();
	}

	public boolean supportsUnion() throws SQLException {

		return srcMetaData.supportsUnion();
	}

	public boolean supportsUnionAll() throws SQLException {

		return srcMetaData.supportsUnionAll();
	}

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {

		return srcMetaData.supportsOpenCursorsAcrossCommit();
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {

		return srcMetaData.supportsOpenCursorsAcrossRollback();
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {

		return srcMetaData.supportsOpenStatementsAcrossCommit();
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {

		return srcMetaData.supportsOpenStatementsAcrossRollback();
	}

	public int getMaxBinaryLiteralLength() throws SQLException {

		return srcMetaData.getMaxBinaryLiteralLength();
	}

	public int getMaxCharLiteralLength() throws SQLException {

		return srcMetaData.getMaxCharLiteralLength();
	}

	public int getMaxColumnNameLength() throws SQLException {

		return srcMetaData.getMaxColumnNameLength();
	}

	public int getMaxColumnsInGroupBy() throws SQLException {

		return srcMetaData.getMaxColumnsInGroupBy();
	}

	public int getMaxColumnsInIndex() throws SQLException {

		return srcMetaData.getMaxColumnsInIndex();
	}

	public int getMaxColumnsInOrderBy() throws SQLException {

		return srcMetaData.getMaxColumnsInOrderBy();
	}

	public int getMaxColumnsInSelect() throws SQLException {

		return srcMetaData.getMaxColumnsInSelect();
	}

	public int getMaxColumnsInTable() throws SQLException {

		return srcMetaData.getMaxColumnsInTable();
	}

	public int getMaxConnections() throws SQLException {

		return srcMetaData.getMaxConnections();
	}

	public int getMaxCursorNameLength() throws SQLException {

		return srcMetaData.getMaxCursorNameLength();
	}

	public int getMaxIndexLength() throws SQLException {

		return srcMetaData.getMaxIndexLength();
	}

	public int getMaxSchemaNameLength() throws SQLException {

		return srcMetaData.getMaxSchemaNameLength();
	}

	public int getMaxProcedureNameLength() throws SQLException {

		return srcMetaData.getMaxProcedureNameLength();
	}

	public int getMaxCatalogNameLength() throws SQLException {

		return srcMetaData.getMaxCatalogNameLength();
	}

	public int getMaxRowSize() throws SQLException {

		return srcMetaData.getMaxRowSize();
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {

		return srcMetaData.doesMaxRowSizeIncludeBlobs();
	}

	public int getMaxStatementLength() throws SQLException {

		return srcMetaData.getMaxStatementLength();
	}

	public int getMaxStatements() throws SQLException {

		return srcMetaData.getMaxStatements();
	}

	public int getMaxTableNameLength() throws SQLException {

		return srcMetaData.getMaxTableNameLength();
	}

	public int getMaxTablesInSelect() throws SQLException {

		return srcMetaData.getMaxTablesInSelect();
	}

	public int getMaxUserNameLength() throws SQLException {

		return srcMetaData.getMaxUserNameLength();
	}

	public int getDefaultTransactionIsolation() throws SQLException {

		return srcMetaData.getDefaultTransactionIsolation();
	}

	public boolean supportsTransactions() throws SQLException {

		return srcMetaData.supportsTransactions();
	}

	/**
	 * The level is passed through unchanged and follows the Connection.TRANSACTION_* constants.
	 */
	public boolean supportsTransactionIsolationLevel(int level)
			throws SQLException {

		return srcMetaData.supportsTransactionIsolationLevel(level);
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions()
			throws SQLException {

		return srcMetaData.supportsDataDefinitionAndDataManipulationTransactions();
	}

	public boolean supportsDataManipulationTransactionsOnly()
			throws SQLException {

		return srcMetaData.supportsDataManipulationTransactionsOnly();
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {

		return srcMetaData.dataDefinitionCausesTransactionCommit();
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {

		return srcMetaData.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * Procedure and function listings are not remapped to the model catalog and come straight from
	 * the source database.
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern,
			String procedureNamePattern) throws SQLException {

		return srcMetaData.getProcedures(catalog, schemaPattern,
				procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern)
			throws SQLException {

		return srcMetaData.getProcedureColumns(catalog, schemaPattern,
				procedureNamePattern, columnNamePattern);
	}

	/**
	 * A JNDI lookup failure reaches the caller as an SQLException, as in getColumns. An
	 * SQLException from the query reaches the caller unchanged.
	 */
	public ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException {
		// The NamingException can come from building the InitialContext or from the lookup in
		// createLocalConnection, and it is kept as the cause. The catalog argument is accepted but
		// never used in the query.
		try {
			return createTableResultSet(catalog, schemaPattern, tableNamePattern,
					types);
		} catch (NamingException e) {
			throw new SQLException("Can not connect local data source", e);
		}
	}

	
	/**
	 * A new InitialContext is built on each call, before the name is checked, so a JNDI setup
	 * failure surfaces as NamingException even when the name is empty. Otherwise a null or empty
	 * name gives the SQLException. The object bound under the name must be a DataSource, or the
	 * cast throws ClassCastException.
	 */
	private Connection createLocalConnection() throws NamingException,
			SQLException {
		Context ctx = new InitialContext();
		if (dsInfo.getLocalContextName() != null
				&& !dsInfo.getLocalContextName().isEmpty()) {
			DataSource ds = (DataSource) ctx.lookup(dsInfo.getLocalContextName());
			// getLocalConnection stores this connection so that the next call, or
			// closeLocalConnection, can close it.
			return ds.getConnection();
		} else {
			throw new SQLException("Local data source context name is required");
		}
	}

	// builds one "?" placeholder per non-null type
	private String buildInConditionSQL(String[] types) {
		// A null or empty array yields null, which tells createTableResultSet to add no TABLE_TYPE
		// filter at all.
		if (types == null || types.length == 0) {
			return null;
		} else {
			StringBuffer sb = new StringBuffer();
			boolean hasElement = false;
			for (int i = 0; i < types.length; i++) {
				String type = types[i];
				if (type != null) {
					if (hasElement) {
						sb.append(",");
					}
					sb.append("?");
					hasElement = true;
				}
			}
			// Example: {"TABLE", null, "VIEW"} yields "?,?". An array holding only nulls yields
			// null, the same as an empty one, so the caller's binding loop, which also skips
			// nulls, stays aligned with these placeholders.
			if (hasElement) {
				return sb.toString();
			} else {
				return null;
			}
		}
	}
	/**
	 * Builds and runs the union query behind getTables. Placeholders appear in a fixed order: data
	 * source id, schema and table name for the ordinary branch, then the same three for the MSQL
	 * branch, then one per non-null type. The binding below must follow exactly that order.
	 */
	private ResultSet createTableResultSet(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException,
			NamingException {

		// create table config
		Connection conn = getLocalConnection();

		// The direction tree is loaded first over the same connection, and its statement is closed
		// before the main query is prepared.
		Map<String, Direction> config = createTableConfig(conn);
		// inSQL stays empty when no usable type is given, so every table type is returned.
		String inSQL = "";
		String inValues = buildInConditionSQL(types);
		if (inValues != null) {
			inSQL = " AND T.TABLE_TYPE IN (" + inValues + ")";
		}
	
		String schemaSQLTa = "";
		String schemaSQLTs = "";
		// An empty pattern is treated like null and adds no filter. The Ta and Ts clauses are set
		// together, so either both branches filter or neither does.
		if (schemaPattern != null && !schemaPattern.isEmpty()) {
			schemaSQLTa = "AND TA.SCHEMANAME LIKE ?";
			schemaSQLTs = "AND TS.SCHEMANAME LIKE ?";
		}

		String tableNameSQLTa = "";
		String tableNameSQLTs = "";
		if (tableNamePattern != null && !tableNamePattern.isEmpty()) {
			tableNameSQLTa = "AND TA.ORIGINALNAME LIKE ?";
			tableNameSQLTs = "AND TS.ORIGINALNAME LIKE ?";
		}
		// Rows of type MSQL come only from the second branch. There they are joined to the SQL
		// definition table where CODE equals the table's original name, which supplies SQLCONTENT,
		// and the id is tested against SS.DATASOURCEID rather than the table's DSID. Every other
		// row has SQLCONTENT empty, and PATH_IDS and PATH_NAMES are empty in both branches. The
		// type filter applies to the outer union, after both branches.
		String sql = "SELECT * FROM "
				+ "(SELECT TA.ID AS TABLE_ID, TA.DIRECTIONID AS PATH_ID, TA.ORIGINALNAME AS TABLE_NAME, "
				+ "TA.SCHEMANAME AS TABLE_SCHEM, TA.CATALOG as TABLE_CAT, TA.DATAPACKAGEID AS DATAPACKAGEID, "
				+ "TA.TYPE AS TABLE_TYPE, TA.NAME AS REMARKS, TA.DESCRIPTION, "
				+ "'' AS PATH_IDS, '' AS PATH_NAMES, '' AS SQLCONTENT "
				+ "FROM PF_TEMPO_MODEL_TABLE TA "
				+ "WHERE TA.DSID=? "
				+ schemaSQLTa
				+ " "
				+ tableNameSQLTa
				+ " AND TA.TYPE <> 'MSQL' "
				+ "UNION ALL "
				+ "SELECT "
				+ "TS.ID AS TABLE_ID, TS.DIRECTIONID AS PATH_ID, TS.ORIGINALNAME AS TABLE_NAME, "
				+ "TS.SCHEMANAME AS TABLE_SCHEM, TS.CATALOG as TABLE_CAT, TS.DATAPACKAGEID AS DATAPACKAGEID, "
				+ "TS.TYPE AS TABLE_TYPE, TS.NAME AS REMARKS, TS.DESCRIPTION, "
				+ "'' AS PATH_IDS, '' AS PATH_NAMES, SS.SQLCONTENT "
				+ "FROM PF_TEMPO_MODEL_TABLE TS, PF_TEMPO_MODEL_SQLDS SS "
				+ "WHERE SS.DATASOURCEID = ? "
				+ schemaSQLTs
				+ " "
				+ tableNameSQLTs
				+ " AND TS.TYPE = 'MSQL' AND SS.CODE = TS.ORIGINALNAME"
				+ ") T "
				+ "WHERE 1 = 1 " + inSQL;
		PreparedStatement sts = conn.prepareStatement(sql);
		// Example: schema "S%", no table pattern and types {"TABLE", null, "VIEW"} bind 1 id, 2
		// S%, 3 id, 4 S%, 5 TABLE, 6 VIEW.
		int index = 0;
		sts.setString(++index, dsInfo.getDsId());
		if (!schemaSQLTa.isEmpty()) {
			sts.setString(++index, schemaPattern);
		}
		if (!tableNameSQLTa.isEmpty()) {
			sts.setString(++index, tableNamePattern);
		}

		// The same id is bound again, this time for SS.DATASOURCEID in the MSQL branch.
		sts.setString(++index, dsInfo.getDsId());
		if (!schemaSQLTs.isEmpty()) {
			sts.setString(++index, schemaPattern);
		}
		if (!tableNameSQLTs.isEmpty()) {
			sts.setString(++index, tableNamePattern);
		}
		// Skipping nulls here mirrors buildInConditionSQL, which keeps the number of bound types
		// equal to the number of placeholders.
		if (inValues != null) {
			for (String type : types) {
				if (type != null) {
					sts.setString(++index, type);
				}
			}
		}
		// The statement and connection stay open because the returned result set still reads from
		// them. The direction map travels with it.
		return new ModelResultSet(sts.executeQuery(), config);
	}

	/**
	 * Loads every direction row for this data source and turns the rows into the path map built by
	 * buildClassConfig.
	 */
	private Map<String, Direction> createTableConfig(Connection conn)
			throws NamingException, SQLException {
		PreparedStatement sts = null;
		ResultSet groups = null;
		try {
			sts = conn
					.prepareStatement("SELECT ID, NAME, PID, DESCRIPTION,ISDATAPACKAGE FROM PF_TEMPO_MODEL_DIRECTION WHERE DSID=?");
			sts.setString(1, dsInfo.getDsId());
			groups = sts.executeQuery();
			return buildClassConfig(groups);
		} finally {
			// Close failures are printed and swallowed, so a map already built in the try block is
			// still returned. The result set is closed before its statement.
			try {
				if (groups != null) {
					groups.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (sts != null) {
					sts.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A node of the direction tree. idPath and namePath stay null until buildDirectionPaths reaches
	 * the node from a root.
	 */
	public class Direction {
		/**
		 * Primary key of the direction row, and the key in both maps that buildClassConfig builds.
		 */
		String id;
		String name;
		/**
		 * Parent id. Null or empty marks a root, and a pid that matches no loaded row leaves the
		 * node out of the tree.
		 */
		String pid;
		String description;
		/**
		 * Ids from the root down to this node, joined by NUL.
		 */
		String idPath;
		/**
		 * Names from the root down to this node, joined by NUL, in the same order as idPath.
		 */
		String namePath;
		/**
		 * Set only by the five-argument constructor. The four-argument one leaves it null.
		 */
		String isDataPackage;

		public Direction(String id, String name, String pid, String description) {
			this.id = id;
			this.name = name;
			this.pid = pid;
			this.description = description;
		}
		public Direction(String id, String name, String pid, String description,String isDataPackage) {
			this.id = id;
			this.name = name;
			this.pid = pid;
			this.description = description;
			this.isDataPackage = isDataPackage;
		}

		/**
		 * Filled by buildClassConfig in HashMap iteration order, so sibling order does not follow
		 * row order.
		 */
		List<Direction> children = new ArrayList<Direction>();
	}

	private Map<String, Direction> buildClassConfig(ResultSet groups)
			throws SQLException {
		// A duplicate ID keeps only the last row read, and children are linked to that surviving
		// node.
		Map<String, Direction> maps = new HashMap<String, Direction>();
		while (groups.next()) {
			Direction dir = new Direction(groups.getString("ID"),
					groups.getString("NAME"), groups.getString("PID"),
					groups.getString("DESCRIPTION"),groups.getString("ISDATAPACKAGE"));
			maps.put(dir.id, dir);
		}
		List<Direction> roots = new ArrayList<Direction>();
		Collection<Direction> dirs = maps.values();
		// A node whose PID names no loaded row is linked nowhere. So is a node inside a parent
		// cycle that no root leads to. Neither reaches the returned map.
		for (Direction dir : dirs) {
			if (dir.pid == null || dir.pid.isEmpty()) {
				roots.add(dir);
			} else {
				Direction parent = maps.get(dir.pid);
				if (parent != null) {
					parent.children.add(dir);
				}
			}
		}
		// This map holds every node reachable from a root, inner nodes included, keyed by ID.
		Map<String, Direction> directions = new HashMap<String, Direction>();
		// Passing null as the parent makes each root's paths equal to its own id and name.
		buildDirectionPaths(roots, null, directions);
		return directions;
	}

	// path segments are joined with a NUL character
	private void buildDirectionPaths(List<Direction> parents, Direction parent,
			Map<String, Direction> directions) {
		// Each node's paths extend its parent's, which are already set because the parent is
		// visited first. Example: root id 10 named Sales with child id 11 named East gives the
		// child idPath 10 NUL 11 and namePath Sales NUL East.
		for (Direction dir : parents) {
			dir.idPath = parent == null ? dir.id : parent.idPath + "\0"
					+ dir.id;
			dir.namePath = parent == null ? dir.name : parent.namePath
					+ "\0" + dir.name;
			directions.put(dir.id, dir);
			// Leaves end the recursion, and the call depth grows by one per tree level.
			if (dir.children.size() > 0) {
				buildDirectionPaths(dir.children, dir, directions);
			}
		}
	}

	/**
	 * Schemas, catalogs and table types come from the source database, not from the model tables
	 * that getTables reads, so a schema listed here need not own any model table.
	 */
	public ResultSet getSchemas() throws SQLException {
		return srcMetaData.getSchemas();
	}

	public ResultSet getCatalogs() throws SQLException {

		return srcMetaData.getCatalogs();
	}

	public ResultSet getTableTypes() throws SQLException {

		return srcMetaData.getTableTypes();
	}

	/**
	 * Columns come from the model column table. They are restricted to columns whose table belongs
	 * to this data source and matches the schema and table patterns, and to names matching the
	 * column pattern, when those are given. All
	 * matching columns arrive in one result set, sorted by COLUMNINDEX alone, so columns from
	 * different tables are interleaved. The result set is returned raw, not wrapped.
	 */
	public ResultSet getColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws SQLException {
		try {
			// Each pattern adds its clause only when it is non-null and non-empty. The catalog
			// argument is never used.
			String schemaSQLTa = "";
			if (schemaPattern != null && !schemaPattern.isEmpty()) {
				schemaSQLTa = "AND T.SCHEMANAME like ?";
			}
			String tableNameSQLTa = "";
			if (tableNamePattern != null && !tableNamePattern.isEmpty()) {
				tableNameSQLTa = "AND T.ORIGINALNAME like ?";
			}
			String columnNameSQL = "";
			if (columnNamePattern != null && !columnNamePattern.isEmpty()) {
				columnNameSQL = "AND C.NAME like ? ";
			}
			// Opening this connection closes the one held from an earlier getTables or getColumns
			// call. A result set returned earlier that still reads over the old connection may
			// fail after this point.
			Connection conn = getLocalConnection();
			// The column filter sits outside the EXISTS subquery, so it tests the column's own
			// name, while the schema and table patterns test the owning table.
			String sql = "SELECT C.ID AS COLUMN_ID, C.NAME AS COLUMN_NAME, C.TYPE AS TYPE_NAME, "
					+ "C.DATATYPE AS DATA_TYPE, C.COMMENTS AS REMARKS, C.COLUMNSIZE AS COLUMN_SIZE, "
					+ "C.DECIMALDIGITS AS DECIMAL_DIGITS, C.COLUMNINDEX AS ORDINAL_POSITION,"
					+ "C.DESCRIPTION AS DESCRIPTION,C.TABLEID AS TABLEID,C.DATAPACKAGEID AS DATAPACKAGEID FROM PF_TEMPO_MODEL_COLUMN C "
					+ "WHERE EXISTS "
					+ "(SELECT 1 FROM PF_TEMPO_MODEL_TABLE T "
					+ "WHERE T.DSID = ? "
					+ schemaSQLTa
					+ " "
					+ tableNameSQLTa
					+ " AND C.TABLEID = T.ID) "
					+ columnNameSQL
					+ "ORDER BY C.COLUMNINDEX ASC";

			PreparedStatement sts = conn.prepareStatement(sql);
			// Placeholders bind in text order: data source id, schema, table name, column name.
			// Each is bound only when its clause was added.
			int index = 0;
			sts.setString(++index, dsInfo.getDsId());
			if (!schemaSQLTa.isEmpty()) {
				sts.setString(++index, schemaPattern);
			}
			if (!tableNameSQLTa.isEmpty()) {
				
				String dialectString=null;
				
				// The Hibernate SessionFactory bean is cast to SessionFactoryImpl to read its
				// dialect. When no bean comes back, the dialect stays null and the pattern is
				// bound as given.
				SessionFactoryImpl sessionFactory=(SessionFactoryImpl)MupBeanUtils.getBean(SessionFactory.class);
				if(sessionFactory!=null){
				   dialectString=sessionFactory.getDialect().toString();
				}
				
				// Informix needs backslashes doubled in the LIKE pattern
				if(dialectString!=null && dialectString.toLowerCase().indexOf("informix")>-1){
					// Example: a pattern holding one backslash, as in A\B, becomes A\\B. The regex
					// matches each single backslash and the replacement writes two.
					tableNamePattern = tableNamePattern.replaceAll("\\\\", "\\\\\\\\");
					sts.setString(++index, tableNamePattern);
				}else
				  sts.setString(++index, tableNamePattern);
			}
			if (!columnNameSQL.isEmpty()) {
				sts.setString(++index, columnNamePattern);
			}
			
			// The statement stays open because the returned result set reads from it. Both live
			// until the local connection is next replaced or closed.
			return sts.executeQuery();
		} catch (NamingException e) {
			throw new SQLException("Can not connect local data source", e);
		}
	}

	/**
	 * Privileges, keys, indexes and type info are read from the source database using the names as
	 * given, not matched against the model tables.
	 */
	public ResultSet getColumnPrivileges(String catalog, String schema,
			String table, String columnNamePattern) throws SQLException {

		return srcMetaData.getColumnPrivileges(catalog, schema, table,
				columnNamePattern);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException {

		return srcMetaData.getTablePrivileges(catalog, schemaPattern,
				tableNamePattern);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema,
			String table, int scope, boolean nullable) throws SQLException {

		return srcMetaData.getBestRowIdentifier(catalog, schema, table, scope,
				nullable);
	}

	public ResultSet getVersionColumns(String catalog, String schema,
			String table) throws SQLException {

		return srcMetaData.getVersionColumns(catalog, schema, table);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table)
			throws SQLException {

		return srcMetaData.getPrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table)
			throws SQLException {

		return srcMetaData.getImportedKeys(catalog, schema, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table)
			throws SQLException {

		return srcMetaData.getExportedKeys(catalog, schema, table);
	}

	public ResultSet getCrossReference(String parentCatalog,
			String parentSchema, String parentTable, String foreignCatalog,
			String foreignSchema, String foreignTable) throws SQLException {

		return srcMetaData.getCrossReference(parentCatalog, parentSchema,
				parentTable, foreignCatalog, foreignSchema, foreignTable);
	}

	public ResultSet getTypeInfo() throws SQLException {

		return srcMetaData.getTypeInfo();
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table,
			boolean unique, boolean approximate) throws SQLException {

		return srcMetaData.getIndexInfo(catalog, schema, table, unique,
				approximate);
	}

	/**
	 * Result set capability answers describe the source driver, while the results of getTables and
	 * getColumns come from the local connection.
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return srcMetaData.supportsResultSetType(type);
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency)
			throws SQLException {

		return srcMetaData.supportsResultSetConcurrency(type, concurrency);
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {

		return srcMetaData.ownUpdatesAreVisible(type);
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return srcMetaData.ownDeletesAreVisible(type);
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return srcMetaData.ownInsertsAreVisible(type);
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return srcMetaData.othersUpdatesAreVisible(type);
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return srcMetaData.othersDeletesAreVisible(type);
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return srcMetaData.othersInsertsAreVisible(type);
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return srcMetaData.updatesAreDetected(type);
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return srcMetaData.deletesAreDetected(type);
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return srcMetaData.insertsAreDetected(type);
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return srcMetaData.supportsBatchUpdates();
	}

	public ResultSet getUDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] types) throws SQLException {

		return srcMetaData.getUDTs(catalog, schemaPattern, typeNamePattern,
				types);
	}

	/**
	 * Returns the source's connection, not the local connection that getTables and getColumns use.
	 * Closing it does not touch localConnection.
	 */
	public Connection getConnection() throws SQLException {
		return srcMetaData.getConnection();
	}

	public boolean supportsSavepoints() throws SQLException {
		return srcMetaData.supportsSavepoints();
	}

	public boolean supportsNamedParameters() throws SQLException {
		return srcMetaData.supportsNamedParameters();
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return srcMetaData.supportsMultipleOpenResults();
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return srcMetaData.supportsGetGeneratedKeys();
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern,
			String typeNamePattern) throws SQLException {

		return srcMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException {

		return srcMetaData
				.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern,
			String typeNamePattern, String attributeNamePattern)
			throws SQLException {

		return srcMetaData.getAttributes(catalog, schemaPattern, typeNamePattern,
				attributeNamePattern);
	}

	public boolean supportsResultSetHoldability(int holdability)
			throws SQLException {

		return srcMetaData.supportsResultSetHoldability(holdability);
	}

	public int getResultSetHoldability() throws SQLException {

		return srcMetaData.getResultSetHoldability();
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return srcMetaData.getDatabaseMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return srcMetaData.getDatabaseMinorVersion();
	}

	public int getJDBCMajorVersion() throws SQLException {
		return srcMetaData.getJDBCMajorVersion();
	}

	public int getJDBCMinorVersion() throws SQLException {
		return srcMetaData.getJDBCMinorVersion();
	}

	public int getSQLStateType() throws SQLException {
		return srcMetaData.getSQLStateType();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return srcMetaData.locatorsUpdateCopy();
	}

	public boolean supportsStatementPooling() throws SQLException {
		return srcMetaData.supportsStatementPooling();
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return srcMetaData.getRowIdLifetime();
	}

	public ResultSet getSchemas(String catalog, String schemaPattern)
			throws SQLException {
		return srcMetaData.getSchemas(catalog, schemaPattern);
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return srcMetaData.supportsStoredFunctionsUsingCallSyntax();
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return srcMetaData.autoCommitFailureClosesAllResultSets();
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return srcMetaData.getClientInfoProperties();
	}

	public ResultSet getFunctions(String catalog, String schemaPattern,
			String functionNamePattern) throws SQLException {

		return srcMetaData.getFunctions(catalog, schemaPattern,
				functionNamePattern);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern,
			String functionNamePattern, String columnNamePattern)
			throws SQLException {

		return srcMetaData.getFunctionColumns(catalog, schemaPattern,
				functionNamePattern, columnNamePattern);
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws SQLException {

		return srcMetaData.getPseudoColumns(catalog, schemaPattern,
				tableNamePattern, columnNamePattern);
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return srcMetaData.generatedKeyAlwaysReturned();
	}

	/**
	 * getDbInfo and getDsInfo return the same object.
	 */
	public DSInfo getDbInfo() {
		return dsInfo;
	}

	/**
	 * Takes effect at the next getTables or getColumns. Result sets already returned keep the id
	 * they were queried with.
	 */
	public void setDbInfo(DSInfo dbInfo) {
		this.dsInfo = dbInfo;
	}

	public DatabaseMetaData getSrcMetaData() {
		return srcMetaData;
	}

	public DSInfo getDsInfo() {
		return dsInfo;
	}

	/**
	 * Each call closes the previously opened connection before creating a new one, so at most one
	 * local connection is held. If closing throws, the SQLException propagates, no new connection
	 * is opened and the field still points at the old one.
	 */
	public Connection getLocalConnection() throws NamingException,
			SQLException {
		if (localConnection != null) {
			closeLocalConnection();
		}
		localConnection = createLocalConnection();
		return localConnection;
	}

	/**
	 * After a successful close the field is null, so a second call does nothing.
	 */
	public void closeLocalConnection() throws SQLException {
		if (localConnection != null) {
			localConnection.close();
			localConnection = null;
		}
	}

}
