package com.evvato.rms.tools.commons.util;

/**
 * The settings of one SQL Server connection as the tools hold them: all text, any of them may be
 * null (a null catalog connects to the server's default catalog). useNtlmv2 is "true" or "false"
 * in any case; useTls is "authenticate" or "off".
 */
public class ConnectionDetails {

	private final String host;
	private final String port;
	private final String instance;
	private final String catalog;
	private final String domain;
	private final String username;
	private final String password;
	private final String useNtlmv2;
	private final String useTls;

	public ConnectionDetails(String host, String port, String instance, String catalog, String domain,
			String username, String password, String useNtlmv2, String useTls) {
		this.host = host;
		this.port = port;
		this.instance = instance;
		this.catalog = catalog;
		this.domain = domain;
		this.username = username;
		this.password = password;
		this.useNtlmv2 = useNtlmv2;
		this.useTls = useTls;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getInstance() {
		return instance;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getDomain() {
		return domain;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getUseNtlmv2() {
		return useNtlmv2;
	}

	public String getUseTls() {
		return useTls;
	}
}
