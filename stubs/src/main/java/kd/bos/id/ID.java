// Stand-in for the host platform's id generator: takes ids from the same counter as DB.
package kd.bos.id;

import kd.bos.db.DB;

public class ID {

    public static long[] genLongIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = DB.genGlobalLongId();
        }
        return ids;
    }
}
