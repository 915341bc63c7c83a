/*
 * Immutable value of one batch row's trip time: the constructor sets all five final fields and
 * only getters read them, so a changed value needs a new instance. Day and hour amounts sit side
 * by side with the unit code; nothing here converts between them or checks for null.
 */
package kd.wtc.wtam.common.constants.batch;

import java.math.BigDecimal;

/**
 * Trip time of one batch row: trip type, time in days, time in hours and the row's unit.
 */
public class BatchBusiTimeVo {

    private final long busiTripTypeId;

    private final String busiTripTypeName;

    private final BigDecimal busiTimeDay;

    private final BigDecimal busiTimeHour;

    private final String busiTimeUnit;

    public BatchBusiTimeVo(long busiTripTypeId, String busiTripTypeName, BigDecimal busiTimeDay,
        BigDecimal busiTimeHour, String busiTimeUnit) {
        this.busiTripTypeId = busiTripTypeId;
        this.busiTripTypeName = busiTripTypeName;
        this.busiTimeDay = busiTimeDay;
        this.busiTimeHour = busiTimeHour;
        this.busiTimeUnit = busiTimeUnit;
    }

    public long getBusiTripTypeId() {
        return busiTripTypeId;
    }

    public String getBusiTripTypeName() {
        return busiTripTypeName;
    }

    public BigDecimal getBusiTimeDay() {
        return busiTimeDay;
    }

    public BigDecimal getBusiTimeHour() {
        return busiTimeHour;
    }

    public String getBusiTimeUnit() {
        return busiTimeUnit;
    }
}
