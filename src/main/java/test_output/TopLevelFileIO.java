/*
 * Writes test-level information as single-line JSON over the index and variables files that
 * ResultFolderStructure created, and reads such files back into JSONObjects. Every write opens its
 * target through the ResultFolderStructure getters, so those files must exist first. Otherwise the
 * null handle makes getAbsolutePath throw a NullPointerException. Writers truncate, so the last
 * call wins.
 */
package test_output;

import IO.InputProcessorSingleton;
import IO.xmlCustomVariables;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import report_generation.report_generator;

public class TopLevelFileIO {

    // to write the index file.
    public static void writeQcsFile()throws IOException {

        // index file generated from top level test information
        Map<String, String> common_info =new LinkedHashMap<>();
        // Only the common fields are gathered before they are written to the index file path.
        report_generator.get_common(common_info);

        //simply write to file all index information
        JSONObject json = new JSONObject();
        // json-simple's JSONObject is a HashMap, so the insertion order of the LinkedHashMap is
        // not kept in the output.
        json.putAll(common_info);

        // The false flag truncates the file rather than appending.
        try (FileWriter fw = new
                FileWriter(ResultFolderStructure.get_index_file().getAbsolutePath(), false);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(json.toString());
            bw.newLine();
        }
    }

    public static void writeIndexFile() throws IOException{

        // index file generated from top level test information
        Map<String, String> common_info =new LinkedHashMap<>();
        // Collects common, result and hardware fields into one map. A key put by a later call
        // replaces an earlier one.
        report_generator.get_common(common_info);
        report_generator.get_results(common_info);
        report_generator.get_hardware(common_info);

        //simply write to file all index information
        JSONObject json = new JSONObject();
        json.putAll(common_info);

        // Overwrites whatever writeQcsFile or an earlier call left in the index file.
        try (FileWriter fw = new FileWriter(ResultFolderStructure.get_index_file().getAbsolutePath(), false);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(json.toString());
            bw.newLine();
        }
    }

    public static JSONObject readIndexFileToJsonObj(String fileName) throws IOException, ParseException {

        StringBuilder json_str = new StringBuilder();
        try (FileReader fr = new
                FileReader(fileName);
             BufferedReader br = new BufferedReader(fr)) {
            String line;
            // Lines are joined with no separator, which fits the single-line JSON the writers
            // produce.
            while((line = br.readLine()) != null){
                json_str.append(line);
            }
        }
        JSONParser parser = new JSONParser();
        // The cast throws ClassCastException if the file's top-level value is not a JSON object.
        JSONObject json = (JSONObject) parser.parse( json_str.toString() );
        return json;
    }

    public static void writeVariablesFile()  throws IOException {

        // variables file generated from the current test's custom variables
        Map<String, String> var_info =new LinkedHashMap<>();

        // get the variables associated with the current test
        for(xmlCustomVariables itemCustomVariables : InputProcessorSingleton.current_test.getTest_report().getCustomVariables() ){
            // Duplicate variable names keep only the last value.
            var_info.put(itemCustomVariables.getName(), itemCustomVariables.getCustomVal());
        }

        //simply write to file all variables information
        JSONObject json = new JSONObject();
        json.putAll(var_info);
        try (FileWriter fw = new FileWriter(ResultFolderStructure.get_variables_file().getAbsolutePath(), false);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(json.toString());
            bw.newLine();
        }
    }

    /**
     * Reads the same way as readIndexFileToJsonObj, with the same single-object requirement.
     */
    public static JSONObject readVariablesFileToJsonObj(String fileName) throws  IOException, ParseException {
        StringBuilder json_str = new StringBuilder();
        try (FileReader fr = new
                FileReader(fileName);
             BufferedReader br = new BufferedReader(fr)) {
            String line;
            while((line = br.readLine()) != null){
                json_str.append(line);
            }
        }

        JSONParser parser = new JSONParser();
        JSONObject json = (JSONObject) parser.parse( json_str.toString() );
        return json;
    }

}
