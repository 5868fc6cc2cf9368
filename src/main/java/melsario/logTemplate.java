/*
 * Holds one log entry, bound as log_object. It records an ID, timestamp and text, the message
 * sources, a map of detail pairs, a type string, a test result, a group and sub-group, a
 * checkpoint ID and a category. Strings, the list and the map all start empty, so getters return
 * non-null values until a setter stores null.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@XmlRootElement(name = "log_object")
public class logTemplate {

    private String uniqueID = "";
    private String timestamp = "";
    private String text = "";

    private List<String> messageSource = new ArrayList<>();
    /**
     * A HashMap keeps no key order, so details may come back in a different order than they were
     * added.
     */
    private Map<String, String> logDetails = new HashMap<>();
    private String logObjectTypeString = "";
    private String test_result= "";

    private String log_group = "";
    private String log_sub_group = "";
    private String check_point_id = "";
    private String category = "";

    @XmlElement(name ="uniqueID")
    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    @XmlElement(name ="timestamp")
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The element is named logType, while the getter and setter pair under the property name
     * logTypeString.
     */
    @XmlElement(name ="logType")
    public String getLogTypeString() {
        return logObjectTypeString;
    }

    public void setLogTypeString(String logObjectTypeString) {
        this.logObjectTypeString = logObjectTypeString;
    }

    @XmlElement(name ="text")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @XmlElement(name ="messageSource")
    public List<String> getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(List<String> messageSource) {
        this.messageSource = messageSource;
    }

    @XmlElement(name ="logDetails")
    public Map<String, String> getLogDetails() {
        return logDetails;
    }

    /**
     * Stores the caller's map itself, so its ordering and whether it can be changed are whatever
     * that map provides.
     */
    public void setLogDetails(Map<String, String> logDetails) {
        this.logDetails = logDetails;
    }
    @XmlElement(name ="test_result")
    public String getTest_result() {
        return test_result;
    }


    public void setTest_result(String test_result) {
        this.test_result = test_result;
    }

    /**
     * Written as group and sub_group rather than log_group and log_sub_group, so readers of the
     * XML must use these shorter names.
     */
    @XmlElement(name ="group")
    public String getLog_group() {
        return log_group;
    }


    public void setLog_group(String log_group) {
        this.log_group = log_group;
    }
    @XmlElement(name ="sub_group")
    public String getLog_sub_group() {
        return log_sub_group;
    }

    public void setLog_sub_group(String sub_group) {
        this.log_sub_group = sub_group;
    }

    @XmlElement(name ="check_point_id")
    public String getCheck_point_id() {
        return check_point_id;
    }

    public void setCheck_point_id(String check_point_id) {
        this.check_point_id = check_point_id;
    }

    @XmlElement(name ="category")
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
