package com.melvera.cardtemplate.ui;

import com.melvera.cmallmediaui.ui.CMHtml5Activity;

/** A page opened from a service card's button. */
public class CMCardHtml5Activity extends CMHtml5Activity {
}
