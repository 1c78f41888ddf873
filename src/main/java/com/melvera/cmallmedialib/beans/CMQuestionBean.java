package com.melvera.cmallmedialib.beans;

import java.io.Serializable;
import java.util.List;

/** Questions suggested for what the user types. */
public class CMQuestionBean implements Serializable {
    public List<String> questions;
}
