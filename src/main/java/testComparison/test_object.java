/*
 * Loads one test run from its result folder, all within the constructor. It reads index.xml and
 * variables.xml into JSON objects through TopLevelFileIO. It then reads logs/logs.xml line by
 * line, splits it into blocks separated by empty lines, and parses each block with xmlParser.
 * Every parsed object goes into LogObjects. Statistics also go into LogStatistics, and test
 * results into LogResults, keeping only the first result for each unique ID. A read or parse
 * failure throws an unchecked exception, so no partly loaded object is returned.
 */
package testComparison;

import IO.xmlParser;

import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

import test_output.ResultFolderStructure;
import test_output.TopLevelFileIO;

public class test_object {


    /**
     * After construction this holds the variables.xml path, because the second setFile_name call
     * overwrites the index.xml path.
     */
    private String file_name;
    private String directory;

    private JSONObject indexFileData;
    private JSONObject variableFileData;


    /**
     * Every parsed block in file order, including test results left out of LogResults as
     * duplicates.
     */
    private List<LogObject_Base> LogObjects = new ArrayList<>();

    /**
     * At most one entry per unique ID, in the order each ID first appears.
     */
    private List<LogTestResult> LogResults = new ArrayList<>();
    private List<LogResultStatistic> LogStatistics = new ArrayList<>();


    /**
     * resultDir is the run folder. index.xml, variables.xml and logs/logs.xml are read from inside
     * it.
     */
    public test_object(File resultDir){

        initiate_test_object_from_file(resultDir);

    }


    private void initiate_test_object_from_file(File resultDir){

        setDirectory(resultDir.getAbsolutePath());


        String index_file = new String(resultDir.getAbsolutePath() + System.getProperty("file.separator") + "index" +  ".xml");
        setFile_name(index_file);



        String variable_file = new String(resultDir.getAbsolutePath() + System.getProperty("file.separator") + "variables" +  ".xml");
        setFile_name(variable_file);


        // A file that cannot be read or parsed (e.g. the empty index of a run cut off before its
        // report request) fails the load, so no test is left with null data.
        try {
            indexFileData = TopLevelFileIO.readIndexFileToJsonObj(index_file);

            variableFileData = TopLevelFileIO.readVariablesFileToJsonObj(variable_file);


        } catch (IOException e) {
            // I/O failures surface as UncheckedIOException and unparsable content as
            // IllegalArgumentException, so callers can tell a missing file from a malformed one.
            throw new UncheckedIOException(e);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }



        // Logs are read only after both JSON files have loaded successfully.
        add_logs_to_lists(resultDir.getAbsolutePath());


    }

    //region LOG ADDING/SORTING METHODS

    private void add_logs_to_lists(String directory){

        // The logs folder is resolved through ResultFolderStructure, and logs.xml is read from
        // inside it.
        String log_xml = ResultFolderStructure.get_child_directory(directory,"logs") + System.getProperty("file.separator") + "logs" + ".xml";


        List<String> logs = get_content_of_file(log_xml);


        get_logs_and_sort(logs);


    }

    // Log entries are separated by empty lines; each block is parsed as one log object.
    private void get_logs_and_sort(List<String> logs){

        xmlParser parser = new xmlParser();

        // Holds the unique IDs of results already added. A later result with the same ID goes only
        // into LogObjects.
        List<String> numbers = new ArrayList<>();

        StringBuilder log_builder = new StringBuilder();

        for(String log : logs){

            // A block is parsed only when an empty line follows it, so any text after the last
            // empty line does not become a log object.
            if(log.isEmpty()){
                log = log_builder.toString();
                // The block's lines are joined with no separator, since readLine strips line
                // terminators and append adds none.
                LogObject_Base base = parser.loadXmlToLogObject(log,false);

                if(base.getEnumType() == LogObject_Type.RESULT_STATISTIC){
                    add_stats_object(base);
                }//results
                else if (base.getEnumType() == LogObject_Type.TESTRESULT  && !numbers.contains(base.getUniqueID())){
                    numbers.add(base.getUniqueID());
                    add_results_object(base);
                }

                add_log_object(base);

                // Clears the builder so the next block starts empty.
                log_builder.setLength(0);

                continue;
            }



            log_builder.append(log);
        }
    }





    public void get_content_of_filev2(String file_path) throws JAXBException {

        JAXBContext jc = JAXBContext.newInstance(LogObject_Base.class);

        Unmarshaller unmarshaller = jc.createUnmarshaller();
        File xml = new File("src/forum17059227/input.xml");
        LogObject_Base config = (LogObject_Base) unmarshaller.unmarshal(xml);

        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "file:///C:/Documents%20and%20Settings/sampleuser/Desktop/FirstXSD.xml");
        marshaller.marshal(config, System.out);

    }

    /**
     * Returns the file's lines without line terminators; a file that cannot be opened or read
     * fails the load.
     */
    private List<String> get_content_of_file(String file_path){


        // Try-with-resources closes both readers even when reading fails partway. FileReader
        // decodes with the platform default charset.
        try (FileReader fr = new FileReader(file_path);
             BufferedReader br = new BufferedReader(fr)) {

            List<String> lines = new ArrayList<>();


            String line;


            while((line = br.readLine()) != null){
                lines.add(line);
            }

            return lines;
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }


    //endregion


//region GETTERS/SETTERS/ANOIMILIES


    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public JSONObject getIndexFileData() {
        return indexFileData;
    }

    public void setIndexFileData(JSONObject indexFileData) {
        this.indexFileData = indexFileData;
    }

    public JSONObject getVariableFileData() {
        return variableFileData;
    }

    public void setVariableFileData(JSONObject variableFileData) {
        this.variableFileData = variableFileData;
    }

    public List<LogObject_Base> getLogObjects() {
        return LogObjects;
    }

    public void setLogObjects(List<LogObject_Base> logObjects) {
        LogObjects = logObjects;
    }

    public void add_log_object(LogObject_Base obj_to_add) {
        this.LogObjects.add(obj_to_add);
    }


    public List<LogTestResult> getLogResults() {
        return LogResults;
    }

    public void setLogResults(List<LogTestResult> logResults) {
        LogResults = logResults;
    }



    public void add_results_object(LogObject_Base obj_to_add){

        // Throws ClassCastException for any other type; get_logs_and_sort calls this only for
        // objects whose enum type is TESTRESULT.
        LogResults.add((LogTestResult)obj_to_add);

    }


    public List<LogResultStatistic> getLogStatistics() {
        return LogStatistics;
    }

    public void setLogStatistics(List<LogResultStatistic> logStatistics) {
        LogStatistics = logStatistics;
    }


    public void add_stats_object(LogObject_Base obj_to_add){
        // Throws ClassCastException for non-statistics; get_logs_and_sort calls it only for
        // RESULT_STATISTIC objects.
        LogStatistics.add((LogResultStatistic)obj_to_add);

    }


    //endregion


}
