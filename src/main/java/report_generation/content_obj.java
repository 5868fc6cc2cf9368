package report_generation;

import melsario.JaxbList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class content_obj {

    public String group;
    public String table_name = "User Table";
    public LinkedHashMap table = new LinkedHashMap();
    public List<String> text_input = new ArrayList<String>();
    /**
     * func_add_table renders this JaxbList, with table_name as the full-width bold header row
     * above it.
     */
    public JaxbList list_table = new JaxbList();
    public String type;
    public String yaxis_name;
    public String xaxis_name;
    public List<String> series_names; //list can contain serveral series names for different x and Y pairings
    public List<String> dataset_labels;
}
