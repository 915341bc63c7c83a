package kd.wtc.wtam.common.constants.busitripbill;

/**
 * Constants of the business-trip bill.
 */
public interface BusiTripConstants {
}
