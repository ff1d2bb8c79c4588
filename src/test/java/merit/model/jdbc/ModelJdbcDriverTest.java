/*
 * Exercises the driver end to end against two H2 in-memory databases: the model store that
 * ModelDriverExample.bindModel fills and binds in JNDI once for the class, and the source, which
 * gets an ITEM table. Each test holds at most one driver connection at a time in the conn field,
 * set by connect and closed by closeConnection after the test. A test that opens a second
 * connection closes the first one itself. tableRows and columnRows flatten result sets to strings,
 * so a whole result can be checked with one assertEquals.
 */
package merit.model.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meritdata.tempo.utils.MupBeanUtils;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The driver as a JDBC client joins it: ModelJdbcDriver.connect, then ModelConnection,
 * ModelMetaData and ModelResultSet, over an H2 source and the H2 model store bound in JNDI.
 */
public class ModelJdbcDriverTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive after its last connection closes, so
	 * the ITEM table and any rows written survive between connections and between tests.
	 */
	private static final String SOURCE = "jdbc:h2:mem:source;DB_CLOSE_DELAY=-1";

	private Connection conn;

	@BeforeClass
	public static void bindModelAndSource() throws Exception {
		// The getTables and getColumns expectations below depend on the contents of this classpath
		// script.
		ModelDriverExample.bindModel("classpath:/model-rows.sql");
		try (Connection source = DriverManager.getConnection(SOURCE); Statement st = source.createStatement()) {
			st.execute("CREATE TABLE ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20))");
		}
	}

	@After
	public void closeConnection() throws SQLException {
		// JUnit makes a new instance for each test, so conn is null unless this test called
		// connect.
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * A null dsId or localContextName leaves that key out of the properties, which is how
	 * connectRefusesMissingOrWrongSettings builds its missing-setting cases.
	 */
	private static Properties properties(String dsId, String localContextName) {
		Properties info = new Properties();
		info.setProperty("originDirverClass", "org.h2.Driver");
		if (dsId != null) {
			info.setProperty("dsId", dsId);
		}
		if (localContextName != null) {
			info.setProperty("localContextName", localContextName);
		}
		return info;
	}

	private Connection connect(String localContextName) throws SQLException {
		// Only the JNDI name varies between tests; the data source id is always ds1 and the URL
		// always the H2 source.
		conn = new ModelJdbcDriver().connect(SOURCE, properties("ds1", localContextName));
		return conn;
	}

	private static int countItems() throws SQLException {
		// Counts through a plain H2 connection outside the driver, so the number shows what
		// reached the source database apart from the driver connection's open transaction.
		try (Connection source = DriverManager.getConnection(SOURCE); Statement st = source.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM ITEM")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Each table row as TABLE_NAME|PATH_IDS|PATH_NAMES|SQLCONTENT, PATH_NAMES read by index, sorted. */
	private static List<String> tableRows(ResultSet rs) throws SQLException {
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			// PATH_NAMES goes through findColumn and getString(int), so the index overload's label
			// lookup is checked next to the label overload used for PATH_IDS.
			rows.add(rs.getString("TABLE_NAME") + "|" + rs.getString("PATH_IDS") + "|"
					+ rs.getString(rs.findColumn("PATH_NAMES")) + "|" + rs.getString("SQLCONTENT"));
		}
		// Sorting makes the comparison independent of the order in which the query returns rows.
		Collections.sort(rows);
		return rows;
	}

	/** Each column row as TABLEID.COLUMN_NAME, in the order given. */
	private static List<String> columnRows(ResultSet rs) throws SQLException {
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			rows.add(rs.getString("TABLEID") + "." + rs.getString("COLUMN_NAME"));
		}
		return rows;
	}

	@Test
	public void connectGivesModelConnectionAndRegistersTheDriver() throws Exception {
		// Before any connect, a DriverManager lookup passes this driver by.
		Field srcDriver = ModelJdbcDriver.class.getDeclaredField("srcDriver");
		// srcDriver is set to null by reflection so the lookup below runs as it would before any
		// connect.
		srcDriver.setAccessible(true);
		srcDriver.set(null, null);
		try {
			DriverManager.getDriver("jdbc:nosuchdb:x");
			fail("a driver for jdbc:nosuchdb:x");
		} catch (SQLException expected) {
		}
		assertTrue(connect("jdbc/model") instanceof ModelConnection);
		boolean registered = false;
		for (Driver driver : Collections.list(DriverManager.getDrivers())) {
			registered |= driver instanceof ModelJdbcDriver;
		}
		assertTrue(registered);
	}

	@Test
	public void connectRefusesMissingOrWrongSettings() {
		Properties noClass = properties("ds1", "jdbc/model");
		noClass.remove("originDirverClass");
		Properties unknownClass = properties("ds1", "jdbc/model");
		unknownClass.setProperty("originDirverClass", "no.such.Driver");
		// Each call must throw SQLException: no driver class, a class name that does not exist, a
		// URL no driver accepts, no dsId, and no localContextName.
		assertRefused(SOURCE, noClass);
		assertRefused(SOURCE, unknownClass);
		assertRefused("jdbc:nosuchdb:x", properties("ds1", "jdbc/model"));
		assertRefused(SOURCE, properties(null, "jdbc/model"));
		assertRefused(SOURCE, properties("ds1", null));
	}

	private static void assertRefused(String url, Properties info) {
		try {
			new ModelJdbcDriver().connect(url, info);
			fail("connected with " + info);
		} catch (SQLException expected) {
		}
	}

	@Test
	public void statementsAndTransactionsReachTheSource() throws Exception {
		// With auto-commit off, the statements below form transactions on the source that rollback
		// and the savepoint must undo.
		connect("jdbc/model").setAutoCommit(false);
		conn.createStatement().executeUpdate("INSERT INTO ITEM VALUES (1, 'gone')");
		conn.rollback();
		assertEquals(0, countItems());
		conn.createStatement().executeUpdate("INSERT INTO ITEM VALUES (2, 'kept')");
		Savepoint savepoint = conn.setSavepoint();
		conn.prepareStatement("INSERT INTO ITEM VALUES (3, 'undone')").executeUpdate();
		// Rolling back to the savepoint drops only row 3, so the commit keeps row 2 and the count
		// is 1.
		conn.rollback(savepoint);
		conn.commit();
		assertEquals(1, countItems());
		// ITEM is emptied again because the in-memory source outlives this test.
		conn.createStatement().executeUpdate("DELETE FROM ITEM");
		conn.commit();
	}

	@Test
	public void getTablesFillsDirectionPathsAndSqlOfThisDataSource() throws Exception {
		List<String> rows = tableRows(connect("jdbc/model").getMetaData().getTables(null, null, null, null));
		// LOST lies in a direction whose parent is missing: its paths stay as the query gave them.
		assertEquals(Arrays.asList("A\\XB|d1|root|", "CUSTOMER|d1\0d2|root\0child|", "LOST|||",
				"SALES|d1\0d2|root\0child|SELECT 1"), rows);
	}

	@Test
	public void getTablesFiltersByTypeSchemaAndName() throws Exception {
		DatabaseMetaData meta = connect("jdbc/model").getMetaData();
		// The types array holds null next to VIEW, and the call must still return the one VIEW
		// row.
		assertEquals(Arrays.asList("LOST|||"), tableRows(meta.getTables(null, null, null, new String[] {"VIEW", null})));
		// Schema PUB% and name %S% together must keep CUSTOMER and SALES and nothing else.
		assertEquals(Arrays.asList("CUSTOMER|d1\0d2|root\0child|", "SALES|d1\0d2|root\0child|SELECT 1"),
				tableRows(meta.getTables(null, "PUB%", "%S%", null)));
	}

	@Test
	public void getColumnsListsThisDataSourceByColumnIndex() throws Exception {
		DatabaseMetaData meta = connect("jdbc/model").getMetaData();
		assertEquals(Arrays.asList("t1.ID", "t1.NAME"), columnRows(meta.getColumns(null, null, "CUSTOMER", null)));
		assertEquals(Arrays.asList("t1.NAME"), columnRows(meta.getColumns(null, null, "CUSTOMER", "NA%")));
		List<String> all = columnRows(meta.getColumns(null, "PUBLIC", "%", null));
		Collections.sort(all);
		assertEquals(Arrays.asList("t1.ID", "t1.NAME", "t4.X"), all);
	}

	@Test
	public void getColumnsDoublesBackslashesForInformix() throws Exception {
		DatabaseMetaData meta = connect("jdbc/model").getMetaData();
		// With no session factory bound, A\_B matches no column; once a factory with the Informix
		// dialect is bound, the same call must find t4.X.
		assertEquals(Collections.emptyList(), columnRows(meta.getColumns(null, null, "A\\_B", null)));
		SessionFactory factory = new Configuration()
				.setProperty("hibernate.dialect", "org.hibernate.dialect.InformixDialect")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:hibernate").buildSessionFactory();
		MupBeanUtils.setBean(SessionFactory.class, factory);
		try {
			assertEquals(Arrays.asList("t4.X"), columnRows(meta.getColumns(null, null, "A\\_B", null)));
		} finally {
			// Unbinding in finally keeps the Informix factory from reaching other tests.
			MupBeanUtils.setBean(SessionFactory.class, null);
			factory.close();
		}
	}

	@Test
	public void localDataSourceFailures() throws Exception {
		// jdbc/none is not bound in JNDI, yet connecting succeeds; only the two metadata queries
		// must throw SQLException.
		DatabaseMetaData unbound = connect("jdbc/none").getMetaData();
		try {
			unbound.getTables(null, null, null, null);
			fail("getTables without a local data source");
		} catch (SQLException expected) {
		}
		try {
			unbound.getColumns(null, null, null, null);
			fail("getColumns without a local data source");
		} catch (SQLException expected) {
		}
		// Closed here because the next connect replaces conn, after which closeConnection would
		// close only the second connection.
		conn.close();
		try {
			connect("").getMetaData().getTables(null, null, null, null);
			fail("getTables with an empty localContextName");
		} catch (SQLException expected) {
		}
	}

	@Test
	public void closeClosesTheLocalModelConnectionAndTheSource() throws Exception {
		ResultSet tables = connect("jdbc/model").getMetaData().getTables(null, null, null, null);
		// The result set's statement leads to the local model connection, and closing the driver
		// connection must close that one too.
		Connection local = tables.getStatement().getConnection();
		conn.close();
		assertTrue(local.isClosed());
		assertTrue(conn.isClosed());
	}

	@Test
	public void otherMetaDataComesFromTheSource() throws Exception {
		DatabaseMetaData meta = connect("jdbc/model").getMetaData();
		// Metadata other than tables and columns is the source's own, hence the H2 product name
		// and ITEM's key.
		assertEquals("H2", meta.getDatabaseProductName());
		ResultSet keys = meta.getPrimaryKeys(null, null, "ITEM");
		assertTrue(keys.next());
		assertEquals("ID", keys.getString("COLUMN_NAME"));
	}
}
