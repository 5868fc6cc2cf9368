package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import application.DriveTestSuite_Main;
import application.FxTestSupport;

import java.net.InetAddress;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MdnsTest {

	@Test
	void anAdvertisedServerJoinsTheIpListByNameAndConnectsWhenChosen() throws Exception {
		// started at once: JmDNS may first resolve the new service without its text
		ClientDriver.startServer("--mdns", "true");
		ClientDriver client = ClientDriver.open();
		DriveTestSuite_Main.startMDNSListener();

		FxTestSupport.waitFor("the advertised server", () -> client.controller.CB_IPAddress.getItems().size() == 2);
		List<String> entries = FxTestSupport.onFx(() -> client.controller.CB_IPAddress.getItems().stream()
				.map(item -> item.getServerName() + " " + item.getServerIP()).collect(Collectors.toList()));
		String host = InetAddress.getLocalHost().getHostName();
		assertEquals(List.of(host + " 127.0.0.1", "This Computer 127.0.0.1"), entries);

		FxTestSupport.onFx(() -> {
			client.controller.CB_IPAddress.getSelectionModel().select(0);
			return null;
		});
		assertEquals("127.0.0.1", FxTestSupport.onFx(client.controller.CB_IPAddress.getEditor()::getText));
		assertEquals(UI_MainSceneController.servernameText + host, FxTestSupport.onFx(client.controller.LB_ServerName::getText));
		FxTestSupport.click(client.controller.btn_NewConnection, 1);
		FxTestSupport.waitFor("the connection", () -> InputProcessorSingleton.getInstance().getPythonConnStatus() == pythonConnectionStatus.Connected);
		assertTrue(torririo.ClientMain.validConnection);
	}
}
