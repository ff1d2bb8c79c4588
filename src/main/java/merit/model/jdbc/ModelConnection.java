/*
 * Wraps a JDBC connection opened by the real driver and passes every Connection call to it
 * unchanged, except getMetaData and close. getMetaData builds one ModelMetaData from the source
 * metadata and the DSInfo, then returns that same object on later calls. close releases that
 * object's local connection before it closes the source. Beyond the source connection, the DSInfo
 * and that cached metadata object, the wrapper holds no state of its own. Statements, savepoints,
 * LOBs and other created objects come straight from the source and are not wrapped.
 */
package merit.model.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class ModelConnection implements Connection {
	/**
	 * Underlying driver connection that receives every delegated call, so it must be non-null for
	 * all methods except close, which checks for null.
	 */
	private Connection srcConnection;
	/**
	 * Data source details handed to the metadata wrapper when it is first built; outside
	 * getMetaData, only getDsInfo reads this field.
	 */
	private DSInfo dsInfo;
	/**
	 * Cached metadata wrapper, null until the first successful getMetaData call; close checks it
	 * to decide whether a local connection must be released.
	 */
	private ModelMetaData localMetaData;

	/**
	 * Stores both references without checking them, so a null source connection fails with
	 * NullPointerException on the first delegated call.
	 */
	public ModelConnection(Connection srcConnection, DSInfo dsInfo) {
		this.srcConnection = srcConnection;
		this.dsInfo = dsInfo;
	}

	/**
	 * Both wrapper queries are answered by the source connection alone, and this class adds no
	 * checks of its own type.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return srcConnection.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return srcConnection.isWrapperFor(iface);
	}

	/**
	 * Statements are returned unwrapped, so their SQL runs directly against the source connection.
	 */
	@Override
	public Statement createStatement() throws SQLException {
		return srcConnection.createStatement();
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return srcConnection.prepareStatement(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		return srcConnection.prepareCall(sql);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		return srcConnection.nativeSQL(sql);
	}

	/**
	 * Transaction state lives only in the source, and this wrapper neither records nor checks
	 * auto-commit, commit or rollback calls.
	 */
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		srcConnection.setAutoCommit(autoCommit);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return srcConnection.getAutoCommit();
	}

	@Override
	public void commit() throws SQLException {
		srcConnection.commit();
	}

	@Override
	public void rollback() throws SQLException {
		srcConnection.rollback();
	}

	/**
	 * The metadata wrapper's local connection is released before the source connection is closed.
	 * If that release throws, the source close still runs before the exception leaves the method.
	 * If getMetaData was never called, only the source connection is closed.
	 */
	@Override
	public void close() throws SQLException {
		try {
			if (this.localMetaData != null) {
				this.localMetaData.closeLocalConnection();
			}
		} finally {
			if (srcConnection != null) {
				srcConnection.close();
			}
		}
	}

	/**
	 * Reports only the source's state; the cached metadata wrapper's local connection is not
	 * consulted.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return srcConnection.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		// Lazily wrap the source metadata once per connection
		if (this.localMetaData == null) {
			// The source metadata is fetched only here; if that call throws, localMetaData stays
			// null and the next getMetaData call tries again.
			this.localMetaData = new ModelMetaData(srcConnection.getMetaData(), dsInfo);
		}
		// Later calls return this same instance even after setCatalog or setSchema change the
		// source, because the wrapper is never rebuilt.
		return this.localMetaData;
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		srcConnection.setReadOnly(readOnly);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return srcConnection.isReadOnly();
	}

	/**
	 * Catalog and schema changes reach only the source connection, and the DSInfo catalog field is
	 * left as it was.
	 */
	@Override
	public void setCatalog(String catalog) throws SQLException {
		srcConnection.setCatalog(catalog);
	}

	@Override
	public String getCatalog() throws SQLException {
		return srcConnection.getCatalog();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		srcConnection.setTransactionIsolation(level);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return srcConnection.getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return srcConnection.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		srcConnection.clearWarnings();
	}

	/**
	 * The result set type, concurrency and holdability values pass through unchecked, and the
	 * source driver decides whether to accept them.
	 */
	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return srcConnection.createStatement(resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		return srcConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return srcConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return srcConnection.getTypeMap();
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		srcConnection.setTypeMap(map);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		srcConnection.setHoldability(holdability);
	}

	@Override
	public int getHoldability() throws SQLException {
		return srcConnection.getHoldability();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return srcConnection.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return srcConnection.setSavepoint(name);
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		srcConnection.rollback(savepoint);
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		srcConnection.releaseSavepoint(savepoint);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return srcConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		return srcConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return srcConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return srcConnection.prepareStatement(sql, autoGeneratedKeys);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return srcConnection.prepareStatement(sql, columnIndexes);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return srcConnection.prepareStatement(sql, columnNames);
	}

	@Override
	public Clob createClob() throws SQLException {
		return srcConnection.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return srcConnection.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return srcConnection.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return srcConnection.createSQLXML();
	}

	/**
	 * The timeout is in seconds, as JDBC defines it, and only the source connection is tested.
	 */
	@Override
	public boolean isValid(int timeout) throws SQLException {
		return srcConnection.isValid(timeout);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		srcConnection.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		srcConnection.setClientInfo(properties);
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return srcConnection.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return srcConnection.getClientInfo();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return srcConnection.createArrayOf(typeName, elements);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return srcConnection.createStruct(typeName, attributes);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		srcConnection.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException {
		return srcConnection.getSchema();
	}

	/**
	 * abort goes straight to the source and skips close, so the cached metadata wrapper's local
	 * connection is not released on this path.
	 */
	@Override
	public void abort(Executor executor) throws SQLException {
		srcConnection.abort(executor);
	}

	/**
	 * The timeout is set on the source connection only and does not reach the metadata wrapper's
	 * local connection.
	 */
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		srcConnection.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return srcConnection.getNetworkTimeout();
	}

	/**
	 * Hands out the raw connection; calls made on it bypass this wrapper, including the metadata
	 * wrapping and the close ordering.
	 */
	public Connection getSrcConnection() {
		return srcConnection;
	}

	/**
	 * Returns the stored DSInfo itself rather than a copy, so setter calls on the result change
	 * what this connection holds.
	 */
	public DSInfo getDsInfo() {
		return dsInfo;
	}
}
