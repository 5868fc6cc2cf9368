/*
 * Supplies fixed sample data for report tables: three 30-entry string maps and a list of
 * three-column rows. run does nothing, so callers use the class through get_data_set and
 * return_lists.
 */
package report_generation;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class generate_report implements Runnable {

    /**
     * Builds all three maps on each call and returns one. An i of 1, 2 or 3 picks the map keyed
     * "hey", "Dude" or "hit", and any other i also gets the "hit" map. Insertion order is kept, so
     * keys run from 0 to 29, each paired with "Val" and the same number.
     */
    public LinkedHashMap<String, String> get_data_set(int i){
        LinkedHashMap<String, String> some_data = new LinkedHashMap<String, String>();
        for(int y = 0; y < 30; y++) {
            // If func_add_table drew one of these maps as a key and value table, its 30 rows
            // starting below the title at 630 would put 28 on the first page and 2 on the next.
            some_data.put("hey" + String.valueOf(y), "Val" + String.valueOf(y));
        }
        LinkedHashMap<String, String> some_data2 = new LinkedHashMap<String, String>();
        for(int y = 0; y < 30; y++) {
            some_data2.put("Dude" + String.valueOf(y), "Val" + String.valueOf(y));
        }
        LinkedHashMap<String, String> some_data3 = new LinkedHashMap<String, String>();
        for(int y = 0; y < 30; y++) {
            some_data3.put("hit" + String.valueOf(y), "Val" + String.valueOf(y));
        }

        if(i == 1){
            return some_data;
        }else if(i == 2){
            return some_data2;
        }else if(i == 3 ){
            return some_data3;
        }

        return some_data3;
    }

    /**
     * Returns fixed-size lists from Arrays.asList, so add or remove on them throws
     * UnsupportedOperationException. The first list reads like column headings, and every row has
     * three entries. Under func_add_table's list layout that gives each cell 100/3, about 33.3
     * percent of the width.
     */
    public List<List<String>> return_lists(){

        List<List<String>> lists = Arrays.asList(
                Arrays.asList("col1", "col2", "col3"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("1", "2", "3"),
                Arrays.asList("4", "5", "6"),
                Arrays.asList("6", "7", "8"));

        return lists;

    }


    /**
     * The body is empty, so starting this Runnable has no effect.
     */
    public void run() {

    }
}
