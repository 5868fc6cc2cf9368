package test_output;

import Wrappers.LogObject_Type;

import java.util.HashMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;

/**
 * The map only triggers writes. Each put is written out by the listener at once, so the entries
 * never need to be read back.
 */
public class WriteToXmlLogFile {

    private static my_listener listener = new my_listener();
    private static boolean added_listener = false;
    private static ObservableMap<String, LogObject_Type> queueToWrite = FXCollections.observableMap(new HashMap<>());

    /**
     * The xml text is the key, so putting identical xml again replaces its entry instead of adding
     * a new one.
     */
    public static void addToWriteQueue(String xml, LogObject_Type logType){ // log type class is here so we don't have to parse the xml to work out which file to write to
        queueToWrite.put(xml, logType);
    }

    public static void reset_queue(){
        // The listener is attached only once, so repeated resets never cause each entry to be
        // written twice.
        if (!added_listener){
            queueToWrite.addListener(listener );
            added_listener = true;
        }
        // Clearing fires removal changes, which the listener skips.
        queueToWrite.clear();
    }
}
