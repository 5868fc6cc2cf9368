/*
 * Holds a server name and IP for a drop-down entry. Both fields start empty and both setters
 * ignore null, so the getters never return null.
 */
package UI_Main;

public class customDropDownElementMDNS {
	private String ServerName = "";
	private String ServerIP = "";
	
	public customDropDownElementMDNS(){
		
	}
	
	public customDropDownElementMDNS(String name, String IP){
		setServerName(name);
		setServerIP(IP);
	}

	public String getServerIP() {
		return ServerIP;
	}

	public void setServerIP(String serverIP) {
		if(serverIP != null) {
			// Only one leading slash is dropped: "/abc" becomes "abc".
			if(serverIP.startsWith("/")) {
				serverIP = serverIP.substring(1, serverIP.length());
			}
			this.ServerIP = serverIP;
		}
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String serverName) {
		if(serverName != null) {
			this.ServerName = serverName;
		}
	}
	
	

}
