// Stand-in for the attendance base application's apply-time result: the time in days and in hours; unit "A"
// means the day is the result's own unit, any other the hour.
package kd.wtc.wtbs.common.model.bill;

import java.math.BigDecimal;

public class BillApplyTimeResult {

    private String unit;

    private BigDecimal valDay;

    private BigDecimal valHour;

    public BillApplyTimeResult() {
    }

    public BillApplyTimeResult(String unit, BigDecimal valDay, BigDecimal valHour) {
        this.unit = unit;
        this.valDay = valDay;
        this.valHour = valHour;
    }

    /**
     * The time in the result's own unit.
     */
    public BigDecimal getTimeByUnit() {
        return "A".equals(unit) ? valDay : valHour;
    }

    /**
     * The time in the other unit.
     */
    public BigDecimal getOtherTime() {
        return "A".equals(unit) ? valHour : valDay;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getValDay() {
        return valDay;
    }

    public void setValDay(BigDecimal valDay) {
        this.valDay = valDay;
    }

    public BigDecimal getValHour() {
        return valHour;
    }

    public void setValHour(BigDecimal valHour) {
        this.valHour = valHour;
    }
}
