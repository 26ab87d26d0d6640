/*
 * Translates a statistics key through the shared key table, initialising the table lazily on first
 * use.
 */
package unnamed;

import com.telmeno.core.statistics.StatisticsKeyTable;

public class StatisticsKeyMapper {

    public static String mapKey(String key) {
        if(StatisticsKeyTable.keyMap == null) {
            StatisticsKeyTable.initKeyMap();
        }
        String tmpKey = null;
        // A known key returns its mapped value, except for a marker value, which maps to an empty
        // string. An unknown key comes back with that same marker appended.
        if (StatisticsKeyTable.keyMap.containsKey(key)){
            tmpKey = StatisticsKeyTable.keyMap.get(key);
            if (Strings.decode("HA==").equals(tmpKey)) {
                return "";
            }
        } else {
            tmpKey = key+Strings.decode("HA==");
        }
        return tmpKey;
    }
}
