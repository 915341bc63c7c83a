package kd.wtc.wtam.common.constants.batch;

/**
 * Constants of the batch business-trip info.
 */
public interface BatchBusiInfoConstants {
}
