package app.ads2;

/**
 * Whether a screen deals with vehicles (RC) or licences (DL).
 */
public enum RcOrDl {
    RCEnum,
    DLEnum
}
