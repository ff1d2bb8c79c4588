/*
 * Mutable holder for one data source's connection details, with every value kept as a string,
 * including the port. The driver in this package fills only dsId and localContextName and leaves
 * the other fields null.
 */
package merit.model.jdbc;

public class DSInfo {
	private String host;
	private String port;
	private String catalog;
	private String sid;
	private String dsId;
	private String localContextName;
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public DSInfo() {
	}
	
	/**
	 * Assigns each field exactly as given, with no checks, so null or empty values are stored
	 * unchanged.
	 */
	public DSInfo(String host, String port, String catalog, String sid, String dsId, String localContextName) {
		super();
		this.host = host;
		this.port = port;
		this.catalog = catalog;
		this.sid = sid;
		this.dsId = dsId;
		this.localContextName = localContextName;
	}

	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getDsId() {
		return dsId;
	}
	public void setDsId(String dsId) {
		this.dsId = dsId;
	}
	public String getLocalContextName() {
		return localContextName;
	}
	public void setLocalContextName(String localContextName) {
		this.localContextName = localContextName;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
