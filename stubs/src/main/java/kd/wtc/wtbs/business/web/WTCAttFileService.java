// Stand-in for the attendance base application's attendance file service (issue 6).
package kd.wtc.wtbs.business.web;

import java.util.List;

import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;

public class WTCAttFileService {

    private WTCAttFileService() {
    }

    /**
     * Attendance file information of the given attendance file boids.
     */
    public static List<AttFileInfo> queryAttFileInfoByIds(List<Long> attFileBoIds) {
        throw new UnsupportedOperationException("issue 6: WTCAttFileService.queryAttFileInfoByIds");
    }
}
