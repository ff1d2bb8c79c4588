package merit.model.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Does the host's part: an H2 in-memory database holds the model, bound in JNDI as the local data
 * source, and the driver connects to another H2 in-memory database as the source.
 * Arguments: <file of model rows, .sql> <dsId> [table name pattern]
 */
public class ModelDriverExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ModelDriverExample <file of model rows, .sql> <dsId> [table name pattern]");
			System.exit(2);
		}
		String pattern = args.length > 2 ? args[2] : null;
		bindModel(args[0]);

		Properties info = new Properties();
		info.setProperty("originDirverClass", "org.h2.Driver");
		info.setProperty("dsId", args[1]);
		info.setProperty("localContextName", "jdbc/model");
		// DriverManager would hand an H2 URL to H2's own driver, so the driver is called directly.
		Connection conn = new ModelJdbcDriver().connect("jdbc:h2:mem:source;DB_CLOSE_DELAY=-1", info);
		DatabaseMetaData meta = conn.getMetaData();
		System.out.println(conn.getClass().getSimpleName() + " over " + meta.getDatabaseProductName());

		System.out.println("Tables:");
		ResultSet tables = meta.getTables(null, null, pattern, null);
		while (tables.next()) {
			System.out.println("  " + tables.getString("TABLE_NAME") + " " + tables.getString("TABLE_TYPE")
					+ " '" + tables.getString("REMARKS") + "' ids " + tables.getString("PATH_IDS").replace('\0', '/')
					+ " names " + tables.getString("PATH_NAMES").replace('\0', '/') + " " + tables.getString("SQLCONTENT"));
		}
		System.out.println("Columns:");
		ResultSet columns = meta.getColumns(null, null, pattern, null);
		while (columns.next()) {
			System.out.println("  " + columns.getString("TABLEID") + " " + columns.getString("COLUMN_NAME") + " "
					+ columns.getString("TYPE_NAME") + " " + columns.getInt("ORDINAL_POSITION"));
		}
		conn.close();
	}

	/**
	 * Makes an H2 in-memory database the local model store, runs the schema and the rows file in
	 * it and binds it in JNDI as jdbc/model, as the application server would.
	 */
	static void bindModel(String rowsFile) throws Exception {
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");

		JdbcDataSource local = new JdbcDataSource();
		local.setURL("jdbc:h2:mem:model;DB_CLOSE_DELAY=-1");
		try (Connection conn = local.getConnection()) {
			for (String file : new String[] {"classpath:/model-schema.sql", rowsFile}) {
				try (PreparedStatement script = conn.prepareStatement("RUNSCRIPT FROM ?")) {
					script.setString(1, file);
					script.execute();
				}
			}
		}
		new InitialContext().bind("jdbc/model", local);
	}
}
