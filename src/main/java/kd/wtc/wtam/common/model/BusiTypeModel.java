/*
 * Mutable bean pairing a trip type's name and unit label with its time; nothing here sums or
 * rounds, so the caller sets the total.
 */
package kd.wtc.wtam.common.model;

import java.math.BigDecimal;

/**
 * Summed trip time of one trip type.
 */
public class BusiTypeModel {

    private String name;

    private String unit;

    private BigDecimal time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getTime() {
        return time;
    }

    public void setTime(BigDecimal time) {
        this.time = time;
    }
}
