/*
 * Describes one report item to be drawn: a group, a function type, text, and a named table. The
 * table is held either as a flat or nested ordered map or as row lists. It also carries chart
 * settings such as type, axis names, series names and dataset labels. No field has a default, so
 * each getter returns null until its setter runs.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlTransient;

import java.util.LinkedHashMap;
import java.util.List;

public class RequestReportFunction {
    private String group;
    private String function_type;
    private String text;
    private String table_name;
    /**
     * LinkedHashMap keeps keys in insertion order, so rows and columns come back in the order they
     * were added; the nested form maps each outer key to its own ordered map of inner keys to
     * values.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> table_nested;
    private LinkedHashMap<String, String> table_unnested;

    /**
     * This list of rows is marked transient here and on its getter, so JAXB skips it; list_table2
     * carries table rows in bound form through JaxbList.
     */
    @XmlTransient
    private List<List<String>> list_table;

    private JaxbList list_table2;

    private String type;
    private String yaxis_name;
    private String xaxis_name;
    private List<String> series_names;
    private List<String> dataset_labels;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYaxis_name() {
        return yaxis_name;
    }

    public void setYaxis_name(String yaxis_name) {this.yaxis_name = yaxis_name;}

    public String getXaxis_name() {
        return xaxis_name;
    }

    public void setXaxis_name(String xaxis_name) {this.xaxis_name = xaxis_name;}

    public List<String> getSeries_names() {
        return series_names;
    }

    public void setSeries_names(List<String> series_names) {this.series_names = series_names;}

    public List<String> getDataset_labels() {
        return dataset_labels;
    }

    public void setDataset_labels(List<String> dataset_labels) {
        this.dataset_labels = dataset_labels;
    }

    public String getGroup()
    {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTable_name()
    {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public LinkedHashMap<String, String> getTable_unnested()
    {
        return table_unnested;
    }

    public void setTable_unnested(LinkedHashMap<String, String> table) {
        this.table_unnested = table;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getTable_nested()
    {
        return table_nested;
    }

    public void setTable_nested(LinkedHashMap<String, LinkedHashMap<String, String>> table) {
        this.table_nested = table;
    }

    public String getFunction_type()
    {
        return function_type;
    }

    public void setFunction_type(String function_type) { this.function_type = function_type; }

    @XmlTransient
    public List<List<String>> getList_table()
    {
        return list_table;
    }

    /**
     * Stores the caller's list itself; nothing here fills list_table2 from it, so rows that must
     * appear in XML have to be set there as well.
     */
    public void setList_table(List<List<String>> input) {
        this.list_table = input;
    }

    public JaxbList getList_table2()
    {
        return list_table2;
    }

    public void setList_table2(JaxbList jaxb) {
        this.list_table2 = jaxb;
    }

}
