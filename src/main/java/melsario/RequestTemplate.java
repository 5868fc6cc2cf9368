/*
 * Is the root Request message. Three header strings give the request type, the ID and whether a
 * reply is expected, and optional parts carry the body: GUI, poll, function, status, report
 * function or log object. Setting the type string through its setter also derives
 * request_type_enum, so the enum follows the text. Custom variables and the log group names travel
 * with any type.
 */
package melsario;

import IO.xmlCustomVariables;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "Request")
public class RequestTemplate {
    private String RequestType = ""; //Specifies the type of message we are sending, function, GUI etc
    private String RequestID = ""; //Marks request with unique ID
    private String ResponseRequired = ""; //Describes if we expect a specific return response or not

    @XmlTransient
    private RequestTypes request_type_enum = RequestTypes.Function;



    /**
     * These parts start null and are not created here, so a caller reading one must check for null
     * first.
     */
    private RequestGui gui;
    private RequestPoll poll;
    private RequestFunction function;
    private RequestStatus status;
    private RequestReportFunction report_function;
    private logTemplate log_object;


    private String log_group = "";
    private String log_sub_group = "";

    private List<xmlCustomVariables> customVariables = new ArrayList<>();

    public RequestGui getGui() {
        return gui;
    }

    public void setGui(RequestGui gui) {
        this.gui = gui;
    }

    public RequestPoll getPoll() {
        return poll;
    }

    public void setPoll(RequestPoll poll) {
        this.poll = poll;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    @XmlElement(name = "RequestType")
    public String getRequestType() {
        return RequestType;
    }

    public void setRequestType(String requestType) {
        RequestType = requestType;
        // Matches the text ignoring case, so "GUI" or "gui" gives RequestTypes.GUI; text that
        // matches no constant, or null, sets the enum to null rather than keeping the old value.
        setRequest_type_enum(RequestTypes.getByText(RequestType));
    }

    @XmlElement(name = "RequestID")
    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    @XmlElement(name = "ResponseRequired")
    public String getResponseRequired() {
        return ResponseRequired;
    }

    public void setResponseRequired(String responseRequired) {
        ResponseRequired = responseRequired;
    }

    public RequestFunction getFunction() {
        return function;
    }

    public void setFunction(RequestFunction function) {
        this.function = function;
    }

    public RequestTypes getRequest_type_enum() {
        return request_type_enum;
    }

    /**
     * Setting the enum directly does not update RequestType, so the two can disagree if this runs
     * after setRequestType.
     */
    public void setRequest_type_enum(RequestTypes request_type_enum) {
        this.request_type_enum = request_type_enum;
    }


    public List<xmlCustomVariables> getCustomVariables() {
        return customVariables;
    }

    public void setCustomVariables(List<xmlCustomVariables> customVariables) {
        this.customVariables = customVariables;
    }

    public logTemplate getLog_object() {
        return log_object;
    }

    public void setLog_object(logTemplate log_object) {
        this.log_object = log_object;
    }

    @XmlElement(name = "log_group")
    public String getLog_group() {
        return log_group;
    }

    public void setLog_group(String log_group) {
        this.log_group = log_group;
    }

    @XmlElement(name = "log_sub_group")
    public String getLog_sub_group() {
        return log_sub_group;
    }

    public void setLog_sub_group(String log_sub_group) {
        this.log_sub_group = log_sub_group;
    }

    public RequestReportFunction getReport_function() {
        return report_function;
    }

    public void setReport_function(RequestReportFunction report_function) {
        this.report_function = report_function;
    }
}
