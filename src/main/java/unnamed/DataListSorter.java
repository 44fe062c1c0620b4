/*
 * Sorts a dexkit BaseDataList in place with the given comparator; lists of zero or one element are
 * left untouched.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

import org.luckypray.dexkit.result.BaseDataList;

public abstract class DataListSorter extends ListUtils {
    public static void sort(BaseDataList list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
