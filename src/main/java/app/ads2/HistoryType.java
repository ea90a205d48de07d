package app.ads2;

/**
 * Which list the history screen shows: the searches made, or the records downloaded.
 */
public enum HistoryType {
    HistoryEnum,
    DownloadedEnum
}
