// Stand-in for the attendance base application's attendance file service: the information of a file
// (wtp_attfilebo) is its boid with its org's boid (0 for a file without org); unknown boids are left out.
package kd.wtc.wtbs.business.web;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuthBase;
import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;

public class WTCAttFileService {

    private WTCAttFileService() {
    }

    /**
     * Attendance file information of the given attendance file boids.
     */
    public static List<AttFileInfo> queryAttFileInfoByIds(List<Long> attFileBoIds) {
        HRBaseServiceHelper attFileHelper = new HRBaseServiceHelper("wtp_attfilebo");
        List<AttFileInfo> infos = new ArrayList<>(attFileBoIds.size());
        for (Long attFileBoId : attFileBoIds) {
            DynamicObject attFileDy = attFileHelper.loadSingle(attFileBoId);
            if (attFileDy != null) {
                AttFileAuthBase org = new AttFileAuthBase();
                org.setBoid(attFileDy.getLong("org"));
                AttFileAuthBase attFile = new AttFileAuthBase();
                attFile.setBoid(attFileBoId);
                attFile.setOrg(org);
                AttFileInfo info = new AttFileInfo();
                info.setAttFile(attFile);
                infos.add(info);
            }
        }
        return infos;
    }
}
