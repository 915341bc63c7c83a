package kd.wtc.wtam.common.constants.busitripbill;

/**
 * Constants of the mobile business-trip bill.
 */
public interface BusiTripMConstants {
}
