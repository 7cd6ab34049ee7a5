/*
 * Report reasons numbered 0 to 3, from Spam to Harassing.
 */
package app.model;

public enum ReportReason {

    Spam(0),

    AccountHacked(1),

    Phishing(2),

    Harassing(3),;

    private int value;

    private ReportReason(int value) {
        this.value = value;
    }
}
