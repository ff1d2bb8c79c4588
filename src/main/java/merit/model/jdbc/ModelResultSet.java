/*
 * Decorates a source result set so that string reads of two path columns can be rewritten from a
 * map of directions, while cursor moves, the other getters, updates and metadata go straight to
 * the source. Both getString overloads pass through getPath; the index form first turns the index
 * into a label using the source's metadata. getPath reads the current row's PATH_ID on every call,
 * so nothing is cached between rows and the rewrite follows wherever next, absolute or previous
 * leave the source cursor. The only state is the two references given to the constructor, and
 * closing this object closes the source.
 */
package merit.model.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import merit.model.jdbc.ModelMetaData.Direction;

/**
 * Wraps the result set of getTables and forwards every call to it unchanged, except getString on
 * the columns PATH_IDS and PATH_NAMES. Those answer with the paths of the direction that this
 * row's PATH_ID names, or with the value the query returned when the map holds no such direction.
 */
public class ModelResultSet implements ResultSet {
	/**
	 * The result set being decorated; every method below reads from, moves or writes to it, and
	 * getPath reads PATH_ID from its current row.
	 */
	private ResultSet srcResultSet;
	/**
	 * Directions keyed by the string value of the PATH_ID column; a row whose PATH_ID is not a key
	 * keeps the path values the query returned.
	 */
	private Map<String, Direction> config;

	/**
	 * Both references are stored as given, not copied, so entries later added to or removed from
	 * the map change what later getString calls return. Neither argument is checked here: a null
	 * srcResultSet fails on the first call of any method, and a null config fails only when
	 * getString reaches a path column.
	 */
	public ModelResultSet(ResultSet srcResultSet, Map<String, Direction> config) {
		this.srcResultSet = srcResultSet;
		this.config = config;
	}

	/**
	 * value is what the source already gave for columnLabel, and it comes back untouched unless
	 * the label equals PATH_IDS or PATH_NAMES in any letter case. For those two labels PATH_ID is
	 * read from the same row and looked up in config. Example: with label "path_names", PATH_ID
	 * "d2", and config mapping "d2" to a Direction whose namePath is "root\0child", the result is
	 * "root\0child" whatever the column held; with no entry for "d2" the column's own value comes
	 * back, null included.
	 */
	private String getPath(String columnLabel, String value) throws SQLException {
		// The flag is computed once so the later choice between idPath and namePath needs no
		// second compare; false together with a match below means the label was PATH_NAMES.
		boolean ids = "PATH_IDS".equalsIgnoreCase(columnLabel);
		if (ids || "PATH_NAMES".equalsIgnoreCase(columnLabel)) {
			// This extra read needs a PATH_ID column in the source; without one the source's
			// getString throws SQLException here. Only labels that matched above reach this line,
			// so reads of other columns never depend on PATH_ID.
			Direction dir = config.get(srcResultSet.getString("PATH_ID"));
			if (dir != null) {
				// A Direction found in config wins even when the chosen path field is null, in
				// which case null is returned instead of the stored value.
				return ids ? dir.idPath : dir.namePath;
			}
		}
		// Reached for every other column and for path columns whose PATH_ID has no entry in
		// config.
		return value;
	}

	/**
	 * Unwrapping is decided by the source, so an object obtained this way reads columns without
	 * passing through getPath.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return srcResultSet.unwrap(iface);
	}

	/**
	 * Also asked of the source, so the answer tells whether the source is or wraps iface;
	 * ModelResultSet itself is not checked.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return srcResultSet.isWrapperFor(iface);
	}

	/**
	 * Advancing the source is all that moving to the next row takes: getPath looks up PATH_ID
	 * afresh on every call, so there is no per-row state to reset here.
	 */
	@Override
	public boolean next() throws SQLException {
		return srcResultSet.next();
	}

	/**
	 * Closes the source; afterwards any read, getString on a path column included, fails in the
	 * source with SQLException before config is consulted, since this wrapper keeps nothing of its
	 * own.
	 */
	@Override
	public void close() throws SQLException {
		srcResultSet.close();
	}

	@Override
	public boolean wasNull() throws SQLException {
		return srcResultSet.wasNull();
	}

	/**
	 * The label, not the index, decides whether the value is rewritten, so a query that renames
	 * the column with an alias changes the outcome, and the source's metadata is consulted on
	 * every call. Example: if column 6 is labelled PATH_IDS, getString(6) is rewritten just as
	 * getString("PATH_IDS") is.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		// Java evaluates the label argument first, so an index out of range fails in the metadata
		// lookup before the value or PATH_ID is read.
		return getPath(srcResultSet.getMetaData().getColumnLabel(columnIndex), srcResultSet.getString(columnIndex));
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		return srcResultSet.getBoolean(columnIndex);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		return srcResultSet.getByte(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		return srcResultSet.getShort(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		return srcResultSet.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		return srcResultSet.getLong(columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return srcResultSet.getFloat(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return srcResultSet.getDouble(columnIndex);
	}

	/**
	 * The scale argument passes through untouched; any rounding to that scale is done by the
	 * source.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return srcResultSet.getBigDecimal(columnIndex, scale);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		return srcResultSet.getBytes(columnIndex);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		return srcResultSet.getDate(columnIndex);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		return srcResultSet.getTime(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return srcResultSet.getTimestamp(columnIndex);
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return srcResultSet.getAsciiStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return srcResultSet.getUnicodeStream(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return srcResultSet.getBinaryStream(columnIndex);
	}

	/**
	 * The source value is read before getPath runs, so a label the source does not know throws
	 * SQLException from the source even for PATH_IDS. The source matches the label by its own
	 * rules, while getPath compares it to the two path names without regard to case.
	 */
	@Override
	public String getString(String columnLabel) throws SQLException {
		return getPath(columnLabel, srcResultSet.getString(columnLabel));
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return srcResultSet.getBoolean(columnLabel);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return srcResultSet.getByte(columnLabel);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return srcResultSet.getShort(columnLabel);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return srcResultSet.getInt(columnLabel);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return srcResultSet.getLong(columnLabel);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return srcResultSet.getFloat(columnLabel);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return srcResultSet.getDouble(columnLabel);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return srcResultSet.getBigDecimal(columnLabel, scale);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return srcResultSet.getBytes(columnLabel);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return srcResultSet.getDate(columnLabel);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		return srcResultSet.getTime(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return srcResultSet.getTimestamp(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return srcResultSet.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return srcResultSet.getUnicodeStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return srcResultSet.getBinaryStream(columnLabel);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return srcResultSet.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		srcResultSet.clearWarnings();
	}

	@Override
	public String getCursorName() throws SQLException {
		return srcResultSet.getCursorName();
	}

	/**
	 * Hands out the source's own metadata: column count, labels and types are those of the query,
	 * and these labels are what getString(int) matches against PATH_IDS and PATH_NAMES. The
	 * metadata is not adjusted for the rewrite, so a reported display size or precision describes
	 * stored values, not substituted paths.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return srcResultSet.getMetaData();
	}

	/**
	 * Returns the stored value typed by the source; for PATH_IDS and PATH_NAMES that is the value
	 * the query returned, which the two getString overloads may replace.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		return srcResultSet.getObject(columnIndex);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return srcResultSet.getObject(columnLabel);
	}

	/**
	 * Column positions come from the source; an index found here and passed to getString(int)
	 * still reaches getPath, because that overload maps the index back to its label.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return srcResultSet.findColumn(columnLabel);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return srcResultSet.getCharacterStream(columnIndex);
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return srcResultSet.getCharacterStream(columnLabel);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return srcResultSet.getBigDecimal(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return srcResultSet.getBigDecimal(columnLabel);
	}

	/**
	 * Position queries and moves from here on act on the source cursor. Because getPath reads
	 * PATH_ID from whatever row that cursor is on, getString on a path column before the first row
	 * or after the last fails in the source like any other read.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		return srcResultSet.isBeforeFirst();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		return srcResultSet.isAfterLast();
	}

	@Override
	public boolean isFirst() throws SQLException {
		return srcResultSet.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		return srcResultSet.isLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		srcResultSet.beforeFirst();
	}

	@Override
	public void afterLast() throws SQLException {
		srcResultSet.afterLast();
	}

	@Override
	public boolean first() throws SQLException {
		return srcResultSet.first();
	}

	@Override
	public boolean last() throws SQLException {
		return srcResultSet.last();
	}

	@Override
	public int getRow() throws SQLException {
		return srcResultSet.getRow();
	}

	/**
	 * Under the JDBC contract absolute and relative throw SQLException on a forward-only source;
	 * this wrapper adds no check of its own.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		return srcResultSet.absolute(row);
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		return srcResultSet.relative(rows);
	}

	@Override
	public boolean previous() throws SQLException {
		return srcResultSet.previous();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		srcResultSet.setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return srcResultSet.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		srcResultSet.setFetchSize(rows);
	}

	@Override
	public int getFetchSize() throws SQLException {
		return srcResultSet.getFetchSize();
	}

	/**
	 * Type and concurrency are the source's, so they tell a caller whether the scrolling above and
	 * the updates below can work here.
	 */
	@Override
	public int getType() throws SQLException {
		return srcResultSet.getType();
	}

	@Override
	public int getConcurrency() throws SQLException {
		return srcResultSet.getConcurrency();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return srcResultSet.rowUpdated();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return srcResultSet.rowInserted();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return srcResultSet.rowDeleted();
	}

	/**
	 * Row updates from here down pass to the source with their arguments unchanged; whether they
	 * are allowed depends on the source's concurrency, as reported by getConcurrency.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		srcResultSet.updateNull(columnIndex);
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		srcResultSet.updateBoolean(columnIndex, x);
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		srcResultSet.updateByte(columnIndex, x);
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		srcResultSet.updateShort(columnIndex, x);
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		srcResultSet.updateInt(columnIndex, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		srcResultSet.updateLong(columnIndex, x);
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		srcResultSet.updateFloat(columnIndex, x);
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		srcResultSet.updateDouble(columnIndex, x);
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		srcResultSet.updateBigDecimal(columnIndex, x);
	}

	/**
	 * Writes to the source row only and leaves config untouched, so while the row's PATH_ID names
	 * a direction in config, getString on PATH_IDS or PATH_NAMES still returns that direction's
	 * path after this update.
	 */
	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		srcResultSet.updateString(columnIndex, x);
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		srcResultSet.updateBytes(columnIndex, x);
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		srcResultSet.updateDate(columnIndex, x);
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		srcResultSet.updateTime(columnIndex, x);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		srcResultSet.updateTimestamp(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		srcResultSet.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		srcResultSet.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		srcResultSet.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		srcResultSet.updateObject(columnIndex, x, scaleOrLength);
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		srcResultSet.updateObject(columnIndex, x);
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		srcResultSet.updateNull(columnLabel);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		srcResultSet.updateBoolean(columnLabel, x);
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		srcResultSet.updateByte(columnLabel, x);
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		srcResultSet.updateShort(columnLabel, x);
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		srcResultSet.updateInt(columnLabel, x);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		srcResultSet.updateLong(columnLabel, x);
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		srcResultSet.updateFloat(columnLabel, x);
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		srcResultSet.updateDouble(columnLabel, x);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		srcResultSet.updateBigDecimal(columnLabel, x);
	}

	/**
	 * The label reaches the source exactly as given, without the case folding that getPath
	 * applies.
	 */
	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		srcResultSet.updateString(columnLabel, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		srcResultSet.updateBytes(columnLabel, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		srcResultSet.updateDate(columnLabel, x);
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		srcResultSet.updateTime(columnLabel, x);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		srcResultSet.updateTimestamp(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		srcResultSet.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		srcResultSet.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		srcResultSet.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		srcResultSet.updateObject(columnLabel, x, scaleOrLength);
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		srcResultSet.updateObject(columnLabel, x);
	}

	/**
	 * Row-level changes act on the source. getPath always reads PATH_ID from the source, so after
	 * moveToInsertRow a path column's string follows whatever PATH_ID the source reports for the
	 * row being built.
	 */
	@Override
	public void insertRow() throws SQLException {
		srcResultSet.insertRow();
	}

	@Override
	public void updateRow() throws SQLException {
		srcResultSet.updateRow();
	}

	@Override
	public void deleteRow() throws SQLException {
		srcResultSet.deleteRow();
	}

	/**
	 * Refetching the row in the source also refreshes what getString returns for path columns,
	 * since nothing is cached here.
	 */
	@Override
	public void refreshRow() throws SQLException {
		srcResultSet.refreshRow();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		srcResultSet.cancelRowUpdates();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		srcResultSet.moveToInsertRow();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		srcResultSet.moveToCurrentRow();
	}

	/**
	 * Whatever the source reports as its statement is returned as is, so
	 * getStatement().getConnection() leads to the connection the source query ran on.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return srcResultSet.getStatement();
	}

	/**
	 * The type map is applied by the source, so a custom mapping for a path column receives the
	 * stored value.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return srcResultSet.getObject(columnIndex, map);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return srcResultSet.getRef(columnIndex);
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return srcResultSet.getBlob(columnIndex);
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		return srcResultSet.getClob(columnIndex);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		return srcResultSet.getArray(columnIndex);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return srcResultSet.getObject(columnLabel, map);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		return srcResultSet.getRef(columnLabel);
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return srcResultSet.getBlob(columnLabel);
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		return srcResultSet.getClob(columnLabel);
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		return srcResultSet.getArray(columnLabel);
	}

	/**
	 * The Calendar goes to the source unchanged; under the JDBC contract it is used to build the
	 * value when the database stores no time zone.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return srcResultSet.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return srcResultSet.getDate(columnLabel, cal);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return srcResultSet.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return srcResultSet.getTime(columnLabel, cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return srcResultSet.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return srcResultSet.getTimestamp(columnLabel, cal);
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		return srcResultSet.getURL(columnIndex);
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		return srcResultSet.getURL(columnLabel);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		srcResultSet.updateRef(columnIndex, x);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		srcResultSet.updateRef(columnLabel, x);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		srcResultSet.updateBlob(columnIndex, x);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		srcResultSet.updateBlob(columnLabel, x);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		srcResultSet.updateClob(columnIndex, x);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		srcResultSet.updateClob(columnLabel, x);
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		srcResultSet.updateArray(columnIndex, x);
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		srcResultSet.updateArray(columnLabel, x);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		return srcResultSet.getRowId(columnIndex);
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		return srcResultSet.getRowId(columnLabel);
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		srcResultSet.updateRowId(columnIndex, x);
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		srcResultSet.updateRowId(columnLabel, x);
	}

	/**
	 * Holdability is the source's, so whether this result set stays open across a commit depends
	 * on the source alone.
	 */
	@Override
	public int getHoldability() throws SQLException {
		return srcResultSet.getHoldability();
	}

	/**
	 * Becomes true once the source is closed, whether by close above or, under the JDBC contract,
	 * by closing the statement that produced it.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return srcResultSet.isClosed();
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		srcResultSet.updateNString(columnIndex, nString);
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		srcResultSet.updateNString(columnLabel, nString);
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		srcResultSet.updateNClob(columnIndex, nClob);
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		srcResultSet.updateNClob(columnLabel, nClob);
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		return srcResultSet.getNClob(columnIndex);
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		return srcResultSet.getNClob(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return srcResultSet.getSQLXML(columnIndex);
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return srcResultSet.getSQLXML(columnLabel);
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		srcResultSet.updateSQLXML(columnIndex, xmlObject);
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		srcResultSet.updateSQLXML(columnLabel, xmlObject);
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		return srcResultSet.getNString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		return srcResultSet.getNString(columnLabel);
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return srcResultSet.getNCharacterStream(columnIndex);
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return srcResultSet.getNCharacterStream(columnLabel);
	}

	/**
	 * Length arguments, int or long, pass through unchecked; any range check on them is the
	 * source's.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		srcResultSet.updateNCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		srcResultSet.updateNCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		srcResultSet.updateAsciiStream(columnIndex, x, length);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		srcResultSet.updateBinaryStream(columnIndex, x, length);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		srcResultSet.updateCharacterStream(columnIndex, x, length);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		srcResultSet.updateAsciiStream(columnLabel, x, length);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		srcResultSet.updateBinaryStream(columnLabel, x, length);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		srcResultSet.updateCharacterStream(columnLabel, reader, length);
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		srcResultSet.updateBlob(columnIndex, inputStream, length);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		srcResultSet.updateBlob(columnLabel, inputStream, length);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		srcResultSet.updateClob(columnIndex, reader, length);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		srcResultSet.updateClob(columnLabel, reader, length);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		srcResultSet.updateNClob(columnIndex, reader, length);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		srcResultSet.updateNClob(columnLabel, reader, length);
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		srcResultSet.updateNCharacterStream(columnIndex, x);
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		srcResultSet.updateNCharacterStream(columnLabel, reader);
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		srcResultSet.updateAsciiStream(columnIndex, x);
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		srcResultSet.updateBinaryStream(columnIndex, x);
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		srcResultSet.updateCharacterStream(columnIndex, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		srcResultSet.updateAsciiStream(columnLabel, x);
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		srcResultSet.updateBinaryStream(columnLabel, x);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		srcResultSet.updateCharacterStream(columnLabel, reader);
	}

	/**
	 * The overloads without a length let the source read the stream until its end, as the JDBC
	 * contract describes.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		srcResultSet.updateBlob(columnIndex, inputStream);
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		srcResultSet.updateBlob(columnLabel, inputStream);
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		srcResultSet.updateClob(columnIndex, reader);
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		srcResultSet.updateClob(columnLabel, reader);
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		srcResultSet.updateNClob(columnIndex, reader);
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		srcResultSet.updateNClob(columnLabel, reader);
	}

	/**
	 * Conversion to the requested class is done by the source; a type it cannot produce fails
	 * there with SQLException.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return srcResultSet.getObject(columnIndex, type);
	}

	/**
	 * Same as the index form above; the label is resolved by the source alone, not by getPath's
	 * case-insensitive check.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return srcResultSet.getObject(columnLabel, type);
	}
}
