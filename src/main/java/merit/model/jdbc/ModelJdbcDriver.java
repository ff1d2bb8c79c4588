package merit.model.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Registers itself with DriverManager when the class loads. The actual driver class is named per
 * call through the connection properties, not fixed here.
 */
public class ModelJdbcDriver implements Driver {
	private static ModelJdbcDriver defaultDriver = null;
	private static Driver srcDriver = null;
	
	static {
		// A registration failure is only printed, so the class still loads, unregistered.
		try {
			if (defaultDriver == null) {
				defaultDriver = new ModelJdbcDriver();
				DriverManager.registerDriver(defaultDriver);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		srcDriver = null;
	}
	
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Connection conn = null;
		// The real driver class is passed in the connection properties
		try {
			// The property must name a Driver class that has a no-argument constructor. A new
			// instance is created on every connect, used by this call, and stored in the shared
			// static field for acceptsURL.
			String driverClass = info.getProperty("originDirverClass", null);
			if (driverClass == null) {
				throw new SQLException("Model driver class is not setting");
			}
			Driver driver = (Driver)(Class.forName(driverClass).newInstance());
			srcDriver = driver;
			if (driver.acceptsURL(url)) {
				conn = driver.connect(url, info);
			} else {
				throw new SQLException("Driver url id invalid:" + url);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		} catch (InstantiationException e) {
			throw new SQLException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new SQLException(e.getMessage());
		}
		
		DSInfo dsInfo = new DSInfo();
		// Both properties are required. They are checked after the source connection has been
		// opened, so a refusal closes it first.
		String dsId = info.getProperty("dsId", null);
		if (dsId == null) {
			conn.close();
			throw new SQLException("Model dsId is not setting");
		}
		String localContextName = info.getProperty("localContextName");
		if (localContextName == null) {
			conn.close();
			throw new SQLException("Model localContextName is not setting");
		}
		dsInfo.setDsId(dsId);
		dsInfo.setLocalContextName(localContextName);
		return new ModelConnection(conn, dsInfo);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return null;
	}

	@Override
	public int getMajorVersion() {
		return 0;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Before any connect no driver class is known, so no URL is accepted.
		return srcDriver != null && srcDriver.acceptsURL(url);
	}
}
