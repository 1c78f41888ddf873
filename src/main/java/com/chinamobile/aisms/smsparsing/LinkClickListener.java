package com.chinamobile.aisms.smsparsing;

/** A phone number or a link tapped in a card's text. */
public interface LinkClickListener {
    void callPhone(String number);

    void openLink(String link);
}
