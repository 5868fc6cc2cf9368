/*
 * Is the root Response message sent back. It holds the user's chosen action, a version response
 * string, flags for the QPY install, the version check, a stop request and function completion,
 * the function type that ran, and a list of custom variables.
 */
package melsario;

import IO.xmlCustomVariables;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "Response")
public class ResponseAll {
    /**
     * Object fields start null and the boolean flags start false; request_stop is set to false
     * explicitly, which is its default anyway.
     */
    private String user_choice; //Response for the type of action that the user wants
    private String qcs_version_response;
    private boolean qpy_version_valid; //Correct version of QPY found
    private boolean request_stop = false;
    private boolean qpy_installed;
    private boolean function_complete; //Confirms that a function has run to completion
    private String function_type; //Return code for what function was run

    /**
     * Starts empty so add_custom_variable can append at once; after setCustom_variable_list, the
     * list passed in is used, and add_custom_variable then throws if that list was null or cannot
     * be modified.
     */
    private List<xmlCustomVariables> custom_variable_list = new ArrayList<>();




    public String getUser_choice() {
        return user_choice;
    }

    public void setUser_choice(String user_choice) {
        this.user_choice = user_choice;
    }

    public String getQcs_version_response() {
        return qcs_version_response;
    }

    public void setQcs_version_response(String qcs_version_response) {
        this.qcs_version_response = qcs_version_response;
    }

    public boolean isQpy_version_valid() {
        return qpy_version_valid;
    }

    public void setQpy_version_valid(boolean qcs_version_valid) {
        this.qpy_version_valid = qcs_version_valid;
    }

    public boolean isRequest_stop() {
        return request_stop;
    }

    public void setRequest_stop(boolean request_stop) {
        this.request_stop = request_stop;
    }

    public List<xmlCustomVariables> getCustom_variable_list() {
        return custom_variable_list;
    }

    public void setCustom_variable_list(List<xmlCustomVariables> custom_variable_list) {
        this.custom_variable_list = custom_variable_list;
    }

    /**
     * Appends to the current list, keeping insertion order and allowing duplicates; the change is
     * visible through any reference obtained from getCustom_variable_list.
     */
    public void add_custom_variable(xmlCustomVariables new_variable)
    {
        this.custom_variable_list.add(new_variable);
    }


    public boolean isFunction_complete() {
        return function_complete;
    }

    public void setFunction_complete(boolean function_complete) {
        this.function_complete = function_complete;
    }

    public String getFunction_type() {
        return function_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public boolean isQpy_installed() {
        return qpy_installed;
    }

    public void setQpy_installed(boolean qcs_installed) {
        this.qpy_installed = qcs_installed;
    }
}
