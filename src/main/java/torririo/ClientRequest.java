/*
 * Builds XML commands for the python server and sends them through ClientMain.writeMessage.
 * checkResponsiveness assembles an alive poll request by hand, while the static methods ask one
 * shared test_controller for a command struct and write its command string. Each static method
 * first sets AppGlobals.test_running to true, and the test commands are built from the CSV file
 * held by AppGlobals.client_handler. disconnect and shutdown close the client straight after
 * writing, so they must be the last write on the connection.
 */
package torririo;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;

import UI_Main.enum_test_start;

import Wrappers.CmdStruct;

import application.ProductLicense;
import application.test_controller;

import com.quarch.qc.logging.QuarchLogger;

import melsario.RequestFunction;
import melsario.RequestPoll;
import melsario.RequestTemplate;
import melsario.RequestTypes;

import java.io.File;
import java.util.logging.Level;

/**
 * Wrapper class to generate new_poll commands.
 */
public class ClientRequest {

    /**
     * One controller instance is shared by every static command method.
     */
    private static final test_controller T_CONTROLLER = new test_controller();


    public void checkResponsiveness(boolean scan_for_devices) {

        // Without a live connection the poll is dropped silently rather than queued.
        if (!ClientMain.validConnection) return;
        try {
            RequestTemplate new_poll = new RequestTemplate();
            new_poll.setRequest_type_enum(RequestTypes.Poll);
            // The response-required flag mirrors the scan flag as the string "true" or "false".
            new_poll.setResponseRequired(String.valueOf(scan_for_devices));
            new_poll.setRequestType("poll");
            RequestPoll poll = new RequestPoll();
            poll.setPoll_type("alive_poll");
            poll.setScan_devices(scan_for_devices);
            new_poll.setPoll(poll);
            CmdStruct poll_cmd = new CmdStruct(InputProcessorSingleton.getInstance().parsedXML.request_to_string(new_poll));
            poll_cmd.required_response = false;
            ClientMain.writeMessage(poll_cmd.command);

        } catch (Exception e) {
            QuarchLogger.logMessage(Level.WARNING, "Error checking responsiveness of server");

        }
    }


    public RequestFunction create_function_wrapper (){ return new RequestFunction(); }
    /**
     * Licenses are fetched after the running flag is set and before the init command is generated.
     */
    public static void init_test (){ AppGlobals.test_running.set(true);

        ProductLicense.get_licenses();

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_test_init_cmd (new File(AppGlobals.client_handler.getCsvFile()));
        ClientMain.writeMessage(newTestStruct.command);

    }
    public static void disconnect (){ AppGlobals.test_running.set(true);

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_disconnect_cmd ();
        ClientMain.writeMessage(newTestStruct.command);
        // The close follows the write at once, so the disconnect command is the final message
        // sent.
        ClientMain.close_client();

    }

    public static void shutdown (){ AppGlobals.test_running.set(true);

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_shutdown_cmd ();
        ClientMain.writeMessage(newTestStruct.command);
        // As with disconnect, the channel is closed right after the shutdown command is written.
        ClientMain.close_client();

    }

    public static void start_test (){	AppGlobals.test_running.set(true);

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_test_cmds(new File(AppGlobals.client_handler.getCsvFile()), enum_test_start.START);

        // The test directory is created before the start command goes out.
        InputProcessorSingleton.getInstance().current_test.generate_test_dir();

        ClientMain.writeMessage(newTestStruct.command);

    }

    /**
     * reportRequested is set alongside test_running so other code can tell a report run from a
     * test run.
     */
    public static void gen_report(){	AppGlobals.test_running.set(true); AppGlobals.reportRequested = true;

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_test_cmds(new File(AppGlobals.client_handler.getCsvFile()), enum_test_start.GEN_REPORT);

        ClientMain.writeMessage(newTestStruct.command);

    }

    public static void get_custom_vars(){	AppGlobals.test_running.set(true);

        CmdStruct newTestStruct = new CmdStruct();
        // Same CSV source as start_test; only the enum_test_start mode differs.
        newTestStruct   = T_CONTROLLER.generate_test_cmds(new File(AppGlobals.client_handler.getCsvFile()), enum_test_start.CUSTOM_VARS);

        ClientMain.writeMessage(newTestStruct.command);

    }

    public static void document_mode(){	AppGlobals.test_running.set(true);

        CmdStruct newTestStruct = new CmdStruct();
        newTestStruct   = T_CONTROLLER.generate_test_cmds(new File(AppGlobals.client_handler.getCsvFile()), enum_test_start.DOCUMENT);

        ClientMain.writeMessage(newTestStruct.command);

    }



}
