/*
 * Starts the client connection: tls_client_connect clears ClientMain's finished flag and records
 * the address in CurrentIP before start_client runs a new ClientMain on a named thread.
 */
package application;

import Properties.AppGlobals;

import torririo.ClientMain;

public class server_controllers {
	
	public static String CurrentIP = "";

	public static void start_client(){
		AppGlobals.client_handler = (new ClientMain());
		Thread client_thread = new Thread(AppGlobals.client_handler);
		client_thread.setName("Client handler Thread");
		client_thread.start();
	}
	
	public static void tls_client_connect(String IPAddress){
		ClientMain.set_is_finished(false);
		CurrentIP = IPAddress;
		start_client();		
	}
}
