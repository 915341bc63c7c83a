// Stand-in for the attendance base application's attendance-file information: the file's authorised data.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttFileInfo {

    private AttFileAuthBase attFile;

    public AttFileAuthBase getAttFile() {
        return attFile;
    }

    public void setAttFile(AttFileAuthBase attFile) {
        this.attFile = attFile;
    }
}
