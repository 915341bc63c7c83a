// Stand-in for the attendance base application's authorised attendance-file data: a record's boid and the
// organisation it belongs to.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttFileAuthBase {

    private long boid;

    private AttFileAuthBase org;

    public long getBoid() {
        return boid;
    }

    public void setBoid(long boid) {
        this.boid = boid;
    }

    public AttFileAuthBase getOrg() {
        return org;
    }

    public void setOrg(AttFileAuthBase org) {
        this.org = org;
    }
}
