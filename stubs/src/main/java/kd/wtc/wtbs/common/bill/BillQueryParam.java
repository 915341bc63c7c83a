// Stand-in for the attendance base application's bill query parameter: attendance files, date range and the
// properties to load.
package kd.wtc.wtbs.common.bill;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class BillQueryParam {

    private Set<Long> attFileBoIds;

    private Date startDate;

    private Date endDate;

    private final Set<String> queryProps = new LinkedHashSet<>();

    public Set<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public void setAttFileBoIds(Set<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Adds properties to load; each is kept once, in the order first added.
     */
    public void appendQueryProp(String... props) {
        if (props != null) {
            Collections.addAll(queryProps, props);
        }
    }

    public Set<String> getQueryProps() {
        return queryProps;
    }
}
