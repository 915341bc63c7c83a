// Stand-in for the attendance base application's entry period: one bill row's time range and position (row
// index 1-based of row count).
package kd.wtc.wtbs.common.model.bill;

import java.util.Date;

public class BillEntryEntityVo {

    private long id;

    private long billPkId;

    private Long attFileBoid;

    private boolean cancelStatus;

    private Date startDate;

    private Date endDate;

    private String startMethod;

    private String endMethod;

    private Date ownDate;

    private int rowIndex;

    private int rowCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBillPkId() {
        return billPkId;
    }

    public void setBillPkId(long billPkId) {
        this.billPkId = billPkId;
    }

    public Long getAttFileBoid() {
        return attFileBoid;
    }

    public void setAttFileBoid(Long attFileBoid) {
        this.attFileBoid = attFileBoid;
    }

    public boolean isCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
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

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }

    public Date getOwnDate() {
        return ownDate;
    }

    public void setOwnDate(Date ownDate) {
        this.ownDate = ownDate;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
