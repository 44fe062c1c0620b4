/*
 * Stand-in for DexKit's result list: the matches of a query, in class file order.
 */
package org.luckypray.dexkit.result;

import java.util.ArrayList;

public class BaseDataList<T> extends ArrayList<T> {
}
