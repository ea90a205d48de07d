/*
 * Carries three strings for a challan payment step (a payment URL, a tutorial URL and a script
 * text), each stored and returned unchanged through its getter and setter, and each null until
 * set.
 */
package com.alravio.commlib.models;

public final class ChallanPayment {
    private String java_script;
    private String payment_url;
    private String tutorial_url;

    public final String getPayment_url() {
        return this.payment_url;
    }

    public final void setPayment_url(String str) {
        this.payment_url = str;
    }

    public final String getTutorial_url() {
        return this.tutorial_url;
    }

    public final void setTutorial_url(String str) {
        this.tutorial_url = str;
    }

    public final String getJava_script() {
        return this.java_script;
    }

    public final void setJava_script(String str) {
        this.java_script = str;
    }
}
