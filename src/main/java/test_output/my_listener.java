/*
 * Reacts to entries added to WriteToXmlLogFile's queue. The map key is the XML text and the
 * value's text picks the target file, so ERROR, TESTRESULT and RESULT_STATISTIC go to their own
 * XML files and anything else goes to the logs file. Each added entry is appended as one line to
 * that file and echoed to standard output.
 */
package test_output;

import Wrappers.LogObject_Type;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javafx.collections.MapChangeListener;

class my_listener implements MapChangeListener<String, LogObject_Type>{
    @Override
    public void onChanged(MapChangeListener.Change<? extends String, ? extends LogObject_Type> change){
        // removals (e.g. clearing the queue) have nothing to write
        if (!change.wasAdded()) {
            return;
        }
        // decide which file to write to.
        FileWriter fw = null;
        try {

            // The value's text, not the XML, decides the target, so "error" and "ERROR" both reach
            // errors.xml after upper-casing.
            String type = change.getValueAdded().getText();
            switch (type.toUpperCase()){ // help avoid case mismatch
                case "ERROR":
                    fw = new FileWriter(ResultFolderStructure.get_error_xml().getAbsolutePath(), true);
                    break;
                case "TESTRESULT":
                    fw = new FileWriter(ResultFolderStructure.get_results_xml().getAbsolutePath(), true);
                    break;
                case "RESULT_STATISTIC":
                    fw = new FileWriter(ResultFolderStructure.get_statistics_xml().getAbsolutePath(), true);
                    break;
                default:
                    // Any other type, including an empty one, falls through to logs.xml.
                    fw = new FileWriter(ResultFolderStructure.get_logs_xml().getAbsolutePath(), true);
                    break;
            }
            write_log_to_file(change.getKey(), fw);
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }
    private void write_log_to_file(String xml, FileWriter fw) throws IOException{

        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(xml);
        // Every logged entry is also echoed to standard output.
        System.out.println(xml);
        bw.newLine();
        // The file is reopened and closed per entry, so each write is flushed immediately.
        bw.close();
        fw.close();
    }
}
